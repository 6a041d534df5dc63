/*
 * Builds a three-column cascading picker. The left wheel lists the entries returned for parent id
 * 0, the middle wheel their sub-districts, and the right wheel the sub-districts of the chosen
 * middle entry. Construction fills the wheels left to right from index 0. One listener on all
 * three wheels records each new selection and reloads the wheels to its right. setCurrentCity
 * moves the picker to a city by id, deriving the parent id from the city id. The selected fields
 * are shared with the inner adapters, which highlight the row holding the selected object.
 */
package com.xw.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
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

public class AddressAreaPicker extends RelativeLayout {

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
    private AddressPickerLeftAdapter leftAdapter;
    // 中间数据适配器
    private AddressPickerMiddleAdapter middleAdapter;
    // 右边数据适配器
    private AddressPickerRightAdapter rightAdapter;

    // 数据管理器
    private DistrictManager dataManager;

    // 当前选中的左边数据
    private District selectedLeft;

    // 当前选中的中间数据
    private District selectedMiddle;

    // 当前选中的右边数据
    private District selectedRight;

    /**
     * Size and color for rows not holding the selected item; the color is opaque ARGB. The setters
     * only store values and redraw nothing, so changes appear when rows are next configured.
     */
    private int textSize = 16;
    private int textColor = 0xFFaaaaaa;
    /**
     * Size and color for the row holding its wheel's current selection.
     */
    private int currentTextSize = 16;
    private int currentTextColor = 0xFF333333;

    /**
     * The one- and two-argument constructors delegate here with defStyle 0, so initView runs
     * exactly once per instance.
     */
    public AddressAreaPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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

    public AddressAreaPicker(Context context) {
        this(context, null, 0);
    }

    public AddressAreaPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The left list must exist before loadMiddleAreas(0) reads it, and middleList before
     * loadRightAreas(0) reads it. The listener is attached last, so setCurrentItem calls made
     * during these first loads reach no listener.
     */
    private void initView() {
        dataManager = ComponentFactory.getInstance().getDistrictManager();
        View.inflate(getContext(), R.layout.xw_view_three_line_picker,this);
        leftWheel = (WheelView) this.findViewById(R.id.xw_mWVLeft);
        initLeftWheel();
        leftWheel.setWheelBackground(R.drawable.wheel_bg_light);
        leftWheel.setWheelForeground(R.drawable.wheel_val_light);
        leftWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);
        leftWheel.setVisibleItems(5);

