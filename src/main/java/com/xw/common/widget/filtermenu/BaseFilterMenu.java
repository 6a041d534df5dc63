/*
 * A side-by-side set of ListView columns, one per entry in layouts. Column i is filled from
 * loadLevel using the item selected in column i-1. positions holds each column's selected index;
 * the adapters read it to highlight rows, and reloadFrom reads it to choose parents. Data loads on
 * first attach or when applyPositions or notifyDataChanged is called. A click reloads the later
 * columns and fires onSelect when nothing deeper has data.
 */
package com.xw.common.widget.filtermenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.xw.base.adapter.ViewHolder;
import com.xw.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多级筛选菜单（横向并排的几列列表，列宽按权重）。第 level 列的数据由 {@link #loadLevel(int, Object)}
 * 按上一列选中的项给出；点击非最后一列的项会重新载入其后各列，点击最后一列（或没有下一级）的项即为选定，
 * 通知 {@link OnSelectListener#onSelect(Object, int)}（参数为该项及其在列中的位置）。
 * 每行绑定前，行视图的 tag R.string.xw_tab_filter_tag_selectPos 为该列选中的位置。
 */
public abstract class BaseFilterMenu<T> extends LinearLayout {

    /**
     * 选择的监听：选定某项时调用 onSelect；每次点击某项时调用 onItemViewSelected（可不实现）。
     */
    public interface OnSelectListener {
        void onSelect(Object item, int position);

        /** 点击某列的某项；默认不处理 */
        default void onItemViewSelected(int level, View view, Object item) {
        }
    }

    /**
     * One row layout per column; its length fixes the column count.
     */
    private final int[] layouts;
    /**
     * Selected index per column, changed directly by clicks and by callers through getPositions.
     */
    private final int[] positions;
    /**
     * One list per column, replaced rather than edited in reloadFrom.
     */
    private final List<List<?>> levelData = new ArrayList<List<?>>();
    private final List<LevelAdapter> adapters = new ArrayList<LevelAdapter>();
    private OnSelectListener selectCallback;
    /**
     * Makes the first attach load the data once; a reload run by any other path first also sets
     * it.
     */
    private boolean loaded;

    public BaseFilterMenu(Context context, int[] layouts) {
        this(context, null, layouts);
    }

    /**
     * @param weights 各列的宽度权重，为 null 时等宽
     * @param layouts 各列的行布局，列数即其长度
     */
    public BaseFilterMenu(Context context, int[] weights, int[] layouts) {
        super(context);
        this.layouts = layouts;
        this.positions = new int[layouts.length];
        setOrientation(HORIZONTAL);
        setBackgroundColor(0xffffffff);
        for (int i = 0; i < layouts.length; i++) {
            final int level = i;
            ListView listView = new ListView(context);
            LevelAdapter adapter = new LevelAdapter(level);
            // Each column starts with an empty list, so its adapter shows zero rows until the
            // first load.
            levelData.add(new ArrayList<Object>());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onLevelItemClick(level, view, position);
                }
            });
            // A missing or short weights array gives weight 1 to the uncovered columns.
            int weight = weights != null && i < weights.length ? weights[i] : 1;
            addView(listView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight));
            adapters.add(adapter);
        }
    }

    /** 第 level 列的数据；parent 为上一列选中的项（第 0 列为 null） */
    protected abstract List<?> loadLevel(int level, Object parent);

    /** 把第 level 列的一项显示到 holder 上 */
    protected abstract void bindLevelItem(int level, ViewHolder holder, Object item);

    public void setOnSelectListener(OnSelectListener callback) {
        this.selectCallback = callback;
    }

    /** 各列选中的位置；改动后调用 {@link #applyPositions()} 生效 */
    public int[] getPositions() {
        // The live array is returned, not a copy, so writes change the menu's state but show only
        // after applyPositions.
        return positions;
    }

    /** 按 getPositions() 中的位置重新载入各列 */
    public void applyPositions() {
        reloadFrom(0);
    }

    /** 数据变了：按当前位置重新载入各列 */
    public void notifyDataChanged() {
        reloadFrom(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!loaded) {
            reloadFrom(0);
        }
    }

    private void reloadFrom(int level) {
        loaded = true;
        for (int i = level; i < layouts.length; i++) {
            // The parent is the selected item of the previous column; it is null when that column
            // is empty or its position is out of range.
            Object parent = i == 0 ? null : itemAt(i - 1, positions[i - 1]);
            // With no parent, a later column gets an empty list and loadLevel is not called.
            List<?> data = i > 0 && parent == null ? null : loadLevel(i, parent);
            levelData.set(i, data != null ? data : new ArrayList<Object>());
            // A selection beyond the new data falls back to 0; for example, position 5 with 3
            // items becomes 0.
            if (positions[i] >= levelData.get(i).size()) {
                positions[i] = 0;
            }
            adapters.get(i).notifyDataSetChanged();
        }
    }

    private Object itemAt(int level, int position) {
        List<?> data = levelData.get(level);
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    private void onLevelItemClick(int level, View view, int position) {
        // The position is stored before reloading, so the reload picks the clicked item as parent.
        positions[level] = position;
        Object item = itemAt(level, position);
        if (selectCallback != null) {
            // Sent on every click, before later columns are reloaded.
            selectCallback.onItemViewSelected(level, view, item);
        }
        boolean last = level == layouts.length - 1;
        if (!last) {
            for (int i = level + 1; i < layouts.length; i++) {
                // Later selections reset to 0, so after a level-0 click levels 1 and 2 show their
                // first rows as parents.
                positions[i] = 0;
            }
            reloadFrom(level + 1);
            // A column counts as last when the next column came back empty; then this click is the
            // final choice.
            last = levelData.get(level + 1).isEmpty();
        }
        // Refreshes this column so the highlight moves to the clicked row.
        adapters.get(level).notifyDataSetChanged();
        if (last && selectCallback != null) {
            // The position is the row within its column, not the column number.
            selectCallback.onSelect(item, position);
        }
    }

    private class LevelAdapter extends BaseAdapter {
        private final int level;

        LevelAdapter(int level) {
            this.level = level;
        }

        @Override
        public int getCount() {
            return levelData.get(level).size();
        }

        @Override
        public Object getItem(int position) {
            return levelData.get(level).get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(getContext(), convertView, parent, layouts[level], position);
            View row = holder.getConvertView();
            // The tag holds the column's selected index, the same on every row of the column, not
            // the row's own position.
            row.setTag(R.string.xw_tab_filter_tag_selectPos, positions[level]);
            // Only the row at the stored position is marked selected, which drives selector
            // backgrounds.
            row.setSelected(position == positions[level]);
            bindLevelItem(level, holder, getItem(position));
            return row;
        }
    }
}
