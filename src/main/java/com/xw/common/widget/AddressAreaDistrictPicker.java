/*
 * Builds a three-column cascading address picker. The left wheel lists cities, with recently used
 * ones first; the middle wheel lists the chosen city's sub-districts; the right wheel lists the
 * sub-districts of the chosen middle entry. Construction inflates the layout, then fills the left,
 * middle and right wheels for index 0 in that order, since each load reads the list of the wheel
 * to its left. One listener on all three wheels records the new selection and reloads the wheels
 * to its right. The selected fields are shared with the inner adapters, which use them to pick the
 * highlighted row.
 */
package com.xw.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.base.component.district.District;
import com.xw.base.component.district.DistrictManager;
import com.xw.common.R;
import com.xw.common.adapter.ListWheelAdapter2;
import com.xw.common.manager.ComponentFactory;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class AddressAreaDistrictPicker extends RelativeLayout {

    // 左边wheel
    private WheelView leftWheel;
    // 中间wheel
    private WheelView middleWheel;
    // 右边wheel
    private WheelView rightWheel;

    // 左边wheel数据
    private List<District> leftList;
    // 中间wheel数据
    private List<District> middleList;
    // 右边wheel数据
    private List<District> rightList;

    // 左边数据适配器
    private DistrictPickerLeftCityAdapter leftAdapter;
    // 中间数据适配器
    private DistrictPickerMiddleAdapter middleAdapter;
    // 右边数据适配器
    private DistrictPickerRightAdapter rightAdapter;

    // 数据管理器
    private DistrictManager dataManager;

    // 当前选中的左边数据
    private District selectedLeft;

    // 当前选中的中间数据
    private District selectedMiddle;

    // 当前选中的右边数据
    private District selectedRight;

    /**
     * Size and color used for rows that do not hold the selected item; the color is opaque ARGB.
     * The setters below only store values, and nothing in them redraws the wheels, so a change
     * shows when rows are next configured.
     */
    private int textSize = 16;
    private int textColor = 0xFFaaaaaa;
    /**
     * Size and color for the row whose item is the current selection of its wheel.
     */
    private int currentTextSize = 16;
    private int currentTextColor = 0xFF333333;

    /**
     * Every constructor runs initView once, so the picker is filled with data as soon as it is
     * created.
     */
    public AddressAreaDistrictPicker(Context context) {
        super(context);
        initView();
    }

    public AddressAreaDistrictPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AddressAreaDistrictPicker(Context context, AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public int getTextSize() {
        return textSize;
    }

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
     * The order matters: leftList must exist before loadMiddleAreas(0) reads it, and middleList
     * before loadRightAreas(0) reads it. The listener is added last, so the setCurrentItem calls
     * made during these first loads reach no listener.
     */
    private void initView() {
        dataManager=ComponentFactory.getInstance().getDistrictManager();
        View.inflate(getContext(), R.layout.xw_view_three_line_picker,this);
        leftWheel = (WheelView) this.findViewById(R.id.xw_mWVLeft);
        initLeftWheel();
        leftWheel.setWheelBackground(R.drawable.wheel_bg_light);
        leftWheel.setWheelForeground(R.drawable.wheel_val_light);
        leftWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);
        leftWheel.setVisibleItems(5);

        middleWheel = (WheelView) this.findViewById(R.id.xw_mWVMiddle);
        middleList = new ArrayList<District>();
        middleAdapter = new DistrictPickerMiddleAdapter(this.getContext(),
                middleList);
        middleWheel.setViewAdapter(middleAdapter);
        loadMiddleAreas(0);
        middleWheel.setWheelBackground(R.drawable.wheel_bg_light);
        middleWheel.setWheelForeground(R.drawable.wheel_val_light);
        middleWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);

        rightWheel = (WheelView) this.findViewById(R.id.xw_mWVRight);
        rightList = new ArrayList<District>();
        rightAdapter = new DistrictPickerRightAdapter(this.getContext(),
                rightList);
        rightWheel.setViewAdapter(rightAdapter);
        loadRightAreas(0);
        rightWheel.setWheelBackground(R.drawable.wheel_bg_light);
        rightWheel.setWheelForeground(R.drawable.wheel_val_light);
        rightWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);

        // Cascades each change to the right. A new city reloads the middle wheel for that index
        // and the right wheel from the middle's first entry. A new middle entry reloads only the
        // right wheel. The changed wheel is then redrawn so its highlighted row follows the new
        // selection.
        OnWheelChangedListener areasubListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (wheel == leftWheel) {
                    selectedLeft = leftList.get(newValue);
                    loadMiddleAreas(newValue);
                    // Index 0 matches the middle wheel, which loadMiddleAreas has just reset to
                    // its first row.
                    loadRightAreas(0);
                } else if (wheel == middleWheel) {
                    selectedMiddle = middleList.get(newValue);
                    loadRightAreas(newValue);
                } else if (wheel == rightWheel) {
                    selectedRight = rightList.get(newValue);
                }
                wheel.invalidateWheel(true);
            }
        };
        // 设置监听器
        leftWheel.addChangingListener(areasubListener);
        middleWheel.addChangingListener(areasubListener);
        rightWheel.addChangingListener(areasubListener);
    }

    /**
     * 加载左边数据，最近使用的城市排在前面
     */
    private void initLeftWheel() {
        // Loads all cities and the recently used districts. A recent district counts for a city
        // only when their ids are equal.
        List<District> leftCityList = dataManager.getCities();
        final List<District> recentDistrictList =ComponentFactory.getInstance().getRecentDistrictManager().getRecentDistricts();

        // Example: cities [A, B, C] and recent [C, A] give [A, C, B]. Recent cities keep the order
        // of the city list, not the order of the recent list.
        leftList=new ArrayList<District>(leftCityList.size());
        for (int j=0;j<leftCityList.size();j++) {
            District left1 =leftCityList.get(j);
            for (int i = 0; i < recentDistrictList.size(); i++) {
                District left2 = recentDistrictList.get(i);
                if (left1.getId() == left2.getId()) {
                    leftList.add(left1);
                    // Each match is removed from both lists. The index steps back after each
                    // removal so the next element, shifted down one place, is not skipped. Both
                    // lists are copies that the managers hand out, so their own lists keep their
                    // entries.
                    recentDistrictList.remove(i);
                    i--;
                    leftCityList.remove(j);
                    j--;
                    break;
                }
            }
        }
        // Cities with no recent match stay in leftCityList and follow the recent ones in their
        // original order.
        leftList.addAll(leftCityList);

        leftAdapter = new DistrictPickerLeftCityAdapter(this.getContext(),
                leftList);
        leftWheel.setViewAdapter(leftAdapter);
        // With an empty list, nothing is selected and selectedLeft stays null.
        if (leftList != null && leftList.size() > 0) {
            selectedLeft = leftList.get(0);
            leftWheel.setCurrentItem(0, true);
            leftWheel.invalidateWheel(true);
        }
    }

    /**
     * 加载中间地址
     */
    private void loadMiddleAreas(int position) {
        // Skipped when the city list is empty, which leaves the middle wheel untouched. Position
        // is an index into leftList.
        if (leftList.size() > 0) {
            middleList.clear();
            // The previous list object is emptied, then the field is pointed at the manager's
            // sub-districts for the chosen city's id.
            middleList = dataManager.getSubDistricts(leftList.get(position).getId());
            Log.d("zhangsan", "mAreaList  "+ middleList.size());
            // If the city has no sub-districts, the adapter keeps its old items and no middle or
            // right district is selected.
            if (middleList != null && middleList.size() > 0) {
                middleAdapter.setItems(middleList);
                middleWheel.setCyclic(false);
                selectedMiddle = middleList.get(0);
                // Three or fewer entries show three rows, more show five. For example, 2 entries
                // give 3 rows and 7 entries give 5.
                if (middleList.size() <= 3) {
                    middleWheel.setVisibleItems(3);
                } else {
                    middleWheel.setVisibleItems(5);
                }
            } else {
                selectedMiddle = null;
                selectedRight = null;
            }
            // This runs in both branches, so the middle wheel returns to its first row after every
            // load.
            middleWheel.setCurrentItem(0);
            middleWheel.invalidateWheel(true);
        }
    }

    /**
     * 加载右边地址
     */
    private void loadRightAreas(int position) {
        // Skipped when the middle list is empty, so the right wheel keeps what it showed before.
        // Position indexes middleList.
        if (middleList.size() > 0) {
            rightList.clear();
            rightList = dataManager.getSubDistricts(middleList.get(position).getId());
            if (rightList != null && rightList.size() > 0) {
                selectedRight = rightList.get(0);
                rightAdapter.setItems(rightList);
                rightWheel.setCyclic(false);
                if (rightList.size() <= 3) {
                    rightWheel.setVisibleItems(3);
                } else {
                    rightWheel.setVisibleItems(5);
                }
                rightWheel.setCurrentItem(0);
                rightWheel.invalidateWheel(true);
            } else {
                // With no sub-districts, the wheel shows one placeholder with id 0 and an empty
                // name, so it still has a row to select.
                rightList = new ArrayList<District>();
                rightList.add(new District(0, ""));
                rightAdapter.setItems(rightList);
                rightWheel.setCyclic(false);
                selectedRight = rightList.get(0);
                rightWheel.setVisibleItems(3);
                rightWheel.setCurrentItem(0);
                rightWheel.invalidateWheel(true);
            }
        }
    }

    /**
     * 获得左边当前值
     */
    public District getLeftCurrentValue() {
        // Null only when the city list was empty.
        return selectedLeft;
    }

    /**
     * 获得中间当前值
     */
    public District getMiddleCurrentValue() {
        // Null when the chosen city has no sub-districts or the city list is empty.
        return selectedMiddle;
    }

    /**
     * 获得右边当前值
     */
    public District getRightCurrentValue() {
        // Id 0 marks the placeholder from loadRightAreas, so callers get null rather than a blank
        // district.
        if (selectedRight != null && selectedRight.getId() == 0) {
            return null;
        }
        return selectedRight;
    }

    /**
     * 右边地址适配器类
     */
    private class DistrictPickerRightAdapter extends ListWheelAdapter2<District> {

        /**
         * Constructor
         */
        public DistrictPickerRightAdapter(Context context, List<District> districts) {
            super(context, districts);

        }

        @Override
        protected CharSequence getItemText(int index) {
            // items is the adapter's list. A null list yields no text instead of an exception.
            if (items != null) {
                District locationCityModelValue = items.get(index);
                return locationCityModelValue.getName();
            } else {
                return null;
            }

        }

        @Override
        protected void configureTextView(int position, TextView textView) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setLines(1);
            // currentItem is compared by reference, so only the row holding the same District
            // object as selectedRight gets the current size and color.
            if (currentItem == selectedRight) {
                textView.setTextColor(currentTextColor);
                textView.setTextSize(currentTextSize);
            } else {
                textView.setTextColor(textColor);
                textView.setTextSize(textSize);
            }
            textView.setPadding(10, 15, 10, 15);
            textView.setTypeface(Typeface.SANS_SERIF);
        }
    }

    /**
     * 中间地址适配器类
     */
    private class DistrictPickerMiddleAdapter extends
            ListWheelAdapter2<District> {

        /**
         * Constructor
         */
        public DistrictPickerMiddleAdapter(Context context,
                                           List<District> districts) {
            super(context, districts);
        }

        @Override
        protected void configureTextView(int position, TextView textView) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setLines(1);
            // Uses the same reference test as the right adapter, against selectedMiddle.
            if (currentItem == selectedMiddle) {
                textView.setTextColor(currentTextColor);
                textView.setTextSize(currentTextSize);
            } else {
                textView.setTextColor(textColor);
                textView.setTextSize(textSize);
            }
            textView.setPadding(10, 15, 10, 15);
            textView.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        protected CharSequence getItemText(int index) {

            if (items != null) {
                District locationCityModelValue = items.get(index);
                return locationCityModelValue.getName();
            } else {
                return null;
            }
        }

    }

    /**
     * 左边地址适配器类
     */
    private class DistrictPickerLeftCityAdapter extends
            ListWheelAdapter2<District> {

        /**
         * Constructor
         */
        public DistrictPickerLeftCityAdapter(Context context,
                                             List<District> districts) {
            super(context, districts);
        }

        @Override
        protected CharSequence getItemText(int index) {
            if (items != null) {
                District locationCityModelValue = items.get(index);
                return locationCityModelValue.getName();
            } else {
                return null;
            }

        }

        @Override
        protected void configureTextView(int position, TextView textView) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setLines(1);
            // Appends the character 市 to the text the view already holds, not to the item's name,
            // so each city row shows that suffix.
            CharSequence text = textView.getText().toString().concat("市");
            textView.setText(text);

            // Highlights the row whose item is the same object as selectedLeft.
            if (currentItem == selectedLeft) {
                textView.setTextColor(currentTextColor);
                textView.setTextSize(currentTextSize);
            } else {
                textView.setTextColor(textColor);
                textView.setTextSize(textSize);
            }
            textView.setPadding(10, 15, 10, 15);
            textView.setTypeface(Typeface.SANS_SERIF);
        }
    }
}
