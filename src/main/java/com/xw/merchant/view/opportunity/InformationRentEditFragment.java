/*
 * Reuses the rent-publish form to edit an existing opportunity. When the view is ready, it asks
 * OpportunityController for the opportunity identified by opportunityId and fills the shared
 * rentInfo model and the form fields from the reply. On save, it sends the edited JSON back as an
 * update. The info and update actions are registered on top of the parent's and handled here, and
 * every other action falls through to the parent. A successful update ends the activity with
 * OPPORTUNITY_UPDATED as the result code.
 */
package com.xw.merchant.view.opportunity;

import android.os.Bundle;
import android.view.View;

import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.viewdata.opportunity.DynamicOpportunityData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招租信息编辑：与发布招租同一页面，先取出要改的商机（opportunity_Id）填入表单，保存时修改该商机，
 * 改好后以 OPPORTUNITY_UPDATED 返回（同转让信息的编辑）
 */
public class InformationRentEditFragment extends InformationRentPublishFragment {

    @Override
    protected void onRegisterControllerActions() {
        super.onRegisterControllerActions();
        // Without registering both actions, neither the info reply nor the update reply would
        // reach the success or failure callbacks below.
        registerControllerAction(OpportunityController.getInstance(), ActionCode.Opportunity_Info, ActionCode.Opportunity_Update);
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object viewData) {
        super.onViewCreatedComplete(view, savedInstanceState, viewData);
        // The parent builds the form first; the loading dialog stays up until the info reply or
        // its failure arrives.
        showLoadingDialog();
        OpportunityController.getInstance().requestOpportunityInfo(opportunityId);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData responseData,
                                          Bundle loadingData) {
        if (ActionCode.Opportunity_Info.equals(actionType)) {
            hideLoadingDialog();
            DynamicOpportunityData data = (DynamicOpportunityData) responseData;
            // rentInfo is filled before initData so the inherited fields show the loaded values;
            // industries, contact, title and description are not part of rentInfo and are set one
            // by one.
            rentInfo.parse(data);
            initData(rentInfo);
            suitableIndustryPicker.setSelectedIndustries(data.getSuitableIndustries());
            contactEdit.setContentText(data.getContactName());
            titleEdit.setContentText(data.getTitle());
            descView.setContentText(data.getDescription());
        } else if (ActionCode.Opportunity_Update.equals(actionType)) {
            hideLoadingDialog();
            // The result code is set before finishing so the launching page receives it.
            getActivity().setResult(RequestCode.OPPORTUNITY_UPDATED);
            getActivity().finish();
        } else {
            super.updateViewWithSuccessData(action, actionType, responseData, loadingData);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo errorInfo,
                                       Bundle loadingData) {
        // A failed load or save only closes the dialog and shows the error, and the form keeps its
        // contents so saving can be retried.
        if (ActionCode.Opportunity_Info.equals(actionType) || ActionCode.Opportunity_Update.equals(actionType)) {
            hideLoadingDialog();
            showToast(errorInfo);
        } else {
            super.updateViewWithFailData(action, actionType, errorInfo, loadingData);
        }
    }

    /** 保存：修改该商机（内容同发布，另带联系人、标题与描述） */
    @Override
    protected void submitPublish() {
        showLoadingDialog();
        // Starts from the parent's rent JSON and adds the trimmed contact, title and description.
        // A JSONException is only printed, and the update is still sent with whatever fields were
        // put.
        JSONObject json = rentInfo.toRentJson();
        try {
            json.putOpt("contact", contactEdit.getContent().trim());
            json.putOpt("title", titleEdit.getContent().trim());
            json.putOpt("description", descView.getContent().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OpportunityController.getInstance().updateOpportunity(opportunityId, json);
    }
}
