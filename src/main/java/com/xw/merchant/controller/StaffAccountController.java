package com.xw.merchant.controller;

import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.staffaccount.PermitDataBean;
import java.util.List;

/**
 * Controller -- StaffAccount：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class StaffAccountController extends ControllerBase {

    private static final StaffAccountController INSTANCE = new StaffAccountController();

    public static StaffAccountController getInstance() {
        return INSTANCE;
    }

    public void loadPermitList(int messageType) {
        list(ActionCode.StraffAccount_Permit_List, "straffaccount", false, PermitDataBean.class, "messageType", messageType);
    }

    public void loadStaffPermits(int p0, int staffAccountId, int shopId) {
        request(ActionCode.StraffAccount_Permit_Set, "straffaccount/update", null, "p0", p0, "id", staffAccountId, "shopId", shopId);
    }

    public void modifyPassword(String newPasswordEdit) {
        request(ActionCode.StraffAccount_ModifyPassword, "straffaccount/update", null, "newPasswordEdit", newPasswordEdit);
    }

    public void setMainPermits(int staffAccountId, List selectedPermits, int shopId) {
        request(ActionCode.StraffAccount_Permit_Set, "straffaccount/update", null, "id", staffAccountId, "selectedPermits", selectedPermits, "shopId", shopId);
    }

    public void setServicePermits(int staffAccountId, List selectedPermits, int shopId) {
        request(ActionCode.StraffAccount_Permit_Set, "straffaccount/update", null, "id", staffAccountId, "selectedPermits", selectedPermits, "shopId", shopId);
    }
}
