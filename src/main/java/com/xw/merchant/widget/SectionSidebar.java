/*
 * Draws the letters A to Z and "#" as a vertical index. While the index is touched, it scrolls the
 * attached ListView to the group under the finger through the adapter's SectionIndexer. letterOf
 * is the shared rule that places a name in a group; the contact adapters use it for headers and
 * section lookup, so it must agree with the letters drawn here. The order of SECTIONS is the index
 * passed to getPositionForSection.
 */
package com.xw.merchant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.icu.text.Transliterator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 通讯录右侧的字母索引条：按下或滑过字母时，列表跳到该字母分组
 */
public class SectionSidebar extends View {

    /** 非字母开头的分组 */
    public static final String OTHER = "#";

    private static final String[] SECTIONS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", OTHER};

    private static Transliterator toLatin;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;
    private int touchedIndex = -1;

    public SectionSidebar(Context context) {
        this(context, null);
    }

    public SectionSidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(WidgetUtil.dp(context, 11));
    }

    public String[] getSections() {
        // Returns a copy, so callers such as ContactListAdapter.setSections cannot change the
        // shared array.
        return SECTIONS.clone();
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * 名字所属的分组字母：取首字（汉字转拼音）的大写首字母，非字母归入“#”
     */
    public static String letterOf(String name) {
        if (TextUtils.isEmpty(name)) {
            return OTHER;
        }
        String first = name.substring(0, 1);
        // The transliterator is created on first use and kept in a static field for later calls.
        if (toLatin == null) {
            toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        // Only the first character is converted. A name starting with "张" becomes "zhang" and
        // falls under Z, while one starting with a digit falls under "#".
        String latin = toLatin.transliterate(first);
        char c = latin.length() > 0 ? Character.toUpperCase(latin.charAt(0)) : '#';
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : OTHER;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / SECTIONS.length;
        for (int i = 0; i < SECTIONS.length; i++) {
            paint.setColor(i == touchedIndex ? 0xfffe4049 : 0xff666666);
            // Each letter gets an equal slot. With a height of 540 each slot is 20 pixels, and "A"
            // has its baseline at 15.
            canvas.drawText(SECTIONS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchedIndex = -1;
            invalidate();
            return true;
        }
        int index = (int) (event.getY() / getHeight() * SECTIONS.length);
        // Clamped so that a drag above or below the view still selects the first or last letter.
        index = Math.max(0, Math.min(SECTIONS.length - 1, index));
        // The list moves only when the letter changes, not on every move event.
        if (index != touchedIndex) {
            touchedIndex = index;
            scrollListTo(index);
            invalidate();
        }
        return true;
    }

    private void scrollListTo(int sectionIndex) {
        if (listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof SectionIndexer) {
            listView.setSelection(((SectionIndexer) adapter).getPositionForSection(sectionIndex));
        }
    }
}
