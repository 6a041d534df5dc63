/*
 * Shows the detail screen for one shop opportunity, loaded by id, and lets the user collect,
 * share, report, leave a message, invite a viewing, open the map and unlock the contact phone.
 * onViewCreatedComplete asks the controllers for the detail and the collect state. Their replies
 * come back through updateViewWithSuccessData or updateViewWithFailData, which store the result in
 * fields and call renderDetail to fill the sections. The callbacks share state through fields: the
 * ids from the launch bundle, the loaded view data, and the last scroll offset, which picks the
 * title-bar and collect icons. Actions that need a login open the login screen and carry on in
 * onActivityResult.
 */
package com.xw.merchant.view.service.searchOpportunity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.CommonAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.image.loader.ImageConfig;
import com.xw.base.util.PreferenceUtil;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.CommonConstants;
import com.xw.common.constant.PluginType;
import com.xw.common.constant.PropertyType;
import com.xw.common.constant.RentUnit;
import com.xw.common.constant.ShopPosition;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.util.ShareHelper;
import com.xw.common.widget.CallPhoneButton;
import com.xw.common.widget.CircleImageView;
import com.xw.common.widget.ExpandableTextView;
import com.xw.common.widget.NoScrollGridView;
import com.xw.common.widget.NoScrollListView;
import com.xw.common.widget.NumberIndicatorPhotoPager;
import com.xw.common.widget.dialog.InputDialog;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.MatingItem;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.CollectController;
import com.xw.merchant.controller.FacilityController;
import com.xw.merchant.controller.InfoController;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.controller.MapController;
import com.xw.merchant.controller.MerchantDynamicController;
import com.xw.merchant.controller.MessageController;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.controller.PayController;
import com.xw.merchant.controller.ResourceController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.controller.ShareController;
import com.xw.merchant.protocolbean.service.ServiceDynamicInfoItemBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.collect.CollectData;
import com.xw.merchant.viewdata.message.QuoteViewData;
import com.xw.merchant.viewdata.opportunity.OpportunityDetailViewData;
import com.xw.merchant.viewdata.resource.RecommendationViewData;
import com.xw.merchant.viewdata.service.VipReadViewData;
import com.xw.merchant.widget.ArrowImageSpan;
import com.xw.merchant.widget.ObservableScrollView;
import com.xw.merchant.widget.PhoneQueryHelper;
import com.xw.merchant.widget.dialog.VipPurchaseDialog;
import com.xw.share.ShareListener;
import com.xw.share.ShareManager;
import com.xw.share.ShareParameter;
import com.xw.share.platform.SharePlatform;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;

/**
 * Listens to its own clicks and to the scroll view. The scroll callback fades in the custom title
 * bar, which replaces the hidden base title bar.
 */
