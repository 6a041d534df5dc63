/*
 * Screen for choosing several districts of one city. onCreateViewIfNull inflates the picker and
 * points it at cityId, falling back to the current city from the city manager, and the title bar
 * gets confirm and cancel buttons. Confirm returns the picked districts to the calling activity
 * and finishes it, while cancel only finishes.
 */
package com.xw.common.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.base.component.district.District;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.view.ViewConfig;
import com.xw.common.R;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.picker.AreaDistrictMultiPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 行政区县多选
 */
public class AreaDistrictMuitlSelectFragment extends BaseFragment {

    private View contentView;

    private TitleBar2 titleBar;

    private AreaDistrictMultiPicker districtPicker;// 行政区县

    /**
     * A value of 0 or below means unset and is replaced by the current city in setDefaultCity.
     */
    private int cityId;// 城市ID

    @Override
    public View onCreateViewIfNull(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(
                R.layout.xw_frag_area_district_multi_select, null);
        districtPicker = (AreaDistrictMultiPicker) contentView.findViewById(R.id.xw_district_picker);

        setDefaultCity();

        initViews();
        initListeners();

        return contentView;
    }

    /**
     * 设置默认城市，如果cityId未设置，先取当前城市
     */
    private void setDefaultCity() {
        // For example, a cityId of 0 becomes the current city's id before it is passed to
        // setCurrentCity.
        if (cityId <= 0) {
            cityId = ComponentFactory.getInstance().getCityManager().getCurrentCityId();
        }
        districtPicker.setCurrentCity(cityId);
    }

    private void initViews() {
    }

    private void initListeners() {
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(R.string.xw_area_select);

        titleBar.rightButton.text = getString(R.string.xw_dialog_confirm);
        titleBar.leftButton.text = getString(R.string.xw_dialog_cancel);
        titleBar.leftButton.iconResId = 0;
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int buttonWhich) {
        boolean result = true;
        if (buttonWhich == TitleBarButton.RIGHT) {// 确认按钮
            List<District> districts = districtPicker.getSelectedItems();
            // An empty or null selection keeps the screen open with a hint toast and returns
            // false. Otherwise the list is copied into an ArrayList, because
            // putParcelableArrayListExtra requires one, and sent under key_data with RESULT_OK.
            if (districts != null && districts.size() > 0) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("key_data", new ArrayList<District>(districts));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
            else {
                ViewConfig.getInstance().showToast(R.string.xw_area_select_hint);
                result = false;
            }
        }
        else if (buttonWhich == TitleBarButton.LEFT_BUTTON) {// 取消按钮
            getActivity().finish();
        }
        else {
            // Any other button goes to BaseFragment's handling, and its result is returned
            // unchanged.
            result = super.onTitleBarNavigationButtonClick(v, buttonWhich);
        }
        return result;
    }

}
