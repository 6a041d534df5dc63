// Stand-in for the pull-to-refresh library's LoadingLayout (library not served): the header or
// footer of a PullToRefreshBase, a label for the current pull state and a spinner while refreshing.
package com.yunfan.base.widget.ptr;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows only a spinner and a label; the library's loading layout also has an arrow image and a
 * last-updated sub-label.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final TextView labelView;
    private final ProgressBar progressBar;
    private CharSequence pullLabel = "";
    private CharSequence releaseLabel = "";
    private CharSequence refreshingLabel = "";
    private PullToRefreshBase.State state = PullToRefreshBase.State.RESET;

    public LoadingLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size));
        labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER);
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
        updateLabel();
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
        updateLabel();
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
        updateLabel();
    }

    /** The text shown now. */
    public CharSequence getLabel() {
        return labelView.getText();
    }

    void setState(PullToRefreshBase.State state) {
        this.state = state;
        progressBar.setVisibility(state == PullToRefreshBase.State.REFRESHING ? View.VISIBLE : View.GONE);
        updateLabel();
    }

    private void updateLabel() {
        if (state == PullToRefreshBase.State.REFRESHING) {
            labelView.setText(refreshingLabel);
        } else if (state == PullToRefreshBase.State.RELEASE_TO_REFRESH) {
            labelView.setText(releaseLabel);
        } else {
            labelView.setText(pullLabel);
        }
    }
}
