/*
 * Shows one brand's detail page and lets the user act on it according to an entry type read at
 * creation. onViewCreatedComplete asks BrandController for the detail by brandId. The controllers
 * answer through updateViewWithSuccessData or updateViewWithFailData, which branch on the action
 * code. The detail response is drawn by setBrandDetail, which may in turn request a hotline number
 * whose answer replaces the shown phone. The favourite state lives in collectData (non-null is
 * treated as collected) and is shared by the click handler, the scroll-driven icon choice and the
 * login-return path. Scrolling fades the custom title bar from transparent to opaque over the
 * first 100 dp.
 */
package com.xw.merchant.view.brand;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.image.listener.ImageLoadListener;
import com.xw.base.util.Logger;
import com.xw.base.util.ViewUtil;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.CooperationMode;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.util.ActivityStyler;
import com.xw.common.util.ShareHelper;
import com.xw.common.widget.CallPhoneButton;
import com.xw.common.widget.DialogItem;
import com.xw.common.widget.ExpandableTextView;
import com.xw.common.widget.MessageToast;
import com.xw.common.widget.dialog.ActionSheetDialog;
import com.xw.common.widget.dialog.ActionSheetListener;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.dialog.InputDialog;
import com.xw.common.widget.indicator.BlurUtil;
import com.xw.common.widget.round.RoundRelativeLayout;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.ApplyController;
import com.xw.merchant.controller.BrandController;
import com.xw.merchant.controller.CollectController;
import com.xw.merchant.controller.LeagueController;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.controller.MerchantsDynamicController;
import com.xw.merchant.protocolbean.league.LeagueListRequest;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.brand.BrandDetailViewData;
import com.xw.merchant.viewdata.collect.CollectData;
import com.xw.merchant.widget.ObservableScrollView;
import com.xw.merchant.widget.flowlayout.FlowLayout;
import com.xw.share.ShareListener;
import com.xw.share.ShareManager;
import com.xw.share.ShareParameter;
import com.xw.share.platform.SharePlatform;

import java.util.ArrayList;
import java.util.List;
import com.xw.fwcore.model.StringData;

/**
 * The fragment is its own click and scroll listener, so onClick switches on view ids and
 * onScrollChanged3 restyles the title bar on every scroll step.
 */
public class NationwideBrandDetailInfoFragment extends BaseViewFragment implements View.OnClickListener, ObservableScrollView.ScrollViewListener {

    @ViewInject(R.id.ll_info_manipulation)
    private LinearLayout manipulationLayout;                                    //整个操作的布局

    @ViewInject(R.id.ll_claim)
    private LinearLayout claimLayout;                                           //认领

    @ViewInject(R.id.tv_delete)
    private TextView deleteText;                                                //删除

    @ViewInject(R.id.llayout_brand_positioning)
    private LinearLayout positioningLayout;                                     //品牌定位布局

    @ViewInject(R.id.ex_tv_brand_positioning)
    private ExpandableTextView positioningText;

    @ViewInject(R.id.llayout_service_content)
    private LinearLayout serviceLayout;                                         //服务内容布局

    @ViewInject(R.id.ex_tv_service_content)
    private ExpandableTextView serviceText;

    @ViewInject(R.id.llayout_siting_requirement)
    private LinearLayout sitingLayout;                                          //选址要求布局

    @ViewInject(R.id.ex_tv_siting_requirement)
    private ExpandableTextView sitingText;

    /**
     * Number of pixels over which the title bar goes from fully transparent to fully opaque.
     * onCreateContentView sets it through dpToPx(100). It divides the scroll offset in
     * onScrollChanged3, so it must be set before the first scroll callback.
     */
    private int scrollThreshold;                                                //过度到指定颜色的滚动距离

    /**
     * Stays 0 when neither the launch bundle nor the saved state carries "id". Every controller
     * request in this fragment is keyed by it.
     */
    private int brandId;                                                        //品牌ID
    /**
     * Null until the detail request succeeds. The share, collect and dial paths check it before
     * use, and the hotline handler reads it without a check.
     */
    private BrandDetailViewData brandDetail;                                    //获取品牌详情返回对象

    /**
     * A non-null value is read as "already collected": clicking the collect button then cancels,
     * otherwise it collects. A Collect_Get failure clears it back to null.
     */
    private CollectData collectData;                                            // 收藏对象

    @ViewInject(R.id.line)
    private View divider;                                                        // 头部分割线

