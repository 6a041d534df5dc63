/*
 * Drives the merchant app screen by screen through AppDriver, the way a user taps and types. It
 * covers the transfer and siting services, booking, invitations, messages, authorization, the
 * brand service and recruitment. Each test starts from a fresh loginMerchant and moves by view
 * ids, visible texts and fragment names. It then checks both what the page shows and the records
 * StubServer holds, reached through only, last and StubServer.records. The private helpers at the
 * bottom chain the flows the tests share, such as publishing a siting, closing a service, rating a
 * row or pulling a list. The TRANSFER and SITING titles tie the screens to those records. A
 * payment only counts as paid once a test calls StubServer.setPaid, so flows that need a paid
 * service set it between the pay result page and 完成.
 */
package com.xw.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.xw.merchant.controller.RecruitmentController;
import com.xw.merchant.controller.ResumeController;
import com.xw.merchant.view.main.MerchantMainActivity;
import com.xw.merchant.viewdata.dynamic.DynamicContactData;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

/**
 * The platform's services for a merchant: the transfer and siting service homes, their
 * recommendations, history, membership, closing, rating and pausing, booking, dynamics and invitations,
 * authorization, the brand manager and my services, each run from the start as a user does.
 */
public class ServiceJobsTest extends JobTest {

    /** 发布转店的标题：地址（上海徐汇区衡山路 + 门牌）、行业与类别，由服务器组成 */
    private static final String TRANSFER = "上海徐汇区衡山路人民路 8 号 中餐 转让";
    /**
     * Title the server gives the siting that publishSiting creates. Tests wait for it on the
     * channel and the invitation page, and use it to look up the demand record.
     */
    private static final String SITING = "中餐 找店";

    // ------------------------------ 服务首页 ------------------------------ //

