/*
 * Lists the user's own shop listings in a pull-to-refresh list and routes each row's buttons to
 * publishing, membership, contract, recommendation and authorization screens. The adapter's
 * refresh and load-more ask OpportunityController for pages tagged with TAG, and the results
 * arrive asynchronously in updateViewWithSuccessData or updateViewWithFailData, which filter on
 * action code and the "tag" in userData. A row-button tap stores the row in selectedItem and
 * either navigates at once or fires a request whose response later reads selectedItem to pick the
 * next screen. Activity results for the request codes used here trigger a list refresh.
 */
package com.xw.merchant.view.service.transferShop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.adapter.ViewHolder;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.merchant.constant.RequestCode;
import com.xw.common.constant.ShopCategory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.round.RoundTextView;
import com.xw.fwcore.data.IntegerResponse;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.ContractController;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.controller.RenewController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.controller.OpenServiceController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.view.service.siting.SitingManageFragment;
import com.xw.merchant.viewdata.contract.ContractDetail;
import com.xw.merchant.viewdata.service.ServiceOpenViewData;
import com.xw.merchant.viewdata.transfer.TransferInfoViewData;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;

public class TransferManageFragment extends BaseViewFragment implements
        View.OnClickListener {

    /**
     * Sent with list, open-service and accredit requests and compared with the "tag" in userData,
     * so the handlers act only on responses that this fragment asked for.
     */
    private static final String TAG = TransferManageFragment.class.getSimpleName();
    /**
     * Sent with contract-detail requests so the Contract_Details handler can tell which flow a
     * response belongs to; the modify tap sends MODIFY_TAG.
     */
    private static final String MODIFY_TAG = SitingManageFragment.class.getSimpleName() + "modify";//修改标记
    private static final String MEMBER_TAG = SitingManageFragment.class.getSimpleName() + "member";//会员标记

    /**
     * Filled by ViewUtils.inject in bindViews, so these views stay null until onCreateContentView
     * has run.
     */
    @ViewInject(R.id.ptrl_list)
    PullToRefreshLayout listLayout;
    @ViewInject(R.id.rtv_publish_transfer)
    RoundTextView publishTransferView;
    @ViewInject(R.id.rtv_publish_rent)
    RoundTextView publishRentView;

    private FragmentActivity activity;//上下文
    private TransferListAdapter adapter;
    /**
     * Read from the activity's parameter bundle, replaced by the saved value when the fragment is
     * recreated, and written back in onSaveInstanceState.
     */
    private int fromType;//数据源
    /**
     * Set in the adapter's onClick before any request goes out; the Contract_Details, Service_Open
     * and accredit handlers read it when the response arrives, so it must still hold the tapped
     * row at that point.
     */
    private TransferInfoViewData selectedItem;
    /**
     * Passed to every navigation and publish call, so all screens opened from here get the same
     * category.
     */
    private ShopCategory shopType = ShopCategory.TransferShop;

    /**
     * Dispatches on the action code; for list, open-service and accredit results, the "tag" in
     * userData must match so that responses to other screens' requests are ignored.
     */
    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
            ResponseData responseData, Bundle userData) {

        if (ActionCode.Opportunity_TransferInfoList.matches(actionType)) {// 转让物业信息列表
            if (null != userData && TAG.equals(userData.getString("tag"))) {
                // The response is cast to ListResponse and handed to the adapter, which rebuilds
                // the list and its empty view.
                adapter.setData((ListResponse) responseData);
            }
        } else if (ActionCode.Service_GeneralTry.matches(actionType)) {
            // A successful Service_GeneralTry closes the hosting activity.
            finishActivity();
        } else if (ActionCode.Opportunity_Refresh.matches(actionType)) {// 刷新店铺信息
            hideLoadingDialog();
            showToast(R.string.xwm_service_add_refresh_transfer_info);
        } else if (ActionCode.Contract_Details.matches(actionType)) {// 获取合同详情

            // Restores the normal view and closes the dialog opened by the modify tap before the
            // next screen is chosen.
            super.showNormalView();
            hideLoadingDialog();
            ContractDetail data = (ContractDetail) responseData;
            if (MODIFY_TAG.equals(userData.getString("tag"))) {
                if (null != data) {

                    // The only difference between the two edit calls is the fifth argument: true
                    // when the contract id is non-zero, false when it is 0. Both return through
                    // TRANSFER_EDIT.
                    if (data.getContractId() != 0) {
                        OpportunityController.getInstance().gotoPublishOpportunity(this, selectedItem.getOpportunityId(),
                                selectedItem.getType(), false, true, true,
                                shopType, RequestCode.TRANSFER_EDIT);
                    } else {
                        OpportunityController.getInstance().gotoPublishOpportunity(this, selectedItem.getOpportunityId(),
                                selectedItem.getType(), false, false,
                                true, shopType, RequestCode.TRANSFER_EDIT);
                    }
                }
            } else if (MEMBER_TAG.equals(userData.getString("tag"))) {

                // A contract id of 0 goes straight to opening the service. Otherwise a renew
                // status of 0 goes to the renew screen and any other status opens the service.
                if (data.getContractId() == 0) {// 未开通
                    ServiceController.getInstance().requestOpenService(selectedItem.getServiceId(),
                            TAG);
                } else {

                    if (data.getRenewStatus() == 0) {// 未续签
                        RenewController.getInstance().gotoRenew(this, data.getContractId(), selectedItem.getServiceId(),
                                RequestCode.SERVICE_OPEN);
                    } else {// 已续签
                        ServiceController.getInstance().requestOpenService(selectedItem.getServiceId(),
                                TAG);
                    }
                }
            }

        } else if (ActionCode.Service_TryWithOpportunity.matches(actionType)) {

            // The service id created for the opportunity comes back as an integer response.
            int serviceId = ((IntegerResponse) responseData).getValue();
            // Opens the service only when the try carried service_action 1002, which is the value
            // the member tap passes to tryWithOpportunity; that leads into the Service_Open branch
            // below.
            if (null != userData && 1002 == userData.getInt("service_action")) {
                ServiceController.getInstance().requestOpenService(serviceId, TAG);
            }
        }else if( ActionCode.Service_Open.matches(actionType)){//开通会员返回详情
            if( TAG.equals(userData.getString("tag"))){

                super.showNormalView();
                ServiceOpenViewData data = (ServiceOpenViewData) responseData;
                // Opens the business flow when the service has a business attached, otherwise the
                // opportunity flow; both return through SERVICE_OPEN, and onActivityResult
                // refreshes the list on SERVICE_OPEN_RESULT.
                if( data.hasBusiness()){
                    OpenServiceController.getInstance().startOpenServiceForBusiness(this, data.getService().businessId, data.getService().opportunityId, shopType, RequestCode.SERVICE_OPEN);
                }else{
                    OpenServiceController.getInstance().startOpenServiceForOpportunity(this, data.getService().id, shopType, data.getService().opportunityId, RequestCode.SERVICE_OPEN);
                }

                // Closes the dialog opened by the member tap only after the next screen has been
                // started.
                hideLoadingDialog();
            }

        } else if (ActionCode.Opportunity_Accredit_List.matches(actionType)) {

            if (TAG.equals(userData.getString("tag"))) {
                hideLoadingDialog();

                // With at least one existing accredit entry the accredit list opens; with none,
                // the authorization screen opens instead. Each returns through its own request
                // code.
                if (((ListResponse) responseData).getCount() > 0) {
                    OpportunityController.getInstance().gotoAccreditList(this, selectedItem.getOpportunityId(), RequestCode.ACCREDIT_LIST);
                } else {
                    ServiceController.getInstance().gotoAuthorization(this, selectedItem.getOpportunityId(), RequestCode.TRANSFER_EDIT);
                }
            }
        }
    }

    /**
     * Failures close the loading dialog where one was shown and toast the error; list failures
     * also go to the adapter so it can show its error state.
     */
    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType,
            ErrorInfo error, Bundle userData) {
        if (ActionCode.Opportunity_TransferInfoList.matches(actionType)) {// 转让物业信息列表
            if (null != userData && TAG.equals(userData.getString("tag"))) {
                showToast(error);

                adapter.setError(error);
            }

        } else if (ActionCode.Opportunity_Refresh.matches(actionType)) {// 刷新店铺信息
            hideLoadingDialog();
            showToast(error);
        } else if (ActionCode.Contract_Details.matches(actionType)) {

            // Only failures for a MODIFY_TAG contract request are reported here.
            if (MODIFY_TAG.equals(userData.getString("tag"))) {
                hideLoadingDialog();
                showToast(error);
            }

        } else if (ActionCode.Service_TryWithOpportunity.matches(actionType)) {
            hideLoadingDialog();
            showToast(error);
        } else if( ActionCode.Opportunity_Accredit_List.matches(actionType)){

            if (TAG.equals(userData.getString("tag"))) {

                hideLoadingDialog();
                showToast((error));

            }
        } else if (ActionCode.Service_Open.matches(actionType)) {

            if (TAG.equals(userData.getString("tag"))) {
                hideLoadingDialog();
                showToast(error);
            }
        }
    }

    /**
     * Only the action codes registered here reach the two update callbacks, so a new request type
     * must be added here as well as in the dispatchers.
     */
    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(OpportunityController.getInstance(), ActionCode.Opportunity_TransferInfoList,
                ActionCode.Opportunity_Refresh, ActionCode.Opportunity_Accredit_List);
        registerControllerAction(ServiceController.getInstance(), ActionCode.Service_GeneralTry,
                ActionCode.Service_Open, ActionCode.Service_TryWithOpportunity);
        registerControllerAction(ContractController.getInstance(), ActionCode.Contract_Details);
    }

    /**
     * refresh() drives the adapter's onRefresh, which loads the first page of listings.
     */
    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object data) {
        showNormalView();
        listLayout.refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as the context for the adapter and for the more and recommend screens; onCreate
        // runs before onCreateContentView, so it is already set when initList uses it.
        activity = getActivity();
        Bundle intent = getActivityParamBundle();

        if (null != intent) {
            fromType = intent.getInt("from_type");
        }

        // When the fragment is recreated, the saved value replaces the one from the activity
        // parameters.
        if (null != savedInstanceState) {
            fromType = savedInstanceState.getInt("from_type");
        }
    }

    // 保存Bundle数据
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores fromType so that onCreate can restore it after recreation.
        outState.putInt("from_type", fromType);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory()
                .createTitleBar(getActivity());
        titleBar.setTitle(R.string.xwm_transfer_manage);
        return titleBar;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Views must be injected before initList and bindListeners, which both use the injected
        // fields.
        View convertView = inflater.inflate(
                R.layout.xwm_frag_transfer_manage, null);
        bindViews(convertView);
        initList();
        bindListeners();
        return convertView;
    }

    private void bindViews(View root) {
        ViewUtils.inject(this, root);
    }

    private void initList() {
        // The list shows the xwm_layout_datanull layout when it has no rows.
        adapter = new TransferListAdapter(activity);
        listLayout.setAdapter(adapter, true);
        listLayout.setViewEmpty(R.layout.xwm_layout_datanull);
    }


    private void bindListeners() {
        listLayout.setOnItemClickListener(itemClickListener);
        publishTransferView.setOnClickListener(this);
        publishRentView.setOnClickListener(this);
    }

    /**
     * Each publish button opens the editor for a new listing with opportunity id 0: type 1 for
     * transfer and type 2 for rent, the same type values bindView labels. Both return through
     * TRANSFER_EDIT.
     */
    @Override
    public void onClick(View view) {
        if (view == publishTransferView) {
            ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), "transferReleaseFromActions", "我的物业列表发布转让");
            OpportunityController.getInstance().gotoPublishOpportunity(this, 0, 1, true,
                    false, true, shopType, RequestCode.TRANSFER_EDIT);

        } else if (view == publishRentView) {
            ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), "zhaozuReleaseFromActions", "我的物业列表发布招租");
            OpportunityController.getInstance().gotoPublishOpportunity(this, 0, 2, true,
                    false, true, shopType, RequestCode.TRANSFER_EDIT);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code refreshes the list only on its own success result (an edit's is
        // OPPORTUNITY_UPDATED, an authorization's RESULT_OK), except the authorization list,
        // which refreshes on any return.
        if (RequestCode.SERVICE_OPEN == requestCode) {
            if (RequestCode.SERVICE_OPEN_RESULT == resultCode) {
                listLayout.refresh();
            }
        } else if (RequestCode.TRANSFER_EDIT == requestCode) {
            if (resultCode == Activity.RESULT_OK || resultCode == RequestCode.OPPORTUNITY_UPDATED) {
                listLayout.refresh();
            }
        } else if (RequestCode.ACCREDIT_LIST == requestCode) {
            listLayout.refresh();
        }
    }

    /**
     * Opens the detail screen for the tapped row using the row data that bindView stored on the
     * row view.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows store their data under xw_data_item in bindView; taps on rows with no such tag
            // are ignored.
            Object tag = view.getTag(R.id.xw_data_item);
            if (tag instanceof TransferInfoViewData) {
                TransferInfoViewData item = (TransferInfoViewData) tag;

                    ServiceController.getInstance().gotoTransferDetail(TransferManageFragment.this, shopType, item.getOpportunityId(),
                            item.getServiceId(), RequestCode.TRANSFER_DETAIL);
                    trackAction("myTransferListActions", "查看物业信息详情");

            }
        }
    };

    /**
     * Logs an analytics event through statistics channel 2 with the given action key and display
     * name.
     */
    private void trackAction(String action, String name) {

        ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), action, name);
    }

    /**
     * Holds the listing rows; its refresh and load-more requests carry TAG so their results reach
     * the Opportunity_TransferInfoList branches. It also serves as the click listener for every
     * row button.
     */
    private class TransferListAdapter extends BaseListAdapter<TransferInfoViewData> implements View.OnClickListener {
        public TransferListAdapter(Context context) {
            super(context, R.layout.xwm_layout_transfer_manage_item);
        }

        @Override
        public void onRefresh() {
            // Loads the first page of listings; the result arrives in updateViewWithSuccessData or
            // updateViewWithFailData.
            OpportunityController.getInstance().loadTransferList(TAG);
        }

        @Override
        public void onLoadMore() {
            // Requests the next page; the result comes back through the same callbacks as a
            // refresh.
            OpportunityController.getInstance().loadMoreTransferList(TAG);
        }

        @Override
        public void bindView(ViewHolder viewHolder, TransferInfoViewData elem) {
            // Row views are recycled, so the tag is reset on every bind to keep the item click
            // pointing at the row now shown.
            viewHolder.getConvertView().setTag(R.id.xw_data_item, elem);

            ImageView imageView = (ImageView)viewHolder.getView(R.id.iv_img);
            TextView imgNumView =(TextView)viewHolder.getView(R.id.tv_img_num);
            ComponentFactory.getInstance().getImageLoader().displayImage(imageView,elem.getPhotoUrl(),R.drawable.xwm_ic_main_transfer_info_default);

            // The photo count badge shows only for a positive count, e.g. 3 shows "3" and 0 hides
            // the badge.
            if( elem.getPhotoCount() > 0){
                imgNumView.setVisibility(View.VISIBLE);
                imgNumView.setText(elem.getPhotoCount() + "");
            }else{
                imgNumView.setVisibility(View.GONE);
            }

            viewHolder.setText(R.id.tv_shop_name,elem.getShopName());
            viewHolder.setText(R.id.tv_title, elem.getTitle());

            // Builds the summary line, e.g. area 80 with type 1 gives "80平米 • <transferDesc> •
            // 转让", while any other type gives "80平米 • 招租".
            StringBuffer sb = new StringBuffer();
            sb.append(elem.getArea() + "平米");

            if( elem.getType() == 1){
                sb.append(" • " + elem.getTransferDesc());
                sb.append(" • 转让");
            }else{
                sb.append(" • " + "招租");
            }
            viewHolder.setText(R.id.tv_content,sb.toString());

            viewHolder.setText(R.id.tv_time, MoneyFormatter.formatTime(activity, elem.getTime()));
            viewHolder.setText(R.id.tv_service_status, elem.getServiceStatusText());

            // The divider and the recommend, modify and refresh buttons show only for status 0 and
            // are hidden for every other status.
            if (elem.getStatus() == 0) {

                viewHolder.getView(R.id.item_line).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.tv_recommend).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.tv_modify).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.tv_refresh).setVisibility(View.VISIBLE);
            } else {

                viewHolder.getView(R.id.item_line).setVisibility(View.GONE);
                viewHolder.getView(R.id.tv_recommend).setVisibility(View.GONE);
                viewHolder.getView(R.id.tv_modify).setVisibility(View.GONE);
                viewHolder.getView(R.id.tv_refresh).setVisibility(View.GONE);
            }

            // Service status 2 shows the service-record button in place of the member button.
            if (elem.getServiceStatus() == 2) {

                viewHolder.getView(R.id.tv_member).setVisibility(View.GONE);
                viewHolder.getView(R.id.tv_service_record).setVisibility(View.VISIBLE);
            } else {

                viewHolder.getView(R.id.tv_member).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.tv_service_record).setVisibility(View.GONE);
            }

            // The evaluate button shows only when service status and shop status are both 2 and
            // evaluation is -1.
            if (elem.getServiceStatus() == 2
                    && elem.getShopStatus() == 2
                    && elem.getEvaluation() == -1) {

                viewHolder.getView(R.id.tv_evaluate).setVisibility(View.VISIBLE);
            } else {

                viewHolder.getView(R.id.tv_evaluate).setVisibility(View.GONE);
            }

            // An accredited row hides the authorize button and shows the rtv_authorization badge.
            // Otherwise the button shows only for service status 2 with a status other than 1.
            if (elem.isAccredited()) {

                viewHolder.getView(R.id.tv_authorization).setVisibility(View.GONE);
            } else {
                if (elem.getServiceStatus() == 2
                        && elem.getStatus() != 1) {

                    viewHolder.getView(R.id.tv_authorization).setVisibility(
                            View.VISIBLE);
                } else {

                    viewHolder.getView(R.id.tv_authorization).setVisibility(
                            View.GONE);
                }
            }

            if (elem.isAccredited()) {
                viewHolder.getView(R.id.rtv_authorization).setVisibility(
                        View.VISIBLE);
            } else {
                viewHolder.getView(R.id.rtv_authorization).setVisibility(
                        View.GONE);
            }

            // Every button is retagged with the current row on each bind, because recycled views
            // would otherwise keep an older row, and all of them share this adapter's onClick.
            viewHolder.getView(R.id.tv_refresh).setTag(R.string.xwm_data, elem);
            viewHolder.getView(R.id.tv_refresh).setOnClickListener(this);
            viewHolder.getView(R.id.tv_modify).setTag(R.string.xwm_data, elem);
            viewHolder.getView(R.id.tv_modify).setOnClickListener(this);
            viewHolder.getView(R.id.tv_detail).setTag(R.string.xwm_data, elem);
            viewHolder.getView(R.id.tv_detail).setOnClickListener(this);
            viewHolder.getView(R.id.tv_recommend).setTag(R.string.xwm_data, elem);
            viewHolder.getView(R.id.tv_recommend).setOnClickListener(this);
            viewHolder.getView(R.id.tv_evaluate).setTag(R.string.xwm_data, elem);
            viewHolder.getView(R.id.tv_evaluate).setOnClickListener(this);
            viewHolder.getView(R.id.tv_service_record).setTag(R.string.xwm_data, elem);
            viewHolder.getView(R.id.tv_service_record).setOnClickListener(this);
            viewHolder.getView(R.id.tv_member).setTag(R.string.xwm_data, elem);
            viewHolder.getView(R.id.tv_member).setOnClickListener(this);
            viewHolder.getView(R.id.tv_authorization).setTag(R.string.xwm_data, elem);
            viewHolder.getView(R.id.tv_authorization).setOnClickListener(this);

        }

        /**
         * Branches on the tapped button's id after reading the row stored in its tag; a view
         * without that tag is ignored.
         */
        @Override
        public void onClick(View view) {
            Object tag = view.getTag(R.string.xwm_data);
            if (null != tag && tag instanceof TransferInfoViewData) {
                // Stored in the fragment field because the asynchronous responses for the modify,
                // member and authorize taps need this row later.
                selectedItem = (TransferInfoViewData) tag;

                switch (view.getId()) {
                    case R.id.tv_refresh:// 刷新

                        trackAction("myTransferListActions", "刷新");
                        showLoadingDialog();
                        // Shows the loading dialog; the Opportunity_Refresh success or failure
                        // branch closes it and shows a toast.
                        OpportunityController.getInstance().refreshOpportunity(selectedItem.getOpportunityId());
                        break;
                    case R.id.tv_modify:// 修改

                        trackAction("myTransferListActions", "修改");
                        // A row with a service id first fetches its contract, and the
                        // Contract_Details branch then opens the editor with a flag that depends
                        // on the contract id. A row without one opens the editor directly.
                        if( selectedItem.getServiceId() > 0){
                            showLoadingDialog();
                            ContractController.getInstance().requestContractDetails(selectedItem.getServiceId(), MODIFY_TAG);
                        }else{
                            OpportunityController.getInstance().gotoPublishOpportunity(TransferManageFragment.this, selectedItem.getOpportunityId(), selectedItem.getType(), false,
                                    false, true, shopType, RequestCode.TRANSFER_EDIT);
                        }

                        break;
                    case R.id.tv_detail:// 更多

                        trackAction("myTransferListActions", "更多");
                        // The more and recommend screens are started from the activity, so they do
                        // not return results to this fragment.
                        ServiceController.getInstance().gotoMore(activity, selectedItem.getOpportunityId(),
                                selectedItem.getServiceId(), shopType);
                        break;
                    case R.id.tv_recommend:// 推荐

                        trackAction("myTransferListActions", "推荐");
                        ServiceController.getInstance()
                                .gotoRecommend(activity, 0, shopType,
                                        selectedItem.getOpportunityId(),
                                        selectedItem.getServiceId());
                        break;

                    case R.id.tv_member:// 开通会员

                        trackAction("myTransferListActions", "开通会员");
                        trackAction("transferOpenMemberActions", "我的物业列表点开通会员");
                        showLoadingDialog();
                        // Both paths end in a Service_Open request tagged with TAG. A row with a
                        // service id requests it directly, and a row without one first creates a
                        // service through tryWithOpportunity, whose success handler then opens it.
                        if (selectedItem.getServiceId() > 0) {// 已开通

                            ServiceController.getInstance().requestOpenService(selectedItem.getServiceId(),
                                    TAG);
                        } else {// 未开通

                            ServiceController.getInstance().tryWithOpportunity(selectedItem.getOpportunityId(), 1002);
                        }
                        break;
                    case R.id.tv_service_record:// 服务记录

                        trackAction("myTransferListActions", "服务记录");
                        // Opens the service-record screen for the row's service id without a
                        // request code, so it does not trigger a refresh.
                        ServiceController.getInstance().gotoServiceRecord(TransferManageFragment.this,
                                selectedItem.getServiceId());
                        break;
                    case R.id.tv_evaluate:// 评价

                        trackAction("myTransferListActions", "评价");
                        // Returns through TRANSFER_EDIT, so the list refreshes after a successful
                        // evaluation.
                        ServiceController.getInstance().gotoEvaluate(TransferManageFragment.this, selectedItem.getServiceId(), shopType, RequestCode.TRANSFER_EDIT);
                        break;
                    case R.id.tv_authorization:// 授权
                        trackAction("myTransferListActions", "授权");
                        showLoadingDialog();
                        // The accredit-list response decides between the accredit list and the
                        // authorization screen; both of its branches close this dialog.
                        OpportunityController.getInstance().loadAccreditList(selectedItem.getOpportunityId(), TAG);
                        break;

                }

            }
        }

    }
}
