/*
 * Lets the merchant set the reservation commission percentage on a ruler and submit it. Depending
 * on the type passed in, the submit either opens the reservation service with a recommendation
 * code or updates the existing rate. The type, percentage and earned amount come from the activity
 * bundle and survive recreation through saved state. In update mode the explanatory list and code
 * field start hidden and the earned amount is shown. Confirm shows a loading dialog and calls
 * ServiceController; the registered success callbacks set an activity result and finish, while
 * failures hide the dialog and toast the error. An arrow toggles the explanatory list with a
 * rotation and a vertical scale animation.
 */
package com.xw.merchant.view.service.reservation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.PluginType;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.CommissionRulerView;
import com.xw.common.widget.CustomListView;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.NoScrollListView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.fwcore.model.TryServiceResult;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/**
 * 预定设置抽比
 */
public class ReservationSetCommissionFragment extends BaseViewFragment implements View.OnClickListener {
    
    /**
     * 列表
     */
    private NoScrollListView listView;
    /**
     * 百分比注释
     */
    private TextView illustrationText;
    /**
     * 推荐码
     */
    private LeftLabelEditText recommendationCodeEdit;
    /**
     * 确认按钮
     */
    private TextView confirmButton;
    /**
     * 展示详细注释按钮布局
     */
    private LinearLayout detailArrowLayout;
    /**
     * 详细注释箭头
     */
    private ImageView arrowIcon;
    /**
     * 标识
     */
    private String type;
    /**
     * 抽成比例
     */
    private int commissionPercentage;
    /**
     * 所赚金额
     */
    private long amount;
    /**
     * 界面上下文
     */
    private FragmentActivity activity;
    /**
     * 所赚提成布局
     */
    private RelativeLayout allotLayout;
    /**
     * 所赚金额显示框
     */
    private TextView amountText;
    /**
     * 百分比拖动条
     */
    private CommissionRulerView rulerView;
    
    /**
     * Start and end angles for the next arrow rotation. Each toggle shifts both by 180, so the
     * arrow keeps turning the same way.
     */
    private float[] rotationAngles = { 0f, 180f };
    /**
     * Whether the explanatory list counts as shown. It starts true, and update mode sets it to
     * false.
     */
    private boolean expanded = true;
    
    @Override
    protected void onRegisterControllerActions() {
        // Responses to these three actions arrive in the two update callbacks below.
        registerControllerAction(ServiceController.getInstance(), ActionCode.Service_OpenReservation, ActionCode.Service_UpdateReservationRate,
                ActionCode.Service_GeneralTry);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action,
            ActionType actionType, ResponseData successData,
            Bundle loadingMoreData) {
        // A general trial result carries the new service id. That id is used to open the
        // reservation plugin before the activity reports RESERVATION_OPENED and closes.
        if (ActionCode.Service_GeneralTry.matches(actionType)) {
            hideLoadingDialog();
            TryServiceResult service = (TryServiceResult) successData;
            ServiceController.getInstance().openPlugin(activity, PluginType.Reservation, service.getServiceId());
            showToast(R.string.xwm_set_reservation_commission_success);
            getActivity().setResult(RequestCode.RESERVATION_OPENED);
            getActivity().finish();
        } else if (ActionCode.Service_UpdateReservationRate.matches(actionType)) {
            hideLoadingDialog();
            showToast(R.string.xwm_set_reservation_commission_success);
            // RESERVATION_RATE_UPDATED tells the launching screen that the rate changed.
            getActivity().setResult(RequestCode.RESERVATION_RATE_UPDATED);
            getActivity().finish();
        }
        
    }

    @Override
    public void updateViewWithFailData(ControllerAction action,
            ActionType actionType, ErrorInfo errorInfo,
            Bundle loadingMoreDataFailed) {
        // Each failure hides the loading dialog shown by confirm and toasts the error. The page
        // stays open so the user can submit again.
        if (ActionCode.Service_OpenReservation.matches(actionType)) {
            hideLoadingDialog();
            showToast(errorInfo);
        } else if (ActionCode.Service_UpdateReservationRate.matches(actionType)) {
            hideLoadingDialog();
            showToast(errorInfo);
        } else if (ActionCode.Service_GeneralTry.matches(actionType)) {
            hideLoadingDialog();
            showToast(errorInfo);
        }
    }
    
