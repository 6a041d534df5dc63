/*
 * Runs an invitation screen where the user pairs one of their own siting (address) requirements,
 * held in targetItem, with one of the other party's transfer listings, held in sourceItem, and
 * sends an invite. onCreate restores the contact and ids, initData turns the two pickers on or off
 * by mode, and onViewCreatedComplete sends one of four requests chosen by mode.
 * updateViewWithSuccessData turns each reply into the two selections, the on-screen labels and the
 * item lists of two action sheets. The sheets' listeners and the click handlers then change or
 * submit those selections. initData creates both sheets, and the list methods fill them with no
 * null check, so the sheets must exist before any list reply is handled.
 */
package com.xw.merchant.view.service.serviceDynamic;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.DialogItem;
import com.xw.common.widget.dialog.ActionSheetDialog;
import com.xw.common.widget.dialog.ActionSheetListener;
import com.xw.common.widget.dialog.MessageDialog;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.ContractController;
import com.xw.merchant.controller.DynamicController;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.viewdata.ItemTagData;
import com.xw.merchant.viewdata.opportunity.DynamicOpportunityData;
import com.xw.merchant.viewdata.dynamic.DynamicRequirementItemData;
import com.xw.merchant.viewdata.opportunity.DynamicShopItemData;
import com.xw.merchant.viewdata.invitation.InvitationData;
import com.xw.merchant.viewdata.contract.ContractDetail;
import com.xw.merchant.widget.adapter.AddressAdapter;
import com.xw.merchant.widget.popup.ConfirmPopup;
import com.xw.merchant.widget.popup.ShopInfoPopup;

import java.util.ArrayList;
import java.util.List;

public class SitingInvitationFragment extends BaseInvitationFragment {

	/**
	 * Read in onCreate from the activity bundle or saved state; contactMobile goes with the
	 * customer-dynamic and info-detail requests and with every invite.
	 */
	private String contactName, contactMobile;

	/**
	 * Ids passed to the initial request picked by mode; if neither bundle is present both stay 0.
	 */
	private int targetOppId, selectedOppId;

	/**
	 * Created in initData; showAddressList marks the first usable address as its selected item.
	 */
	private AddressAdapter addressAdapter;

	/**
	 * targetItem is the chosen address entry and sourceItem the chosen transfer entry;
	 * onInviteClicked reads both tags as ItemTagData for the ids it sends and does nothing while
	 * either is null.
	 */
	private DialogItem targetItem, sourceItem;

	/**
	 * targetDialog lists addressItems, while sourceDialog lists targetItems, the transfer entries.
	 */
	private ActionSheetDialog targetDialog, sourceDialog;

	private MessageDialog noTransferDialog;

	private ShopInfoPopup noAddressDialog;

	/**
	 * Rebuilt by showTargetList from transfer requirements whose status is not 1; it feeds
	 * sourceDialog, not targetDialog.
	 */
	private List<DialogItem> targetItems = new ArrayList<>();

	/**
	 * Rebuilt by showAddressList from shop entries whose status is not 1; whether it is empty
	 * decides if clicks open the picker or the no-address popup.
	 */
	private List<DialogItem> addressItems = new ArrayList<>();

	/**
	 * Closes the hosting activity when a confirm popup finishes.
	 */
	private ConfirmPopup.ConfirmPopupListener finishListener = new ConfirmPopup.ConfirmPopupListener() {

		@Override
		public void onFinish() {
			finishActivity();
		}
	};

