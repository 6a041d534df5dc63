/*
 * Drives the merchant app the way a user does, through short messages, discounts and coupons,
 * coupon and order checks, the order lists and the wallet. Each test logs in with a fresh
 * AppDriver as merchant or staff, then clicks and types through pages. It waits on fragment names
 * or shown texts, and checks both the screen and the records the app wrote to StubServer. Some
 * steps call a controller directly or post to StubServer as the platform, to create data or reach
 * a page without its tile. Money in records is in hundredths of the yuan shown, so 20 is stored as
 * 2000. A payment stays unpaid until a test calls StubServer.setPaid, and the private helpers at
 * the end share the common navigation and lookups.
 */
package com.xw.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import server.StubServer;

/** Short messages, discounts and coupons, coupon and order check, orders and the wallet, run from the start as a user does. */
public class SmsCouponOrderJobsTest extends JobTest {

    // ------------------------------ short messages ------------------------------ //

    @Test
    public void theSendButtonWaitsForATextAndARecipient() {
        // A staff session whose shop has no customers yet, so the send page opens with no
        // recipient.
        AppDriver app = new AppDriver().loginStaff();
        // the staff home's 短信 tile shows once the merchant grants the permit (the permits' own job): its handler's call
        com.xw.merchant.controller.CustomerMessageController.getInstance().startMessageList(app.current());
        app.waitFor("SendShortMessageFragment");
        // The same View is kept for the whole test, so each later assert reads its live enabled
        // state after every edit.
        View send = app.find("xwm_tv_send");
        assertFalse(send.isEnabled());
        app.type("xwm_et_content", "周末全场八折");
        // Text alone is not enough: the button stays disabled until a recipient is picked as well.
        assertFalse(send.isEnabled());
        // no customer yet: the page offers to add one, and the new customer is offered in the picker
        tap(app, "xwm_tv_add_customer");
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("您还没有客户，请先添加客户"));
        app.clickText("添加客户");
        app.waitFor("CustomerAddFragment");
        app.type("xw_name", "张三");
        app.type("xw_phone", "13700000001");
        app.click("tv_commit");
        app.waitFor("NewCustomerDetailFragment");
        // Back from the new customer's detail returns to the picker, which reloads and now counts
        // that customer.
        app.back();
        app.runUntilText("共1位顾客");
        app.clickText("张三");
        app.click("xwm_tv_confirm");
        app.waitFor("SendShortMessageFragment");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("张三"));
        // The text typed earlier plus the picked customer together enable sending.
        assertTrue(send.isEnabled());
        // Clearing the text disables the button again, so the rule is checked in both directions.
        app.type("xwm_et_content", "");
        assertFalse(send.isEnabled());
    }

    @Test
    public void aSentTextIsKeptAsAFavourite() {
        AppDriver app = sendPageForNewCustomers("张三", "13700000001");
        // sendText leaves the success dialog open, and its 收藏 button stores the sent text as a
        // template.
        sendText(app, "周末全场八折");
        app.clickText("收藏");
        app.runUntilText("短信模板");
        assertEquals("收藏成功", app.toast());
        // The favourite as StubServer holds it; smsType and ownerId are checked as the values
        // written with it.
        Map<String, Object> saved = only(StubServer.records("smstemplate"), "content", "周末全场八折");
        assertEquals(1, saved.get("smsType"));
        assertEquals(1, saved.get("ownerId"));
        // one message to one customer
        assertEquals(99, StubServer.records("account").get(0).get("smsBalance"));
        app.click("xwm_tv_sms_template");
        app.waitFor("ShortMessageTemplateContainerFragment");
        app.clickText("收藏短信");
        app.runUntilText("周末全场八折");
        // The favourite is listed under the tab with pageType 0 only, not under pageType 1.
        assertTrue(app.visibleTexts().toString(), app.tabTexts("pageType", 0).contains("周末全场八折"));
        assertFalse(app.tabTexts("pageType", 1).contains("周末全场八折"));
    }

    @Test
    public void aSearchedTemplateFillsTheMessage() {
        AppDriver app = sendPageForNewCustomers("张三", "13700000001");
        app.click("xwm_tv_sms_template");
        app.waitFor("ShortMessageTemplateContainerFragment");
        app.click("xwm_rightArea");
        app.waitFor("BaseSearchMainFragment");
        // The search button stays disabled while the search box is empty.
        assertFalse(app.find("tv_search_stub").isEnabled());
        app.type("edt_search", "新品");
        app.click("tv_search_stub");
        app.runUntilText("新品上市，凭短信到店领取小礼品。");
        // Only templates containing the searched word are listed, so the 节日快乐 template is absent.
        assertFalse(app.visibleTexts().contains("节日快乐！本店全场八折，欢迎光临。"));
        app.clickText("新品上市，凭短信到店领取小礼品。");
        app.clickText("确定");
        app.waitFor("SendShortMessageFragment");
        assertEquals("新品上市，凭短信到店领取小礼品。", ((TextView) app.find("xwm_et_content")).getText().toString());
        // Picking template 272 leaves its useTime at 1 in StubServer.
        assertEquals(1, only(StubServer.records("smstemplate"), "id", 272).get("useTime"));
    }

    @Test
    public void aTemplateTakesTheShopNameCharacterForCharacter() {
        // the shop is renamed to a name with a '$'
        AppDriver app = ShopJobsTest.editDemoShop();
        // typeIn writes into the inner xwc_mET edit text of the et_shop_name row.
        app.typeIn("et_shop_name", "xwc_mET", "老$记面馆");
        app.click("mtv_submit");
        app.waitFor("ShopDetailsFragment");
        app.backTo(com.xw.merchant.view.main.MerchantMainActivity.class);
        app.runUntilText("老$记面馆");
        app.clickText("顾客");
        app.addCustomer("张三", "13700000001");
        app.click("send_message");
        app.waitFor("SendShortMessageFragment");
        app.click("xwm_tv_sms_template");
        app.waitFor("ShortMessageTemplateContainerFragment");
        // The template text carries the 【店名】 placeholder, which is filled in once the template is
        // picked.
        app.runUntilText("【店名】周年店庆，全场八折，欢迎光临。");
        app.clickText("【店名】周年店庆，全场八折，欢迎光临。");
        app.clickText("确定");
        app.waitFor("SendShortMessageFragment");
        // The placeholder becomes the shop name exactly; '$' has a special meaning in
        // java.util.regex replacement text, so this checks it arrives as a plain character.
        assertEquals("老$记面馆周年店庆，全场八折，欢迎光临。", ((TextView) app.find("xwm_et_content")).getText().toString());
    }

    @Test
    public void favouritesAreListedDeletedAndSearched() {
        AppDriver app = sendPageForNewCustomers("张三", "13700000001");
        sendText(app, "周末全场八折");
        app.clickText("收藏");
        app.runUntilText("短信模板");
        sendText(app, "新品到店，欢迎品尝");
        app.clickText("收藏");
        app.runUntilText("短信模板");
        app.clickText("管理");
        app.waitFor("ManageFavoriteShortMessageFragment");
        app.runUntilText("新品到店，欢迎品尝");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("周末全场八折", "新品到店，欢迎品尝")));
        assertFalse(app.visibleTexts().contains("节日快乐！本店全场八折，欢迎光临。"));
        // longClickRow calls the row's long-click listener, which asks to delete; 确定 confirms and
        // the run lets the list reload.
        longClickRow(app, "周末全场八折");
        app.clickText("确定");
        app.run(1500);
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("周末全场八折"));
        assertTrue(app.visibleTexts().contains("新品到店，欢迎品尝"));
        // none is true only when no record's content equals the text, so the delete reached
        // StubServer as well as the screen.
        assertTrue(StubServer.records("smstemplate").toString(), none(StubServer.records("smstemplate"), "content", "周末全场八折"));
        // Search opened from the favourites manager covers favourites only, so the built-in 新品上市
        // template does not match although it contains 新品.
        app.clickTitleBarRight();
        app.waitFor("BaseSearchMainFragment");
        app.type("edt_search", "新品");
        app.click("tv_search_stub");
        app.runUntilText("新品到店，欢迎品尝");
        assertTrue(app.visibleTexts().contains("新品到店，欢迎品尝"));
        assertFalse(app.visibleTexts().contains("新品上市，凭短信到店领取小礼品。"));
    }

    @Test
    public void anSmsPackageIsPickedPaidAndRecordedAndCountsOnlyOncePaid() {
        AppDriver app = sendPageForNewCustomers("张三", "13700000001");
        // The balance reads 100条 before any purchase.
        app.runUntilText("100条");
        app.clickText("购买短信");
        app.waitFor("MessageBuyGoodsSelectFragment");
        app.runUntilText("100元短信套餐");
        // nothing picked: 提交 does nothing
        app.click("tv_commit");
        app.run(500);
        assertTrue(StubServer.records("contract").isEmpty());
        app.clickText("100元短信套餐");
        app.click("tv_commit");
        app.waitFor("PayMessageSelectFragment");
        app.runUntilText("确认支付￥100");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("100元短信套餐", "100元")));
        app.clickText("支付宝");
        app.click("tv_commit");
        app.waitFor("PayResultFragment");
        // The pay record exists but stays unpaid, and the result page says so.
        app.runUntilText("订单尚未支付");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("订单尚未支付"));
        Map<String, Object> pay = StubServer.records("pay").get(0);
        assertEquals(false, pay.get("paid"));
        app.clickTitleBarRight();
        app.waitFor("SendShortMessageFragment");
        // An unpaid purchase adds nothing, so the balance still reads 100条.
        app.runUntilText("100条");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("100条"));
        app.clickText("购买短信");
        app.waitFor("MessageBuyGoodsSelectFragment");
        app.clickTitleBarRight();
        app.waitFor("SmsOrderListFragment");
        app.runUntilText("100元短信套餐");
        // The SMS order list shows the 100-yuan package as 1200 messages, paid by 支付宝 for the shop
        // itself, under the pay record's id.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList(
                "100元短信套餐", "1200 条短信", "支付宝", "给自己购买", String.valueOf(pay.get("id")))));

        // the payment platform's notice: only the test marks the payment paid
        StubServer.setPaid(((Number) pay.get("id")).intValue());
        // From the order list, three backs unwind the buy page, then the send page, then land on
        // the customer list; reopening the send page reloads the balance.
        for (String page : new String[]{"MessageBuyGoodsSelectFragment", "SendShortMessageFragment", "CustomerListFragment"}) {
            app.back();
            app.waitFor(page);
        }
        app.click("send_message");
        app.waitFor("SendShortMessageFragment");
        // 100 messages already held plus the 1200 bought gives 1300 once paid.
        app.runUntilText("1300条");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("1300条"));
    }

    @Test
    public void aTextOverSixtyCharactersCostsTwoMessagesForEachCustomer() {
        AppDriver app = sendPageForNewCustomers("张三", "13700000001", "李四", "13700000002");
        tap(app, "xwm_tv_add_customer");
        app.runUntilText("共2位顾客");
        // the picker loads its list again as it resumes: pick once the rows have settled
        app.run(1000);
        app.clickText("张三");
        // After picking 张三 the picker header reads (1/100).
        app.runUntilText("(1/100)");
        app.click("xwm_tv_confirm");
        app.waitFor("SendShortMessageFragment");
        StringBuilder text = new StringBuilder();
        // Builds 61 digits, 0 to 9 repeated: one character over sixty.
        for (int i = 0; i < 61; i++) {
            text.append(i % 10);
        }
        app.type("xwm_et_content", text.toString());
        // 61 characters are billed as 2 messages per customer.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("按2条计费"));
        tap(app, "xwm_tv_send");
        // The dialog counts 2 customers, and 2 customers × 2 messages = 4.
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("将向2位顾客发送短信，共消耗4条，确定发送吗？"));
        app.clickText("确定");
        app.runUntilText("发送成功");
        // 100 − 4 = 96 left after sending.
        assertEquals(96, StubServer.records("account").get(0).get("smsBalance"));
    }

    @Test
    public void aTextOfSpacesOnlyIsNeitherSentNorCharged() {
        AppDriver app = sendPageForNewCustomers("张三", "13700000001");
        app.type("xwm_et_content", "   ");
        // A text of spaces only is billed as 0 messages.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("按0条计费"));
        tap(app, "xwm_tv_send");
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("将向1位顾客发送短信，共消耗0条，确定发送吗？"));
        app.clickText("确定");
        app.run(1000);
        // Confirming still reaches the app, which refuses with a toast: no message is charged
        // (still 100) and no sms record is written.
        assertEquals("短信内容为空", app.toast());
        assertEquals(100, StubServer.records("account").get(0).get("smsBalance"));
        assertTrue(StubServer.records("sms").toString(), StubServer.records("sms").isEmpty());
    }

    // ------------------------------ discounts and coupons ------------------------------ //

    @Test
    public void aCouponPublishedWithEverySubPageShowsItsDetailShopsAndInstructions() {
        AppDriver app = new AppDriver().loginMerchant();
        // addGoods returns the StubServer id of 红烧肉, later matched against the coupon's scope; 清蒸鱼
        // is added so the scope can be seen to hold only the picked goods.
        int braised = addGoods(app, "红烧肉");
        addGoods(app, "清蒸鱼");
        openCouponPublishing(app);
        app.clickText("领取限制");
        app.waitFor("PreferentialLimitOfTotalFragment");
        // tv_thousand sets the take limit, which the publish page then shows as 1000.
        tap(app, "tv_thousand");
        app.clickText("确定");
        app.waitFor("PreferentialPublishCouponFragment");
        app.clickText("领取方式");
        app.waitFor("PreferentialGetWayFragment");
        app.clickText("需领取");
        app.clickText("确定");
        app.waitFor("PreferentialPublishCouponFragment");
        app.clickText("使用时间");
        app.waitFor("PreferentialUsageTimeFragment");
        // Opens the weekday choice inside the usage time page.
        tap(app, "llet_week");
        app.clickText("周一");
        app.clickText("周三");
        app.clickText("确定");
        app.clickText("确定");
        app.waitFor("PreferentialPublishCouponFragment");
        app.clickText("适用范围");
        app.waitFor("PreferentialUsageScopeFragment");
        app.runUntilText("产品");
        app.clickText("产品");
        app.waitFor("PreferentialSelectCommodityFragment");
        app.runUntilText("红烧肉");
        app.clickText("红烧肉");
        tap(app, "tv_confirm");
        app.waitFor("PreferentialUsageScopeFragment");
        // The scope page lists the demo shop with the picked goods under it.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("演示餐厅", "红烧肉")));
        app.clickTitleBarRight();
        app.waitFor("PreferentialPublishCouponFragment");
        app.clickText("使用说明");
        app.waitFor("PreferentialPublishIntroductionFragment");
        app.type("xw_service_feedback_edittext", "每桌限用一张");
        app.clickText("确定");
        app.waitFor("PreferentialPublishCouponFragment");
        // Every sub-page choice is summarised back on the publish page.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList(
                "1000", "需领取", "周一、周三 00:00-23:59", "演示餐厅", "每桌限用一张")));
        tap(app, "tv_confirm");
        // Publishing without a face value is refused with a toast and stays on the page.
        assertEquals("请填券面价值", app.toast());
        app.typeIn("llet_coupon", "xwc_mET", "20");
        app.typeIn("llet_minimum_charge", "xwc_mET", "50");
        tap(app, "tv_confirm");
        app.waitFor("PreferentialListFragment");
        app.runUntilText("20元优惠券");
        assertEquals("发布成功", app.toast());

        // Amounts are stored in hundredths: a face value of 20 becomes 2000 and a minimum of 50
        // becomes 5000.
        Map<String, Object> coupon = only(StubServer.records("preferential"), "amount", 2000);
        Map<?, ?> condition = (Map<?, ?>) coupon.get("condition");
        // weekRange has one character per weekday starting at Monday: 周一 and 周三 set the first and
        // third places, giving 1010000.
        assertEquals("1010000", condition.get("weekRange"));
        assertEquals(5000, condition.get("minConsumption"));
        // shopCommodities maps the shop key "1" to the picked goods ids, here only 红烧肉.
        assertEquals(Arrays.asList(braised), ((Map<?, ?>) coupon.get("shopCommodities")).get("1"));
        app.clickText("20元优惠券");
        app.waitFor("PreferentialDetailFragment");
        app.runUntilText("1家门店适用");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("优惠中", "20元优惠券", "1家门店适用")));
        tap(app, "ll_applicability");
        app.waitFor("PreferentialApplicabilityFragment");
        app.runUntilText("红烧肉");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("演示餐厅", "红烧肉")));
        // 清蒸鱼 was not picked, so the applicability page leaves it out.
        assertFalse(app.visibleTexts().contains("清蒸鱼"));
        app.back();
        app.waitFor("PreferentialDetailFragment");
        tap(app, "ll_introduction");
        app.waitFor("PreferentialIntroductionFragment");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("每桌限用一张"));
    }

    @Test
    public void aCouponLimitPutBackToNoLimitIsPublishedWithoutTheOldLimit() {
        AppDriver app = new AppDriver().loginMerchant();
        openCouponPublishing(app);
        // The limit is set to 1000 and then back to no limit, to check the earlier value does not
        // stick.
        for (String limit : new String[]{"tv_thousand", "tv_no_limit"}) {
            app.clickText("领取限制");
            app.waitFor("PreferentialLimitOfTotalFragment");
            tap(app, limit);
            app.clickText("确定");
            app.waitFor("PreferentialPublishCouponFragment");
        }
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("1000"));
        app.typeIn("llet_coupon", "xwc_mET", "20");
        tap(app, "tv_confirm");
        app.waitFor("PreferentialListFragment");
        app.runUntilText("20元优惠券");
        Map<?, ?> condition = (Map<?, ?>) only(StubServer.records("preferential"), "amount", 2000).get("condition");
        // No limit is stored as limitQty 0.
        assertEquals(0, condition.get("limitQty"));
    }

    @Test
    public void aDiscountForTomorrowGoesOnAndOffSaleAndIsDeleted() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("经营");
        app.clickText("官网");
        app.clickText("添加活动");
        app.waitFor("PreferentialListFragment");
        tap(app, "tv_add");
        app.clickText("折扣");
        app.waitFor("PreferentialPublishDiscountFragment");
        tap(app, "tv_confirm");
        // An empty discount is refused with a toast.
        assertEquals("请填写折扣", app.toast());
        app.typeIn("llet_discount", "xwc_mET", "8.5");
        app.typeIn("llet_maxmum_preferential", "xwc_mET", "10");
        tap(app, "llet_onsale_date");
        // Now plus one day; Calendar rolls the month and year over at their ends.
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DAY_OF_MONTH, 1);
        // pickDate turns the dialog's wheels and fires their listeners, which setValue alone does
        // not do.
        pickDate(app, tomorrow);
        app.clickText("确定");
        tap(app, "tv_confirm");
        app.waitFor("PreferentialListFragment");
        app.runUntilText("8.5折");
        // A start date of tomorrow shows 未开始 in the list.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("8.5折", "未开始")));
        // A discount of 8.5 is stored as 85 and a cap of 10 yuan as 1000.
        Map<String, Object> discount = only(StubServer.records("preferential"), "discount", 85);
        assertEquals(1000, ((Map<?, ?>) discount.get("condition")).get("discountUpper"));

        app.clickText("8.5折");
        app.waitFor("PreferentialDetailFragment");
        app.runUntilText("待上线");
        // tv_action takes the discount online after confirming, even before its start date: it
        // then reads 优惠中 and offers 下线.
        tap(app, "tv_action");
        app.clickText("确定");
        app.runUntilText("优惠中");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("优惠中", "下线")));
        tap(app, "tv_action");
        // Taking it offline asks for confirmation first.
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("下线后顾客将无法领取该优惠，确定下线吗？"));
        app.clickText("确定");
        app.runUntilText("已下线");
        // Offline is stored as salesin 2.
        assertEquals(2, only(StubServer.records("preferential"), "discount", 85).get("salesin"));
        assertEquals("优惠已下线", app.toast());
        // The detail page's title bar right button deletes after 确定, and the reloaded list no
        // longer shows it.
        app.clickTitleBarRight();
        app.clickText("确定");
        app.waitFor("PreferentialListFragment");
        app.run(1000);
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("8.5折"));
        assertTrue(StubServer.records("preferential").isEmpty());
    }

    @Test
    public void anUpToPriceOfferFromTheAddMenuTakesAGiftGetWay() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("经营");
        app.clickText("官网");
        app.clickText("添加活动");
        app.waitFor("PreferentialListFragment");
        // The list's title bar menu offers the same kinds of offer as 添加.
        app.clickTitleBarRight();
        app.clickText("满减优惠");
        app.waitFor("PreferentialPublishUptoPriceFragment");
        app.typeIn("llet_preferential", "xwc_mET", "20");
        tap(app, "tv_confirm");
        // A reduction without a minimum consumption is refused.
        assertEquals("请填最低消费", app.toast());
        app.typeIn("llet_uptoprice_minimum_charge", "xwc_mET", "100");
        app.clickText("领取方式");
        app.waitFor("PreferentialGetWayFragment");
        app.clickText("赠送");
        // The 赠送 get way needs its own minimum, so leaving it empty is refused with the same
        // toast.
        app.clickTitleBarRight();
        assertEquals("请填最低消费", app.toast());
        app.type("et_minmum_consumption", "30");
        app.clickTitleBarRight();
        app.waitFor("PreferentialPublishUptoPriceFragment");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("赠送"));
        tap(app, "tv_confirm");
        app.waitFor("PreferentialListFragment");
        app.runUntilText("满100减20");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("满100减20"));
        // Minimum 100 is stored as lowest 10000, the reduction 20 as 2000, 赠送 as getWay 3 and the
        // gift minimum 30 as lowerOfMode 3000.
        Map<String, Object> offer = only(StubServer.records("preferential"), "lowest", 10000);
        assertEquals(2000, offer.get("amount"));
        assertEquals(3, offer.get("getWay"));
        assertEquals(3000, ((Map<?, ?>) offer.get("condition")).get("lowerOfMode"));
    }

    // ------------------------------ coupon and order check ------------------------------ //

    @Test
    public void aPublishedCouponIsFoundByPhoneAndAppliedWithItsAmountsInstructionsAndScope() {
        AppDriver app = new AppDriver().loginMerchant();
        addGoods(app, "红烧肉");
        app.clickText("经营");
        app.clickText("官网");
        app.clickText("添加活动");
        app.waitFor("PreferentialListFragment");
        tap(app, "tv_add");
        app.clickText("优惠券");
        app.waitFor("PreferentialPublishCouponFragment");
        app.clickText("适用范围");
        app.waitFor("PreferentialUsageScopeFragment");
        app.runUntilText("产品");
        app.clickText("产品");
        app.waitFor("PreferentialSelectCommodityFragment");
        app.runUntilText("红烧肉");
        app.clickText("红烧肉");
        tap(app, "tv_confirm");
        app.waitFor("PreferentialUsageScopeFragment");
        app.clickTitleBarRight();
        app.waitFor("PreferentialPublishCouponFragment");
        app.clickText("使用说明");
        app.waitFor("PreferentialPublishIntroductionFragment");
        app.type("xw_service_feedback_edittext", "每桌限用一张");
        app.clickText("确定");
        app.waitFor("PreferentialPublishCouponFragment");
        app.typeIn("llet_coupon", "xwc_mET", "20");
        app.typeIn("llet_minimum_charge", "xwc_mET", "50");
        tap(app, "tv_confirm");
        app.waitFor("PreferentialListFragment");
        app.backTo(com.xw.merchant.view.main.MerchantMainActivity.class);

        app.clickText("经营");
        // The scan icon sits in the management page's own title, so it is found through that
        // fragment's view.
        View scan = app.fragment(com.xw.merchant.view.main.ManagementFragment.class).getView().findViewById(R.id.iv_title_scan);
        scan.performClick();
        app.waitFor("ScannerFragment");
        // The title bar's right button leaves the scanner for typed input.
        tap(app, "xwbase_TitleBarView_rightButton");
        app.waitFor("InputVertificationCodeFragment");
        // The demo account's phone looks up the coupons that phone can use, and the coupon just
        // published is among them.
        app.type("xwm_number_input", AppDriver.DEMO_ACCOUNT);
        app.clickText("确定");
        app.runUntilText("20元优惠券");
        app.clickInRow("20元优惠券", "rr_status");
        app.waitFor("ApplyCouponsFragment");
        // The coupon is limited to 红烧肉, so it reads as usable on part of the goods only.
        app.runUntilText("部分商品可用");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("20元优惠券", "部分商品可用", "最低消费50元可用。")));
        app.clickTitleBarRight();
        app.waitFor("CouponInstructionForUseFragment");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("每桌限用一张"));
        app.back();
        app.waitFor("ApplyCouponsFragment");
        tap(app, "rl_scope_click_area");
        app.waitFor("CouponScopeForUseFragment");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("演示餐厅"));
        app.back();
        app.waitFor("ApplyCouponsFragment");
        tap(app, "tv_submit");
        // Submitting with no amount is refused.
        assertEquals("请填写消费金额", app.toast());
        app.type("xwm_consumption_amount", "55");
        app.type("xwm_not_involved_amount", "10");
        tap(app, "tv_submit");
        app.run(1000);
        // 55 spent minus 10 not covered leaves 45, below the 50 minimum.
        assertEquals("未达到最低消费", app.toast());
        app.type("xwm_consumption_amount", "100");
        // 100 − 10 = 90 meets the minimum; the page shows 100 spent, 10 not covered, 20 off and 80
        // to pay.
        tap(app, "tv_submit");
        app.waitFor("CouponSuccessFragment");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("￥100", "￥10", "￥20", "￥80")));
        Map<String, Object> check = only(StubServer.records("couponcheck"), "consumptionAmount", 10000);
        // Read through Number since the stored type may differ; 10000 − 2000 = 8000 to pay.
        assertEquals(2000L, ((Number) check.get("discountAmount")).longValue());
        assertEquals(8000L, ((Number) check.get("needToPayAmount")).longValue());
    }

    @Test
    public void aSecondPhoneLookupListsOnlyTheCouponsThatPhoneTook() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        // the merchant's coupon on sale, and one that a customer took on the platform (the customers' app), written for it
        String merchant = demoMerchantSession();
        // A 20-yuan coupon on sale, so any phone's lookup lists it.
        post(merchant, "preferential/add", "{\"type\":3,\"amount\":2000,\"salesin\":1}");
        // A coupon taken by the phone 13711112222.
        post(merchant, "coupontake/add", "{\"mobile\":\"13711112222\",\"title\":\"满50减10\",\"type\":2}");
        app.clickText("经营");
        app.fragment(com.xw.merchant.view.main.ManagementFragment.class).getView().findViewById(R.id.iv_title_scan).performClick();
        app.waitFor("ScannerFragment");
        tap(app, "xwbase_TitleBarView_rightButton");
        app.waitFor("InputVertificationCodeFragment");
        app.type("xwm_number_input", "13711112222");
        app.clickTitleBarRight();
        app.runUntilText("满50减10");
        // For that phone both the merchant's coupon and the taken one are listed.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("20元优惠券"));
        app.type("xwm_number_input", "13711113333");
        app.clickTitleBarRight();
        // No new text is expected, so the app just runs for a fixed time before checking.
        app.run(1500);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("20元优惠券"));
        // Another phone still sees the merchant's coupon but not the coupon the first phone took.
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("满50减10"));
    }

    @Test
    public void anOrderIsCheckedByItsCodeAndEndedOnItsCheckDetail() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("经营");
        View scan = app.fragment(com.xw.merchant.view.main.ManagementFragment.class).getView().findViewById(R.id.iv_title_scan);
        scan.performClick();
        app.waitFor("ScannerFragment");
        tap(app, "xwbase_TitleBarView_rightButton");
        app.waitFor("InputVertificationCodeFragment");
        com.xw.common.widget.TitleBar titleBar = (com.xw.common.widget.TitleBar) app.find("xw_titlebar");
        app.type("xwm_number_input", "1380000");
        // A seven-digit entry keeps the lookup button disabled.
        assertFalse(titleBar.getRightButton().isEnabled());
        app.type("xwm_number_input", "8800099999");
        // A ten-digit entry enables it.
        assertTrue(titleBar.getRightButton().isEnabled());
        app.clickTitleBarRight();
        app.run(1000);
        // A well-formed but unknown code is answered with 记录不存在.
        assertEquals("记录不存在", app.toast());
        app.type("xwm_number_input", "8800012345");
        app.clickTitleBarRight();
        app.waitFor("OrderCheckDetailFragment");
        app.runUntilText("订单号:201612010001");
        // 红烧肉 × 2 at 38 each is ￥76; ￥108 − ￥20 off leaves 待支付 ￥88.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("已预约", "订单号:201612010001",
                "王女士", "13611112222", "红烧肉", "2", "￥76", "清蒸鱼", "满100减20", "-￥20", "￥108", "待支付 ￥88")));
        tap(app, "mtv_submit");
        app.runUntilText("已消费");
        Map<String, Object> ended = only(StubServer.records("order"), "orderNo", "201612010001");
        // Ending the order stores status 2 and the page reads 已消费.
        assertEquals(2, ended.get("status"));
        // now a 消费 order: its consumption date, nothing left to pay and no 提交
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("已消费", consumedAt(ended))));
        assertFalse(texts.toString(), texts.contains("待支付 ￥88") || texts.contains("提交"));
    }

    // ------------------------------ accounts and orders ------------------------------ //

    @Test
    public void accountsAndOrdersListTheShopsBooksAndOrdersAndOpenAnOrder() throws Exception {
        AppDriver app = new AppDriver().loginStaff();
        // a consumption booked today (the books open on 今日) on a customer's 添加消费 page: that page's save handler's call
        java.util.Calendar today = java.util.Calendar.getInstance();
        // Calendar.MONTH counts from 0, so +1 gives the calendar month the save handler writes.
        com.xw.merchant.controller.CustomerController.getInstance().increaseConsumption(0, new org.json.JSONObject().put("year",
                today.get(java.util.Calendar.YEAR)).put("month", today.get(java.util.Calendar.MONTH) + 1)
                .put("day", today.get(java.util.Calendar.DAY_OF_MONTH)), 8600, 1);
        // Lets the consumption reach StubServer before the books open.
        app.run(1000);
        // the staff home's 订单 tile shows once the merchant grants the permit (the permits' own job): its handler's call
        com.xw.merchant.controller.ShopController.getInstance().startOrderManage(app.current());
        app.waitFor("AccountAndOrderListManagerFragment");
        app.runUntilText("线下消费");
        // pageTexts reads only the account list page, not the order tab beside it.
        assertTrue(app.visibleTexts().toString(), app.pageTexts(com.xw.merchant.view.order.AccountListFragment.class).contains("线下消费"));
        app.clickText("在线预定");
        app.runUntilText("201612010001");
        List<String> orders = app.pageTexts(com.xw.merchant.view.order.OrderListFragment.class);
        // The two orders already in StubServer, each with its status, content and amount.
        assertTrue(orders.toString(), orders.containsAll(Arrays.asList("201612020002", "已消费", "酸菜鱼 1 件", "￥56",
                "201612010001", "已预约", "红烧肉等 2 件商品", "￥108")));
        app.clickText("201612010001");
        app.waitFor("OrderDetailFragment");
        app.runUntilText("订单号:201612010001");
        // The order totals ￥108, ￥20 was prepaid, so ￥88 is left to pay.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("已预约", "订单号:201612010001",
                "红烧肉", "清蒸鱼", "满100减20", "订单金额 ￥108，已预付 ￥20", "待支付 ￥88", "王女士", "13611112222")));
    }

    @Test
    public void aConsumedOrdersDetailAsksNothingMoreToPayOrSubmit() {
        AppDriver app = new AppDriver().loginStaff();
        // the staff home's 扫码 tile shows once the merchant grants the permit (the permits' own job): its handler's call;
        // the prepaid order is ended on its check page
        com.xw.merchant.controller.ShopController.getInstance().openScanner(
                app.fragment(com.xw.merchant.view.main.StaffMainFragment.class));
        app.waitFor("ScannerFragment");
        tap(app, "xwbase_TitleBarView_rightButton");
        app.waitFor("InputVertificationCodeFragment");
        app.type("xwm_number_input", "8800012345");
        app.clickTitleBarRight();
        app.waitFor("OrderCheckDetailFragment");
        app.runUntilText("待支付 ￥88");
        // Ends the prepaid order here so the second half sees it as consumed.
        tap(app, "mtv_submit");
        app.runUntilText("已消费");
        // backTo returns to the staff home before the order tile's call.
        app.backTo(com.xw.merchant.view.main.StaffMainActivity.class);
        // the staff home's 订单 tile, as above
        com.xw.merchant.controller.ShopController.getInstance().startOrderManage(app.current());
        app.waitFor("AccountAndOrderListManagerFragment");
        app.clickText("在线预定");
        app.runUntilText("201612020002");
        app.clickText("201612020002");
        app.waitFor("OrderDetailFragment");
        app.runUntilText("订单号:201612020002");
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("已消费", "酸菜鱼", "李先生")));
        assertFalse(texts.toString(), texts.contains("提交"));
        // the order's amount and its goods row, no amount left to pay
        assertEquals(texts.toString(), 2, java.util.Collections.frequency(texts, "￥56"));
        // the order ended above reads as a 消费 order too
        app.back();
        app.waitFor("AccountAndOrderListManagerFragment");
        app.clickText("201612010001");
        app.waitFor("OrderDetailFragment");
        app.runUntilText("订单号:201612010001");
        texts = app.visibleTexts();
        // consumedAt gives the consumption time as the page prints it.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("已消费", "红烧肉",
                consumedAt(only(StubServer.records("order"), "orderNo", "201612010001")))));
        assertFalse(texts.toString(), texts.contains("待支付 ￥88") || texts.contains("提交"));
    }

    @Test
    public void theOrderListsTypeAndTimeFiltersListOnlyTheirOrders() throws Exception {
        AppDriver app = new AppDriver().loginStaff();
        // the shop's orders are the platform's: one booked today and one consumed ten days ago, written for the demo merchant
        String merchant = demoMerchantSession();
        // Status 1 is a booking; an amount of 4200 shows as ￥42.
        post(merchant, "order/add", "{\"orderNo\":\"201705060007\",\"status\":1,\"amount\":4200,\"content\":\"凉拌黄瓜 1 件\"}");
        // post returns the JSON reply, whose content.id is the new order's id, needed for the
        // update below.
        int older = post(merchant, "order/add", "{\"orderNo\":\"201704260008\",\"status\":2,\"amount\":6600,\"content\":\"水煮牛肉 1 件\"}")
                .getJSONObject("content").getInt("id");
        // Ten days is 864,000,000 ms before now; the L keeps the product a long.
        post(merchant, "order/update", "{\"id\":" + older + ",\"mine\":true,\"createTime\":"
                + (System.currentTimeMillis() - 10 * 24 * 3600 * 1000L) + "}");
        // the staff home's 订单 tile shows once the merchant grants the permit (the permits' own job): its handler's call
        com.xw.merchant.controller.ShopController.getInstance().startOrderManage(app.current());
        app.waitFor("AccountAndOrderListManagerFragment");
        app.clickText("在线预定");
        app.runUntilText("201612010001");
        // Without filters all four orders are listed, in this order.
        assertEquals(Arrays.asList("201704260008", "201705060007", "201612020002", "201612010001"), shownOrders(app));
        app.clickText("全部时间");
        app.clickText("今天");
        // 今天 keeps only the order created now.
        assertEquals(Arrays.asList("201705060007"), shownOrders(app));
        // The time filter's label now reads the chosen value, so that text reopens its menu.
        app.clickText("今天");
        app.clickText("近一周");
        // The older order, ten days back, lies outside a week.
        assertEquals(Arrays.asList("201705060007"), shownOrders(app));
        app.clickText("近一周");
        app.clickText("近一月");
        // A month takes in both new orders, while the two orders dated 2016 stay out.
        assertEquals(Arrays.asList("201704260008", "201705060007"), shownOrders(app));
        app.clickText("全部类型");
        app.clickText("预约");
        // 预约 keeps only the booked order, status 1.
        assertEquals(Arrays.asList("201705060007"), shownOrders(app));
        List<String> texts = app.pageTexts(com.xw.merchant.view.order.OrderListFragment.class);
        // The filter labels show their chosen values.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("预约", "近一月", "201705060007", "已预约", "凉拌黄瓜 1 件", "￥42")));
    }

    // ------------------------------ wallet ------------------------------ //

    @Test
    public void theWalletShowsItsBalanceTopsUpUnpaidAndDetailsATransaction() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("我的");
        assertTrue(app.pageTexts(com.xw.merchant.view.main.MineFragment.class).toString(),
                app.pageTexts(com.xw.merchant.view.main.MineFragment.class).contains("我的旺豆"));
        app.clickText("我的旺豆");
        app.waitFor("WalletMainFragment");
        app.runUntilText("330");
        // The balance of 330 is 250 topped up plus 80 given.
        assertEquals(Arrays.asList("330", "250", "80"), Arrays.asList(text(app, "tv_wd_balance"), text(app, "tv_recharge_value"),
                text(app, "tv_give_value")));
        tap(app, "xwm_rl_one_hundred");
        app.waitFor("PaySelectOpenServiceFragment");
        app.runUntilText("确认支付￥100");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("充100旺豆", "确认支付￥100")));
        app.clickText("微信支付");
        tap(app, "tv_commit");
        app.waitFor("PayResultFragment");
        app.runUntilText("订单尚未支付");
        Map<String, Object> pay = StubServer.records("pay").get(0);
        assertEquals(false, pay.get("paid"));
        // Choosing 微信支付 is recorded as payMode 2.
        assertEquals(2, pay.get("payMode"));
        app.clickTitleBarRight();
        app.waitFor("WalletMainFragment");
        app.run(1000);
        // An unpaid top-up leaves the balance at 330.
        assertEquals("330", text(app, "tv_wd_balance"));
        tap(app, "xwbase_TitleBarView_right_btn");
        app.waitFor("BalanceDetailListFragment");
        app.runUntilText("充300旺豆");
        // The 充300 entry is +380, that is 300 plus 80 given; a transfer shows −50.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("充300旺豆", "+380", "老街面馆 中餐 转让", "-50")));
        app.clickText("充300旺豆");
        app.waitFor("BalanceTransactionDetailFragment");
        app.runUntilText("钱包充值");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("钱包充值", "+380",
                "充300旺豆(送80旺豆)", "2016112221001004", "支付宝支付")));
    }

    @Test
    public void aPaidTopUpCreditsTheWalletWithItsGiftAndRecordsIt() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("我的");
        app.click("xwm_btn_my_beans");
        app.waitFor("WalletMainFragment");
        app.runUntilText("330");
        // Six top-up amounts are offered.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("50旺豆", "100旺豆", "300旺豆",
                "500旺豆", "1000旺豆", "2000旺豆")));
        app.clickText("50旺豆");
        app.waitFor("PaySelectOpenServiceFragment");
        app.runUntilText("确认支付￥50");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("充50旺豆", "50元")));
        app.clickText("支付宝");
        tap(app, "tv_commit");
        app.waitFor("PayResultFragment");
        app.runUntilText("订单尚未支付");
        // the payment platform's notice: only the test marks the payment paid
        StubServer.setPaid(((Number) StubServer.records("pay").get(0).get("id")).intValue());
        app.clickTitleBarRight();
        app.waitFor("WalletMainFragment");
        app.runUntilText("385");
        // The paid top-up of 50 adds 5 given, +55 in all: 330 + 55 = 385, with 250 + 50 = 300
        // topped up and 80 + 5 = 85 given.
        assertEquals(Arrays.asList("385", "300", "85"), Arrays.asList(text(app, "tv_wd_balance"), text(app, "tv_recharge_value"),
                text(app, "tv_give_value")));
        tap(app, "xwbase_TitleBarView_right_btn");
        app.waitFor("BalanceDetailListFragment");
        app.runUntilText("充50旺豆");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("充50旺豆", "+55", "充300旺豆")));
    }

    // ------------------------------ driving ------------------------------ //

    /** Logs in, adds the customers (name, phone, ...) on 经营 → 顾客, and opens the send page from the newest row's SMS icon. */
    private static AppDriver sendPageForNewCustomers(String... namesAndPhones) {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("经营");
        app.clickText("顾客");
        // Pairs of name and phone; a trailing name without a phone is skipped, and no arguments
        // adds no customer.
        for (int i = 0; i + 1 < namesAndPhones.length; i += 2) {
            app.addCustomer(namesAndPhones[i], namesAndPhones[i + 1]);
        }
        app.click("send_message");
        app.waitFor("SendShortMessageFragment");
        return app;
    }

    /** Types the text on the send page, 发送 and 确定: the success dialog shows. */
    private static void sendText(AppDriver app, String text) {
        app.type("xwm_et_content", text);
        app.click("xwm_tv_send");
        // Waits for the confirm dialog before pressing 确定.
        app.runUntilText("确定");
        app.clickText("确定");
        app.runUntilText("发送成功");
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("发送成功"));
    }

    /** Goods on sale at the demo shop: the goods page's save handler's call (adding goods is the goods pages' own job). */
    private static int addGoods(AppDriver app, String name) {
        // JSONObject.put declares the checked JSONException, rethrown unchecked so callers need no
        // throws clause.
        try {
            // Price 3800, on sale, with an empty second array and a shop array holding 1.
            com.xw.merchant.controller.CommodityController.getInstance().addCommodity(new org.json.JSONObject()
                    .put("name", name).put("price", 3800).put("salesin", 1), new org.json.JSONArray(),
                    new org.json.JSONArray().put(1));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        // Polls StubServer for up to 5 s, running the app 100 ms at a time until the goods record
        // appears; after the timeout the lookup below runs anyway.
        long end = System.currentTimeMillis() + 5000;
        while (none(StubServer.records("commodity"), "name", name) && System.currentTimeMillis() < end) {
            app.run(100);
        }
        return (Integer) only(StubServer.records("commodity"), "name", name).get("id");
    }

    /** From the home, 经营 → 官网 → 添加活动, then the list's 添加 → 优惠券: the coupon publish page shows. */
    private static void openCouponPublishing(AppDriver app) {
        app.clickText("经营");
        app.clickText("官网");
        app.clickText("添加活动");
        app.waitFor("PreferentialListFragment");
        tap(app, "tv_add");
        app.clickText("优惠券");
        app.waitFor("PreferentialPublishCouponFragment");
    }

    /**
     * Turns the wheels of the showing date dialog to the date (year, month, day), as a user's scroll
     * of each wheel ends in its value-change listener.
     */
    private static void pickDate(AppDriver app, java.util.Calendar date) {
        List<android.widget.NumberPicker> wheels = new ArrayList<android.widget.NumberPicker>();
        // Collects the dialog's shown wheels in depth-first order.
        wheels(app.dialog().getWindow().getDecorView(), wheels);
        // Calendar.MONTH counts from 0, so month 0 becomes wheel value 1.
        int[] values = {date.get(java.util.Calendar.YEAR), date.get(java.util.Calendar.MONTH) + 1,
                date.get(java.util.Calendar.DAY_OF_MONTH)};
        // The first three wheels found are taken as year, month and day, in that order.
        for (int i = 0; i < values.length; i++) {
            android.widget.NumberPicker wheel = wheels.get(i);
            int old = wheel.getValue();
            // NumberPicker.setValue does not notify the listener, so the private listener is read
            // through Robolectric reflection and called with the old and new values.
            wheel.setValue(values[i]);
            android.widget.NumberPicker.OnValueChangeListener listener =
                    org.robolectric.util.ReflectionHelpers.getField(wheel, "mOnValueChangeListener");
            listener.onValueChange(wheel, old, values[i]);
        }
    }

    private static void wheels(View view, List<android.widget.NumberPicker> found) {
        // Hidden pickers are skipped, and a found picker's own children are not searched.
        if (view instanceof android.widget.NumberPicker && view.isShown()) {
            found.add((android.widget.NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The order's consumption time (consumeTime, written as the order ends) as its pages show it. */
    /** The demo merchant's session on a phone of their own (the platform's side of a run). */
    private static String demoMerchantSession() throws Exception {
        // Logs in with no session; the reply's content holds the new sessionId.
        return post(null, "account/login", "{\"account\":\"13800000000\",\"password\":\"123456\"}")
                .getJSONObject("content").getString("sessionId");
    }

    private static String consumedAt(Map<String, Object> order) {
        // Formats consumeTime to the minute in the default time zone, e.g. 2016-12-01 12:30.
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(((Number) order.get("consumeTime")).longValue()));
    }

    /** The order numbers of the orders list's rows (the screen holds the first few; a scroll shows the rest), in its order. */
    private static List<String> shownOrders(AppDriver app) {
        // The first AdapterView inside the order list page's view.
        AdapterView<?> list = AppDriver.firstOf(app.fragment(com.xw.merchant.view.order.OrderListFragment.class).getView(),
                AdapterView.class);
        List<String> orderNos = new ArrayList<String>();
        // getCount covers every adapter row, including rows off screen and the header and footer.
        for (int i = 0; i < list.getCount(); i++) {
            // the list's header and footer rows hold no order
            if (list.getItemAtPosition(i) instanceof com.xw.merchant.viewdata.order.OrderListItemData) {
                orderNos.add(((com.xw.merchant.viewdata.order.OrderListItemData) list.getItemAtPosition(i)).getOrderNo());
            }
        }
        return orderNos;
    }

    private static String text(AppDriver app, String idName) {
        return ((TextView) app.find(idName)).getText().toString();
    }

    /** A click on the view with that id name; the app then runs a moment. */
    private static void tap(AppDriver app, String idName) {
        app.click(idName);
        // Runs the app 500 ms so the click's effect shows before the next step.
        app.run(500);
    }

    /** A long press on the list row that shows the text, as the list hands it to its long-click listener. */
    private static void longClickRow(AppDriver app, String text) {
        // Searches the current activity's window only, so rows in a dialog are not found.
        View view = AppDriver.withText(app.current().getWindow().getDecorView(), text);
        assertNotNull(text + " not in " + app.visibleTexts(), view);
        // Climbs from the text to the row that is a direct child of the list; the text must sit
        // inside an AdapterView row.
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        // Calls the list's long-click listener directly with the row's position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, view, position, list.getItemIdAtPosition(position));
        app.run(500);
    }

    private static boolean none(List<Map<String, Object>> records, String field, Object value) {
        for (Map<String, Object> r : records) {
            // Compares as strings, so an Integer 272 matches "272"; a missing field reads as
            // "null".
            if (String.valueOf(value).equals(String.valueOf(r.get(field)))) {
                return false;
            }
        }
        // No matching record, or an empty list, gives true.
        return true;
    }
}