    @Override
    public void onViewCreatedComplete(View contentView,
            Bundle savedInstanceState, Object titleBar) {
        showNormalView();
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(getString(R.string.xwm_set_reservation_commission));
        return titleBar;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so the ruler position and the shown amount survive recreation.
        outState.putString(BundleKeys.COMMISSION_TYPE, type);
        outState.putInt(BundleKeys.COMMISSION_PERCENTAGE, commissionPercentage);
        outState.putLong(BundleKeys.COMMISSION_AMOUNT, amount);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle bundle = getActivityParamBundle();
        if (null != bundle) {
            type = bundle.getString(BundleKeys.COMMISSION_TYPE);
            commissionPercentage = bundle.getInt(BundleKeys.COMMISSION_PERCENTAGE);
            amount = bundle.getLong(BundleKeys.COMMISSION_AMOUNT);
        }
        
        // Saved state is read after the activity bundle, so restored values override the launch
        // values.
        if (null != savedInstanceState) {
            type = savedInstanceState.getString(BundleKeys.COMMISSION_TYPE);
            commissionPercentage = savedInstanceState.getInt(BundleKeys.COMMISSION_PERCENTAGE);
            amount = savedInstanceState.getLong(BundleKeys.COMMISSION_AMOUNT);
        }
    }
    
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_reservation_set_commission, null);
        // Kept for openPlugin in the success callback.
        activity = getActivity();
        
        initViews(view);
        initList();
        bindListeners();
        
        return view;
    }
    
    /**
     * 初始化视图控件
     */
    private void initViews(View view) {
        listView = (NoScrollListView) view.findViewById(R.id.listview);
        illustrationText = (TextView) view.findViewById(R.id.tv_percentage_illustration);
        recommendationCodeEdit = (LeftLabelEditText) view.findViewById(R.id.llet_recommendation_code);
        allotLayout = (RelativeLayout) view.findViewById(R.id.ll_allot_commission);
        recommendationCodeEdit.setSeparateLineVisibility(false);
        confirmButton = (TextView) view.findViewById(R.id.tv_confirm);
        detailArrowLayout = (LinearLayout) view.findViewById(R.id.ll_show_detail_illustration_arrow);
        arrowIcon = (ImageView) view.findViewById(R.id.iv_arrow);
        amountText = (TextView) view.findViewById(R.id.tv_commission_amout);
        rulerView = (CommissionRulerView) view.findViewById(R.id.crv_commission_percentage);
        
        // Update mode hides the list and code field, marks the list collapsed with a down arrow,
        // and shows the earned amount.
        if (BundleKeys.COMMISSION_TYPE_UPDATE.equals(type)) {
            listView.setVisibility(View.GONE);
            arrowIcon.setImageResource(R.drawable.xwm_reservation_spread_arrow_down);
            expanded = false;
            recommendationCodeEdit.setVisibility(View.GONE);
            allotLayout.setVisibility(View.VISIBLE);
            // The stored amount is divided by 100 before formatting, so 12345 becomes 123.45.
            // Dividing by 100 always terminates, so divide without a scale cannot throw here.
            amountText.setText(MoneyFormatter.format(new BigDecimal(amount).divide(new BigDecimal(100))));
        }
        
        // Starts the ruler at the incoming or restored percentage.
        rulerView.setCommissionPercentage(commissionPercentage);
    }
    
    /**
     * 注释列表初始化
     */
    private void initList() {
        String[] commissionOptions = getResources().getStringArray(R.array.xwm_reservation_set_commission);
        CommissionOptionAdapter listAdapter = new CommissionOptionAdapter(getActivity(), Arrays.asList(commissionOptions));
        listView.setAdapter(listAdapter);
    }
    
    /**
     * 绑定视图控件的监听器
     */
    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        detailArrowLayout.setOnClickListener(this);
        
        rulerView.setOnCommissionChangeListener(new CommissionRulerView.OnCommissionChangeListener() {
            
            @Override
            public void onCommissionChanged(int value) {
                // Stored in the field that confirm sends and onSaveInstanceState saves.
                commissionPercentage = value;
                // At 0 the note warns that consumers cannot book, at 10 it reads standard, and any
                // other value clears it.
                if (value == 0) {
                    illustrationText.setText("设置为0%时，消费者无法预定，店铺仍可分享");
                } else if (value == 10) {
                    illustrationText.setText("标准");
                } else {
                    illustrationText.setText("");
                }
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        if (v == detailArrowLayout) {
            // 详细注释箭头
            if (listView.getVisibility() == View.GONE) {
                listView.setVisibility(View.VISIBLE);
            }
            animateArrow(100);
        } else if (v == confirmButton) {
            // 设置抽比确认按钮
            showLoadingDialog();
            // The type picks the request, and the response returns through the registered actions.
            if (BundleKeys.COMMISSION_TYPE_UPDATE.equals(type)) {
                ServiceController.getInstance().updateReservationRate(commissionPercentage);
            } else if (BundleKeys.COMMISSION_TYPE_OPEN.equals(type)) {
                ServiceController.getInstance().openReservation(commissionPercentage, recommendationCodeEdit.getContent());
            }
        }
    }
    
    /**
     * 点击注释按钮，旋转箭头+展开收起注释列表
     */
    private void animateArrow(int duration) {
        // 旋转箭头
        expanded = !expanded;
        
        // The first toggle rotates from 0 to 180, the next from 180 to 360, then from 360 to 540.
        ObjectAnimator arrowAnim = ObjectAnimator.ofFloat(arrowIcon, "rotation", new float[] { rotationAngles[0], rotationAngles[1] });
        arrowAnim.setDuration(duration);
        arrowAnim.start();
        rotationAngles[0] = rotationAngles[1];
        rotationAngles[1] += 180f;
        
        // 注释列表
        if (expanded) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(listView, "scaleY", new float[] { 0.0f, 1.0f });
            // The pivot sits at the top edge, so the list grows and shrinks from its upper edge.
            listView.setPivotY(0);
            listView.invalidate();
            anim.setDuration(duration);
            anim.start();

        } else {
            ObjectAnimator anim = ObjectAnimator.ofFloat(listView, "scaleY", new float[] { 1.0f, 0.0f });
            listView.setPivotY(0);
            listView.invalidate();
            anim.setDuration(duration);
            anim.start();

        }
    }
    
    private class CommissionOptionAdapter extends CustomListView.ListAdapter2<String> {

        public CommissionOptionAdapter(Context context, List<String> listContent) {
            super(context, listContent, R.layout.xwm_layout_left_gray_point_text_item);
        }

        @Override
        public void bindView(ViewHolder vh, String option) {
            // Tags the row view with its text under xw_data_item and sets the visible label.
            vh.getConvertView().setTag(R.id.xw_data_item, option);
            vh.setText(R.id.item_text, option);
        }
    }
}