        middleWheel = (WheelView) this.findViewById(R.id.xw_mWVMiddle);
        middleList = new ArrayList<District>();
        middleAdapter = new AddressPickerMiddleAdapter(this.getContext(),
                middleList);
        middleWheel.setViewAdapter(middleAdapter);
        loadMiddleAreas(0);
        middleWheel.setWheelBackground(R.drawable.wheel_bg_light);
        middleWheel.setWheelForeground(R.drawable.wheel_val_light);
        middleWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);

        rightWheel = (WheelView) this.findViewById(R.id.xw_mWVRight);
        rightList = new ArrayList<District>();
        rightAdapter = new AddressPickerRightAdapter(this.getContext(),
                rightList);
        rightWheel.setViewAdapter(rightAdapter);
        loadRightAreas(0);
        rightWheel.setWheelBackground(R.drawable.wheel_bg_light);
        rightWheel.setWheelForeground(R.drawable.wheel_val_light);
        rightWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);

        // A new left entry reloads the middle wheel for that index and the right wheel from the
        // middle's first entry. A new middle entry reloads only the right wheel. The changed wheel
        // is redrawn so its highlight follows the selection.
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
     * 加载中间地址
     */
    private void loadMiddleAreas(int position) {
        // Requires position to be a valid index into leftList. The new list is handed to the
        // adapter even when it is empty, and selectedMiddle then becomes null.
        middleList.clear();
        middleList = dataManager.getSubDistricts(leftList.get(position).getId());
        middleAdapter.setItems(middleList);
        middleWheel.setCyclic(false);
        selectedMiddle = middleList.isEmpty() ? null : middleList.get(0);
        // Three or fewer entries show three rows, more show five. For example, 2 entries give 3
        // rows and 6 entries give 5.
        if (middleList.size() <= 3) {
            middleWheel.setVisibleItems(3);
        } else {
            middleWheel.setVisibleItems(5);
        }
        middleWheel.setCurrentItem(0);
        middleWheel.invalidateWheel(true);
    }

    /**
     * 加载右边地址
     */
    private void loadRightAreas(int position) {
        rightList.clear();
        // With no middle entry there is nothing to look up, so rightList becomes null. The adapter
        // briefly receives null, which getItemText tolerates, until the placeholder branch below
        // replaces it.
        rightList = middleList.isEmpty() ? null
                : dataManager.getSubDistricts(middleList.get(position).getId());
        rightAdapter.setItems(rightList);
        rightWheel.setCyclic(false);
        if (rightList != null && rightList.size() > 0) {
            selectedRight = rightList.get(0);
            if (rightList.size() <= 3) {
                rightWheel.setVisibleItems(3);
            } else {
                rightWheel.setVisibleItems(5);
            }
            rightWheel.setCurrentItem(0);
            rightWheel.invalidateWheel(true);
        } else {
            // An empty or null result becomes one placeholder with id 0 and an empty name, so the
            // wheel still has a row to select. getRightCurrentValue maps the placeholder to null.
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

    /**
     * 加载左边数据
     */
    private void initLeftWheel() {
        // Parent id 0 yields the top-level entries. setCurrentCity treats them as the parents of
        // four-digit city ids.
        leftList = dataManager.getSubDistricts(0);
        leftAdapter = new AddressPickerLeftAdapter(this.getContext(), leftList);
        leftWheel.setViewAdapter(leftAdapter);
        // An empty list leaves selectedLeft null.
        if (leftList != null && leftList.size() > 0) {
            selectedLeft = leftList.get(0);
            leftWheel.setCurrentItem(0, true);
            leftWheel.invalidateWheel(true);
        }
    }

    /**
     * 获得左边当前值
     */
    public District getLeftCurrentValue() {
        return selectedLeft;
    }

    /**
     * 获得中间当前值
     */
    public District getMiddleCurrentValue() {
        return selectedMiddle;
    }

    /**
     * 获得右边当前值
     */
    public District getRightCurrentValue() {
        // Id 0 marks the placeholder from loadRightAreas, so callers get null instead of a blank
        // district.
        if (selectedRight != null && selectedRight.getId() == 0) {
            return null;
        }
        return selectedRight;
    }


    /**
     * 设置当前城市
     */
    public void setCurrentCity(int cityId) {
        // Only ids from 1001 to 9999 are handled; any other id leaves the picker unchanged. The
        // parent id is the city id without its last two digits, for example 3205 / 100 gives 32.
        if (cityId > 1000 && cityId < 10000) {

            int currentProvinceId = cityId / 100;
            // 选中城市所属的省份
            for (int i = 0; i < leftList.size(); i++) {
                District province = leftList.get(i);
                if (province.getId() == currentProvinceId) {
                    selectedLeft = province;
                    leftWheel.setCurrentItem(i);
                    break;
                }
            }
            middleList.clear();
            // The middle list is loaded directly from the parent id rather than through
            // loadMiddleAreas, which needs an index into leftList.
            middleList = dataManager.getSubDistricts(currentProvinceId);
            middleAdapter.setItems(middleList);
            middleWheel.setCyclic(false);
            District middle = null;
            boolean isHasMiddlecity = false;
            // On a match, the city is selected at its own index and the right wheel is loaded from
            // that index. Otherwise the block below falls back to the first entry.
            for (int i = 0; i < middleList.size(); i++) {
                middle = middleList.get(i);
                if (middle.getId() == cityId) {
                    selectedMiddle = middle;
                    if (middleList.size() <= 3) {
                        middleWheel.setVisibleItems(3);
                    } else {
                        middleWheel.setVisibleItems(5);
                    }
                    middleWheel.setCurrentItem(i);
                    middleWheel.invalidateWheel(true);
                    loadRightAreas(i);
                    isHasMiddlecity = true;
                    break;
                }
            }

            // Covers a city id not found under its parent. If the middle list is empty,
            // selectedMiddle becomes null and the right wheel gets the placeholder.
            if (!isHasMiddlecity) {
                selectedMiddle = middleList.isEmpty() ? null : middleList.get(0);
                if (middleList.size() <= 3) {
                    middleWheel.setVisibleItems(3);
                } else {
                    middleWheel.setVisibleItems(5);
                }
                middleWheel.setCurrentItem(0);
                middleWheel.invalidateWheel(true);
                loadRightAreas(0);
            }
        }
    }


    /**
     * 右边地址适配器类
     */
    private class AddressPickerRightAdapter extends ListWheelAdapter2<District> {

        /**
         * Constructor
         */
        public AddressPickerRightAdapter(Context context, List<District> districts) {
            super(context, districts);
        }

        @Override
        protected void configureTextView(int position, TextView textView) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setLines(1);
            // currentItem is compared by reference, so only the row holding the same object as
            // selectedRight gets the current size and color.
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

        @Override
        protected CharSequence getItemText(int index) {
            // items is the adapter's list. A null list, which loadRightAreas can pass briefly,
            // yields no text instead of an exception.
            if (items != null) {
                District locationCityModelValue = items.get(index);
                return locationCityModelValue.getName();
            } else {
                return null;
            }
        }

    }

    /**
     * 中间地址适配器类
     */
    private class AddressPickerMiddleAdapter extends
            ListWheelAdapter2<District> {

        /**
         * Constructor
         */
        public AddressPickerMiddleAdapter(Context context,
                                          List<District> districts) {
            super(context, districts);
        }

        @Override
        protected void configureTextView(int position, TextView textView) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setLines(1);
            // Uses the same reference test, against selectedMiddle.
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
    private class AddressPickerLeftAdapter extends
            ListWheelAdapter2<District> {

        /**
         * Constructor
         */
        public AddressPickerLeftAdapter(Context context, List<District> districts) {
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
            // Highlights the row whose item is the same object as selectedLeft, which
            // setCurrentCity and the listener keep up to date.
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
