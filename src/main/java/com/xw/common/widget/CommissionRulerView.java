/*
 * Combines a horizontal scroll view over a ruler with a label that shows the percentage under the
 * index line. Each scroll change is turned into a value by the ruler, shown as "N%" and passed to
 * the optional listener. When scrolling stops, the scroll view glides to the pixel the ruler snaps
 * to. setCommissionPercentage sets the label at once and scrolls to the value after the next
 * layout, when the ruler has its size.
 */
package com.xw.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xw.common.R;

/**
 * 佣金比例标尺，可以从0到100滑动调整百分比，滑动时显示当前百分比，停止滑动时吸附到刻度上。
 */

public class CommissionRulerView extends FrameLayout {

    private TextView indexText;
    private View indexLine;
    private RulerView rulerView;
    private MyHorizontalScrollView scrollView;

    private OnCommissionChangeListener changeListener;

    public CommissionRulerView(Context context) {
        this(context, null);
    }

    public CommissionRulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommissionRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(context, R.layout.xw_view_commission_ruler, this);
        bindViews(view);
    }

    private void bindViews(View view) {
        scrollView = (MyHorizontalScrollView) view.findViewById(R.id.myHorizontalScrollView);
        rulerView = (RulerView) view.findViewById(R.id.rv_commission_percentage);
        indexText = (TextView) view.findViewById(R.id.tv_ruler_index);
        indexLine = view.findViewById(R.id.index_line);

        scrollView.setOnScrollChangeListener(new MyHorizontalScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged2(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // pixelToValue is called a second time for the listener; both calls use the same
                // scrollX.
                indexText.setText(rulerView.pixelToValue(scrollX) + "%");
                if (changeListener != null) {
                    changeListener.onCommissionChanged(rulerView.pixelToValue(scrollX));
                }
            }

            @Override
            public void onScrollStopped(int scrollX) {
                // snapToRuler maps the stopped position to the pixel the ruler snaps to, and
                // smoothScrollTo animates there.
                scrollView.smoothScrollTo(rulerView.snapToRuler(scrollX), 0);
            }
        });

    }

    /**
     * 设置佣金百分比
     *
     * @param percentage 百分比
     */
    public void setCommissionPercentage(final int percentage) {
        // Values outside 0 to 100 throw before the label or scroll changes.
        if (percentage < 0 || percentage > 100) {
            throw new IllegalArgumentException("设置的参数有误");
        }
        indexText.setText(percentage + "%");
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the scroll runs once, on the first layout
                // after this call.
                CommissionRulerView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                scrollView.scrollTo(rulerView.valueToPixel(percentage), 0);
            }
        });
    }

    public void setOnCommissionChangeListener(OnCommissionChangeListener listener) {
        this.changeListener = listener;
    }

    public interface OnCommissionChangeListener {
        void onCommissionChanged(int commission);
    }

}
