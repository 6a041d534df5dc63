/*
 * Builds the "转店快" channel screen: the user's current transfer listing, experts, rent listings,
 * cases and tips, each in its own section that is hidden when empty. Loading runs in two steps:
 * onViewCreatedComplete requests channel info, and only a successful info response triggers the
 * channel-list request that fills the lower sections. Controller responses come back through
 * updateViewWithSuccessData and updateViewWithFailData, and the action they match selects the
 * branch. Screens launched for a result report back in onActivityResult, which refreshes the page
 * after a publish or open-service success, or replays a click that was blocked by login. All four
 * adapters route item taps to one shared itemClickListener, which dispatches on the type of the
 * data object stored in the view tag.
 */
package com.xw.merchant.view.service.transferShop;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.DisplayUtil;
import com.xw.base.util.PhoneUtil;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.CustomListView;
import com.xw.common.widget.dialog.CallDialog;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.base.ActivityLauncher;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.BrandSearchController;
import com.xw.merchant.controller.CaseController;
import com.xw.merchant.controller.ContractController;
import com.xw.merchant.controller.ExpertController;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.controller.NavigationController;
import com.xw.merchant.controller.NewsController;
import com.xw.merchant.controller.OpenServiceController;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.ExpertData;
import com.xw.merchant.viewdata.Example.ExampleData;
import com.xw.merchant.viewdata.home.RentInfoData;
import com.xw.merchant.viewdata.news.NewsInfoData;
import com.xw.merchant.viewdata.dynamic.DynamicRequirementItemData;
import com.xw.merchant.viewdata.service.OpenServiceData;
import com.xw.merchant.viewdata.s.ServiceChannelInfoData;
import com.xw.merchant.viewdata.contract.ContractDetail;
import com.xw.merchant.widget.popup.ShopInfoPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 转店快频道
 */
public class TransferShopChannelFragment extends BaseViewFragment implements View.OnClickListener {

    /**
     * Tag passed with open-service requests; the Service_Open success branch only acts on
     * responses whose passback "tag" equals this value.
     */
    private static final String TAG = TransferShopChannelFragment.class.getSimpleName();
    /**
     * Tag passed with contract-detail requests from the modify button, so the Contract_Details
     * branch can tell those responses from others.
     */
    private static final String TAG_MODIFY = TransferShopChannelFragment.class.getSimpleName() + "modify";
    private static final String TAG_MEMBER = TransferShopChannelFragment.class.getSimpleName() + "member";

    /**
     * Set in onCreate and used as the Context for the adapters, so onCreate must run before
     * onCreateContentView builds them, as the fragment lifecycle ensures.
     */
    private FragmentActivity activity;
    /**
     * Title-bar view whose click was blocked by a missing login; onActivityResult calls
     * performClick on it after a successful login and then clears it.
     */
    private View pendingView;

    private ExpertAdapter expertAdapter;
    private SitingAdapter sitingAdapter;
    private ExampleAdapter exampleAdapter;
    private NewsAdapter newsAdapter;

    private ShopInfoPopup releaseDialog;

    @ViewInject(R.id.tv_open)
    TextView openButton;

    @ViewInject(R.id.ll_expert_layout)
    LinearLayout expertLayout;
    @ViewInject(R.id.lv_experts)
    CustomListView expertListView;

    @ViewInject(R.id.ll_siting_info)
    LinearLayout sitingInfoLayout;
    @ViewInject(R.id.ll_more_siting_info)
    LinearLayout moreSitingInfoLayout;
    @ViewInject(R.id.tv_siting_info_title)
    TextView sitingInfoTitle;
    @ViewInject(R.id.lv_siting_info)
    CustomListView sitingInfoListView;
    @ViewInject(R.id.tv_siting_info_more)
    TextView sitingInfoMoreView;

    @ViewInject(R.id.ll_example_info)
    LinearLayout exampleLayout;
    @ViewInject(R.id.ll_example_more)
    LinearLayout exampleMoreLayout;
    @ViewInject(R.id.lv_example)
    CustomListView exampleListView;

    @ViewInject(R.id.ll_business_news)
    LinearLayout businessNewsLayout;
    @ViewInject(R.id.ll_business_more)
    LinearLayout businessMoreLayout;
    @ViewInject(R.id.lv_business_news)
    CustomListView businessNewsListView;