    @Test
    public void transferHomeOpensAfterItsPublishAndFromTheChannel() {
        // publishTransfer(null) publishes with the default contact phone, which yields a trial
        // service; a different phone, as passed in
        // aListingWithoutAServiceIsClosedThroughAnApplication, yields none.
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        app.publishTransfer(null);
        app.waitFor("TransferShopHomeFragment");
        // waitFor only waits for the page, so the title is awaited before visibleTexts is read;
        // otherwise the assertion could run before the listing's data is shown.
        app.runUntilText(TRANSFER);
        // the listing, its trial, the adviser of transfers and the siting demand matched to it
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList(TRANSFER, "转让", "中餐",
                "成为转店会员", "开通会员", "转店顾问", "400-000-0011", "求租黄浦区 50 平米餐饮铺")));
        // The listing's id is the link between the opportunity record and its service record,
        // which is found by that opportunityId.
        Map<String, Object> listing = only("opportunity", "title", TRANSFER);
        Map<String, Object> service = only("service", "opportunityId", listing.get("id"));
        assertEquals(Boolean.TRUE, service.get("trial"));
        assertEquals("TransferShop", service.get("pluginId"));

        // Going back from the service home must land on MerchantMainActivity within the 3000 limit
        // before the channel is reopened.
        app.back();
        app.runUntil(MerchantMainActivity.class, 3000);
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        app.runUntilText(TRANSFER);
        // a trial offers the membership, not the members' service record
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("75平  •  中餐  •  转让", "会员")));
        assertFalse(app.visibleTexts().contains("服务记录"));
        // 详细信息 on the channel's listing block leads to the same service home the publish landed
        // on.
        app.clickText("详细信息");
        app.waitFor("TransferShopHomeFragment");
        app.runUntilText(TRANSFER);
        assertTrue(app.visibleTexts().contains("成为转店会员"));
    }

    @Test
    public void theServiceIntrosOpenFromTheChannelsAds() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        // Each channel's introduction image opens ServiceIntroduceFragment with that service's own
        // free-trial text, checked once for transfers and once for sitings.
        app.click("iv_transfer_introduction");
        app.waitFor("ServiceIntroduceFragment");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("免费试用转店服务"));
        // backTo returns to the main activity so the second channel is reached from the home tab,
        // not from within the first channel.
        app.backTo(MerchantMainActivity.class);
        app.click("rl_siting");
        app.waitFor("SitingChannelFragment");
        app.click("iv_siting_introduction");
        app.waitFor("ServiceIntroduceFragment");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("免费试用找店服务"));
    }

    @Test
    public void sitingHomeOpensAfterItsPublishAndFromTheChannel() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_siting");
        app.waitFor("SitingChannelFragment");
        publishSiting(app);
        app.waitFor("SitingHomeFragment");
        app.runUntilText("选址顾问");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("找中餐", "40-80平米",
                "成为找店会员", "选址顾问", "400-000-0012", "老街面馆 中餐 转让")));
        // The demand is found by its contact because its title is composed by the server; the
        // title is then checked against SITING.
        Map<String, Object> demand = only("opportunity", "contact", "钱女士");
        assertEquals(SITING, demand.get("title"));
        // A siting's service carries pluginId FindShop, while a transfer's carries TransferShop;
        // tests below find each service by these values.
        assertEquals("FindShop", only("service", "opportunityId", demand.get("id")).get("pluginId"));

        app.back();
        app.runUntil(MerchantMainActivity.class, 3000);
        app.click("rl_siting");
        app.waitFor("SitingChannelFragment");
        app.runUntilText(SITING);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("中餐  •  40-80平米", "会员")));
        app.clickText("详细信息");
        app.waitFor("SitingHomeFragment");
        app.runUntilText("选址顾问");
        assertTrue(app.visibleTexts().contains("成为找店会员"));
    }

    @Test
    public void recommendationsForYouListTheDemandsMatchedToTheListing() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        app.publishTransfer(null);
        app.waitFor("TransferShopHomeFragment");
        // Leaving the home and reopening the channel makes the channel show the new listing's
        // block, whose 推荐 link the test needs.
        app.back();
        app.runUntil(MerchantMainActivity.class, 3000);
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        app.runUntilText(TRANSFER);
        app.clickText("推荐");
        app.waitFor("RecommendManageFragment");
        app.runUntilText("平台推荐");
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("为你推荐", "专属推荐", "求租黄浦区 50 平米餐饮铺", "平台推荐", "未处理")));
        Map<String, Object> listing = only("opportunity", "title", TRANSFER);
        Map<String, Object> recommendation = only("recommendation", "opportunityId", listing.get("id"));
        // resourceId 243 is the demand shown as 求租黄浦区 50 平米餐饮铺, the same id the invitation test
        // reaches by tapping that demand on the home page.
        assertEquals(243, recommendation.get("resourceId"));
        // the other city's transfer (北京) and the other transfers are no match for it
        assertEquals(1, StubServer.records("recommendation").size());
    }

    @Test
    public void serviceHistoryShowsTheAdviserOfItsOwnService() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_siting");
        app.waitFor("SitingChannelFragment");
        publishSiting(app);
        app.waitFor("SitingHomeFragment");
        app.runUntilText("选址顾问");
        // 更多服务记录 on the siting home opens the full history list of this service.
        app.clickText("更多服务记录");
        app.waitFor("ServiceHistoryFragment");
        app.runUntilText("共1条服务记录");
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("共1条服务记录", "已为您开通试用服务", "选址顾问", "400-000-0012")));
        // Only the siting adviser is listed; the booking adviser belongs to the Reservation
        // service opened in the booking test.
        assertFalse(texts.toString(), texts.contains("预约顾问"));
        Map<String, Object> service = only("service", "pluginId", "FindShop");
        // The history record's serviceId must be this siting's service id, so the record is tied
        // to its own service.
        assertEquals(service.get("id"), only("servicehistory", "serviceId", service.get("id")).get("serviceId"));
    }

    @Test
    public void membershipOpensOnlyAsFarAsAnUnpaidContract() {
        AppDriver app = new AppDriver().loginMerchant();
        // openTransferMembership opens the transfer service's quote page; the prices checked here
        // are for the transfer service only, the recruitment quote later shows 128 for 3个月.
        app.openTransferMembership();
        // the transfer service's own prices
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("1个月", "99", "3个月", "268")));
        // Choosing 3个月 and submitting creates a 90-day contract of 268.00, which the pay page
        // reads as 90天,268元.
        app.clickText("3个月");
        app.click("tv_submit");
        app.waitFor("PaySelectOpenServiceFragment");
        app.runUntilText("确认支付￥268");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("90天,268元"));

        Map<String, Object> service = only("service", "pluginId", "TransferShop");
        // The contract targets the service, not the listing, so it is found by the service's id.
        Map<String, Object> contract = only("contract", "targetId", service.get("id"));
        assertEquals(90, contract.get("cycle"));
        assertEquals("268.00", String.valueOf(contract.get("amount")));
        // No pay record exists until tv_commit is clicked on the pay page, so submitting the quote
        // alone writes only the contract.
        assertTrue(StubServer.records("pay").isEmpty());
        // asking to open it does not open it: the trial stays a trial until a payment
        assertNull(service.get("status"));
        // 放弃签约：合同删除，支付页与报价页一同关闭
        app.back();
        app.clickText("确定");
        // After the abandon is confirmed, the flow lands on TransferShopHomeFragment, and the home
        // still offers membership because the trial was never upgraded.
        app.waitFor("TransferShopHomeFragment");
        app.runUntilText("成为转店会员");
        assertTrue(app.visibleTexts().contains("开通会员"));
    }

    @Test
    public void aPaidYearLandsOnTheServiceHomeValidForAYear() {
        AppDriver app = new AppDriver().loginMerchant();
        app.openTransferMembership();
        // 1年 prices at 888 on the pay page; its contract is the one whose year the status later
        // shows.
        app.clickText("1年");
        app.click("tv_submit");
        app.waitFor("PaySelectOpenServiceFragment");
        app.runUntilText("确认支付￥888");
        app.click("tv_commit");
        app.waitFor("PayResultFragment");
        // The result page reports the order unpaid because the pay record tv_commit created has
        // not been marked paid yet.
        app.runUntilText("订单尚未支付");
        // 付款到账只有测试能置为已付
        StubServer.setPaid(((Number) StubServer.records("pay").get(0).get("id")).intValue());
        // 完成 is clicked only after setPaid, so the result page sees a paid order and returns to
        // the service home instead of the quote.
        app.clickText("完成");
        // 付过款不再回到报价页，而是回到开通它的服务首页；再从频道进服务首页：服务中，有效期为合同的一年（365 天）
        app.waitFor("TransferShopHomeFragment");
        openTransferHomeFromTheChannel(app);
        app.runUntilText("转店服务中");
        // One year ahead is 365 × 24 × 60 × 60 × 1000 = 31,536,000,000 ms, formatted as yyyy-MM-dd
        // in the default time zone, so the status must read 有效期至 followed by the date 365 days
        // from now.
        String yearOn = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000));
        String status = ((TextView) app.find("tv_service_status_description")).getText().toString();
        assertTrue(status, status.contains("有效期至" + yearOn));
    }

    // ------------------------------ 结束服务、评价、暂停、结束信息 ------------------------------ //

    @Test
    public void closingAServiceEndsItAndTheEndedHomeTakesARating() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        app.publishTransfer(null);
        // closeService enters from the service home the publish lands on and closes with the 其他原因
        // category plus the typed reason.
        closeService(app, "找到接手人了");
        Map<String, Object> service = only("service", "pluginId", "TransferShop");
        // A closed service holds status 2, and its reason is the chosen category and the typed
        // text joined by a comma.
        assertEquals(2, service.get("status"));
        assertEquals("其他原因,找到接手人了", service.get("reason"));

        openTransferHomeFromTheChannel(app);
        app.runUntilText("转店服务已结束");
        // an ended service offers its rating, not the membership
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("对服务进行评价"));
        assertFalse(app.visibleTexts().contains("开通会员"));
        // iv_evaluate is the rating entry the ended home offers in place of the membership.
        app.click("iv_evaluate");
        app.waitFor("RemarkEvaluationFragment");
        app.clickText("满意");
        app.click("xwm_submit");
        app.waitFor("TransferShopHomeFragment");
        // The wait lets the home reload after the rating, so the rating prompt is gone and the bar
        // shows the stored stars.
        app.run(1000);
        assertFalse(app.visibleTexts().contains("对服务进行评价"));
        // 满意 shows as 4 stars, with a 0.01 tolerance for the float, while the servicerating record
        // holds score 1 and the service's opinion field holds 4.
        assertEquals(4.0f, ((android.widget.RatingBar) app.find("ratingbar")).getRating(), 0.01f);
        // the rating's comment
        assertEquals("满意", ((TextView) app.find("tv_comment")).getText().toString());
        Map<String, Object> rating = only("servicerating", "serviceId", service.get("id"));
        assertEquals(1, rating.get("score"));
        // The service list has a single record here, so get(0) is the closed transfer service.
        assertEquals(4, StubServer.records("service").get(0).get("opinion"));

        // the ended service no longer reads 服务中 among my transfers
        openMyTransfers(app);
        app.runUntilText(TRANSFER);
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("服务中"));
    }

    @Test
    public void aListingInServiceIsRatedFromMyTransfersOnce() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        app.publishTransfer(null);
        app.waitFor("TransferShopHomeFragment");
        openMyTransfers(app);
        app.runUntilText(TRANSFER);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("评价"));
        // rateSatisfied checks the row loses 评价 and the TransferShop service gets a rating of
        // score 1.
        rateSatisfied(app, "TransferManageFragment", "TransferShop");
    }

    @Test
    public void aSitingInServiceIsRatedFromMySitingsOnce() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_siting");
        app.waitFor("SitingChannelFragment");
        publishSiting(app);
        app.waitFor("SitingHomeFragment");
        // The siting is rated from 我的找店, where its row shows both 服务中 and the 评价 action before
        // rating.
        app.backTo(MerchantMainActivity.class);
        app.clickText("我的");
        app.click("xwm_btn_my_siting");
        app.waitFor("SitingManageFragment").runUntilText("找中餐");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("服务中", "评价")));
        rateSatisfied(app, "SitingManageFragment", "FindShop");
    }

    @Test
    public void pausingAnEndedServiceAsksForTheCodeSentToThePhone() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        app.publishTransfer(null);
        closeService(app, "不转了");
        openTransferHomeFromTheChannel(app);
        // 申请暂停服务 appears only in the ended service's status text, as a link inside it.
        app.runUntilText("申请暂停服务");
        // the link is a span of the status text: the tap reaches its handler
        TextView status = (TextView) app.find("tv_service_status_description");
        // All ClickableSpans over the whole text are collected and the last one is invoked
        // directly on the TextView, as a tap on the link would.
        ClickableSpan[] links = ((Spanned) status.getText()).getSpans(0, status.getText().length(), ClickableSpan.class);
        links[links.length - 1].onClick(status);
        app.waitFor("TransferServiceApplyPauseFragment");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("短信将发送到手机13800000000"));
        // The description typed here is what the pause record is found by afterwards.
        app.type("xwm_et_desc", "店里装修一个月");
        // A wrong code 000000 is submitted first, so the page must answer 验证码错误 and stay open.
        app.type("edit_c", "000000");
        app.clickText("确定");
        app.run(1000);
        assertEquals("验证码错误", app.toast());
        // After tv_code and 1500 of running, the field must hold the code of the newest verifycode
        // record, read through last.
        app.click("tv_code");
        app.run(1500);
        assertEquals(String.valueOf(last("verifycode").get("code")), ((TextView) app.find("edit_c")).getText().toString());
        app.clickText("确定");
        app.waitFor("TransferShopHomeFragment");
        assertEquals("申请已提交，请等待审核", app.toast());
        Map<String, Object> pause = only("servicepause", "description", "店里装修一个月");
        // The pause application points at the listing's opportunity id, not at the service.
        assertEquals(only("opportunity", "title", TRANSFER).get("id"), pause.get("opportunityId"));

        // a second application waits for the first one's review
        links[links.length - 1].onClick(status);
        app.run(1000);
        assertEquals("服务暂停申请审核中", app.toast());
    }

    @Test
    public void aListingWithoutAServiceIsClosedThroughAnApplication() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        // another contact phone: the listing is published without a service trial
        app.publishTransfer("13711112222");
        // Without a trial the publish lands on PublishSuccessFragment instead of the service home.
        app.waitFor("PublishSuccessFragment");
        openMyTransfers(app);
        // The row of a listing without a service reads 未开通服务, and its 详情 still opens the
        // transfer's service home.
        app.runUntilText("未开通服务");
        app.clickText("详情");
        app.waitFor("TransferShopHomeFragment");
        app.runUntilText(TRANSFER);
        app.click("rl_transfer_info");
        app.waitFor("InformationDetailsTransferManagerFragment");
        // With no service, iv_delete opens OpportunityCloseFragment, an application to close the
        // listing, rather than ServiceCloseFragment as in closeService.
        app.click("iv_delete");
        app.waitFor("OpportunityCloseFragment");
        app.clickText("其他原因");
        app.click("xwm_submit");
        // Submitting 其他原因 without a reason is refused with 请填写原因 before any confirmation.
        assertEquals("请填写原因", app.toast());
        app.type("xwm_input_reason", "房东收回");
        app.click("xwm_submit");
        app.clickText("确定");
        app.waitFor("InformationDetailsTransferManagerFragment");
        assertEquals("申请结束成功，请耐心等待审核", app.toast());
        Map<String, Object> listing = only("opportunity", "mobile", "13711112222");
        // The close application is stored as an accusation record keyed by the listing's id, with
        // the category as reason and the typed text as detail.
        Map<String, Object> application = only("accusation", "resourceId", listing.get("id"));
        assertEquals("其他原因", application.get("reason"));
        assertEquals("房东收回", application.get("detail"));
        // No service record is written at any point for a listing published with another phone.
        assertTrue(StubServer.records("service").isEmpty());
    }

    // ------------------------------ 邀约、留言 ------------------------------ //

    @Test
    public void aTransferOwnerIsInvitedToTheSitingDemandAndTheInvitationIsInMyInvitations() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("老街面馆 中餐 转让");
        app.runUntilText("查看电话");
        // tv_see_call on someone else's transfer opens the siting invitation page, which needs a
        // siting demand of one's own to offer.
        app.click("tv_see_call");
        app.waitFor("SitingInvitationFragment");
        app.run(1000);
        // without a siting demand of one's own there is nothing to invite to
        assertEquals("您还没有发布找店信息", app.toast());
        app.back();
        // back leaves the invitation page and backTo returns to the main activity before the
        // siting is published.
        app.backTo(MerchantMainActivity.class);

        app.click("rl_siting");
        app.waitFor("SitingChannelFragment");
        publishSiting(app);
        app.waitFor("SitingHomeFragment");
        app.backTo(MerchantMainActivity.class);
        app.clickText("老街面馆 中餐 转让");
        app.runUntilText("查看电话");
        app.click("tv_see_call");
        app.waitFor("SitingInvitationFragment");
        app.runUntilText(SITING);
        // With a demand published, the page lists the target transfer, one's own demand and the
        // demand's contact line.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("老街面馆 中餐 转让", SITING, "钱女士   13800000000")));
        app.type("etc_remark", "周六下午方便");
        app.click("tv_invite");
        app.waitFor("InformationDetailsTransferFragment");
        assertEquals("邀约成功", app.toast());
        Map<String, Object> invitation = only("invitation", "remark", "周六下午方便");
        // The target is id 241, the seeded noodle-shop transfer opened from the home list, and the
        // selected opportunity is one's own demand.
        assertEquals(241, invitation.get("targetOppId"));
        assertEquals(only("opportunity", "title", SITING).get("id"), invitation.get("selectedOppId"));
        // the transfer's owner sees it among the dynamics of the transfer
        Map<String, Object> dynamic = only("merchantdynamic", "opportunityId", 241);
        // The invitation also writes a merchantdynamic record on that listing, with ownerId 2 and
        // dynamicType 1.
        assertEquals(2, dynamic.get("ownerId"));
        assertEquals(1, dynamic.get("dynamicType"));

        app.backTo(MerchantMainActivity.class);
        app.clickText("我的");
        app.click("xwm_btn_my_invitation");
        app.waitFor("MyInviteDynamicListFragment");
        // 我的邀约 lists the invitation by its remark and the listing owner's name, which opens its
        // detail.
        app.runUntilText("周六下午方便");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("王先生"));
        app.clickText("王先生");
        app.waitFor("ServiceDynamicDetailFragment");
        app.runUntilText("我");
        // The detail shows the fixed visiting line and the remark as one text joined by a newline.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("想到您的店铺实体考察\n周六下午方便"));
    }

    @Test
    public void aMessageLeftOnATransferIsInMyMessagesAndItsConversationTakesAReply() throws Exception {
        AppDriver app = leaveAMessageOnTheNoodleShop();
        assertEquals("留言成功", app.toast());
        // The message left through leaveAMessageOnTheNoodleShop is stored on listing 241, the same
        // transfer invited to above.
        assertEquals(241, only("dynamicmessage", "content", "租金能谈吗").get("opportunityId"));
        // the listing's owner answers 22 times from a phone of his own: 23 entries, more than a page of 20
        ListView list = openTheConversationTheOwnerAnswered22Times(app);
        // page 1 is the newest 20 in time order, the newest at the bottom and in view
        assertEquals(Arrays.asList(20, "第03条", 19), Arrays.asList(list.getCount(), content(list, 0), list.getLastVisiblePosition()));
        assertTrue(AppDriver.textsIn(list.getChildAt(list.getChildCount() - 1)).contains("第22条"));
        app.click("rl_send_message");
        // The reply is typed into the dialog rl_send_message opens and confirmed with 确定.
        app.typeInDialog("下周去看店");
        app.clickText("确定");
        app.runUntilText("下周去看店");
        assertEquals("留言成功", app.toast());
        // the reply just sent stands last, in view, below the entry it answers (page 1: 第04条 … 下周去看店)
        assertEquals(Arrays.asList("第22条", "下周去看店", 19), Arrays.asList(content(list, 18), content(list, 19), list.getLastVisiblePosition()));
        assertTrue(AppDriver.textsIn(list.getChildAt(list.getChildCount() - 1)).contains("下周去看店"));
        // The reply's record carries the logged-in merchant's mobile as creator and the owner's
        // mobile as contact, the number the owner used to answer.
        Map<String, Object> reply = only("merchantdynamic", "content", "下周去看店");
        assertEquals("13800000000", reply.get("creatorMobile"));
        assertEquals("13700000001", reply.get("contactMobile"));

        // scrolled to the top and pulled (下拉加载更多): the 4 older entries come above, in time order, the view
        // staying on the rows it showed (the last one loaded on top, 第04条 below it)
        list.setSelection(0);
        app.run(300);
        pullDown(app, app.find("ptlml_list"));
        // After the pull 24 rows are held: the original message at 0, 第01条 at 1, 第03条 at 3, 第04条
        // at 4, with the first visible position at 3 since the view stays on the rows it showed.
        assertEquals(Arrays.asList(24, "租金能谈吗", "第01条", "第03条", "第04条", 3), Arrays.asList(list.getCount(),
                content(list, 0), content(list, 1), content(list, 3), content(list, 4), list.getFirstVisiblePosition()));
        // Selecting position 0 again brings the loaded rows into view, so visibleTexts can show
        // the original message above 第01条.
        list.setSelection(0);
        app.run(300);
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.indexOf("租金能谈吗") >= 0 && texts.indexOf("租金能谈吗") < texts.indexOf("第01条"));
    }

    @Test
    public void aPullOnTheConversationScrolledToItsNewestEntryScrollsItBackInsteadOfLoading() throws Exception {
        AppDriver app = leaveAMessageOnTheNoodleShop();
        ListView list = openTheConversationTheOwnerAnswered22Times(app);
        // The position is taken before the pull so the scroll back can be measured against it.
        int first = list.getFirstVisiblePosition();
        // the list shows its newest entries: a pull scrolls it back up, no older page is loaded
        pullDown(app, app.find("ptlml_list"));
        // The count stays at 20, so the pull loaded no older page and only moved the list.
        assertEquals(20, list.getCount());
        assertTrue(first + " -> " + list.getFirstVisiblePosition(), list.getFirstVisiblePosition() < first);
    }

    @Test
    public void aSitingDemandsOwnerIsInvitedToSeeTheTransfer() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        app.publishTransfer(null);
        app.waitFor("TransferShopHomeFragment");
        app.backTo(MerchantMainActivity.class);
        // The matched demand is opened from the main home page, where its title is listed.
        app.clickText("求租黄浦区 50 平米餐饮铺");
        app.runUntilText("查看电话");
        app.click("tv_see_call");
        app.waitFor("TransferInvitationFragment");
        app.runUntilText(TRANSFER);
        // The invitation page lists the demand with its (来店铺考察) suffix and one's own transfer
        // below it.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("求租黄浦区 50 平米餐饮铺(来店铺考察)"));
        app.type("etc_remark", "欢迎来看店");
        app.click("tv_invite");
        app.waitFor("InformationDetailsSitingFragment");
        assertEquals("邀约成功", app.toast());
        Map<String, Object> invitation = only("invitation", "remark", "欢迎来看店");
        // The target is 243, the demand tapped, the selected opportunity is one's own transfer,
        // and the contact mobile is the demand's.
        assertEquals(243, invitation.get("targetOppId"));
        assertEquals(only("opportunity", "title", TRANSFER).get("id"), invitation.get("selectedOppId"));
        assertEquals("13700000003", invitation.get("contactMobile"));
    }

    // ------------------------------ 服务动态、客户 ------------------------------ //

    @Test
    public void anotherMerchantsContactAndMessageShowInTheListingsDynamics() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        // The helper returns the listing's id, which the message record must carry.
        Object listing = publishTransferSeenByAnotherMerchant(app);
        app.runUntilText(TRANSFER);
        // invitations, contacts, visits (看店: a message is none)
        List<String> texts = app.visibleTexts();
        // The three texts right after 开通会员 are the counts of invitations, contacts and visits; the
        // contact is the resourcemessage the helper posts, and the message adds no visit.
        assertEquals(texts.toString(), Arrays.asList("0", "1", "0"), texts.subList(texts.indexOf("开通会员") + 1, texts.indexOf("开通会员") + 4));
        app.click("rl_message");
        app.waitFor("ServiceDynamicManageFragment");
        app.runUntilText("店还在吗");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("孙老板"));
        // Tapping the message opens its detail, which names the sender and repeats the message.
        app.clickText("店还在吗");
        app.waitFor("ServiceDynamicDetailFragment");
        app.runUntilText("通过店友汇APP联系了您");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("孙老板", "店还在吗")));
        Map<String, Object> message = only("merchantdynamic", "content", "店还在吗");
        assertEquals(listing, message.get("opportunityId"));
        // The message is filed on the logged-in merchant's listing, with ownerId 1.
        assertEquals(1, message.get("ownerId"));
    }

    @Test
    public void theDynamicsCustomerShowsTheirListingsAndTakesARemark() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        publishTransferSeenByAnotherMerchant(app);
        app.click("rl_message");
        app.waitFor("ServiceDynamicManageFragment");
        app.runUntilText("店还在吗");
        app.clickText("店还在吗");
        app.waitFor("ServiceDynamicDetailFragment");
        app.runUntilText("店还在吗");
        // The title bar's right button on the dynamic detail opens the customer who sent it.
        app.clickTitleBarRight();
        app.waitFor("DynamicCustomerDetailFragment");
        app.runUntilText("孙老板");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("孙记面馆 中餐 转让"));
        // the customer's listing shows its own time (just published), not the epoch
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("刚刚"));
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("1970-01-01"));
        // 更多 lists the customer's own listings, both transfers the helper posted, and not the
        // logged-in merchant's transfer.
        app.clickText("更多");
        app.waitFor("DynamicCustomerOpportunityListFragment");
        app.runUntilText("孙记小炒 中餐 转让");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("孙记面馆 中餐 转让"));
        assertFalse(app.visibleTexts().contains(TRANSFER));
        app.back();
        app.waitFor("DynamicCustomerDetailFragment");
        app.click("tv_remark_setting");
        app.waitFor("DynamicCustomerRemarkFragment");
        // The remark's name and description are set on the remark page and must show on the
        // customer detail after 确定.
        app.edit("mLLETRemarkName").setText("孙哥");
        app.type("xwm_et_desc", "想接中餐店，下周再联系");
        app.clickText("确定");
        app.waitFor("DynamicCustomerDetailFragment");
        app.runUntilText("孙哥");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("想接中餐店，下周再联系"));
        // The remark is keyed by the customer's mobile in dynamicId, with the typed name.
        Map<String, Object> remark = only("dynamicremark", "dynamicId", "13766660000");
        assertEquals("孙哥", remark.get("name"));
    }

    // ------------------------------ 预约 ------------------------------ //

    @Test
    public void bookingIsTriedFromTheWebsiteAndItsListShowsTheAdviserAndTheCommission() {
        AppDriver app = new AppDriver().loginMerchant();
        // Booking is reached from the 经营 tab's website page, whose 预约 first offers the free trial.
        app.clickText("经营");
        app.clickText("官网");
        app.waitFor("ShopOfficialWebFragment");
        app.runUntilText("预约");
        app.clickText("预约");
        app.waitFor("ReservationServiceTryFragment");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("预约服务介绍", "免费试用")));
        app.click("tv_try");
        app.waitFor("ReservationSetCommissionFragment");
        // The recommendation code is stored on the Reservation service as recommendationCode.
        app.edit("llet_recommendation_code").setText("A123");
        // The ruler is scrolled to 15 and the page must show 15% before confirming.
        dragCommissionTo(app, 15);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("15%"));
        app.click("tv_confirm");
        app.waitFor("ServiceRecommendReservationListFragment");
        app.runUntilText("提成比例：15%");
        assertEquals("提成设置成功", app.toast());
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("预约顾问", "(400-000-0014)")));
        Map<String, Object> booking = only("service", "pluginId", "Reservation");
        // The Reservation service stores the rate as the whole percentage 15, the code, and shopId
        // 1.
        assertEquals(15, booking.get("rate"));
        assertEquals("A123", booking.get("recommendationCode"));
        assertEquals(1, booking.get("shopId"));
        // the adviser's phone is the one the call button dials
        app.click("customer_view");
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().toString().contains("400-000-0014"));
        // The call dialog is dismissed so later taps reach the page beneath it.
        app.dialog().dismiss();

        app.clickText("编辑");
        app.waitFor("ReservationSetCommissionFragment");
        // 编辑 reopens the commission page; the new value 20 replaces the stored rate, as checked
        // after the list reloads.
        dragCommissionTo(app, 20);
        app.click("tv_confirm");
        app.run(1500);
        app.waitFor("ServiceRecommendReservationListFragment");
        app.runUntilText("提成比例：20%");
        assertEquals(20, only("service", "pluginId", "Reservation").get("rate"));

        // once opened, the website's booking goes straight to the list
        app.backTo(com.xw.common.activity.CommonActivity.class);
        // Backs one page at a time, waiting 800 between, until the website page is current again.
        while (!"ShopOfficialWebFragment".equals(app.page())) {
            app.back();
            app.run(800);
        }
        // With a Reservation service in place, 预约 now opens the booking list directly instead of
        // the trial page.
        app.clickText("预约");
        app.waitFor("ServiceRecommendReservationListFragment");
    }

    // ------------------------------ 授权 ------------------------------ //

    @Test
    public void aListingIsAuthorizedToARegisteredNumberAndTheAuthorizationRevoked() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        app.publishTransfer(null);
        app.waitFor("TransferShopHomeFragment");
        // The second account is created first, so the number typed below belongs to a merchant the
        // authorization can name.
        anotherMerchant("13766660000", "孙老板");
        openMyTransfers(app);
        app.runUntilText("授权");
        app.clickText("授权");
        app.waitFor("ServiceAuthorizationFragment");
        // A seven-digit number is refused with 联系电话格式不正确 before any record is written.
        app.type("ed_phone", "1376666");
        app.clickTitleBarRight();
        assertEquals("联系电话格式不正确", app.toast());
        app.type("ed_phone", "13766660000");
        app.clickTitleBarRight();
        app.waitFor("TransferManageFragment");
        assertEquals("权限分配成功", app.toast());
        // The accredit record holds the authorized mobile and the listing's opportunity id.
        Map<String, Object> accredit = only("accredit", "mobile", "13766660000");
        assertEquals(only("opportunity", "title", TRANSFER).get("id"), accredit.get("opportunityId"));

        // With one authorization in place, 授权 on the row opens the list of them instead of the
        // form.
        app.clickText("授权");
        app.waitFor("AccreditListFragment");
        app.runUntilText("13766660000(孙老板)");
        // tv_accredit_btn revokes after 确定, leaving the list empty and no accredit record.
        app.click("tv_accredit_btn");
        app.clickText("确定");
        app.runUntilText("暂无数据");
        assertEquals("已取消授权", app.toast());
        assertTrue(StubServer.records("accredit").isEmpty());
    }

    // ------------------------------ 招商 ------------------------------ //

    @Test
    public void aMessageLeftOnABrandIsAmongMyMessagesOfTheBrandService() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        // another merchant's message on the same brand is theirs, not mine
        post(anotherMerchant("13766660000", "孙老板"), "brandmessage/add",
                "{\"brandId\":251,\"name\":\"孙老板\",\"mobile\":\"13766660000\",\"content\":\"加盟费能分期吗\"}");
        app.clickText("一碗面");
        app.runUntilText("留言");
        app.clickText("留言");
        app.waitFor("LeaveMessageToOnwerFragment");
        app.type("xw_staffmsg_content", "想在徐汇区加盟一家");
        // tv_right_button sends the message and returns to the brand's detail page.
        app.click("tv_right_button");
        app.waitFor("NationwideBrandDetailInfoFragment");
        assertEquals("消息发送成功", app.toast());
        assertEquals("想在徐汇区加盟一家", only("brandmessage", "mobile", "13800000000").get("content"));

        app.backTo(MerchantMainActivity.class);
        app.clickText("首页");
        app.click("rl_merchants");
        app.waitFor("AttractInvestmentMainFragment");
        app.runUntilText("免费咨询");
        // The title bar's right button opens a menu; 300 of running lets it show before 我的留言 is
        // tapped.
        app.click("xwbase_TitleBarView_right_btn");
        app.run(300);
        app.clickText("我的留言");
        app.waitFor("BrandManageListMyMessageFragment");
        app.runUntilText("想在徐汇区加盟一家");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("一碗面"));
        // Only the logged-in merchant's own message is listed, with its brand name.
        assertFalse(app.visibleTexts().contains("加盟费能分期吗"));
    }

    // ------------------------------ 频道、管理页、服务记录 ------------------------------ //

    @Test
    public void channelsWithoutAListingOfMineHideTheListingsBlock() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        // Waiting for the matched demand ensures the channel has loaded before the absence of the
        // listing block is checked.
        app.runUntilText("求租黄浦区 50 平米餐饮铺");
        // nothing of its block (详细信息, 推荐, 会员, 修改) can be tapped without a listing
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("详细信息"));
        assertFalse(app.visibleTexts().contains("修改"));
        app.backTo(MerchantMainActivity.class);
        app.click("rl_siting");
        app.waitFor("SitingChannelFragment");
        app.runUntilText("老街面馆 中餐 转让");
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("详细信息"));
        assertFalse(app.visibleTexts().contains("修改"));
    }

    @Test
    public void aTrialTransferIsModifiedFromTheChannelAndFromItsManagePage() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        app.publishTransfer(null);
        app.waitFor("TransferShopHomeFragment");
        app.backTo(MerchantMainActivity.class);
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        app.runUntilText(TRANSFER);
        // 修改 on the channel's block opens the edit page of the trial transfer.
        app.clickText("修改");
        app.waitFor("InformationTransferEditFragment");
        openMyTransfers(app);
        app.runUntilText(TRANSFER);
        // The same edit page also opens from the row on 我的转店.
        app.clickText("修改");
        app.waitFor("InformationTransferEditFragment");
    }

    @Test
    public void aTransferModifiedFromTheChannelsTransferManagerShowsItsNewArea() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        app.publishTransfer(null);
        app.waitFor("TransferShopHomeFragment");
        app.backTo(MerchantMainActivity.class);
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        app.clickTitleBarRight();
        // waitFor returns the driver, so runUntilText chains onto it.
        app.waitFor("TransferManageFragment").runUntilText(TRANSFER);
        // the channel below, which also listens for the contract, leaves the answer to the manager
        app.clickText("修改");
        app.waitFor("InformationTransferEditFragment");
        // The area is changed to 52 and committed from the edit page opened from the manager.
        app.edit("mLLETArea").setText("52");
        app.click("tv_commit");
        // The manager row shows the new area in its single-spaced format, and the record's area
        // becomes 52.
        app.waitFor("TransferManageFragment").runUntilText("52平米 • 中餐 • 转让");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("52平米 • 中餐 • 转让"));
        assertEquals(52, only("opportunity", "title", TRANSFER).get("area"));
    }

    @Test
    public void aTrialSitingIsModifiedFromTheChannelAndItsManageRowOffersItsActions() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_siting");
        app.waitFor("SitingChannelFragment");
        publishSiting(app);
        app.waitFor("SitingHomeFragment");
        app.backTo(MerchantMainActivity.class);
        app.click("rl_siting");
        app.waitFor("SitingChannelFragment");
        app.runUntilText(SITING);
        app.clickText("修改");
        app.waitFor("InformationSitingEditFragment");
        app.backTo(MerchantMainActivity.class);
        app.clickText("我的");
        app.click("xwm_btn_my_siting");
        app.waitFor("SitingManageFragment");
        app.runUntilText("找中餐");
        // The manage row of a trial siting offers 推荐, 修改 and 刷新.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("推荐", "修改", "刷新")));
        app.clickText("修改");
        app.waitFor("InformationSitingEditFragment");
    }

    @Test
    public void theServiceRecordListsWhatThePlatformRecommendedToTheService() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        app.publishTransfer(null);
        app.waitFor("TransferShopHomeFragment");
        openMyTransfers(app);
        app.runUntilText("服务记录");
        app.clickText("服务记录");
        app.waitFor("ServiceDynamicInfoListFragment");
        app.runUntilText("平台推荐");
        // The service record lists the platform's recommendation by the recommended demand's
        // title.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("为您推荐了 求租黄浦区 50 平米餐饮铺"));
        Map<String, Object> service = only("service", "pluginId", "TransferShop");
        // The resourcehistory record ties this service to opportunity 243, the recommended demand.
        assertEquals(243, only("resourcehistory", "serviceId", service.get("id")).get("opportunityId"));
    }

    @Test
    public void aRecommendationForYouOnTheSitingHomeOpensTheRecommendedListing() {
        AppDriver app = sitingHomeRecommendingTheNoodleShop();
        // The recommendation on the siting home opens the transfer's detail page with its phone
        // action.
        app.clickText("老街面馆 中餐 转让");
        app.waitFor("InformationDetailsTransferFragment");
        app.runUntilText("查看电话");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("老街面馆 中餐 转让"));
        // The toast must not say the record is missing, so the detail found the recommended
        // listing.
        assertFalse("记录不存在".equals(app.toast()));
    }

    @Test
    public void aRecommendationOnTheSitingHomeShowsTheRentOfTheRecommendedTransfer() {
        AppDriver app = sitingHomeRecommendingTheNoodleShop();
        // tv_exclusive switches to the exclusive recommendations, where the rent line is awaited.
        app.click("tv_exclusive");
        app.runUntilText("60平米  15000元/月");
        // the recommendation of the seed's 老街面馆 holds its 60 平米 and rent 1500000 fen a month (rentMeasure 2)
        Map<String, Object> recommendation = only("recommendation", "title", "老街面馆 中餐 转让");
        // The rent is stored in fen: 1500000 fen is 15000 元, shown as 15000元/月 instead of 面议.
        assertEquals("1500000", String.valueOf(recommendation.get("rent")));
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("60平米  15000元/月"));
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("60平米  面议"));
    }

    @Test
    public void aSitingsServiceIsClosedFromItsDetail() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_siting");
        app.waitFor("SitingChannelFragment");
        publishSiting(app);
        app.waitFor("SitingHomeFragment");
        app.runUntilText("选址顾问");
        // ll_siting_info opens the siting's manager detail, whose iv_delete ends the service.
        app.click("ll_siting_info");
        app.waitFor("InformationDetailsSitingManagerFragment");
        app.runUntilText(SITING);
        app.click("iv_delete");
        // its service is ended (ServiceCloseFragment), not the listing closed through an application
        app.waitFor("ServiceCloseFragment");
        app.clickText("其他原因");
        app.type("xwm_input_reason", "找到店了");
        app.click("xwm_submit");
        app.clickText("确定");
        app.waitFor("InformationDetailsSitingManagerFragment");
        Map<String, Object> service = only("service", "pluginId", "FindShop");
        // The siting's service ends with status 2 and the category and reason joined by a comma,
        // as for transfers.
        assertEquals(2, service.get("status"));
        assertEquals("其他原因,找到店了", service.get("reason"));
    }

    @Test
    public void anSmsInvitationFromACvMovesItToInvited() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        // a position and a CV sent to it, as their pages make them (RecruitmentController.addPosition,
        // ResumeController.publishResume, RecruitmentController.deliverResume)
        LinkedHashMap<String, Object> position = new LinkedHashMap<String, Object>();
        // The position's fields are filled as its page would fill them before addPosition stores
        // it for shop 1.
        position.put("recrNum", 2);
        position.put("wages", 2000);
        position.put("shopId", 1);
        position.put("positionId", 1);
        RecruitmentController.getInstance().addPosition(0, position);
        // Each controller call is followed by a run so its request completes before the next
        // record is read.
        app.run(800);
        JSONObject cv = new JSONObject();
        cv.put("realName", "周小二");
        cv.put("mobile", "13622223333");
        cv.put("cityId", 3101);
        ResumeController.getInstance().publishResume(cv);
        app.run(800);
        // The first recruitment record is the position just added; its id is needed for the
        // delivery and the sms record.
        int recruitmentId = ((Number) StubServer.records("recruitment").get(0).get("id")).intValue();
        // The CV is sent to the position by the first resume record's id and the recruitment id.
        RecruitmentController.getInstance().deliverResume(((Number) StubServer.records("resume").get(0).get("id")).intValue(), recruitmentId);
        app.run(500);

        // openResumeManage opens the received CVs, where the sender's name leads to the CV detail.
        app.openResumeManage();
        app.runUntilText("周小二");
        app.clickText("周小二");
        app.waitFor("ResumeDetailFragment");
        app.runUntilText("13622223333");
        // the recruitment service, signed and paid (only the test marks a payment paid)
        app.click("rtv_sms_invitation");
        app.clickText("开通服务");
        app.waitFor("SignQuoteFragment");
        // the service prompt, shown on the first visit
        assertEquals(Arrays.asList("服务提示", "取消", "确定"), app.dialogTexts());
        app.clickText("3个月");
        app.click("tv_submit");
        app.waitFor("PaySelectOpenServiceFragment");
        // The recruitment service's 3个月 costs 128.
        app.runUntilText("确认支付￥128");
        app.click("tv_commit");
        app.waitFor("PayResultFragment");
        // The first pay record is the one tv_commit just created, and it is marked paid before 完成.
        StubServer.setPaid(((Number) StubServer.records("pay").get(0).get("id")).intValue());
        app.clickText("完成");
        // At most six backs, each with 800 of running, return to the resume manage page.
        for (int i = 0; i < 6 && !"RecruitmentResumeManageFragment".equals(app.page()); i++) {
            app.back();
            app.run(800);
        }
        app.clickText("周小二");
        app.waitFor("ResumeDetailFragment");
        app.runUntilText("13622223333");

        // With the service paid, rtv_sms_invitation now opens the sms invitation page directly.
        app.click("rtv_sms_invitation");
        app.waitFor("SmsInvitationFragment");
        app.edit("et_message").setText("带上身份证");
        app.click("mtv_submit");
        app.waitFor("ResumeDetailFragment");
        // The sms record is keyed by the recruitment id and carries the resume's id.
        Map<String, Object> sms = only("sms", "recruitmentId", recruitmentId);
        assertEquals(StubServer.records("resume").get(0).get("id"), sms.get("resumeId"));
        Map<String, Object> delivery = StubServer.records("delivery").get(0);
        // The delivery moves to stage 1, and its notification starts with the typed text followed
        // by 面试时间.
        assertEquals(1, delivery.get("stage"));
        assertTrue(String.valueOf(delivery.get("notification")), String.valueOf(delivery.get("notification")).startsWith("带上身份证,面试时间"));
    }

    // ------------------------------ helpers ------------------------------ //

    /** Logs the merchant in and publishes a siting from its channel: its home, with the platform's recommendation of 老街面馆. */
    private static AppDriver sitingHomeRecommendingTheNoodleShop() {
        // Logs in, publishes a siting from the channel and waits until its home lists the
        // noodle-shop transfer the platform recommends.
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_siting");
        app.waitFor("SitingChannelFragment");
        publishSiting(app);
        app.waitFor("SitingHomeFragment");
        app.runUntilText("老街面馆 中餐 转让");
        return app;
    }

    /** 从频道的“开通”发布找店：面积 40-80、黄浦区、中餐、联系人钱女士、详细描述 */
    private static void publishSiting(AppDriver app) {
        // Callers must be on the siting channel, whose 开通 opens the publish form.
        app.clickText("开通");
        app.waitFor("InformationSitingPublishFragment");
        // The area range is typed as minimum 40 and maximum 80, shown later as 40-80平米.
        app.edit("mETMinArea").setText("40");
        app.edit("mETMaxArea").setText("80");
        app.click("tv_district");
        // A short run lets the district picker open before 黄浦区 is tapped.
        app.run(100);
        app.clickText("黄浦区");
        app.clickText("确定");
        // The industry picker has two levels, 餐饮 then 中餐.
        app.click("tv_industry");
        app.run(100);
        app.clickText("餐饮");
        app.clickText("中餐");
        app.edit("xw_input").setText("钱女士");
        // The description is typed on its own page, and the form must be back before submitting.
        app.click("mLLTVDesc");
        app.waitFor("EditDescFragment");
        app.type("xwm_et_desc", "临街，带排烟");
        app.clickText("确定");
        app.waitFor("InformationSitingPublishFragment");
        // Callers wait for SitingHomeFragment after this submit.
        app.click("tv_commit");
    }

    /** 服务首页 → 转店信息 → 删除 → 结束服务（其他原因：先空着原因提交一次），确认 */
    private static void closeService(AppDriver app, String reason) {
        // Callers call this right after a publish with a trial, so the service home is the page
        // expected.
        app.waitFor("TransferShopHomeFragment");
        app.runUntilText(TRANSFER);
        app.click("rl_transfer_info");
        app.waitFor("InformationDetailsTransferManagerFragment");
        app.click("iv_delete");
        app.waitFor("ServiceCloseFragment");
        app.clickText("其他原因");
        // The first submit has no reason, so the page must refuse it before the reason is typed.
        app.click("xwm_submit");
        assertEquals("请填写原因", app.toast());
        app.type("xwm_input_reason", reason);
        app.click("xwm_submit");
        // The second submit asks 确定结束本次服务？ and ends the service only after 确定.
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("确定结束本次服务？"));
        app.clickText("确定");
        // the page ends after closing; the service home it came from closes with the service
        app.waitFor("InformationDetailsTransferManagerFragment");
        // The toast 转店服务已关闭 is checked after the page returns to the listing's manager detail.
        assertEquals("转店服务已关闭", app.toast());
    }

    /** 评价 → 满意 → submit on the listing's row: back on the manage page the row offers 评价 no more, and its service holds score 1. */
    private static void rateSatisfied(AppDriver app, String managePage, String pluginId) {
        // The manage page must show the listing's row with its 评价 action when this is called.
        app.click("tv_evaluate");
        app.waitFor("RemarkEvaluationFragment");
        app.clickText("满意");
        app.click("xwm_submit");
        app.waitFor(managePage);
        // The wait lets the manage page reload, so its row no longer offers 评价.
        app.run(1000);
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("评价"));
        Map<String, Object> service = only("service", "pluginId", pluginId);
        // The rating is found by the service's id, taken from the record with the given pluginId.
        assertEquals(1, only("servicerating", "serviceId", service.get("id")).get("score"));
    }

    /** 我的 → 我的转店 */
    private static void openMyTransfers(AppDriver app) {
        // Starts from the main activity so the 我的 tab and its 我的转店 button are reachable.
        app.backTo(MerchantMainActivity.class);
        app.clickText("我的");
        app.click("xwm_btn_my_transfer");
        app.waitFor("TransferManageFragment");
    }

    /** 首页 → 转店 → 我的转店的“详细信息” → 服务首页 */
    private static void openTransferHomeFromTheChannel(AppDriver app) {
        // Starts from the main activity and the 首页 tab, then reaches the home through the
        // channel's 详细信息.
        app.backTo(MerchantMainActivity.class);
        app.clickText("首页");
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        app.runUntilText("详细信息");
        app.clickText("详细信息");
        app.waitFor("TransferShopHomeFragment");
    }

    /**
     * Returns the newest record of that kind, the last in StubServer's list; an empty list fails.
     */
    private static Map<String, Object> last(String kind) {
        List<Map<String, Object>> records = StubServer.records(kind);
        // With no records the index is -1, and the list's get throws.
        return records.get(records.size() - 1);
    }

    /**
     * 从频道发布转店后，另一位商户（孙老板）发布两条转店，在它的详情上看了电话并留言“店还在吗”；回到它的服务首页
     * （经频道），答它的商机 id
     */
    private static Object publishTransferSeenByAnotherMerchant(AppDriver app) throws Exception {
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        app.publishTransfer(null);
        app.waitFor("TransferShopHomeFragment");
        // The listing's id is read right after publishing and returned to the caller for its
        // checks.
        Object listing = only("opportunity", "title", TRANSFER).get("id");
        // The second merchant's value from anotherMerchant is what post sends as the poster.
        String other = anotherMerchant("13766660000", "孙老板");
        for (String shop : new String[]{"孙记小炒", "孙记面馆"}) {
            // Two trial transfers are published for the second merchant, one per shop name, in the
            // same district and industry.
            post(other, "service/add", "{\"pluginId\":\"TransferShop\",\"trial\":true,\"contact\":\"孙老板\",\"content\":"
                    + "{\"type\":1,\"shopName\":\"" + shop + "\",\"districtId\":31010101,\"industryId\":2,\"area\":40}}");
        }
        // ResourceController.addMessage(1, ...) on 查看电话, MerchantDynamicController.leaveMessage on 留言
        post(other, "resourcemessage/add", "{\"type\":1,\"resourceId\":" + listing + ",\"content\":\"\"}");
        // The message is posted on the listing's id with selectedOppId 0 and an empty contact
        // mobile.
        post(other, "dynamicmessage/add", "{\"selectedOppId\":0,\"contactMobile\":\"\",\"opportunityId\":" + listing
                + ",\"content\":\"店还在吗\"}");
        // Back leaves the service home before it is reopened through the channel, so the new
        // contact and message are shown.
        app.back();
        openTransferHomeFromTheChannel(app);
        return listing;
    }

    /** 演示商户登录，在老街面馆的转让上留言「租金能谈吗」 */
    private static AppDriver leaveAMessageOnTheNoodleShop() {
        // Logs in, opens the seeded transfer from the home list, and leaves the message in the
        // dialog 留言 opens.
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("老街面馆 中餐 转让");
        app.runUntilText("留言");
        app.clickText("留言");
        app.typeInDialog("租金能谈吗");
        app.clickText("确定");
        // The wait lets the message's request finish so callers can check its toast and record.
        app.run(1000);
        return app;
    }

    /**
     * 转店的主人王先生（13700000001，用他自己的电话）答 22 条（第01条…第22条）；我的 → 我的留言 → 王先生的对话，
     * 等到第22条；答对话的列表
     */
    private static ListView openTheConversationTheOwnerAnswered22Times(AppDriver app) throws Exception {
        // The listing owner's account is created under the phone he answers from.
        String owner = anotherMerchant("13700000001", "王先生");
        for (int i = 1; i <= 22; i++) {
            // Numbers are zero-padded below 10: i = 3 posts 第03条, i = 12 posts 第12条, in the order
            // they are sent.
            post(owner, "dynamicmessage/add", "{\"contactMobile\":\"13800000000\",\"content\":\"第" + (i < 10 ? "0" : "") + i + "条\"}");
        }
        app.backTo(MerchantMainActivity.class);
        app.clickText("我的");
        app.click("xwm_btn_my_message");
        app.waitFor("MyMessageDynamicListFragment");
        // 我的留言 lists the conversation by the first message, which is awaited before the owner's
        // name is tapped.
        app.runUntilText("租金能谈吗");
        app.clickText("王先生");
        app.waitFor("ServiceDynamicDetailFragment");
        app.runUntilText("第22条");
        // The list is the pull layout's second child; callers use it for counts, positions and
        // rows.
        return (ListView) ((ViewGroup) app.find("ptlml_list")).getChildAt(1);
    }

    /** The content of the conversation's row at that position. */
    private static String content(ListView list, int position) {
        // The row's data is a DynamicContactData; the position must be among the rows loaded.
        return ((DynamicContactData) list.getItemAtPosition(position)).getContent();
    }

    /** Pulls the view down from its top as a finger does, past its 下拉加载更多 header, and lets go. */
    private static void pullDown(AppDriver app, View view) {
        // One uptime value is used as the down time of every event, and each event's time is
        // offset from it.
        long t = SystemClock.uptimeMillis();
        // The press starts at x 100, y 50 inside the view's top.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // 28 moves from y 60 to 600 in steps of 20, each stamped at t plus its y.
        for (int y = 60; y <= 600; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The lift at y 600, stamped t + 620, releases the pull past its header.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 620, MotionEvent.ACTION_UP, 100, 600, 0));
        // The 1500 wait lets the pull's load, or its scroll back, finish before the caller reads
        // the list.
        app.run(1500);
    }

    /** Drags the commission ruler until the given percentage stands under its index. */
    private static void dragCommissionTo(AppDriver app, int percentage) {
        // The ruler sits inside myHorizontalScrollView, which is the view actually scrolled.
        com.xw.common.widget.RulerView ruler = (com.xw.common.widget.RulerView) app.find("rv_commission_percentage");
        // valueToPixel turns the percentage into the scroll x at which the ruler marks that value.
        app.find("myHorizontalScrollView").scrollTo(ruler.valueToPixel(percentage), 0);
        // A short run lets the page show the new percentage before the caller checks or confirms
        // it.
        app.run(300);
    }
}