public class InformationDetailsTransferFragment extends BaseViewFragment implements View.OnClickListener,
        ObservableScrollView.ScrollViewListener {
    /** 标题栏 */
    @ViewInject(R.id.llayout)
    private RelativeLayout titleBarLayout;
    @ViewInject(R.id.iv_back)
    private ImageView backButton;
    @ViewInject(R.id.tv_bar_title)
    private TextView barTitleText;
    @ViewInject(R.id.iv_share)
    private ImageView shareButton;
    /**
     * Its icon shows two things at once: whether the record is collected, and whether the content
     * is scrolled. White variants are used while the content sits at the top, and the colored
     * variants once it has scrolled.
     */
    @ViewInject(R.id.iv_collect)
    private ImageView collectButton;

    /** 内容 */
    @ViewInject(R.id.scrollView)
    private ObservableScrollView scrollView;
    @ViewInject(R.id.xwm_vpi_banner)
    private NumberIndicatorPhotoPager photoBanner;

    @ViewInject(R.id.tv_title)
    private TextView titleText;
    @ViewInject(R.id.tv_num_time)
    private TextView numTimeText;

    @ViewInject(R.id.tv_area)
    private TextView areaText;
    @ViewInject(R.id.tv_rent)
    private TextView rentText;
    @ViewInject(R.id.tv_rentMeasure)
    private TextView rentMeasureText;
    @ViewInject(R.id.tv_transfer_fee)
    private TextView transferFeeText;
    @ViewInject(R.id.llayout_transfer)
    private LinearLayout transferLayout;
    @ViewInject(R.id.iv_rent)
    private ImageView rentIcon;
    @ViewInject(R.id.llayout_mating_facility)
    private LinearLayout matingFacilityLayout;
    @ViewInject(R.id.gridView)
    private NoScrollGridView matingGrid;

    @ViewInject(R.id.location_listView)
    private NoScrollListView locationList;
    @ViewInject(R.id.tv_addres_location)
    private TextView addressText;

    @ViewInject(R.id.llayoutProperty)
    private LinearLayout propertyLayout;
    @ViewInject(R.id.tv_business)
    private TextView businessText;

    @ViewInject(R.id.lease_listView)
    private NoScrollListView leaseList;

    @ViewInject(R.id.llayouTransfer)
    private LinearLayout transferInfoLayout;
    @ViewInject(R.id.transfer_listView)
    private NoScrollListView transferList;

    @ViewInject(R.id.tv_describe)
    private TextView describeLabelText;
    @ViewInject(R.id.ex_tv_describe)
    private ExpandableTextView describeText;

    @ViewInject(R.id.dynamic_lv)
    private NoScrollListView dynamicList;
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
    private LinearLayout customerLayout;
    @ViewInject(R.id.tv_customer)
    private CallPhoneButton customerCallButton;
    @ViewInject(R.id.iv_icon_customer)
    private CircleImageView customerIcon;
    @ViewInject(R.id.tv_name_customer)
    private TextView customerNameText;

    @ViewInject(R.id.tv_message)
    private TextView messageText;
    /**
     * Dials the listing's contact. The contact data comes from renderDetail, and its onCall hook
     * logs the call as a message on the record.
     */
    @ViewInject(R.id.iv_callphone)
    private CallPhoneButton callPhoneButton;
    @ViewInject(R.id.llayout_phone_call)
    private LinearLayout phoneCallLayout;
    @ViewInject(R.id.tv_name)
    private TextView nameText;
    @ViewInject(R.id.tv_phone)
    private TextView phoneText;
    @ViewInject(R.id.llayout_see_call)
    private LinearLayout seeCallLayout;
    @ViewInject(R.id.tv_see_call)
    private TextView seeCallText;

    @ViewInject(R.id.llayout_note)
    private LinearLayout noteLayout;
    @ViewInject(R.id.tv_note_content)
    private TextView noteContentText;
    /**
     * Filled only from recommendation data, with the recommender's name and phone, inside the note
     * section.
     */
    @ViewInject(R.id.note_customer)
    private CallPhoneButton noteCallButton;
    @ViewInject(R.id.note_tv_time)
    private TextView noteTimeText;
    @ViewInject(R.id.line)
    private View dividerLine;

    /**
     * Pixel distance over which the custom title bar goes from transparent to opaque.
     * initViewSizes sets it from 250dp, so it is 0 until the content view has been created.
     */
    private int scrollThreshold;
    /**
     * Last vertical scroll offset. It is kept so the collect-state replies can pick white or
     * colored icons without waiting for a new scroll event.
     */
    private int scrollY = 0;
    /**
     * Opportunity whose detail is shown. It is read in onCreate and sent with each detail, quote,
     * VIP and publish request.
     */
    private int opportunityId;
    /**
     * Passed to leaveMessage and to the invite flow. A value of zero or less makes the invite flow
     * send 0 and the other request code.
     */
    private int selectedOpportunityId;
    /**
     * When positive, loading the detail also fetches recommendation data, and the quote flow
     * fetches VIP read data before it shows the purchase dialog.
     */
    private int shopId;

    /**
     * Filled only when shopId is positive. It drives the note section, which stays hidden while
     * this is null or has no phone.
     */
    private RecommendationViewData recommendationData;
    /**
     * Null until a getVipReadOpp reply succeeds. While it is null, the purchase dialog offers
     * buying only.
     */
    private VipReadViewData vipReadData;
    /**
     * Null until the first detail reply arrives. Most click handlers do nothing while it is null.
     */
    private OpportunityDetailViewData detailData;
    /**
     * Non-null means the current record is collected. A failed state query sets it back to null.
     */
    private CollectData collectData;
    /**
     * Quote from the last reply tagged for this class. showVipPurchaseDialog reads its current and
     * original price.
     */
    private QuoteViewData purchaseData;

    /**
     * Only the actions registered here are routed to the two update methods below. A new request
     * type therefore needs its action code added to the list of the controller that serves it.
     */
    @Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction(OpportunityController.getInstance(), ActionCode.Opportunity_Frag_Detail);

        super.registerControllerAction(ResourceController.getInstance(), ActionCode.Resource_AddMessage,
                ActionCode.Resource_getRecommendationDetail);
        super.registerControllerAction(CollectController.getInstance(), ActionCode.Collect_Set,
                ActionCode.Collect_Cancel, ActionCode.Collect_Get);
        super.registerControllerAction(MessageController.getInstance(), ActionCode.Message_Quote);
        super.registerControllerAction(MerchantDynamicController.getInstance(),
                ActionCode.MerchantDynamic_LeaveMessage);
        super.registerControllerAction(ServiceController.getInstance(), ActionCode.Service_setVipReadOpp,
                ActionCode.Service_getVipReadOpp);
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object data) {
        // The loading view stays up until the detail reply, success or failure, calls
        // showNormalView.
        super.showLoadingView();

        OpportunityController.getInstance().getDetail(opportunityId, shopId);
        // Asks for the collect state only when the user is logged in. Otherwise collectData stays
        // null and the icon shows the not-collected state.
        queryCollectStatus(opportunityId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate. Otherwise a recreated fragment reads
        // missing ints as 0 and loads opportunity 0.
        outState.putInt("opportunity_Id", opportunityId);
        outState.putInt(BundleKeys.SHOP_ID, shopId);
        outState.putInt("selectedOppId", selectedOpportunityId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Launch ids come from the bundle stored under KEY_BUNDLE in the activity intent. A
        // missing intent or bundle leaves all three ids at 0.
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(CommonConstants.KEY_BUNDLE);
            if (bundle != null) {
                opportunityId = bundle.getInt("opportunity_Id");
                shopId = bundle.getInt(BundleKeys.SHOP_ID);
                selectedOpportunityId = bundle.getInt("selectedOppId");
            }
        }

        // Saved state is read after the intent, so on recreation the saved ids take precedence
        // over the launch arguments.
        if (savedInstanceState != null) {
            opportunityId = savedInstanceState.getInt("opportunity_Id");
            shopId = savedInstanceState.getInt(BundleKeys.SHOP_ID);
            selectedOpportunityId = savedInstanceState.getInt("selectedOppId");
        }

        // The base title bar is hidden because this layout draws its own fading title bar.
        // onResume hides it again.
        super.hideTitleBar();
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controller, ActionType action, ResponseData data, Bundle bundle) {
        // When shopId is positive, drawing waits for the recommendation reply, so the note section
        // and the detail appear in a single renderDetail call. Without a shop, it draws at once.
        if (ActionCode.Opportunity_Frag_Detail.matches(action)) {
            super.showNormalView();
            detailData = (OpportunityDetailViewData) data;
            if (shopId > 0) {
                ResourceController.getInstance().getRecommendationDetail(opportunityId, shopId);
            } else {
                renderDetail();
            }
        } else if (ActionCode.Resource_getRecommendationDetail.matches(action)) {
            super.showNormalView();
            recommendationData = (RecommendationViewData) data;
            // Draws with the detailData stored by the earlier detail reply, now together with the
            // recommendation note.
            renderDetail();
        } else if (ActionCode.Resource_AddMessage.matches(action)) {
            hideLoadingDialog();
            bundle.getString("tag");
            // Reloads the detail after a message is added, such as the phone-call log from
            // callPhoneButton. The screen is then redrawn from the server's data.
            OpportunityController.getInstance().getDetail(opportunityId, shopId);
        } else if (ActionCode.Collect_Set.matches(action) || ActionCode.Collect_Cancel.matches(action)) {
            hideLoadingDialog();
            if (detailData != null) {
                // Asks for the collect state again, so collectData and the icon follow the server
                // and are not guessed from which action ran.
                queryCollectStatus(detailData.getId());
            }

            // Set and Cancel share the reply handling above and differ only in the toast and the
            // statistic recorded.
            if (ActionCode.Collect_Set.matches(action)) {
                showToast("收藏成功");
                recordStatistic("transferOppDetailActions", "收藏");
            } else {
                showToast("取消收藏成功");
                recordStatistic("transferOppDetailActions", "取消收藏");
            }
        } else if (ActionCode.Collect_Get.matches(action)) {
            collectData = (CollectData) data;
            // Same icon rule as onScrollChanged3. scrollY at or below 0 picks the white icons for
            // the transparent bar, and a non-null collectData picks the add drawables.
            if (scrollY <= 0) {
                if (collectData != null) {
                    collectButton.setImageResource(R.drawable.xwm_ic_collect_add_white);
                } else {
                    collectButton.setImageResource(R.drawable.xwm_ic_collect_cancel_white);
                }
            } else {
                if (collectData != null) {
                    collectButton.setImageResource(R.drawable.xwm_ic_collect_add);
                } else {
                    collectButton.setImageResource(R.drawable.xwm_ic_collect_cancel);
                }
            }
        } else if (ActionCode.Message_Quote.matches(action)) {
            // Quote replies carry the tag given by the requester. Only replies tagged with this
            // class's simple name are handled, so quotes asked for by other screens are ignored.
            if (InformationDetailsTransferFragment.class.getSimpleName().equals(bundle.getString("tag"))) {
                purchaseData = (QuoteViewData) data;
                // With a shop, VIP read data is fetched first and the dialog opens from the
                // Service_getVipReadOpp reply. Without a shop, the dialog opens at once with
                // vipReadData as it stands.
                if (shopId > 0) {
                    ServiceController.getInstance().getVipReadOpp(shopId);
                } else {
                    showVipPurchaseDialog();
                }
            }
        } else if (ActionCode.MerchantDynamic_LeaveMessage.matches(action)) {
            hideLoadingDialog();
            // Reloads the detail after a message is left, so the dynamic list and counts come from
            // the new reply.
            OpportunityController.getInstance().getDetail(opportunityId, shopId);
            showToast("留言成功");
            recordStatistic("sitingOppDetaiActions", "留言成功");
        } else if (ActionCode.Service_getVipReadOpp.matches(action)) {
            super.showNormalView();
            vipReadData = (VipReadViewData) data;
            showVipPurchaseDialog();
        } else if (ActionCode.Service_setVipReadOpp.matches(action)) {
            super.showNormalView();
            showToast("已使用VIP特权查看电话");
            // After the VIP privilege is used, the detail is fetched again so the contact fields
            // are redrawn from the new reply.
            OpportunityController.getInstance().getDetail(opportunityId, shopId);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controller, ActionType action, ErrorInfo error, Bundle bundle) {
        // Most failures show the error and leave the loading state. A failed detail load does not
        // render, so the sections keep their layout defaults.
        if (ActionCode.Opportunity_Frag_Detail.matches(action)) {
            showToast(error);
            super.showNormalView();
        } else if (ActionCode.Resource_AddMessage.matches(action)) {
            showToast(error);
            super.showNormalView();
        } else if (ActionCode.Collect_Set.matches(action) || ActionCode.Collect_Cancel.matches(action)) {
            showToast(error);
            super.showNormalView();
        } else if (ActionCode.Collect_Get.matches(action)) {
            // Clearing collectData makes the checks below always take the not-collected icons.
            // scrollY still decides between white and colored.
            collectData = null;
            if (scrollY <= 0) {
                if (collectData != null) {
                    collectButton.setImageResource(R.drawable.xwm_ic_collect_add_white);
                } else {
                    collectButton.setImageResource(R.drawable.xwm_ic_collect_cancel_white);
                }
            } else {
                if (collectData != null) {
                    collectButton.setImageResource(R.drawable.xwm_ic_collect_add);
                } else {
                    collectButton.setImageResource(R.drawable.xwm_ic_collect_cancel);
                }
            }

        } else if (ActionCode.Message_Quote.matches(action)) {
            // Uses the same tag filter as the success path, so errors from quotes asked for by
            // other screens stay silent here.
            if (InformationDetailsTransferFragment.class.getSimpleName().equals(bundle.getString("tag"))) {
                showToast(error);
                super.showNormalView();
            }
        } else if (ActionCode.MerchantDynamic_LeaveMessage.matches(action)) {
            showToast(error);
            super.showNormalView();
        } else if (ActionCode.Service_getVipReadOpp.matches(action)) {
            // A failed VIP data request still opens the purchase dialog. vipReadData keeps its
            // earlier value, which is null the first time and gives the purchase-only message.
            showVipPurchaseDialog();
            super.showNormalView();
        } else if (ActionCode.Service_setVipReadOpp.matches(action)) {
            showToast(error);
            super.showNormalView();
        } else if (ActionCode.Resource_getRecommendationDetail.matches(action)) {
            showToast(error);
            super.showNormalView();
            // A failed recommendation load still draws the stored detail. The note section uses
            // whatever recommendationData was set before, and is hidden if it was never set.
            renderDetail();
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_information_details_transfer, null);

        // The order matters. initExpandableView injects the annotated fields, and bindListeners
        // and initViewSizes then use them.
        initExpandableView(view);
        bindListeners();

        initViewSizes();

        return view;
    }

    private void initExpandableView(View view) {
        // ViewUtils.inject assigns each @ViewInject field from this view. Until it runs, those
        // fields are null.
        ViewUtils.inject(this, view);

        // Sets the collapse limit to five lines and styles both the content text and the expand
        // button before any text is set in renderDetail.
        describeText.setCollapseMaxLine(5);
        describeText.getContentTextView().setTextColor(getResources().getColor(R.color.xw_color_gray3));
        describeText.getContentTextView().setTextSize(16);
        describeText.getContentTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        describeText.getChangeButton().setTextColor(Color.rgb(0, 145, 222));
        describeText.getChangeButton().setTextSize(16);
        describeText.getChangeButton().setBackgroundColor(getResources().getColor(R.color.xw_transparent));
        describeText.setExpandString(R.string.xw_expand_all);
        describeText.setShouldCollapse(false);
    }

    private void bindListeners() {
        scrollView.setScrollViewListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        seeCallText.setOnClickListener(this);
        reportText.setOnClickListener(this);
        messageText.setOnClickListener(this);
        dynamicNumText.setOnClickListener(this);
        addressText.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        phoneCallLayout.setOnClickListener(this);
        nameText.setOnClickListener(this);

        // Once a detail is loaded, onCall records a statistic and logs the call as a message of
        // type 1 tagged tag_phone. The Resource_AddMessage reply then reloads the detail.
        callPhoneButton.setCallPhoneListener(new CallPhoneButton.CallPhoneListener() {
            @Override
            public void onCall(CallPhoneButton button, String merchantPhone, String customerPhone) {
                if (detailData != null) {
                    recordStatistic("transferOppDetailActions", "拨打客户电话");
                    ResourceController.getInstance().addMessage(1, detailData.getId(), "", "tag_phone");
                }
            }

            @Override
            public void onConfirm(CallPhoneButton button, String merchantPhone, String customerPhone) {
            }
        });

        customerCallButton.setCallPhoneListener(new CallPhoneButton.CallPhoneListener() {
            @Override
            public void onCall(CallPhoneButton button, String merchantPhone, String customerPhone) {
                recordStatistic("transferOppDetailActions", "拨打客服电话");
            }

            @Override
            public void onConfirm(CallPhoneButton button, String merchantPhone, String customerPhone) {
            }
        });

        // Only the cell at position 4 opens the facility page, passing the detail's facility data.
        // detailData is set whenever the grid has items, because only renderDetail gives the grid
        // an adapter.
        matingGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 4:
                        FacilityController.getInstance();
                        FacilityController.gotoFacility(InformationDetailsTransferFragment.this,
                                detailData.getFacilityDetail(), 1);
                        break;
                    default:
                        break;
                }
            }
        });

        // Records one statistic per platform. For SMS it also replaces the share text with a
        // message built from the detail. For every platform it records the share with type 1 and
        // the opportunity id.
        ShareManager.getInstance().setShareListener(new ShareListener() {
            @Override
            public void onShare(SharePlatform plat, ShareParameter parame) {
                if (plat.name().equals(SharePlatform.Wechat.name())) {
                    recordStatistic("transferOppDetailActions", "微信分享成功");
                } else if (plat.name().equals(SharePlatform.WechatMoments.name())) {
                    recordStatistic("transferOppDetailActions", "朋友圈分享成功");
                } else if (plat.name().equals(SharePlatform.QQ.name())) {
                    recordStatistic("transferOppDetailActions", "QQ分享成功");
                } else if (plat.name().equals(SharePlatform.Sms.name())) {
                    recordStatistic("transferOppDetailActions", "短信分享成功");
                }

                if (plat.name().equals(SharePlatform.Sms.name())) {
                    StringBuffer sf = new StringBuffer();
                    StringBuffer rentInfo = new StringBuffer();
                    // BigDecimal.equals also compares scale, so only a zero of scale 0 takes the
                    // negotiable text here. renderDetail uses the same test.
                    if (detailData.getRent().equals(BigDecimal.ZERO)) {
                        rentInfo.append(getResources().getString(R.string.xwm_search_opportunity_rent_negotiable));
                    } else {
                        rentInfo.append(getResources().getString(R.string.xwm_rent) + detailData.getRent()
                                + getResources().getString(RentUnit.fromValue(detailData.getRentUnit()).getNameRes()));
                    }

                    // The share URL is built from the record id, so the SMS links to the same
                    // opportunity that was shared.
                    String currentUrl = AppConfig.getOpportunityShareUrl(detailData.getId());

                    // Joins app name, title, area, rent text, optional slogan, share URL and
                    // closing phrase. For example, area 120 gives "120平米,". The slogan and its
                    // full stop are left out when the slogan is empty.
                    sf.append(getResources().getString(R.string.xwm_ppw_name)).append("免费给您推荐店铺:")
                        .append(detailData.getTitle().trim() + "，")
                        .append(detailData.getInfo().area + "平米,").append(rentInfo.toString() + ",")
                        .append(TextUtils.isEmpty(detailData.getInfo().slogan) ? ""
                                : detailData.getInfo().slogan.trim() + "。")
                        .append("查看详情:").append(currentUrl + ",")
                        .append("感兴趣赶紧联系店主吧。");

                    parame.content = sf.toString();
                }
                ShareController.getInstance().recordShare(1, detailData.getId());
            }
        });

        // Photo taps only record a statistic. Any paging or enlarging is done by the pager itself.
        photoBanner.setPhotoPagerOnClickListener(new NumberIndicatorPhotoPager.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(int position) {
                recordStatistic("transferOppDetailActions", "查看大图");
            }
        });
    }

    private void initViewSizes() {
        photoBanner.getIndicatorView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.xw_ic_indicator_photo, 0, 0, 0);

        // At density 2.0, 250dp becomes (int)(500 + 0.5) = 500 px, so the bar is fully opaque
        // after 500 px of scrolling.
        scrollThreshold = dpToPx(250);
    }

    /**
     * 渲染转让详情数据
     * */
    private void renderDetail() {
        // Fills each section from detailData and, when present, recommendationData, and does
        // nothing before a detail has loaded. Adapters and property rows are rebuilt on each call,
        // so a reload replaces them instead of appending.
        if (detailData != null) {
            // Banner URLs keep the photo order. With no photos, the banner is still made visible
            // but is given no new URLs.
            if (detailData.getInfo() != null
                    && detailData.getInfo().photos != null && detailData.getInfo().photos.size() > 0) {
                List<String> imageUrls = new ArrayList<String>();
                for (int count = detailData.getInfo().photos.size(), i = 0; i < count; i++) {
                    imageUrls.add(detailData.getInfo().photos.get(i).getUrl());
                }
                photoBanner.setUrls(imageUrls);
            }
            photoBanner.setVisibility(View.VISIBLE);

            SpannableString titleStr = new SpannableString(detailData.getTitle());
            // When signStatus is 2, the title's last character is drawn as the arrow image span.
            // The bar title keeps the plain text.
            if (detailData.getSignStatus() == 2) {
                titleStr.setSpan(new ArrowImageSpan(getActivity(), R.drawable.xwm_ic_signing_middle),
                                 detailData.getTitle().length() - 1, detailData.getTitle().length(),
                                 Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            titleText.setText(titleStr);
            barTitleText.setText(detailData.getTitle());
            // Shows the formatted refresh time, the refresh label and the record id on one line.
            numTimeText.setText(MoneyFormatter.formatTime(getActivity(), detailData.getRefreshTime())
                    + getString(R.string.xwm_recruitment_do_refresh) + "   编号:" + detailData.getId());

            // An area of 0 shows the unknown text. Otherwise, for example, 120 becomes "120㎡" and
            // the 15dp span covers index 3 to 4, only the unit sign.
            if (detailData.getInfo().area == 0) {
                String unknow = getResources().getString(R.string.xwm_unknow);
                areaText.setText(unknow);
            } else {
                String meter2 = detailData.getInfo().area + "㎡";
                SpannableString areaSpan2 = new SpannableString(meter2);
                areaSpan2.setSpan(new AbsoluteSizeSpan(15, true), meter2.length() - 1,
                        meter2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                areaText.setText(areaSpan2);
            }

            // A zero rent shows the negotiable string. Otherwise the amount is shown, and the unit
            // is appended below only for non-transfer listings.
            StringBuffer rent = new StringBuffer();
            if (detailData.getRent().equals(BigDecimal.ZERO)) {
                rent.append(getResources().getString(
                        R.string.xwm_service_requirement_negotiable));
            } else {
                rent.append(detailData.getRent());
            }

            // publishType 1 shows the transfer-fee block and moves the rent unit into the label,
            // as in rent(unit), above the bare amount. Other types hide the block, show the rent
            // icon and append the unit to the amount.
            if (detailData.getPublishType() == 1) {
                transferLayout.setVisibility(View.VISIBLE);

                rentIcon.setVisibility(View.GONE);
                rentMeasureText.setText(getResources().getString(R.string.xwm_rent) + "("
                        + RentUnit.getUnitText(getActivity(), detailData.getRentUnit()) + ")");
            } else {
                transferLayout.setVisibility(View.GONE);

                rentIcon.setVisibility(View.VISIBLE);
                rentMeasureText.setText(getResources().getString(R.string.xwm_rent));
                rent.append(RentUnit.getUnitText(getActivity(), detailData.getRentUnit()));
            }

            rentText.setText(rent.toString());

            if (detailData.getPublishType() == 1) {
                // The header fee shows the negotiable text when it is flagged as negotiable or
                // when the fee is empty. Otherwise it shows the amount with the unit string.
                if (detailData.isTransferFeeNegotiable()) {
                    transferFeeText.setText(getResources().getString(
                            R.string.xwm_service_requirement_negotiable));
                } else {
                    // 没有转让费时按面议显示
                    if (TextUtils.isEmpty(detailData.getTransferFee())) {
                        transferFeeText
                                .setText(getResources()
                                        .getString(
                                                R.string.xwm_service_requirement_negotiable));
                    } else {
                        String t = detailData.getTransferFee()
                                + getResources()
                                        .getString(
                                                R.string.xw_unit_million_yuan);
                        SpannableString s = new SpannableString(t);
                        // The 15dp span covers the last two characters of the text, which belong
                        // to the unit string appended after the fee.
                        s.setSpan(
                                new AbsoluteSizeSpan(15, true),
                                t.length() - 2,
                                t.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        transferFeeText.setText(s);
                    }
                }
            }

            // An empty facility list hides the section. A grid adapter set by an earlier render
            // stays in place.
            if (detailData.getMatingFacilities().size() > 0) {
                matingFacilityLayout.setVisibility(View.VISIBLE);
                MatingGridAdapter adapter = new MatingGridAdapter(getActivity());
                adapter.setData(detailData.getMatingFacilities());
                matingGrid.setAdapter(adapter);
            } else {
                matingFacilityLayout.setVisibility(View.GONE);
            }

            // Single-column rows: property type when its code is nonzero, current business unless
            // publishType is 2, and position when its code is nonzero.
            List<PropertyItem> itemList = new ArrayList<PropertyItem>();

            if (detailData.getInfo().propertyType != 0) {
                itemList.add(new PropertyItem("物业类型",
                        getString(PropertyType.of(detailData.getInfo().propertyType).getNameRes())));
            }

            String unit = "";
            // An industry id of 0 leaves the suffix empty. Otherwise the industry name in
            // parentheses is appended to the current business.
            if (detailData.getIndustry().getId() != 0) {
                unit = "(" + getResources().getString(detailData.getIndustry().getResId()) + ")";
            }

            if (detailData.getPublishType() != 2) {
                if (!TextUtils.isEmpty(detailData.getCurrentBusiness())) {
                    itemList.add(new PropertyItem("目前经营", detailData.getCurrentBusiness() + unit));
                } else {
                    // For publishType other than 2, the business row is always present, with an
                    // empty value when no business is set.
                    itemList.add(new PropertyItem("目前经营", ""));
                }
            }

            if (detailData.getInfo().position != 0) {
                itemList.add(new PropertyItem("位置",
                        getString(ShopPosition.fromCode(detailData.getInfo().position).getNameRes())));
            }

            PropertyListAdapter listAdapter = new PropertyListAdapter(getActivity());
            listAdapter.setData(itemList);
            locationList.setAdapter(listAdapter);

            // An address ending in "**" gets only the location icon, with no trailing arrow. Other
            // addresses also get the arrow.
            if (detailData.getInfo().address.endsWith("**")) {
                addressText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xwm_ic_mating_geo, 0, 0, 0);
            } else {
                addressText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xwm_ic_mating_geo, 0,
                        R.drawable.xwm_ic_staff_mainitem_arrow, 0);
            }

            addressText.setText(detailData.getDistrict() + detailData.getInfo().address);

            // Each two-column row is added when either of its two values is present, so one side
            // may be empty.
            List<PropertyItem> propertyItems = new ArrayList<PropertyItem>();

            if (!TextUtils.isEmpty(detailData.getAreaValue()) || !TextUtils.isEmpty(detailData.getDoorWidth())) {
                propertyItems.add(new PropertyItem(getString(R.string.xwm_area), detailData.getAreaText(), "门宽",
                        detailData.getDoorWidth()));
            }

            if (detailData.getInfo().maxWidth != 0 || detailData.getInfo().maxDeep != 0) {
                propertyItems.add(new PropertyItem("开间", detailData.getBayWidth(), "进深", detailData.getDepth()));
            }

            if (!TextUtils.isEmpty(detailData.getFloorHeight()) || !TextUtils.isEmpty(detailData.getFloor())) {
                propertyItems.add(new PropertyItem("层高", detailData.getFloorHeight(), "楼层", detailData.getFloor()));
            }

            // Rows are cleared first so a reload does not stack a second copy of each row.
            propertyLayout.removeAllViews();
            for (int i = 0; i < propertyItems.size(); i++) {
                View propertyItemView = View.inflate(getActivity(), R.layout.xwm_layout_property_grid_item, null);

                TextView lLabel = (TextView) propertyItemView.findViewById(R.id.tv_left_label);
                TextView lValue = (TextView) propertyItemView.findViewById(R.id.tv_left_value);
                TextView rLabel = (TextView) propertyItemView.findViewById(R.id.tv_right_label);
                TextView rValue = (TextView) propertyItemView.findViewById(R.id.tv_right_value);

                // When the left value is empty, the right pair moves into the left slots. For
                // example, with no area but a door width set, the door-width label and value
                // appear on the left. When the left value is set and the right one is empty, the
                // right slots are blanked.
                if (TextUtils.isEmpty(propertyItems.get(i).leftValue)) {
                    lLabel.setText(propertyItems.get(i).rightLabel);
                    lValue.setText(propertyItems.get(i).rightValue);
                } else {
                    lLabel.setText(propertyItems.get(i).leftLabel);
                    lValue.setText(propertyItems.get(i).leftValue);
                    if (TextUtils.isEmpty(propertyItems.get(i).rightValue)) {
                        rLabel.setText("");
                        rValue.setText("");
                    } else {
                        rLabel.setText(propertyItems.get(i).rightLabel);
                        rValue.setText(propertyItems.get(i).rightValue);
                    }
                }

                propertyLayout.addView(propertyItemView);
            }

            businessText.setText(detailData.getBusiness());

            // The customer block is shown only when a customer-service phone exists. The validity
            // check further down sets its visibility again.
            if (detailData.getCustomerService() != null) {
                customerNameText.setText(detailData.getCustomerService().nickname);

                ImageConfig.getInstance().displayImage(
                    customerIcon,
                    detailData.getCustomerService().avator.getUrl(),
                    R.drawable.xwm_ic_avatar_default120);

                if (!TextUtils.isEmpty(detailData.getCustomerService().phone)) {
                    customerCallButton.setContactPhone(detailData.getCustomerService().nickname,
                            detailData.getCustomerService().phone);
                    customerCallButton.setMerchantDialogSingleLine(true);
                    customerLayout.setVisibility(View.VISIBLE);
                } else {
                    customerLayout.setVisibility(View.GONE);
                }
            } else {
                customerLayout.setVisibility(View.GONE);
            }

            // The rent row always comes first, so the lease list is never empty.
            List<PropertyItem> leaseItems = new ArrayList<PropertyItem>();
            String rentString = "";
            if (detailData.getRent().equals(BigDecimal.ZERO)) {
                rentString = "面议";
            } else {
                rentString = detailData.getRent() + RentUnit.getUnitText(getActivity(), detailData.getRentUnit());
            }

            leaseItems.add(new PropertyItem(getResources().getString(R.string.xwm_rent), rentString));

            // Lease terms beyond rent appear only when isShowLease is 1, and each optional term
            // also needs non-empty text.
            if (detailData.getInfo().isShowLease == 1) { //显示租赁条件

                if (!TextUtils.isEmpty(detailData.getInfo().payMode)) {
                    leaseItems.add(new PropertyItem(getResources().getString(R.string.xwm_sign_pay_way),
                            detailData.getInfo().payMode));
                }

                if (!TextUtils.isEmpty(detailData.getInfo().increasingStep)) {
                    leaseItems.add(new PropertyItem("租金递增", detailData.getInfo().increasingStep));
                }

                if (!TextUtils.isEmpty(detailData.getInfo().deposit)) {
                    leaseItems.add(new PropertyItem("押金", detailData.getInfo().deposit));
                }

                // The contract-limit row always appears in this block. Its label depends on
                // whether publishType is 2.
                String label = "";
                if (detailData.getPublishType() == 2) {
                    label = "最长租期";
                } else {
                    label = getResources().getString(R.string.xwm_service_add_remaining_contract_limit);
                }
                leaseItems.add(new PropertyItem(label, MoneyFormatter.formatContractLimit(detailData.getContractLimit())));

                // The renewal row needs non-empty text and a publishType other than 2.
                if (!TextUtils.isEmpty(detailData.getInfo().renewMode) && detailData.getPublishType() != 2) {
                    leaseItems.add(new PropertyItem("续约方式", detailData.getInfo().renewMode));
                }
            }

            PropertyListAdapter leaseListAdapter = new PropertyListAdapter(getActivity());
            leaseListAdapter.setData(leaseItems);
            leaseList.setAdapter(leaseListAdapter);

            List<PropertyItem> transferItems = new ArrayList<PropertyItem>();
            String transferFeeString = "";
            // Uses the same rules as the header fee, but without the size span, for the transfer
            // list's first row.
            if (detailData.isTransferFeeNegotiable()) {
                transferFeeString = getResources().getString(R.string.xwm_service_requirement_negotiable);
            } else {
                // 没有转让费时按面议显示
                if (TextUtils.isEmpty(detailData.getTransferFee())) {
                    transferFeeString = getResources().getString(R.string.xwm_service_requirement_negotiable);
                } else {
                    transferFeeString = detailData.getTransferFee()
                            + getResources().getString(R.string.xw_unit_million_yuan);
                }
            }

            transferItems.add(new PropertyItem(getResources().getString(R.string.xwm_transfer_fee), transferFeeString));
            // The content row is skipped for publishType 2. The whole transfer section is also
            // hidden for that type further down.
            if (!TextUtils.isEmpty(detailData.getInfo().transferContent) && detailData.getPublishType() != 2) {
                transferItems.add(new PropertyItem("转让内容", detailData.getInfo().transferContent));
            }
            transferItems.add(new PropertyItem(getResources().getString(R.string.xwm_service_could_empty_transfer),
                    detailData.getEmptyTransferText(getActivity())));

            PropertyListAdapter transferListAdapter = new PropertyListAdapter(getActivity());
            transferListAdapter.setData(transferItems);
            transferList.setAdapter(transferListAdapter);

            // The description label and body are shown only when there is a description.
            if (!TextUtils.isEmpty(detailData.getDescription())) {
                describeLabelText.setVisibility(View.VISIBLE);
                describeText.setVisibility(View.VISIBLE);
                describeText.setContentText(detailData.getDescription());
            } else {
                describeLabelText.setVisibility(View.GONE);
                describeText.setVisibility(View.GONE);
            }

            DynamicInfoAdapter dynamicInfoAdapter = new DynamicInfoAdapter(getActivity());
            dynamicInfoAdapter.setData(detailData.getDynamicList());
            dynamicList.setAdapter(dynamicInfoAdapter);
            dynamicNumText.setText("全部" + detailData.getDynamicCount() + "条");
            // Fewer than 5 entries hides the "all N" link, and 0 entries hides the whole dynamic
            // section. With 5 or more, only the link is changed, and the divider and layout keep
            // their current visibility.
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

            // The bold span ends at the contact name's length, so the suffix added when isAgent()
            // is true stays regular weight.
            String nameString = detailData.getContactName() + (detailData.isAgent() ? "(中介)" : "");
            SpannableString nameSpan = new SpannableString(nameString);
            nameSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, detailData.getContactName().length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            nameText.setText(nameSpan);
            phoneText.setText(detailData.getContactPhone());
            callPhoneButton.setContactPhones(detailData.getContactName(), detailData.getContactPhone(),
                    detailData.getQueryTip());
            // A phone containing "**" is masked, and the button is made unclickable. It shows the
            // phone_info_not icon when the record is invalid or closed, and the phone_info icon
            // otherwise. An unmasked phone is clickable.
            if (detailData.getContactPhone().contains("**")) {
                if (!detailData.isValid() || detailData.isClosed()) {
                    callPhoneButton.setClickable(false);
                    callPhoneButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xwm_ic_phone_info_not, 0, 0, 0);
                } else {
                    if (detailData.isValid()) {
                        callPhoneButton.setClickable(false);
                        callPhoneButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xwm_ic_phone_info, 0, 0, 0);
                    }
                }
            } else {
                callPhoneButton.setClickable(true);
                callPhoneButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xwm_ic_phone_info, 0, 0, 0);
            }

            // Runs after the customer-service block, so the customerLayout visibility set here is
            // the one that holds. Invalid records also lose message, invite, collect, share and
            // report.
            if (!detailData.isValid()) {
                messageText.setVisibility(View.GONE);
                seeCallLayout.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the space of these title-bar icons.
                collectButton.setVisibility(View.INVISIBLE);
                shareButton.setVisibility(View.INVISIBLE);
                reportLayout.setVisibility(View.GONE);
                customerLayout.setVisibility(View.GONE);
            } else {
                messageText.setVisibility(View.VISIBLE);
                seeCallLayout.setVisibility(View.VISIBLE);
                collectButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                reportLayout.setVisibility(View.VISIBLE);
                customerLayout.setVisibility(View.VISIBLE);
            }

            if (detailData.getPublishType() == 2) {
                transferInfoLayout.setVisibility(View.GONE);
            } else {
                transferInfoLayout.setVisibility(View.VISIBLE);
            }

            // A query tip puts an icon at the end of the name. Tapping the name then shows the tip
            // through PhoneQueryHelper.
            if (!TextUtils.isEmpty(detailData.getQueryTip())) {
                nameText.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getResources().getDrawable(R.drawable.xwm_ic_query),
                    null);
            } else {
                 nameText.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null);
            }

            // The note section needs recommendation data with a phone. The note text is hidden
            // when empty, while the time and the call button are always filled.
            if (recommendationData == null || TextUtils.isEmpty(recommendationData.getPhone())) {
                noteLayout.setVisibility(View.GONE);
            } else {
                noteLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(recommendationData.getNote())) {
                    noteContentText.setText(recommendationData.getNote());
                    noteContentText.setVisibility(View.VISIBLE);
                } else {
                    noteContentText.setVisibility(View.GONE);
                }
                noteTimeText.setText(MoneyFormatter.formatTime(getActivity(), recommendationData.getTime()));
                noteCallButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xwm_ic_call_phone_rec, 0);
                noteCallButton.setText(recommendationData.getName() + "(" + recommendationData.getPhone() + ")");
                noteCallButton.setContactPhone(recommendationData.getName(), recommendationData.getPhone());
            }
        }
    }

    /**
     * Has three bands. At the top the bar is transparent with white icons. Up to scrollThreshold
     * the alpha grows linearly and the icons stay as last set. Beyond it the bar is opaque with
     * colored icons. Example: threshold 500 px and y 250 give scale 0.5 and alpha 127.5, which is
     * cast to 127.
     */
    @Override
    public void onScrollChanged3(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // 标题栏随滚动距离渐变显示
        scrollY = y;
        if (y <= 0) {
            backButton.setImageResource(R.drawable.xwm_titlebarbtn_back_normal);
            shareButton.setImageResource(R.drawable.xwm_titlebarbtn_share_normal);

            if (collectData != null) {
                collectButton.setImageResource(R.drawable.xwm_ic_collect_add_white);
            } else {
                collectButton.setImageResource(R.drawable.xwm_ic_collect_cancel_white);
            }
            barTitleText.setTextColor(Color.argb(0, 66, 66, 66));
            titleBarLayout.setBackgroundColor(Color.argb(0, 251, 251, 251));
            dividerLine.setBackgroundColor(Color.argb(0, 217, 217, 217));
        } else if (y > 0 && y <= scrollThreshold) {
            float scale = (float) y / scrollThreshold;
            float alpha = (255 * scale);
            barTitleText.setTextColor(Color.argb((int) alpha, 66, 66, 66));
            titleBarLayout.setBackgroundColor(Color.argb((int) alpha, 251, 251, 251));
            dividerLine.setBackgroundColor(Color.argb((int) alpha, 217, 217, 217));
        } else {
            backButton.setImageResource(R.drawable.xwm_titlebarbtn_back_red);
            shareButton.setImageResource(R.drawable.xwm_titlebarbtn_share_red);
            if (collectData != null) {
                collectButton.setImageResource(R.drawable.xwm_ic_collect_add);
            } else {
                collectButton.setImageResource(R.drawable.xwm_ic_collect_cancel);
            }
            barTitleText.setTextColor(Color.argb(255, 66, 66, 66));
            titleBarLayout.setBackgroundColor(Color.argb(255, 251, 251, 251));
            dividerLine.setBackgroundColor(Color.argb(255, 217, 217, 217));
        }
    }

    @Override
    public void onClick(View v) {
        // Every case except back, message and the name tip needs a loaded detail. Login-gated
        // cases carry on in onActivityResult through their request codes.
        switch (v.getId()) {
            case R.id.iv_back:
                super.goBack();
                break;
            case R.id.iv_share:
                if (detailData != null) {
                    // Shares the first photo when there is one, and the default share image
                    // otherwise.
                    String url = "";
                    if (detailData.getInfo() != null
                            && detailData.getInfo().photos != null
                            && detailData.getInfo().photos.size() > 0) {
                        url = detailData.getInfo().photos.get(0).getUrl();
                    } else {
                        url = AppConfig.getDefaultShareImageUrl();
                    }

                    StringBuffer mergeToPerson = new StringBuffer();
                    mergeToPerson.append(detailData.getTitle() + ",")
                            .append(detailData.getInfo().area + "平米,")
                            .append(detailData.getRentText(getActivity()) + ",")
                            .append(detailData.getCurrentBusiness());

                    // The description passed along is cut to its first 25 characters. For example,
                    // 40 characters give indices 0 to 24, and shorter texts pass whole.
                    ShareHelper.share(
                        getActivity(),
                        url,
                        AccountController.getInstance().getCurrentAccount().getShareTitle(),
                        mergeToPerson.toString(),
                        detailData.getDescription().length() >= 25
                                ? detailData.getDescription().substring(0, 25) : detailData.getDescription(),
                        detailData.getId());
                }
                break;
            case R.id.tv_see_call:
                recordStatistic("transferOppDetailActions", "邀约看店");
                if (detailData != null) {
                    if (AccountController.getInstance().getCurrentAccount().isLogin()) {
                        // A positive selectedOpportunityId is forwarded with request code 1012.
                        // Otherwise 0 is sent with 1010.
                        if (selectedOpportunityId > 0) {
                            MerchantDynamicController.getInstance().gotoInviteSeeShop(
                                getActivity(),
                                detailData.getContactName(),
                                detailData.getContactPhone(),
                                detailData.getId(),
                                selectedOpportunityId,
                                1012);
                        } else {
                            MerchantDynamicController.getInstance().gotoInviteSeeShop(
                                getActivity(),
                                detailData.getContactName(),
                                detailData.getContactPhone(),
                                detailData.getId(),
                                0,
                                1010);
                        }
                    } else {
                        // After login, the REQUEST_LOGIN_SEE result adds a message of type 2
                        // tagged tag_see instead of opening the invite screen.
                        LoginController.getInstance().gotoLoginActivity(this, RequestCode.REQUEST_LOGIN_SEE);
                    }
                }
                break;
            case R.id.tv_name:
                if (detailData != null) {
                    PhoneQueryHelper.showTip(nameText, detailData.getQueryTip());
                }
                break;
            case R.id.tv_report:
                recordStatistic("transferOppDetailActions", "信息举报");
                if (detailData != null) {
                    if (AccountController.getInstance().getCurrentAccount().isLogin()) {
                        ResourceController.getInstance().gotoReport(this, detailData.getId());
                    } else {
                        LoginController.getInstance().gotoLoginActivity(this, RequestCode.REQUEST_LOGIN_REPORT);
                    }
                }
                break;
            case R.id.tv_dynamic_num:
                if (detailData != null) {
                    recordStatistic("transferOppDetailActions", "查看信息动态列表");
                    ServiceController.getInstance().gotoDynamicList(getActivity(), detailData.getId());
                }
                break;
            case R.id.llayout_phone_call:
                // Requires a valid record that is not closed. A logged-in user gets a quote
                // request tagged with this class's simple name, and the reply leads to the
                // purchase dialog.
                if (detailData != null
                        && detailData.isValid() && !detailData.isClosed()
                        && detailData.isValid()) {
                    if (AccountController.getInstance().getCurrentAccount().isLogin()) {
                        MessageController.getInstance().getQuote(opportunityId,
                                InformationDetailsTransferFragment.class.getSimpleName());
                    } else {
                        LoginController.getInstance().gotoLoginActivity(this, RequestCode.REQUEST_LOGIN_PHONE);
                    }
                }
                break;
            case R.id.tv_message:
                recordStatistic("transferOppDetailActions", "留言");
                // The dialog opens without a loaded detail. Its listener sends the message only
                // once detailData is set.
                if (AccountController.getInstance().getCurrentAccount().isLogin()) {
                    showMessageDialog();
                } else {
                    LoginController.getInstance().gotoLoginActivity(this, RequestCode.REQUEST_LOGIN_MESSAGE);
                }
                break;
            case R.id.iv_collect:
                if (detailData != null) {
                    if (AccountController.getInstance().getCurrentAccount().isLogin()) {
                        // A null collectData means not collected, so the tap adds. Otherwise it
                        // cancels, and the reply queries the state again.
                        if (collectData == null) {
                            addCollect(detailData.getId());
                        } else {
                            cancelCollect(detailData.getId());
                        }
                    } else {
                        LoginController.getInstance().gotoLoginActivity(this, RequestCode.REQUEST_LOGIN_COLLECT);
                    }
                }
                break;
            case R.id.tv_addres_location:
                if (detailData != null) {
                    // The map opens only when the contact phone is unmasked. It receives the
                    // address as displayed, with the district prefix.
                    if (!detailData.getContactPhone().contains("**")) {
                        MapController.getInstance();
                        MapController.openMap(getActivity(), detailData.getLocation(),
                                addressText.getText().toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created on first use and reused afterward, so the hint and limits are set only once.
     */
    private InputDialog messageDialog;
    /**
     * A message, and the loading dialog with it, is sent only once a detail is loaded.
     */
    private InputDialog.InputListener dialogListener = new InputDialog.InputListener() {
        @Override
        public void onInput(String content) {
            if (detailData != null) {
                showLoadingDialog();
                // Sends with selectedOpportunityId and the record id. The reply hides the loading
                // dialog, reloads the detail and shows a toast.
                MerchantDynamicController.getInstance().leaveMessage(selectedOpportunityId, "",
                        detailData.getId(), content);
            }
        }
    };

    private void showMessageDialog() {
        if (messageDialog == null) {
            messageDialog = ComponentFactory.getInstance().getDialogFactory().createInputDialog(getActivity(), null,
                    getResources().getString(R.string.xwm_message_hint), dialogListener);
            // Input type 1 is InputType.TYPE_CLASS_TEXT. Entries are limited to 50 characters.
            messageDialog.setInputType(1);
            messageDialog.setMaxLength(50);
        }
        messageDialog.show();
    }

    private VipPurchaseDialog vipPurchaseDialog;

    /**
     * Needs purchaseData from a tagged quote reply, and is called only from the quote and VIP-data
     * replies. The dialog is built once and its listener registered once.
     */
    private void showVipPurchaseDialog() {
        if (vipPurchaseDialog == null) {
            vipPurchaseDialog = new VipPurchaseDialog(getActivity());
            vipPurchaseDialog.setVipPurchaseListener(new VipPurchaseDialog.VipPurchaseListener() {
                @Override
                public void onPurchase() {
                    if (detailData != null) {
                        // Pays with REQUEST_CODE_PAY. onActivityResult reloads the detail on a
                        // success result.
                        PayController.getInstance().gotoPay(InformationDetailsTransferFragment.this,
                                detailData.getPayType(), detailData.getId(), CommonConstants.REQUEST_CODE_PAY);
                        vipPurchaseDialog.dismiss();
                    }
                }

                @Override
                public void onUseVip() {
                    // The Service_setVipReadOpp reply shows a toast and reloads the detail, which
                    // redraws the contact phone.
                    ServiceController.getInstance().setVipReadOpp(shopId, opportunityId);
                }
            });
        }

        // With no VIP data, or with both count and balance at zero or below, only buying is
        // offered and the message starts with the query tip. Otherwise the VIP option is
        // mentioned.
        if (vipReadData == null || (vipReadData.getCount() <= 0 && vipReadData.getBalance().floatValue() <= 0)) {
            vipPurchaseDialog.setMessage(detailData.getQueryTip() + "\n需要查看号码请购买");
        } else {
            vipPurchaseDialog.setMessage("需要查看号码请购买\n或使用VIP特权查看");
        }

        String purchasePrice = purchaseData.getPrice() + "元";
        String discountPrice = purchaseData.getOriginalPrice() + "元";

        // The span covers the original price. With a price of 10 and an original of 20, the prefix
        // is 6 characters, "10元" is 3, so the span runs from 9 to 12 and shrinks and strikes
        // through "20元".
        SpannableString price = new SpannableString("购买本条信息" + purchaseData.getPrice() + "元"
                + purchaseData.getOriginalPrice() + "元");
        price.setSpan(new AbsoluteSizeSpan(28),
                      "购买本条信息".length() + purchasePrice.length(),
                      "购买本条信息".length() + purchasePrice.length() + discountPrice.length(),
                      Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        price.setSpan(new StrikethroughSpan(),
                      "购买本条信息".length() + purchasePrice.length(),
                      "购买本条信息".length() + purchasePrice.length() + discountPrice.length(),
                      Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        vipPurchaseDialog.setVipData(vipReadData, purchaseData.getPrice());
        vipPurchaseDialog.setPriceText(price);
        vipPurchaseDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        super.hideTitleBar();
    }

    private int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example,
        // 1.5dp at density 3.0 gives 4.5 + 0.5 = 5.
        return (int) (dp * getActivity().getResources().getDisplayMetrics().density + 0.5f);
    }

    private void queryCollectStatus(int opportunityId) {
        // Logged-out users get no request, so no Collect_Get reply arrives and collectData keeps
        // its value.
        if (AccountController.getInstance().getCurrentAccount().isLogin()) {
            CollectController.getInstance().getCollectState(1, opportunityId);
        }
    }

    protected void addCollect(int opportunityId) {
        // The loading dialog is hidden by the Collect_Set or Collect_Cancel success reply.
        showLoadingDialog();
        CollectController.getInstance().setCollect(opportunityId, "");
    }

    protected void cancelCollect(int opportunityId) {
        showLoadingDialog();
        CollectController.getInstance().cancelCollect(1, opportunityId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A pay success reloads the detail. The GOTO_INFO result opens the user's own info when
        // logged in, and the publish screen otherwise.
        if (requestCode == CommonConstants.REQUEST_CODE_PAY) {
            if (CommonConstants.RESULT_CODE_PAY_SUCCESS == resultCode) {
                OpportunityController.getInstance().getDetail(opportunityId, shopId);
            } else if (CommonConstants.RESULT_CODE_GOTO_INFO == resultCode) {
                if (AccountController.getInstance().getCurrentAccount().isLogin()) {
                    jumpToShop(PluginType.TransferShop);
                } else {
                    ServiceController.getInstance().gotoPublish(getActivity(), opportunityId,
                        shopId, PluginType.fromValue(detailData.getPluginType()));
                }
            }
        } else if (RequestCode.REQUEST_LOGIN_COLLECT == requestCode) {
            // Resumes the tapped collect action after a successful login, choosing add or cancel
            // from the current collectData.
            if (RequestCode.RESULT_LOGIN_COLLECT == resultCode) {
                if (collectData == null) {
                    addCollect(detailData.getId());
                } else {
                    cancelCollect(detailData.getId());
                }
            } else if (resultCode == RequestCode.RESULT_LOGIN_CANCELED) {
                showToast("请先登录");
            }
        } else if (RequestCode.REQUEST_LOGIN_SEE == requestCode) {
            if (RequestCode.RESULT_LOGIN_SEE == resultCode) {
                showLoadingDialog();
                // Resumes the invite action after login by adding a type 2 message tagged tag_see.
                // The Resource_AddMessage reply then reloads the detail.
                ResourceController.getInstance().addMessage(2, detailData.getId(), "", "tag_see");
            } else if (resultCode == RequestCode.RESULT_LOGIN_CANCELED) {
                showToast("请先登录");
            }
        } else if (RequestCode.REQUEST_LOGIN_REPORT == requestCode) {
            if (RequestCode.RESULT_LOGIN_REPORT == resultCode) {
                // Resumes the report action after login with the loaded record id.
                ResourceController.getInstance().gotoReport(this, detailData.getId());
            } else if (resultCode == RequestCode.RESULT_LOGIN_CANCELED) {
                showToast("请先登录");
            }
        } else if (RequestCode.REQUEST_LOGIN_MESSAGE == requestCode) {
            if (RequestCode.RESULT_LOGIN_MESSAGE == resultCode) {
                showMessageDialog();
            } else if (resultCode == RequestCode.RESULT_LOGIN_CANCELED) {
                showToast("请先登录");
            }
        } else if (RequestCode.REQUEST_LOGIN_PHONE == requestCode) {
            if (RequestCode.RESULT_LOGIN_PHONE == resultCode) {
                // Resumes the phone unlock after login with a quote request tagged like the one
                // from the click handler.
                MessageController.getInstance().getQuote(opportunityId,
                        InformationDetailsTransferFragment.class.getSimpleName());
            } else if (resultCode == RequestCode.RESULT_LOGIN_CANCELED) {
                showToast("请先登录");
            }
        }
    }

    /**
     * Picks a stored id string by plugin type and opens that info detail, or fetches the user's
     * own transfer or siting info tagged NewMainFragment.
     */
    private void jumpToShop(PluginType pluginType) {
        String optids;
        String[] orgIds;
        int infoId;

        if (PluginType.TransferShop.equals(pluginType)) {
            optids = PreferenceUtil.getString(getActivity(), "xw_stat_name", "opportunity_transfer_info_id");
        } else {
            optids = PreferenceUtil.getString(getActivity(), "xw_stat_name", "opportunity_siting_info_id");
        }

        // The user id must appear after the first character. For example, "37_1024" with user 1024
        // matches at index 3, and the first part gives infoId 37. A match at index 0, or no match,
        // falls back to the fetch.
        if (optids.indexOf(AccountController.getInstance().getCurrentAccount().getUserId() + "") > 0) {
            orgIds = optids.split("_");
            infoId = Integer.parseInt(orgIds[0]);
            Integer.parseInt(orgIds[1]);

            if (infoId > 0) {
                showLoadingDialog();
                InfoController.getInstance().gotoInfoDetail(infoId, pluginType);
            } else {
                showLoadingDialog();
                if (PluginType.TransferShop.equals(pluginType)) {
                    OpportunityController.getInstance().getMyTransferInfo("NewMainFragment");
                } else {
                    OpportunityController.getInstance().getMySitingInfo("NewMainFragment");
                }
            }
        } else {
            showLoadingDialog();
            if (PluginType.TransferShop.equals(pluginType)) {
                OpportunityController.getInstance().getMyTransferInfo("NewMainFragment");
            } else {
                OpportunityController.getInstance().getMySitingInfo("NewMainFragment");
            }
        }
    }

    /**
     * Two-column row data. The two-argument constructor leaves the right side null, which the grid
     * loop treats as empty.
     */
    private class PropertyItem {
        String leftLabel;
        String leftValue;
        String rightLabel;
        String rightValue;

        public PropertyItem(String lLabel, String lValue) {
            this.leftLabel = lLabel;
            this.leftValue = lValue;
        }

        public PropertyItem(String lLabel, String lValue, String rLabel, String rValue) {
            this.leftLabel = lLabel;
            this.leftValue = lValue;
            this.rightLabel = rLabel;
            this.rightValue = rValue;
        }
    }

    /**
     * Shows only the left pair of each item and hides the label when it is empty, so a value can
     * fill the row alone.
     */
    public class PropertyListAdapter extends CommonAdapter<PropertyItem> {

        public PropertyListAdapter(Context context) {
            super(context, null, R.layout.xwm_layout_opportunity_list_item);
        }

        @Override
        public void convert(ViewHolder helper, PropertyItem item) {
            TextView label = (TextView) helper.getView(R.id.tv_label);
            TextView value = (TextView) helper.getView(R.id.tv_content);
            if (TextUtils.isEmpty(item.leftLabel)) {
                label.setVisibility(View.GONE);
            } else {
                label.setVisibility(View.VISIBLE);
            }
            label.setText(item.leftLabel);
            value.setText(item.leftValue);
        }
    }

    /**
     * Lists dynamic entries with content, nickname and formatted time.
     */
    public class DynamicInfoAdapter extends CommonAdapter<ServiceDynamicInfoItemBean> {

        public DynamicInfoAdapter(Context context) {
            super(context, null, R.layout.xwm_layout_opportunity_dynamic_info_item);
        }

        @Override
        public void convert(ViewHolder helper, ServiceDynamicInfoItemBean item) {
            helper.setText(R.id.tv_content, item.content);
            helper.setText(R.id.tv_name, item.nickname);
            helper.setText(R.id.tv_time, MoneyFormatter.formatTime(context, item.createTime));
            View itemLineView = helper.getView(R.id.item_line);
            // Hides the divider under the last row. For example, with 3 items the row at position
            // 2 gives 2 + 1 == 3.
            if ((helper.getPosition() + 1) == getCount()) {
                itemLineView.setVisibility(View.GONE);
            } else {
                itemLineView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each grid cell shows the item's icon resource and name, as supplied by getMatingFacilities.
     */
    public class MatingGridAdapter extends CommonAdapter<MatingItem> {

        public MatingGridAdapter(Context context) {
            super(context, null, R.layout.xwm_layout_mating_grid_item);
        }

        @Override
        public void convert(ViewHolder helper, MatingItem item) {
            ImageView iconImageView = (ImageView) helper.getView(R.id.iv);
            TextView matingTextView = (TextView) helper.getView(R.id.tv);

            iconImageView.setImageResource(item.getIconRes());
            matingTextView.setText(item.getName());
        }
    }

    /**
     * 记录统计
     */
    private void recordStatistic(String category, String event) {
        // Every statistic on this screen goes through the statistics component obtained with
        // argument 2, and is tagged with the current activity.
        ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), category, event);
    }
}
