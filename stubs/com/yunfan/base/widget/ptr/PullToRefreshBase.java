// Stand-in for the pull-to-refresh library's PullToRefreshBase (library not served): a vertical
// layout of header, refreshable view and footer; pulling past the header height and releasing
// (or setRefreshing) starts a refresh and calls the OnRefreshListener.
package com.yunfan.base.widget.ptr;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Where a pull stands. */
    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /** Look of the loading layouts (this stand-in draws both alike). */
    public enum AnimationStyle {
        ROTATE, FLIP
    }

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> extends OnRefreshListener<V> {
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private static final String KEY_SUPER = "ptr_super";
    private static final String KEY_MODE = "ptr_mode";

    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final FrameLayout refreshableWrapper;
    private final T refreshableView;
    private final int refreshHeight;
    private final int touchSlop;

    private Mode mode = Mode.PULL_FROM_START;
    /** the end being pulled or refreshed: PULL_FROM_START or PULL_FROM_END */
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private boolean beingDragged;
    private float initialY;
    private OnRefreshListener<T> onRefreshListener;
    private OnPullEventListener<T> onPullEventListener;

    public PullToRefreshBase(Context context) {
        this(context, null, Mode.PULL_FROM_START, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, Mode.PULL_FROM_START, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, null, mode, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle style) {
        this(context, null, mode, style);
    }

    private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode, AnimationStyle style) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.mode = mode;
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context);
        footerLayout = new LoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        refreshableWrapper = new FrameLayout(context);
        refreshableWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(refreshableWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** Makes the view that scrolls inside this layout. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first item at the top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its last item at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** The frame around the refreshable view (empty views go in here too). */
    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableWrapper;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            if (!isRefreshing()) {
                setState(State.RESET);
            }
        }
    }

    public boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /** Starts a refresh from the start (or the end if only that is allowed) and tells the listener. */
    public void setRefreshing(boolean doScroll) {
        // doScroll is ignored: the header opens at once, where the library scrolls it open
        // smoothly when doScroll is true.
        if (!isRefreshing() && mode != Mode.DISABLED) {
            currentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
            setState(State.REFRESHING);
        }
    }

    /** Ends a refresh: the header and footer close. */
    public void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        this.onPullEventListener = listener;
    }

    public LoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // Returns the header whenever includeStart is true and ignores includeEnd, so labels set
        // with both true reach only the header, where the library's proxy passes them to both
        // layouts.
        return includeStart ? headerLayout : footerLayout;
    }

    /** With false the refreshable view never shows the platform's over-scroll glow. */
    public void setPullToRefreshOverScrollEnabled(boolean enabled) {
        // In the library this switch decides whether over-scrolling the list itself pulls the
        // header; here it only sets the platform over-scroll mode.
        refreshableView.setOverScrollMode(enabled ? OVER_SCROLL_IF_CONTENT_SCROLLS : OVER_SCROLL_NEVER);
    }

    private void setState(State newState) {
        state = newState;
        LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        layout.setState(newState);
        if (newState == State.RESET) {
            headerLayout.setState(State.RESET);
            footerLayout.setState(State.RESET);
            setLayoutHeight(headerLayout, 0);
            setLayoutHeight(footerLayout, 0);
        } else if (newState == State.REFRESHING) {
            setLayoutHeight(layout, refreshHeight);
        }
        if (onPullEventListener != null) {
            onPullEventListener.onPullEvent(this, newState, currentMode);
        }
        if (newState == State.REFRESHING && onRefreshListener != null) {
            if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener.onPullUpToRefresh(this);
            } else {
                onRefreshListener.onPullDownToRefresh(this);
            }
        }
    }

    private static void setLayoutHeight(View view, int height) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mode.permitsPullFromStart() && !mode.permitsPullFromEnd() || isRefreshing()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                    currentMode = Mode.PULL_FROM_START;
                    beingDragged = true;
                } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    currentMode = Mode.PULL_FROM_END;
                    beingDragged = true;
                }
                break;
            default:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!beingDragged) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // 拉动距离的一半作为头/尾的高度
                int distance = (int) Math.abs(event.getY() - initialY) / 2;
                setLayoutHeight(currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout, distance);
                State pulled = distance >= refreshHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                if (pulled != state) {
                    setState(pulled);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                setState(state == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected final Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        onPtrSaveInstanceState(bundle);
        bundle.putInt(KEY_MODE, mode.ordinal());
        bundle.putParcelable(KEY_SUPER, super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected final void onRestoreInstanceState(Parcelable saved) {
        if (saved instanceof Bundle) {
            Bundle bundle = (Bundle) saved;
            setMode(Mode.values()[bundle.getInt(KEY_MODE, mode.ordinal())]);
            super.onRestoreInstanceState(bundle.getParcelable(KEY_SUPER));
            onPtrRestoreInstanceState(bundle);
        } else {
            super.onRestoreInstanceState(saved);
        }
    }

    /** Lets subclasses keep their own values in the saved state. */
    protected void onPtrSaveInstanceState(Bundle saveState) {
    }

    /** Lets subclasses read back what onPtrSaveInstanceState kept. */
    protected void onPtrRestoreInstanceState(Bundle savedInstanceState) {
    }
}
