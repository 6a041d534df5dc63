/*
 * Displays one opportunity's details and lets its owner share, edit, refresh or delete it.
 * onCreate reads the opportunity id and contract id, and onViewCreatedComplete requests the detail
 * from OpportunityController. Success and failure results arrive in updateViewWithSuccessData and
 * updateViewWithFailData, which store the response in opportunityData and fill the views through
 * showOpportunityDetail. Clicks, the share listener and the adapters all read that shared field,
 * so most of them do nothing until the first detail response has arrived. Editing goes out with
 * request code 1001, and onActivityResult and onBackPressed pass the outcome back to the calling
 * activity.
 */
package com.xw.merchant.view.opportunity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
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
import com.xw.common.adapter.BaseListAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.image.loader.ImageConfig;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.RentUnit;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.util.ShareHelper;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.CallPhoneButton;
import com.xw.common.widget.CircleImageView;
import com.xw.common.widget.ExpandableTextView;
import com.xw.common.widget.NoScrollGridView;
import com.xw.common.widget.NoScrollListView;
import com.xw.common.widget.dialog.InputDialog;
import com.xw.common.widget.dialog.MessageDialog;
import com.xw.merchant.R;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.MatingItem;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.ResourceController;
import com.xw.merchant.controller.BrandSearchController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.controller.ShareController;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.ContractController;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.protocolbean.service.ServiceDynamicInfoItemBean;
import com.xw.merchant.view.service.searchOpportunity.InformationDetailsSitingFragment;
import com.xw.merchant.viewdata.opportunity.OpportunityDetailData;
import com.xw.merchant.viewdata.contract.ContractDetail;
import com.xw.merchant.widget.ObservableScrollView;
import com.xw.merchant.widget.ArrowImageSpan;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.share.ShareListener;
import com.xw.share.ShareManager;
import com.xw.share.ShareParameter;
import com.xw.share.platform.SharePlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 寻商机 机会详情页（房产经理身份）
 */
public class InformationDetailsSitingManagerFragment extends InformationDetailsSitingFragment {
    @ViewInject(R.id.tv_message)
    private TextView messageText2;
    @ViewInject(R.id.iv_callphone)
    private CallPhoneButton callPhoneButton2;
    @ViewInject(R.id.tv_name)
    private TextView nameText2;
    @ViewInject(R.id.tv_phone)
    private TextView phoneText2;
    @ViewInject(R.id.layout_refresh)
    private RelativeLayout refreshLayout;
    @ViewInject(R.id.layout_edit)
    private RelativeLayout editLayout;
    /**
     * Read under the literal key "opportunity_Id", both from the launch bundle and from saved
     * state; it is 0 when neither holds the key.
     */
    private int opportunityId2;
    /**
     * Null until the first successful detail response and replaced on each later one; click
     * handlers guard against null, but the grid listener, share listener and InfoListAdapter
     * dereference it directly.
     */
    private OpportunityDetailData opportunityData;
    /**
     * Created lazily on the first message click and reused afterwards, so its length limits are
     * set only once.
     */
    private MessageDialog messageDialog;//留言窗口
    /**
     * Set only when an edit returns RESULT_CODE_REFRESH; onBackPressed reads it to decide whether
     * to report RESULT_CODE_CHANGED.
     */
    private boolean needsRefresh;
    /**
     * A value above 0 makes the edit button fetch contract details first instead of opening the
     * editor directly.
     */
    private int contractId;
    @ViewInject(R.id.iv_back)
    private ImageView backButton;
    @ViewInject(R.id.llayout_bottom)
    private LinearLayout bottomLayout;
    @ViewInject(R.id.tv_bar_title)
    private TextView titleBarText2;
    @ViewInject(R.id.iv_share)
    private ImageView shareButton;
    @ViewInject(R.id.iv_delete)
    private ImageView deleteButton;
    @ViewInject(R.id.scrollView)
    private ObservableScrollView scrollView2;
    @ViewInject(R.id.tv_title)
    private TextView titleText2;
    @ViewInject(R.id.tv_num_time)
    private TextView numTimeText2;
    @ViewInject(R.id.tv_area)
    private TextView areaText2;
    @ViewInject(R.id.listView)
    private NoScrollListView infoListView2;
    @ViewInject(R.id.tv_expect_district)
    private TextView expectDistrictText2;
    @ViewInject(R.id.tv_mating)
    private TextView matingText2;
    @ViewInject(R.id.gridView)
    private NoScrollGridView matingGridView2;
    @ViewInject(R.id.line_mating)
    private View matingLine2;
    @ViewInject(R.id.tv_describe)
    private TextView describeText2;
    @ViewInject(R.id.ex_tv_describe)
    private ExpandableTextView describeView;
    @ViewInject(R.id.tv_see_call)
    private TextView seeCallText;
    @ViewInject(R.id.dynamic_lv)
    private NoScrollListView dynamicListView;
    @ViewInject(R.id.dynamic_divider)
    private LinearLayout dynamicDivider2;
    @ViewInject(R.id.llayout_dynamic)
    private LinearLayout dynamicLayout;
    @ViewInject(R.id.tv_dynamic_num)
    private TextView dynamicNumText;
    @ViewInject(R.id.tv_report)
    private TextView reportText2;
    @ViewInject(R.id.llayout_customer)
    private LinearLayout customerLayout2;
    @ViewInject(R.id.iv_icon_customer)
    private CircleImageView customerAvatar2;
    @ViewInject(R.id.tv_name_customer)
    private TextView customerNameText2;
    @ViewInject(R.id.tv_customer)
    private CallPhoneButton customerCallButton2;

