/*
 * Shows the message history with one contact as chat bubbles and lets the merchant invite the
 * contact, leave a message or send a requirement. Launch parameters are read in onCreate and saved
 * in onSaveInstanceState. onViewCreatedComplete asks DynamicController for the detail info; its
 * success rebuilds the selectable property and site-requirement lists and then refreshes the
 * message list, which the inner adapter renders. Click handlers branch on fromType: for 10011 they
 * call the controller directly, and otherwise a popup lets the user pick a plugin type first.
 * Results of sends and messages come back through updateViewWithSuccessData, which refreshes the
 * list again.
 */
package com.xw.merchant.view.service.serviceDynamic;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.util.DisplayUtil;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.adapter.ViewHolder;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.DataCallback;
import com.xw.common.widget.DialogItem;
import com.xw.common.widget.PullToLoadMoreLayout;
import com.xw.common.widget.dialog.InputDialog;
import com.xw.common.widget.dialog.ItemSelectListener;
import com.xw.common.widget.dialog.SelectDialog;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.DynamicController;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.dynamic.DynamicContactData;
import com.xw.merchant.viewdata.dynamic.DynamicDetailData;
import com.xw.merchant.viewdata.opportunity.DynamicOpportunityData;
import com.xw.merchant.viewdata.dynamic.DynamicRequirementItemData;
import com.xw.merchant.viewdata.opportunity.DynamicShopItemData;
import com.xw.merchant.widget.PhoneQueryHelper;
import com.xw.merchant.widget.popup.ShopInfoPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟进详情
 */
public class ServiceDynamicDetailFragment extends BaseViewFragment implements View.OnClickListener {

    @ViewInject(R.id.ptlml_list)
    private PullToLoadMoreLayout pullToLoadMoreLayout;

    @ViewInject(R.id.rl_invitation)
    private RelativeLayout invitationLayout;

    @ViewInject(R.id.rl_send_message)
    private RelativeLayout sendMessageLayout;

    @ViewInject(R.id.rl_send_requirement)
    private RelativeLayout sendRequirementLayout;

    /**
     * The bottom action bar. initViews shows it for fromType 10010, and the detail result decides
     * it for 10011.
     */
    @ViewInject(R.id.ll_bottom)
    private LinearLayout bottomLayout;


    /**
     * Created in initViews and used for every list page that arrives in updateViewWithSuccessData.
     */
    private ContactsAdapter adapter;

    private int opportunityId;
    private boolean isMember;
    private String contactMobile;
    /**
     * The dialog and popup fields below are built on first use and then reused, so their setup
     * runs only once.
     */
    private InputDialog messageDialog;
    private SelectDialog transferShopDialog;
    private SelectDialog findShopDialog;
    private ShopInfoPopup transferShopPopup;
    private ShopInfoPopup findShopPopup;
    private String contacts;
    private PopupWindow requirementPopup;
    private PopupWindow invitationPopup;
    private int fromType;
    /**
     * Starts as the launch parameter and may be replaced by the opportunity's creator when detail
     * info arrives for fromType 10011; the adapter compares every entry's mobile with it.
     */
    private String creatorMobile;//商机发起人电话
    private PluginType shopType;//商机类型
    /**
     * Remember the last item sent from each select dialog so the dialog reopens with that item
     * preselected; they change only on a confirmed choice.
     */
    private DialogItem selectedTransferShopItem;
    private DialogItem selectedFindShopItem;
    /**
     * Rebuilt by fillItems on every detail result and handed to the select dialogs when those are
     * first created.
     */
    private List<DialogItem> transferShopItems = new ArrayList<>();
    private List<DialogItem> findShopItems = new ArrayList<>();

    /**
     * Stays -1 unless a detail result for fromType 10011 sets it from the opportunity; the
     * title-bar right button passes it on.
     */
    private int detailId = -1;

