/*
 * Builds the requests and page openings for texting customers: sending, reading the SMS balance,
 * paging and using templates, buying SMS packages and listing past purchases. Most calls go
 * through the ControllerBase helpers, and their results come back under the action code given.
 * Buying is the one two-step path: a contract is created first, and the payment page opens from
 * the callback once the contract id is known. Purchase records are read back as contracts of type
 * sms. No state is kept apart from the single instance.
 */
package com.xw.merchant.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.xw.common.constant.ExtraKeys;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.protocolbean.sms.SmsOrderItemBean;
import com.xw.merchant.protocolbean.sms.SmsPurchaseResponseItemBean;
import com.xw.merchant.protocolbean.sms.SmsTemplateResponseItem;
import com.xw.merchant.view.common.BaseSearchMainFragment;
import com.xw.merchant.view.shortmessage.ManageFavoriteShortMessageFragment;
import com.xw.merchant.view.shortmessage.SearchShortMessageTemplateListFragment;
import com.xw.merchant.view.shortmessage.SendShortMessageFragment;
import com.xw.merchant.view.shortmessage.ShortMessageTemplateContainerFragment;
import com.xw.merchant.view.shortmessage.buymessage.MessageBuyGoodsSelectFragment;
import com.xw.merchant.view.shortmessage.buymessage.MessageBuyObjectSelectFragment;
import com.xw.merchant.view.shortmessage.buymessage.SmsOrderListFragment;
import com.xw.merchant.view.sign.payselect.PayMessageSelectFragment;
import com.xw.merchant.viewdata.sms.SmsOrderData;
import com.xw.merchant.viewdata.sms.SmsPackageData;

import java.util.List;

/**
 * Controller -- 给客户发短信：发送（sms 记录）、剩余条数（账号的 smsBalance），短信模板（smstemplate 记录），
 * 购买短信包（smspackage 记录；购买即建一份 contract 记录后去支付），购买记录（contract 中 contractType 为 sms 的）
 */
public class CustomerMessageController extends ControllerBase {

    /**
     * Created eagerly, and getInstance returns this one shared object.
     */
    private static final CustomerMessageController INSTANCE = new CustomerMessageController();

    public static CustomerMessageController getInstance() {
        return INSTANCE;
    }

    // ------------------------------ 发送 ------------------------------ //

    /** 给一批客户发短信；type 为发送的方式 */
    public void sendMessage(List<Long> customerIds, String content, int type) {
        // Every id in customerIds gets the same content in one sms/add request.
        request(ActionCode.SMS_Send, "sms/add", null, "customerIds", customerIds, "content", content, "type", type);
    }

    /** 剩余条数（TryServiceResult）；queryType 随结果带回（0 只显示，1 发送前检查） */
    public void getBalance(int merchantId, int queryType) {
        // The field name smsBalance picks the value read from account/get, just as id does in
        // CustomerController.addLabel. queryType goes through echo, so a display read can be told
        // apart from a pre-send check.
        requestValue(ActionCode.SMS_GetBalance, "account/get", "smsBalance", TryServiceResult.class,
                "merchantId", merchantId, BundleKeys.BALANCE_QUERY_TYPE, echo(queryType));
    }

    // ------------------------------ 模板 ------------------------------ //

    public void addTemplate(int category, String content) {
        request(ActionCode.SMS_Template_Add, "smstemplate/add", null, "category", category, "content", content);
    }

    /** 模板列表：smsType 1 为本商户收藏的短信，2 为系统模板；searchType 随结果带回（界面以 search_type 认领） */
    public void refreshSmsTemplateList(String keyword, List<Integer> categories, int smsType, int orderBy, int searchType) {
        // mine is derived from smsType. For example, smsType 1 sends mine true and smsType 2 sends
        // mine false, so only favourites are limited to this merchant.
        list(ActionCode.SMS_Template_list, "smstemplate", false, SmsTemplateResponseItem.class, "keyword", keyword,
                "categories", categories, "smsType", smsType, "mine", smsType == 1, "orderBy", orderBy,
                "search_type", echo(searchType));
    }

    public void loadMoreSmsTemplateList(String keyword, List<Integer> categories, int smsType, int orderBy, int searchType) {
        list(ActionCode.SMS_Template_list, "smstemplate", true, SmsTemplateResponseItem.class, "keyword", keyword,
                "categories", categories, "smsType", smsType, "mine", smsType == 1, "orderBy", orderBy,
                "search_type", echo(searchType));
    }

    /** 记下模板的一次使用（使用次数加一） */
    public void useSmsTemplate(int templateId) {
        // Sent with a null action code and no result class, unlike every other request in this
        // controller.
        request(null, "smstemplate/use", null, "id", templateId);
    }

