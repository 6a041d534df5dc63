/*
 * Two-column wheel picker for a city's areas. The left wheel lists what the district manager
 * returns for cityCode, and the right wheel lists the sub-districts of the left wheel's current
 * row. loadProvinces fills the left wheel, then loadDistricts(position) refills the right one. One
 * changing listener reruns loadDistricts whenever the left wheel moves and keeps leftValue and
 * rightValue in step with both wheels. Both adapters compare each row against those two fields to
 * choose the selected or normal text style. setCity swaps the city, reloads both columns and can
 * report the result through OnCityPickedListener.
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
import com.xw.base.component.district.DistrictCollections;
import com.xw.base.component.district.dao.DistrictDao;
import com.xw.base.util.DisplayUtil;
import com.xw.common.R;
import com.xw.common.adapter.ListWheelAdapter2;
import com.xw.common.manager.ComponentFactory;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * 左右两列的地区选择器
 */
public class AreaDistrictPicker extends RelativeLayout {
    /**
     * Cast from the factory's district manager; it must be set before loadProvinces runs, since
     * that is its first use.
     */
    private DistrictDao dataProvider;
    /**
     * setCity only replaces this for values strictly between 1000 and 10000; it is read on each
     * loadProvinces call.
     */
    private int cityCode = 4403; // 城市编码，不赋值则默认深圳市
    private List<District> provinces;
    /**
     * Rows of the right wheel. loadDistricts replaces this reference on every call, so code must
     * read the field rather than keep an earlier list.
     */
    private List<District> districts;

    private WheelView leftWheel, rightWheel;
    private LeftDistrictAdapter leftAdapter;
    private RightDistrictAdapter rightAdapter;

    /**
     * Current row of each wheel, set on every load and wheel change. The adapters compare them by
     * reference, so they must be the same objects held in provinces and districts.
     */
    private District leftValue, rightValue;

    /**
     * Style values read by both adapters' configureItemView; the sizes go to TextView.setTextSize,
     * which treats them as sp.
     */
    private int textSize = 16;// sp
    private int textColor = 0xffaaaaaa;// 普通颜色
    private int currentTextSize = 16;// sp
    private int currentTextColor = 0xff333333;// 选中颜色

    /**
     * Both flags reach the district manager only on the next load. Set them before setCity,
     * because initView has already loaded with both false.
     */
    private boolean ifAllCity = false; // 是否加入全部城市的选项
    private boolean ifAllArea = false; // 是否加入"全部"选项

    public AreaDistrictPicker(Context context) {
        super(context);
        initView();
    }

    public AreaDistrictPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AreaDistrictPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Order matters here. dataProvider is needed by loadProvinces, and leftWheel must be found
     * before loadProvinces sets its adapter. The right adapter and the districts list must exist
     * before loadDistricts(0) calls into them.
     */
    private void initView() {
        this.dataProvider = (DistrictDao) ComponentFactory.getInstance().getDistrictManager();
        View.inflate(getContext(), R.layout.xw_view_two_line_picker, this);

        leftWheel = (WheelView) findViewById(R.id.xw_mWVLeft);
        loadProvinces();// 加载省市
        leftWheel.setWheelBackground(R.drawable.wheel_bg_light);
        leftWheel.setWheelForeground(R.drawable.wheel_val_light);
        leftWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);
        // Five rows on the left; the right wheel's row count is chosen on each load in
        // loadDistricts.
        leftWheel.setVisibleItems(5);