    /**
     * Dispatches controller results by action code. Detail info rebuilds the selection lists and,
     * for fromType 10011, takes the bar visibility, detailId, creatorMobile and shopType from the
     * opportunity before asking for the list. Message and requirement successes only toast and
     * refresh the list. The loading dialog shown before these requests is hidden in the list-page
     * branch, so it stays up until the refreshed page arrives.
     */
    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType,
                                          ResponseData response, Bundle requestParams) {
        if (ActionCode.MerchantDynamic_DetailInfo.equals(actionType)) {
            DynamicDetailData dynamicDetailData = (DynamicDetailData) response;
            fillItems(dynamicDetailData);
            if (fromType == 10011) {
                DynamicOpportunityData opportunity = dynamicDetailData.getOpportunity();
                // A contactable opportunity shows the bottom bar and any other hides it, whatever
                // initViews did before.
                if (opportunity.isContactable()) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
                detailId = opportunity.getId();
                creatorMobile = opportunity.getCreatorMobile();
                // shopType later decides which invitation screen onClick opens on the fromType
                // 10011 path.
                shopType = PluginType.fromValue(opportunity.getPluginType());
            }
            // Runs after creatorMobile may have been replaced, so the list query and the adapter's
            // own-entry test both use the same creator.
            DynamicController.getInstance().refreshDynamicList(creatorMobile, contactMobile);
        } else if (ActionCode.MerchantDynamic_ListDetail.equals(actionType)) {
            // The adapter's setData either replaces the rows (refresh) or inserts the page above
            // them (load-more).
            adapter.setData((ListResponse) response);
            hideLoadingDialog();
            showNormalView();
        } else if (ActionCode.MerchantDynamic_LeaveMessage.equals(actionType)) {
            showToast("留言成功");
            DynamicController.getInstance().refreshDynamicList(creatorMobile, contactMobile);
        } else if (ActionCode.MerchantDynamic_SendRequirement.equals(actionType)) {
            showToast("发送需求成功");
            DynamicController.getInstance().refreshDynamicList(creatorMobile, contactMobile);
        } else if (ActionCode.Service_GeneralTry.equals(actionType)) {
            // General-try and invite results change no fields here; they only call refreshView.
            refreshView();
        } else if (ActionCode.MerchantDynamic_Invite.matches(actionType)) {
            refreshView();
        }
    }

    /**
     * Turns the detail's requirement and shop entries into DialogItem lists for the two select
     * dialogs. Each item keeps its source object as tag, and dialogItemListener later uses that
     * tag's class to tell the kinds apart and to get the id it sends. Both lists are cleared first
     * so that a repeated detail load does not duplicate entries.
     */
    private void fillItems(DynamicDetailData dynamicDetailData) {
        List<DynamicRequirementItemData> requirements = dynamicDetailData.getRequirementItems();
        transferShopItems.clear();
        if (requirements.size() > 0) {
            for (DynamicRequirementItemData data : requirements) {
                if (data.getStatus() != 1) {   //跳过状态为1的条目
                    transferShopItems.add(new DialogItem(data.getId(), data.getTitle(), false, data));
                }
            }
        }
        List<DynamicShopItemData> findShops = dynamicDetailData.getShopItems();
        findShopItems.clear();
        if (findShops.size() > 0) {
            for (DynamicShopItemData data : findShops) {
                if (data.getStatus() != 1) {  //跳过状态为1的条目
                    // The label joins title and subtitle with three spaces, e.g. title "A" and
                    // subtitle "B" give "A   B".
                    findShopItems.add(new DialogItem(data.getId(), data.getTitle() + "   " + data.getSubtitle(), false, data));
                }
            }
        }
    }

    /**
     * Only detail, message and requirement failures are handled. A detail failure shows the error
     * view plus a toast; message and requirement failures close the loading dialog opened before
     * the request and toast the error. Failures of any other action code get no handling in this
     * method.
     */
    @Override
    public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType,
                                       ErrorInfo error, Bundle requestParams) {
        if (ActionCode.MerchantDynamic_DetailInfo.equals(actionType)) {
            showErrorView(error);
            showToast(error);
        } else if (ActionCode.MerchantDynamic_LeaveMessage.equals(actionType)) {
            hideLoadingDialog();
            showToast(error);
        } else if (ActionCode.MerchantDynamic_SendRequirement.equals(actionType)) {
            hideLoadingDialog();
            showToast(error);
        }
    }

    /**
     * Lists every action code that the two update methods check, split between DynamicController
     * and ServiceController; a new action code has to be added both here and in those methods.
     */
    @Override
    protected void onRegisterControllerActions() {
        registerControllerAction(DynamicController.getInstance(), ActionCode.MerchantDynamic_ListDetail, ActionCode.MerchantDynamic_LeaveMessage, ActionCode.MerchantDynamic_DetailInfo, ActionCode.MerchantDynamic_SendRequirement, ActionCode.MerchantDynamic_Invite);
        registerControllerAction(ServiceController.getInstance(), ActionCode.Service_GeneralTry);
    }

    /**
     * The loading dialog opened here is hidden in the list-page branch once the refresh that
     * follows the detail result returns.
     */
    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object data) {
        showLoadingDialog();
        DynamicController.getInstance().loadDetailInfo(opportunityId);
    }

    /**
     * Also called from initViews, which builds a fresh bar to set the right button's icon.
     */
    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle("详情");
        return titleBar;
    }

    /**
     * Reads the launch parameters from the activity bundle, then overwrites them with any saved
     * state, so after recreation the saved values win. A missing key gives the Bundle default: 0,
     * false or null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getActivityParamBundle();
        if (null != bundle) {
            opportunityId = bundle.getInt("opportunity_Id");
            isMember = bundle.getBoolean("isMember");
            contactMobile = bundle.getString("contactMobile");
            contacts = bundle.getString("contacts");
            fromType = bundle.getInt("from_type");
            creatorMobile = bundle.getString("creatorMobile");
        }

        Bundle savedBundle = savedInstanceState;
        if (null != savedBundle) {
            opportunityId = savedBundle.getInt("opportunity_Id");
            isMember = savedBundle.getBoolean("isMember");
            contactMobile = savedBundle.getString("contactMobile");
            contacts = savedBundle.getString("contacts");
            fromType = savedBundle.getInt("from_type");
            creatorMobile = savedBundle.getString("creatorMobile");
        }
    }

    /**
     * Saves the same six keys that onCreate reads; the creatorMobile stored here may be the
     * opportunity creator set by the detail result rather than the launch value.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("opportunity_Id", opportunityId);
        outState.putBoolean("isMember", isMember);
        outState.putString("contactMobile", contactMobile);
        outState.putString("creatorMobile", creatorMobile);
        outState.putString("contacts", contacts);
        outState.putInt("from_type", fromType);
    }

    /**
     * Injection has to run before bindClickListeners and initViews, because both use the injected
     * view fields.
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_service_dynamic_detail, null);
        ViewUtils.inject(this, view);
        bindClickListeners();
        initViews();
        return view;
    }

    private void bindClickListeners() {
        invitationLayout.setOnClickListener(this);
        sendMessageLayout.setOnClickListener(this);
        sendRequirementLayout.setOnClickListener(this);
    }


    /**
     * Attaches the adapter to the list and sets the title bar's right icon from isMember. The
     * bottom bar is made visible here only for fromType 10010; for other values its visibility
     * comes from the layout or, for 10011, from the detail result.
     */
    private void initViews() {
        pullToLoadMoreLayout.setBackground(R.drawable.xwm_watermark_ripple_bg);
        adapter = new ContactsAdapter(getActivity());
        pullToLoadMoreLayout.setAdapter(adapter);

        if (isMember) {
            TitleBar2 titleBar2 = onCreateTitleBar();
            titleBar2.rightButton.iconResId = R.drawable.xwm_ic_member;
            refreshTitleBar(titleBar2);
        } else {
            TitleBar2 titleBar2 = onCreateTitleBar();
            titleBar2.rightButton.iconResId = R.drawable.xwm_ic_member_normal;
            refreshTitleBar(titleBar2);
        }
        if (fromType == 10010) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The right title-bar button opens the contact detail for contactMobile with detailId, which
     * may still be -1; any other button goes to the base handling.
     */
    @Override
    protected boolean onTitleBarNavigationButtonClick(View view, int buttonId) {
        boolean result = false;
        if (buttonId == TitleBarButton.RIGHT) {
            DynamicController.getInstance().gotoContactDetail(getActivity(), contactMobile, detailId);
            result = true;
        } else {
            result = super.onTitleBarNavigationButtonClick(view, buttonId);
        }
        return result;
    }

    /**
     * Handles the three bottom buttons. For fromType 10011 the opportunity is already known, so
     * invitation and requirement go straight to the controller with shopType and opportunityId.
     * Otherwise the first click creates a popup through PhoneQueryHelper, and later clicks toggle
     * it between dismissed and shown 5 dp below the button.
     */
    @Override
    public void onClick(View v) {
        if (v == invitationLayout) {
            if (fromType == 10011) {
                if (PluginType.TransferShop.equals(shopType)) {
                    // The mode passed here is always 1013; the popup path picks 1011 or 1013 from
                    // fromType.
                    DynamicController.getInstance().gotoTransferShopInvitation(getActivity(), contacts, contactMobile, 0, opportunityId, 1013);
                } else {
                    DynamicController.getInstance().gotoFindShopInvitation(getActivity(), contacts, contactMobile, 0, opportunityId, 1013);
                }
            } else {
                if (invitationPopup == null)
                    invitationPopup = PhoneQueryHelper.createInvitationPopup(invitationLayout, invitationPopupClickListener);
                else {
                    if (invitationPopup.isShowing())
                        invitationPopup.dismiss();
                    else
                        invitationPopup.showAsDropDown(invitationLayout, 0, DisplayUtil.dpToPx(5));
                }
            }
        } else if (v == sendMessageLayout) {
            showMessageDialog();
        } else if (v == sendRequirementLayout) {
            if (fromType == 10011) {
                showLoadingDialog();
                // On this path the opportunity id itself is sent as the requirement; the dialog
                // path sends the chosen item's id instead.
                DynamicController.getInstance().sendRequirement(contactMobile, opportunityId);
            } else {
                if (requirementPopup == null)
                    requirementPopup = PhoneQueryHelper.createRequirementPopup(sendRequirementLayout, requirementPopupClickListener);
                else {
                    if (requirementPopup.isShowing())
                        requirementPopup.dismiss();
                    else
                        requirementPopup.showAsDropDown(sendRequirementLayout, 0, DisplayUtil.dpToPx(5));
                }
            }
        }
    }

    /**
     * Sends the typed text to contactMobile as a message. On success the list refresh also hides
     * the loading dialog shown here.
     */
    private InputDialog.InputListener messageSendListener = new InputDialog.InputListener() {
        @Override
        public void onInput(String inputText) {
            showLoadingDialog();
            DynamicController.getInstance().leaveMessage(contactMobile, inputText);
        }
    };

    /**
     * The dialog is built once, so its hint, one-line minimum and 300-character cap apply to every
     * later show.
     */
    private void showMessageDialog() {
        if (null == messageDialog) {
            messageDialog = ComponentFactory.getInstance().getDialogFactory().createInputDialog(getActivity(), null, getResources().getString(R.string.xwm_message_hint), messageSendListener);
            messageDialog.setMinLines(1);
            messageDialog.setMaxLength(300);
        }
        messageDialog.show();
    }

    /**
     * The plugin type comes from the tag of the clicked popup row. The mode is 1011 when fromType
     * is 10010 and 1013 for any other value, e.g. fromType 0 gives 1013.
     */
    private View.OnClickListener invitationPopupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PluginType pluginType = (PluginType) v.getTag();
            int type = fromType == 10010 ? 1011 : 1013;
            if (PluginType.TransferShop.equals(pluginType)) {
                DynamicController.getInstance().gotoTransferShopInvitation(getActivity(), contacts, contactMobile, 0, opportunityId, type);
            } else {
                DynamicController.getInstance().gotoFindShopInvitation(getActivity(), contacts, contactMobile, 0, opportunityId, type);
            }
            invitationPopup.dismiss();
        }
    };

    /**
     * Opens the transfer-shop or find-shop select dialog according to the clicked row's tag. When
     * items exist, the dialog is set up once as single-choice with checkboxes and a confirm
     * button, then reopened with the last sent item preselected. When none exist, a popup offers
     * to publish one. The requirement popup is dismissed in every case.
     */
    private View.OnClickListener requirementPopupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PluginType pluginType = (PluginType) v.getTag();
            if (PluginType.TransferShop.equals(pluginType)) {
                if (transferShopItems.size() > 0) {
                    if (transferShopDialog == null) {
                        transferShopDialog = ComponentFactory.getInstance().getDialogFactory().createSelectDialog(getActivity(), false);
                        transferShopDialog.setButtonsVisible(true, false);
                        transferShopDialog.setSingleChoice(true);
                        transferShopDialog.setShowCheckbox(true);
                        transferShopDialog.setMaxHeight(250);
                        transferShopDialog.setTitle("物业信息");
                        transferShopDialog.setConfirmText("确认发送");
                        transferShopDialog.setItems(transferShopItems);
                        transferShopDialog.setItemSelectListener(dialogItemListener);
                    }
                    transferShopDialog.showWithSelected(selectedTransferShopItem);
                } else {
                    showNoShopInfoPopup();
                }
            } else {
                if (findShopItems.size() > 0) {
                    if (findShopDialog == null) {
                        findShopDialog = ComponentFactory.getInstance().getDialogFactory().createSelectDialog(getActivity(), false);
                        findShopDialog.setButtonsVisible(true, false);
                        findShopDialog.setSingleChoice(true);
                        findShopDialog.setShowCheckbox(true);
                        findShopDialog.setMaxHeight(250);
                        findShopDialog.setTitle("选址需求");
                        findShopDialog.setConfirmText("确认发送");
                        findShopDialog.setItems(findShopItems);
                        findShopDialog.setItemSelectListener(dialogItemListener);
                    }
                    findShopDialog.showWithSelected(selectedFindShopItem);
                } else {
                    showNoRequirementPopup();
                }
            }
            requirementPopup.dismiss();
        }
    };

    /**
     * Both select dialogs share this listener. The loading dialog is shown before the tag is
     * checked, and the tag's class decides which selection field to remember for the next
     * showWithSelected. A null choice does nothing.
     */
    ItemSelectListener dialogItemListener = new ItemSelectListener() {
        @Override
        public void onItemSelected(DialogInterface dialogInterface, Object o) {
            if (o != null) {
                showLoadingDialog();
                DialogItem dialogItem = (DialogItem) o;
                if (dialogItem.tag instanceof DynamicRequirementItemData) {
                    selectedTransferShopItem = dialogItem;
                    DynamicRequirementItemData itemData = (DynamicRequirementItemData) dialogItem.tag;
                    // Sends the chosen requirement item's own id, not opportunityId; a success
                    // refreshes the list.
                    DynamicController.getInstance().sendRequirement(contactMobile, itemData.getId());
                } else if (dialogItem.tag instanceof DynamicShopItemData) {
                    selectedFindShopItem = dialogItem;
                    DynamicShopItemData itemData = (DynamicShopItemData) dialogItem.tag;
                    DynamicController.getInstance().sendRequirement(contactMobile, itemData.getId());
                }
            }
        }

        // Nothing to undo on cancel, since the remembered selections change only on a confirmed
        // choice.
        @Override
        public void onCancel(DialogInterface dialogInterface) {

        }
    };

    /**
     * Shown when fillItems kept no transfer-shop entries; it is built once with the transfer-shop
     * options and reused after that.
     */
    private void showNoShopInfoPopup() {
        if (transferShopPopup == null) {
            transferShopPopup = new ShopInfoPopup(getActivity());
            transferShopPopup.setListener(shopInfoPopupListener);
            transferShopPopup.setMessage("暂无您的物业信息");
            transferShopPopup.showTransferShopOptions();
        }
        transferShopPopup.show();
    }

    /**
     * The find-shop counterpart, shown when fillItems kept no shop entries.
     */
    private void showNoRequirementPopup() {
        if (findShopPopup == null) {
            findShopPopup = new ShopInfoPopup(getActivity());
            findShopPopup.setListener(shopInfoPopupListener);
            findShopPopup.setMessage("暂无您的选址需求");
            findShopPopup.showFindShopOptions();
        }
        findShopPopup.show();
    }

    /**
     * Both empty-state popups share this listener. A chosen type opens the publish screen for that
     * type with ExtraKeys.DYNAMIC_PUBLISH and dismisses the popup of the same kind. The third
     * argument is 1 for transfer-shop and -1 for find-shop, and it is passed on unchanged.
     */
    private ShopInfoPopup.ShopInfoPopupListener shopInfoPopupListener = new ShopInfoPopup.ShopInfoPopupListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onTypeSelected(PluginType pluginType) {
            if (pluginType.equals(PluginType.TransferShop)) {
                OpportunityController.getInstance().gotoPublishOpportunity(ServiceDynamicDetailFragment.this, 0, 1, true, false, false, PluginType.TransferShop, ExtraKeys.DYNAMIC_PUBLISH);
                transferShopPopup.dismiss();
            } else {
                OpportunityController.getInstance().gotoPublishOpportunity(ServiceDynamicDetailFragment.this, 0, -1, true, false, false, PluginType.FindShop, ExtraKeys.DYNAMIC_PUBLISH);
                findShopPopup.dismiss();
            }
        }

        @Override
        public void onOtherAction() {
            // Also publishes as TransferShop, but with 2 as the third argument.
            OpportunityController.getInstance().gotoPublishOpportunity(ServiceDynamicDetailFragment.this, 0, 2, true, false, false, PluginType.TransferShop, ExtraKeys.DYNAMIC_PUBLISH);
            transferShopPopup.dismiss();
        }
    };

    /**
     * Renders DynamicContactData entries as chat bubbles. Entries whose mobile equals
     * creatorMobile are the merchant's own and use the right-side layout. Refresh and load-more
     * both query by creatorMobile and contactMobile; their pages come back through the fragment's
     * list-detail branch into setData.
     */
    private class ContactsAdapter extends BaseListAdapter<DynamicContactData> implements View.OnClickListener {

        public ContactsAdapter(Context context) {
            super(context, R.layout.xwm_layout_dynamic_detail_item_contacts);
        }


        @Override
        public void onRefresh() {
            DynamicController.getInstance().refreshDynamicList(creatorMobile, contactMobile);
        }

        @Override
        public void onLoadMore() {
            DynamicController.getInstance().loadMoreDynamicList(creatorMobile, contactMobile);
        }

        @Override
        public void setData(ListResponse response) {
            // Page 1 is the newest entries; a load-more page holds the ones before them, so it goes
            // above the rows shown, and its count makes the layout keep the view where it was.
            if (response.isRefresh()) {
                super.setData(response);
            } else {
                // The page is inserted at index 0, so its entries go before all rows already
                // loaded.
                dataList.addAll(0, response.getList());
                notifyDataSetChanged();
                dataCallback.onLoadMoreResult(DataCallback.RESULT_SUCCESS, response.getCount(), dataList);
            }
        }

        /**
         * Looks up an entry by the int it receives and picks the own or contact layout by
         * comparing that entry's mobile with creatorMobile.
         */
        @Override
        protected int getLayoutId(int viewType) {
            DynamicContactData data = getItem(viewType);
            int layoutRes = data.getMobile().equals(creatorMobile) ? R.layout.xwm_layout_dynamic_detail_item_mine : R.layout.xwm_layout_dynamic_detail_item_contacts;
            return layoutRes;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Uses the same creatorMobile test as getLayoutId, giving 0 for own entries and 1 for
         * others, the two types counted by getViewTypeCount, so recycled rows are reused only for
         * the same layout.
         */
        @Override
        public int getItemViewType(int position) {
            DynamicContactData data = getItem(position);
            return data.getMobile().equals(creatorMobile) ? 0 : 1;
        }

        /**
         * Fills one row. Type 4 entries show a requirement card with a title, an optional summary
         * and, except for find-shop, an image. Every other type shows a text bubble whose text
         * depends on the type. The name becomes a fixed label for own entries.
         */
        @Override
        public void bindView(ViewHolder holder, DynamicContactData data) {
            // The bubble's tag holds the entry, and the adapter's onClick reads it from there.
            holder.getConvertView().setTag(R.id.xw_data_item, data);
            if (creatorMobile.equals(data.getMobile())) {
                holder.setText(R.id.tv_name, "我");
            } else {
                holder.setText(R.id.tv_name, data.getName());
            }
            holder.setText(R.id.tv_time, MoneyFormatter.formatTime(getActivity(), data.getCreateTime()));
            LinearLayout ll_content = (LinearLayout) holder.getView(R.id.ll_content);
            ll_content.setOnClickListener(this);
            ll_content.setClickable(true);
            ll_content.setTag(data);
            LinearLayout ll_requirement_info = (LinearLayout) holder.getView(R.id.ll_requirement_info);
            TextView tv_prompt = (TextView) holder.getView(R.id.tv_content);
            ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
            TextView tv_title = (TextView) holder.getView(R.id.tv_title);
            TextView tv_summary = (TextView) holder.getView(R.id.tv_summary);
            if (data.getType() == 4) {
                ll_requirement_info.setVisibility(View.VISIBLE);
                if (data.getMobile().equals(creatorMobile)) {
                    // Own cards use the white right bubble with dark text; in the text branch, own
                    // entries get the red right bubble with white text.
                    ll_content.setBackgroundResource(R.drawable.xw_chat_bubble_white_right);
                    tv_prompt.setTextColor(Color.parseColor("#424242"));
                } else {
                    ll_content.setBackgroundResource(R.drawable.xw_chat_bubble_white_left);
                }
                if (PluginType.FindShop.equals(PluginType.fromValue(data.getPluginType()))) {
                    tv_prompt.setText("我的选址需求");
                    iv_image.setVisibility(View.GONE);
                } else {
                    tv_prompt.setText("我的物业信息");
                    iv_image.setVisibility(View.VISIBLE);
                    ComponentFactory.getInstance().getImageLoader().displayImage(iv_image, data.getImageUrl(), R.drawable.xw_ic_item_error);
                }
                tv_title.setText(data.getTitle());
                // The summary row is hidden when empty, but its text is still set, so a recycled
                // row does not show an older summary.
                if (TextUtils.isEmpty(data.getSummary()))
                    tv_summary.setVisibility(View.GONE);
                else
                    tv_summary.setVisibility(View.VISIBLE);
                tv_summary.setText(data.getSummary());
            } else {
                ll_requirement_info.setVisibility(View.GONE);
                if (data.getMobile().equals(creatorMobile)) {
                    ll_content.setBackgroundResource(R.drawable.xw_chat_bubble_red_right);
                    tv_prompt.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ll_content.setBackgroundResource(R.drawable.xw_chat_bubble_white_left);
                }
                if (data.getType() == 1) {
                    // Optional content is added on a new line, e.g. content "abc" gives the fixed
                    // prompt, a line break, then "abc"; empty content adds nothing.
                    String note = TextUtils.isEmpty(data.getContent()) ? "" : "\n" + data.getContent();
                    String content = "";
                    PluginType pluginType = PluginType.fromValue(data.getInvitePluginType());
                    PluginType relationType = PluginType.fromValue(data.getPluginType());
                    // Without an invite plugin type, the opposite of the entry's own type is used:
                    // a find-shop entry counts as transfer-shop, and anything else counts as
                    // find-shop.
                    if (pluginType == null) {
                        if (PluginType.FindShop.equals(relationType)) {
                            pluginType = PluginType.TransferShop;
                        } else {
                            pluginType = PluginType.FindShop;
                        }
                    }
                    if (PluginType.FindShop.equals(pluginType)) {
                        content = "邀您来店铺详谈" + note;
                    } else {
                        content = "想到您的店铺实体考察" + note;
                    }
                    tv_prompt.setText(content);
                } else if (data.getType() == 2) {
                    tv_prompt.setText("通过店友汇APP联系了您");
                } else {
                    tv_prompt.setText(data.getContent());
                }
            }
        }

        /**
         * Only requirement cards (type 4) react to a click; they open the opportunity detail for
         * the entry's opportunity id, and other bubbles ignore it.
         */
        @Override
        public void onClick(View v) {
            DynamicContactData data = (DynamicContactData) v.getTag();
            if (data.getType() == 4) {
                OpportunityController.getInstance().gotoOpportunityDetail(getActivity(), data.getOpportunityId(), 0);
            }
        }
    }

}
