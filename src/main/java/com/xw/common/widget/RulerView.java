/*
 * Draws a horizontal ruler with ticks for the values 0 to 100 in a view wider than the screen, and
 * lets the user drag it sideways to pick a whole-number percentage. Tick 0 sits half a screen
 * width from the left edge, and each later tick is perRulerGap pixels further on, so scrolling the
 * content by k gaps brings value k under the result marker. Touch handling updates scrollOffset
 * and scrolls the view. onDraw then recomputes the geometry, draws the ticks, places the marker
 * and its label from scrollOffset, and reports getRuler() to the listener. setRuler and the pixel
 * conversion helpers use the same gap-based mapping.
 */
package com.xw.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.xw.common.R;

/**
 * 自定义View——标尺滑动器
 *
 * @描述：通过滚动View来移动按钮的显示，得到百分比值。
 */
public class RulerView extends View {
    /**
     * 5的倍数刻度线长度
     */
    private int ruler5Length = 63;
    /**
     * 初始状态显示刻度线长度
     */
    private int rulerNormLength = 33;
    /**
     * 结果刻度线长度
     */
    private int resultLength = 120;
    /**
     * 刻度线的宽度
     */
    private int scaleLineWidth = 2;
    /**
     * 标尺间的间隙
     */
    private float perRulerGap = 30f;
    /**
     * 标尺字体大小
     */
    private float rulerTextSize = 35f;
    /**
     * 标尺字体颜色
     */
    private int rulerTextColor = Color.WHITE;
    /**
     * 结果字体大小
     */
    private float resultTextSize = 60f;
    /**
     * 结果字体颜色
     */
    private int resultTextColor = Color.RED;
    /**
     * 背景颜色
     */
    private int backgroundColor = Color.BLACK;
    /**
     * 刻度线之间的总长度
     */
    private float totalLength;
    /**
     * 是否进行滑动的判断
     */
    private boolean canScroll = true;
    /**
     * 是否有结果的显示
     */
    private boolean hasIndex = true;
    /**
     * Paint for the tick lines and their labels, using the ruler text colour and size.
     */
    private Paint rulerPaint;
    /**
     * Paint for the result marker and its label; its typeface is set again on every draw.
     */
    private Paint resultPaint;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * X of the last touch position that has already been turned into scroll. onTouchEvent moves it
     * forward by the amount consumed instead of setting it to the current finger position.
     */
    float downX = 0;
    float moveX = 0;
    /**
     * 总共偏移的X距离
     */
    float scrollOffset;
    /**
     * startX 刻度线的开始X坐标，viewHeight 当前高度
     */
    private int startX, endX, scaleTop, scaleBottom, viewHeight;
    /**
     * Receives the current value on every onDraw, so it can get the same value several times in a
     * row.
     */
    private RulerChangeListener rulerListener;