    @ViewInject(R.id.iv_transfer_introduction)
    ImageView introImage;

    @ViewInject(R.id.ll_publish)
    LinearLayout publishLayout;

    @ViewInject(R.id.ll_transfer_info)
    LinearLayout transferInfoLayout;
    @ViewInject(R.id.iv_img)
    ImageView transferImage;
    @ViewInject(R.id.tv_img_num)
    TextView imageCountView;
    @ViewInject(R.id.ll_info_detail)
    LinearLayout infoDetailLayout;
    @ViewInject(R.id.tv_title)
    TextView titleView;
    @ViewInject(R.id.tv_detail)
    TextView detailView;
    @ViewInject(R.id.tv_recommend)
    TextView recommendView;
    @ViewInject(R.id.tv_member)
    TextView memberView;
    @ViewInject(R.id.tv_service_record)
    TextView serviceRecordView;
    @ViewInject(R.id.tv_modify)
    TextView modifyView;

    /**
     * The requirement chosen by showTransferInfo, or null when none qualifies; the detail,
     * recommend, member, service-record and modify click handlers all read its id and service id.
     */
    private DynamicRequirementItemData transferInfo;

    /**
     * Both popup choices log an event, open the publish screen for TransferShop with
     * REQUEST_PUBLISH, and dismiss releaseDialog. The third argument is 1 for the choice logged
     * with the 转让 label and 2 for the one logged with the 招租 label, the same values
     * showTransferInfo reads back through getType.
     */
    private ShopInfoPopup.ShopInfoPopupListener releaseListener = new ShopInfoPopup.ShopInfoPopupListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onTypeSelected(PluginType pluginType) {
            ComponentFactory.getInstance().getStatistics(2).onEvent(TransferShopChannelFragment.this.getActivity(),
                    "transferReleaseFromActions", "转店快频道发布转让");
            OpportunityController.getInstance().gotoPublishOpportunity(TransferShopChannelFragment.this, 0, 1,
                    true, false, true, PluginType.TransferShop, ExtraKeys.REQUEST_PUBLISH);
            TransferShopChannelFragment.this.releaseDialog.dismiss();
        }