        rightWheel = (WheelView) findViewById(R.id.xw_mWVRight);
        districts = new ArrayList<>();
        rightAdapter = new RightDistrictAdapter(getContext(), districts);
        rightWheel.setViewAdapter(rightAdapter);
        loadDistricts(0);// 加载区域
        rightWheel.setWheelBackground(R.drawable.wheel_bg_light);
        rightWheel.setWheelForeground(R.drawable.wheel_val_light);
        rightWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);

        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Moving the left wheel resets the right column to the first sub-district of the
                // new row. Moving the right wheel only records the new row.
                if (wheel == leftWheel) {
                    leftValue = provinces.get(newValue);
                    loadDistricts(newValue);
                } else if (wheel == rightWheel) {
                    rightValue = districts.get(newValue);
                }
                // Redraws the moved wheel so its rows are configured again against the updated
                // leftValue or rightValue, and the highlight follows the selection.
                wheel.invalidateWheel(true);
            }
        };
        leftWheel.addChangingListener(listener);
        rightWheel.addChangingListener(listener);

    }

    /**
     * Rebuilds the right wheel for the province at position and returns a copy of the new rows. It
     * returns null when provinces is empty or position is past its end, and then only the clear
     * has happened. Otherwise the right wheel ends on item 0, with rightValue set to that row.
     */
    private List<District> loadDistricts(int position) {
        // Empties the list the right adapter currently holds before the new one is fetched.
        districts.clear();
        if (!provinces.isEmpty() && provinces.size() > position) {
            int provinceId = provinces.get(position).getId();
            String provinceName = provinces.get(position).getName();
            districts = dataProvider.getSubDistricts(provinceId, provinceName, ifAllArea);
            rightAdapter.setItems(districts);
            rightWheel.setCyclic(false);
            if (districts != null
                    && districts.size() > 0) {
                rightValue = districts.get(0);
                // Short lists get three visible rows and longer ones five: two sub-districts show
                // a 3-row wheel, and six show a 5-row wheel.
                if (districts.size() <= 3) {
                    rightWheel.setVisibleItems(3);
                } else {
                    rightWheel.setVisibleItems(5);
                }
                rightWheel.setCurrentItem(0);
                rightWheel.invalidateWheel(true);
            } else {
                // A null result also lands here. getRightCurrentValue reports the placeholder as
                // null, and setCity falls back to the left row for it.
                districts = new ArrayList<>();
                // 没有下级区域时放入一个 id 为 -1 的占位项
                District rightValueTemp = new District(-1, "");
                districts.add(rightValueTemp);
                rightAdapter.setItems(districts);
                rightWheel.setCyclic(false);
                rightValue = districts.get(0);
                rightWheel.setVisibleItems(3);
                rightWheel.setCurrentItem(0);
                rightWheel.invalidateWheel(true);
            }
            // 返回一个新的集合，防止 districts 因为 .clear() 而引起的变更
            return new ArrayList<>(districts);
        }
        return null;
    }

    /**
     * 加载省市
     */
    private List<District> loadProvinces() {
        // Fetches the rows for cityCode and installs a fresh left adapter on every call, even for
        // null. It returns a copy of the rows, or null when there are none; in that case leftValue
        // keeps its previous value.
        provinces = dataProvider.getDistricts(cityCode, ifAllCity);
        leftAdapter = new LeftDistrictAdapter(getContext(), provinces);
        leftWheel.setViewAdapter(leftAdapter);
        if (provinces != null
                && provinces.size() > 0) {
            leftValue = provinces.get(0);
            leftWheel.setCurrentItem(0, true);
            leftWheel.invalidateWheel(true);
            return new ArrayList<>(provinces);
        }
        return null;
    }

    // 省适配器
    private class LeftDistrictAdapter extends ListWheelAdapter2<District> {
        public LeftDistrictAdapter(Context context, List<District> items) {
            super(context, items);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items != null ? items.get(index).getName() : null;
        }

        @Override
        protected void configureItemView(int height, TextView view) {
            view.setGravity(Gravity.CENTER);
            view.setLines(1);
            view.setIncludeFontPadding(false);
            // The adapter's currentItem is compared with leftValue by reference, so only the
            // selected row gets currentTextColor and currentTextSize.
            if (currentItem == leftValue) {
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
    }

    // 市适配器
    private class RightDistrictAdapter extends ListWheelAdapter2<District> {
        public RightDistrictAdapter(Context context, List<District> items) {
            super(context, items);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items != null ? items.get(index).getName() : null;
        }

        @Override
        protected void configureItemView(int height, TextView view) {
            view.setGravity(Gravity.CENTER);
            view.setLines(1);
            view.setIncludeFontPadding(false);
            // Same styling rule as the left adapter, with rightValue as the selected row.
            if (currentItem == rightValue) {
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
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * The style setters only store the value; rows use it when they are next configured, for
     * example after a wheel moves.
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
     * 设置当前所在城市的城市ID，并重新加载左右两列
     */
    public void setCurrentCity(int cId) {
        // Passes no listener, so the reload happens without a callback.
        setCity(cId, null);
    }

    /**
     * 设置当前所在城市的城市ID，并重新加载左右两列；ID 不在 (1000, 10000) 内时不做处理
     *
     * @param cId:城市ID
     * @param cityPickedListener：当左右两边值得到显示初始化后，调用该监听器
     */
    public void setCity(int cId, OnCityPickedListener cityPickedListener) {
        // Both bounds are exclusive. 4403 is accepted, while 1000 or a six-digit code such as
        // 440300 is ignored, with no reload and no callback.
        if (cId > 1000 && cId < 10000) {
            this.cityCode = cId;
            // The left column loads first, because loadDistricts(0) reads the provinces list that
            // loadProvinces has just replaced.
            List<District> leftTemp = loadProvinces();// 加载省市
            List<District> rightTemp = loadDistricts(0);// 加载区域
            // 任一列没有数据时回调 null
            // 否则回调右侧首项（其 id 无效时为左侧首项）对应的地区集合
            if (cityPickedListener != null) {
                if (leftTemp == null || rightTemp == null) {
                    cityPickedListener.onPicked(null);
                } else {
                    District leftLeft = leftTemp.get(0);
                    District rightRight = rightTemp.get(0);
                    if (rightRight.getId() > 0) {
                        cityPickedListener.onPicked(ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(rightRight.getId()));
                    } else {
                        cityPickedListener.onPicked(ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(leftLeft.getId()));
                    }
                }
            }
        }
    }

    /**
     * 左边当前选中的值
     */
    public District getLeftCurrentValue() {
        // Null until a load has produced at least one row.
        return leftValue;
    }

    /**
     * 右边当前选中的值，为占位项（id 为 -1）时返回 null
     */
    public District getRightCurrentValue() {
        if (rightValue != null
                && rightValue.getId() == -1) {
            return null;
        }
        return rightValue;
    }

    /**
     * 设置是否有全部城市的选项
     *
     * @param ifAll：是否加入全部城市的选项
     */
    public void setIfAllCity(boolean ifAll) {
        // Only stored; it takes effect on the next loadProvinces, which runs on the next setCity
        // call.
        this.ifAllCity = ifAll;
    }

    /**
     * 设置是否有全部区域的选项
     *
     * @param ifAll：是否加入"全部"选项
     */
    public void setIfAllArea(boolean ifAll) {
        // Only stored; the next loadDistricts uses it, which runs on setCity or when the left
        // wheel moves.
        this.ifAllArea = ifAll;
    }

    // 选取城市监听器
    public interface OnCityPickedListener {

        /**
         * 当左右两边值得到显示初始化后，调用该方法
         */
        void onPicked(DistrictCollections data);
    }
}