    // ------------------------------ 购买 ------------------------------ //

    public void refreshPurchaseList() {
        list(ActionCode.SMS_Purchase_List, "smspackage", false, SmsPackageData.class, SmsPurchaseResponseItemBean.class);
    }

    public void loadMorePurchaseList() {
        list(ActionCode.SMS_Purchase_List, "smspackage", true, SmsPackageData.class, SmsPurchaseResponseItemBean.class);
    }

    public void refreshOrderList() {
        // Purchase records are contract records filtered to contractType sms and to this merchant.
        list(ActionCode.SMS_Order_List, "contract", false, SmsOrderData.class, SmsOrderItemBean.class, "contractType", "sms", "mine", true);
    }

    public void loadMoreOrderList() {
        list(ActionCode.SMS_Order_List, "contract", true, SmsOrderData.class, SmsOrderItemBean.class, "contractType", "sms", "mine", true);
    }

    /** 购买短信包：建立待支付的合同，再打开支付页（支付成功时界面收到 RESULT_BUY_SMS_SUCCESS） */
    public void buySmsPackage(final Fragment fragment, int shopId, SmsPackageData goods, int payObject) {
        // requestThen hands the reply to the Then callback, and only there is the payment page
        // opened with the new contract id as CONTRACT_ID. fragment is final because the anonymous
        // Then captures it. serviceName joins the price with the package suffix, so a price of 30
        // gives 30元短信套餐.
        requestThen(ActionCode.SMS_Purchase_List, "contract/add", "id", TryServiceResult.class, new Then() {
            @Override
            public void done(Object data) {
                // The cast relies on the reply being the TryServiceResult class given to
                // requestThen, and getValue supplies the contract id.
                openForResult(fragment, PayMessageSelectFragment.class, ExtraKeys.REQUEST_BUY_SMS,
                        "CONTRACT_ID", ((TryServiceResult) data).getValue());
            }
        }, "contractType", "sms", "shopId", shopId, "packageId", goods.getId(), "details", goods.getDetails(),
                "price", goods.getPrice(), "desc", goods.getDescription(), "serviceName", goods.getPrice() + "元短信套餐",
                "payObject", payObject);
    }

    // ------------------------------ 页面 ------------------------------ //

    public void gotoSendMessage(Activity activity, int customerId, String name, String mobile) {
        // The customer's mobile is passed under the key phone.
        open(activity, SendShortMessageFragment.class, "id", customerId, "name", name, "phone", mobile);
    }

    /** 员工首页的"短信"：发短信页 */
    public void startMessageList(Activity activity) {
        // Opens the same send page as gotoSendMessage, but with no recipient arguments.
        open(activity, SendShortMessageFragment.class);
    }

    /** 选择模板（以 "content" 返回） */
    public void gotoTemplateList(Fragment fragment) {
        openForResult(fragment, ShortMessageTemplateContainerFragment.class, ExtraKeys.REQUEST_CHOOSE_TEMPLATE);
    }

    /** 管理收藏的模板 */
    public void gotoManage(Activity activity) {
        open(activity, ManageFavoriteShortMessageFragment.class);
    }

    /** 搜索模板：pageType 为当前的模板类别页 */
    public void gotoSearch(Fragment fragment, int pageType) {
        // Search host showing SearchShortMessageTemplateListFragment, with pageType in its nested
        // bundle.
        openForResult(fragment, BaseSearchMainFragment.class, ExtraKeys.REQUEST_CODE_SEARCH_SMS_TEMPLATE,
                ExtraKeys.KEY_SEARCH_FRAGMENT, SearchShortMessageTemplateListFragment.class.getName(),
                "search_bundle", bundle("pageType", pageType));
    }

    /** 购买短信：选择购买的对象（店铺） */
    public void gotoBuyMessage(Fragment fragment) {
        // Both buying pickers use REQUEST_BUY_SMS, the same request code that buySmsPackage uses
        // for the payment page.
        openForResult(fragment, MessageBuyObjectSelectFragment.class, ExtraKeys.REQUEST_BUY_SMS);
    }

    /** 选择短信包 */
    public void gotoSelectGoods(Fragment fragment, int shopId, int payObject) {
        openForResult(fragment, MessageBuyGoodsSelectFragment.class, ExtraKeys.REQUEST_BUY_SMS, "shop_id", shopId,
                "payObject", payObject);
    }

    public void gotoBuyRecord(Fragment fragment, int payObject) {
        // Opened without a result request, with payObject passed on to the record list.
        open(fragment, SmsOrderListFragment.class, "payObject", payObject);
    }
}