    @ViewInject(R.id.xwbase_TitleBarView_wholeArea)
    private LinearLayout titleBarContainer;                                        // 头部整个区域
    @ViewInject(R.id.xwbase_TitleBarView_left_btn)
    private ImageView leftButton;                                                // 左回返按钮
    @ViewInject(R.id.tv_bar_title)
    private TextView titleText;    											    // 标题文本
    @ViewInject(R.id.xwbase_TitleBarView_right_btn)
    private ImageView rightButton;                                                // 右按钮
    @ViewInject(R.id.iv_share)
    private ImageView shareButton;                                                // 右分享按钮
    @ViewInject(R.id.iv_collect)
    private ImageView collectButton;                                            // 收藏按钮

    @ViewInject(R.id.scrollView)
    private ObservableScrollView scrollView;

    @ViewInject(R.id.tv_title)
    private TextView brandTitle;                                                // 标题文本
    @ViewInject(R.id.tv_num_time)
    private TextView numTimeText;                                            // 编号和时间
    @ViewInject(R.id.flowLayout_mode)
    private FlowLayout modeFlowLayout;                                        // 合作模式
    @ViewInject(R.id.rr_authentication)
    private RoundRelativeLayout authenticationLayout;
    @ViewInject(R.id.ex_tv_describe)
    private ExpandableTextView describeText;

    @ViewInject(R.id.llayout_dynamic)
    private LinearLayout dynamicLayout;                                     // 品牌动态这一栏
    @ViewInject(R.id.tv_dynamic_num)
    private TextView dynamicNumText;                                        // 品牌动态的条数

    @ViewInject(R.id.tv_leave_message)
    private CallPhoneButton leaveMessageButton;                            // 留言按钮

    @ViewInject(R.id.iv_callphone)
    private CallPhoneButton callPhoneButton;

    @ViewInject(R.id.tv_name)
    private TextView nameText;

    @ViewInject(R.id.tv_phone)
    private TextView phoneText;

    @ViewInject(R.id.iv_logo)
    private ImageView logoImage;

    @ViewInject(R.id.iv_old)
    private ImageView oldImage;

    @ViewInject(R.id.iv_blur)
    private ImageView blurImage;

    @ViewInject(R.id.xwm_franchise_fee)
    private TextView franchiseFeeText;

    @ViewInject(R.id.tv_investment_amount)
    private TextView investmentText;

    @ViewInject(R.id.tv_area_range)
    private TextView areaRangeText;

    @ViewInject(R.id.llayout_bottom)
    private LinearLayout bottomLayout;                                             // 底部布局

    /**
     * Captured in initViews after injection and used as the context for the lazily built dialogs.
     */
    private FragmentActivity activity;
    /**
     * Both dialogs are created on first use by showDeleteDialog and showMoreDialog and then
     * reused, so callers must build before calling show().
     */
    private AlertDialog2 deleteDialog;
    private ActionSheetDialog moreDialog;

    /**
     * Set from the League_List total count. It picks which gotoLeaveMessage overload the
     * leave-message button uses.
     */
    private boolean hasLeagueList = false;               //联盟列表是否有数据
    /**
     * Becomes true after returning from the brand-update request. onBackPressed then reports
     * RESULT_UPDATE_BRAND to the calling activity.
     */
    private boolean needRefresh = false;

    /**
     * Value 1 gives the collect/leave-message layout and value 2 gives the layout with the more
     * menu. Any other value keeps only the defaults set at the top of applyModeVisibility.
     */
    private int activityType = 0;                                                 //源于不同的入口模式对应着不同的类型
    /**
     * Copied from the latest detail in setBrandDetail and passed to gotoBrandDynamic when the
     * dynamic row is clicked.
     */
    private String brandName = "";
    private String dynamicId = "";

    /**
     * Maps the action-sheet item tags built in showMoreDialog: 0 refreshes, 1 opens the update
     * form, and any other tag (2 here) asks to end the listing.
     */
    private ActionSheetListener moreMenuListener = new ActionSheetListener() {
        @Override
        public void onItemSelected(DialogInterface dialog, int which, long id, DialogItem item) {
            Integer tag = (Integer) item.tag;
            if (tag == 0) {//刷新信息
                MerchantsDynamicController.getInstance().refreshBrand(brandId);
            } else if (tag == 1) {//修改信息
                ApplyController.getInstance().gotoApply(NationwideBrandDetailInfoFragment.this, 0, "brand_update", brandId);
            } else {//结束招商
                // The dialog must be built before show(), because deleteDialog is null on first
                // use.
                showDeleteDialog();
                deleteDialog.show();
            }
        }
    };

