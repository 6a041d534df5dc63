package com.xw.merchant.controller;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.buy.MyBuyFragment;
import com.xw.merchant.view.customer.ContactSearchFragment;
import com.xw.merchant.view.message.MessageListFragment;
import com.xw.merchant.view.service.transferShop.TransferManageFragment;
import com.xw.merchant.view.shop.ShopDetailsFragment;
import com.xw.merchant.view.shortmessage.SendShortMessageFragment;
import com.xw.merchant.view.shortmessage.ShortMessageTemplateContainerFragment;
import com.xw.merchant.view.shortmessage.ShortMessageTemplateListFragment;
import com.xw.merchant.view.shortmessage.buymessage.MessageBuyGoodsSelectFragment;
import com.xw.merchant.view.shortmessage.buymessage.MessageBuyObjectSelectFragment;
import com.xw.merchant.viewdata.sms.SmsOrderData;
import com.xw.merchant.viewdata.sms.SmsPackageData;
import java.util.List;

/**
 * Controller -- CustomerMessage：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class CustomerMessageController extends ControllerBase {

    private static final CustomerMessageController INSTANCE = new CustomerMessageController();

    public static CustomerMessageController getInstance() {
        return INSTANCE;
    }

    public void addTemplate(int tag, String etContent) {
        request(ActionCode.SMS_Template_Add, "sms/add", null, "tag", tag, "etContent", etContent);
    }

    public void buySmsPackage(Object p0, Object shopId, Object selectedGoods, Object payObject) {
        list(ActionCode.SMS_Purchase_List, "sms", false, SmsPackageData.class, "p0", p0, "shopId", shopId, "selectedGoods", selectedGoods, "payObject", payObject);
    }

    public void getBalance(int merchantId, int p1) {
        request(ActionCode.SMS_GetBalance, "sms/get", TryServiceResult.class, "id", merchantId, "p1", p1);
    }

    public void goToBuy(ShopDetailsFragment p0, int shopId, int p2) {
        open(p0, MyBuyFragment.class, "shopId", shopId, "p2", p2);
    }

    public void gotoBuyMessage(SendShortMessageFragment p0) {
        open(p0, MessageBuyObjectSelectFragment.class);
    }

    public void gotoBuyRecord(MessageBuyGoodsSelectFragment p0, int p1) {
        open(p0, MyBuyFragment.class, "p1", p1);
    }

    public void gotoManage(FragmentActivity activity) {
        open(activity, TransferManageFragment.class);
    }

    public void gotoSearch(ShortMessageTemplateContainerFragment p0, int currentItem) {
        open(p0, ContactSearchFragment.class, "currentItem", currentItem);
    }

    public void gotoSelectGoods(MessageBuyObjectSelectFragment p0, int shopId, int p2) {
        open(p0, MessageBuyGoodsSelectFragment.class, "shop_id", shopId, "payObject", p2);
    }

    public void gotoSendMessage(Object activity, Object customerId, Object name, Object mobile) {
        open(activity, SendShortMessageFragment.class, "id", customerId, "name", name, "mobile", mobile);
    }

    public void gotoTemplateList(SendShortMessageFragment p0) {
        open(p0, ShortMessageTemplateListFragment.class);
    }

    public void handleNoManagePermission(SendShortMessageFragment p0, int p1, int p2) {
        request(ActionCode.SMS_Send, "sms/add", null, "p0", p0, "p1", p1, "p2", p2);
    }

    public void loadMoreOrderList() {
        list(ActionCode.SMS_Order_List, "sms", true, SmsOrderData.class);
    }

    public void loadMorePurchaseList() {
        list(ActionCode.SMS_Purchase_List, "sms", true, SmsPackageData.class);
    }

    public void loadMoreSmsTemplateList(String keyword, List<Integer> category, int smsType, int orderBy, int searchType) {
        list(ActionCode.SMS_Template_list, "sms", true, Object.class, "keyword", keyword, "category", category, "smsType", smsType, "orderBy", orderBy, "searchType", searchType);
    }

    public void refreshOrderList() {
        list(ActionCode.SMS_Order_List, "sms", false, SmsOrderData.class);
    }

    public void refreshPurchaseList() {
        list(ActionCode.SMS_Purchase_List, "sms", false, SmsPackageData.class);
    }

    public void refreshSmsTemplateList(String keyword, List<Integer> category, int smsType, int orderBy, int searchType) {
        list(ActionCode.SMS_Template_list, "sms", false, Object.class, "keyword", keyword, "category", category, "smsType", smsType, "orderBy", orderBy, "searchType", searchType);
    }

    public void sendMessage(List<Long> list, String etContent, int p2) {
        request(ActionCode.SMS_Send, "sms/add", null, "list", list, "etContent", etContent, "p2", p2);
    }

    public void startMessageList(Activity activity) {
        open(activity, MessageListFragment.class);
    }

    public void startSendMessage(FragmentActivity activity, int customerId, String customerName, String customerMobile) {
        open(activity, SendShortMessageFragment.class, "id", customerId, "name", customerName, "phone", customerMobile);
    }

    public void useSmsTemplate(Object id) {
        list(ActionCode.SMS_Template_list, "sms", false, Object.class, "id", id);
    }
}
