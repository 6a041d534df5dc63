// Stand-in for the android-wheel (kankan) library's WheelView (not served): a vertical wheel that
// draws visibleItems rows of its adapter's item views around the current item, scrolls and flings
// with the finger, settles on an item, and tells the changing and scrolling listeners.
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {

    private static final int SCROLL_DURATION = 400;
    private static final int FRAME_MS = 16;

    private WheelViewAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private int itemHeight;
    /** how far (pixels) the rows are moved from the rest position of the current item */
    private int offset;

    private Drawable centerDrawable;
    private final GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0x66000000, 0x22000000, 0x00000000});
    private final GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
            new int[]{0x66000000, 0x22000000, 0x00000000});

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private View[] rowCache = new View[0];

    private final Scroller scroller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private float lastTouchY;
    private int lastScrollY;
    private boolean scrolling;
    private boolean justifying;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                int dy = y - lastScrollY;
                lastScrollY = y;
                if (dy != 0 && !scrollRows(dy)) {
                    // 非循环时到了两端：停下
                    scroller.forceFinished(true);
                }
                handler.postDelayed(this, FRAME_MS);
            } else if (!justifying && offset != 0) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidateWheel(true);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        invalidateWheel(true);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidateWheel(false);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Makes item index the current one (wrapped round when cyclic; ignored out of range otherwise)
     * and tells the changing listeners; animated, the wheel scrolls there.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index == currentItem) {
            return;
        }
        if (animated && itemHeight > 0) {
            startScrolling();
            scroller.forceFinished(true);
            lastScrollY = 0;
            justifying = false;
            // On a cyclic wheel this stub always scrolls through (currentItem - index) rows. From
            // item 1 to item 9 of ten, for example, it passes eight rows, while the android-wheel
            // library goes the shorter way round the end and passes two.
            scroller.startScroll(0, 0, 0, (currentItem - index) * itemHeight - offset, SCROLL_DURATION);
            handler.post(animationStep);
        } else {
            offset = 0;
            changeCurrentItem(index);
        }
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        invalidate();
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** Background drawable of the wheel. */
    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /** Drawable over the current item's row. */
    public void setWheelForeground(int resource) {
        centerDrawable = getContext().getResources().getDrawable(resource);
        invalidate();
    }

    /** Colours of the shadows at the top and bottom edge, from the edge inwards. */
    public void setShadowColor(int start, int middle, int end) {
        topShadow.setColors(new int[]{start, middle, end});
        bottomShadow.setColors(new int[]{start, middle, end});
        invalidate();
    }

    /** Redraws the rows; with clearCaches the item views are made anew and the row height measured again. */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            rowCache = new View[0];
            itemHeight = 0;
            requestLayout();
        }
        invalidate();
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int measureItemHeight(int width) {
        if (itemHeight == 0 && itemsCount() > 0) {
            View item = adapter.getItem(Math.min(currentItem, itemsCount() - 1), null, null);
            if (item != null) {
                item.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), width > 0 ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = item.getMeasuredHeight();
            }
        }
        if (itemHeight == 0) {
            return (int) (40 * getResources().getDisplayMetrics().density);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (100 * getResources().getDisplayMetrics().density);
        }
        int wanted = measureItemHeight(width) * visibleItems + getPaddingTop() + getPaddingBottom();
        int height;
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                height = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(wanted, MeasureSpec.getSize(heightMeasureSpec));
                break;
            default:
                height = wanted;
                break;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int h = measureItemHeight(width);
        int count = itemsCount();
        int centerTop = (height - h) / 2;
        if (count > 0) {
            int half = visibleItems / 2 + 1;
            if (rowCache.length != 2 * half + 1) {
                rowCache = new View[2 * half + 1];
            }
            for (int k = -half; k <= half; k++) {
                int index = currentItem + k;
                if (cyclic) {
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                View row = adapter.getItem(index, rowCache[k + half], null);
                rowCache[k + half] = row;
                if (row == null) {
                    continue;
                }
                row.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                row.layout(0, 0, width, h);
                canvas.save();
                canvas.translate(0, centerTop + k * h + offset);
                row.draw(canvas);
                canvas.restore();
            }
        }
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, centerTop, width, centerTop + h);
            centerDrawable.draw(canvas);
        }
        int shadowHeight = (int) (h * 1.5);
        topShadow.setBounds(0, 0, width, shadowHeight);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, height - shadowHeight, width, height);
        bottomShadow.draw(canvas);
    }

    /**
     * Moves the rows by dy pixels (positive: down, towards earlier items), passing items on the
     * way; false when an end of a non-cyclic wheel stopped the move.
     */
    private boolean scrollRows(int dy) {
        int count = itemsCount();
        int h = measureItemHeight(getWidth());
        if (count == 0) {
            return false;
        }
        offset += dy;
        int passed = offset / h;
        int pos = currentItem - passed;
        if (cyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos <= 0) {
            passed = currentItem;
            pos = 0;
        } else if (pos >= count - 1) {
            passed = currentItem - (count - 1);
            pos = count - 1;
        }
        offset -= passed * h;
        boolean moved = true;
        if (!cyclic && ((pos == 0 && offset > 0) || (pos == count - 1 && offset < 0))) {
            offset = 0;
            moved = pos != currentItem;
        }
        if (pos != currentItem) {
            changeCurrentItem(pos);
        } else {
            invalidate();
        }
        return moved;
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /** Scrolls to the nearest item's rest position. */
    private void justify() {
        int h = measureItemHeight(getWidth());
        int dy = -offset;
        if (offset > h / 2) {
            dy = h - offset;
        } else if (offset < -h / 2) {
            dy = -h - offset;
        }
        justifying = true;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, dy, SCROLL_DURATION);
        handler.post(animationStep);
    }

    private void finishScrolling() {
        justifying = false;
        offset = 0;
        invalidate();
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(animationStep);
                scroller.forceFinished(true);
                justifying = false;
                lastTouchY = event.getY();
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (event.getY() - lastTouchY);
                if (dy != 0) {
                    lastTouchY += dy;
                    startScrolling();
                    scrollRows(dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (scrolling && Math.abs(velocity) > minFlingVelocity) {
                    justifying = false;
                    lastScrollY = 0;
                    scroller.fling(0, 0, 0, velocity, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
                    handler.post(animationStep);
                } else if (scrolling) {
                    justify();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 点击上/下方的行：滚到那一项
                    int h = measureItemHeight(getWidth());
                    // In this stub, a tap that did not scroll moves the wheel to the tapped row.
                    // The android-wheel library instead leaves the current item as it is and tells
                    // its clicking listeners, which this stub does not have.
                    int rows = (int) Math.floor((event.getY() - (getHeight() - h) / 2f) / h);
                    if (rows != 0) {
                        setCurrentItem(currentItem + rows, true);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(animationStep);
        scroller.forceFinished(true);
        if (scrolling || offset != 0) {
            finishScrolling();
        }
        super.onDetachedFromWindow();
    }
}
