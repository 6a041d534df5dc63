/*
 * Shows the detail screen for one site-selection opportunity, plus a note section when it is
 * opened with a positive source id. onCreate reads the ids from the activity bundle or the saved
 * state, and onViewCreatedComplete requests the detail and the collect state. The controller
 * replies arrive in updateViewWithSuccessData and updateViewWithFailData, which store each
 * response in a field and call bindData to fill the views. Click handlers start the collect,
 * share, message, report, invite and phone-purchase flows, and the ones that need an account
 * detour through login and resume in onActivityResult. Most handlers read detailData, so they act
 * only after the detail reply has arrived.
 */
package com.xw.merchant.view.service.searchOpportunity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.image.loader.ImageConfig;
import com.xw.common.config.AppConfig;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.RentUnit;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.util.ShareHelper;
import com.xw.common.widget.CallPhoneButton;
import com.xw.common.widget.CircleImageView;
import com.xw.common.widget.ExpandableTextView;
import com.xw.common.widget.NoScrollGridView;
import com.xw.common.widget.NoScrollListView;
import com.xw.common.widget.dialog.InputDialog;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.MatingItem;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.controller.PayController;
import com.xw.merchant.controller.ResourceController;
import com.xw.merchant.controller.BrandSearchController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.controller.ShareController;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.CollectController;
import com.xw.merchant.controller.ContractController;
import com.xw.merchant.controller.DynamicController;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.protocolbean.service.ServiceDynamicInfoItemBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.recommendation.RecommendationData;
import com.xw.merchant.viewdata.vip.VipReadData;
import com.xw.merchant.viewdata.message.QuoteViewData;
import com.xw.merchant.viewdata.opportunity.OpportunityDetailData;
import com.xw.merchant.viewdata.collect.CollectData;
import com.xw.merchant.widget.ArrowImageSpan;
import com.xw.merchant.widget.ObservableScrollView;
import com.xw.merchant.widget.PhoneQueryHelper;
import com.xw.merchant.widget.dialog.VipPurchaseDialog;
import com.xw.share.ShareManager;
import com.xw.share.ShareListener;
import com.xw.share.ShareParameter;
import com.xw.share.platform.SharePlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:选址信息详情
 */

public class InformationDetailsSitingFragment extends BaseViewFragment implements View.OnClickListener, ObservableScrollView.ScrollViewListener {
    @ViewInject(R.id.tv_customer)
    private CallPhoneButton customerCallButton;//客服电话
    @ViewInject(R.id.tv_message)
    private TextView messageText;//留言按钮,商家允许才展示
    @ViewInject(R.id.iv_callphone)
    private CallPhoneButton callPhoneButton;//电话拨打按钮
    @ViewInject(R.id.llayout_phone_call)
    private LinearLayout phoneCallLayout;//电话拨打外布局
    @ViewInject(R.id.tv_name)
    private TextView nameText;
    @ViewInject(R.id.tv_phone)
    private TextView phoneText;
    @ViewInject(R.id.llayout_note)
    private LinearLayout noteLayout;//便签签
    @ViewInject(R.id.tv_note_content)
    private TextView noteContentText;
    @ViewInject(R.id.note_customer)
    private CallPhoneButton noteCustomerButton;//便签客服拨号
    @ViewInject(R.id.note_tv_time)
    private TextView noteTimeText;
    /**
     * Scroll distance in pixels over which the title bar text fades in. initTitleStyle sets it
     * from 250dp, so it is 0 until the content view exists.
     */
    private int scrollThreshold;
    /**
     * Read in onCreate and saved in onSaveInstanceState under the key "opportunity_Id", which must
     * match in both places or a restore loses the id. It is sent with every detail, quote, VIP and
     * service request.
     */
    private int opportunityId;// 选址商机id
    /**
     * When positive, each detail load is followed by a note detail request, and the quote flow
     * fetches VIP read info before opening the dialog. At 0 both steps are skipped.
     */
    private int sourceId;// 便签资源id
    /**
     * Passed to leaveMessage. When positive it also goes to the shop invitation screen together
     * with 1012; otherwise the invitation gets 0 and 1010.
     */
    private int selectedOppId;//选址招聘id
    /**
     * Set only by a successful detail reply and replaced on each reload. Until it is set, bindData
     * does nothing and the handlers that check it ignore taps.
     */
    private OpportunityDetailData detailData;// 商机详情Data
    /**
     * Non-null after a successful collect-state lookup and null after a failed one. onClick and
     * onActivityResult cancel the collect when it is non-null and add one when it is null.
     */
    private CollectData collectData;//收藏详情
    private InputDialog leaveMessageDialog;
    private VipPurchaseDialog vipPurchaseDialog;
    /**
     * Filled only by a Message_Quote success whose tag matches this fragment. showQuoteDialog
     * reads its current and original prices to build the purchase text.
     */
    private QuoteViewData quoteData;//购买数据
    /**
     * Requested only when sourceId is positive. It decides which message the purchase dialog shows
     * and is handed to the dialog with the price.
     */
    private VipReadData vipData;//VIP信息
    /**
     * Stays null unless sourceId is positive and the note request succeeds. bindData shows the
     * note section only when this holds a non-empty service phone.
     */
    private RecommendationData recommendData;// 便签详情