    /**
     * 构建 “删除提示” 对话框
     */
    private void showDeleteDialog() {
        // Built once. The button listener reads the brandId field when the button is clicked, not
        // when the dialog is created.
        if (deleteDialog == null) {
            deleteDialog = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(activity);
            deleteDialog.setMessage("结束后信息将会删除,是否继续");
            deleteDialog.setButtons(getResources().getString(R.string.xwm_confirm), getResources().getString(R.string.xwm_cancel));
            deleteDialog.setButtonListener(new DialogButtonListener() {
                @Override
                public void onButtonClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // The Merchants_Delete success or failure branch hides this loading
                            // dialog again.
                            showLoadingDialog();
                            MerchantsDynamicController.getInstance().deleteMerchants(brandId);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            Logger.error("取消");
                            break;
                    }
                }
            });
        }
    }

    /**
     * 构建更多按钮操作菜单的Dialog
     */
    private void showMoreDialog() {
        if (moreDialog == null) {
            // The tags 0, 1 and 2 must stay in step with the branches of moreMenuListener.
            List<DialogItem> items = new ArrayList<DialogItem>();
            items.add(new DialogItem("刷新信息", 0));
            items.add(new DialogItem("修改信息", 1));
            items.add(new DialogItem("结束招商", 2));
            moreDialog = ComponentFactory.getInstance().getDialogFactory().createActionSheet(activity, items, 2);
            moreDialog.setOnItemSelectedListener(moreMenuListener);
        }
    }

    /**
     * 注册接口监听
     */
    @Override
    protected void onRegisterControllerActions() {
        // Each action code handled in the two update methods below is registered here with its
        // owning controller.
        super.registerControllerAction(BrandController.getInstance(), ActionCode.Nationwide_Brand_Detail,
                ActionCode.Brand_News_Dial, ActionCode.Brand_News_Send_Message, ActionCode.Brand_Get_Hotline);
        super.registerControllerAction(MerchantsDynamicController.getInstance(), ActionCode.Merchants_Delete, ActionCode.Merchants_Refresh, ActionCode.Merchants_Receive);
        super.registerControllerAction(LeagueController.getInstance(), ActionCode.League_List);
        super.registerControllerAction(CollectController.getInstance(), ActionCode.Collect_SetBrand, ActionCode.Collect_Cancel, ActionCode.Collect_Get);
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object controllerParams) {
        // Relies on brandId having been set in onCreate, which runs before the view is created. A
        // brandId of 0 is still sent as is.
        super.showNormalView();
        BrandController.getInstance().getNationwideBrandDetail(brandId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match those read in onCreate, so a recreated fragment reloads the same brand
        // in the same mode.
        outState.putInt("id", brandId);
        outState.putInt("activity_type", activityType);
    }

    /**
     * 在Bundle或Intent中获取品牌ID信息,如果都不存在,则使用默认品牌ID:0
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent activityIntent = getActivityIntent();
        // Missing keys make getInt return 0, so a bundle without "activity_type" falls into the
        // default layout.
        if (activityIntent != null) {
            Bundle bundle = activityIntent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (bundle != null) {
                brandId = bundle.getInt("id");
                activityType = bundle.getInt("activity_type");
            }
        }
        // Applied after the intent values so that saved state wins. For example, the intent gives
        // id 7 and the saved state gives id 9, and 9 is used.
        if (savedInstanceState != null) {
            brandId = savedInstanceState.getInt("id");
            activityType = savedInstanceState.getInt("activity_type");
        }

        // The fragment draws its own title bar from the layout. onResume hides the base bar again
        // each time the page returns.
        hideTitleBar();
    }

    /**
     * 获取数据成功
     */
    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData responseData, Bundle userData) {
        if (ActionCode.Nationwide_Brand_Detail.matches(actionType)) {//品牌详情
            hideLoadingDialog();
            super.showNormalView();
            // Stored before rendering because setBrandDetail and the hotline handler read the
            // field as well as the parameter.
            brandDetail = (BrandDetailViewData) responseData;
            setBrandDetail(brandDetail);
        } else if (ActionCode.Merchants_Delete.matches(actionType)) {// 删除品牌
            hideLoadingDialog();
            MessageToast.getInstance().show(getString(R.string.xwm_delete_success));
            // The result code tells the launching activity that the brand is gone before this
            // activity closes.
            getActivity().setResult(RequestCode.RESULT_DELETE_SUCCESS);
            finishActivity();
        } else if (ActionCode.Merchants_Refresh.matches(actionType)) {// 刷新品牌信息
            hideLoadingDialog();
            MessageToast.getInstance().show(getString(R.string.xwm_nationwide_brand_refresh_success));
            refreshView();
        } else if (ActionCode.Merchants_Receive.matches(actionType)) {// 品牌领取
            hideLoadingDialog();
            MessageToast.getInstance().show("认领成功");
            refreshView();
        } else if (ActionCode.League_List.matches(actionType)) {//联盟列表
            hideLoadingDialog();
            // The flag is true only for a positive total. For example, a total count of 0 gives
            // false, so leave-message uses the overload without user details.
            hasLeagueList = ((ListResponse) responseData).getTotalCount() <= 0 ? false : true;
        } else if (ActionCode.Collect_Get.matches(actionType)) {
            collectData = (CollectData) responseData;
            // Always shows the white variant, which is the icon used at the top of the page. A
            // later scroll past the threshold swaps in the dark variant.
            collectButton.setImageResource(R.drawable.xwm_ic_collect_add_white);
        } else if (ActionCode.Collect_SetBrand.matches(actionType)
                || ActionCode.Collect_Cancel.matches(actionType)) {
            hideLoadingDialog();
            // Re-queries the favourite state so collectData is updated by the following
            // Collect_Get response rather than set here.
            if (brandDetail != null)
                refreshCollectStatus(brandId);
            if (ActionCode.Collect_SetBrand.matches(actionType)) {
                showToast("收藏成功");
            } else {
                showToast("取消收藏成功");
            }
        } else if (ActionCode.Brand_Get_Hotline.matches(actionType)) {//获取品牌热线
            hideLoadingDialog();
            // The hotline overrides the contact phone shown by setBrandDetail. This request is
            // only issued from setBrandDetail, after brandDetail is set.
            StringData hotline = (StringData) responseData;
            phoneText.setText(hotline.getValue());
            callPhoneButton.setContactPhone(TextUtils.isEmpty(brandDetail.getContactName()) ? "" : brandDetail.getContactName(), hotline.getValue());
            // A number containing "**" is treated as masked: the call button is made unclickable
            // and shows the disabled icon. For example, "400****123" is disabled and "4001234567"
            // is callable.
            if (hotline.getValue().contains("**")) {
                callPhoneButton.setClickable(false);
                callPhoneButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xwm_ic_phone_info_not, 0, 0, 0);
            } else {
                callPhoneButton.setClickable(true);
                callPhoneButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xwm_ic_phone_info, 0, 0, 0);
            }
        }
    }

    /**
     * 获取数据失败
     */
    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle userData) {
        if (ActionCode.Nationwide_Brand_Detail.matches(actionType)) {//品牌详情
            hideLoadingDialog();
            // A failed detail request still leaves the normal view visible, with the error message
            // shown as a toast.
            MessageToast.getInstance().show(errorInfo.getMessage());
            super.showNormalView();
        } else if (ActionCode.Merchants_Delete.matches(actionType)) {// 删除品牌
            hideLoadingDialog();
            MessageToast.getInstance().show(errorInfo.getMessage());
            showNormalView();
        } else if (ActionCode.Merchants_Refresh.matches(actionType)) {// 刷新品牌信息
            hideLoadingDialog();
            MessageToast.getInstance().show(errorInfo.getMessage());
            showNormalView();
        } else if (ActionCode.Merchants_Receive.matches(actionType)) {// 品牌领取
            hideLoadingDialog();
            MessageToast.getInstance().show(errorInfo.getMessage());
            showNormalView();
        } else if (ActionCode.League_List.matches(actionType)) {//联盟列表
            hideLoadingDialog();
            MessageToast.getInstance().show(errorInfo.getMessage());
        } else if (ActionCode.Collect_SetBrand.matches(actionType)
                || ActionCode.Collect_Cancel.matches(actionType)) {
            showToast(errorInfo);
            super.showNormalView();
        } else if (ActionCode.Collect_Get.matches(actionType)) {
            // A failed state query is treated as "not collected", so the next click collects
            // again.
            collectData = null;
            collectButton.setImageResource(R.drawable.xwm_ic_collect_cancel_white);
        } else if (ActionCode.Brand_Get_Hotline.matches(actionType)) {//获取品牌热线
            showToast(errorInfo);
            super.showNormalView();
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be injected first because bindListeners and initScrollThreshold use the
        // injected fields. initViews also fires the mode-dependent league and favourite requests
        // before the view is returned.
        View view = inflater.inflate(R.layout.xwm_frag_nationwide_brand_detail, null);
        initViews(view);
        bindListeners();
        initScrollThreshold();
        return view;
    }

    /**
     * 初始化控件对象
     */
    private void initViews(View parentView) {
        // Fills every @ViewInject field from parentView. No field may be used before this call.
        ViewUtils.inject(this, parentView);
        activity = getActivity();

        styleExpandableText(describeText);
        styleExpandableText(positioningText);
        styleExpandableText(serviceText);
        styleExpandableText(sitingText);

        ActivityStyler.setStatusBarColor(getActivity(), R.color.xw_transparent);
        // The transparent status bar lets the header draw beneath it, and the top layout is
        // adjusted to the status-bar height.
        ViewUtil.adaptStatusBar(getActivity(), manipulationLayout);
        // Needs activityType, which onCreate has already set by the time the content view is
        // created.
        applyModeVisibility();
    }

    /**
     * Gives the four expandable text blocks one style: collapsed to 5 lines, 16 sp body text, and
     * a transparent blue (0,145,222) toggle button.
     */
    private void styleExpandableText(ExpandableTextView textView){
        textView.setCollapseMaxLine(5);
        textView.getContentTextView().setTextColor(getResources().getColor(R.color.xw_color_gray3));
        textView.getContentTextView().setTextSize(16);
        textView.getContentTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textView.getChangeButton().setTextColor(Color.rgb(0, 145, 222));
        textView.getChangeButton().setTextSize(16);
        textView.getChangeButton().setBackgroundColor(getResources().getColor(R.color.xw_transparent));
        textView.setExpandString(R.string.xw_expand_all);
        textView.setShouldCollapse(true);
    }

    /**
     * 为按钮绑定点击事件
     */
    private void bindListeners() {
        leaveMessageButton.setOnClickListener(this);
        dynamicLayout.setOnClickListener(this);
        scrollView.setScrollViewListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        leaveMessageButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.xwm_ic_message_info, 0, 0);
        dynamicNumText.setOnClickListener(this);
        callPhoneButton.setCallPhoneListener(new CallPhoneButton.CallPhoneListener() {//拨号监听
            @Override
            public void onCall(CallPhoneButton callPhoneButton, String title, String phoneNum) {
                // A dial is recorded only once the detail has loaded. onConfirm does nothing.
                if (brandDetail != null)
                    BrandController.getInstance().recordDial(brandId);
            }

            @Override
            public void onConfirm(CallPhoneButton callPhoneButton, String title, String phoneNum) {

            }
        });
        claimLayout.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // For the SMS platform only, the outgoing content is replaced by a fixed text plus the
        // brand share URL built from brandDetail's id. Within this fragment sharing starts only
        // from the share-button branch, which checks brandDetail first.
        ShareManager.getInstance().setShareListener(new ShareListener() {
            @Override
            public void onShare(SharePlatform sharePlatform, ShareParameter parameter) {
                if (sharePlatform.name().equals(SharePlatform.Sms.name())) {
                    StringBuffer stringBuffer = new StringBuffer();
                    String url = AppConfig.getBrandShareUrl(brandDetail.getId());
                    stringBuffer.append("【店汇通】百万开店老板的选择，招商加盟首选，给您分享一个招商信息，详见").append(url);
                    parameter.content = stringBuffer.toString();
                }
            }
        });
    }

    /**
     * 赋值滚动阈值
     */
    private void initScrollThreshold() {
        // For example, at a display density of 3.0 this gives 300 px, so the bar is fully opaque
        // after 300 px of scrolling.
        scrollThreshold = dpToPx(100);
    }

    /**
     * 控制在不同模式下的布局显示
     */
    private void applyModeVisibility() {
        // These are the defaults for every entry type: the manipulation bar is hidden and sharing
        // is shown.
        manipulationLayout.setVisibility(View.GONE);
        shareButton.setVisibility(View.VISIBLE);
        if (activityType == 1) {
            bottomLayout.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
            collectButton.setVisibility(View.VISIBLE);
            leaveMessageButton.setVisibility(View.VISIBLE);
            // The user id is read whether or not the user is logged in, but the league list is
            // fetched only for a logged-in account. refreshCollectStatus repeats its own login
            // check.
            LeagueListRequest leagueListRequest = new LeagueListRequest();
            leagueListRequest.setUserId(AccountController.getInstance().getCurrentAccount().getUserId());
            if (AccountController.getInstance().getCurrentAccount().isLogin()) {
                LeagueController.getInstance().getLeagueList(leagueListRequest.getUserId());
            }
            refreshCollectStatus(brandId);
        } else if (activityType == 2) {
            // The owner-style mode uses the more menu in place of the bottom bar, the collect
            // button and the leave-message button.
            bottomLayout.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            collectButton.setVisibility(View.GONE);
            leaveMessageButton.setVisibility(View.GONE);
        }
    }

    /**
     * 赋值品牌详情基本信息内容
     */
    private void setBrandDetail(BrandDetailViewData detail) {
        // A null detail leaves every view unchanged.
        if (detail != null) {
            if (activityType == 2) {
                // In mode 2, status 2 hides both share and more. INVISIBLE keeps their space, so
                // the title bar layout does not shift.
                if (detail.getStatus() == 2) {
                    shareButton.setVisibility(View.INVISIBLE);
                    rightButton.setVisibility(View.INVISIBLE);
                } else {
                    shareButton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.VISIBLE);
                }
            }
            // A null logo URL becomes "" here. On success, imageLoadListener builds the blurred
            // header background from the loaded bitmap.
            ComponentFactory.getInstance().getImageLoader().displayImage(oldImage, detail.getLogoUrl() != null ? detail.getLogoUrl() : "",
                    R.drawable.xw_ic_item_error, imageLoadListener);
            ComponentFactory.getInstance().getImageLoader().
                    displayImage(logoImage, detail.getLogoUrl(), R.drawable.xwm_ic_main_transfer_info_default);
            describeText.setVisibility(View.VISIBLE);
            describeText.setContentText(detail.getIntroduction());
            nameText.setText(detail.getContactName());
            // The contact phone is preferred, and the general phone is used only when the contact
            // phone is empty.
            String phone = !TextUtils.isEmpty(detail.getContactPhone()) ? detail.getContactPhone() : detail.getPhone();
            phoneText.setText(phone);
            titleText.setText(detail.getBrandName());
            brandTitle.setText(detail.getBrandName());
            numTimeText.setText(detail.getNumberAndTime());
            if (detail.getCooperationModes().size() > 0) {
                // Existing tags are cleared first so a refreshed detail does not add duplicate
                // cooperation-mode tags.
                modeFlowLayout.removeAllViews();
                LinearLayout.LayoutParams params_padding = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                int size = detail.getCooperationModes().size();
                for (int i = 0; i < size; i++) {
                    TextView textView = new TextView(getActivity());
                    textView.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.xw_tag_stroke_bg_2px));
                    textView.setText(CooperationMode.getLabel(getActivity(), detail.getCooperationModes().get(i).intValue()));
                    // The padding is in raw pixels while the text size is in dp, so the gap around
                    // the text varies with screen density.
                    textView.setPadding(20, 0, 20, 0);
                    textView.setTextColor(getResources().getColor(R.color.color_666666));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    textView.setGravity(Gravity.CENTER);
                    modeFlowLayout.addView(textView, params_padding);
                }
                modeFlowLayout.setVisibility(View.VISIBLE);
                modeFlowLayout.setGravity(Gravity.CENTER);
            } else {
                modeFlowLayout.setVisibility(View.GONE);
            }
            // Only status 1 shows the authentication badge.
            authenticationLayout.setVisibility(detail.getStatus() == 1 ? View.VISIBLE : View.GONE);
            // For example, a fee text of "5" is shown as "包含加盟费5万元".
            franchiseFeeText.setText("包含加盟费" + detail.getLeagueFeeText() + "万元");
            investmentText.setText(detail.getInvestmentAmount());
            areaRangeText.setText(detail.getAreaRange());
            callPhoneButton.setContactPhone(TextUtils.isEmpty(brandDetail.getContactName()) ? "" : brandDetail.getContactName(), phone);
            // Uses the same "**" masking rule as the hotline handler, so the call button's state
            // matches whichever number was last shown.
            if (phone.contains("**")) {
                callPhoneButton.setClickable(false);
                callPhoneButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xwm_ic_phone_info_not, 0, 0, 0);
            } else {
                callPhoneButton.setClickable(true);
                callPhoneButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xwm_ic_phone_info, 0, 0, 0);
            }

            // These values are kept for the dynamic-row click, which passes them to
            // gotoBrandDynamic.
            brandName = "";
            dynamicId = "";
            brandName = detail.getBrandName();
            dynamicId = detail.getDynamicId();
            // The dynamic row appears only when the brand has a non-empty dynamic id.
            if (!TextUtils.isEmpty(dynamicId)) {
                dynamicLayout.setVisibility(View.VISIBLE);
            } else {
                dynamicLayout.setVisibility(View.GONE);
            }
            // Each optional section is hidden entirely when its text is empty, rather than shown
            // with a blank body.
            if (!TextUtils.isEmpty(detail.getPositioning())) {
                positioningLayout.setVisibility(View.VISIBLE);
                positioningText.setContentText(detail.getPositioning());
            } else {
                positioningLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(detail.getServiceContent())) {
                serviceLayout.setVisibility(View.VISIBLE);
                serviceText.setContentText(detail.getServiceContent());
            } else {
                serviceLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(detail.getSitingRequirement())) {
                sitingLayout.setVisibility(View.VISIBLE);
                sitingText.setContentText(detail.getSitingRequirement());
            } else {
                sitingLayout.setVisibility(View.GONE);
            }

            // Hotline type 0 triggers a separate request, and its answer overwrites the phone text
            // and the call button's number.
            if (detail.getHotlineType() == 0)
                BrandController.getInstance().requestHotline();
        }
    }

    /**
     * 在滚动的时候处理标题栏的左右按钮的样式,包括背景色和透明度
     */
    @Override
    public void onScrollChanged3(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // At the top of the page the bars are fully transparent and the icons use their white
        // variants.
        if (y <= 0) {   //scrollView滚动到顶部的时候
            leftButton.setImageResource(R.drawable.xwm_titlebarbtn_back_normal);
            rightButton.setImageResource(R.drawable.xwm_ic_title_bar_more_wihte);
            titleText.setTextColor(Color.argb(0, 66, 66, 66));
            titleBarContainer.setBackgroundColor(Color.argb(0, 251, 251, 251));
            divider.setBackgroundColor(Color.argb(0, 217, 217, 217));
            // The collect icon follows collectData, so the displayed state matches what a click
            // would do.
            if (collectData != null)
                collectButton.setImageResource(R.drawable.xwm_ic_collect_add_white);
            else
                collectButton.setImageResource(R.drawable.xwm_ic_collect_cancel_white);
            shareButton.setImageResource(R.drawable.xwm_titlebarbtn_share_normal);
        } else if (y > 0 && y <= scrollThreshold) {
            // The alpha grows linearly with the offset. For example, with a threshold of 300 and y
            // of 150, 150/300*255 is 127.5, drawn as 127. The icons are not changed in this band,
            // so they keep the set chosen last.
            float alpha = Float.valueOf(y) / (float) scrollThreshold * 255;                 //计算当前的透明度
            titleText.setTextColor(Color.argb((int) alpha, 66, 66, 66));
            titleBarContainer.setBackgroundColor(Color.argb((int) alpha, 251, 251, 251));
            divider.setBackgroundColor(Color.argb((int) alpha, 217, 217, 217));
        } else {   //滚动距离超过阈值的时候
            // Past the threshold the bar is fully opaque and the icons switch to their dark
            // variants.
            leftButton.setImageResource(R.drawable.xwm_titlebarbtn_back_red);
            rightButton.setImageResource(R.drawable.xwm_menu_more);
            int alpha = 255;
            titleText.setTextColor(Color.argb(alpha, 66, 66, 66));
            titleBarContainer.setBackgroundColor(Color.argb(alpha, 251, 251, 251));
            divider.setBackgroundColor(Color.argb(alpha, 217, 217, 217));
            if (collectData != null)
                collectButton.setImageResource(R.drawable.xwm_ic_collect_add);
            else
                collectButton.setImageResource(R.drawable.xwm_ic_collect_cancel);
            shareButton.setImageResource(R.drawable.xwm_titlebarbtn_share_red);
        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share://分享按钮
                if (brandDetail != null) {
                    // Uses the share-info URL when it is present and non-empty, otherwise the
                    // default share URL. The title is the fixed prefix followed by the brand name.
                    String link = brandDetail != null && brandDetail.getShareInfo() != null && !TextUtils.isEmpty(brandDetail.getShareInfo().getUrl())
                            ? brandDetail.getShareInfo().getUrl() : AppConfig.getDefaultShareUrl();
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("【店汇通】").append(brandDetail.getBrandName());
                    ShareHelper.share(getActivity(), link, AccountController.getInstance().getCurrentAccount().getPhone(),
                            stringBuffer.toString(), "店汇通11年专注店铺行业，正规经营，实力雄厚，招商加盟首选店汇通", brandDetail.getId());
                }
                break;
            case R.id.xwbase_TitleBarView_left_btn: // 回退按钮
                super.goBack();
                break;
            case R.id.xwbase_TitleBarView_right_btn: //更多按钮
                // The action sheet must be built before show(), because moreDialog is null on
                // first use.
                showMoreDialog();
                moreDialog.show();
                break;
            case R.id.iv_collect://收藏按钮
                if (brandDetail != null) {
                    // A logged-out user is sent to login. onActivityResult then finishes the same
                    // collect or cancel toggle on success.
                    if (AccountController.getInstance().getCurrentAccount().isLogin()) {
                        if (collectData == null) {
                            collectBrand(brandId);
                        } else {
                            cancelCollect(brandId);
                        }
                    } else {
                        LoginController.getInstance().gotoLoginActivity(this, RequestCode.REQUEST_LOGIN);
                    }
                }
                break;
            case R.id.llayout_dynamic://进入品牌动态界面
                BrandController.getInstance().gotoBrandDynamic(this, brandName, dynamicId, RequestCode.REQUEST_BRAND_DETAIL);
                break;
            case R.id.ll_claim://品牌领取
                MerchantsDynamicController.getInstance().receiveMerchants(brandId);
                break;
            case R.id.tv_delete: //删除
                showDeleteDialog();
                deleteDialog.show();
                break;
            case R.id.tv_leave_message://留言
                if (leaveMessageButton != null) {
                    // With a league list the message screen also receives the current user name
                    // and id. Otherwise only the brand id is passed.
                    if (hasLeagueList) {//留言
                        BrandController.getInstance().gotoLeaveMessage(this, brandId, AccountController.getInstance().getCurrentAccount().getUserName(),
                                AccountController.getInstance().getCurrentAccount().getUserId(), RequestCode.REQUEST_BRAND_DETAIL);
                    } else {
                        BrandController.getInstance().gotoLeaveMessage(this, brandId, RequestCode.REQUEST_BRAND_DETAIL);
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hideTitleBar();
    }

    /**
     * dp转像素px
     */
    private int dpToPx(float dp) {
        // The 0.5 rounds to the nearest pixel. For example, 100 dp at density 1.5 gives 150.5,
        // which becomes 150.
        final float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 处理页面返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The brand was edited elsewhere, so the page reloads. needRefresh makes the back press
        // report the change to the caller.
        if (RequestCode.REQUEST_UPDATE_BRAND == requestCode) {//刷新
            refreshView();
            needRefresh = true;
        } else if (RequestCode.REQUEST_LOGIN == requestCode) {// 收藏相关
            // Finishes the collect toggle that was interrupted by the login screen, using the same
            // collectData rule as the click handler.
            if (RequestCode.RESULT_LOGIN_SUCCESS == resultCode) {
                if (collectData == null) {
                    collectBrand(brandId);
                } else {
                    cancelCollect(brandId);
                }
            } else if (resultCode == RequestCode.RESULT_LOGIN_FAILED) {
                showToast("请先登录");
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // The result must be set before super handles the back press, which may close the
        // activity.
        if (needRefresh)
            getActivity().setResult(RequestCode.RESULT_UPDATE_BRAND);
        return super.onBackPressed();
    }

    /**
     * 刷新我的收藏状态
     */
    private void refreshCollectStatus(int brandId) {
        // The answer arrives as Collect_Get, which sets or clears collectData. Nothing is queried
        // for a logged-out user.
        if (AccountController.getInstance().getCurrentAccount().isLogin()) {
            // TYPE_BRAND is the same type code that cancelCollect passes to the collect controller.
            CollectController.getInstance().getCollectState(CollectController.TYPE_BRAND, brandId);
        }
    }

    /**
     * 收藏品牌
     */
    protected void collectBrand(int id) {
        // The Collect_SetBrand or Collect_Cancel success branch hides this loading dialog and
        // refreshes the favourite state.
        showLoadingDialog();
        CollectController.getInstance().collectBrand(id);
    }

    /**
     * 取消收藏品牌
     */
    protected void cancelCollect(int id) {
        showLoadingDialog();
        CollectController.getInstance().cancelCollect(CollectController.TYPE_BRAND, id);
    }

    private InputDialog.InputListener inputDialogListener = new InputDialog.InputListener() {
        @Override
        public void onInput(String input) {
            showLoadingDialog();
            if (brandDetail != null) {
            }
        }
    };

    private ImageLoadListener imageLoadListener = new ImageLoadListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onError(VolleyError volleyError) {

        }

        @Override
        public void onSuccess(ImageLoader.ImageContainer response, boolean isImmediate) {
            // Works on the bitmap handed back by the loader, not on the drawing cache. Nothing is
            // drawn when the bitmap is null.
            oldImage.buildDrawingCache();
            Bitmap bitmap = response.getBitmap();
            if (bitmap != null) {
                float scaleFactor = 1 / 4f;
                // 先缩小到四分之一再模糊
                Bitmap mBitmap = Bitmap.createBitmap((int) (bitmap.getWidth() * scaleFactor),
                        (int) (bitmap.getHeight() * scaleFactor), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mBitmap);
                canvas.scale(scaleFactor, scaleFactor);
                Paint paint = new Paint();
                // Bitmap filtering smooths the down-scaled pixels before the blur is applied.
                paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                canvas.drawBitmap(bitmap, 0, 0, paint);
                Bitmap smallBitmap = BlurUtil.blur(mBitmap, 4, true);
                // The blurred small bitmap is set directly on blurImage, and that view's own
                // scaling stretches it back to size.
                blurImage.setImageBitmap(smallBitmap);
            }
        }
    };
}
