/*
 * Shows the history of one service, chosen by the SERVICE_ID activity parameter, as a header with
 * the contact person and a pull-to-refresh list of entries. Loading is a chain of controller
 * calls: the list request runs when the view is created, its success asks for the contact phone,
 * and that success asks for the service info, whose success finally shows the normal view. Each
 * controller result comes back through updateViewWithSuccessData or updateViewWithFailData, keyed
 * by action code and, for shared actions, by a "tag" string in the pocket bundle. The contact,
 * call, complaint and photo dialogs are created on first use and share the fragment's phone and
 * contact fields.
 */
package com.xw.merchant.view.service.servicehistory;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.util.DisplayUtil;
import com.xw.base.util.PhoneUtil;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.constant.ServiceTypeConstant;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.CallPhoneButton;
import com.xw.common.widget.CircleImageView;
import com.xw.common.widget.FullScreenSlideNetworkPopupWindow;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.dialog.CallDialog;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.base.PageRouter;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.BaseDataController;
import com.xw.merchant.controller.DetailController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.basedata.DistrictConfigData;
import com.xw.merchant.viewdata.customer.ContactViewData;
import com.xw.merchant.viewdata.service.ServiceHistoryItem;
import com.xw.merchant.viewdata.service.ServiceInfoViewData;
import com.xw.merchant.widget.dialog.ContactDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;

/**
 * Fragment for one service's history; it also handles clicks on the header call button through
 * onClick.
 */
public class ServiceHistoryFragment extends BaseViewFragment implements View.OnClickListener {

    /**
     * Set in onCreateContentView and used as the context for dialogs, calls and page routing, so
     * it is null until the content view exists.
     */
    private FragmentActivity activity;
    public final String TAG = "ServiceHistoryFragment";

    private PullToRefreshLayout refreshLayout;
    private CircleImageView headImage;
    private TextView nameText;
    private TextView phoneText;
    private CallPhoneButton callPhoneButton;
    private TextView totalText;
    private ServiceListAdapter historyAdapter;
    //数据模型

