/*
 * Two-wheel picker for a business category and its subcategory. The left wheel holds the
 * categories the manager returns for id 0, and the right wheel holds the children of the left
 * wheel's current row. initView builds both wheels, and one changing listener reloads the sub
 * wheel whenever the super wheel moves, keeping superSelected and subSelected on the rows under
 * each wheel. Each adapter notes the row it is building so that configureItemView can style the
 * selected one. The current-value setters move the wheels by id and rely on that listener to
 * refresh the sub wheel.
 */
package com.xw.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.bizcategory.BizCategoryManager;
import com.xw.base.util.DisplayUtil;
import com.xw.base.util.Logger;
import com.xw.common.R;
import com.xw.common.adapter.ListWheelAdapter2;
import com.xw.common.manager.ComponentFactory;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelScrollListener;

public class BizCategoryPicker extends RelativeLayout {

    private WheelView superWheel, subWheel;
    private SuperCategoryAdapter superAdapter;
    private SubCategoryAdapter subAdapter;

    private List<BizCategory> superCategories;
    private List<BizCategory> subCategories;

    /**
     * Current row of each wheel, compared by reference in the adapters. subSelected is null when
     * the sub list is empty or failed to load.
     */
    private BizCategory superSelected, subSelected;

    /**
     * Style values read in configureItemView; the sizes go to TextView.setTextSize, which treats
     * them as sp.
     */
    private int textSize = 18;// sp
    private int textColor = 0xffaaaaaa;// 普通颜色
    private int currentTextSize = 18;// sp
    private int currentTextColor = 0xff333333;// 选中颜色

    private BizCategoryManager dataProvider;

    /**
     * Keeps only the last listener given, although each call adds to both wheels.
     */
    private OnWheelScrollListener scrollListener;

    /**
     * Passed to the manager on each load; their setters reload both wheels.
     */
    private boolean ifAllSuper = false; // 是否加入全部父分类选项
    private boolean ifAllSub = false; // 是否加入全部子分类选项

    public BizCategoryPicker(Context context) {
        super(context);
        initView();
    }

    public BizCategoryPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BizCategoryPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * The style setters only store the value; rows use it when they are next configured.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getCurrentTextSize() {
        return currentTextSize;
    }

    public void setCurrentTextSize(int currentTextSize) {
        this.currentTextSize = currentTextSize;
    }

    public int getCurrentTextColor() {
        return currentTextColor;
    }

    public void setCurrentTextColor(int currentTextColor) {
        this.currentTextColor = currentTextColor;
    }

    /**
     * 获取当前选择的主要行业
     */
    public BizCategory getCurrentSuperItem() {
        // Returns the item selected under the wheel's center.
        return superSelected;
    }

    /**
     * 获取当前选择的子行业
     */
    public BizCategory getCurrentSubItem() {
        return subSelected;
    }

    /**
     * dataProvider is still null when the constructors call this. createDataProvider is protected
     * so a subclass can supply another manager, but it runs before that subclass's own fields are
     * initialized.
     */
    private void initView() {
        if (dataProvider == null) {
            dataProvider = createDataProvider();
        }
        View.inflate(getContext(), R.layout.xw_bizcategorypicker, this);

        superWheel = (WheelView) findViewById(R.id.number_picker_many);
        loadSuperCategories();
        superWheel.setWheelBackground(R.drawable.wheel_bg_light);
        superWheel.setWheelForeground(R.drawable.wheel_val_light);
        superWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);

