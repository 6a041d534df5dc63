/*
 * Lets the merchant switch on a scheduled on-sale date and a scheduled off-sale date for a
 * commodity, and returns the chosen dates to the calling activity. Each switch shows or hides its
 * own date row through onCheckedChanged. Each row has its own DatePickerDialog, which starts at
 * today and shows a hint on confirm when the picked date compares with today as 1. Dates passed in
 * under on_sale_time and not_on_sale_time preload the pickers and turn their switches on. Closing
 * from the title bar is the only path that writes a result: submitResult packs the checked dates
 * as DateTimeBean extras.
 */
package com.xw.merchant.view.shop.commodity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.bean.DateTimeBean;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.SwitchItemView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.common.widget.dialog.DatePickerDialog;

import java.util.Calendar;

/**
 * 商品 提交 规格价格 编辑 定时上下架
 */

public class EditOnSaleTaskFragment extends BaseViewFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Switch row for the scheduled on-sale date; its checked state decides whether submitResult
     * adds an on_sale_time extra.
     */
    @ViewInject(R.id.xwm_siv_on_sale)
    private SwitchItemView onSaleSwitch;//定时上架

    /**
     * Row showing the on-sale date; the on-sale picker is built on it, and it is visible only
     * while onSaleSwitch is checked.
     */
    @ViewInject(R.id.xwm_lltv_on_sale_time)
    private LeftLabelTextView onSaleTimeView;//定时上架时间选择

    @ViewInject(R.id.xwm_siv_not_on_sale)
    private SwitchItemView notOnSaleSwitch;//定时下架

    @ViewInject(R.id.xwm_lltv_not_on_sale_time)
    private LeftLabelTextView notOnSaleTimeView;//定时下架时间选择

    private FragmentActivity activity;

    /**
     * Built in initViews on onSaleTimeView; its getYear, getMonth and getDay strings are read both
     * when validating and when building the result.
     */
    private DatePickerDialog onSaleDatePicker;//定时上架日期选择器

    private DatePickerDialog notOnSaleDatePicker;//定时下架日期选择器

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        // The close icon stands in for the usual back action, and onTitleBarNavigationButtonClick
        // treats it as save-and-exit.
        titleBar.leftButton.iconResId = R.drawable.xwm_ic_close;
        titleBar.setTitle(R.string.xwm_commodity_task);
        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int position) {
        // Closing saves: submitResult either finishes with RESULT_OK or stays on screen after a
        // toast, and returning true keeps the base class from also handling the close.
        if (position == TitleBarButton.ID_CLOSE) {
            submitResult();
            return true;
        } else {
            return super.onTitleBarNavigationButtonClick(v, position);
        }
    }


    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_commodity_edit_on_sale_task, null);
        // 解析界面View
        initViews(contentView);
        // Listeners are bound before initData, so the checked-change callback is already in place
        // when initData checks a switch for a preloaded date.
        bindListeners();
        initData();

        return contentView;
    }

    private void initViews(View contentView) {
        ViewUtils.inject(this, contentView);
        this.activity = getActivity();

        onSaleSwitch.getSwitchButton().setButtonDrawable(getResources().getDrawable(R.drawable.xw_sl_check_selector_green));
        notOnSaleSwitch.getSwitchButton().setButtonDrawable(getResources().getDrawable(R.drawable.xw_sl_check_selector_green));

        //定时上架日期选择器初始化
        onSaleDatePicker = new DatePickerDialog(activity, onSaleTimeView);
        // Calendar months run 0 to 11, so one is added; in March the picker gets the year, "3" and
        // today's day as strings. Both pickers read this one instance, so both start on today.
        Calendar ca = Calendar.getInstance();
        onSaleDatePicker.setDate("" + ca.get(Calendar.YEAR), "" + (ca.get(Calendar.MONTH) + 1),
                "" + ca.get(Calendar.DAY_OF_MONTH));
        onSaleDatePicker.setCallback(onSaleDateListener);

        //定时下架日期选择器初始化
        notOnSaleDatePicker = new DatePickerDialog(activity, notOnSaleTimeView);
        notOnSaleDatePicker.setDate("" + ca.get(Calendar.YEAR), "" + (ca.get(Calendar.MONTH) + 1),
                "" + ca.get(Calendar.DAY_OF_MONTH));
        notOnSaleDatePicker.setCallback(notOnSaleDateListener);
    }

    private DatePickerDialog.DatePickerCallback onSaleDateListener = new DatePickerDialog.DatePickerCallback() {
        // On confirm, the picker's parts are joined with dashes and no zero padding. When the
        // comparison with today returns 1, only a toast is shown: the picked date stays in the
        // picker and submitResult still returns it.
        @Override
        public void onConfirm() {
            //校验所选日期
            if (MoneyFormatter.compareWithToday(onSaleDatePicker.getYear() + "-" + onSaleDatePicker.getMonth() + "-" + onSaleDatePicker.getDay()) == 1) {
                showToast(R.string.xwm_commodity_specification_on_sale_hint);
            }
        }

        @Override
        public void onCancel() {

        }
    };


    private DatePickerDialog.DatePickerCallback notOnSaleDateListener = new DatePickerDialog.DatePickerCallback() {
        // Same check for the off-sale picker, with its own hint; confirming never clears the
        // switch or the picked date.
        @Override
        public void onConfirm() {
            //校验所选日期
            if (MoneyFormatter.compareWithToday(notOnSaleDatePicker.getYear() + "-" + notOnSaleDatePicker.getMonth() + "-" + notOnSaleDatePicker.getDay()) == 1) {
                showToast(R.string.xwm_commodity_specification_not_on_sale_hint);
            }
        }

        @Override
        public void onCancel() {

        }
    };


    private void initData() {
        Intent intent = getActivityIntent();
        if (null != intent) {
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (null != bundle) {
                // Each date is optional; a missing key leaves that picker on today and its switch
                // off.
                DateTimeBean onSaleTime = (DateTimeBean) bundle.getParcelable("on_sale_time");
                DateTimeBean notOnSaleTime = (DateTimeBean) bundle.getParcelable("not_on_sale_time");
                if (null != onSaleTime) {
                    onSaleDatePicker.setDate(onSaleTime.getYear(), onSaleTime.getMonth(), onSaleTime.getDay());
                    // Checking the switch goes through onCheckedChanged, which reveals the on-sale
                    // time row.
                    onSaleSwitch.getSwitchButton().setChecked(true);
                }
                if (null != notOnSaleTime) {
                    notOnSaleDatePicker.setDate(notOnSaleTime.getYear(), notOnSaleTime.getMonth(), notOnSaleTime.getDay());
                    notOnSaleSwitch.getSwitchButton().setChecked(true);
                }
            }
        }
    }

    private void bindListeners() {
        // Clears any click handler on the row itself, so only checked changes of the switch are
        // handled here.
        onSaleSwitch.setOnClickListener(null);
        onSaleSwitch.setOnCheckedChangeListener(this);


        notOnSaleSwitch.setOnClickListener(null);
        notOnSaleSwitch.setOnCheckedChangeListener(this);

    }


    //返回定时上下架时间
    private void submitResult() {
        Intent intentData = new Intent();
        // A checked switch whose picker has no year aborts the whole submit: the screen stays open
        // and neither date is returned.
        if (onSaleSwitch.getSwitchButton().isChecked()) {
            if (TextUtils.isEmpty(onSaleDatePicker.getYear())) {
                showToast(R.string.xwm_commodity_specification_not_on_sale_hint);
                return;
            }
            // An unchecked switch adds nothing, so the on_sale_time key is absent from the result.
            intentData.putExtra("on_sale_time", new DateTimeBean(onSaleDatePicker.getYear(), onSaleDatePicker.getMonth(), onSaleDatePicker.getDay()));
        }
        if (notOnSaleSwitch.getSwitchButton().isChecked()) {
            if (TextUtils.isEmpty(notOnSaleDatePicker.getYear())) {
                showToast(R.string.xwm_commodity_specification_not_on_sale_hint);
                return;
            }
            intentData.putExtra("not_on_sale_time", new DateTimeBean(notOnSaleDatePicker.getYear(), notOnSaleDatePicker.getMonth(), notOnSaleDatePicker.getDay()));
        }
        // activity was captured in initViews, which runs while the content view is created and
        // before a close click can arrive.
        activity.setResult(Activity.RESULT_OK, intentData);
        finishActivity();
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object initData) {
        showNormalView();
    }

    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(ShopController.getInstance(), ActionCode.Shop_GetCommodity);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle successBackBundle) {

    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error, Bundle failBackBundle) {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Both switches report to this one listener, so the source button decides which time row
        // to show or hide; GONE also frees the row's space.
        if (compoundButton == onSaleSwitch.getSwitchButton()) {
            onSaleTimeView.setVisibility(b ? View.VISIBLE : View.GONE);
        } else if (compoundButton == notOnSaleSwitch.getSwitchButton()) {
            notOnSaleTimeView.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

}
