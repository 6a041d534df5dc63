package com.xw.merchant.controller;

import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.service.TransferServiceApplyPauseFragment;

/**
 * Controller -- ServicePause：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class ServicePauseController extends ControllerBase {

    private static final ServicePauseController INSTANCE = new ServicePauseController();

    public static ServicePauseController getInstance() {
        return INSTANCE;
    }

    public void applyPause(int targetId) {
        request(ActionCode.Service_Transfer_Apply_Pasue, "service/get", null, "id", targetId);
    }

    public void applyPause(int opportunityId, String codeEdit, String descEdit) {
        request(ActionCode.Service_Transfer_Apply_Pasue, "service/get", null, "id", opportunityId, "codeEdit", codeEdit, "descEdit", descEdit);
    }

    public void startPauseService(Object p0, Object serviceRecordId, Object id, int pAUSE_SERVICE) {
        openForResult(p0, TransferServiceApplyPauseFragment.class, pAUSE_SERVICE, "opportunity_Id", serviceRecordId, "id", id);
    }
}
