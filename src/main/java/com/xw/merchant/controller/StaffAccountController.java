/*
 * Loads permission catalogues and a staff member's granted permissions into the same view type,
 * and replaces grants in two chained steps. The first step deletes every grant of one type for a
 * staff account at one shop, and the second adds the chosen set. Both public setters route into
 * one private method that differs only in the type constant. A password change updates the current
 * account locally before the employee record is sent.
 */
package com.xw.merchant.controller;

import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.employee.EmployeeInfoBean;
import com.xw.merchant.protocolbean.staffaccount.PermitDataBean;
import com.xw.merchant.viewdata.staffaccount.PermitListViewData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Controller -- 员工账号：全部权限（permit 记录，type 0 功能、1 服务），员工在某店的权限（staffpermit 记录），
 * 员工修改自己的密码。message_type 随结果带回，界面据此认领
 */
public class StaffAccountController extends ControllerBase {

    /** 权限的种类 */
    private static final int MAIN = 0;
    private static final int SERVICE = 1;

    private static final StaffAccountController INSTANCE = new StaffAccountController();

    public static StaffAccountController getInstance() {
        return INSTANCE;
    }

    /** 某种（messageType：0 功能、1 服务）的全部权限 */
    public void loadPermitList(int messageType) {
        // messageType is sent as the type filter and also echoed, so the result says which kind of
        // permission it holds.
        listInto(ActionCode.StraffAccount_Permit_List, "permit", PermitListViewData.class, PermitDataBean.class,
                "type", messageType, "message_type", echo(messageType));
    }

    /** 员工在某店已有的某种权限 */
    public void loadStaffPermits(int messageType, int staffAccountId, int shopId) {
        listInto(ActionCode.StraffAccount_Permit_Get, "staffpermit", PermitListViewData.class, PermitDataBean.class,
                "staffAccountId", staffAccountId, "shopId", shopId, "type", messageType, "message_type", echo(messageType));
    }

    public void setMainPermits(int staffAccountId, List<?> permits, int shopId) {
        setPermits(MAIN, staffAccountId, permits, shopId);
    }

    public void setServicePermits(int staffAccountId, List<?> permits, int shopId) {
        setPermits(SERVICE, staffAccountId, permits, shopId);
    }

    /** 换掉员工在某店的某种权限：先删去原有的，再存入选中的（permits 为权限 id，每个存为一条 staffpermit 记录） */
    private void setPermits(final int type, final int staffAccountId, final List<?> permits, final int shopId) {
        final List<Object> list = new ArrayList<Object>();
        // A null permits list is treated as empty. The delete still runs and addAll then gets an
        // empty list, so the call clears that type of grant for the staff member at that shop.
        for (Object permitId : permits == null ? new ArrayList<Object>() : permits) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("permitId", permitId);
            item.put("staffAccountId", staffAccountId);
            item.put("shopId", shopId);
            item.put("type", type);
            list.add(item);
        }
        // The add is sent from the delete's callback, so the old grants are removed before the new
        // ones are written rather than merged with them. The list is built beforehand and captured
        // by the callback.
        requestThen(ActionCode.StraffAccount_Permit_Set, "staffpermit/delete", null, null, new Then() {
            @Override
            public void done(Object data) {
                // The echoed message_type is type + 1, unlike the loaders, which echo the type
                // itself: main permits come back as 1 and service permits as 2.
                request(ActionCode.StraffAccount_Permit_Set, "staffpermit/addAll", null, "list", list,
                        "staffAccountId", staffAccountId, "shopId", shopId, "type", type, "message_type", echo(type + 1));
            }
        }, "staffAccountId", staffAccountId, "shopId", shopId, "type", type);
    }

    /** 员工修改自己的登录密码 */
    public void modifyPassword(String password) {
        EmployeeInfoBean self = AccountController.getInstance().getCurrentAccount().getEmployeeInfo();
        // The local password changes before the request is sent, whether or not the server accepts
        // the update.
        AccountController.getInstance().getCurrentAccount().setPassword(password);
        // Without employee info on the current account, the id sent is 0.
        request(ActionCode.StraffAccount_ModifyPassword, "employee/update", null, "id", self == null ? 0 : self.id,
                "password", password);
    }
}
