/*
 * Three NumberPicker wheels cascade through categories from the CategoryDataProvider. Column 0
 * holds the top categories, and each later column holds the children of the previous column's
 * current value. Scrolling a wheel refills every column to its right from index 0. columns keeps
 * the data behind each wheel so getSelected can map a wheel value back to a category, and
 * setCurrentFirstSelectionByCategoryId searches the tree depth-first and replays the found path
 * through select.
 */
package com.xw.common.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.xw.base.data.CategoryData;
import com.xw.base.data.CategoryDataProvider;
import com.xw.common.manager.ComponentFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 三列滚轮的分类选择：第一列为一级分类，后两列为所选上一列的下级（没有下级时为上一列的项本身）
 */
public class CategoryPickerView extends LinearLayout {

    private final NumberPicker[] wheels = new NumberPicker[3];
    private final List<List<CategoryData>> columns = new ArrayList<List<CategoryData>>();

    public CategoryPickerView(Context context) {
        this(context, null);
    }

    public CategoryPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < wheels.length; i++) {
            final int column = i;
            wheels[i] = new NumberPicker(context);
            // Blocking descendant focus stops the wheel's inner text field from taking focus, so
            // values change by scrolling.
            wheels[i].setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fillFrom(column + 1);
                }
            });
            addView(wheels[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            columns.add(new ArrayList<CategoryData>());
        }
        // Column 0 gets the top categories, then columns 1 and 2 cascade from its first entry.
        fillColumn(0, provider().getCategories());
        fillFrom(1);
    }

    private static CategoryDataProvider provider() {
        return ComponentFactory.getInstance().getCategoryDataProvider();
    }

    private List<CategoryData> childrenOf(CategoryData parent) {
        List<CategoryData> subs = provider().getSubCategories(parent.getId(), parent.getName());
        // 去掉代表整个上级的第一项；没有下级时保留上级本身
        List<CategoryData> result = new ArrayList<CategoryData>();
        if (subs.size() > 1) {
            // For example, four provider entries yield the last three.
            result.addAll(subs.subList(1, subs.size()));
        } else {
            result.add(parent);
        }
        return result;
    }

    private void fillColumn(int column, List<CategoryData> data) {
        columns.set(column, data);
        NumberPicker wheel = wheels[column];
        // Labels are dropped before the range changes so the wheel never pairs a new range with a
        // label array sized for the old one.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, data.size() - 1));
        // An empty list still gets one blank label, giving a one-position wheel whose value 0
        // getSelected reports as null.
        String[] names = new String[Math.max(1, data.size())];
        for (int i = 0; i < names.length; i++) {
            names[i] = i < data.size() ? data.get(i).getName() : "";
        }
        wheel.setDisplayedValues(names);
        wheel.setValue(0);
    }

    private void fillFrom(int column) {
        for (int i = column; i < wheels.length; i++) {
            // This reads the wheel refilled in the previous pass, so each column is built from the
            // new value 0 of the one before it. A null parent empties every later column.
            CategoryData parent = getSelected(i - 1);
            fillColumn(i, parent == null ? new ArrayList<CategoryData>() : childrenOf(parent));
        }
    }

    /** 第 column 列（0-2）选中的分类，没有时为 null */
    public CategoryData getSelected(int column) {
        List<CategoryData> data = columns.get(column);
        int index = wheels[column].getValue();
        // Null comes only from an empty column, where the wheel still shows its single blank slot.
        return index < data.size() ? data.get(index) : null;
    }

    /**
     * 选中编号为 categoryId 的分类：在三列中依次查找，找到后选中它所在的路径
     *
     * @return 是否找到
     */
    public boolean setCurrentFirstSelectionByCategoryId(int categoryId) {
        List<CategoryData> roots = provider().getCategories();
        // The search is depth-first: a root, then each of its second-level entries followed by
        // that entry's third level, and the first id match wins. A leaf root reappears as its own
        // only child, but the root check runs first.
        for (int a = 0; a < roots.size(); a++) {
            if (roots.get(a).getId() == categoryId) {
                select(a, -1, -1);
                return true;
            }
            List<CategoryData> seconds = childrenOf(roots.get(a));
            for (int b = 0; b < seconds.size(); b++) {
                if (seconds.get(b).getId() == categoryId) {
                    select(a, b, -1);
                    return true;
                }
                List<CategoryData> thirds = childrenOf(seconds.get(b));
                for (int c = 0; c < thirds.size(); c++) {
                    if (thirds.get(c).getId() == categoryId) {
                        select(a, b, c);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * NumberPicker.setValue does not call the change listener, so each level refills the following
     * columns itself before their wheel is set. A negative index leaves that column at 0.
     */
    private void select(int a, int b, int c) {
        wheels[0].setValue(a);
        fillFrom(1);
        if (b >= 0) {
            wheels[1].setValue(b);
            fillFrom(2);
        }
        if (c >= 0) {
            wheels[2].setValue(c);
        }
    }
}