    /**
     * Registers for the five action codes that the two updateView callbacks compare against;
     * Opportunity_Refresh is registered here but has no branch in either callback.
     */
    @Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction(OpportunityController.getInstance(),
                ActionCode.Opportunity_Frag_Detail, ActionCode.Opportunity_Refresh);
        super.registerControllerAction(ResourceController.getInstance(), ActionCode.Resource_AddMessage);
        super.registerControllerAction(ContractController.getInstance(), ActionCode.Contract_Details);
    }

    @Override
    public void onViewCreatedComplete(View currentView, Bundle savedInstanceState, Object extraData) {
        // The loading view stays up until a detail success or any failure branch calls
        // showNormalView.
        super.showLoadingView();
        super.hideTitleBar();
        // 查看详情
        OpportunityController.getInstance().requestDetail(opportunityId2, contractId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Uses the same keys onCreate reads, so a recreated fragment requests the same opportunity
        // and contract.
        outState.putInt("opportunity_Id", opportunityId2);
        outState.putInt(BundleKeys.CONTRACT_ID, contractId);
    }

    /**
     * The launch intent's bundle is read first and saved state second, so after recreation the
     * saved values win; with neither present, both ids stay 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (bundle != null) {
                opportunityId2 = bundle.getInt("opportunity_Id");
                contractId = bundle.getInt(BundleKeys.CONTRACT_ID);
            }
        }

        if (savedInstanceState != null) {
            opportunityId2 = savedInstanceState.getInt("opportunity_Id");
            contractId = savedInstanceState.getInt(BundleKeys.CONTRACT_ID);
        }
        super.hideTitleBar();
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType,
                                          ResponseData responseData, Bundle reqData) {
        // Results are routed by action type; each branch has its own follow-up, and an unmatched
        // action is ignored.
        if (ActionCode.Opportunity_Frag_Detail.matches(actionType)) {
            // 机会详情信息
            super.showNormalView();
            opportunityData = (OpportunityDetailData) responseData;
            showOpportunityDetail();
        } else if (ActionCode.Resource_AddMessage.matches(actionType)) {
            //留言
            hideLoadingDialog();
            // The tag comes from the addMessage call that started the request: "tag_see" is the
            // invite from onClick and "tag_mesagee" the message from messageSubmitListener.
            String tag = reqData.getString("tag");
            // 刷新机会信息
            OpportunityController.getInstance().requestDetail(opportunityId2, contractId);
            if (tag.equals("tag_see")) {
                showToast("邀约成功");
            } else if (tag.equals("tag_mesagee")) {
                showToast("留言成功");
            }
        } else if (ActionCode.Contract_Details.matches(actionType) && "BaseRequirementManagerDetailFragment".equals(reqData.getString("tag"))) {
            super.showNormalView();
            ContractDetail contractDetail = (ContractDetail) responseData;
            // A null detail leaves the page on its normal view without opening the editor.
            if (contractDetail != null) {
                // A nonzero contract status passes true as the fifth argument to gotoPublishOpportunity. Status
                // 0 passes false. Request code 1001 must match the check in onActivityResult.
                if (contractDetail.getStatus() != 0) {
                    OpportunityController.getInstance().gotoPublishOpportunity(this, opportunityId2, opportunityData.getRequirementDetail(), false, true, true, PluginType.fromValue(opportunityData.getPluginId()), 1001);
                } else {
                    OpportunityController.getInstance().gotoPublishOpportunity(this, opportunityId2, opportunityData.getRequirementDetail(), false, false, true, PluginType.fromValue(opportunityData.getPluginId()), 1001);
                }
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo error, Bundle reqData) {
        // Each failure branch shows the error and restores the normal view, so the loading view
        // does not stay up after a failed detail request.
        if (ActionCode.Opportunity_Frag_Detail.matches(actionType)) {
            //机会详情信息
            showToast(error);
            super.showNormalView();
        } else if (ActionCode.Resource_AddMessage.matches(actionType)) {
            //留言
            showToast(error);
            super.showNormalView();
        } else if (ActionCode.Contract_Details.matches(actionType)) {
            showToast(error);
            super.showNormalView();
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent. Injection must run first because bindListeners
        // and initTitleStyle both use the injected views.
        View rootView = inflater.inflate(R.layout.xwm_frag_information_details_siting_manager, null);

        initViews(rootView);
        bindListeners();
        initTitleStyle();
        return rootView;
    }

    private void initViews(View rootView) {
        ViewUtils.inject(this, rootView);

        // The description widget collapses to 5 lines, with 16-size gray content and a blue
        // 16-size toggle on a transparent background.
        describeView.setCollapseMaxLine(5);
        describeView.getContentTextView().setTextColor(getResources().getColor(R.color.xw_color_gray3));
        describeView.getContentTextView().setTextSize(16);
        describeView.getContentTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        describeView.getChangeButton().setTextColor(Color.rgb(0, 145, 222));
        describeView.getChangeButton().setTextSize(16);
        describeView.getChangeButton().setBackgroundColor(getResources().getColor(R.color.xw_transparent));
        describeView.setExpandString(R.string.xw_expand_all);
        describeView.setShouldCollapse(false);
    }

    private void bindListeners() {
        scrollView2.setScrollViewListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        seeCallText.setOnClickListener(this);
        reportText2.setOnClickListener(this);
        messageText2.setOnClickListener(this); // 留言
        dynamicNumText.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);

        deleteButton.setOnClickListener(this);

        matingGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Only the fifth grid cell (position 4) opens brand search, with request code 1;
                // taps on every other cell are ignored.
                if (position == 4) {
                    BrandSearchController.getInstance();
                    BrandSearchController.gotoBrandSearch(InformationDetailsSitingManagerFragment.this, opportunityData.getBrandSearchCondition(), 1);
                }
            }
        });

        // The listener is installed on the shared ShareManager instance. It rewrites the content
        // only for SMS shares, and records every share through ShareController with type 1.
        ShareManager.getInstance().setShareListener(new ShareListener() {

            @Override
            public void onShare(SharePlatform platform, ShareParameter parameter) {
                if (platform.name().equals(SharePlatform.Sms.name())) {
                    // The SMS text is the app name, the recommendation phrase, the trimmed title
                    // followed by "，", the slogan followed by "。" (only when a slogan is present),
                    // then "查看详情:", the share URL with a comma, and the closing phrase.
                    StringBuffer stringBuffer = new StringBuffer();
                    String url = AppConfig.getOpportunityShareUrl(opportunityData.getOpportunityId());
                    stringBuffer.append(getResources().getString(R.string.xwm_ppw_name)).append("免费给您推荐找店客户:")
                            .append(opportunityData.getTitle().trim() + "，")
                            .append(TextUtils.isEmpty(opportunityData.getRequirementDetail().slogan) ? "" : opportunityData.getRequirementDetail().slogan.trim() + "。")
                            .append("查看详情:").append(url + ",").append("感兴趣赶紧联系找店客户吧。");
                    parameter.content = stringBuffer.toString();
                }
                ShareController.getInstance().recordShare(1, opportunityData.getOpportunityId());
            }
        });
    }

    /**
     * Scroll distance in pixels over which the bar title goes from transparent to opaque; set in
     * initTitleStyle and read in onScrollChanged3.
     */
    private int titleFadeDistance;
    private void initTitleStyle() {
        // The bar title starts fully transparent and fades in through onScrollChanged3.
        titleBarText2.setTextColor(Color.argb(0, 66, 66, 66));
        titleFadeDistance = dpToPx(250);
    }

    /**
     * Fills every section from opportunityData. Nothing is updated when it is null, so a failed
     * first request leaves the layout's default contents.
     */
    private void showOpportunityDetail() {
        if (opportunityData != null) {
            SpannableString builder = new SpannableString(opportunityData.getTitle());
            // For sign status 2, the last character of the title is replaced on screen by the
            // signing icon span. The bar title at the next step gets the plain text instead.
            if (opportunityData.getSignStatus() == 2) {
                builder.setSpan(new ArrowImageSpan(getActivity(), R.drawable.xwm_ic_signing_middle),
                        (opportunityData.getTitle().length() - 1), opportunityData.getTitle().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            }
            titleText2.setText(builder);
            titleBarText2.setText(opportunityData.getTitle());

            numTimeText2.setText(MoneyFormatter.formatTime(getActivity(), opportunityData.getRefreshTime()) + getString(R.string.xwm_recruitment_do_refresh)
                    + "   编号:" + opportunityData.getOpportunityId());

            // Both bounds being 0 shows the unknown text. Otherwise, for example, 50 and 120 give
            // "50-120㎡", and only the final ㎡ character (index 6 to 7) is set to 15 dip.
            if (opportunityData.getRequirementDetail().minArea == 0 && opportunityData.getRequirementDetail().maxArea == 0) {
                String area = getString(R.string.xwm_unknow);
                areaText2.setText(area);
            } else {
                String area = opportunityData.getRequirementDetail().minArea + "-" + opportunityData.getRequirementDetail().maxArea + "㎡";
                SpannableString builder2 = new SpannableString(area);
                builder2.setSpan(new AbsoluteSizeSpan(15, true), area.length() - 1,
                        area.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                areaText2.setText(builder2);
            }
            List<InfoItem> infoItems = new ArrayList<InfoItem>();
            StringBuffer builder1 = new StringBuffer();
            // Rent is compared as strings: only "0" for both bounds shows the negotiable text.
            // Otherwise "3000-" + "5000" + the unit text for the rent unit code is shown.
            if ("0".equals(opportunityData.getMinRent()) && "0".equals(opportunityData.getMaxRent())) {
                builder1.append(getResources().getString(R.string.xwm_service_requirement_negotiable));
            } else {
                builder1.append(opportunityData.getMinRent() + "-")
                        .append(opportunityData.getMaxRent())
                        .append(RentUnit.getUnitText(getActivity(),
                                opportunityData.getRentUnit()));
            }
            infoItems.add(new InfoItem(getResources()
                    .getString(R.string.xwm_rent), builder1.toString()));

            // Rows appear in a fixed order: rent, then door width (only when nonzero), then
            // property type, then industry. The industry row is the one InfoListAdapter matches by
            // label.
            if (opportunityData.getDoorWidth() != 0) {
                infoItems.add(new InfoItem(getResources()
                        .getString(R.string.xwm_service_add_door_wide),
                        opportunityData.getDoorWidth() + getString(R.string.xw_unit_mi)));
            }
            infoItems.add(new InfoItem(getResources()
                    .getString(R.string.xwm_service_add_property_type), opportunityData.getPropertyType()));

            infoItems.add(new InfoItem(getResources()
                    .getString(R.string.xwm_service_add_siting_industry), opportunityData.getIndustryName()));

            InfoListAdapter adapter = new InfoListAdapter(getActivity());
            adapter.setData(infoItems);
            infoListView2.setAdapter(adapter);

            expectDistrictText2.setText(opportunityData.getExpectDistrict());

            // The grid, its heading and its separator line are shown or hidden together, depending
            // on whether the mating list has any entries.
            if (opportunityData.getMatingList().size() > 0) {
                matingText2.setVisibility(View.VISIBLE);
                matingGridView2.setVisibility(View.VISIBLE);

                MatingGridAdapter matingGridAdapter = new MatingGridAdapter(getActivity());
                matingGridAdapter.setData(opportunityData.getMatingList());
                matingGridView2.setAdapter(matingGridAdapter);
                matingLine2.setVisibility(View.VISIBLE);
            } else {
                matingText2.setVisibility(View.GONE);
                matingGridView2.setVisibility(View.GONE);
                matingLine2.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(opportunityData.getDescription())) {
                describeText2.setVisibility(View.VISIBLE);
                describeView.setVisibility(View.VISIBLE);
                describeView.setContentText(opportunityData.getDescription());
            } else {
                describeText2.setVisibility(View.GONE);
                describeView.setVisibility(View.GONE);
            }

            DynamicInfoAdapter dynamicInfoAdapter = new DynamicInfoAdapter(getActivity());
            dynamicInfoAdapter.setData(opportunityData.getDynamicList());
            dynamicListView.setAdapter(dynamicInfoAdapter);

            // The label shows the total dynamic count, which can be larger than the number of
            // items in the list shown below it.
            dynamicNumText.setText("全部" + opportunityData.getDynamicCount() + "条");

            // Fewer than 5 listed items hides the "all" link, and 0 items hides the whole dynamic
            // section. For example, 3 items keep the section but drop the link, while 5 or more
            // show the link and leave the section's visibility as it was.
            if (opportunityData.getDynamicList().size() < 5) {
                dynamicNumText.setVisibility(View.GONE);
                if (opportunityData.getDynamicList().size() == 0) {
                    dynamicDivider2.setVisibility(View.GONE);
                    dynamicLayout.setVisibility(View.GONE);
                } else {
                    dynamicDivider2.setVisibility(View.VISIBLE);
                    dynamicLayout.setVisibility(View.VISIBLE);
                }
            } else {
                dynamicNumText.setVisibility(View.VISIBLE);
            }

            // Whatever the branches above set, the divider always ends up hidden.
            dynamicDivider2.setVisibility(View.GONE);

            // 联系人信息和客服

            String name = opportunityData.getContactName()
                    + (opportunityData.isAgent() ? "(中介)" : "");

            SpannableString builder3 = new SpannableString(name);

            builder3.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                    0, opportunityData.getContactName().length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            nameText2.setText(builder3);

            phoneText2.setText(opportunityData
                    .getContactPhone());


            callPhoneButton2.setContactInfo(opportunityData.getContactName(),
                    opportunityData.getContactPhone(), opportunityData.getContactId());

            // A phone number containing "**" is treated as masked: the call button becomes
            // unclickable and shows the unavailable icon.
            if (opportunityData.getContactPhone().contains("**")) {
                callPhoneButton2.setClickable(false);
                callPhoneButton2
                        .setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.xwm_ic_phone_info_not, 0, 0, 0);
            } else {
                callPhoneButton2.setClickable(true);
                callPhoneButton2
                        .setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.xwm_ic_phone_info, 0, 0, 0);
            }

            // The customer service name, avatar and phone are bound here, but the next step hides
            // the layout in every case.
            if (opportunityData.getCustomerService() != null) {
                customerNameText2.setText(opportunityData.getCustomerService().nickname);
                ImageConfig.getInstance().displayImage(customerAvatar2,
                        opportunityData.getCustomerService().avator.getUrl(), R.drawable.xw_ic_avatar_default);
                if (!TextUtils.isEmpty(opportunityData.getCustomerService().phone)) {
                    customerCallButton2.setContactPhone("店小帮", opportunityData.getCustomerService().phone);
                    customerLayout2.setVisibility(View.VISIBLE);
                } else {
                    customerLayout2.setVisibility(View.GONE);
                }
            } else {
                customerLayout2.setVisibility(View.GONE);
            }
            customerLayout2.setVisibility(View.GONE);

            // Non-owners lose the bottom bar entirely. Share and delete use INVISIBLE, so they
            // keep their space in the title bar.
            if (!opportunityData.isOwner()) {
                bottomLayout.setVisibility(View.GONE);
                shareButton.setVisibility(View.INVISIBLE);
                deleteButton.setVisibility(View.INVISIBLE);
            } else {
                shareButton.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * One label and value row of the info list, built in showOpportunityDetail.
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
     * Inner class so that bindView can read the fragment's opportunityData for the business-mode
     * badge.
     */
    public class InfoListAdapter extends
            BaseListAdapter<InfoItem> {

        public InfoListAdapter(Context context) {
            super(context, null,
                    R.layout.xwm_layout_opportunity_list_item);
        }

        @Override
        public void bindView(ViewHolder viewHolder,
                                 InfoItem infoItem) {
            TextView label = (TextView) viewHolder.getView(R.id.tv_label);
            TextView content = (TextView) viewHolder.getView(R.id.tv_content);

            // An empty label hides the label view but keeps the content visible.
            if (TextUtils.isEmpty(infoItem.label)) {
                label.setVisibility(View.GONE);
            } else {
                label.setVisibility(View.VISIBLE);
            }
            label.setText(infoItem.label);
            content.setText(infoItem.content);
            // The right-hand drawable is cleared first, so a reused row does not keep the badge
            // from a previous industry row.
            content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // Only a row whose label equals this literal gets a badge: business mode 2 and mode 3
            // each use their own icon with 6 px padding, and any other mode gets none.
            if (infoItem.label.equals("选址业态")) {
                if (opportunityData.getBusinessMode() == 2) {
                    content.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xwm_ic_join_in, 0);
                    content.setCompoundDrawablePadding(6);
                } else if (opportunityData.getBusinessMode() == 3) {
                    content.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xwm_ic_directly, 0);
                    content.setCompoundDrawablePadding(6);
                }
            }
        }
    }

    public class DynamicInfoAdapter extends
            BaseListAdapter<ServiceDynamicInfoItemBean> {

        public DynamicInfoAdapter(Context context) {
            super(context, null,
                    R.layout.xwm_layout_opportunity_dynamic_info_item);
        }

        @Override
        public void bindView(ViewHolder viewHolder,
                                 ServiceDynamicInfoItemBean itemBean) {
            // 信息内容
            viewHolder.setText(R.id.tv_content, itemBean.content);
            viewHolder.setText(R.id.tv_name, itemBean.nickname);
            // 发布时间
            viewHolder.setText(R.id.tv_time,
                    MoneyFormatter.formatTime(context, itemBean.createTime));
            View lineView = viewHolder.getView(R.id.item_line);
            // Only the last row hides its separator line. For example, with 3 items, position 2
            // satisfies 2 + 1 == 3.
            if (viewHolder.getPosition() + 1 == getCount()) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
        }
    }

    public class MatingGridAdapter extends BaseListAdapter<MatingItem> {

        public MatingGridAdapter(Context context) {
            super(context, null, R.layout.xwm_layout_mating_grid_item);
        }

        @Override
        public void bindView(ViewHolder viewHolder, MatingItem item) {
            ImageView image = (ImageView) viewHolder.getView(R.id.iv);
            TextView text = (TextView) viewHolder.getView(R.id.tv);

            // Each cell shows the icon resource and name taken from the MatingItem.
            image.setImageResource(item.getIconRes());
            text.setText(item.getName());
        }

    }

    /**
     * Sends type 3 with the typed text and the tag "tag_mesagee", which updateViewWithSuccessData
     * checks to choose its toast. The dialog only accepts 1 to 50 characters.
     */
    private InputDialog.InputListener messageSubmitListener = new InputDialog.InputListener() {
        @Override
        public void onInput(String content) {
            if (opportunityData != null) {
                showLoadingDialog();
                ResourceController.getInstance().addMessage(3, opportunityData.getOpportunityId(), content, "tag_mesagee");
            }
        }
    };

    /**
     * Title alpha rises linearly with the scroll offset. For example, with titleFadeDistance 375
     * (250 dp at density 1.5), y = 150 gives scale 0.4 and alpha 102. Offsets beyond the distance
     * stay fully opaque, and offsets at or below 0 stay transparent.
     */
    @Override
    public void onScrollChanged3(ObservableScrollView scrollView, int x, int y,
                                    int oldX, int oldY) {
        if (y <= 0) {
            titleBarText2.setTextColor(Color.argb(0, 66, 66, 66));
        } else if (y > 0 && y <= titleFadeDistance) {
            float scale = (float) y / titleFadeDistance;
            float alpha = (255 * scale);
            titleBarText2.setTextColor(Color.argb((int) alpha, 66, 66, 66));
        } else {
            titleBarText2.setTextColor(Color.argb(255, 66, 66, 66));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                if (opportunityData != null) {
                    StringBuffer buffer = new StringBuffer();
                    // Share text is built as, for example,
                    // "Title,50-120平米,3000-5000<unit>,Industry", and it uses the search-page
                    // wording for negotiable rent.
                    if ("0".equals(opportunityData.getMinRent()) && "0".equals(opportunityData.getMaxRent())) {
                        buffer.append(getResources().getString(R.string.xwm_search_opportunity_rent_negotiable));
                    } else {
                        buffer.append(opportunityData.getMinRent() + "-")
                                .append(opportunityData.getMaxRent())
                                .append(RentUnit.getUnitText(getActivity(),
                                        opportunityData.getRentUnit()));
                    }

                    StringBuffer stringBuffer2 = new StringBuffer();
                    stringBuffer2.append(opportunityData.getTitle() + ",")
                            .append(opportunityData.getRequirementDetail().minArea + "-" + opportunityData.getRequirementDetail().maxArea + "平米,")
                            .append(buffer.toString() + ",")
                            .append(opportunityData.getIndustryName());
                    // The share summary is the first 25 characters of the description, or the
                    // whole description when it is shorter than 25.
                    ShareHelper.share(getActivity(), AccountController.getInstance().getCurrentAccount().getNickname(), stringBuffer2.toString(),
                            opportunityData.getDescription().length() >= 25 ? opportunityData.getDescription().substring(0, 25) : opportunityData.getDescription(),
                            opportunityData.getOpportunityId());
                }

                break;

            case R.id.iv_delete:
                if (opportunityData != null) {
                    // Sign status 2 (signed) also shows the sign arrow on the title. It
                    // deletes through the service id with a request code; other statuses delete by
                    // opportunity id.
                    if (opportunityData.getSignStatus() == 2) {
                        ServiceController.getInstance().gotoDeleteContract(this, opportunityData.getServiceId(), PluginType.fromValue(opportunityData.getPluginId()), ExtraKeys.REQUEST_CODE_DELETE);
                    } else {
                        // This branch passes the activity rather than the fragment and no request
                        // code, so onActivityResult here does not see its result.
                        ServiceController.getInstance().gotoDeleteOpportunity(getActivity(), opportunityId2, PluginType.fromValue(opportunityData.getPluginId()));
                    }
                }
                break;

            case R.id.tv_message:
                //留言
                if (messageDialog == null) {
                    // Built once with the hint text and messageSubmitListener, then reused for
                    // each later click.
                    messageDialog = ComponentFactory.getInstance().getDialogFactory().createMessageDialog(getActivity(), null, getResources().getString(R.string.xwm_message_hint), messageSubmitListener);
                    messageDialog.setMinLength(1);
                    messageDialog.setMaxLength(50);
                }
                messageDialog.show();
                break;
            case R.id.iv_back:
                super.goBack();
                break;
            case R.id.tv_see_call:
                //邀约
                if (opportunityData != null) {
                    showLoadingDialog();
                    // An invite is type 2 with empty content. Its "tag_see" tag selects the invite
                    // toast when the result returns.
                    ResourceController.getInstance().addMessage(2, opportunityData.getOpportunityId(), "", "tag_see");
                }
                break;
            case R.id.tv_dynamic_num:
                if (opportunityData != null) {
                    ServiceController.getInstance().gotoDynamicList(getActivity(), opportunityData.getOpportunityId());
                }

                break;
            case R.id.tv_report:
                if (opportunityData != null) {
                    ResourceController.getInstance().gotoReport(this, opportunityData.getOpportunityId());
                }
                break;
            case R.id.layout_refresh:
                // Sends the refresh request by id alone, without requiring loaded detail data.
                OpportunityController.getInstance().refreshOpportunity(opportunityId2);
                break;
            case R.id.layout_edit:
                // With a contract, the editor opens only after Contract_Details returns, using the
                // matching tag. Without one, the editor opens directly with the fifth argument
                // false and request code 1001.
                if (contractId > 0 && opportunityData != null) {
                    ContractController.getInstance().requestContractDetails(contractId, "BaseRequirementManagerDetailFragment");
                } else if (opportunityData != null) {
                    OpportunityController.getInstance().gotoPublishOpportunity(this, opportunityId2, opportunityData.getRequirementDetail(), false, false, true, PluginType.fromValue(opportunityData.getPluginId()), 1001);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Convert dp to px
     */
    private int dpToPx(float dp) {
        return (int) ((dp * getActivity().getResources().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the edit request code used by every gotoPublishOpportunity call here. RESULT_OK closes this
        // screen with the edited code. A refresh result reloads the detail and marks the page as
        // changed.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                getActivity().setResult(ExtraKeys.RESULT_CODE_EDITED);
                getActivity().finish();
            } else if (resultCode == RequestCode.RESULT_CODE_REFRESH) {
                OpportunityController.getInstance().requestDetail(opportunityId2, contractId);
                needsRefresh = true;
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always finishes the activity itself, setting RESULT_CODE_CHANGED first only if an edit
        // returned a refresh result earlier.
        if (needsRefresh) {
            getActivity().setResult(RequestCode.RESULT_CODE_CHANGED);
        }
        getActivity().finish();
        return true;
    }
}