	/**
	 * Handles the no-address popup: cancelling closes the screen, and picking a type opens the
	 * publish screen with id 0, passing 1 with TransferShop or -1 with FindShop.
	 */
	private ShopInfoPopup.ShopInfoPopupListener addressDialogListener = new ShopInfoPopup.ShopInfoPopupListener() {

		@Override
		public void onCancel() {
			finishActivity();
		}

		@Override
		public void onTypeSelected(PluginType type) {
			if (type.equals(PluginType.TransferShop)) {
				OpportunityController.getInstance().gotoPublishOpportunity(SitingInvitationFragment.this, 0, 1, true, false, false, PluginType.TransferShop, ExtraKeys.SOURCE_INVITATION);
			} else {
				OpportunityController.getInstance().gotoPublishOpportunity(SitingInvitationFragment.this, 0, -1, true, false, false, PluginType.FindShop, ExtraKeys.SOURCE_INVITATION);
				noAddressDialog.dismiss();
			}
		}

		@Override
		public void onOtherAction() {

		}
	};

	private ActionSheetListener targetSelectListener = new ActionSheetListener() {

		@Override
		public void onItemSelected(DialogInterface dialog, int position, long id, DialogItem item) {
			// A manual pick writes the labels in the same name, three spaces, mobile format that
			// showAddressList uses for the default, so both look alike.
			targetItem = item;
			DynamicShopItemData data = (DynamicShopItemData) item.tag;
			if (data != null) {
				sitingTitle.setText(data.getTitle());
				sitingInfo.setText(data.getContactName() + "   " + data.getContactMobile());
			}
		}
	};

	private ActionSheetListener sourceSelectListener = new ActionSheetListener() {

		@Override
		public void onItemSelected(DialogInterface dialog, int position, long id, DialogItem item) {
			// Only the title label changes, because bindViews hides transferInfo.
			sourceItem = item;
			DynamicRequirementItemData data = (DynamicRequirementItemData) item.tag;
			if (data != null) {
				transferTitle.setText(data.getInfo());
			}
		}
	};

	@Override
	protected void bindViews(View view) {
		super.bindViews(view);
		transferInfo.setVisibility(View.GONE);
		updateInfo.setText("完善选址需求");
	}

	@Override
	protected void initData() {
		super.initData();
		invitationAction.setText("去店铺洽谈");
		addressAdapter = new AddressAdapter(getActivity());

		// Worked cases: mode 1010 gives siting on and transfer off, 1011 both on, 1012 both off,
		// 1013 siting off and transfer on.
		if (mode == 1010 || mode == 1011) {
			setSitingEnabled(true);
		} else {
			setSitingEnabled(false);
		}

		if (mode == 1010 || mode == 1012) {
			setTransferEnabled(false);
		} else {
			setTransferEnabled(true);
		}

		// The sheets are built here so list replies can fill them; the click handlers repeat the
		// same null check before showing them.
		if (sourceDialog == null) {
			sourceDialog = ComponentFactory.getInstance().getDialogFactory().createActionSheet(getActivity(), false);
			sourceDialog.setOnItemSelectedListener(sourceSelectListener);
			sourceDialog.setCancelable(false, false);
			sourceDialog.setTitleVisible(false);
		}

		if (targetDialog == null) {
			targetDialog = ComponentFactory.getInstance().getDialogFactory().createActionSheet(getActivity(), false);
			targetDialog.setOnItemSelectedListener(targetSelectListener);
			targetDialog.setCancelable(false, false);
			targetDialog.setTitleVisible(false);
		}
	}

