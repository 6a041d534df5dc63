/*
 * Runs the merchant app's search, collection, recruitment, news, expert, case, loan and
 * sign-and-pay jobs end to end under JUnit and Robolectric, checking both the screen and what
 * StubServer recorded. Each test gets an AppDriver, logs in, taps views by id or by shown text,
 * and runs the main looper for set times or until a text or page appears. Data that a job needs
 * but does not itself exercise is seeded first, either by posting as a second merchant through
 * post with the session from anotherMerchant, or by calling the app's controllers directly. The
 * private helpers at the end walk the fragment tree of the activity in front to gather visible
 * texts, and they take the last StubServer record of a kind as the one just made.
 */
package com.xw.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.xw.base.util.DateUtil;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.PluginType;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.merchant.constant.PayMode;
import com.xw.merchant.controller.OpenServiceController;
import com.xw.merchant.controller.PayController;
import com.xw.merchant.controller.RecruitmentController;
import com.xw.merchant.controller.ResumeController;
import com.xw.merchant.view.loan.LoanRegisterActivity;
import com.xw.merchant.view.main.MerchantMainActivity;
import com.xw.merchant.view.service.searchOpportunity.GlobalSearchHistoryFragment;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

/**
 * Search, collections, recruitment, news and experts, loans, sign and pay, each job run from the
 * start as a user does, then the rules they rest on.
 */
public class SearchRecruitNewsLoanJobsTest extends JobTest {

    // ------------------------------ 搜索 ------------------------------ //