    @ViewInject(R.id.iv_back)
    private ImageView backIcon;
    @ViewInject(R.id.tv_bar_title)
    private TextView titleBarText;
    @ViewInject(R.id.iv_share)
    private ImageView shareIcon;
    @ViewInject(R.id.iv_collect)
    private ImageView collectIcon;
    @ViewInject(R.id.scrollView)
    private ObservableScrollView scrollView;
    @ViewInject(R.id.tv_title)
    private TextView titleText;
    @ViewInject(R.id.tv_num_time)
    private TextView numTimeText;
    @ViewInject(R.id.tv_area)
    private TextView areaText;
    @ViewInject(R.id.listView)
    private NoScrollListView infoListView;
    @ViewInject(R.id.tv_expect_district)
    private TextView expectDistrictText;
    @ViewInject(R.id.tv_mating)
    private TextView matingText;
    @ViewInject(R.id.gridView)
    private NoScrollGridView matingGridView;
    @ViewInject(R.id.line_mating)
    private View matingLine;
    @ViewInject(R.id.tv_describe)
    private TextView describeText;
    @ViewInject(R.id.ex_tv_describe)
    private ExpandableTextView describeExpandText;
    @ViewInject(R.id.llayout_see_call)
    private LinearLayout seeCallLayout;
    @ViewInject(R.id.tv_see_call)
    private TextView seeCallText;
    @ViewInject(R.id.dynamic_lv)
    private NoScrollListView dynamicListView;
    @ViewInject(R.id.dynamic_divider)
    private LinearLayout dynamicDivider;
    @ViewInject(R.id.llayout_dynamic)
    private LinearLayout dynamicLayout;
    @ViewInject(R.id.tv_dynamic_num)
    private TextView dynamicNumText;
    @ViewInject(R.id.llayout_report)
    private LinearLayout reportLayout;
    @ViewInject(R.id.tv_report)
    private TextView reportText;
    @ViewInject(R.id.llayout_customer)
    private LinearLayout customerLayout; //负责客户布局
    @ViewInject(R.id.iv_icon_customer)
    private CircleImageView customerAvatar; //客户头像
    @ViewInject(R.id.tv_name_customer)
    private TextView customerNameText; //客户姓名

    /**
     * One label/content row of the info list that bindData builds and OpportunityInfoAdapter
     * renders. An empty label hides the label view for that row.
     */
    private class InfoItem {
        String label;
        String content;

        public InfoItem(String label, String content) {
            this.label = label;
            this.content = content;
        }
    }