	@Override
	protected void onRegisterControllerActions() {
		// Subscribes to seven actions: general-try, contract details and the five dynamic actions
		// handled below.
		registerControllerAction(ServiceController.getInstance(), ActionCode.Service_GeneralTry);
		registerControllerAction(ContractController.getInstance(), ActionCode.Contract_Details);
		registerControllerAction(DynamicController.getInstance(), ActionCode.MerchantDynamic_InvitationFromCustomerDynamic, ActionCode.MerchantDynamic_Invite, ActionCode.MerchantDynamic_InvitationFromInfoDetail, ActionCode.MerchantDynamic_InvitationFromResDetail,
				ActionCode.MerchantDynamic_InvitationFromServiceDynamic);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData responseData, Bundle bundle) {
		// The info opportunity becomes the preselected transfer source, and the user's addresses
		// come from the reply's shop list.
		if (ActionCode.MerchantDynamic_InvitationFromInfoDetail.matches(actionType)) {
			hideLoadingDialog();
			InvitationData data = (InvitationData) responseData;
			DynamicOpportunityData infoOpp = data.getInfoOpportunity();
			sourceItem = new DialogItem(infoOpp.getShopName(), infoOpp.getTitle(), true, infoOpp);
			transferTitle.setText(infoOpp.getTitle());
			showAddressList(data.getShopItems());
		} else if (ActionCode.MerchantDynamic_InvitationFromResDetail.matches(actionType)) {
			hideLoadingDialog();
			InvitationData data = (InvitationData) responseData;
			DynamicOpportunityData infoOpp = data.getInfoOpportunity();
			sourceItem = new DialogItem(infoOpp.getShopName(), infoOpp.getTitle(), true, infoOpp);
			DynamicOpportunityData resOpp = data.getResOpportunity();
			targetItem = new DialogItem(resOpp.getTitle(), resOpp.getContactName() + "   " + resOpp.getContactMobile(), false, resOpp);
			transferTitle.setText(data.getInfoOpportunity().getTitle());
			sitingTitle.setText(resOpp.getTitle());
			sitingInfo.setText(resOpp.getContactName() + "   " + resOpp.getContactMobile());
		} else if (ActionCode.MerchantDynamic_InvitationFromCustomerDynamic.matches(actionType)) {
			hideLoadingDialog();
			InvitationData data = (InvitationData) responseData;
			showAddressList(data.getShopItems());
			showTargetList(data.getTargetItems());
		} else if (ActionCode.MerchantDynamic_InvitationFromServiceDynamic.matches(actionType)) {
			hideLoadingDialog();
			InvitationData data = (InvitationData) responseData;
			DynamicOpportunityData resOpp = data.getResOpportunity();
			targetItem = new DialogItem(resOpp.getTitle(), resOpp.getContactName() + "   " + resOpp.getContactMobile(), false, resOpp);
			sitingTitle.setText(resOpp.getTitle());
			sitingInfo.setText(resOpp.getContactName() + "   " + resOpp.getContactMobile());
			showTargetList(data.getTargetItems());
		} else if (ActionCode.Service_GeneralTry.matches(actionType)) {
			refreshView();
		} else if (ActionCode.Contract_Details.matches(actionType)) {
			hideLoadingDialog();
			ContractDetail detail = (ContractDetail) responseData;
			if (detail != null) {
				ItemTagData data = (ItemTagData) targetItem.tag;
				if (detail.getStatus() != 0)
					OpportunityController.getInstance().gotoPublishOpportunity(this, data.getId(), data.getType(), false, true, true, PluginType.FindShop, ExtraKeys.SOURCE_INVITATION);
				else
					OpportunityController.getInstance().gotoPublishOpportunity(this, data.getId(), data.getType(), false, false, true, PluginType.FindShop, ExtraKeys.SOURCE_INVITATION);
			}

		} else if (ActionCode.MerchantDynamic_Invite.matches(actionType)) {
			hideLoadingDialog();
			// A successful invite records a statistics event, shows a toast and closes the screen.
			ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), "transferOppDetailActions", "邀约成功");
			showToast("邀约成功");
			finishActivity();
		}
	}

	@Override
	public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {
		// Failures of the initial loads show the error view; contract and invite failures only
		// hide the loading dialog and toast, which leaves the form in place.
		if (ActionCode.MerchantDynamic_InvitationFromInfoDetail.matches(actionType)) {
			showErrorView(errorInfo);
			showToast(errorInfo);
		} else if (ActionCode.MerchantDynamic_InvitationFromResDetail.matches(actionType)) {
			showErrorView(errorInfo);
			showToast(errorInfo);
		} else if (ActionCode.MerchantDynamic_InvitationFromCustomerDynamic.matches(actionType)) {
			showErrorView(errorInfo);
			showToast(errorInfo);
		} else if (ActionCode.MerchantDynamic_InvitationFromServiceDynamic.matches(actionType)) {
			showErrorView(errorInfo);
			showToast(errorInfo);
		} else if (ActionCode.Opportunity_TransferInfoList.matches(actionType)) {
			showErrorView(errorInfo);
			showToast(errorInfo);
		} else if (ActionCode.Contract_Details.matches(actionType)) {
			hideLoadingDialog();
			showToast(errorInfo);
		} else if (ActionCode.MerchantDynamic_Invite.matches(actionType)) {
			hideLoadingDialog();
			showToast(errorInfo);
		}

	}

	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object data) {
		// The loading dialog shown here is hidden by the success branch that matches the request;
		// a mode outside 1010 to 1013 sends no request.
		showNormalView();
		showLoadingDialog();
		switch (mode) {
		case 1010:
			DynamicController.getInstance().requestInvitationFromResDetail(targetOppId, PluginType.FindShop);
			break;
		case 1011:
			DynamicController.getInstance().requestInvitationFromCustomer(contactMobile);
			break;
		case 1012:
			DynamicController.getInstance().requestInvitationFromServiceDynamic(targetOppId, selectedOppId, PluginType.FindShop);
			break;
		case 1013:
			DynamicController.getInstance().requestInvitationFromInfoDetail(selectedOppId, contactMobile);
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getActivityParamBundle();
		if (bundle != null) {
			contactName = bundle.getString("contacts");
			contactMobile = bundle.getString("contactMobile");
			mode = bundle.getInt("from_type");
			targetOppId = bundle.getInt("targetOppId");
			selectedOppId = bundle.getInt("selectedOppId");
		}
		// Saved state is read second, so after the fragment is recreated it overrides the activity
		// bundle; the keys match those written in onSaveInstanceState.
		if (savedInstanceState != null) {
			contactName = savedInstanceState.getString("contacts");
			contactMobile = savedInstanceState.getString("contactMobile");
			mode = savedInstanceState.getInt("from_type");
			targetOppId = savedInstanceState.getInt("targetOppId");
			selectedOppId = savedInstanceState.getInt("selectedOppId");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Writes the same five keys that onCreate reads back.
		super.onSaveInstanceState(outState);
		outState.putString("contacts", contactName);
		outState.putString("contactMobile", contactMobile);
		outState.putInt("from_type", mode);
		outState.putInt("targetOppId", targetOppId);
		outState.putInt("selectedOppId", selectedOppId);

	}

	/**
	 * Keeps transfer requirements whose status is not 1 and preselects the first as sourceItem;
	 * for statuses [1, 0, 2] entries two and three are kept and entry two is preselected.
	 * dataItems must be non-null, since size() is called on it.
	 */
	private void showTargetList(List<DynamicRequirementItemData> dataItems) {
		targetItems.clear();
		if (dataItems.size() > 0) {
			for (DynamicRequirementItemData item : dataItems) {
				if (item.getStatus() != 1) {
					targetItems.add(new DialogItem(item.getTitle(), item.getInfo(), false, item));
				}

			}
		}
		if (targetItems.size() > 0) {
			DynamicRequirementItemData data = (DynamicRequirementItemData) targetItems.get(0).tag;
			sourceItem = new DialogItem(data.getTitle(), data.getInfo(), true, data);
			transferTitle.setText(data.getInfo());
		} else {
			showNoTransferDialog();
		}
		// The sheet receives the list even when it is empty.
		sourceDialog.setItems(targetItems);
	}

	/**
	 * Like showTargetList but for addresses: the first entry whose status is not 1 becomes
	 * targetItem, and an empty result shows the no-address popup.
	 */
	private void showAddressList(List<DynamicShopItemData> dataItems) {
		addressItems.clear();
		if (dataItems.size() > 0) {
			for (DynamicShopItemData item : dataItems) {
				if (item.getStatus() != 1) {
					addressItems.add(new DialogItem(item.getTitle(), item.getContactName() + "   " + item.getContactMobile(), false, item));

				}
			}
		}

		if (addressItems.size() > 0) {
			DynamicShopItemData data = (DynamicShopItemData) addressItems.get(0).tag;
			targetItem = new DialogItem(data.getTitle(), data.getContactName() + "   " + data.getContactMobile(), false, data);
			// The adapter selection, targetItem and both siting labels all point at the same first
			// entry.
			addressAdapter.setSelectedItem(data);
			sitingTitle.setText(data.getTitle());
			sitingInfo.setText(data.getContactName() + "   " + data.getContactMobile());
		} else {
			showNoAddressDialog();
		}
		targetDialog.setItems(addressItems);
	}

	private void showNoTransferDialog() {
		// Built once and reused; later calls only show it again.
		if (noTransferDialog == null) {
			noTransferDialog = ComponentFactory.getInstance().getDialogFactory().createMessageDialog(getActivity());
			noTransferDialog.getTitleView().setVisibility(View.GONE);
			noTransferDialog.setMessage("对方暂未发布转店/招租需求，无法邀约");
		}
		noTransferDialog.show();
	}

	private void showNoAddressDialog() {
		// Created once with the listener that handles cancel and type choice; later calls reuse
		// it.
		if (noAddressDialog == null) {
			noAddressDialog = new ShopInfoPopup(getActivity());
			noAddressDialog.setListener(addressDialogListener);
			noAddressDialog.setMessage("暂无您的选址需求");
			noAddressDialog.build();
		}
		noAddressDialog.show();
	}

	@Override
	protected void onInviteClicked() {
		// Both sides must be chosen; otherwise the click is ignored with no message.
		if (sourceItem == null || targetItem == null) {
			return;
		}
		ItemTagData sourceData = (ItemTagData) sourceItem.tag;
		ItemTagData targetData = (ItemTagData) targetItem.tag;
		showLoadingDialog();
		// The remark is trimmed before it is sent with the two chosen ids.
		DynamicController.getInstance().invite(contactMobile, sourceData.getId(), targetData.getId(), remarkEdit.getText().toString().trim());
	}

	@Override
	protected void onUpdateInfoClicked() {
		if (targetItem != null) {
			ItemTagData data = (ItemTagData) targetItem.tag;
			// A positive contract id first fetches the contract, so the publish flags can follow
			// its status; otherwise the publish screen opens at once.
			if (data.getContractId() > 0) {
				showLoadingDialog();
				ContractController.getInstance().requestContractDetails(data.getContractId(), SitingInvitationFragment.class.getSimpleName());
			} else
				OpportunityController.getInstance().gotoPublishOpportunity(this, data.getId(), data.getType(), false, false, false, PluginType.FindShop, ExtraKeys.SOURCE_INVITATION);
		} else if (addressItems.isEmpty()) {
			// With no selection and no addresses the popup prompts to publish; with addresses but
			// no selection the click does nothing.
			showNoAddressDialog();
		}
	}

	@Override
	protected void onSitingClicked() {
		// The picker opens only when addresses exist, with the current targetItem preselected.
		if (addressItems.size() > 0) {
			if (targetDialog == null) {
				targetDialog = ComponentFactory.getInstance().getDialogFactory().createActionSheet(getActivity(), false);
				targetDialog.setOnItemSelectedListener(targetSelectListener);
				targetDialog.setCancelable(false, false);
				targetDialog.setTitleVisible(false);
			}
			targetDialog.showWithSelected(targetItem);
		} else {
			showNoAddressDialog();
		}
	}

	@Override
	protected void onTransferClicked() {
		if (sourceDialog == null) {
			sourceDialog = ComponentFactory.getInstance().getDialogFactory().createActionSheet(getActivity(), false);
			sourceDialog.setOnItemSelectedListener(sourceSelectListener);
			sourceDialog.setCancelable(false, false);
			sourceDialog.setTitleVisible(false);
		}
		// Unlike the siting picker, this sheet opens even when its list is empty.
		sourceDialog.showWithSelected(sourceItem);
	}

}
