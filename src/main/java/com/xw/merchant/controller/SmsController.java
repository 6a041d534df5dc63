/*
 * Builds the favorite SMS template requests used by the list and search screens. The first-page
 * and next-page list calls send the same filters and differ only in the more flag, and deletion is
 * one request by id. Each call echoes the caller's search type, so every result carries it back to
 * the screen.
 */
package com.xw.merchant.controller;

import android.support.v4.app.Fragment;

import com.xw.common.constant.ExtraKeys;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.sms.SmsTemplateResponseItem;
import com.xw.merchant.view.common.BaseSearchMainFragment;
import com.xw.merchant.view.shortmessage.SearchFavoriteShortMessageFragment;

import java.util.List;

/**
 * Controller -- 收藏的短信模板的管理：列表（smstemplate 记录）、删除、搜索页。
 * search_type（列表）、SEARCH_TYPE（删除）随结果带回
 */
public class SmsController extends ControllerBase {

    private static final SmsController INSTANCE = new SmsController();

    public static SmsController getInstance() {
        return INSTANCE;
    }

    public void refreshTemplateList(String keyword, List<Integer> categories, int smsType, int orderBy, int searchType) {
        // keyword, categories, smsType and orderBy are sent as filters, so a load-more must repeat
        // the refresh's values or its page comes from a different query.
        list(ActionCode.SMS_Template_list, "smstemplate", false, SmsTemplateResponseItem.class, "mine", true,
                "keyword", keyword, "categories", categories, "smsType", smsType, "orderBy", orderBy,
                "search_type", echo(searchType));
    }

    public void loadMoreTemplateList(String keyword, List<Integer> categories, int smsType, int orderBy, int searchType) {
        list(ActionCode.SMS_Template_list, "smstemplate", true, SmsTemplateResponseItem.class, "mine", true,
                "keyword", keyword, "categories", categories, "smsType", smsType, "orderBy", orderBy,
                "search_type", echo(searchType));
    }

    public void deleteTemplate(int templateId, int searchType) {
        // The key echoed here is ExtraKeys.SEARCH_TYPE, while the list calls use the literal
        // search_type, so listeners read different keys for the two results.
        request(ActionCode.SMS_Template_Delete, "smstemplate/delete", null, "id", templateId,
                ExtraKeys.SEARCH_TYPE, echo(searchType));
    }

    /** 搜索收藏的模板 */
    public void gotoSearch(Fragment fragment) {
        // The search host page is generic. The key tells it which inner fragment to build, passed
        // as the class name string.
        open(fragment, BaseSearchMainFragment.class, ExtraKeys.KEY_SEARCH_FRAGMENT,
                SearchFavoriteShortMessageFragment.class.getName());
    }
}