    public RulerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each attribute below replaces its field default only when it is set in XML or the style.
        // Dimensions are read as pixels.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RulerView, defStyle, 0);
        if (attributes.hasValue(R.styleable.RulerView_perRulerGap)) {
            perRulerGap = attributes.getDimension(R.styleable.RulerView_perRulerGap, perRulerGap);
        }
        if (attributes.hasValue(R.styleable.RulerView_scaleLineWidth)) {
            scaleLineWidth = attributes.getDimensionPixelSize(R.styleable.RulerView_scaleLineWidth, scaleLineWidth);
        }
        if (attributes.hasValue(R.styleable.RulerView_rulerTextSize)) {
            rulerTextSize = attributes.getDimension(R.styleable.RulerView_rulerTextSize, rulerTextSize);
        }
        if (attributes.hasValue(R.styleable.RulerView_rulerTextColor)) {
            rulerTextColor = attributes.getColor(R.styleable.RulerView_rulerTextColor, rulerTextColor);
        }
        if (attributes.hasValue(R.styleable.RulerView_resultTextSize)) {
            resultTextSize = attributes.getDimension(R.styleable.RulerView_resultTextSize, resultTextSize);
        }
        if (attributes.hasValue(R.styleable.RulerView_resultTextColor)) {
            resultTextColor = attributes.getColor(R.styleable.RulerView_resultTextColor, resultTextColor);
        }
        if (attributes.hasValue(R.styleable.RulerView_backgroundColor)) {
            backgroundColor = attributes.getColor(R.styleable.RulerView_backgroundColor, backgroundColor);
        }
        if (attributes.hasValue(R.styleable.RulerView_rulernormLength)) {
            rulerNormLength = attributes.getDimensionPixelSize(R.styleable.RulerView_rulernormLength, rulerNormLength);
        }
        if (attributes.hasValue(R.styleable.RulerView_ruler5Length)) {
            ruler5Length = attributes.getDimensionPixelSize(R.styleable.RulerView_ruler5Length, ruler5Length);
        }
        if (attributes.hasValue(R.styleable.RulerView_resultLength)) {
            resultLength = attributes.getDimensionPixelSize(R.styleable.RulerView_resultLength, resultLength);
        }
        if (attributes.hasValue(R.styleable.RulerView_canScroll)) {
            canScroll = attributes.getBoolean(R.styleable.RulerView_canScroll, canScroll);
        }
        if (attributes.hasValue(R.styleable.RulerView_hasIndex)) {
            hasIndex = attributes.getBoolean(R.styleable.RulerView_hasIndex, canScroll);
        }
        attributes.recycle();
        rulerPaint = new Paint();
        rulerPaint.setColor(rulerTextColor);
        rulerPaint.setTextSize(rulerTextSize);
        rulerPaint.setAntiAlias(true);
        resultPaint = new Paint();
        resultPaint.setColor(resultTextColor);
        resultPaint.setTextSize(resultTextSize);
        resultPaint.setAntiAlias(true);
        // The ruler layout is based on the display width, not on the width given to the view.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Computed after perRulerGap is read, so a gap set in XML also changes the span. 100 gaps
        // cover the values 0 to 100; for example, a 30 px gap gives a 3000 px span.
        totalLength = 100 * perRulerGap;
        setBackgroundColor(backgroundColor);
    }

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is forced to the screen width plus the scale span, whatever the parent asks for.
        // This leaves half a screen before tick 0 and after tick 100, so both ends can scroll
        // under the marker. Height follows the parent's spec.
        super.onMeasure(MeasureSpec.makeMeasureSpec(Math.round(screenWidth + totalLength),
                        MeasureSpec.EXACTLY),
                heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewHeight = getHeight();
        // startX, endX and scaleTop are reset on every draw because drawScale moves them tick by
        // tick. Without this, each redraw would start where the previous one ended. Tick 0 is
        // centred on half the screen width.
        startX = (screenWidth - scaleLineWidth) / 2;
        endX = startX + scaleLineWidth;
        scaleTop = viewHeight - ruler5Length;
        scaleBottom = viewHeight;
        drawScale(canvas);
        if (hasIndex) {
            float resultTop = viewHeight - resultLength;
            // In content coordinates the marker sits |scrollOffset| to the right of tick 0. The
            // view is scrolled by that same amount, so the marker stays at one on-screen spot.
            // Example: gap 30 and offset -450 put it 450 px right of tick 0, over tick 15.
            float resultLeft = (screenWidth - scaleLineWidth) / 2 - scrollOffset;
            resultPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            canvas.drawRect(resultLeft, resultTop, resultLeft + scaleLineWidth, scaleBottom, resultPaint);
            //0-9的百分数
            if (getRuler() / 10 < 1) {
                // Labels start left of the marker by an amount that grows with the digit count:
                // half the text size for one digit, three quarters for two, and a full text size
                // for 100. This keeps the text roughly over the line.
                resultPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                canvas.drawText(getRuler() + "%", resultLeft - resultTextSize / 2,
                        resultTop - resultTextSize / 2, resultPaint);
            }
            //100%
            else if (getRuler() / 10 == 10) {
                resultPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                canvas.drawText(getRuler() + "%", resultLeft - resultTextSize,
                        resultTop - resultTextSize / 2, resultPaint);
            }
            //10%-90%之间的
            else {
                resultPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                canvas.drawText(getRuler() + "%", resultLeft - 3 * resultTextSize / 4,
                        resultTop - resultTextSize / 2, resultPaint);
            }
        }
        // Runs after every draw, including the redraws caused by the scroll calls in onTouchEvent
        // and setRuler. It also runs when hasIndex is false.
        if (rulerListener != null) {
            rulerListener.onRulerChanged(getRuler());
        }
    }

    /**
     * Draws tick 0 and its label, then steps right one gap per value up to totalLength /
     * perRulerGap. Every fifth tick gets the long length and a label; the others get the normal
     * length. It uses the startX, endX and scaleTop fields as a cursor, so onDraw must set them
     * first.
     */
    private void drawScale(Canvas canvas) {
        canvas.drawRect(startX, scaleTop, endX, scaleBottom, rulerPaint);
        canvas.drawText("0%", startX - rulerTextSize / 2, scaleTop
                - rulerTextSize / 2, rulerPaint);
        for (int i = 1; i <= totalLength / perRulerGap; i++) {
            startX = (int) (startX + perRulerGap);
            endX = (int) (endX + perRulerGap);
            // Example: i = 15 gives a long tick labelled "15%", and i = 16 a short tick with no
            // label.
            if (i % 5 == 0) {
                scaleTop = viewHeight - ruler5Length;
                if (i / 10 < 1) {
                    canvas.drawText(i + "%", startX - rulerTextSize / 2, scaleTop
                            - rulerTextSize / 2, rulerPaint);
                } else if (i / 10 == 10) {
                    canvas.drawText(i + "%", startX - rulerTextSize, scaleTop
                            - rulerTextSize / 2, rulerPaint);
                } else {
                    canvas.drawText(i + "%", startX - 3 * rulerTextSize / 4, scaleTop
                            - rulerTextSize / 2, rulerPaint);
                }
            } else {
                scaleTop = viewHeight - rulerNormLength;
            }
            // Ticks hang up from the bottom edge. Only the top changes, and long and short ticks
            // share scaleBottom.
            canvas.drawRect(startX, scaleTop, endX, scaleBottom, rulerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when scrolling is off leaves the touch for other views.
        if (!canScroll) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // On release the offset snaps to the nearest tick. Example: gap 30 and offset -452
                // give round(-15.07) = -15, so the offset becomes -450 and the view scrolls to x
                // 450.
                scrollOffset = Math.round(scrollOffset / perRulerGap) * perRulerGap;
                scrollTo((int) -scrollOffset, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                // 通过滑动事件修改偏移量并滚动View
                moveX = event.getX();
                // The distance is measured from the last consumed position, and scaled by 0.3.
                // For example, 100 px from that point gives 30.
                int deltaPX = Math.round((moveX - downX) * 3 / 10);
                // Only the part of the finger motion that became whole pixels is consumed. A 1 px
                // move rounds to 0 and leaves downX unchanged, so it counts again with the next
                // move instead of being lost.
                downX += deltaPX * 10f / 3;
                // scrollOffset grows as the finger moves right, which lowers the value. It is kept
                // between -totalLength and 0.
                scrollOffset += deltaPX;
                if (scrollOffset > 0) {
                    scrollOffset = 0;
                    // At either limit the view is moved straight to that end instead of by the
                    // delta, so the scroll X stays equal to -scrollOffset.
                    scrollTo(0, 0);
                } else if (scrollOffset < (-totalLength)) {
                    scrollOffset = -totalLength;
                    scrollTo((int) totalLength, 0);
                } else {
                    // Because the scroll X is kept at -scrollOffset, the view moves by the
                    // opposite of the delta.
                    scrollBy(-deltaPX, 0);
                }
                break;
        }
        // Returning true for every event, including the down event, keeps the later move and up
        // events of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * 获取结果值（百分比）
     *
     * @return 返回结果 0-100
     */
    private int getRuler() {
        // Rounds the distance scrolled to the nearest whole gap. Example: gap 30 and offset -440
        // give 14.67, reported as 15 even before the release snap.
        return Math.round(Math.abs(scrollOffset) / perRulerGap);
    }

    /**
     * 设置移动游标的位置
     *
     * @param index 设置百分比大小 0-100;
     */
    public void setRuler(int index) {
        // Values outside 0 to 100 throw instead of being clamped.
        if (index < 0 || index > 100) {
            throw new IllegalArgumentException("设置的参数有误");
        }
        // Sets the offset to exactly index gaps. Example: 25 with gap 30 gives -750 and a scroll
        // to x 750.
        scrollOffset = -index * perRulerGap;
        scrollTo((int) -scrollOffset, 0);
    }

    /**
     * 获取结果值的物理坐标,0-100的像素
     */
    public int valueToPixel(int ruler) {
        // Example: with gap 30, value 15 maps to 450 px.
        return Math.round(ruler * perRulerGap);
    }

    /**
     * 将像素转换为 0 -100的值
     */
    public int pixelToValue(int pixel) {
        // Rounds to the nearest value, with no clamp to 0–100. Example: 440 px with gap 30 gives
        // 14.67, so 15.
        return Math.round(pixel / perRulerGap);
    }

    /**
     * 将像素对齐到最近的刻度位置
     */
    public int snapToRuler(int pixel) {
        // Rounds to the nearest multiple of the gap. Example: 452 px with gap 30 gives 15 gaps, so
        // 450.
        return Math.round(Math.round(pixel / perRulerGap) * perRulerGap);
    }

    public void setOnRulerChangeListener(RulerChangeListener listener) {
        rulerListener = listener;
    }

    public interface RulerChangeListener {
        /**
         * 标尺改变时发生
         *
         * @param value 标尺新值 0-100
         */
        void onRulerChanged(int value);
    }
}