        subWheel = (WheelView) findViewById(R.id.number_picker_few);
        // The sub list and adapter must exist before loadSubCategories(0), which clears the list
        // and hands the new one to the adapter.
        subCategories = new ArrayList<>();
        subAdapter = new SubCategoryAdapter(getContext(), subCategories);
        subWheel.setViewAdapter(subAdapter);
        loadSubCategories(0);
        subWheel.setWheelBackground(R.drawable.wheel_bg_light);
        subWheel.setWheelForeground(R.drawable.wheel_val_light);
        subWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);

        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (wheel == superWheel) {
                    // The row's index is stored on the category itself, and the sub wheel is
                    // reloaded to the first child of the new row.
                    superSelected = superCategories.get(newValue);
                    superSelected.setIndex(newValue);
                    loadSubCategories(newValue);
                } else if (wheel == subWheel) {
                    // Guarded because an empty or failed load leaves nothing to pick.
                    subSelected = subCategories == null
                            || subCategories.size() == 0 ? null : subCategories.get(newValue);
                    if (subSelected != null) {
                        subSelected.setIndex(newValue);
                    }
                }
                wheel.invalidateWheel(true);
            }
        };
        superWheel.addChangingListener(listener);
        subWheel.addChangingListener(listener);
    }

    /**
     * Replaces the manager and rebuilds both wheels from it, giving the sub wheel a fresh adapter;
     * both selections go back to the first rows.
     */
    public void setDataProvider(BizCategoryManager provider) {
        this.dataProvider = provider;
        loadSuperCategories();
        subCategories = new ArrayList<>();
        subAdapter = new SubCategoryAdapter(getContext(), subCategories);
        subWheel.setViewAdapter(subAdapter);
        loadSubCategories(0);
    }

    protected BizCategoryManager createDataProvider() {
        return ComponentFactory.getInstance().getBizCategoryManager();
    }

    /**
     * Installs a new adapter on every call, even when the result is null or empty; in that case
     * superSelected keeps its old value.
     */
    private void loadSuperCategories() {
        superCategories = dataProvider.getCategories(0, ifAllSuper);
        superAdapter = new SuperCategoryAdapter(getContext(), superCategories);
        superWheel.setViewAdapter(superAdapter);
        if (superCategories != null
                && superCategories.size() > 0) {
            superSelected = superCategories.get(0);
            superWheel.setCurrentItem(0, true);
            superWheel.invalidateWheel(true);
        }
    }

    private void loadSubCategories(int superIndex) {
        // clear() empties the list the sub adapter currently shares. subSelected stays null unless
        // the new load has rows.
        subCategories.clear();
        subSelected = null;
        // A null superCategories or an out-of-range superIndex throws inside this try. The
        // exception is logged and the method returns before touching the adapter.
        try {
            subCategories = dataProvider.getSubCategories(superCategories.get(superIndex).getId(),
                    superCategories.get(superIndex).getName(),
                    ifAllSub);
        } catch (Exception e) {
            Logger.logException(e);
            return;
        }
        subAdapter.setItems(subCategories);
        if (subCategories != null
                && subCategories.size() > 0) {
            subWheel.setCyclic(false);
            subSelected = subCategories.get(0);
            // Short lists get three rows: 2 children show a 3-row wheel, and 7 show a 5-row wheel.
            if (subCategories.size() <= 3) {
                subWheel.setVisibleItems(3);
            } else {
                subWheel.setVisibleItems(5);
            }
            subWheel.setCurrentItem(0);
        }
        // Runs for empty and null results too, so the wheel redraws with no rows.
        subWheel.invalidateWheel(true);
    }

    public BizCategory getSuperCurrentValue() {
        return superSelected;
    }

    public BizCategory getSubCurrentValue() {
        return subSelected;
    }

    /**
     * Moves the super wheel without animation to the first row whose id matches. No match, a null
     * category or an empty list leaves the wheel as it is. A change of row goes through the
     * changing listener, which reloads the sub wheel.
     */
    public void setSuperCurrentValue(BizCategory category) {
        if (superCategories != null
                && superCategories.size() > 0
                && category != null) {
            for (int i = 0; i < superCategories.size(); i++) {
                BizCategory item = superCategories.get(i);
                if (item != null && item.getId() == category.getId()) {
                    superWheel.setCurrentItem(i, false);
                    return;
                }
            }
        }
    }

    public void setSubCurrentValue(BizCategory category) {
        if (superCategories != null
                && superCategories.size() > 0
                && category != null) {
            // 四位的子分类ID，前两位为父分类ID
            String id = category.getId() + "";
            // Example: 1203 gives superId 12. Any other length leaves superId at 0, so only a row
            // with id 0 can match.
            int superId = 0;
            if (id.length() == 4) {
                superId = Integer.valueOf(id.substring(0, 2));
            }
            // Moving the super wheel here lets the changing listener reload subCategories, which
            // the second loop then searches for the exact id.
            for (int i = 0; i < superCategories.size(); i++) {
                BizCategory item = superCategories.get(i);
                if (item != null && item.getId() == superId) {
                    superWheel.setCurrentItem(i, false);
                    break;
                }
            }
        }

        if (subCategories != null
                && subCategories.size() > 0
                && category != null) {
            for (int i = 0; i < subCategories.size(); i++) {
                BizCategory item = subCategories.get(i);
                if (item != null && item.getId() == category.getId()) {
                    subWheel.setCurrentItem(i, false);
                    break;
                }
            }
        }
    }

    /**
     * 添加滚动监听
     */
    public void addScrollListener(OnWheelScrollListener listener) {
        // Each call adds the listener to both wheels again; earlier listeners stay attached.
        this.scrollListener = listener;
        superWheel.addScrollingListener(this.scrollListener);
        subWheel.addScrollingListener(this.scrollListener);
    }

    /**
     * 设置是否有全部父分类的选项
     *
     * @param ifAll：是否加入"全部"选项
     */
    public void setIfAllSuperCategory(boolean ifAll) {
        // Both flag setters reload both wheels, so the current selections reset to the first rows.
        this.ifAllSuper = ifAll;
        loadSuperCategories();
        loadSubCategories(0);
    }

    /**
     * 设置是否有全部子分类的选项
     *
     * @param ifAll：是否加入"全部"选项
     */
    public void setIfAllSubCategory(boolean ifAll) {
        this.ifAllSub = ifAll;
        loadSuperCategories();
        loadSubCategories(0);
    }

    // 主要分类适配器
    private class SuperCategoryAdapter extends ListWheelAdapter2<BizCategory> {

        /**
         * The row most recently built by getItem, compared with superSelected when that row is
         * styled.
         */
        private BizCategory selected;
        private List<BizCategory> items;

        public SuperCategoryAdapter(Context context, List<BizCategory> items) {
            super(context, items);
            this.items = items;
        }

        /**
         * Only replaces the local list that getItem reads; no change event is sent.
         */
        @Override
        public void setItems(List<BizCategory> items) {
            this.items = items;
        }

        @Override
        protected void configureItemView(int height, TextView view) {
            view.setGravity(Gravity.CENTER);
            view.setLines(1);
            view.setIncludeFontPadding(false);
            if (selected == superSelected) {
                view.setTextColor(currentTextColor);
                view.setTextSize(currentTextSize);
            } else {
                view.setTextColor(textColor);
                view.setTextSize(textSize);
            }
            view.setPadding(DisplayUtil.dpToPx(5.0F), DisplayUtil.dpToPx(4.0F), DisplayUtil.dpToPx(5.0F),
                    DisplayUtil.dpToPx(4.0F));
            view.setTypeface(Typeface.SANS_SERIF);
        }

        /**
         * Records the row before the base class builds its view, so configureItemView can tell
         * whether this row is the selected one.
         */
        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            selected = items.get(index);
            return super.getItem(index, convertView, parent);
        }

        public BizCategory getSelectedItem() {
            return selected;
        }
    }

    // 子分类适配器
    private class SubCategoryAdapter extends ListWheelAdapter2<BizCategory> {

        private BizCategory selected;
        private List<BizCategory> items;

        public SubCategoryAdapter(Context context, List<BizCategory> items) {
            // The base class gets no items; getItemsCount and getItemText read this class's own
            // list instead.
            super(context);
            this.items = items;
        }

        @Override
        public void setItems(List<BizCategory> items) {
            this.items = items;
            // Notifies the wheel so that it rebuilds its rows from the new list.
            notifyDataChangedEvent();
        }

        @Override
        protected void configureItemView(int height, TextView view) {
            view.setGravity(Gravity.CENTER);
            view.setLines(1);
            view.setIncludeFontPadding(false);
            if (selected == subSelected) {
                view.setTextColor(currentTextColor);
                view.setTextSize(currentTextSize);
            } else {
                view.setTextColor(textColor);
                view.setTextSize(textSize);
            }
            view.setPadding(DisplayUtil.dpToPx(5.0F), DisplayUtil.dpToPx(4.0F), DisplayUtil.dpToPx(5.0F),
                    DisplayUtil.dpToPx(4.0F));
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            selected = items.get(index);
            return super.getItem(index, convertView, parent);
        }

        @Override
        public int getItemsCount() {
            // A null list counts as zero rows.
            return items != null ? items.size() : 0;
        }

        @Override
        public CharSequence getItemText(final int index) {
            return items != null ? items.get(index).getName() : null;
        }

        public BizCategory getSelectedItem() {
            return selected;
        }
    }
}
