/*
 * Runs the property side of an invitation: the user picks one of their own transfer listings, held
 * in targetItem, to invite the contact to, while the siting panel stays hidden. onCreate restores
 * the contact and ids, initData sets the invitation label and turns the picker on for modes 1010
 * and 1011, and onViewCreatedComplete sends a request chosen by mode. Success replies either set
 * targetItem directly or build the picker list, and an empty list brings up a popup that offers
 * publishing. onInviteClicked sends targetOppId together with the chosen listing's id.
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
import com.xw.merchant.viewdata.invitation.InvitationData;
import com.xw.merchant.viewdata.contract.ContractDetail;
import com.xw.merchant.widget.popup.ShopInfoPopup;

import java.util.ArrayList;
import java.util.List;

public class TransferInvitationFragment extends BaseInvitationFragment {

	/**
	 * contactName labels the invitation in modes 1011 and 1013; contactMobile is sent with each
	 * invite.
	 */
	private String contactName, contactMobile;

	/**
	 * targetOppId seeds the requests for modes 1010 and 1012 and is the first id sent by invite;
	 * selectedOppId names the opportunity fetched in mode 1013.
	 */
	private int targetOppId, selectedOppId;

	/**
	 * Built once in showNoInfoDialog and reused.
	 */
	private ShopInfoPopup noInfoDialog;

	private ActionSheetDialog sourceDialog;

	/**
	 * The chosen property; its tag is read as ItemTagData for invite and contract handling, and it
	 * stays null until a reply or a pick sets it.
	 */
	private DialogItem targetItem;

	/**
	 * Listings whose status is not 1; they fill sourceDialog and decide whether clicks open it or
	 * the no-info popup.
	 */
	private List<DialogItem> targetItems = new ArrayList<>();

	/**
	 * Cancel closes the screen; a type choice publishes with 1 and TransferShop or -1 and
	 * FindShop, the extra action publishes with 2 and TransferShop, and either choice dismisses
	 * the popup.
	 */
	private ShopInfoPopup.ShopInfoPopupListener dialogListener = new ShopInfoPopup.ShopInfoPopupListener() {

		@Override
		public void onCancel() {
			finishActivity();
		}

		@Override
		public void onTypeSelected(PluginType type) {
			if (type.equals(PluginType.TransferShop)) {
				OpportunityController.getInstance().gotoPublishOpportunity(TransferInvitationFragment.this, 0, 1, true, false, false, PluginType.TransferShop, ExtraKeys.SOURCE_INVITATION);
			} else {
				OpportunityController.getInstance().gotoPublishOpportunity(TransferInvitationFragment.this, 0, -1, true, false, false, PluginType.FindShop, ExtraKeys.SOURCE_INVITATION);
			}
			noInfoDialog.dismiss();
		}

		@Override
		public void onOtherAction() {
			OpportunityController.getInstance().gotoPublishOpportunity(TransferInvitationFragment.this, 0, 2, true, false, false, PluginType.TransferShop, ExtraKeys.SOURCE_INVITATION);
			noInfoDialog.dismiss();
		}
	};

	private ActionSheetListener sourceSelectListener = new ActionSheetListener() {

		@Override
		public void onItemSelected(DialogInterface dialog, int position, long id, DialogItem item) {

			// A pick replaces the selection and fills both transfer labels.
			targetItem = item;
			DynamicRequirementItemData data = (DynamicRequirementItemData) item.tag;
			if (data != null) {
				transferTitle.setText(data.getTitle());
				transferInfo.setText(data.getInfo());
			}
		}
	};

	@Override
	protected void bindViews(View view) {
		super.bindViews(view);
		// Only the transfer panel is shown on this screen.
		sitingLayout.setVisibility(View.GONE);
		updateInfo.setText("完善物业信息");
	}

	@Override
	protected void initData() {
		super.initData();
		// For modes 1011 and 1013 the label comes from contactName; the info-detail and res-detail
		// replies overwrite it with the opportunity's display name.
		if (mode == 1011 || mode == 1013) {
			invitationAction.setText(contactName + "（来店铺考察）");
		}

		// Worked cases: 1010 and 1011 turn the picker on, and 1012, 1013 or any other value turns
		// it off.
		if (mode == 1010 || mode == 1011) {
			setTransferEnabled(true);
		} else {
			setTransferEnabled(false);
		}
		// The sheet must exist before showTargetList runs, since that method fills it without a
		// null check.
		if (sourceDialog == null) {
			sourceDialog = ComponentFactory.getInstance().getDialogFactory().createActionSheet(getActivity(), false);
			sourceDialog.setOnItemSelectedListener(sourceSelectListener);
			sourceDialog.setCancelable(false, false);
			sourceDialog.setTitleVisible(false);
		}

	}

	@Override
	protected void onRegisterControllerActions() {
		registerControllerAction(OpportunityController.getInstance(), ActionCode.Opportunity_Info);
		registerControllerAction(ServiceController.getInstance(), ActionCode.Service_GeneralTry);
		registerControllerAction(ContractController.getInstance(), ActionCode.Contract_Details);
		registerControllerAction(DynamicController.getInstance(), ActionCode.MerchantDynamic_TransferInfoList, ActionCode.MerchantDynamic_Invite, ActionCode.MerchantDynamic_InvitationFromInfoDetail, ActionCode.MerchantDynamic_InvitationFromResDetail);
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData responseData, Bundle bundle) {
		if (ActionCode.MerchantDynamic_InvitationFromInfoDetail.matches(actionType)) {
			hideLoadingDialog();
			InvitationData data = (InvitationData) responseData;
			invitationAction.setText(data.getInfoOpportunity().getDisplayName() + "(来店铺考察)");
			showTargetList(data.getTransferItems());
		} else if (ActionCode.MerchantDynamic_InvitationFromResDetail.matches(actionType)) {
			hideLoadingDialog();
			InvitationData data = (InvitationData) responseData;
			invitationAction.setText(data.getInfoOpportunity().getDisplayName() + "(来店铺考察)");
			DynamicOpportunityData resOpp = data.getResOpportunity();
			// The property is set directly and no list is built, so targetItems stays empty, and
			// onTransferClicked then shows the no-info popup.
			targetItem = new DialogItem(resOpp.getShopName(), resOpp.getTitle(), true, resOpp);
			transferTitle.setText(data.getResOpportunity().getShopName());
			transferInfo.setText(data.getResOpportunity().getTitle());

		} else if (ActionCode.Opportunity_Info.matches(actionType)) {
			hideLoadingDialog();
			// Mode 1013 reply: the fetched opportunity becomes the selection.
			DynamicOpportunityData data = (DynamicOpportunityData) responseData;
			targetItem = new DialogItem(data.getShopName(), data.getTitle(), true, data);
			transferTitle.setText(data.getShopName());
			transferInfo.setText(data.getTitle());
		} else if (ActionCode.MerchantDynamic_TransferInfoList.matches(actionType)) {
			hideLoadingDialog();
			InvitationData data = (InvitationData) responseData;
			showTargetList(data.getTransferItems());
		} else if (ActionCode.Service_GeneralTry.matches(actionType)) {
			refreshView();
		} else if (ActionCode.Contract_Details.matches(actionType)) {
			// Handles the reply to onUpdateInfoClicked's contract request; a nonzero status sets
			// the fifth publish argument to true.
			hideLoadingDialog();
			ContractDetail detail = (ContractDetail) responseData;
			if (detail != null) {
				ItemTagData data = (ItemTagData) targetItem.tag;
				if (detail.getStatus() != 0)
					OpportunityController.getInstance().gotoPublishOpportunity(this, data.getId(), data.getType(), false, true, true, PluginType.TransferShop, ExtraKeys.SOURCE_INVITATION);
				else
					OpportunityController.getInstance().gotoPublishOpportunity(this, data.getId(), data.getType(), false, false, true, PluginType.TransferShop, ExtraKeys.SOURCE_INVITATION);
			}

		} else if (ActionCode.MerchantDynamic_Invite.matches(actionType)) {
			hideLoadingDialog();
			// A successful invite records a statistics event, shows a toast and closes the screen.
			ComponentFactory.getInstance().getStatistics(2).onEvent(getActivity(), "sitingOppDetaiActions", "邀约成功");
			showToast("邀约成功");
			finishActivity();
		}

	}

	@Override
	public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo errorInfo, Bundle bundle) {
		// Failures of the initial loads show the error view; contract and invite failures only
		// hide the loading dialog and toast.
		if (ActionCode.MerchantDynamic_InvitationFromInfoDetail.matches(actionType)) {
			showErrorView(errorInfo);
			showToast(errorInfo);
		} else if (ActionCode.MerchantDynamic_InvitationFromResDetail.matches(actionType)) {
			showErrorView(errorInfo);
			showToast(errorInfo);
		} else if (ActionCode.Opportunity_Info.matches(actionType)) {
			showErrorView(errorInfo);
			showToast(errorInfo);
		} else if (ActionCode.MerchantDynamic_TransferInfoList.matches(actionType)) {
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
		showNormalView();
		showLoadingDialog();
		// Each mode sends its own initial request; any other value sends none.
		switch (mode) {
		case 1010:
			DynamicController.getInstance().requestInvitationFromResDetail(targetOppId, PluginType.TransferShop);
			break;
		case 1011:
			DynamicController.getInstance().requestTransferInfoList();
			break;
		case 1012:
			DynamicController.getInstance().requestInvitationFromServiceDynamic(targetOppId, selectedOppId, PluginType.TransferShop);
			break;
		case 1013:
			OpportunityController.getInstance().requestOpportunityInfo(selectedOppId);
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
		// Saved state is read after the activity bundle, so it wins after the fragment is
		// recreated.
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
	 * Keeps listings whose status is not 1 and preselects the first; for statuses [0, 1] only
	 * entry one is kept and selected, and an empty result shows the no-info popup.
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
			targetItem = new DialogItem(data.getTitle(), data.getInfo(), true, data);
			transferTitle.setText(data.getTitle());
			transferInfo.setText(data.getInfo());
		} else {
			showNoInfoDialog();
		}
		// The sheet receives the list even when it is empty.
		sourceDialog.setItems(targetItems);
	}

	private void showNoInfoDialog() {
		if (noInfoDialog == null) {
			noInfoDialog = new ShopInfoPopup(getActivity());
			noInfoDialog.setListener(dialogListener);
			noInfoDialog.setMessage("暂无您的物业信息");
			// Built with the extra action, which the listener's onOtherAction handles.
			noInfoDialog.buildWithOtherAction();
		}
		noInfoDialog.show();
	}

	@Override
	protected void onInviteClicked() {
		// With no selection the click is ignored; otherwise targetOppId and the chosen id are sent
		// with the trimmed remark.
		if (targetItem != null) {
			ItemTagData data = (ItemTagData) targetItem.tag;
			showLoadingDialog();
			DynamicController.getInstance().invite(contactMobile, targetOppId, data.getId(), remarkEdit.getText().toString().trim());
		}

	}

	@Override
	protected void onUpdateInfoClicked() {
		if (targetItem != null) {
			ItemTagData data = (ItemTagData) targetItem.tag;
			// A positive contract id first fetches the contract so the publish flags can follow
			// its status; otherwise the publish screen opens at once.
			if (data.getContractId() > 0) {
				showLoadingDialog();
				ContractController.getInstance().requestContractDetails(data.getContractId(), TransferInvitationFragment.class.getSimpleName());
			} else
				OpportunityController.getInstance().gotoPublishOpportunity(this, data.getId(), data.getType(), false, false, false, PluginType.TransferShop, ExtraKeys.SOURCE_INVITATION);
		} else if (targetItems.isEmpty()) {
			// Reached only when nothing is selected and no listings exist.
			showNoInfoDialog();
		}
	}

	@Override
	protected void onSitingClicked() {

	}

	@Override
	protected void onTransferClicked() {
		// The picker opens only when listings exist, with the current selection preselected.
		if (targetItems.size() > 0) {
			if (sourceDialog == null) {
				sourceDialog = ComponentFactory.getInstance().getDialogFactory().createActionSheet(getActivity(), false);
				sourceDialog.setOnItemSelectedListener(sourceSelectListener);
				sourceDialog.setCancelable(false, false);
				sourceDialog.setTitleVisible(false);
			}
			sourceDialog.showWithSelected(targetItem);

		} else {
			showNoInfoDialog();
		}
	}

}
