/*
 * Draws a vertical column of section letters. On touch it maps the finger's height to a section,
 * shows that section in an overlay TextView and scrolls a ListView to the section's first row. The
 * list's adapter must be a HeaderViewListAdapter wrapping a DistrictListAdapter, which supplies
 * getPositionForSection. initSections leaves the section array empty, and with no sections touches
 * are consumed without effect and nothing is drawn.
 */
package com.xw.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xw.common.R;
import com.xw.common.adapter.DistrictListAdapter;

/**
 * listview列表的城市侧边栏
 */
public class CityChangeSideBar extends View {

    private Context context;
    private char[] sections;
    private ListView listView;
    private TextView textView;
    private HeaderViewListAdapter adapter = null;
    private final int sectionLimit = 15;
    private int drawMode = 1;
    private int textSpacing = 10;
    private int textSize = 18;

    public CityChangeSideBar(Context context) {
        super(context);
        this.context = context;
        initSections();
    }

    public CityChangeSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initSections();
    }

    public CityChangeSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initSections();
    }

    private void initSections() {
        sections = new char[] {};
    }

    /**
     * The adapter is read here, and again on the first touch if it was still null; the cast needs
     * a list whose adapter is wrapped for headers or footers.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
        adapter = (HeaderViewListAdapter) listView.getAdapter();
    }

    /**
     * Needed before the first touch with sections present, since onTouchEvent shows and fills this
     * view.
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (sections.length == 0) {
            return true;
        }
        // The view height is split into equal integer bands, one per section. Example: height 600
        // with 15 sections gives 40 px bands, so y = 130 picks index 3; values past either end are
        // clamped.
        int i = (int) event.getY();
        int idx = i / (getMeasuredHeight() / sections.length);
        if (idx >= sections.length) {
            idx = sections.length - 1;
        } else if (idx < 0) {
            idx = 0;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            setBackgroundResource(R.color.color_dcdcdc);
            textView.setVisibility(VISIBLE);
            // The first section shows an empty overlay at a smaller size and jumps the list to the
            // top before the section lookup runs.
            if (idx == 0) {
                textView.setText("");
                textView.setTextSize(20);
                listView.setSelectionFromTop(0, 0);
            } else {
                textView.setText(String.valueOf(sections[idx]));
                textView.setTextSize(36);
            }

            if (adapter == null) {
                adapter = (HeaderViewListAdapter) listView.getAdapter();
            }

            if (adapter != null) {
                int position = ((DistrictListAdapter) adapter.getWrappedAdapter())
                        .getPositionForSection(sections[idx]);
                // -1 means the section has no row, so the list stays where it is.
                if (position == -1) {
                    return true;
                }
                listView.setSelection(position);
            }
        } else {
            // Any other action, including up and cancel, hides the overlay; only up also clears
            // the highlight background.
            textView.setVisibility(INVISIBLE);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.color_888888));
        // Screens with density up to 2.0 get 25 px text, denser ones 40 px.
        if (context.getResources().getDisplayMetrics().density <= 2.0f) {
            paint.setTextSize(25);
        } else {
            paint.setTextSize(40);
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        final float size = getMeasuredWidth() / 2;
        if (sections.length > 0) {
            // Baselines fall at the bottom of each equal band, (i + 1) times the interval,
            // matching the bands that onTouchEvent uses.
            final float vInterval = getMeasuredHeight() / sections.length;

            for (int i = 0; i < sections.length; i++) {
                if (i == 0 && drawMode != 2) {
                    canvas.drawText("", size, (i + 1) * vInterval, paint);
                }
                canvas.drawText(String.valueOf(sections[i]), size, (i + 1) * vInterval,
                        paint);
            }
        }
        super.onDraw(canvas);
    }
}