    private ContactViewData contactInfo;
    /**
     * Filled only when Service_GetInfo succeeds with this fragment's tag; onCallCustomerService
     * reads its name to build the dialog label.
     */
    private ServiceInfoViewData serviceDetail;
    /**
     * Written by showComplaintDialog just before the dialog is shown, so complaintListener dials
     * the number the dialog displays.
     */
    private String complaintPhone;
    //参数
    private int serviceId;
    /**
     * Created in setupAdapter and opened by dataItemClickListener when a thumbnail is tapped.
     */
    private FullScreenSlideNetworkPopupWindow photoPopup;
    private CallDialog complaintDialog;
    /**
     * Dials the complaint number only when the negative button is pressed; every other button just
     * closes the dialog.
     */
    protected DialogButtonListener complaintListener = new DialogButtonListener() {


        @Override
        public void onButtonClick(DialogInterface dialogInterface, int which) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                PhoneUtil.call(activity, complaintPhone);
            }
        }
    };
    /**
     * Listener for the contact dialog, which is only shown when the contact is not customer
     * service (see showContactOptions).
     */
    protected ContactDialog.OnContactClickListener contactDialogListener = new ContactDialog.OnContactClickListener() {
        @Override
        public void onCallPhone() {
            showCallDialog(contactInfo.getName(), contactInfo.getPhone());
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onChat() {
            if (contactInfo != null) {
                // Starts the chat with RequestCode.CHAT and then closes the contact dialog if it
                // is still open, so the dialog is not left behind the chat screen.
                ServiceController.getInstance().startChat(ServiceHistoryFragment.this, serviceId, contactInfo.getChatId(), RequestCode.CHAT);
                if (contactDialog.isShowing()) {
                    contactDialog.dismiss();
                }
            }
        }

        @Override
        public void onCallCustomerService() {
            // Label is the service name followed by the customer service suffix, and the number is
            // the service phone, not the contact's own phone.
            showCallDialog(serviceDetail.getName() + "客服", contactInfo.getServicePhone());
        }
    };
    protected ContactDialog contactDialog;
    /**
     * Empty until showCallDialog stores the number being offered, which phoneListener then dials.
     */
    protected String phoneNumber = "";
    protected DialogButtonListener phoneListener = new DialogButtonListener() {

        @Override
        public void onButtonClick(DialogInterface dialogInterface, int which) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                PhoneUtil.call(activity, phoneNumber);
            }
        }
    };
    /**
     * Created lazily by showCallDialog and reused for every later call prompt.
     */
    protected CallDialog phoneDialog;

    /**
     * Subscribes to the three service actions and the district config action; their results are
     * delivered to the two updateView methods below.
     */
    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(ServiceController.getInstance(),
                ActionCode.ServiceHistory_GetList, ActionCode.Service_GetPhone, ActionCode.Service_GetInfo);
        super.registerControllerAction(BaseDataController.getInstance(),
                ActionCode.BaseData_DistrictConfig);

    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction,
                                          ActionType actionType, ResponseData responseData, Bundle pocket) {
        // The list result fills the adapter and the header count, for example "共12条服务记录" for a
        // total of 12, and then starts the contact phone request.
        if (ActionCode.ServiceHistory_GetList.matches(actionType)) {
            ListResponse response = (ListResponse) responseData;
            historyAdapter.setData(response);
            totalText.setText("共" + response.getTotalCount() + "条服务记录");
            ServiceController.getInstance().getServicePhone(serviceId);
        } else if (ActionCode.Service_GetPhone.matches(actionType)) {
            // The contact object is kept for the header call button, the contact dialog and the
            // chat, which all check or read it.
            contactInfo = (ContactViewData) responseData;

            // A customer service contact gets the default avatar and the service phone; otherwise
            // the avatar is loaded with the default as placeholder and the personal phone is
            // shown.
            if (contactInfo.isCustomerService()) {
                headImage.setImageResource(R.drawable.xwm_ic_avatar_default120);
                nameText.setText(contactInfo.getName());
                phoneText.setText(contactInfo.getServicePhone());
            } else {
                ComponentFactory.getInstance().getImageLoader().displayImage(headImage, contactInfo.getAvatar(), R.drawable.xwm_ic_avatar_default120);
                nameText.setText(contactInfo.getName());
                phoneText.setText(contactInfo.getPhone());
            }
            // The class name is sent as the tag so the Service_GetInfo branch can ignore results
            // that other screens requested.
            ServiceController.getInstance().getServiceInfo(serviceId, ServiceHistoryFragment.class.getName());
        } else if (ActionCode.Service_GetInfo.matches(actionType)) {
            if (pocket != null &&
                    ServiceHistoryFragment.class.getName().equals(pocket.getString("tag"))) {
                // The normal view appears only here, at the end of the list, phone and info chain.
                showNormalView();
                serviceDetail = (ServiceInfoViewData) responseData;
            }
        } else if (ActionCode.BaseData_DistrictConfig.matches(actionType)
                && "ServiceHistoryFragment".equals(pocket.getString("tag"))) {
            hideLoadingDialog();
            DistrictConfigData districtConfig = (DistrictConfigData) responseData;
            showComplaintDialog(districtConfig.getCityName(), districtConfig.getComplaintPhone());
        } else if (ActionCode.BaseData_DistrictConfig.matches(actionType)
                && "ServiceHistoryFragment".equals(pocket.getString("tag"))) {
            hideLoadingDialog();
            showComplaintDialog("", "000-12345678");
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction,
                                       ActionType actionType, ErrorInfo errorCode, Bundle pocket) {
        // A failure at either of the first two steps of the chain replaces the screen with the
        // error view.
        if (ActionCode.ServiceHistory_GetList.matches(actionType)) {
            showErrorView(errorCode);
        } else if (ActionCode.Service_GetPhone.matches(actionType)) {
            showErrorView(errorCode);
        } else if (ActionCode.Service_GetInfo.matches(actionType)) {
            // Only info failures carrying this fragment's tag show the error view.
            if (pocket != null &&
                    ServiceHistoryFragment.class.getName().equals(pocket.getString("tag"))) {
                showErrorView(errorCode);
            }
        } else if (ActionCode.BaseData_DistrictConfig.matches(actionType)) {
            // When the district config fails, the complaint dialog still opens, with an empty
            // district name and a fixed number.
            if ("ServiceHistoryFragment".equals(pocket.getString("tag"))) {
                hideLoadingDialog();
                showComplaintDialog("", "000-12345678");
            }
        }
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object viewData) {
        // First step of the loading chain; the pull-to-refresh onRefresh restarts it the same way.
        ServiceController.getInstance().loadHistoryList(serviceId);

    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        // The title bar is built with the xwm_accuse string; its RIGHT button press is handled in
        // onTitleBarNavigationButtonClick.
        TitleBar2 builder = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(), R.string.xwm_accuse);
        builder.setTitle(R.string.xwm_service_history);
        return builder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the activity parameter bundle is read here, so serviceId is known before
        // onViewCreatedComplete makes the first request.
        Bundle bundle = getActivityParamBundle();
        if (bundle != null) {
            serviceId = bundle.getInt("SERVICE_ID", 0);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // The order matters: initViews finds refreshLayout and the call button that setupAdapter
        // and setupListeners then use.
        View contentView = inflater.inflate(R.layout.xwm_frag_service_history, null);
        initViews(contentView);
        setupAdapter();
        setupListeners();
        return contentView;
    }

    private void initViews(View contentView) {
        refreshLayout = (PullToRefreshLayout) contentView.findViewById(R.id.xmw_ptrl_content);
        headImage = (CircleImageView) contentView.findViewById(R.id.iv_head);
        nameText = (TextView) contentView.findViewById(R.id.tv_custom_service_name);
        phoneText = (TextView) contentView.findViewById(R.id.tv_custom_phone);
        callPhoneButton = (CallPhoneButton) contentView.findViewById(R.id.iv_callphone);
        refreshLayout.setImageOfEmtpyView(R.drawable.xwm_ic_datanull);
        refreshLayout.setTextOfEmtpyView(R.string.xwm_baseui_datanull);
        // The count header is added in initViews, before setupAdapter sets the adapter, because
        // older ListView versions reject addHeaderView once an adapter is set.
        View headerView = LayoutInflater.from(activity).inflate(R.layout.xwm_layout_service_dynamic_list_header, null);
        totalText = (TextView) headerView.findViewById(R.id.tv_total);
        refreshLayout.getListView().addHeaderView(headerView);
    }

    private void setupAdapter() {
        historyAdapter = new ServiceListAdapter(getActivity(), R.layout.xwm_layout_service_history_item);
        refreshLayout.setAdapter(historyAdapter, true);
        photoPopup = new FullScreenSlideNetworkPopupWindow(activity);
    }

    private void setupListeners() {
        callPhoneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // contactInfo stays null until the phone request succeeds, so taps before then do nothing.
        if (v == callPhoneButton && contactInfo != null) {
            showContactOptions();
        }
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int buttonId) {
        if (buttonId == TitleBarButton.RIGHT) {
            // The loading dialog is hidden again in both the success and the failure branch of the
            // district config result.
            showLoadingDialog();
            BaseDataController.getInstance().requestDistrictConfig("ServiceHistoryFragment");
            return true;
        }
        return super.onTitleBarNavigationButtonClick(v, buttonId);

    }

    /**
     * The dialog is built once and reused; the message is the district name plus the complaint
     * suffix, so the fallback case shows the suffix alone.
     */
    private void showComplaintDialog(String districtname, String phoneNumber) {
        if (complaintDialog == null) {
            complaintDialog = ComponentFactory.getInstance().getDialogFactory().createCallDialog(activity, false);
            complaintDialog.setButtonListener(complaintListener);
        }
        complaintDialog.setMessage(districtname + "投诉电话");
        complaintDialog.setPhoneNumber(phoneNumber);
        complaintPhone = phoneNumber;
        complaintDialog.show();
    }

    /**
     * Type 5 items treat detail as a page path for PageRouter; any other type treats it as a
     * numeric id, so a detail of "123" opens detail 123 for this service.
     */
    View.OnClickListener detailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ServiceHistoryItem item = (ServiceHistoryItem) v.getTag();
            if (item.type == 5) {
                PageRouter.open(activity, item.detail);
            } else {
                try {
                    DetailController.getInstance().openDetail(activity, Integer.parseInt(item.detail), serviceId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Reads the two-element list that bindView stores on each thumbnail: the photo index, then
     * every photo URL of that item.
     */
    View.OnClickListener dataItemClickListener = new View.OnClickListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onClick(View v) {
            LinkedList<Object> pocket = (LinkedList<Object>) v.getTag(R.id.xw_data_item);
            // Element 0 is the Integer index, unboxed by the cast, so the popup opens at the
            // tapped photo within the full list.
            photoPopup.showPhotos((int) pocket.get(0), (ArrayList<String>) pocket.get(1));
        }
    };

    /**
     * A personal contact gets the contact dialog with its name and phone; a customer service
     * contact goes straight to the call dialog with the service phone.
     */
    private void showContactOptions() {
        if (!contactInfo.isCustomerService()) {
            if (contactDialog == null) {
                contactDialog = new ContactDialog(activity);
                contactDialog.setOnContactClickListener(contactDialogListener);
            }
            contactDialog.setContact(contactInfo.getName(), contactInfo.getPhone());
            contactDialog.show();
        } else {
            showCallDialog(contactInfo.getName(), contactInfo.getServicePhone());
        }
    }

    /**
     * Used by the contact dialog buttons and by showContactOptions; the message joins name and
     * phone with no separator.
     */
    protected void showCallDialog(String name, String phone) {
        if (phoneDialog == null) {
            phoneDialog = ComponentFactory.getInstance().getDialogFactory().createCallDialog(activity, true);
            phoneDialog.setButtonListener(phoneListener);
        }
        phoneDialog.setMessage(name + phone);
        // Stored before show() so phoneListener dials the number of the most recent prompt.
        phoneNumber = phone;
        phoneDialog.show();
        // Closes the contact dialog that may have opened this prompt, so only the call dialog
        // stays visible.
        if (contactDialog != null && contactDialog.isShowing()) {
            contactDialog.dismiss();
        }
    }


    /**
     * List adapter for history entries; the refresh and load-more hooks send requests to
     * ServiceController, and results return through the fragment's success and failure handlers.
     */
    private class ServiceListAdapter extends BaseListAdapter<ServiceHistoryItem> {

        public ServiceListAdapter(Context context, int layoutResID) {
            super(context, layoutResID);
        }


        @Override
        public void onRefresh() {
            // Reloads from the first page; its success goes through the whole chain again, phone
            // and info included.
            ServiceController.getInstance().loadHistoryList(serviceId);
        }

        @Override
        public void onLoadMore() {
            // Asks the controller for the next page of the same service.
            ServiceController.getInstance().loadMoreHistoryList(serviceId);
        }


        @Override
        public void bindView(ViewHolder holder, ServiceHistoryItem item) {
            CircleImageView itemHeadImage = (CircleImageView) holder.getView(R.id.iv_head);
            TextView remarkContentText = (TextView) holder.getView(R.id.tv_remark_content);
            TextView itemNameText = (TextView) holder.getView(R.id.tv_name);
            TextView timeText = (TextView) holder.getView(R.id.tv_time);
            TextView typeText = (TextView) holder.getView(R.id.tv_type);
            TextView detailsText = (TextView) holder.getView(R.id.tv_details);
            RelativeLayout rlType = (RelativeLayout) holder.getView(R.id.rl_type);
            HorizontalScrollView scrollView = (HorizontalScrollView) holder.getView(R.id.sv_photos);
            LinearLayout photosLayout = (LinearLayout) holder.getView(R.id.ll_photos);

            timeText.setText(MoneyFormatter.formatTime(activity, item.time));
            remarkContentText.setText(item.content);
            itemNameText.setText(item.name);
            ComponentFactory.getInstance().getImageLoader().displayImage(itemHeadImage, item.avatar);

            // Type 0 hides the type row; any other type shows the name ServiceTypeConstant gives
            // for it.
            if (item.type == 0) {
                rlType.setVisibility(View.GONE);
            } else {
                typeText.setText(ServiceTypeConstant.getTypeName(item.type));
                rlType.setVisibility(View.VISIBLE);
            }
            // The item itself is stored as the tag, so detailClickListener can read its type and
            // detail.
            if (!TextUtils.isEmpty(item.detail)) {
                detailsText.setVisibility(View.VISIBLE);
                detailsText.setTag(item);
                detailsText.setOnClickListener(detailClickListener);
            } else {
                detailsText.setVisibility(View.GONE);
            }
            // Hides the divider only on the last row; with 3 items lastIndex is 2, so only
            // position 2 loses its line.
            int lastIndex = getCount() - 1;
            if (holder.getPosition() == lastIndex) {
                holder.getView(R.id.line).setVisibility(View.INVISIBLE);
            } else {
                holder.getView(R.id.line).setVisibility(View.VISIBLE);
            }
            // Rows are recycled, so the photo strip is always cleared; without it a row with no
            // photos would keep the previous item's thumbnails.
            if (item.photos == null || item.photos.size() == 0) {
                scrollView.setVisibility(View.GONE);
                photosLayout.removeAllViews();
                return;
            }
            int size = item.photos.size();
            photosLayout.removeAllViews();
            scrollView.setVisibility(View.VISIBLE);
            // Each photo becomes a 100 by 75 dp center-cropped thumbnail, with a 5 dp left gap on
            // every one except the first.
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(ServiceHistoryFragment.this.getActivity());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(100.0F), DisplayUtil.dpToPx(75.0F));
                if (i != 0) {
                    params.leftMargin = DisplayUtil.dpToPx(5.0F);
                }
                imageView.setLayoutParams(params);
                // position and full photo list, read back by dataItemClickListener
                LinkedList<Object> pocket = new LinkedList<Object>();
                // The loop index is boxed to an Integer here and unboxed again by the cast in
                // dataItemClickListener.
                pocket.add(i);
                pocket.add(item.getPhotoUrls());
                imageView.setTag(R.id.xw_data_item, pocket);
                imageView.setOnClickListener(dataItemClickListener);
                // The thumbnail is loaded from the photo at this index, while the tag holds the
                // full URL list for the popup.
                ComponentFactory.getInstance().getImageLoader().displayImage(imageView, item.photos.get(i));
                photosLayout.addView(imageView, params);
            }
        }


    }
}