    @Test
    public void globalSearchFindsTheKeywordAndReusesAndClearsItsHistory() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_search");
        app.waitFor("GlobalSearchManagerFragment");
        // Searching 面馆 first fills the history and shows its results in every tab of the search
        // manager.
        search(app, "面馆");
        // 热门、转让、品牌、资讯各页都是含关键字的记录
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("老街面馆 中餐 转让", "一碗面", "开一家面馆要准备什么")));
        // The rental row does not contain 面馆, so its absence shows that results are filtered by
        // the keyword rather than listing everything; the next search brings it back.
        assertFalse(texts.toString(), texts.contains("徐家汇临街铺面出租"));
        search(app, "徐家汇");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("徐家汇临街铺面出租"));

        // 清空输入回到历史页：最近的在前；点一条历史即按它再搜
        app.type("edt_search", "");
        // The half second lets the page react to the emptied input and swap its child fragment
        // from results back to history.
        app.run(500);
        assertEquals("GlobalSearchHistoryFragment", childPage(app));
        texts = app.visibleTexts();
        // 徐家汇 was searched last, so it must sit above 面馆 in the history list shown.
        assertTrue(texts.toString(), texts.indexOf("徐家汇") < texts.indexOf("面馆"));
        app.clickText("面馆");
        app.runUntilText("老街面馆 中餐 转让");
        // Tapping a history entry also writes it back into the search box before searching.
        assertEquals("面馆", ((android.widget.TextView) app.find("edt_search")).getText().toString());
        // The history is kept in the shared component cache under HISTORY_KEY; searching 面馆 again
        // moves it ahead of 徐家汇, so the first two entries read 面馆 then 徐家汇.
        assertEquals(Arrays.asList("面馆", "徐家汇"),
                ((List<?>) ComponentFactory.getInstance().getCache().get(GlobalSearchHistoryFragment.HISTORY_KEY)).subList(0, 2));

        app.type("edt_search", "");
        app.run(500);
        // Clearing is offered on the history page, hence the emptied input and the wait above.
        // Afterwards the cache entry is removed altogether, so get returns null rather than an
        // empty list.
        app.click("ll_search_clear");
        app.run(300);
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("面馆"));
        assertNull(ComponentFactory.getInstance().getCache().get(GlobalSearchHistoryFragment.HISTORY_KEY));
    }

    @Test
    public void hotTransferOpensItsDetailAndItsMatingFacilities() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_search");
        app.waitFor("GlobalSearchManagerFragment");
        search(app, "粥铺");
        app.clickText("衡山路粥铺 快餐 转让");
        app.waitFor("InformationDetailsTransferFragment");
        // Waiting for the listing's number makes sure the detail has loaded before its facility
        // grid is read.
        app.runUntilText("编号:970001");
        // Only some facilities show in the grid; 380V, 燃气管道 and 排污管道 are checked on the full list
        // that the fifth cell opens.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("消防", "上下水", "排烟管道")));
        // 第五格打开全部配套
        app.clickItem("gridView", 4);
        app.waitFor("MatingFacilitiesListFragment");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(
                Arrays.asList("消防", "上下水", "380V", "燃气管道", "排烟管道", "排污管道")));
    }

    @Test
    public void hotAndRentTabsListRentalsWithTheirRentAndOpenTheRentDetail() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_search");
        app.waitFor("GlobalSearchManagerFragment");
        search(app, "徐家汇");
        // 出租是类型 2 的转店：热门页的出租行与出租页都列出它，带其租金；转让、出租页的行带其商圈
        List<String> hotRents = AppDriver.textsIn(app.find("lv_rent_info"));
        assertTrue(hotRents.toString(), hotRents.containsAll(Arrays.asList("徐家汇临街铺面出租", "20000元/月")));
        List<String> rentTab = texts(app, "GlobalSearchRentListFragment");
        assertTrue(rentTab.toString(), rentTab.containsAll(Arrays.asList("徐家汇临街铺面出租", "20000元/月", "徐家汇")));
        List<String> transferTab = texts(app, "GlobalSearchTransferListFragment");
        assertTrue(transferTab.toString(), transferTab.contains("徐家汇"));
        // A row built from a missing or zero publish time would read 1970-01-01; the rental tab
        // must show none.
        assertFalse(rentTab.toString(), rentTab.contains("1970-01-01"));
        // 热门页的出租行打开出租（转店）详情
        ((android.view.ViewGroup) app.find("lv_rent_info")).getChildAt(0).performClick();
        app.run(1000);
        app.waitFor("InformationDetailsTransferFragment");
        app.runUntilText("20000元/月");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().toString().contains("编号:242"));
        app.back();
        app.waitFor("GlobalSearchManagerFragment");
        // 出租页的行（列表的第 0 行是其头）也打开出租详情
        android.widget.ListView rentRows = ((com.xw.common.widget.PullToRefreshLayout) fragment(app, "GlobalSearchRentListFragment")
                .getView().findViewById(R.id.lv_my_transfershop)).getListView();
        rentRows.performItemClick(rentRows.getChildAt(1), 1, 1);
        // Each detail opened here is left with back, so the next step starts again from the search
        // manager page.
        app.run(1000);
        app.waitFor("InformationDetailsTransferFragment");
        app.back();
        app.waitFor("GlobalSearchManagerFragment");

        // 再搜没有出租的关键字：出租一栏不再显示上次的行；资讯行带其发布时间
        search(app, "面馆");
        // After a search with no rentals, the rental section is hidden altogether, so isShown is
        // false rather than the list keeping the rows of the 徐家汇 search.
        assertFalse(app.find("lv_rent_info").isShown());
        List<String> hot = texts(app, "GlobalSearchHotInformationListFragment");
        // The expected date is formatted as yyyy-MM-dd in the default time zone from the news
        // item's fixed millisecond timestamp, rather than written as a literal.
        assertTrue(hot.toString(), hot.containsAll(Arrays.asList("开一家面馆要准备什么",
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(1500000100000L)))));
    }

    @Test
    public void hotTransfersShowTheirFirstTwoRowsAndTheMoreLink() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        // another merchant publishes three noodle shops: four transfers hold 面馆
        String other = anotherMerchant("13766660002", "孙老板");
        for (String shop : new String[]{"孙记面馆", "钱记面馆", "李记面馆"}) {
            post(other, "service/add", "{\"pluginId\":\"TransferShop\",\"trial\":true,\"contact\":\"孙老板\",\"content\":"
                    + "{\"type\":1,\"shopName\":\"" + shop + "\",\"districtId\":31010101,\"industryId\":2,\"area\":40}}");
        }
        app.click("rl_search");
        app.waitFor("GlobalSearchManagerFragment");
        search(app, "面馆");
        // the hot page previews two rows of a section; 更多 opens the rest
        android.view.ViewGroup transfers = (android.view.ViewGroup) app.find("lv_transfer_info");
        // Four transfers match 面馆, yet the hot section must lay out exactly two rows and show the
        // 更多 link; on failure the message lists the rows' texts.
        assertEquals(AppDriver.textsIn(transfers).toString(), 2, transfers.getChildCount());
        assertTrue(app.find("tv_transfer_info_more").isShown());
    }

    @Test
    public void reportedListingIsStored() {
        AppDriver app = new AppDriver().loginMerchant();
        // The listing is opened straight from its home page row, without going through search.
        app.clickText("老街面馆 中餐 转让");
        app.waitFor("InformationDetailsTransferFragment");
        app.clickText("举报");
        app.waitFor("ResourceAccusationFragment");
        app.click("xwm_submit");
        // Submitting with no reason chosen only shows a toast and stays on the report page, which
        // the next taps rely on.
        assertEquals("请选择举报原因", app.toast());
        app.clickText("电话无法接通");
        app.type("xwm_input_detail", "连打三天无人接");
        app.click("xwm_submit");
        app.waitFor("InformationDetailsTransferFragment");
        assertEquals("举报成功，感谢您的每一次努力", app.toast());
        // The report must carry the opened listing's id, 241 in the stub data, with the chosen
        // reason and the typed detail as separate fields.
        Map<String, Object> report = StubServer.records("accusation").get(0);
        assertEquals(241, report.get("resourceId"));
        assertEquals("电话无法接通", report.get("reason"));
        assertEquals("连打三天无人接", report.get("detail"));
    }

    @Test
    public void opportunitySearchFindsTransfersAndKeepsItsHistory() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("ll_transfer_info");
        app.waitFor("SearchTransferListFragment");
        // the title bar's search button
        ((com.xw.common.widget.TitleBar) app.find("xw_titlebar")).getLeftButton().performClick();
        app.waitFor("OpportunitySearchCommonManagerFragment");
        app.type("edt_search", "徐家汇");
        app.click("tv_search_stub");
        app.runUntilText("徐家汇临街铺面出租");
        // A transfer that lacks the keyword must be absent from the opportunity search's results.
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("老街面馆 中餐 转让"));
        // 行上是其商圈、租金与发布时间
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("20000元/月"));
        List<String> rows = texts(app, "SearchTransferListFragment");
        assertTrue(rows.toString(), rows.contains("徐家汇"));
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("1970-01-01"));
        // Emptying the box brings back the history page, where the searched keyword is listed;
        // tapping it searches again and puts it back in the box.
        app.type("edt_search", "");
        app.run(500);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("徐家汇"));
        app.clickText("徐家汇");
        app.runUntilText("徐家汇临街铺面出租");
        assertEquals("徐家汇", ((android.widget.TextView) app.find("edt_search")).getText().toString());
    }

    // ------------------------------ 收藏 ------------------------------ //

    @Test
    public void collectedTransferSitingAndBrandShowUnderTheirTabsAndUncollect() {
        AppDriver app = new AppDriver().loginMerchant();
        // collect opens each home row's detail, taps the star and returns home; the three kinds of
        // listing open three different detail pages.
        collect(app, "老街面馆 中餐 转让", "InformationDetailsTransferFragment");
        collect(app, "求租黄浦区 50 平米餐饮铺", "InformationDetailsSitingFragment");
        collect(app, "一碗面", "NationwideBrandDetailInfoFragment");
        // One collect record is stored per collected item, so three.
        assertEquals(3, StubServer.records("collect").size());
        app.clickText("我的");
        app.clickText("我的收藏");
        app.waitFor("CollectionFragment");
        app.runUntilText("一碗面");
        // titles keeps only the texts that look like listing titles, so each tab must list exactly
        // its own collected item.
        assertEquals(Arrays.asList("老街面馆 中餐 转让"), titles(app, "TransferCollectionListFragment"));
        assertEquals(Arrays.asList("求租黄浦区 50 平米餐饮铺"), titles(app, "SitingCollectionListFragment"));
        assertTrue(texts(app, "MerchantsCollectionListFragment").containsAll(Arrays.asList("一碗面", "10万起")));
        // The siting row shows its rent range, and the brand row shows its investment figure 10万起.
        assertTrue(texts(app, "SitingCollectionListFragment").contains("10000-20000元/月"));

        // 在详情中再点一次收藏即取消，收藏页不再有它
        app.back();
        app.run(800);
        app.clickText("首页");
        app.clickText("老街面馆 中餐 转让");
        app.waitFor("InformationDetailsTransferFragment");
        app.run(500);
        // Tapping the star on an item that is already collected removes it: the collect records
        // drop from three to two.
        app.click("iv_collect");
        app.run(1000);
        assertEquals(2, StubServer.records("collect").size());
        app.back();
        app.run(800);
        app.clickText("我的");
        app.clickText("我的收藏");
        app.waitFor("CollectionFragment");
        app.runUntilText("一碗面");
        assertTrue(titles(app, "TransferCollectionListFragment").isEmpty());
    }

    @Test
    public void collectedRentalShowsUnderRentAndOpensTheRentDetail() {
        AppDriver app = new AppDriver().loginMerchant();
        // A rental is collected from the same transfer detail page as a transfer, yet the
        // collection page must list it under the rent tab.
        collect(app, "徐家汇临街铺面出租", "InformationDetailsTransferFragment");
        app.clickText("我的");
        app.clickText("我的收藏");
        app.waitFor("CollectionFragment");
        app.runUntilText("徐家汇临街铺面出租");
        assertEquals(Arrays.asList("徐家汇临街铺面出租"), titles(app, "RentCollectionListFragment"));
        // 出租栏的行（列表的第 0 行是其头）打开出租（转店）详情
        android.widget.ListView rows = ((com.xw.common.widget.PullToRefreshLayout) fragment(app, "RentCollectionListFragment")
                .getView().findViewById(R.id.ptrl_list)).getListView();
        // Position 1 is the rental's row; the detail it opens must be the rental's, numbered 242,
        // with its monthly rent.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        app.run(1000);
        app.waitFor("InformationDetailsTransferFragment");
        app.runUntilText("20000元/月");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().toString().contains("编号:242"));
    }

    // ------------------------------ 招聘 ------------------------------ //

    @Test
    public void publishedPositionShowsTheChosenWageAndExperienceOnTheRecruitmentPages() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_recruitment");
        app.waitFor("RecruitmentMainFragment");
        app.click("rrl_recruitment_release");
        app.waitFor("RecruitmentPublishFragment");
        // With the whole form empty, the shop is the first thing the form asks for.
        app.clickText("发布");
        assertEquals("请选择适用店铺", app.toast());
        app.clickText("招聘店铺");
        app.waitFor("ShopSelectForRecruimentFragment");
        app.clickText("演示餐厅");
        app.waitFor("RecruitmentPublishFragment");
        app.clickText("职位类别");
        // 职位类别 is confirmed with its default choice, which later pages show as 服务员.
        app.clickText("确定");
        app.clickText("薪资");
        app.clickText("2000元以上");
        app.clickText("经验要求");
        app.clickText("1-3年");
        // llet writes straight into the LeftLabelEditText's inner EditText, without focus or key
        // events.
        llet(app, "xwm_number", "3");
        app.clickText("职位描述");
        app.waitFor("EditDescFragment");
        app.type("xwm_et_desc", "负责后厨切配");
        app.clickText("确定");
        app.waitFor("RecruitmentPublishFragment");
        app.clickText("发布");
        app.waitFor("RecruitmentMainFragment");
        assertEquals("发布成功", app.toast());
        Map<String, Object> position = StubServer.records("recruitment").get(0);
        // The choices are stored as numbers: 2000元以上 as wages 2000 and 1-3年 as workExperience 2.
        assertEquals(2000, position.get("wages"));
        assertEquals(2, position.get("workExperience"));
        assertEquals("负责后厨切配", position.get("description"));
        assertEquals("演示餐厅", position.get("shopName"));

        // 招聘首页、职位管理、职位详情都显示所选的薪资；职位管理与职位详情显示所选的经验
        app.back();
        // Back from the recruitment page returns to MerchantMainActivity; runUntil waits up to
        // 3000 ms for it, and the page is then reopened so it loads the new position.
        app.runUntil(MerchantMainActivity.class, 3000);
        app.click("rl_recruitment");
        app.waitFor("RecruitmentMainFragment");
        // The recruitment home lists the new position with its wage shown as 2000元以上, next to its
        // shop.
        app.runUntilText("2000元以上");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("服务员", "演示餐厅")));
        app.click("rrl_recruitment_manager");
        app.waitFor("RecruitmentManagementFragment");
        app.click("rl_modifyRecPostion");
        app.waitFor("PositionManagementListFragment");
        app.runUntilText("服务员 3名");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("2000元以上", "1-3年工作经验")));
        // the row's 分享 → 短信 and the position page's name the experience and the shop with its address
        app.clickInRow("服务员 3名", "tv_share");
        // sms taps the open share menu's 短信 row and answers the sms_body handed to the SMS app.
        String rowSms = sms(app);
        // The shared text starts with the position, its count and its experience, and it names the
        // shop with its address before the link.
        assertTrue(rowSms, rowSms.startsWith("招聘服务员3名,1-3年经验/"));
        assertTrue(rowSms, rowSms.contains(",演示餐厅(人民路 1 号)详情"));
        app.clickText("服务员 3名");
        app.waitFor("RecruitmentPositionInfoFragment");
        app.runUntilText("负责后厨切配");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("服务员 3名", "2000元以上", "1-3年经验")));
        String sms = smsShare(app);
        assertTrue(sms, sms.startsWith("招聘服务员3名,1-3年经验/"));
        assertTrue(sms, sms.contains(",演示餐厅(人民路 1 号)详情"));
    }

    @Test
    public void writtenCvIsSentToAPositionOnceAndShowsInMyCvs() {
        AppDriver app = new AppDriver().loginMerchant();
        // the position is published as the publish page does (its own test above)
        int recruitmentId = publishPosition(app, 2, 3000, "炒菜");
        openANewCvFromTheCooksPosition(app);
        app.click("tv_commit");
        // Committing without a mobile is refused with a toast and leaves the form open.
        assertEquals("请填写手机号", app.toast());
        llet(app, "mLLETMobile", "13611112222");
        llet(app, "mLLETName", "李小厨");
        // 工作经历: 服务员 and 厨师
        app.click("tv_work_history");
        app.run(500);
        app.clickText("服务员");
        app.clickText("全部服务员");
        app.clickText("厨师");
        app.clickText("全部厨师");
        app.clickText("确定");
        app.click("tv_commit");
        app.waitFor("MyResumeListFragment");
        app.runUntilText("李小厨");
        Map<String, Object> resume = StubServer.records("resume").get(0);
        assertEquals("13611112222", resume.get("mobile"));
        assertEquals(Arrays.asList(1, 2), resume.get("workHistory"));

        // After saving, the list page still holds the position it was opened from, so 投递简历 sends
        // the CV there; a second tap is refused and adds no record.
        app.clickText("投递简历");
        assertEquals("投递成功", app.toast());
        app.clickText("投递简历");
        assertEquals("已经投递过该职位", app.toast());
        List<Map<String, Object>> deliveries = StubServer.records("delivery");
        assertEquals(1, deliveries.size());
        // The single delivery ties the new CV's id to the published position's id.
        assertEquals(resume.get("id"), deliveries.get(0).get("resumeId"));
        assertEquals(recruitmentId, deliveries.get(0).get("recruitmentId"));

        // 简历详情
        app.clickText("李小厨");
        app.waitFor("MyResumeDetailFragment");
        app.runUntilText("13611112222");
        assertTrue(app.visibleTexts().contains("李小厨"));
        // a CV without work years reads 无经验, not 无经验经验
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("无经验"));
        // the position that the CV was sent to, with its shop and the delivery's status
        List<String> sent = AppDriver.textsIn(app.find("lv_other_resume"));
        // The position was published without workExperience, so its row reads 经验不限; a new delivery
        // reads 待处理.
        assertTrue(sent.toString(), sent.containsAll(Arrays.asList("厨师", "演示餐厅", "经验不限", "待处理")));
        // its work history row
        assertEquals(Arrays.asList("服务员、厨师"), AppDriver.textsIn(app.find("ll_work_experience")));

        // received by the position's merchant: the work history by name
        app.backTo(MerchantMainActivity.class);
        app.openResumeManage();
        app.runUntilText("李小厨");
        app.clickText("李小厨");
        app.waitFor("ResumeDetailFragment");
        app.runUntilText("13611112222");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("服务员、厨师"));
    }

    @Test
    public void aCvWhoseCityIsChangedAfterItsDistrictIsSentWithoutTheOldCitysDistrict() {
        AppDriver app = new AppDriver().loginMerchant();
        publishPosition(app, 2, 3000, "炒菜");
        openANewCvFromTheCooksPosition(app);
        llet(app, "mLLETMobile", "13611112222");
        llet(app, "mLLETName", "李小厨");
        // 期望地区: 上海's 黄浦区, then the city turns to 北京
        app.click("tv_district");
        app.run(500);
        // The district is picked within the current city, 上海; choosing 北京 afterwards must drop it.
        app.clickText("黄浦区");
        app.clickText("确定");
        app.click("mLLTVCity");
        app.waitFor("CitySelectFragment");
        // Typing bj into the city search narrows the list so that 北京 can be tapped by its text.
        app.type("et_search", "bj");
        app.run(300);
        app.clickText("北京");
        app.waitFor("PublishAndUpdateResumeFragment");
        app.click("tv_commit");
        app.waitFor("MyResumeListFragment");
        Map<String, Object> resume = StubServer.records("resume").get(0);
        // The CV goes out with the new city, 1101, and an empty districts list instead of the old
        // city's district.
        assertEquals(1101, resume.get("cityId"));
        assertEquals(Arrays.asList(), resume.get("districts"));
    }

    @Test
    public void receivedCvIsHandledOnceTheRecruitmentServiceIsPaid() {
        AppDriver app = new AppDriver().loginMerchant();
        // a position and a CV sent to it, made as their pages do (their own tests above)
        int recruitmentId = publishPosition(app, 1, 2000, "传菜");
        int resumeId = writeCv(app, "周小二", "13622223333");
        // The delivery is made through the controller, as the CV list's 投递简历 does, and the run
        // lets the stub record it.
        RecruitmentController.getInstance().deliverResume(resumeId, recruitmentId);
        app.run(500);

        app.openResumeManage();
        app.runUntilText("周小二");
        app.clickText("周小二");
        app.waitFor("ResumeDetailFragment");
        app.runUntilText("13622223333");
        // the CV was written without work history: its place is empty
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("null"));

        // 未开通招聘服务：去签约、付款；付款未到账时结果页如实显示
        app.clickText("不合适");
        // Handling a CV needs the shop's recruitment service, so 不合适 first shows a dialog that
        // names the shop.
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("演示餐厅未开通招聘服务，请先开通招聘服务"));
        app.clickText("开通服务");
        app.waitFor("SignQuoteFragment");
        // 3个月 gives a contract cycle of 90 and a price of ￥128 on the pay page.
        app.clickText("3个月");
        app.click("tv_submit");
        app.waitFor("PaySelectOpenServiceFragment");
        app.runUntilText("确认支付￥128");
        app.click("tv_commit");
        app.waitFor("PayResultFragment");
        // The stub keeps a new payment unpaid, so the result page reports the order as not yet
        // paid and the pay record has paid set to false.
        app.runUntilText("订单尚未支付");
        Map<String, Object> contract = StubServer.records("contract").get(0);
        // The contract's target is the position's id, not the shop.
        assertEquals(recruitmentId, contract.get("targetId"));
        assertEquals(90, contract.get("cycle"));
        Map<String, Object> pay = StubServer.records("pay").get(0);
        assertEquals(false, pay.get("paid"));

        // 付款到账（只有测试能置为已付）后处理：不合适
        StubServer.setPaid(((Number) pay.get("id")).intValue());
        app.clickText("完成");
        // Backs out at most six times until the resume management page is in front; if it is never
        // reached, the later tap on the CV's name fails there instead of the test looping.
        for (int i = 0; i < 6 && !"RecruitmentResumeManageFragment".equals(app.page()); i++) {
            app.back();
            app.run(800);
        }
        app.clickText("周小二");
        app.waitFor("ResumeDetailFragment");
        app.runUntilText("13622223333");
        app.clickText("不合适");
        app.waitFor("HandleRecruitmentFragment");
        app.clickText("经验不符");
        app.click("xwm_submit");
        app.waitFor("ResumeDetailFragment");
        Map<String, Object> delivery = StubServer.records("delivery").get(0);
        // 不合适 sets the delivery's stage to 3 and stores the chosen reason as handleRemark.
        assertEquals(3, delivery.get("stage"));
        assertEquals("经验不符", delivery.get("handleRemark"));
    }

    @Test
    public void aCvsPhoneInvitationAndItsRearrangedInterviewMoveItToInvited() {
        AppDriver app = new AppDriver().loginMerchant();
        // a position and a CV sent to it, and the position's recruitment service signed and paid (its pages are
        // run in the test above; only the test marks a payment paid)
        int recruitmentId = publishPosition(app, 1, 2000, "传菜");
        RecruitmentController.getInstance().deliverResume(writeCv(app, "周小二", "13622223333"), recruitmentId);
        // The service is signed for the position and then paid for the contract it recorded, found
        // by the contract's id; the 90 matches the cycle that the 3个月 choice stored in the test
        // above.
        OpenServiceController.getInstance().submitSign(recruitmentId, PluginType.Recruitment, 0, 90, 0);
        app.run(500);
        PayController.getInstance().requestPay(null, ((Number) StubServer.records("contract").get(0).get("id")).intValue(),
                PayMode.Alipay, 90, "招聘", null);
        app.run(500);
        StubServer.setPaid(((Number) StubServer.records("pay").get(0).get("id")).intValue());

        app.openResumeManage();
        app.runUntilText("周小二");
        app.clickText("周小二");
        app.waitFor("ResumeDetailFragment");
        app.runUntilText("13622223333");
        // Taken before the tap, so the recorded handleTime must be at or after it.
        long start = System.currentTimeMillis();
        app.click("rtv_phone_invitation");
        // 拨打 records the invitation and opens the phone's dialler, an outside app: its start is taken here
        ((AlertDialog2) app.dialog()).getNegativeButton().performClick();
        // The dial intent is read from the application's started activities and must carry the
        // CV's mobile as a tel: URI.
        assertEquals("tel:13622223333", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        shadowOf(app.current()).getNextStartedActivityForResult();
        app.runUntilText("已邀约");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("已邀约"));
        // Inviting by phone sets stage 1, shown as 已邀约, and stores the notification 已拨打电话.
        assertEquals(1, StubServer.records("delivery").get(0).get("stage"));
        assertEquals("已拨打电话", StubServer.records("delivery").get(0).get("notification"));
        handledSince(app, start);

        // 不合适, then 重新安排面试: invited again
        app.clickText("不合适");
        app.waitFor("HandleRecruitmentFragment");
        app.clickText("经验不符");
        app.click("xwm_submit");
        app.waitFor("ResumeDetailFragment");
        app.runUntilText("重新安排面试");
        long again = System.currentTimeMillis();
        // Rearranging an interview after 不合适 moves the delivery back to stage 1 with the
        // notification 复试 and stamps a new handleTime.
        app.click("tv_re_interview");
        app.runUntilText("已邀约");
        assertEquals("成功，面试时间请自行通知", app.toast());
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("已邀约"));
        assertEquals(1, StubServer.records("delivery").get(0).get("stage"));
        assertEquals("复试", StubServer.records("delivery").get(0).get("notification"));
        handledSince(app, again);
    }

    /** The CV was handled since the time: the delivery's handleTime, which its page shows by 已邀约. */
    private static void handledSince(AppDriver app, long since) {
        Object time = StubServer.records("delivery").get(0).get("handleTime");
        // The time must be a number, which rules out a missing value, and it must be no earlier
        // than the moment taken before the tap.
        assertTrue(String.valueOf(time), time instanceof Number && ((Number) time).longValue() >= since);
        // Formatted as MM-dd HH:mm with the app's DateUtil, this is the string that the page must
        // show.
        String shown = DateUtil.format(((Number) time).longValue(), "MM-dd HH:mm");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains(shown));
    }

    @Test
    public void positionRowsShowTheCountAndExperienceAndResumeManagementOnlyMyPositionsCvs() throws Exception {
        // Nobody is logged in yet, so the other merchant's position is made first and the home
        // page loads with it on login.
        AppDriver app = new AppDriver();
        // 另一商户在其手机上发布的职位：厨师 3 名，1-3 年经验（WorkExperience 2）
        String other = anotherMerchant("13600000021", "钱老板");
        // post answers the stub's JSON reply, which holds the new record's id under content.
        int otherPosition = post(other, "recruitment/add", "{\"positionId\":2,\"recrNum\":3,\"workExperience\":2,\"wages\":3000}")
                .getJSONObject("content").getInt("id");
        app.loginMerchant();
        // workExperience 2 reads 1-3年 on the home row and 1-3年经验 on the recruitment list.
        app.runUntilText("1-3年");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("厨师3名", "1-3年")));
        app.click("ll_recruitment_info");
        app.waitFor("RecruitmentInfoListFragment");
        app.runUntilText("1-3年经验");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("厨师3名", "1-3年经验")));
        app.back();
        app.runUntil(MerchantMainActivity.class, 3000);

        // 本账号的职位收到对方的简历；本账号的简历投给了对方的职位（投递如 RecruitmentInfoFragment 所做，其测试在上）
        int mine = publishPosition(app, 1, 2000, "传菜");
        int otherCv = post(other, "resume/add", "{\"realName\":\"钱大厨\",\"mobile\":\"13600000021\",\"cityId\":3101}")
                .getJSONObject("content").getInt("id");
        post(other, "delivery/add", "{\"resumeId\":" + otherCv + ",\"recruitmentId\":" + mine + ",\"stage\":0}");
        post(other, "delivery/add", "{\"resumeId\":" + otherCv + ",\"recruitmentId\":" + otherPosition + ",\"stage\":0}");
        RecruitmentController.getInstance().deliverResume(writeCv(app, "孙小二", "13633334444"), otherPosition);
        app.run(500);
        app.openResumeManage();
        app.runUntilText("钱大厨");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("钱大厨"));
        // Resume management shows the CV sent to the logged-in merchant's position, but not this
        // account's own CV that was sent to the other merchant.
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("孙小二"));

        // the CV's detail lists its other delivery: to 钱老板's own 厨师 position, by him, still 待处理
        app.clickText("钱大厨");
        app.waitFor("ResumeDetailFragment");
        app.runUntilText("13600000021");
        List<String> others = AppDriver.textsIn(app.find("lv_other_resume"));
        assertTrue(others.toString(), others.containsAll(Arrays.asList("钱大厨", "厨师", "钱老板", "待处理")));
    }

    @Test
    public void anotherMerchantsPositionPageAndItsSmsShareNameTheExperience() throws Exception {
        AppDriver app = new AppDriver();
        // 另一商户在其手机上为其店铺发布的职位：厨师 3 名，1-3 年经验（WorkExperience 2），包吃、包住
        String other = anotherMerchant("13600000022", "孙老板");
        // The shop gets an address so that the position page and the share text can name it.
        int shop = post(other, "shop/add", "{\"name\":\"孙记面馆\",\"shopName\":\"孙记面馆\",\"cityId\":3101,"
                + "\"districtId\":310101,\"address\":\"南京路 9 号\"}").getJSONObject("content").getInt("id");
        int position = post(other, "recruitment/add", "{\"shopId\":" + shop + ",\"positionId\":2,\"recrNum\":3,"
                + "\"workExperience\":2,\"wages\":3000,\"welfareIds\":[2,3]}").getJSONObject("content").getInt("id");
        // the shop's other positions: 服务员 2 名, open, and 收银员, ended
        post(other, "recruitment/add", "{\"shopId\":" + shop + ",\"positionId\":1,\"recrNum\":2,\"wages\":2000}");
        // status 2 is the ended state, the same value that the close action stores in the test
        // below.
        post(other, "recruitment/add", "{\"shopId\":" + shop + ",\"positionId\":3,\"recrNum\":1,\"status\":2}");
        app.loginMerchant();
        app.runUntilText("厨师3名");
        // the home's 招聘 rows: the open positions only
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("服务员2名"));
        // The home's recruitment rows leave out the ended position.
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("收银员1名"));
        app.clickText("厨师3名");
        app.waitFor("RecruitmentInfoFragment");
        app.runUntilText("1-3年经验");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("1-3年经验", "孙记面馆", "南京路 9 号")));
        List<String> others = AppDriver.textsIn(app.find("listview"));
        // The page's list of the shop's other positions shows the open 服务员 row with its wage and
        // 经验不限, and it leaves out both the ended position and the one being viewed.
        assertTrue(others.toString(), others.containsAll(Arrays.asList("服务员2名", "2000元以上", "经验不限")));
        assertFalse(others.toString(), others.contains("收银员1名") || others.contains("厨师3名"));
        // The full share text holds the position and its count, the experience, the defaults 男女不限
        // and 年龄不限, welfare ids 2 and 3 as 包吃/包住, and the shop with its address, followed by the
        // position's share URL from AppConfig.
        assertEquals("招聘厨师3名,1-3年经验/男女不限/年龄不限,包吃/包住,孙记面馆(南京路 9 号)详情"
                + AppConfig.getPositionShareUrl(position), smsShare(app));
    }

    @Test
    public void endedPositionReadsEndedOnItsRowAndPageUntilRecruitedAgain() {
        AppDriver app = new AppDriver().loginMerchant();
        int mine = publishPosition(app, 1, 2000, "传菜");
        openPositionManagement(app);
        app.runUntilText("服务员 2名");
        app.clickInRow("服务员 2名", "tv_close_recruit");
        // 确定 confirms the close dialog, and the position's status becomes 2.
        app.clickText("确定");
        assertEquals("操作成功", app.toast());
        assertEquals(2, StubServer.records("recruitment").get(0).get("status"));
        app.runUntilText("重新招聘");
        List<String> row = app.visibleTexts();
        assertTrue(row.toString(), row.containsAll(Arrays.asList("服务员 2名", "已结束", "重新招聘")));
        // An ended row must show neither the recruiting state nor the close action.
        assertFalse(row.toString(), row.contains("招聘中") || row.contains("结束招聘"));

        // its page: ended, 重新招聘 offered; 重新招聘 there turns the page and, back, the row to recruiting
        app.clickText("服务员 2名");
        app.waitFor("RecruitmentPositionInfoFragment");
        app.runUntilText("传菜");
        List<String> page = app.visibleTexts();
        assertTrue(page.toString(), page.containsAll(Arrays.asList("已结束", "重新招聘")));
        assertFalse(page.toString(), page.contains("招聘中") || page.contains("关闭"));
        app.clickText("重新招聘");
        assertEquals("招聘信息已重新发布", app.toast());
        // Reopening sets the status back to 1 on the same record.
        assertEquals(1, StubServer.records("recruitment").get(0).get("status"));
        app.runUntilText("招聘中");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("招聘中", "关闭")));
        app.back();
        // Back on the management list, the row reloads and shows recruiting again.
        app.waitFor("PositionManagementListFragment");
        app.runUntilText("结束招聘");
        row = app.visibleTexts();
        assertTrue(row.toString(), row.containsAll(Arrays.asList("服务员 2名", "招聘中", "结束招聘")));
        assertFalse(row.toString(), row.contains("已结束") || row.contains("重新招聘"));
        // Reopening updates the published record rather than adding a new one, so its id is
        // unchanged.
        assertEquals(mine, StubServer.records("recruitment").get(0).get("id"));
    }

    @Test
    public void anEditedPositionStaysAtItsShop() {
        AppDriver app = new AppDriver().loginMerchant();
        // Two positions are published at the demo shop, the cook first, so the waiter is the
        // second recruitment record.
        publishPosition(app, 2, 3000, "切配");
        int waiter = publishPosition(app, 1, 2000, "传菜");
        openPositionManagement(app);
        app.runUntilText("服务员 2名");
        // 修改 with a new description, then 编辑 on its own page with nothing changed: both keep 演示餐厅
        app.clickInRow("服务员 2名", "tv_modify");
        app.waitFor("RecruitmentPublishFragment");
        app.clickText("职位描述");
        app.waitFor("EditDescFragment");
        app.type("xwm_et_desc", "传菜、收台");
        app.clickText("确定");
        app.waitFor("RecruitmentPublishFragment");
        // In edit mode the publish page's button reads 保存 instead of 发布.
        app.clickText("保存");
        app.waitFor("PositionManagementListFragment");
        assertEquals("修改成功", app.toast());
        app.runUntilText("服务员 2名");
        app.clickText("服务员 2名");
        app.waitFor("RecruitmentPositionInfoFragment");
        app.runUntilText("传菜、收台");
        app.click("ll_edit");
        app.waitFor("RecruitmentPublishFragment");
        app.clickText("保存");
        app.waitFor("RecruitmentPositionInfoFragment");
        assertEquals("修改成功", app.toast());
        // Index 1 is the waiter, which was published second; shopId 1 is the demo shop that
        // publishPosition uses, and it is kept through both saves.
        Map<String, Object> record = StubServer.records("recruitment").get(1);
        assertEquals(waiter, record.get("id"));
        assertEquals(1, record.get("shopId"));
        assertEquals("传菜、收台", record.get("description"));
        // 职位管理's 店铺 → 演示餐厅 lists it; its public page (home → its row) names the shop, lists 厨师 and shares
        app.back();
        app.waitFor("PositionManagementListFragment");
        // Filtering by 店铺 and then 演示餐厅 must still list the edited position.
        app.clickText("店铺");
        app.clickText("演示餐厅");
        app.runUntilText("服务员 2名");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("服务员 2名"));
        app.backTo(MerchantMainActivity.class);
        app.runUntilText("服务员2名");
        app.clickText("服务员2名");
        app.waitFor("RecruitmentInfoFragment");
        app.runUntilText("人民路 1 号");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("传菜、收台", "演示餐厅", "人民路 1 号")));
        // The public page lists the shop's other positions, here the cook, with the count of 2
        // that publishPosition sets.
        assertTrue(AppDriver.textsIn(app.find("listview")).contains("厨师2名"));
        String sms = smsShare(app);
        assertTrue(sms, sms.contains(",演示餐厅(人民路 1 号)详情"));
        // 厨师's public page lists it among the shop's other positions
        app.backTo(MerchantMainActivity.class);
        app.clickText("厨师2名");
        app.waitFor("RecruitmentInfoFragment");
        app.runUntilText("切配");
        assertTrue(AppDriver.textsIn(app.find("listview")).contains("服务员2名"));
    }

    /** 首页 → 招聘 → 厨师 → 投递简历 → 立即创建 (a new CV's page) */
    private static void openANewCvFromTheCooksPosition(AppDriver app) {
        // Each waitFor comes before the next tap, so every tap lands on the page it is meant for.
        app.click("rl_recruitment");
        app.waitFor("RecruitmentMainFragment");
        app.runUntilText("厨师");
        app.clickText("厨师");
        app.waitFor("RecruitmentInfoFragment");
        app.click("tv_delivery");
        app.waitFor("MyResumeListFragment");
        app.click("tv_create");
        app.waitFor("PublishAndUpdateResumeFragment");
    }

    /** 首页 → 招聘 → 招聘管理 → 职位管理 */
    private static void openPositionManagement(AppDriver app) {
        app.click("rl_recruitment");
        app.waitFor("RecruitmentMainFragment");
        app.click("rrl_recruitment_manager");
        app.waitFor("RecruitmentManagementFragment");
        app.click("rl_modifyRecPostion");
        app.waitFor("PositionManagementListFragment");
    }

    /**
     * 分享, then the share menu's 短信 row tapped as clickText does but without running on: the phone's SMS app that it
     * opens is an outside app, whose start is taken here; answers the text handed to it.
     */
    private static String smsShare(AppDriver app) {
        // clickTitleBarRight opens the share menu from the title bar's right button.
        app.clickTitleBarRight();
        return sms(app);
    }

    /** The shown share menu's 短信 row tapped (see smsShare); answers the text handed to the SMS app. */
    private static String sms(AppDriver app) {
        // The share menu is a platform AlertDialog whose ListView holds one row per channel.
        ListView menu = ((android.app.AlertDialog) app.dialog()).getListView();
        View row = AppDriver.withText(menu, "短信");
        // performItemClick, given the row's own position, fires the menu's item listener without
        // running the looper, so the started SMS activity is still the next one recorded.
        menu.performItemClick(row, menu.getPositionForView(row), 0);
        // The SMS app receives the text in the sms_body extra.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("sms_body");
    }

    // ------------------------------ 资讯、专家、案例 ------------------------------ //

    @Test
    public void businessNewsAndCustomerVideosList() {
        AppDriver app = new AppDriver().loginMerchant();
        // The news list sits under the 经营 tab; the videos are reached from the home tab after
        // coming back.
        app.clickText("经营");
        app.click("ll_business_info");
        app.waitFor("BusinessNewsListFragment");
        app.runUntilText("街边小店的租金怎么谈");
        assertTrue(app.visibleTexts().contains("开一家面馆要准备什么"));
        app.back();
        app.runUntil(MerchantMainActivity.class, 3000);
        app.clickText("首页");
        app.click("ll_video_info");
        app.waitFor("NewsCustomerVideoListFragment");
        app.runUntilText("面馆老板讲转店");
        assertTrue(app.visibleTexts().contains("咖啡馆老板讲选址"));
    }

    @Test
    public void staffNewsCenterShowsItsChannels() {
        // A staff login shows another home page, whose 更多 news opens the news centre with its
        // channel tabs.
        AppDriver app = new AppDriver().loginStaff();
        app.click("ll_moreNews");
        app.waitFor("NewsCenterFragment");
        app.runUntilText("面馆老板讲转店");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("顾客视频", "转店技巧")));
    }

    @Test
    public void expertDetailShowsItsCasesAndListings() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("ll_expert_info");
        app.waitFor("ExpertListFragment");
        app.runUntilText("周顾问");
        app.clickText("周顾问");
        app.waitFor("ExpertDetailsFragment");
        // 推荐铺源：只有该专家经手的（其行在标题后加上类别）
        app.runUntilText("衡山路粥铺 快餐 转让转让");
        List<String> texts = app.visibleTexts();
        // The case row starts with its city and district separated by two spaces.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("转店专家", "上海  黄浦区面馆七天转出")));
        assertFalse(texts.toString(), texts.contains("老街面馆 中餐 转让转让"));
        app.clickText("衡山路粥铺 快餐 转让转让");
        app.waitFor("InformationDetailsTransferFragment");
        app.runUntilText("编号:970001");
    }

    @Test
    public void channelCasesOpenTheirDetail() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_transfer");
        app.waitFor("TransferShopChannelFragment");
        app.click("ll_example_more");
        app.waitFor("ExampleListFragment");
        app.runUntilText("黄浦区面馆七天转出");
        // The transfer channel's case list leaves out the siting case.
        assertFalse(app.visibleTexts().contains("徐汇区咖啡馆找到临街铺面"));
        app.clickText("黄浦区面馆七天转出");
        app.waitFor("ExampleTransferAndSitingDetailFragment");
        app.runUntilText("黄浦区面馆七天转出");
        // the example's own values (its service days, its deal date: the day the stand-in read it, and rating), not 加载失败
        List<String> texts = app.visibleTexts();
        // The expected deal date is today's, formatted as yyyy-MM-dd in the default time zone.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("成交详情", "7天",
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), "满意")));
    }

    @Test
    public void aVisitorOpensACaseWhoseServiceProcessAsksForTheLogin() throws Exception {
        // visitor starts the app without a login.
        AppDriver app = new AppDriver().visitor();
        // another merchant's transfer service, and the case that the platform writes of it (sent with their session)
        String other = anotherMerchant("13766660001", "钱老板");
        // serviceId is kept as it was returned and is inserted into the case JSON as it is.
        Object serviceId = post(other, "service/add", "{\"pluginId\":\"TransferShop\",\"trial\":true,\"contact\":\"钱老板\",\"content\":"
                + "{\"type\":1,\"shopName\":\"钱记面馆\",\"districtId\":31010101,\"industryId\":2,\"area\":40}}")
                .getJSONObject("content").get("id");
        post(other, "example/add", "{\"pluginId\":\"TransferShop\",\"title\":\"钱记面馆五天转出\",\"exampleTitle\":\"钱记面馆五天转出\","
                + "\"serviceTime\":5,\"cycle\":5,\"opinion\":1,\"serviceId\":" + serviceId + "}");
        app.click("rl_transfer");
        // waitFor returns the driver, so the wait for the case row chains onto it.
        app.waitFor("TransferShopChannelFragment").runUntilText("5天  钱记面馆五天转出");
        // a visitor has none of the listings as their own (no 修改 under 转店管理)
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("修改"));
        app.clickText("5天  钱记面馆五天转出");
        app.waitFor("ExampleTransferAndSitingDetailFragment").runUntilText("查看服务过程");
        app.click("xwc_tv_goto_service_remark");
        // Opening the service process without a login sends the visitor to LoginActivity, where
        // only the password is typed before logging in.
        app.runUntil(com.xw.merchant.view.user.LoginActivity.class, 3000);
        app.type("edit_pwd", AppDriver.DEMO_PASSWORD);
        app.click("mTV_login");
        // after the login, the process of the case's service: what the platform recommended to it
        app.waitFor("ServiceDynamicInfoListFragment").runUntilText("为您推荐了 求租黄浦区 50 平米餐饮铺");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("为您推荐了 求租黄浦区 50 平米餐饮铺"));
    }

    // ------------------------------ 贷款 ------------------------------ //

    @Test
    public void loanApplicationGoesThroughBothFormsToItsResult() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_loan");
        app.waitFor("LoanApplyFragment");
        app.click("rtv_apply");
        app.runUntil(LoanRegisterActivity.class, 5000);
        app.click("tv_next");
        assertEquals("请填写申请金额", app.toast());
        // Next without an amount is refused with a toast, the first check on the first form.
        llet(app, "llet_apply_amount", "80000");
        app.click("lltv_apply_time_limit");
        app.run(500);
        app.clickText("11期");
        llet(app, "llet_name", "王五");
        llet(app, "llet_mobile", "13655556666");
        llet(app, "llet_id_number", "31010119900101123X");
        // 省、市从服务器的地区（region）读其 code
        app.click("lltv_city");
        app.run(800);
        // 确定 keeps the picker's default province and city.
        app.clickText("确定");
        app.click("tv_next");
        // getCurrentPage returning 1 means the pager has moved on to the second form.
        assertEquals(1, ((LoanRegisterActivity) app.current()).getCurrentPage());
        app.click("llet_profession");
        app.run(500);
        app.clickText("上班族");
        app.click("llet_purpose");
        app.run(500);
        // Confirms the default loan purpose, which the result page later shows as 进货.
        app.clickText("确定");
        app.click("llet_information");
        app.waitFor("EditDescFragment");
        app.type("xwm_et_desc", "开店三年");
        app.clickText("确定");
        app.runUntil(LoanRegisterActivity.class, 3000);
        app.click("tv_submit");
        app.waitFor("LoanApplySuccessFragment");
        Map<String, Object> loan = StubServer.records("loan").get(0);
        // The loan request carries the amount, the period and the region codes as strings.
        assertEquals("80000", loan.get("applyAmount"));
        assertEquals("11", loan.get("applyPeriod"));
        assertEquals("440000", loan.get("provinceId"));
        assertEquals("440300", loan.get("cityId"));
        assertEquals("上班族", loan.get("occupationIdentity"));
        assertEquals("开店三年", loan.get("custBaseInfo"));

        // Once an application exists, reopening the loan page and tapping apply leads to the
        // result page instead of the forms.
        app.back();
        app.runUntil(MerchantMainActivity.class, 3000);
        app.click("rl_loan");
        app.waitFor("LoanApplyFragment");
        app.click("rtv_apply");
        app.waitFor("LoanApplyResultFragment");
        app.runUntilText("80000元");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("11期", "王五", "进货")));
    }

    @Test
    public void theLoanFormsPagesShowTheirTitles() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_loan");
        app.waitFor("LoanApplyFragment");
        app.click("rtv_apply");
        app.runUntil(LoanRegisterActivity.class, 5000);
        // the two pages of the pager, the one shown and the one beside it
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("个人资料", "贷款资料")));
    }

    // ------------------------------ helpers ------------------------------ //

    private static void search(AppDriver app, String keyword) {
        // Typing into the box and tapping the stub starts the search; the 1500 ms run gives every
        // result tab time to load.
        app.type("edt_search", keyword);
        app.click("tv_search_stub");
        app.run(1500);
    }

    /** The child page that the global search shows (history or results). */
    private static String childPage(AppDriver app) {
        // The global search manager is the activity's current fragment, and the history or results
        // page is its child placed in ll_search_content.
        android.support.v4.app.Fragment manager = ((com.xw.common.activity.BaseActivity) app.current()).getCurrentFragment();
        android.support.v4.app.Fragment child = manager.getChildFragmentManager().findFragmentById(R.id.ll_search_content);
        return child.getClass().getSimpleName();
    }

    /**
     * The form reads the value from the inner EditText when it is submitted, so setting the text
     * is enough.
     */
    private static void llet(AppDriver app, String id, String text) {
        ((LeftLabelEditText) app.find(id)).getContentEditText().setText(text);
    }

    /** Opens the home row's detail, collects it and comes back to the home page. */
    private static void collect(AppDriver app, String title, String page) {
        app.clickText(title);
        app.waitFor(page);
        // The first run lets the detail load before the star is tapped; the second lets the
        // collect request answer before the toast is read.
        app.run(500);
        app.click("iv_collect");
        app.run(1000);
        assertEquals("收藏成功", app.toast());
        app.back();
        app.runUntil(MerchantMainActivity.class, 3000);
    }

    /** The visible texts of the named fragment of the page in front (a tab of a ViewPager). */
    private static List<String> texts(AppDriver app, String fragment) {
        // Searches each top-level fragment and then its children, depth first; the first fragment
        // of that class that has a view wins, and the test fails if none matches.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) app.current())
                .getSupportFragmentManager().getFragments()) {
            List<String> found = texts(f, fragment);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no " + fragment);
    }

    /** The named fragment of the page in front, a child fragment included. */
    private static android.support.v4.app.Fragment fragment(AppDriver app, String fragment) {
        // Breadth first: the list grows with each fragment's children while it is scanned, and the
        // loop re-reads its size, so nested fragments are reached after their parents. Unlike
        // texts, this can return a fragment that has no view.
        List<android.support.v4.app.Fragment> all = new java.util.ArrayList<android.support.v4.app.Fragment>(
                ((android.support.v4.app.FragmentActivity) app.current()).getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getClass().getSimpleName().equals(fragment)) {
                return all.get(i);
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + fragment);
    }

    private static List<String> texts(android.support.v4.app.Fragment f, String fragment) {
        // A fragment with the right name but without a view, such as a pager tab not yet created,
        // is skipped and its children are searched instead.
        if (f.getClass().getSimpleName().equals(fragment) && f.getView() != null) {
            List<String> texts = new java.util.ArrayList<String>();
            collect(f.getView(), texts);
            return texts;
        }
        for (android.support.v4.app.Fragment child : f.getChildFragmentManager().getFragments()) {
            List<String> found = texts(child, fragment);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(android.view.View view, List<String> texts) {
        // A view that is invisible or gone is skipped together with its whole subtree, so hidden
        // rows do not count.
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        // Texts are trimmed and blank ones are dropped; the list follows depth-first layout order.
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((android.widget.TextView) view).getText().toString().trim());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The collection titles that a tab lists (the rows' first texts ending in 转让/出租/找店 or 求租...). */
    private static List<String> titles(AppDriver app, String fragment) {
        List<String> titles = new java.util.ArrayList<String>();
        for (String text : texts(app, fragment)) {
            // endsWith 转让 or 出租 catches transfer and rental titles, and startsWith 求租 catches
            // siting titles; the rows' other texts, such as prices, are dropped.
            if (text.endsWith("转让") || text.endsWith("出租") || text.startsWith("求租")) {
                titles.add(text);
            }
        }
        return titles;
    }

    /** Publishes a position at the demo shop as RecruitmentPublishFragment.submitPublish does; its id. */
    private static int publishPosition(AppDriver app, int positionId, int wages, String description) {
        // LinkedHashMap keeps the fields in this order; recrNum 2 is why these positions read 2名.
        LinkedHashMap<String, Object> position = new LinkedHashMap<String, Object>();
        position.put("recrNum", 2);
        position.put("wages", wages);
        position.put("description", description);
        position.put("shopId", 1);
        position.put("positionId", positionId);
        RecruitmentController.getInstance().addPosition(0, position);
        // The run lets the stub answer the request, and the newest recruitment record is taken as
        // the one just added.
        app.run(800);
        List<Map<String, Object>> positions = StubServer.records("recruitment");
        return ((Number) positions.get(positions.size() - 1).get("id")).intValue();
    }

    /** Writes a CV as PublishAndUpdateResumeFragment.buildResumeJson does; its id. */
    private static int writeCv(AppDriver app, String name, String mobile) {
        // JSONObject.put declares JSONException, which is wrapped here so that the helper needs no
        // throws clause.
        try {
            JSONObject resume = new JSONObject();
            resume.put("realName", name);
            resume.put("mobile", mobile);
            // No work history or district is set, which the tests above rely on when they read
            // such CVs.
            resume.put("cityId", 3101);
            ResumeController.getInstance().publishResume(resume);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        app.run(800);
        List<Map<String, Object>> resumes = StubServer.records("resume");
        return ((Number) resumes.get(resumes.size() - 1).get("id")).intValue();
    }
}
