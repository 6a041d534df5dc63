package com.xw.merchant.controller;

import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.customer.ContactSearchFragment;
import com.xw.merchant.view.shortmessage.ManageFavoriteShortMessageFragment;
import java.util.List;

/**
 * Controller -- Sms：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class SmsController extends ControllerBase {

    private static final SmsController INSTANCE = new SmsController();

    public static SmsController getInstance() {
        return INSTANCE;
    }

    public void deleteTemplate(Object id, Object searchType) {
        request(ActionCode.SMS_Template_Delete, "sms/delete", null, "id", id, "searchType", searchType);
    }

    public void gotoSearch(ManageFavoriteShortMessageFragment p0) {
        open(p0, ContactSearchFragment.class);
    }

    public void loadMoreTemplateList(String keyword, List<Integer> category, int smsType, int orderBy, int searchType) {
        list(ActionCode.SMS_Template_list, "sms", true, Object.class, "keyword", keyword, "category", category, "smsType", smsType, "orderBy", orderBy, "searchType", searchType);
    }

    public void refreshTemplateList(String keyword, List<Integer> category, int smsType, int orderBy, int searchType) {
        list(ActionCode.SMS_Template_list, "sms", false, Object.class, "keyword", keyword, "category", category, "smsType", smsType, "orderBy", orderBy, "searchType", searchType);
    }
}
