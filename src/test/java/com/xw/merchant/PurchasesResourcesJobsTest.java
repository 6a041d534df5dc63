/*
 * Drives the merchant app with AppDriver through purchases, appeals, recommendation lists, pay
 * results and buying a listing's contact, starting each test from a fresh login or visitor. It
 * then checks the visible texts and the records that StubServer kept under each table name. Each
 * step clicks, waits for a fragment by its name, and runs the loop until a text shows, so later
 * assertions read a loaded screen. Payment never completes through the UI. The tests mark the pay
 * record paid with StubServer.setPaid before tapping 完成, and every later step depends on that
 * order. closeService and openSwipe are steps shared by the tests.
 */
package com.xw.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.xw.merchant.view.main.MerchantMainActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.StubServer;

/**
 * My purchases and the buy appeal, the latest and reference resources of a service home, the pay
 * detail; each run from the start as a user does.
 */
public class PurchasesResourcesJobsTest extends JobTest {

    /**
     * Title of the transfer that publishTransfer(null) leaves on the channel; the test waits for
     * it before it opens 推荐.
     */
    private static final String TRANSFER = "上海徐汇区衡山路人民路 8 号 中餐 转让";

    @Test
    public void purchaseOpensItsDetailAndItsAppealIsStored() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("我的");
        app.click("xwm_btn_my_buy");
        app.waitFor("MyBuyFragment");
        // Waits for the seeded purchase row, so the list has loaded before its texts are read.
        app.runUntilText("老街面馆 中餐 转让");
        // 转让页与找店页（并排的页也算显示）：本账号买过的商机
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("老街面馆 中餐 转让", "王先生", "60平米", "15000元/月",
                "求租黄浦区 50 平米餐饮铺", "赵先生", "40-60平米", "申诉失败")));
        app.clickText("老街面馆 中餐 转让");
        app.waitFor("InformationDetailsTransferFragment");
        // The detail of 241 is the same opportunity id that the stored complaint must carry below.
        app.runUntilText("编号:241");
        app.back();
        app.waitFor("MyBuyFragment");

        // 左滑露出“申诉”；选了原因、没写说明时不能提交
        openSwipe(app, "老街面馆 中餐 转让");
        app.clickText("申诉");
        app.waitFor("BuyAppealFragment");
        // The reason picked here is the one stored as reason 2 below.
        app.clickText("联系不上对方");
        // With a reason picked but no description, submit stays disabled; typing the text enables
        // it.
        assertFalse(app.titleBarRight().isEnabled());
        app.type("xwm_et_desc", "电话一直关机");
        assertTrue(app.titleBarRight().isEnabled());
        app.titleBarRight().performClick();
        app.waitFor("MyBuyFragment");
        assertEquals("申诉已提交", app.toast());
        app.runUntilText("申诉中");
        // Takes the first record of each table, so the test relies on this complaint and this
        // purchase being first.
        Map<String, Object> complaint = StubServer.records("complaint").get(0);
        assertEquals(241, complaint.get("opportunityId"));
        assertEquals(2, complaint.get("reason"));
        assertEquals("电话一直关机", complaint.get("description"));
        Map<String, Object> purchase = StubServer.records("buy").get(0);
        // Status 3 is what the list shows as 申诉中, which the wait just above checks on screen.
        assertEquals(3, purchase.get("appealStatus"));
        assertEquals(complaint.get("id"), purchase.get("appealId"));
    }

    @Test
    public void latestAndReferenceResourcesListAndOpenTheirDetail() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        // Gives the account a published transfer, which the channel must list before 推荐 is
        // reached.
        app.publishTransfer(null);
        app.waitFor("TransferShopHomeFragment");
        app.runUntilText("专属推荐");
        // Leaving the channel and opening it again makes it load afresh, now with the new
        // transfer.
        app.back();
        app.runUntil(MerchantMainActivity.class, 3000);
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        app.runUntilText(TRANSFER);
        app.clickText("推荐");
        app.waitFor("RecommendManageFragment");
        // 打开的是“最新推荐”页：同城找店的商机；一行打开其详情
        app.runUntilText("10000-20000元/月");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("最新推荐", "参考推荐",
                "求租黄浦区 50 平米餐饮铺", "40-60平方米", "10000-20000元/月")));
        // A row in the latest list opens the siting detail of opportunity 243, as the number
        // awaited next shows.
        app.clickText("10000-20000元/月");
        app.waitFor("InformationDetailsSitingFragment");
        app.runUntilText("刚刚刷新   编号:243");
        app.back();
        app.waitFor("RecommendManageFragment");
        // “参考推荐”页：同行业（中餐）的
        app.clickText("参考推荐");
        app.runUntilText("40-60平方米");
        // 参考的商机带其发布时间（种子的商机也有）
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("1970-01-01"));
        app.clickText("40-60平方米");
        app.waitFor("InformationDetailsSitingFragment");
        app.runUntilText("刚刚刷新   编号:243");
    }

    @Test
    public void payDetailShowsTheContractsAmounts() {
        AppDriver app = new AppDriver().loginMerchant();
        app.openTransferMembership();
        // The 3-month period is the one the pay page prices at 268, which is awaited below.
        app.clickText("3个月");
        app.click("tv_submit");
        app.waitFor("PaySelectOpenServiceFragment");
        app.runUntilText("确认支付￥268");
        app.click("tv_commit");
        app.waitFor("PayResultFragment");
        // Nothing has paid the order yet, so the result page reports it unpaid.
        app.runUntilText("订单尚未支付");
        // 付款到账只有测试能置为已付；结束服务后服务首页的状态里有“支付详情”
        Map<String, Object> pay = StubServer.records("pay").get(0);
        // Must come before 完成 so that the service home sees a paid contract and a running service.
        StubServer.setPaid(((Number) pay.get("id")).intValue());
        app.clickText("完成");
        app.waitFor("TransferShopHomeFragment");
        // Ending the service is what puts the 支付详情 link into the status text.
        closeService(app);
        // Reopening from the main screen makes the home load the ended state rather than reuse the
        // old one.
        app.backTo(MerchantMainActivity.class);
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        app.runUntilText("详细信息");
        app.clickText("详细信息");
        app.waitFor("TransferShopHomeFragment");
        app.runUntilText("转店服务已结束");
        // The end date is expected to be today, formatted in the local zone as the status text
        // prints it.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().toString().contains("服务已于" + today + "结束"));
        // the link is a span of the status text: the tap reaches its handler
        TextView status = (TextView) app.find("tv_service_status_description");
        // Collects every ClickableSpan over the whole text; the test checks that the first one
        // covers exactly 支付详情.
        ClickableSpan[] links = ((Spanned) status.getText()).getSpans(0, status.getText().length(), ClickableSpan.class);
        assertEquals("支付详情", status.getText().subSequence(((Spanned) status.getText()).getSpanStart(links[0]),
                ((Spanned) status.getText()).getSpanEnd(links[0])).toString());
        links[0].onClick(status);
        app.waitFor("PayDetailFragment");
        app.runUntilText("268元");
        String payId = String.valueOf(pay.get("id"));
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("转店", "268元", "支付宝", payId)));
        // Collections.frequency counts equal strings, so the pay id must appear exactly twice, no
        // more and no less.
        assertEquals(texts.toString(), 2, java.util.Collections.frequency(texts, payId));
    }

    @Test
    public void aTabClickReloadsMyPurchases() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("我的");
        app.click("xwm_btn_my_buy");
        app.waitFor("MyBuyFragment");
        app.runUntilText("老街面馆 中餐 转让");
        // 点一个栏：各栏重新取其购买记录
        app.clickText("找店");
        app.run(1000);
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("老街面馆 中餐 转让", "求租黄浦区 50 平米餐饮铺")));
    }

    @Test
    public void aTabClickAfterTheScreenTurnsStillReloadsMyPurchases() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("我的");
        app.click("xwm_btn_my_buy");
        app.waitFor("MyBuyFragment");
        app.runUntilText("老街面馆 中餐 转让");
        // Recreates the activity, so the next tab click goes through the rebuilt fragments.
        app.rotate();
        // meanwhile the purchase is appealed on another phone of the account
        String merchant = post(null, "user/login", new JSONObject().put("account", AppDriver.DEMO_ACCOUNT)
                .put("password", AppDriver.DEMO_PASSWORD).toString()).getJSONObject("content").getString("sessionId");
        // Adds the same complaint as the first test, and its new id is read from the content
        // object.
        int complaint = post(merchant, "complaint/add", "{\"opportunityId\":241,\"reason\":2,\"description\":\"电话一直关机\"}")
                .getJSONObject("content").getInt("id");
        // Marks the account's own purchase of 241 as appealed (status 3) and links it to the
        // complaint.
        post(merchant, "buy/update", "{\"opportunityId\":241,\"mine\":true,\"set\":{\"appealStatus\":3,\"appealId\":" + complaint + "}}");
        // 点一个栏：各栏重新取其购买记录
        app.clickText("找店");
        // 申诉中 can only appear if the tab click fetched the purchases again after the server-side
        // change.
        app.runUntilText("申诉中");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("申诉中"));
    }

    @Test
    public void aPaidContractOpensTheService() {
        AppDriver app = new AppDriver().loginMerchant();
        app.openTransferMembership();
        app.clickText("3个月");
        app.click("tv_submit");
        app.waitFor("PaySelectOpenServiceFragment");
        app.click("tv_commit");
        app.waitFor("PayResultFragment");
        app.runUntilText("订单尚未支付");
        // 付款到账（只有测试能置为已付）：服务首页为服务中，不再有开通会员（不再把已付的合同交给支付页）
        StubServer.setPaid(((Number) StubServer.records("pay").get(0).get("id")).intValue());
        app.clickText("完成");
        app.backTo(MerchantMainActivity.class);
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        app.runUntilText("详细信息");
        app.clickText("详细信息");
        app.waitFor("TransferShopHomeFragment");
        app.runUntilText("转店服务中");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("转店服务中"));
        // A running service hides the home's open-membership button.
        assertFalse(app.find("rtv_open_membership").isShown());
        // 频道页的开通会员：已付的合同不再交给支付页（离开支付页会放弃签约），而是选周期再签
        app.back();
        app.waitFor("TransferShopChannelFragment");
        // From the channel, membership goes to the period quote rather than the pay page, and the
        // contract count stays at 1.
        app.click("tv_member");
        app.waitFor("SignQuoteFragment");
        assertEquals(1, StubServer.records("contract").size());
    }

    @Test
    public void theBrandPayResultShowsWhatTheServerAnswers() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        // Publishes a brand named 小面馆 so that brand management has a row with a sign button.
        app.publishBrand("小面馆", "30", "50");
        app.back();
        app.waitFor("AttractInvestmentMainFragment");
        app.click("iv_brand");
        app.waitFor("BrandManagerFragment").runUntilText("小面馆");
        app.click("tv_sign");
        app.waitFor("BrandSignQuoteFragment");
        // Fixed runs let the quote and pay pages load before their buttons are pressed.
        app.run(1000);
        app.click("tv_submit");
        app.waitFor("PaySelectBrandFragment");
        app.run(1000);
        app.click("tv_commit");
        app.waitFor("PayBrandResultFragment");
        app.runUntilText("订单尚未支付");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("订单尚未支付"));
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("支付成功"));
        // 付款到账（只有测试能置为已付）；结果页只在打开时查一次，这里再调它打开时的那次查询
        String payId = String.valueOf(StubServer.records("pay").get(0).get("id"));
        StubServer.setPaid(Integer.parseInt(payId));
        com.xw.merchant.controller.PayController.getInstance().requestPayResult(payId, 0);
        app.run(1000);
        // 流水号与订单号
        assertEquals(payId, ((TextView) app.find("tv_water")).getText().toString());
        assertEquals(payId, ((TextView) app.find("tv_order")).getText().toString());
    }

    @Test
    public void aListingsContactIsBoughtFromItsDetail() {
        AppDriver app = new AppDriver().loginMerchant();
        // Opens the listing's detail and waits for 编号:242.
        app.openListing("徐家汇临街铺面出租", "编号:242");
        // Before buying, only the ends of the number show.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("137****0002"));
        // 拨打电话：平台买这条（出租）的价格，元
        app.click("llayout_phone_call");
        app.run(1000);
        // The dialog's texts are compared in order, so any change to its wording or buttons fails
        // here.
        assertEquals(Arrays.asList("为保护发布人隐私，号码已隐藏\n需要查看号码请购买", "购买本条信息20元40元", "取消"), app.dialogTexts());
        app.clickText("购买本条信息20元40元");
        // 付的是这条的价格：一份按其报价（出租 20 元）的合同
        app.waitFor("PayMessageSelectFragment").runUntilText("确认支付￥20");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("确认支付￥20"));
        // Compared as text, so the contract's stored amount must print as 20.00.
        assertEquals("20.00", String.valueOf(only("contract", "targetId", 242).get("amount")));
        app.click("tv_commit");
        app.waitFor("PayResultFragment").runUntilText("订单尚未支付");
        // 付款到账（只有测试能置为已付）即买下了这条；完成：购买结果页，转店快的介绍与这条的顾问
        StubServer.setPaid(((Number) StubServer.records("pay").get(0).get("id")).intValue());
        app.clickText("完成");
        app.waitFor("PayMessageResultFragment").runUntilText("400-000-0011");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("转店快会员服务介绍:",
                "优先推荐意向接手人", "开通转店快服务", "转店顾问", "400-000-0011")));
        Map<String, Object> purchase = only("buy", "opportunityId", 242);
        // Type 2 is the rent kind, the same key that tabTexts reads for the 出租 tab at the end.
        assertEquals(Arrays.asList(1, 2), Arrays.asList(purchase.get("ownerId"), purchase.get("type")));
        // 完成：回到这条的详情，重新载入，完整的电话；没买的那条仍只露前后几位
        app.clickText("完成");
        // The detail reloads after 完成, now with the unmasked number of the bought listing.
        app.waitFor("InformationDetailsTransferFragment").runUntilText("13700000002");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("13700000002"));
        app.back();
        app.waitFor("SitingChannelFragment");
        // A listing that was not bought, opened the same way, stays masked.
        app.clickText("衡山路粥铺 快餐 转让");
        app.waitFor("InformationDetailsTransferFragment").runUntilText("编号:970001");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("137****0007"));
        app.backTo(MerchantMainActivity.class);
        // 我的购买 → 出租
        app.clickText("我的");
        app.click("xwm_btn_my_buy");
        app.waitFor("MyBuyFragment");
        app.clickText("出租");
        app.runUntilText("徐家汇临街铺面出租");
        // The purchase date on the 出租 row is expected to be today.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // tabTexts("type", 2) reads only the rent tab's rows; the message prints every visible
        // text to help on failure.
        assertTrue(app.visibleTexts().toString(), app.tabTexts("type", 2).containsAll(Arrays.asList("徐家汇临街铺面出租", "李女士",
                "45平米", "20000元/月", today)));
    }

    @Test
    public void aBoughtListingIsNotSoldAgainAfterTheLoginItsCallAsksFor() {
        // Starts as a visitor, so the call button first leads to the login.
        AppDriver app = new AppDriver().visitor();
        app.openListing("老街面馆 中餐 转让", "编号:241");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("137****0001"));
        // 拨打电话 → 登录：这条已买过（种子），不再报价：没有购买对话框、没有合同，详情的报价失败提示说明原因
        app.click("llayout_phone_call");
        app.waitFor("UserLoginFragment");
        // Only the password is typed, and the login succeeds as the demo account, the one whose
        // seed owns 241.
        app.type("edit_pwd", AppDriver.DEMO_PASSWORD);
        app.click("mTV_login");
        app.waitFor("InformationDetailsTransferFragment").run(2000);
        // Passes when there is no dialog, or when one exists but is not showing; the message lists
        // its texts if one exists.
        assertTrue(String.valueOf(app.dialog() == null ? null : app.dialogTexts()), app.dialog() == null || !app.dialog().isShowing());
        assertEquals("您已购买过本条信息，无需再买", app.toast());
        // An empty contract table shows that no quote was made for the item already bought.
        assertTrue(StubServer.records("contract").isEmpty());
        // 重新打开：完整的电话
        app.back();
        app.waitFor("SitingChannelFragment");
        app.clickText("老街面馆 中餐 转让");
        app.waitFor("InformationDetailsTransferFragment").runUntilText("13700000001");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("13700000001"));
    }

    /** 服务首页 → 转店信息 → 删除 → 结束服务（其他原因），确认 */
    private static void closeService(AppDriver app) {
        // Starts on the service home and ends on the transfer manager page; callers then go back
        // to the main screen themselves.
        app.click("rl_transfer_info");
        app.waitFor("InformationDetailsTransferManagerFragment");
        app.click("iv_delete");
        app.waitFor("ServiceCloseFragment");
        app.clickText("其他原因");
        app.type("xwm_input_reason", "不转了");
        app.click("xwm_submit");
        // Confirms the close dialog, after which the manager page is back in front.
        app.clickText("确定");
        app.waitFor("InformationDetailsTransferManagerFragment");
    }

    /** 左滑列表行露出其操作（申诉） */
    private static void openSwipe(AppDriver app, String title) {
        // Finds the text's view inside the list, then climbs its parents to the row's SwipeLayout.
        View row = AppDriver.withText(app.find("ptrl_list"), title);
        while (!(row instanceof com.daimajia.swipe.SwipeLayout)) {
            row = (View) row.getParent();
        }
        ((com.daimajia.swipe.SwipeLayout) row).open(false);
        app.run(300);
    }
}