        @Override
        public void onOtherAction() {
            ComponentFactory.getInstance().getStatistics(2).onEvent(TransferShopChannelFragment.this.getActivity(),
                    "zhaozuReleaseFromActions", "转店快频道发布招租");
            OpportunityController.getInstance().gotoPublishOpportunity(TransferShopChannelFragment.this, 0, 2,
                    true, false, true, PluginType.TransferShop, ExtraKeys.REQUEST_PUBLISH);
            TransferShopChannelFragment.this.releaseDialog.dismiss();
        }
    };

    @Override
    protected void onRegisterControllerActions() {
        // Registers the action codes whose results this fragment receives; the branches in the two
        // update methods below cover them.
        registerControllerAction(ServiceController.getInstance(), ActionCode.Service_ServiceChannelInfo, ActionCode.Service_ServiceChannelList, ActionCode.Service_GeneralTry, ActionCode.Service_Open, ActionCode.Service_TryWithOpportunity);
        registerControllerAction(ContractController.getInstance(), ActionCode.Contract_Details);
        registerControllerAction(LoginController.getInstance(), ActionCode.User_Login);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction,
                                          ActionType actionType,
                                          ResponseData responseData,
                                          Bundle passbackData) {
        // First load step: fills the transfer listing and experts, then requests the channel list,
        // so the lower sections load only after this response succeeds.
        if (ActionCode.Service_ServiceChannelInfo.matches(actionType)) {
            ServiceChannelInfoData serviceChannelInfo = (ServiceChannelInfoData) responseData;
            showTransferInfo(serviceChannelInfo.getRequirements());

            List<ExpertData> experts = serviceChannelInfo.getExperts();
            if (experts.size() > 0) {
                expertLayout.setVisibility(View.VISIBLE);

                // Five or more experts get one extra marker entry appended, so 5 experts become 6
                // items and ExpertAdapter draws the last one as a "more" tile.
                if (experts.size() >= 5) {
                    experts.add(new ExpertData(true));
                }
            } else {
                expertLayout.setVisibility(View.GONE);
            }
            expertAdapter.setData(experts);

            hideLoadingDialog();

            ServiceController.getInstance().requestChannelList(PluginType.TransferShop);
        } else if (ActionCode.Service_ServiceChannelList.matches(actionType)) {
            ServiceChannelInfoData serviceChannelInfo = (ServiceChannelInfoData) responseData;
            // The span starts at index 5, the length of "(今日新增", and stops before the closing
            // bracket, so for a count of 12 the text "(今日新增12)" has length 8 and only "12"
            // (indices 5 to 7) is colored.
            if (serviceChannelInfo.getTodayNewCount() > 0) {
                sitingInfoTitle.setVisibility(View.VISIBLE);

                SpannableString spannableString = new SpannableString("(今日新增" + serviceChannelInfo.getTodayNewCount() + ")");
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3a55")), 5,
                        spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                sitingInfoTitle.setText(spannableString);
            } else {
                sitingInfoTitle.setVisibility(View.GONE);
            }

            // The "more" label shows the server's total rent count, which can be larger than the
            // number of rows in the list.
            sitingAdapter.setData(serviceChannelInfo.getRentInfos());
            sitingInfoMoreView.setText("查看更多资源(" + serviceChannelInfo.getTotalRentCount() + ")");

            exampleAdapter.setData(serviceChannelInfo.getExamples());
            newsAdapter.setData(serviceChannelInfo.getNews());

            // Each section is shown only when its list has at least one item; the adapters are
            // filled first either way.
            if (serviceChannelInfo.getRentInfos().size() > 0) {
                sitingInfoLayout.setVisibility(View.VISIBLE);
            } else {
                sitingInfoLayout.setVisibility(View.GONE);
            }

            if (serviceChannelInfo.getExamples().size() > 0) {
                exampleLayout.setVisibility(View.VISIBLE);
            } else {
                exampleLayout.setVisibility(View.GONE);
            }

            if (serviceChannelInfo.getNews().size() > 0) {
                businessNewsLayout.setVisibility(View.VISIBLE);
            } else {
                businessNewsLayout.setVisibility(View.GONE);
            }

        } else if (ActionCode.Service_GeneralTry.matches(actionType)) {
            // A successful general trial closes the hosting activity.
            finishActivity();
        } else if (ActionCode.Contract_Details.matches(actionType)) {
            super.showNormalView();

            ContractDetail contract = (ContractDetail) responseData;
            // Only contract details requested by the modify action are handled here. The contract
            // status picks the fifth argument passed to gotoPublishOpportunity, true when the status is not
            // 0.
            if (TAG_MODIFY.equals(passbackData.getString("tag"))
                    && contract != null) {
                if (contract.getStatus() != 0) {
                    OpportunityController.getInstance().gotoPublishOpportunity(this, transferInfo.getId(), transferInfo.getType(),
                            false, true, true, PluginType.TransferShop, ExtraKeys.REQUEST_PUBLISH);
                } else {
                    OpportunityController.getInstance().gotoPublishOpportunity(this, transferInfo.getId(), transferInfo.getType(),
                            false, false, true, PluginType.TransferShop, ExtraKeys.REQUEST_PUBLISH);
                }
            }
        } else if(ActionCode.Service_TryWithOpportunity.matches(actionType)){
            TryServiceResult tryRusult = (TryServiceResult)responseData;
            int tryId = tryRusult.getServiceId();
            // Opens the service only when the passback carries the same 1002 that the member click
            // passes to tryWithOpportunity, so the trial result leads straight into the
            // open-service request with the new service id.
            if (passbackData != null && 1002 == passbackData.getInt("service_action")) {
                ServiceController.getInstance().requestOpenService(tryId, TAG);
            }
        } else if (ActionCode.Service_Open.matches(actionType) && TAG.equals(passbackData.getString("tag"))) {
            super.showNormalView();

            OpenServiceData openServiceData = (OpenServiceData) responseData;
            // An already opened service starts the business flow with businessId and
            // opportunityId; otherwise the opportunity flow starts with the service id and
            // opportunityId. Both use REQUEST_OPEN_SERVICE, so onActivityResult can refresh on
            // success.
            if (openServiceData.isOpened()) {
                OpenServiceController.getInstance().startOpenServiceForBusiness(this, openServiceData.getServiceInfo().businessId, openServiceData.getServiceInfo().opportunityId,
                        PluginType.TransferShop, ExtraKeys.REQUEST_OPEN_SERVICE);
            } else {
                OpenServiceController.getInstance().startOpenServiceForOpportunity(this, openServiceData.getServiceInfo().id, PluginType.TransferShop, openServiceData.getServiceInfo().opportunityId, ExtraKeys.REQUEST_OPEN_SERVICE);
            }
            hideLoadingDialog();
        } else if (ActionCode.User_Login.equals(actionType)) {
            // A login reported through the controller reloads the whole view.
            refreshView();
        }
    }

    /**
     * Picks the first requirement that is neither closed nor in status 1; for [closed, status 1,
     * open] the third is chosen. With a match, the listing card is shown and the publish prompt is
     * hidden; with none, or an empty list, the reverse.
     */
    private void showTransferInfo(List<DynamicRequirementItemData> dras) {
        transferInfo = null;
        if (dras.size() > 0) {
            for (DynamicRequirementItemData r : dras) {
                if (r.isClosed() || r.getStatus() == 1) {
                    continue;
                } else {
                    // transferInfo is reset at the start of each call, so a refresh that returns
                    // no usable requirement drops the item found by an earlier load. The layout
                    // switches to the publish prompt in that case.
                    transferInfo = r;
                    break;
                }
            }

            if (transferInfo != null) {
                transferInfoLayout.setVisibility(View.VISIBLE);
                publishLayout.setVisibility(View.GONE);

                // Loads the listing image, falling back to the default drawable, and shows the
                // image count badge only when the count is above zero.
                ComponentFactory.getInstance().getImageLoader().displayImage(transferImage, transferInfo.getImageUrl(), R.drawable.xwm_ic_main_transfer_info_default);
                if (transferInfo.getImageCount() > 0) {
                    imageCountView.setVisibility(View.VISIBLE);
                    imageCountView.setText("" + transferInfo.getImageCount());
                } else {
                    imageCountView.setVisibility(View.GONE);
                }

                titleView.setText(transferInfo.getTitle());
                // Builds the detail line; for area 80, type 1 and industry X it reads "80平  •  X
                // •  转让", and any other type gives "80平  •  招租" without the industry.
                StringBuffer sb = new StringBuffer();
                //面积
                sb.append(transferInfo.getArea() + "平");
                if (transferInfo.getType() == 1) {
                    sb.append("  •  " + transferInfo.getIndustry());
                    sb.append("  •  转让");
                } else {
                    sb.append("  •  招租");
                }
                detailView.setText(sb.toString());

                // Member status 2 shows the service-record entry in place of the member button;
                // any other status shows the member button.
                if (transferInfo.getMemberStatus() == 2) {
                    serviceRecordView.setVisibility(View.VISIBLE);
                    memberView.setVisibility(View.GONE);
                } else {
                    serviceRecordView.setVisibility(View.GONE);
                    memberView.setVisibility(View.VISIBLE);
                }
            } else {
                transferInfoLayout.setVisibility(View.GONE);
                publishLayout.setVisibility(View.VISIBLE);
            }
        } else {
            transferInfoLayout.setVisibility(View.GONE);
            publishLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each handled failure hides the loading dialog and shows the error as a toast.
     */
    @Override
    public void updateViewWithFailData(ControllerAction controllerAction,
                                       ActionType actionType,
                                       ErrorInfo error,
                                       Bundle passbackData) {
        if (ActionCode.Service_ServiceChannelInfo.matches(actionType)) {
            hideLoadingDialog();
            showToast(error);
        } else if (ActionCode.Contract_Details.matches(actionType)) {
            hideLoadingDialog();
            showToast(error);
        } else if(ActionCode.Service_TryWithOpportunity.matches(actionType)){
            hideLoadingDialog();
            showToast(error);
        } else if(ActionCode.Service_Open.matches(actionType)){
            hideLoadingDialog();
            showToast(error);
        }
    }

    @Override
    public void onViewCreatedComplete(View contentView,
                                      Bundle savedInstanceState,
                                      Object dataModel) {
        // Shows the content first and keeps a loading dialog over it until the channel-info
        // response arrives.
        showNormalView();
        showLoadingDialog();

        ServiceController.getInstance().requestChannelInfo(PluginType.TransferShop);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        // The title bar comes from the shared factory with the manage string resource; its title
        // text is then replaced and its divider turned off.
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(), R.string.xwm_transfer_manage);
        titleBar.setTitle("转店快");
        titleBar.showDivider = false;

        return titleBar;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment base class attaches the returned view.
        View view = inflater.inflate(R.layout.xwm_frag_transfer_channel, null);

        // Injection has to come first: the adapter and listener setup both dereference the
        // injected view fields.
        initViews(view);
        initAdapters();
        bindClickListeners();

        return view;
    }

    private void initViews(View view) {
        ViewUtils.inject(this, view);

        // The case and expert lists scroll sideways; the other two lists keep their default
        // orientation.
        exampleListView.setListOriention(LinearLayout.HORIZONTAL);
        expertListView.setListOriention(LinearLayout.HORIZONTAL);
    }

    private void initAdapters() {

        expertAdapter = new ExpertAdapter(activity);
        sitingAdapter = new SitingAdapter(activity);
        exampleAdapter = new ExampleAdapter(activity);
        newsAdapter = new NewsAdapter(activity);

        expertListView.setAdapter(expertAdapter);
        sitingInfoListView.setAdapter(sitingAdapter);
        exampleListView.setAdapter(exampleAdapter);
        businessNewsListView.setAdapter(newsAdapter);
    }

    private void bindClickListeners() {
        openButton.setOnClickListener(this);

        sitingInfoMoreView.setOnClickListener(this);
        exampleMoreLayout.setOnClickListener(this);
        businessMoreLayout.setOnClickListener(this);
        introImage.setOnClickListener(this);
        infoDetailLayout.setOnClickListener(this);
        recommendView.setOnClickListener(this);
        memberView.setOnClickListener(this);
        serviceRecordView.setOnClickListener(this);
        modifyView.setOnClickListener(this);
        moreSitingInfoLayout.setOnClickListener(this);
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View view, int id) {
        boolean handled = true;
        // The right button opens the user's own listings when logged in; otherwise it starts login
        // and saves the view so the click can be replayed after a successful login.
        if (id == TitleBarButton.RIGHT) {
            trackAction("transferChannelHomeActions", "我的物业");
            if (AccountController.getInstance().getCurrentAccount().isLogin()) {
                OpportunityController.getInstance().gotoMyTransfer(this, 1, RequestCode.MY_PROPERTY);
            } else {
                LoginController.getInstance().gotoLoginActivity(this, RequestCode.LOGIN);
                pendingView = view;
            }
        } else {
            handled = super.onTitleBarNavigationButtonClick(view, id);
        }
        return handled;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view identity; each branch logs an event and then navigates or sends a
        // request.
        if (view == openButton) {

            OpportunityController.getInstance().gotoPublishOpportunity(this, 0, 1,
                    true, false, true, PluginType.TransferShop, ExtraKeys.REQUEST_PUBLISH);
            trackAction("transferReleaseFromActions", "转店快频道发布转让");
            trackAction("transferChannelHomeActions", "转店发布");

        } else if (view == sitingInfoMoreView || view == moreSitingInfoLayout) {
            trackAction("transferChannelHomeActions", "找店信息列表");

            // The instance is fetched, but openSitingList is then called statically on the class.
            BrandSearchController.getInstance();
            BrandSearchController.openSitingList(this, new Bundle(), RequestCode.RENT_INFO_LIST);
        } else if (view == exampleMoreLayout) {
            trackAction("transferChannelHomeActions", "案例列表");

            CaseController.getInstance().gotoCaseList(activity, PluginType.TransferShop);
        } else if (view == businessMoreLayout) {
            trackAction("transferChannelHomeActions", "转店技巧列表");

            NavigationController.getInstance().gotoNewsList(activity, 2);
        } else if (view == introImage) {
            trackAction("transferChannelHomeActions", "转店服务广告");

            ActivityLauncher.startServiceIntro(activity, PluginType.TransferShop);
        } else if (view == infoDetailLayout) {
            trackAction("transferChannelHomeActions", "服务详情");

            ServiceController.getInstance().gotoServiceDetail(activity, transferInfo.getId(), transferInfo.getServiceId(), PluginType.TransferShop);
        } else if (view == recommendView) {
            trackAction("transferChannelHomeActions", "推荐");

            ServiceController.getInstance().gotoRecommend(activity, 0, PluginType.TransferShop,
                    transferInfo.getId(), transferInfo.getServiceId());
        } else if (view == memberView) {
            trackAction("transferChannelHomeActions", "开通会员");

            // With a service id the service is opened directly; without one a trial is started for
            // the listing's id with 1002, and the trial-success branch then opens the service with
            // the id it returns.
            if (transferInfo.getServiceId() > 0) {
                ServiceController.getInstance().requestOpenService(transferInfo.getServiceId(), TAG);
            } else {
                ServiceController.getInstance().tryWithOpportunity(transferInfo.getId(), 1002);
            }
        } else if (view == serviceRecordView) {
            trackAction("transferChannelHomeActions", "服务记录");

            ServiceController.getInstance().gotoServiceRecord(this, transferInfo.getServiceId());
        } else if (view == modifyView) {
            trackAction("transferChannelHomeActions", "修改");

            // With a service id, contract details are fetched first so the Contract_Details branch
            // can choose the publish flags from the contract status; without one, the publish
            // screen opens straight away in edit mode for the current listing.
            if (transferInfo.getServiceId() > 0) {
                ContractController.getInstance().requestContractDetails(transferInfo.getServiceId(), TAG_MODIFY);
            } else {
                OpportunityController.getInstance().gotoPublishOpportunity(this, transferInfo.getId(), transferInfo.getType(),
                        false, false, true, PluginType.TransferShop, ExtraKeys.REQUEST_PUBLISH);
            }
        }
    }

    /**
     * Results from login, open-service and publish screens arrive here; a successful open or a
     * RESULT_OK publish reloads the page so the listing card shows the change.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCode.PUBLISH_TRANSFER) {
            if (resultCode != RequestCode.PUBLISH_TRANSFER_SUCCESS && resultCode == RequestCode.NOT_LOGGED_IN) {
                showToast("请先登录");
            }

        } else if (RequestCode.LOGIN == requestCode) {
            // A successful login replays the click that needed it, then clears pendingView so it
            // cannot be replayed twice.
            if (RequestCode.LOGIN_SUCCESS == resultCode) {
                if (null != pendingView) {
                    pendingView.performClick();
                    pendingView = null;
                }
            } else if (resultCode == RequestCode.NOT_LOGGED_IN) {
                showToast("请登录后再试");
            }
        } else if (requestCode == ExtraKeys.REQUEST_OPEN_SERVICE) {
            if (ExtraKeys.RESULT_OPEN_SERVICE_SUCCESS == resultCode) {
                onRefreshView();
            }
        } else if (requestCode == ExtraKeys.REQUEST_PUBLISH) {
            if (Activity.RESULT_OK == resultCode) {
                onRefreshView();
            }
        }
    }

    /**
     * Expert tiles in a horizontal list; each tile's root stores its ExpertData in the view tag
     * and forwards taps to the fragment's itemClickListener.
     */
    private class ExpertAdapter extends CustomListView.ListAdapter2<ExpertData> implements View.OnClickListener {

        private CallDialog callDialog;

        public ExpertAdapter(Context context) {
            super(context, new ArrayList<ExpertData>(), R.layout.xwm_layout_main_expert_info_item);
        }

        @Override
        public void bindView(ViewHolder holder, final ExpertData data) {
            holder.getConvertView().setTag(R.id.xw_data_item, data);
            holder.getConvertView().setOnClickListener(this);

            // Real experts get an avatar, a name and a call button; the appended marker entry gets
            // a blank white tile with only the "more" label visible.
            if (!data.isMore()) {

                ComponentFactory.getInstance().getImageLoader().displayImage((ImageView)holder.getView(R.id.iv_avatar), data.getAvatarUrl(), R.drawable.xwm_ic_avatar_default150);
                holder.setText(R.id.tv_name, data.getName());
                holder.getView(R.id.iv_call).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new call dialog is created on each tap; only the negative button
                        // places the call and logs the event.
                        callDialog = ComponentFactory.getInstance().getDialogFactory().createCallDialog(activity, true);
                        callDialog.setButtonListener(new DialogButtonListener() {
                            @Override
                            public void onButtonClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    PhoneUtil.call(activity, data.getPhone());

                                    trackAction("expertFromTransferActions", "转店快频道拨打专家电话");
                                }
                            }
                        });
                        // The message is the phone number alone when the name is empty, otherwise
                        // the name and phone joined with no separator.
                        callDialog.setMessage(TextUtils.isEmpty(data.getName()) ? data.getPhone() : (data.getName() + data.getPhone()));
                        callDialog.show();
                    }

                });
                holder.getView(R.id.tv_more).setVisibility(View.GONE);
            } else {
                ((ImageView) holder.getView(R.id.iv_avatar)).setImageResource(R.color.xw_white);
                holder.setText(R.id.tv_name, "");
                holder.getView(R.id.iv_call).setVisibility(View.GONE);
                holder.getView(R.id.tv_more).setVisibility(View.VISIBLE);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The last tile gets a 20dp right margin and every other tile 4dp, so the row ends
            // with the same 20dp padding it starts with.
            if (holder.getPosition() == getCount() - 1) {
                params.setMargins(DisplayUtil.dpToPx(20.0F), 0, DisplayUtil.dpToPx(20.0F), DisplayUtil.dpToPx(20.0F));
            } else {
                params.setMargins(DisplayUtil.dpToPx(20.0F), 0, DisplayUtil.dpToPx(4.0F), DisplayUtil.dpToPx(20.0F));
            }
            holder.getConvertView().setLayoutParams(params);
        }


        @Override
        public void onClick(View v) {
            // Parent, position and id are dummies; itemClickListener relies only on the data
            // object stored in the view tag.
            itemClickListener.onItemClick(null, v, 0, 0);
        }
    }

    /**
     * Rent listing rows; each row's root stores its RentInfoData in the view tag so taps open that
     * listing's detail.
     */
    private class SitingAdapter extends CustomListView.ListAdapter2<RentInfoData> implements View.OnClickListener {

        public SitingAdapter(Context context) {
            super(context, new ArrayList<RentInfoData>(), R.layout.xwm_layout_main_siting_info_item);
        }

        @Override
        public void onClick(View view) {
            itemClickListener.onItemClick(null, view, 0, 0);
        }

        @Override
        public void bindView(ViewHolder holder, RentInfoData data) {
            holder.getConvertView().setTag(R.id.xw_data_item, data);
            holder.getConvertView().setOnClickListener(this);

            holder.setText(R.id.tv_title, data.getTitle());
            holder.setText(R.id.tv_date, MoneyFormatter.formatTime(activity, data.getPublishTime()));
            holder.setText(R.id.tv_district, data.getDistrict());
            holder.setText(R.id.tv_category, data.getCategory());
            holder.setText(R.id.tv_area, data.getArea());
            holder.setText(R.id.tv_rent, data.getRentText(activity));
            // The charge icon is shown only for charged listings and is hidden otherwise, so a
            // recycled row does not keep a stale icon.
            if(data.isCharged()){
                holder.getView(R.id.iv_charge_status).setVisibility(View.VISIBLE);
            }else{
                holder.getView(R.id.iv_charge_status).setVisibility(View.GONE);
            }

            // The divider under the last row is hidden; every other row shows it.
            if (holder.getPosition() == getCount() - 1) {
                holder.getView(R.id.item_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Case cards in a horizontal list; the period and title go into one line, and the rating shown
     * is 5 minus the case's deduction, so a deduction of 1 shows 4 stars.
     */
    private class ExampleAdapter extends CustomListView.ListAdapter2<ExampleData> implements View.OnClickListener {

        public ExampleAdapter(Context context) {
            super(context, new ArrayList<ExampleData>(), R.layout.xwm_layout_service_home_example_list_item);
        }

        @Override
        public void bindView(ViewHolder holder, ExampleData data) {
            holder.getConvertView().setTag(R.id.xw_data_item, data);
            holder.getConvertView().setOnClickListener(this);

            ImageView imageView = (ImageView) holder.getView(R.id.xwm_iv_photo);
            ComponentFactory.getInstance().getImageLoader().displayImage(imageView, data.getPhotoUrl(), R.drawable.xwm_ic_example_list_default);

            // The formatted period is measured so the bold span covers exactly its characters and
            // not the two spaces or the title after it.
            String periodForShow = MoneyFormatter.formatPeriod(data.getPeriod());

            SpannableString ss = new SpannableString(periodForShow + "  " + data.getTitle());
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, periodForShow.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.setText(R.id.tv_period_title, "" + ss);
            ((RatingBar) holder.getView(R.id.ratingbar)).setRating(5 - data.getRatingDeduction());

            holder.setText(R.id.tv_evaluation, data.getEvaluation());
            // The video badge is hidden only when hasVideo is 0; any other value shows it.
            if (data.getHasVideo() == 0) {
                holder.getView(R.id.iv_hasVideo).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.iv_hasVideo).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            itemClickListener.onItemClick(null, view, 0, 0);
        }
    }

    /**
     * News rows have two layouts: image with source info, or a text-only source row when the row
     * has no image URL.
     */
    private class NewsAdapter extends CustomListView.ListAdapter2<NewsInfoData> implements View.OnClickListener {

        public NewsAdapter(Context context) {
            super(context, new ArrayList<NewsInfoData>(), R.layout.xwm_layout_main_news_info_item);
        }

        @Override
        public void bindView(ViewHolder holder, NewsInfoData data) {
            holder.getConvertView().setTag(R.id.xw_data_item, data);
            holder.getConvertView().setOnClickListener(this);

            ((TextView) holder.getView(R.id.tv_title)).setText(data.getTitle());
            // Visibility is set on both branches, so a recycled row always matches its current
            // item's image state.
            if (TextUtils.isEmpty(data.getImageUrl())) {
                holder.getView(R.id.iv_image).setVisibility(View.GONE);
                holder.getView(R.id.ll_source_info).setVisibility(View.GONE);
                holder.getView(R.id.ll_source_info_no_pic).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_image).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_source_info).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_source_info_no_pic).setVisibility(View.GONE);
            }
            // The image load runs even when the view is hidden; R.drawable.xw_ic_error is the
            // fallback image.
            ComponentFactory.getInstance().getImageLoader().displayImage((ImageView) holder.getView(R.id.iv_image), data.getImageUrl(), R.drawable.xw_ic_error);
            holder.setText(R.id.tv_source, data.getSource());
            holder.setText(R.id.tv_publish_time, MoneyFormatter.formatTime(activity, data.getPublishTime()));

            // Both source rows are filled on every bind, so whichever layout the image check shows
            // already has the text.
            holder.setText(R.id.tv_source_no_pic, data.getSource());
            holder.setText(R.id.tv_publish_time_no_pic, MoneyFormatter.formatTime(activity, data.getPublishTime()));

            // The divider is hidden on the last row only, as in the rent list.
            if (holder.getPosition() == getCount() - 1) {
                holder.getView(R.id.item_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            itemClickListener.onItemClick(null, view, 0, 0);
        }
    }

    /**
     * Shared by all four adapters: the data object in the view tag picks the destination, and a
     * view without a known tag does nothing.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object tag = view.getTag(R.id.xw_data_item);
            if (tag instanceof NewsInfoData) {
                trackAction("transferChannelHomeActions", "转店技巧详情");

                NewsInfoData data = (NewsInfoData) tag;
                // Opens the article only when it has a detail URL; an empty URL still logs the
                // event but goes nowhere.
                if (!TextUtils.isEmpty(data.getDetailUrl())) {
                    NewsController.getInstance().openNewsDetail(activity, data.getDetailUrl(), data.getTitle());
                }
            } else if (tag instanceof ExampleData) {
                trackAction("transferChannelHomeActions", "案例详情");

                ExampleData data = (ExampleData) tag;
                CaseController.getInstance().gotoCaseDetail(activity, data.getId(), PluginType.TransferShop);
            } else if (tag instanceof RentInfoData) {
                trackAction("transferChannelHomeActions", "找店信息详情");

                RentInfoData data = (RentInfoData) tag;
                BrandSearchController.getInstance();
                BrandSearchController.gotoSitingDetail(TransferShopChannelFragment.this, data.getId(), 0, 0,
                        RequestCode.RENT_INFO_DETAIL);
            } else if (tag instanceof ExpertData) {

                ExpertData data = (ExpertData) tag;
                // The appended "more" marker opens the expert list; a real expert opens that
                // expert's detail page.
                if (data.isMore()) {
                    trackAction("expertFromTransferActions", "转店快频道点更多专家列表");

                    ExpertController.getInstance().gotoExpertList(activity, 1);
                } else {
                    trackAction("expertFromTransferActions", "转店快频道点专家详情");

                    ExpertController.getInstance().gotoExpertDetail(TransferShopChannelFragment.this, data.getId());
                }
            }
        }
    };

    /**
     * Sends a statistics event with the given tag and action label, using the same statistics
     * instance as the popup listener.
     */
    private void trackAction(String tag,String action){
        ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), tag, action);
    }
}