    /**
     * Subscribes this fragment to each controller's action codes. Only registered codes reach the
     * two update callbacks below, so a new request type must be added here as well as handled
     * there.
     */
    @Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction(OpportunityController.getInstance(), ActionCode.Opportunity_Frag_Detail);
        super.registerControllerAction(ResourceController.getInstance(), ActionCode.Resource_AddMessage,
                ActionCode.Resource_getRecommendationDetail);
        super.registerControllerAction(CollectController.getInstance(), ActionCode.Collect_Set,
                ActionCode.Collect_Cancel, ActionCode.Collect_Get);
        super.registerControllerAction(ContractController.getInstance(), ActionCode.Message_Quote);
        super.registerControllerAction(ServiceController.getInstance(),
                ActionCode.Service_setVipReadOpp, ActionCode.Service_getVipReadOpp);
        super.registerControllerAction(DynamicController.getInstance(), ActionCode.MerchantDynamic_LeaveMessage);
    }

    /**
     * Shows the loading view and starts the detail request. The collect state is queried at the
     * same time, but only for a logged-in user. Both results come back later through
     * updateViewWithSuccessData or updateViewWithFailData.
     */
    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object viewStaticData) {
        super.showLoadingView();
        super.hideTitleBar();
        OpportunityController.getInstance().requestDetail(opportunityId, sourceId);
        queryCollect(opportunityId);
    }

    /**
     * Stores the three ids so that a recreated fragment can reload the same item. The key strings
     * must stay identical to those read in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("opportunity_Id", opportunityId);
        outState.putInt(BundleKeys.SOURCE_ID, sourceId);
        outState.putInt("selectedOppId", selectedOppId);
    }

    /**
     * The activity bundle is read first, and a saved instance state, when present, then overwrites
     * all three ids, so restored values win. A missing key leaves 0, which turns off the note and
     * VIP steps and makes the invitation use 1010.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (bundle != null) {
                opportunityId = bundle.getInt("opportunity_Id");
                selectedOppId = bundle.getInt("selectedOppId");
                sourceId = bundle.getInt(BundleKeys.SOURCE_ID);
            }
        }
        if (null != savedInstanceState) {
            opportunityId = savedInstanceState.getInt("opportunity_Id");
            sourceId = savedInstanceState.getInt(BundleKeys.SOURCE_ID);
            selectedOppId = savedInstanceState.getInt("selectedOppId");
        }
        super.hideTitleBar();
    }

    /**
     * Routes each finished request by its action code. A detail load chains: with a positive
     * sourceId the note detail is requested and bindData runs on that reply, otherwise bindData
     * runs at once. Message, leave-message and VIP-read successes end by requesting the detail
     * again, so the screen redraws with the new contact and dynamic data.
     */
    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
                                          ResponseData responseData, Bundle savedStatus) {
        if (ActionCode.Opportunity_Frag_Detail.matches(actionType)) {
            super.showNormalView();
            detailData = (OpportunityDetailData) responseData;
            if (sourceId > 0) {// 从便签跳转后查询便签详情
                ResourceController.getInstance().requestRecommendationDetail(opportunityId, sourceId);
            } else {
                bindData();
            }
        } else if (ActionCode.Resource_getRecommendationDetail.matches(actionType)) {
            super.showNormalView();
            recommendData = (RecommendationData) responseData;
            bindData();
        } else if (ActionCode.Resource_AddMessage.matches(actionType)) {
            hideLoadingDialog();
            savedStatus.getString("tag");
            // A recorded call or invite changes the server-side detail, so the detail is requested
            // again to refresh the dynamic list and contact fields.
            OpportunityController.getInstance().requestDetail(opportunityId, sourceId);
        } else if (ActionCode.Collect_Set.matches(actionType) || ActionCode.Collect_Cancel.matches(actionType)) {
            hideLoadingDialog();
            // Re-querying after a set or cancel keeps collectData in step with the server, so the
            // next tap on the icon does the opposite action.
            if (null != detailData) {
                queryCollect(detailData.getOpportunityId());
            }
            if (ActionCode.Collect_Set.matches(actionType)) {
                showToast("收藏成功");
                trackEvent("sitingOppDetaiActions", "收藏");
            } else {
                showToast("取消收藏成功");
                trackEvent("sitingOppDetaiActions", "取消收藏");
            }
        } else if (ActionCode.Collect_Get.matches(actionType)) {
            super.showNormalView();
            // A successful lookup is treated as "already collected", which onClick and
            // onActivityResult read through the non-null collectData.
            collectData = (CollectData) responseData;
            collectIcon.setImageResource(R.drawable.xwm_ic_collect_add);
        } else if (ActionCode.Message_Quote.matches(actionType)) {
            // Quote replies are shared with other screens. The tag passed to requestQuote lets
            // this fragment act only on the replies it asked for.
            String tag = savedStatus.getString("tag");
            if ("InformationDetailsSitingFragment".equals(tag)) {
                quoteData = (QuoteViewData) responseData;
                // With a note source, the VIP read info is fetched first, and the dialog opens
                // from that reply whether it succeeds or fails. Without one, the dialog opens at
                // once and vipData keeps whatever it held before.
                if (sourceId > 0) {
                    ServiceController.getInstance().requestVipReadOpp(sourceId);
                } else {
                    showQuoteDialog();
                }
            }
        } else if (ActionCode.MerchantDynamic_LeaveMessage.matches(actionType)) {
            hideLoadingDialog();
            OpportunityController.getInstance().requestDetail(opportunityId, sourceId);
            showToast("留言成功");
            trackEvent("sitingOppDetaiActions", "留言成功");
        } else if (ActionCode.Service_getVipReadOpp.matches(actionType)) {
            super.showNormalView();
            vipData = (VipReadData) responseData;
            showQuoteDialog();
        } else if (ActionCode.Service_setVipReadOpp.matches(actionType)) {
            super.showNormalView();
            showToast("已使用VIP特权查看电话");
            // Spending the VIP privilege changes what the detail returns, so the detail is
            // reloaded to redraw the contact phone and the phone icon.
            OpportunityController.getInstance().requestDetail(opportunityId, sourceId);
        }
    }

    /**
     * Every failure shows the error and leaves the loading state. A few cases also keep the flow
     * going, as noted on them below.
     */
    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType,
                                       ErrorInfo errorInfo, Bundle savedStatus) {
        if (ActionCode.Opportunity_Frag_Detail.matches(actionType)) {
            showToast(errorInfo);
            super.showNormalView();
        } else if (ActionCode.Resource_AddMessage.matches(actionType)) {
            showToast(errorInfo);
            super.showNormalView();
        } else if (ActionCode.Collect_Set.matches(actionType) || ActionCode.Collect_Cancel.matches(actionType)) {
            showToast(errorInfo);
            super.showNormalView();
        } else if (ActionCode.Collect_Get.matches(actionType)) {
            // A failed lookup counts as "not collected", so the next tap on the icon adds a
            // collect instead of cancelling one.
            super.showNormalView();
            collectData = null;
            collectIcon.setImageResource(R.drawable.xwm_ic_collect_cancel);
        } else if (ActionCode.Message_Quote.matches(actionType)) {
            String tag = savedStatus.getString("tag");
            if ("InformationDetailsSitingFragment".equals(tag)) {
                showToast(errorInfo);
                super.showNormalView();
            }
        } else if (ActionCode.MerchantDynamic_LeaveMessage.matches(actionType)) {
            showToast(errorInfo);
            super.showNormalView();
        } else if (ActionCode.Service_getVipReadOpp.matches(actionType)) {
            // The purchase dialog still opens after a failed VIP lookup. vipData keeps its earlier
            // value, and when it is null the dialog shows the query-tip message.
            super.showNormalView();
            showQuoteDialog();
        } else if (ActionCode.Service_setVipReadOpp.matches(actionType)) {
            showToast(errorInfo);
            super.showNormalView();
        } else if (ActionCode.Resource_getRecommendationDetail.matches(actionType)) {
            // The detail still gets bound without the note. recommendData stays null, so bindData
            // hides the note section.
            showToast(errorInfo);
            super.showNormalView();
            bindData();
        }
    }

    /**
     * Inflates without a parent view, then injects the views, wires the listeners and sets the
     * title style. The order matters because the last two steps use injected fields.
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_information_details_siting, null);
        initViews(contentView);
        bindListeners();
        initTitleStyle();
        return contentView;
    }

    /**
     * The injection must come first, because every following line uses describeExpandText. The
     * description collapses at five lines, and its change button is styled blue on a transparent
     * background.
     */
    private void initViews(View contentView) {
        ViewUtils.inject(this, contentView);
        describeExpandText.setCollapseMaxLine(5);
        describeExpandText.getContentTextView().setTextColor(getResources().getColor(R.color.xw_color_gray3));
        describeExpandText.getContentTextView().setTextSize(16);
        describeExpandText.getContentTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        describeExpandText.getChangeButton().setTextColor(Color.rgb(0, 145, 222));
        describeExpandText.getChangeButton().setTextSize(16);
        describeExpandText.getChangeButton().setBackgroundColor(getResources().getColor(R.color.xw_transparent));
        describeExpandText.setExpandString(R.string.xw_expand_all);
        describeExpandText.setShouldCollapse(false);
    }

    /**
     * Every clickable view listed here is routed to onClick on this fragment. The call buttons,
     * the grid and sharing get their own listeners below.
     */
    private void bindListeners() {
        scrollView.setScrollViewListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        seeCallText.setOnClickListener(this);
        reportText.setOnClickListener(this);
        messageText.setOnClickListener(this);
        dynamicNumText.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        phoneCallLayout.setOnClickListener(this);
        nameText.setOnClickListener(this);

        // Runs when the contact is dialled. It records a message of type 1 tagged "tag_phone",
        // whose success reloads the detail. Before detailData arrives, nothing is recorded.
        callPhoneButton.setCallPhoneListener(new CallPhoneButton.CallPhoneListener() {
            @Override
            public void onCall(CallPhoneButton button, String name, String phone) {
                if (null != detailData) {
                    trackEvent("sitingOppDetaiActions", "拨打客户电话");
                    showLoadingDialog();
                    ResourceController.getInstance().addMessage(1, detailData.getOpportunityId(), "", "tag_phone");
                }
            }

            @Override
            public void onConfirm(CallPhoneButton button, String name, String phone) {

            }
        });
        // Only logs a statistics event. The dialling itself is left to CallPhoneButton with the
        // customer-service phone set in bindData.
        customerCallButton.setCallPhoneListener(new CallPhoneButton.CallPhoneListener() {
            @Override
            public void onCall(CallPhoneButton button, String name, String phone) {
                trackEvent("sitingOppDetaiActions", "拨打客服电话");
            }

            @Override
            public void onConfirm(CallPhoneButton button, String name, String phone) {

            }
        });
        // Only the cell at position 4, the fifth grid item, opens brand search with the detail's
        // search condition and 1. The grid gets its adapter only in bindData, after detailData is
        // set.
        matingGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 4) {
                    BrandSearchController.getInstance().gotoBrandSearch(InformationDetailsSitingFragment.this, detailData.getBrandSearchCondition(), 1);
                }
            }
        });
        // For each completed share, this logs a per-platform event, rewrites the text when the
        // platform is SMS, and then records the share for this opportunity with type 1.
        ShareManager.getInstance().setShareListener(new ShareListener() {
            @Override
            public void onShare(SharePlatform sp, ShareParameter shareParameter) {
                if (sp.name().equals(SharePlatform.Wechat.name())) {
                    trackEvent("sitingOppDetaiActions", "微信分享成功");
                } else if (sp.name().equals(SharePlatform.WechatMoments.name())) {
                    trackEvent("sitingOppDetaiActions", "朋友圈分享成功");
                } else if (sp.name().equals(SharePlatform.QQ.name())) {
                    trackEvent("sitingOppDetaiActions", "QQ分享成功");
                } else if (sp.name().equals(SharePlatform.Sms.name())) {
                    trackEvent("sitingOppDetaiActions", "短信分享成功");
                }

                // SMS gets its own plain text: the app name, the trimmed title, the slogan plus
                // "。" when present, the detail URL from AppConfig and a closing line. An empty
                // slogan contributes nothing.
                if (sp.name().equals(SharePlatform.Sms.name())) {
                    StringBuffer buffer = new StringBuffer();
                    String url = AppConfig.getOpportunityShareUrl(detailData.getOpportunityId());
                    buffer.append(getResources().getString(R.string.xwm_ppw_name)).append("免费给您推荐找店客户:")
                            .append(detailData.getTitle().trim() + "，")
                            .append(TextUtils.isEmpty(detailData.getRequirementDetail().slogan) ? "" : detailData.getRequirementDetail().slogan.trim() + "。")
                            .append("查看详情:").append(url + ",")
                            .append("感兴趣赶紧联系找店客户吧。");
                    shareParameter.content = buffer.toString();
                }

                // Runs for every platform, including ones not matched by the event branches above.
                ShareController.getInstance().recordShare(1, detailData.getOpportunityId());
            }
        });


    }

    /**
     * The title bar text starts fully transparent, and onScrollChanged3 fades it in. For example,
     * 250dp at density 2.0 gives a 500-pixel threshold.
     */
    private void initTitleStyle() {
        titleBarText.setTextColor(Color.argb(0, 66, 66, 66));
        scrollThreshold = dpToPx(250);
    }

    /**
     * Fills every detail view from detailData and the note from recommendData. A null detailData
     * leaves the screen untouched. It runs again after each reload, so each branch sets visibility
     * both ways rather than only hiding.
     */
    private void bindData() {
        if (null != detailData) {
            SpannableString stringSpan = new SpannableString(detailData.getTitle());
            // Sign status 2 draws the title's last character as an arrow image span. For example,
            // a four-character title keeps its first three characters as text and shows the icon
            // in place of the fourth.
            if (detailData.getSignStatus() == 2) {
                stringSpan.setSpan(new ArrowImageSpan(getActivity(), R.drawable.xwm_ic_signing_middle), detailData.getTitle().length() - 1,
                        detailData.getTitle().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            titleText.setText(stringSpan);

            titleBarText.setText(detailData.getTitle());

            // Shows the formatted refresh time, a refresh label, three spaces and the opportunity
            // id, in that order.
            numTimeText.setText(MoneyFormatter.formatTime(getActivity(), detailData.getRefreshTime()) + getString(R.string.xwm_recruitment_do_refresh) + "   编号:" + detailData.getOpportunityId());

            String areaStr;
            // Both bounds at 0 mean no area was given, and the unknown string is shown. Otherwise
            // min 50 and max 120 give "50-120㎡", and the span sizes only the final ㎡ at 15dip.
            if (detailData.getRequirementDetail().minArea == 0 && detailData.getRequirementDetail().maxArea == 0) {
                areaStr = getString(R.string.xwm_unknow);
                areaText.setText(areaStr);
            } else {
                areaStr = detailData.getRequirementDetail().minArea + "-" + detailData.getRequirementDetail().maxArea + "㎡";
                SpannableString span = new SpannableString(areaStr);
                span.setSpan(new AbsoluteSizeSpan(15, true), areaStr.length() - 1, areaStr.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                areaText.setText(span);
            }

            List<InfoItem> infoList = new ArrayList<>();
            StringBuffer rentBuf = new StringBuffer();
            // Rent arrives as strings, and only both equal to "0" counts as negotiable. For
            // example, "3000" and "5000" become "3000-5000" followed by the unit text RentUnit
            // gives for the rent unit.
            if ("0".equals(detailData.getMinRent()) && "0".equals(detailData.getMaxRent())) {
                rentBuf.append(getResources().getString(R.string.xwm_service_requirement_negotiable));
            } else {
                rentBuf.append(detailData.getMinRent() + "-").append(detailData.getMaxRent())
                        .append(RentUnit.getUnitText(getActivity(), detailData.getRentUnit()));
            }
            infoList.add(new InfoItem(getResources().getString(R.string.xwm_rent), rentBuf.toString()));

            // The door-width row is added only when the width is non-zero. The property-type and
            // industry rows are always added, so the list has three or four rows.
            if (detailData.getDoorWidth() != 0) {
                infoList.add(new InfoItem(getResources().getString(R.string.xwm_service_add_door_wide), detailData.getDoorWidth() + getString(R.string.xw_unit_mi)));
            }
            infoList.add(new InfoItem(getResources().getString(R.string.xwm_service_add_property_type), detailData.getPropertyType()));
            infoList.add(new InfoItem(getResources().getString(R.string.xwm_service_add_siting_industry), detailData.getIndustryName()));
            OpportunityInfoAdapter infoAdapter = new OpportunityInfoAdapter(getActivity());
            infoAdapter.setData(infoList);
            infoListView.setAdapter(infoAdapter);

            expectDistrictText.setText(detailData.getExpectDistrict());

            // The mating label, grid and separator line are shown together only when the list has
            // entries. Otherwise all three are hidden, so no empty block remains.
            if (detailData.getMatingList().size() > 0) {
                matingText.setVisibility(View.VISIBLE);
                matingGridView.setVisibility(View.VISIBLE);
                MatingGridAdapter gridAdapter = new MatingGridAdapter(getActivity());
                gridAdapter.setData(detailData.getMatingList());
                matingGridView.setAdapter(gridAdapter);
                matingLine.setVisibility(View.VISIBLE);
            } else {
                matingText.setVisibility(View.GONE);
                matingGridView.setVisibility(View.GONE);
                matingLine.setVisibility(View.GONE);
            }

            // An empty description hides both its heading and the expandable text.
            if (!TextUtils.isEmpty(detailData.getDescription())) {
                describeText.setVisibility(View.VISIBLE);
                describeExpandText.setVisibility(View.VISIBLE);
                describeExpandText.setContentText(detailData.getDescription());
            } else {
                describeText.setVisibility(View.GONE);
                describeExpandText.setVisibility(View.GONE);
            }

            DynamicInfoAdapter dynamicAdapter = new DynamicInfoAdapter(getActivity());
            dynamicAdapter.setData(detailData.getDynamicList());
            dynamicListView.setAdapter(dynamicAdapter);

            dynamicNumText.setText("全部" + detailData.getDynamicCount() + "条");
            // Fewer than five entries hides the "全部N条" link, and zero entries also hides the
            // divider and the whole section. Five or more shows the link and leaves the section's
            // visibility as an earlier bind set it.
            if (detailData.getDynamicList().size() < 5) {
                dynamicNumText.setVisibility(View.GONE);
                if (detailData.getDynamicList().size() == 0) {
                    dynamicDivider.setVisibility(View.GONE);
                    dynamicLayout.setVisibility(View.GONE);
                } else {
                    dynamicDivider.setVisibility(View.VISIBLE);
                    dynamicLayout.setVisibility(View.VISIBLE);
                }
            } else {
                dynamicNumText.setVisibility(View.VISIBLE);
            }

            // Only the contact name is bold. The agent suffix "(中介)" stays normal weight because
            // the span ends at the name's length.
            String name = detailData.getContactName() + (detailData.isAgent() ? "(中介)" : "");
            SpannableString span = new SpannableString(name);
            span.setSpan(new StyleSpan(Typeface.BOLD), 0,
                    detailData.getContactName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            nameText.setText(span);
            phoneText.setText(detailData.getContactPhone());

            callPhoneButton.setContactPhones(detailData.getContactName(), detailData.getContactPhone(), detailData.getOtherPhones());
            callPhoneButton.setMerchantDialogSingleLine(true);//拨打 电话 显示单行大字
            // A phone containing "**" is masked, and the button is then not clickable. The normal
            // phone icon is shown only for an available item that is not yet bought; otherwise the
            // other icon is shown. An unmasked number makes the button dial.
            if (detailData.getContactPhone().contains("**")) {
                if (detailData.isAvailable() && !detailData.isPurchased()) {
                    callPhoneButton.setClickable(false);
                    callPhoneButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xwm_ic_phone_info, 0, 0, 0);
                } else {
                    callPhoneButton.setClickable(false);
                    callPhoneButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xwm_ic_phone_info_not, 0, 0, 0);
                }
            } else {//号码不带 *
                callPhoneButton.setClickable(true);
                callPhoneButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xwm_ic_phone_info, 0, 0, 0);
            }

            //负责的客户信息
            if (detailData.getCustomerService() != null) {
                // The customer-service avatar loads from its URL, with a default image as
                // placeholder.
                customerNameText.setText(detailData.getCustomerService().nickname);
                ImageConfig.getInstance().displayImage(customerAvatar, detailData.getCustomerService().avator.getUrl(),
                        R.drawable.xwm_ic_avatar_default120);
                if (!TextUtils.isEmpty(detailData.getCustomerService().phone)) {
                    customerCallButton.setContactPhone(detailData.getCustomerService().nickname,detailData.getCustomerService().phone);
                    customerLayout.setVisibility(View.VISIBLE);
                } else {
                    customerLayout.setVisibility(View.GONE);
                }
            } else {
                customerLayout.setVisibility(View.GONE);
            }

            // Availability decides the action views. This block runs after the customer-service
            // block, so its customerLayout setting is the one that stays.
            if (detailData.isAvailable() == false) {
                messageText.setVisibility(View.GONE);
                seeCallLayout.setVisibility(View.GONE);
                collectIcon.setVisibility(View.GONE);
                shareIcon.setVisibility(View.INVISIBLE);
                reportLayout.setVisibility(View.GONE);
                customerLayout.setVisibility(View.GONE);
            } else {
                messageText.setVisibility(View.VISIBLE);
                seeCallLayout.setVisibility(View.VISIBLE);
                collectIcon.setVisibility(View.VISIBLE);
                shareIcon.setVisibility(View.VISIBLE);
                reportLayout.setVisibility(View.VISIBLE);
                customerLayout.setVisibility(View.VISIBLE);
            }

            // A non-empty query tip adds a query icon to the right of the name. Tapping the name
            // then shows the tip through PhoneQueryHelper.
            if (!TextUtils.isEmpty(detailData.getQueryTip())) {
                nameText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.xwm_ic_query), null);
            } else {
                nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            /*
            便签信息填充
             */
            if (null != recommendData && !TextUtils.isEmpty(recommendData.getServicePhone())) {
                // The note appears only when a service phone exists. Its content row hides when
                // empty, and the button, labelled "name(phone)", dials the service phone.
                noteLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(recommendData.getContent())) {
                    noteContentText.setText(recommendData.getContent());
                    noteContentText.setVisibility(View.VISIBLE);
                } else {
                    noteContentText.setVisibility(View.GONE);
                }
                noteTimeText.setText(MoneyFormatter.formatTime(getActivity(), recommendData.getCreateTime()));
                noteCustomerButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xwm_ic_call_phone_rec, 0);
                noteCustomerButton.setText(recommendData.getServiceName() + "(" + recommendData.getServicePhone() + ")");
                noteCustomerButton.setContactPhone(recommendData.getServiceName(), recommendData.getServicePhone());
            } else {
                noteLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fades the title text as the page scrolls, with alpha = 255 * y / scrollThreshold. For
     * example, a threshold of 500 and y of 125 give 63.75, cast to 63. At or past the threshold
     * the text is opaque, and at y 0 or less it is transparent.
     */
    @Override
    public void onScrollChanged3(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (y <= 0) {
            titleBarText.setTextColor(Color.argb(0, 66, 66, 66));
        } else if (y > 0 && y <= scrollThreshold) {
            float scale = (float) y / scrollThreshold;
            float alpha = 255 * scale;
            titleBarText.setTextColor(Color.argb((int) alpha, 66, 66, 66));
        } else {
            titleBarText.setTextColor(Color.argb(255, 66, 66, 66));
        }
    }

    /**
     * Each case handles one clickable view. Actions that need an account check login first and
     * otherwise open the login screen with a request code, and onActivityResult then resumes that
     * action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;
            case R.id.iv_collect:
                if (null != detailData) {
                    if (AccountController.getInstance().getCurrentAccount().isLogin()) {
                        if (null == collectData) {
                            addCollect(detailData.getOpportunityId());
                        } else {
                            cancelCollect(detailData.getOpportunityId());
                        }
                    } else {
                        LoginController.getInstance().gotoLoginActivity(this, RequestCode.LOGIN_COLLECT);
                    }
                }
                break;
            case R.id.iv_share://分享
                if (detailData != null) {
                    StringBuffer buffer = new StringBuffer();
                    // The share title joins the title, the area range in 平米, the rent text and the
                    // industry with commas. The summary is the description cut to its first 25
                    // characters when it has 25 or more.
                    if ("0".equals(detailData.getMinRent()) && "0".equals(detailData.getMaxRent())) {
                        buffer.append(getResources().getString(R.string.xwm_search_opportunity_rent_negotiable));
                    } else {
                        buffer.append(detailData.getMinRent() + "-").append(detailData.getMaxRent())
                                .append(RentUnit.getUnitText(getActivity(), detailData.getRentUnit()));
                    }
                    StringBuffer shareContentbuf = new StringBuffer();
                    shareContentbuf.append(detailData.getTitle() + ",")
                            .append(detailData.getRequirementDetail().minArea + "-" + detailData.getRequirementDetail().maxArea + "平米,")
                            .append(buffer.toString() + ",")
                            .append(detailData.getIndustryName());
                    ShareHelper.share(getActivity(), AccountController.getInstance().getCurrentAccount().getUserId(), shareContentbuf.toString(),
                            detailData.getDescription().length() >= 25 ? detailData.getDescription().substring(0, 25) : detailData.getDescription(), detailData.getOpportunityId());
                }
                break;
            case R.id.tv_name:
                if (detailData != null) {
                    PhoneQueryHelper.showTip(nameText, detailData.getQueryTip());
                }
                break;
            case R.id.tv_message://留言
                trackEvent("sitingOppDetaiActions", "留言");
                if (AccountController.getInstance().getCurrentAccount().isLogin()) {
                    showLeaveMessageDialog();
                } else {
                    LoginController.getInstance().gotoLoginActivity(this, RequestCode.LOGIN_MESSAGE);
                }
                break;
            case R.id.llayout_phone_call://拨打电话按钮
                if (null != detailData) {
                    // Only an available item that is not yet purchased starts the quote flow. For
                    // any other item the tap does nothing.
                    if (detailData.isAvailable() == true && detailData.isPurchased() == false) {
                        if (detailData.isAvailable() == true) {
                            if (AccountController.getInstance().getCurrentAccount().isLogin()) {
                                ContractController.getInstance().requestQuote(opportunityId, "InformationDetailsSitingFragment");
                            } else {
                                LoginController.getInstance().gotoLoginActivity(this, RequestCode.LOGIN_PHONE);
                            }
                        }
                    }
                }
                break;
            case R.id.tv_see_call:
                trackEvent("sitingOppDetaiActions", "邀约看店");
                if (null != detailData) {
                    if (AccountController.getInstance().getCurrentAccount().isLogin()) {
                        // A positive selectedOppId opens the invitation with that id and 1012.
                        // Otherwise it opens with 0 and 1010.
                        if (selectedOppId > 0) {
                            DynamicController.getInstance().gotoTransferShopInvitation(getActivity(), detailData.getContactName(), detailData.getContactPhone(), detailData.getOpportunityId(), selectedOppId, 1012);
                        } else {
                            DynamicController.getInstance().gotoTransferShopInvitation(getActivity(), detailData.getContactName(), detailData.getContactPhone(), detailData.getOpportunityId(), 0, 1010);
                        }
                    } else {
                        LoginController.getInstance().gotoLoginActivity(this, RequestCode.LOGIN_SEE);
                    }
                }
                break;
            case R.id.tv_dynamic_num://进入动态列表
                trackEvent("sitingOppDetaiActions", "查看信息动态列表");
                if (detailData != null) {
                    ServiceController.getInstance().gotoDynamicList(getActivity(), detailData.getOpportunityId());
                }
                break;
            case R.id.tv_report: //信息举报
                trackEvent("sitingOppDetaiActions", "信息举报");
                if (AccountController.getInstance().getCurrentAccount().isLogin()) {
                    if (detailData != null) {
                        ResourceController.getInstance().gotoReport(this, detailData.getOpportunityId());
                    }
                } else {
                    LoginController.getInstance().gotoLoginActivity(this, RequestCode.LOGIN_REPORT);
                }
                break;
        }
    }

    /**
     * The dialog is created on first use and then reused, so its listener and its 1-to-50 length
     * limits are set only once.
     */
    private void showLeaveMessageDialog() {
        if (leaveMessageDialog == null) {
            leaveMessageDialog = ComponentFactory.getInstance().getDialogFactory().createInputDialog(getActivity(), null, getResources().getString(R.string.xwm_message_hint), messageDialogListener);
            leaveMessageDialog.setMinLength(1);
            leaveMessageDialog.setMaxLength(50);
        }
        leaveMessageDialog.show();
    }

    /**
     * Sends the typed message with selectedOppId and the opportunity id. The
     * MerchantDynamic_LeaveMessage reply hides the loading dialog, and on success it also reloads
     * the detail.
     */
    private InputDialog.InputListener messageDialogListener = new InputDialog.InputListener() {

        @Override
        public void onInput(String message) {
            if (detailData != null) {
                showLoadingDialog();
                DynamicController.getInstance().leaveMessage(selectedOppId, "", detailData.getOpportunityId(), message);
            }
        }
    };

    /**
     * Builds and shows the purchase dialog. Its listener is attached only when the dialog is first
     * created. The VIP message is used when vipData has a positive read count or balance;
     * otherwise the detail's query tip comes first. It reads quoteData, so it is reached only
     * after a quote reply.
     */
    private void showQuoteDialog() {
        if (vipPurchaseDialog == null) {
            vipPurchaseDialog = new VipPurchaseDialog(getActivity());
            vipPurchaseDialog.setVipPurchaseListener(new VipPurchaseDialog.VipPurchaseListener() {


                @Override
                public void onPurchase() {
                    if (detailData != null) {
                        // Purchasing opens payment with REQUEST_PAY and closes the dialog.
                        // onActivityResult reloads the detail after a successful payment.
                        PayController.getInstance().gotoPay(InformationDetailsSitingFragment.this, detailData.getPluginId(), detailData.getOpportunityId(), ExtraKeys.REQUEST_PAY);
                        vipPurchaseDialog.dismiss();
                    }
                }

                @Override
                public void onUseVip() {
                    // Asks the server to spend the VIP privilege on this item. The
                    // Service_setVipReadOpp success shows a toast and reloads the detail.
                    ServiceController.getInstance().setVipReadOpp(sourceId, opportunityId);
                }
            });
        }
        if (vipData != null && (vipData.getReadCount() > 0 || vipData.getBalance().floatValue() > 0)) {
            vipPurchaseDialog.setMessage("需要查看号码请购买\n或使用VIP特权查看");
        } else {
            vipPurchaseDialog.setMessage(detailData.getQueryTip() + "\n需要查看号码请购买");
        }

        // For example, price 9.9 gives "9.9元" of 4 characters and original 19.9 gives "19.9元" of
        // 5. After the 6-character prefix, both spans cover indices 10 to 15, so only the original
        // price is enlarged to 28 pixels and struck through.
        String redSpanStr = quoteData.getPrice() + "元";
        String graySpanStr = quoteData.getOriginalPrice() + "元";

        SpannableString span = new SpannableString("购买本条信息" + quoteData.getPrice() + "元" + quoteData.getOriginalPrice() + "元");
        span.setSpan(new AbsoluteSizeSpan(28), "购买本条信息".length() + redSpanStr.length(),
                "购买本条信息".length() + redSpanStr.length() + graySpanStr.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(new StrikethroughSpan(), "购买本条信息".length() + redSpanStr.length(),
                "购买本条信息".length() + redSpanStr.length() + graySpanStr.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        vipPurchaseDialog.setVipData(vipData, quoteData.getPrice());
        vipPurchaseDialog.setPriceText(span);
        vipPurchaseDialog.show();
    }

    /**
     * Renders InfoItem rows. For the row labelled "选址业态", business mode 2 or 3 adds a right-hand
     * icon with 6 pixels of padding. Every row first clears its icons, so a reused row view keeps
     * no stale icon.
     */
    public class OpportunityInfoAdapter extends BaseListAdapter<InfoItem> {

        public OpportunityInfoAdapter(Context context) {
            super(context, null, R.layout.xwm_layout_opportunity_list_item);
        }

        @Override
        public void bindView(ViewHolder viewHolder, InfoItem item) {
            TextView labelText = (TextView) viewHolder.getView(R.id.tv_label);
            TextView contentText = (TextView) viewHolder.getView(R.id.tv_content);
            if (TextUtils.isEmpty(item.label)) {
                labelText.setVisibility(View.GONE);
            } else {
                labelText.setVisibility(View.VISIBLE);
            }
            labelText.setText(item.label);
            contentText.setText(item.content);
            contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (item.label.equals("选址业态")) {
                if (detailData.getBusinessMode() == 2) {
                    contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xwm_ic_join_in, 0);
                    contentText.setCompoundDrawablePadding(6);
                } else if (detailData.getBusinessMode() == 3) {
                    contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xwm_ic_directly, 0);
                    contentText.setCompoundDrawablePadding(6);
                }
            }
        }
    }

    /**
     * Each mating cell shows the item's icon resource and its name.
     */
    public class MatingGridAdapter extends BaseListAdapter<MatingItem> {

        public MatingGridAdapter(Context context) {
            super(context, null, R.layout.xwm_layout_mating_grid_item);
        }

        @Override
        public void bindView(ViewHolder viewHolder, MatingItem item) {
            ImageView iv = (ImageView) viewHolder.getView(R.id.iv);
            TextView tv = (TextView) viewHolder.getView(R.id.tv);
            iv.setImageResource(item.getIconRes());
            tv.setText(item.getName());
        }
    }

    /**
     * Shows content, nickname and formatted time for each dynamic entry, and hides the item_line
     * divider under the last row only.
     */
    public class DynamicInfoAdapter extends BaseListAdapter<ServiceDynamicInfoItemBean> {
        public DynamicInfoAdapter(Context context) {
            super(context, null, R.layout.xwm_layout_opportunity_dynamic_info_item);
        }

        @Override
        public void bindView(ViewHolder viewHolder, ServiceDynamicInfoItemBean item) {
            viewHolder.setText(R.id.tv_content, item.content);
            viewHolder.setText(R.id.tv_name, item.nickname);
            viewHolder.setText(R.id.tv_time, MoneyFormatter.formatTime(context, item.createTime));
            View view = viewHolder.getView(R.id.item_line);
            if (viewHolder.getPosition() + 1 == getCount()) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 250dp at density
     * 1.5 gives 375.5, which becomes 375.
     */
    private int dpToPx(float dp) {
        float scale = getActivity().getResources().getDisplayMetrics().density;
        int pxValue = (int) (dp * scale + 0.5f);
        return pxValue;
    }

    /**
     * Queries only for a logged-in user, with type 1. A logged-out user gets no request, and
     * collectData stays null.
     */
    private void queryCollect(int demandId) {
        if (AccountController.getInstance().getCurrentAccount().isLogin()) {
            CollectController.getInstance().getCollectState(1, demandId);
        }
    }

    /**
     * The loading dialog shown here is hidden by the Collect_Set reply, which also re-queries the
     * collect state.
     */
    protected void addCollect(int demandId) {
        showLoadingDialog();
        CollectController.getInstance().setCollect(demandId, "");
    }

    /**
     * Cancels with type 1. The Collect_Cancel reply hides the loading dialog and re-queries the
     * state.
     */
    protected void cancelCollect(int demandId) {
        showLoadingDialog();
        CollectController.getInstance().cancelCollect(1, demandId);
    }

    /**
     * After payment, success reloads the detail, and the service result opens the service detail
     * using the plugin type of the loaded item. Each login result code resumes its action on
     * success and shows "请先登录" on cancel. The see branch records a type-2 message tagged "tag_see"
     * rather than opening the invitation.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == ExtraKeys.REQUEST_PAY) {
            if (ExtraKeys.RESULT_PAY_SUCCESS == resultCode) {
                OpportunityController.getInstance().requestDetail(opportunityId, sourceId);
            } else if (ExtraKeys.RESULT_GOTO_SERVICE == resultCode) {
                ServiceController.getInstance().gotoServiceDetail(getActivity(), opportunityId, sourceId,
                        PluginType.fromValue(detailData.getPluginId()));
            }
        } else if (RequestCode.LOGIN_COLLECT == requestCode) {//收藏
            if (RequestCode.LOGIN_COLLECT_SUCCESS == resultCode) {
                if (null == collectData) {
                    addCollect(detailData.getOpportunityId());
                } else {
                    cancelCollect(detailData.getOpportunityId());
                }
            } else if (resultCode == RequestCode.LOGIN_CANCEL) {
                showToast("请先登录");
            }
        } else if (RequestCode.LOGIN_SEE == requestCode) {//邀约看店
            if (RequestCode.LOGIN_SEE_SUCCESS == resultCode) {
                showLoadingDialog();
                ResourceController.getInstance().addMessage(2, detailData.getOpportunityId(), "", "tag_see");
            } else if (resultCode == RequestCode.LOGIN_CANCEL) {
                showToast("请先登录");
            }
        } else if (RequestCode.LOGIN_REPORT == requestCode) {//举报
            if (RequestCode.LOGIN_REPORT_SUCCESS == resultCode) {
                ResourceController.getInstance().gotoReport(this, detailData.getOpportunityId());
            } else if (resultCode == RequestCode.LOGIN_CANCEL) {
                showToast("请先登录");
            }
        } else if (RequestCode.LOGIN_MESSAGE == requestCode) {//留言
            if (RequestCode.LOGIN_MESSAGE_SUCCESS == resultCode) {
                showLeaveMessageDialog();
            } else if (resultCode == RequestCode.LOGIN_CANCEL) {
                showToast("请先登录");
            }
        } else if (RequestCode.LOGIN_PHONE == requestCode) {//查看电话
            if (RequestCode.LOGIN_PHONE_SUCCESS == resultCode) {
                ContractController.getInstance().requestQuote(opportunityId, "InformationDetailsSitingFragment");
            } else if (resultCode == RequestCode.LOGIN_CANCEL) {
                showToast("请先登录");
            }
        }
    }

    /**
     * Forwards the event to the statistics component obtained with 2. The label works as the event
     * group and the action as its value.
     */
    private void trackEvent(String label, String action) {
        ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), label, action);
    }
}
