/*
 * Checks the brand owner's screens and the recommendation flow end to end. Each test logs in
 * through AppDriver and moves by fragment name, view id or visible text. It then checks both the
 * UI and the rows in StubServer.records. Data from a second merchant is posted under that
 * merchant's own session before the app navigates to it. The helper only looks up a record by one
 * field's value, so its id can tie a UI action to server data. TRANSFER is the title that the
 * server composes for the listing published by publishTransfer(null).
 */
package com.xw.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xw.merchant.view.main.MerchantMainActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.StubServer;

/**
 * The brand owner's side of a published brand (我的招商: a visitor's dynamic and its
 * detail, the news list of the investment home) and the handling of a recommendation from a service home.
 */
public class BrandOwnerRecommendJobsTest extends JobTest {

    /** 发布转店的标题：地址（上海徐汇区衡山路 + 门牌）、行业与类别，由服务器组成 */
    private static final String TRANSFER = "上海徐汇区衡山路人民路 8 号 中餐 转让";

    // ------------------------------ 品牌方 ------------------------------ //

    @Test
    public void aFranchiseesMessageOpensTheirIntentionAndDynamicsOnTheOwnersSide() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        app.publishBrand("小面馆", "30", "50");
        // The brand's id is spliced unquoted into each message's JSON below.
        Object brand = only("brand", "brandName", "小面馆").get("id");
        // another merchant, on a phone of their own: publishes a franchise intention and leaves two messages
        String other = anotherMerchant("13766660000", "孙老板");
        // The intention feeds the detail texts checked later: city 3101 shows as 上海, 200000–400000
        // as 20-40万, and industryIds [2] as 中餐.
        post(other, "league/add", "{\"mobile\":\"13766660000\",\"contact\":\"孙老板\",\"name\":\"孙老板\",\"cityId\":3101,"
                + "\"minInvestment\":200000,\"maxInvestment\":400000,\"requestment\":\"想在徐汇区开两家\",\"industryIds\":[2]}");
        // The two messages are sent in this order; the list waits for the second and the detail
        // waits for the first.
        for (String content : new String[]{"加盟费能分期吗", "总部给不给选址"}) {
            post(other, "brandmessage/add", "{\"brandId\":" + brand + ",\"name\":\"孙老板\",\"mobile\":\"13766660000\","
                    + "\"content\":\"" + content + "\"}");
        }
        app.back();
        app.waitFor("AttractInvestmentMainFragment");
        app.click("iv_brand");
        // waitFor returns the driver, so runUntilText can be chained onto it.
        app.waitFor("BrandManagerFragment").runUntilText("小面馆");
        app.clickText("留言");
        app.waitFor("MerchantsDynamicListFragment").runUntilText("总部给不给选址");
        app.clickText("总部给不给选址");
        app.waitFor("MerchantsDynamicDetailFragment").runUntilText("想在徐汇区开两家").runUntilText("加盟费能分期吗");
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("孙老板", "上海", "20-40万", "中餐", "想在徐汇区开两家", "加盟费能分期吗", "总部给不给选址")));
        Object league = only("league", "mobile", "13766660000").get("id");
        // One branddynamic record per message, two in all, each linked to the intention's id
        // rather than to the brand.
        assertEquals(2, StubServer.records("branddynamic").size());
        for (Map<String, Object> dynamic : StubServer.records("branddynamic")) {
            assertEquals(league, dynamic.get("leagueId"));
        }
        // tv_contact opens a dialog that joins the contact's name and mobile with a space.
        app.click("tv_contact");
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("孙老板 13766660000"));
    }

    @Test
    public void theInvestmentHomesNewsListShowsItsNewsAndOpensOne() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("招商");
        app.waitFor("AttractInvestmentMainFragment");
        app.click("tv_learn_business");
        app.waitFor("BrandManageNewsInfoFragment").runUntilText("开一家面馆要准备什么");
        // each news of type 1, newest first, with its source and date shown once (a row without a picture)
        List<String> texts = app.visibleTexts();
        // The titles' positions in the text list check the order, newest first.
        assertTrue(texts.toString(), texts.indexOf("开一家面馆要准备什么") < texts.indexOf("街边小店的租金怎么谈"));
        // A frequency of exactly 1 checks that each source label is shown once.
        assertEquals(texts.toString(), 1, java.util.Collections.frequency(texts, "开店指南"));
        assertEquals(texts.toString(), 1, java.util.Collections.frequency(texts, "行业资讯"));
        app.clickText("开一家面馆要准备什么");
        app.waitFor("WebFragment");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("开一家面馆要准备什么"));
    }

    @Test
    public void aMessageOfMineIsDeletedFromMyMessages() {
        AppDriver app = new AppDriver().loginMerchant();
        // 首页的品牌“一碗面” → 留言, twice: the first time once without a text
        app.clickText("一碗面");
        app.runUntilText("留言");
        app.clickText("留言");
        app.waitFor("LeaveMessageToOnwerFragment");
        // Sending with no text shows 请填写留言 and stays on LeaveMessageToOnwerFragment, so the next
        // typing lands on the same screen.
        app.click("tv_right_button");
        assertEquals("请填写留言", app.toast());
        app.type("xw_staffmsg_content", "加盟费多少");
        app.click("tv_right_button");
        app.waitFor("NationwideBrandDetailInfoFragment");
        app.clickText("留言");
        app.waitFor("LeaveMessageToOnwerFragment");
        app.type("xw_staffmsg_content", "总部在哪个城市");
        app.click("tv_right_button");
        app.waitFor("NationwideBrandDetailInfoFragment");
        // From the main activity the home tab is chosen again, to reach the investment home
        // through rl_merchants.
        app.backTo(MerchantMainActivity.class);
        app.clickText("首页");
        app.click("rl_merchants");
        app.waitFor("AttractInvestmentMainFragment");
        app.runUntilText("免费咨询");
        app.click("xwbase_TitleBarView_right_btn");
        // The pause lets the title bar button's result show before 我的留言 is clicked.
        app.run(300);
        app.clickText("我的留言");
        app.waitFor("BrandManageListMyMessageFragment").runUntilText("加盟费多少");
        // the newest first: its delete icon
        app.click("iv_delete");
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("确认删除这条留言"));
        app.clickText("确定");
        app.run(1000);
        assertEquals("删除成功", app.toast());
        List<String> texts = app.visibleTexts();
        // After the deletion, only the earlier message remains, both on screen and in the
        // brandmessage records.
        assertTrue(texts.toString(), texts.contains("加盟费多少") && !texts.contains("总部在哪个城市"));
        assertEquals(1, StubServer.records("brandmessage").size());
        assertEquals("加盟费多少", StubServer.records("brandmessage").get(0).get("content"));
    }

    // ------------------------------ 推荐 ------------------------------ //

    @Test
    public void aRecommendationForYouOpensItsResourceWithTheAdvisersNoteAndTakesAMessage() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        // Publishes a transfer listing; the home fragment then shows the platform's
        // recommendations for it.
        app.publishTransfer(null);
        app.waitFor("TransferShopHomeFragment");
        // 为你推荐: the siting demand that the platform recommended to the new listing
        app.runUntilText("求租黄浦区 50 平米餐饮铺");
        app.clickText("求租黄浦区 50 平米餐饮铺");
        app.waitFor("InformationDetailsSitingFragment").runUntilText("转店顾问(400-000-0011)");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("求租黄浦区 50 平米餐饮铺",
                "转店顾问(400-000-0011)", "赵先生")));
        app.click("tv_message");
        // typeInDialog fills the dialog that tv_message opened, and 确定 sends it.
        app.typeInDialog("我的店在衡山路，75 平米");
        app.clickText("确定");
        app.run(500);
        assertEquals("留言成功", app.toast());
        Object listing = only("opportunity", "title", TRANSFER).get("id");
        Map<String, Object> message = only("dynamicmessage", "content", "我的店在衡山路，75 平米");
        // The stored message carries two ids: opportunityId, which must be 243, and selectedOppId,
        // which must be the new listing's id.
        assertEquals(243, message.get("opportunityId"));
        assertEquals(listing, message.get("selectedOppId"));
    }
}
