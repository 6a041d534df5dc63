/*
 * Drives the merchant app the way a user does, through AppDriver. It covers publishing and editing
 * rent, siting and transfer listings, brands and franchises, and the pages that list, filter,
 * search, message and collect them. Each test starts its own driver, logged in or as a visitor. It
 * moves between pages by view id and visible text and waits for pages by their fragment names. It
 * then checks both the screen and the records that StubServer holds. Most forms are first
 * committed empty or inconsistent so that the toast for each check can be read, and then filled
 * and committed.
 */
package com.xw.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.common.bean.publish.PublishType;
import com.xw.merchant.controller.ApplyController;
import com.xw.merchant.controller.MerchantsDynamicController;
import com.xw.merchant.controller.OpportunityController;
import com.xw.merchant.view.main.PublishFragment;
import com.xw.merchant.view.opportunity.InformationDetailsSitingManagerFragment;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.StubServer;

/**
 * Publishing and editing listings, brands and franchises, run from the start as a user does.
 */
public class PublishBrandJobsTest extends JobTest {

    // ------------------------------ listings ------------------------------ //

    @Test
    public void rentIsCheckedPublishedListedUnderItsTabAndEditedWithItsLeasePage() {
        AppDriver app = new AppDriver().loginMerchant();
        // publishKind(1) opens the rent form, as the wait for InformationRentPublishFragment in
        // another test shows; 0 opens the transfer form and 2 the siting form.
        app.publishKind(1);
        // Committing the empty form shows only the first failing check, the building name; each
        // later commit shows the next missing field, so the fields are filled in the order the
        // checks run.
        app.click("tv_commit");
        assertEquals("请填写楼盘", app.toast());
        app.edit("mLLETShopName").setText("静安大厦");
        app.click("tv_addres");
        app.waitFor("AddressMapFragment");
        app.pickAddress("南京西路 100 号");
        app.click("tv_commit");
        assertEquals("请填写面积", app.toast());
        app.edit("mLLETArea").setText("120");
        app.click("tv_fit_rent_business");
        // The industry picker is a dialog; this short run lets it appear before its texts are
        // clicked.
        app.run(100);
        app.clickText("餐饮");
        app.clickText("确定");
        app.edit("ed_rent").setText("30000");
        app.edit("ed_contact").setText("王先生");
        app.click("tv_commit");
        // The listing's title joins the building name with 出租, so waiting for it confirms that the
        // rent home page shows the new listing.
        app.waitFor("TransferShopHomeFragment").runUntilText("静安大厦 出租");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("静安大厦", "120", "静安大厦 出租")));
        Map<String, Object> rent = only("opportunity", "shopName", "静安大厦");
        assertEquals(2, rent.get("type"));
        // Rent is stored a hundredfold: 30000 typed becomes 3000000 in the record, and the edit
        // below is checked the same way (28000 becomes 2800000).
        assertEquals(3000000, rent.get("rent"));

        // 我的发布 (the 发布 tab's button) lists it under 出租 only
        app.back();
        app.runUntilPage(PublishFragment.class);
        app.clickText("我的发布");
        app.waitFor("MyPublishCommonManageFragment").runUntilText("静安大厦 出租");
        // tabTexts reads the texts of the tab for one activity_type; the rent record has type 2
        // and must appear under tab 2 and not under tab 1.
        assertTrue(app.tabTexts("activity_type", 2).contains("静安大厦 出租"));
        assertFalse(app.tabTexts("activity_type", 1).contains("静安大厦 出租"));
        app.clickText("静安大厦 出租");
        app.waitFor("InformationDetailsTransferManagerFragment").runUntilText("30000元/月");

        // 编辑 opens the rent form with the listing; its lease page (租金信息) sets the deposit
        app.click("layout_edit");
        app.waitFor("InformationRentEditFragment").runUntilText("静安大厦");
        app.click("rlayout_rent");
        app.waitFor("InformationLeaseEditFragment");
        app.click("tv_deposit");
        app.run(100);
        // The deposit is not hardcoded: the first option of the dialog is taken and later
        // compared, as text, with the stored deposit, so the check holds whatever options the
        // dialog offers.
        String deposit = app.dialogTexts().get(0);
        app.clickText(deposit);
        app.clickText("确定");
        app.waitFor("InformationRentEditFragment");
        app.edit("ed_rent").setText("28000");
        app.click("tv_commit");
        app.waitFor("InformationDetailsTransferManagerFragment").runUntilText("28000元/月");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("28000元/月"));
        // String.valueOf compares as text, so the check does not depend on the numeric type the
        // record holds.
        assertEquals("2800000", String.valueOf(only("opportunity", "shopName", "静安大厦").get("rent")));
        assertEquals(deposit, String.valueOf(only("opportunity", "shopName", "静安大厦").get("deposit")));
    }

    @Test
    public void sitingIsCheckedPublishedAndItsEditShowsTheChange() {
        AppDriver app = new AppDriver().loginMerchant();
        app.publishKind(2);
        app.click("tv_commit");
        // The minimum area is checked first; with 80 over 50 the next commit reports the minimum
        // above the maximum.
        assertEquals("请输入最小面积", app.toast());
        app.type("mETMinArea", "80");
        app.type("mETMaxArea", "50");
        app.click("tv_commit");
        assertEquals("最小面积不能大于最大面积", app.toast());
        // fillSiting overwrites the maximum 50 with 150 and keeps the typed minimum 80, giving
        // 80-150, shown as 平米 on the home page and as ㎡ on the manager page.
        fillSiting(app, "150", "孙女士", "地铁口附近，人流量大");
        app.click("tv_commit");
        app.waitFor("SitingHomeFragment").runUntilText("80-150平米");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("找中餐", "80-150平米")));
        // Areas are stored as typed, with no scaling, unlike rent.
        assertEquals(80, only("opportunity", "contact", "孙女士").get("minArea"));

        app.back();
        app.runUntilPage(PublishFragment.class);
        app.clickText("我的发布");
        app.waitFor("MyPublishCommonManageFragment");
        // Siting listings sit under the 找店 tab, activity_type 3; its title joins the industry 中餐
        // with 找店.
        app.clickText("找店");
        app.runUntilText("中餐 找店");
        assertTrue(app.tabTexts("activity_type", 3).contains("中餐 找店"));
        app.clickText("中餐 找店");
        app.waitFor("InformationDetailsSitingManagerFragment").runUntilText("80-150㎡");
        app.click("layout_edit");
        app.waitFor("InformationSitingEditFragment").runUntilText("孙女士");
        // The maximum changes from 150 to 200, so the manager page must show 80-200 after the
        // commit.
        app.type("mETMaxArea", "200");
        app.click("tv_commit");
        app.waitFor("InformationDetailsSitingManagerFragment").runUntilText("80-200㎡");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("80-200㎡"));
        assertEquals("200", String.valueOf(only("opportunity", "contact", "孙女士").get("maxArea")));
    }

    @Test
    public void signedSitingHalfEditChangesTheDescription() {
        AppDriver app = new AppDriver().loginMerchant();
        app.publishKind(2);
        app.type("mETMinArea", "80");
        // The minimum is typed first because fillSiting types only the maximum.
        fillSiting(app, "150", "孙女士", "地铁口附近");
        app.click("tv_commit");
        // The helper returns on the half edit page; waiting for the description confirms the page
        // was filled from the listing.
        openSignedSitingHalfEdit(app, "孙女士", "地铁口附近").runUntilText("地铁口附近");
        app.click("mLLTVDesc");
        app.waitFor("EditDescFragment");
        app.type("xwm_et_desc", "地铁口附近，要临街");
        app.clickText("确定");
        app.waitFor("OpportunitySitingEditHalfFragment");
        app.click("tv_commit");
        app.waitFor("InformationDetailsSitingManagerFragment");
        // the description view breaks its line
        assertTrue(app.visibleTexts().toString(), shows(app, "地铁口附近，要临街"));
        // The stored description is compared whole; only the screen text needs its line breaks
        // stripped.
        assertEquals("地铁口附近，要临街", only("opportunity", "contact", "孙女士").get("description"));
    }

    @Test
    public void transferEditWithItsTransferAndPropertyPagesShowsTheChange() {
        AppDriver app = new AppDriver().loginMerchant();
        app.publishKind(0);
        app.click("tv_commit");
        // The transfer form checks the industry preference first.
        assertEquals("请选择行业偏好", app.toast());
        // fillTransfer fills and submits the transfer form; the record it leaves has contact 张先生,
        // which every later lookup here uses.
        app.fillTransfer(null);
        app.waitFor("TransferShopHomeFragment").runUntilText("中餐");
        // The title is read from the stored record, so the test does not depend on how it is
        // built.
        String title = (String) only("opportunity", "contact", "张先生").get("title");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList(title, "中餐")));

        openTheTransferPageOfTheEdit(app, title);
        app.edit("ed_transfer_fee_why").setText("店主回老家");
        app.clickText("确定");
        app.waitFor("InformationTransferEditFragment");
        app.click("rlayout_property");
        app.waitFor("InformationPropertyEditFragment");
        app.edit("mLLETDoorWide").setText("6");
        app.clickText("确定");
        app.waitFor("InformationTransferEditFragment");
        // The transfer fee is in 万: 15 replaces the 12 seen on the manager page and shows as 15万元.
        app.edit("ed_transfer_fee").setText("15");
        app.click("tv_commit");
        app.waitFor("InformationDetailsTransferManagerFragment").runUntilText("15万元");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("15万元"));
        Map<String, Object> edited = only("opportunity", "contact", "张先生");
        assertEquals("店主回老家", edited.get("transferReason"));
        // Door width is stored a hundredfold: 6 typed becomes 600.
        assertEquals(600, edited.get("doorWide"));
    }

    @Test
    public void theTransferPageOfTheEditOutlivesATurnOfTheDevice() {
        AppDriver app = new AppDriver().loginMerchant();
        app.publishKind(0);
        app.fillTransfer(null);
        app.waitFor("TransferShopHomeFragment");
        String title = (String) only("opportunity", "contact", "张先生").get("title");
        openTheTransferPageOfTheEdit(app, title);
        // Turning the device while the transfer page is open recreates it; the reason typed
        // afterwards must still reach the record through the outer edit page's commit.
        app.rotate();
        app.waitFor("InformationTransferbaseEditFragment");
        app.edit("ed_transfer_fee_why").setText("店主回老家");
        app.clickText("确定");
        app.waitFor("InformationTransferEditFragment");
        app.click("tv_commit");
        app.waitFor("InformationDetailsTransferManagerFragment");
        assertEquals("店主回老家", only("opportunity", "contact", "张先生").get("transferReason"));
    }

    @Test
    public void afterALoginTheChosenKindOpensAsFromItsRow() {
        AppDriver app = new AppDriver().loginMerchant();
        app.publishKind(1);
        app.waitFor("InformationRentPublishFragment");
        app.back();
        // Backing out of the rent form asks for confirmation; 确定 leaves it for the publish tab.
        app.clickText("确定");
        app.runUntilPage(PublishFragment.class);
        // a login that the 发布 tab asks for answers under REQUEST_PUBLISH_LOGIN (its login page is a
        // page of its own): the tab's handler for it
        app.fragment(PublishFragment.class).onActivityResult(RequestCode.REQUEST_PUBLISH_LOGIN,
                RequestCode.RESULT_PUBLISH_LOGIN_OK, null);
        app.waitFor("InformationRentPublishFragment");
        // The reopened page carries its parameters in the intent's PARAM_BUNDLE, which marks it as
        // opened from the publish tab.
        Bundle params = app.current().getIntent().getBundleExtra(ExtraKeys.PARAM_BUNDLE);
        assertTrue(params.getBoolean("goServiceDetail"));
        assertEquals("PublishFragment", params.getString(BundleKeys.FROM_PAGE));
    }

    @Test
    public void aDirectPublishOpensTheSuccessPageAndAPhoneThatPublishedTheFailedPage() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        app.publishKind(1);
        app.waitFor("InformationRentPublishFragment");
        // the form publishes directly only when its phone is not the account's, and a logged-in account's
        // phone field is locked: the call its submit makes then
        JSONObject rent = new JSONObject().put("type", 2).put("shopName", "长宁小铺").put("districtId", 31010402).put("area", 40);
        // The phone 13600000009 differs from the account's, so this publish goes straight to the
        // server and opens the success page.
        ApplyController.getInstance().publishOpportunity("13600000009", "周先生", PublishType.RENT, "临街", rent);
        app.waitFor("PublishSuccessFragment");
        assertEquals("13600000009", only("opportunity", "contact", "周先生").get("mobile"));
        app.back();
        app.runUntilPage(PublishFragment.class);
        app.publishKind(1);
        app.waitFor("InformationRentPublishFragment");
        // The same phone with a second contact must open the failed page instead of a second
        // listing.
        ApplyController.getInstance().publishOpportunity("13600000009", "吴先生", PublishType.RENT, "", rent);
        app.waitFor("PublishFailedFragment");
        assertTrue(app.visibleTexts().toString(), shows(app, "已发布过信息"));
        // Counts every opportunity record with that phone; exactly 1 shows that the second call
        // stored nothing.
        int published = 0;
        for (Map<String, Object> listing : StubServer.records("opportunity")) {
            published += "13600000009".equals(listing.get("mobile")) ? 1 : 0;
        }
        assertEquals(1, published);
    }

    // ------------------------------ brands and franchises ------------------------------ //

    @Test
    public void brandIsCheckedAndPublishedWithItsLogoCertificationAndImageText() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("招商");
        app.waitFor("AttractInvestmentMainFragment");
        app.click("iv_brand");
        app.waitFor("PublishBrandFragment");
        app.click("tv_commit");
        // The logo is the brand form's first check.
        assertEquals("请上传品牌logo", app.toast());
        // fillBrand sets a minimum of 60 over a maximum of 50; that error appears only at the
        // commit after the certification and image-text steps, since the earlier checks pass
        // first.
        app.fillBrand("小面馆", "60", "50");
        app.click("mLLTVAuthentication");
        app.waitFor("CompanyCertificationFragment");
        app.edit("mLLETShopName").setText("重庆小面餐饮有限公司");
        app.clickText("确定");
        app.waitFor("PublishBrandFragment").runUntilText("重庆小面餐饮有限公司");
        app.click("tv_image_text");
        app.waitFor("PublishImageTextFragment");
        app.type("edit_text_input", "三十年老店，秘制红油");
        // The title bar's right button saves the image text; the form then marks the entry 点击修改.
        app.clickTitleBarRight();
        app.waitFor("PublishBrandFragment").runUntilText("点击修改");
        app.click("tv_commit");
        assertEquals("最低投资不能高于最高投资", app.toast());
        // The minimum 30 under the maximum 50 lets the commit through, giving the range 30-50万.
        app.type("mETMinMoney", "30");
        app.click("tv_commit");

        app.waitFor("NationwideBrandMainFragment").runUntilText("30-50万");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("小面馆", "30-50万", "图文详情")));
        Map<String, Object> brand = only("brand", "brandName", "小面馆");
        // The first stored file is taken as the uploaded logo; the brand must point to its id and
        // carry its url in photo.
        Map<String, Object> logo = StubServer.records("file").get(0);
        assertEquals(logo.get("id"), brand.get("brandLogo"));
        assertEquals(logo.get("url"), ((Map<?, ?>) brand.get("photo")).get("url"));
        // Investment is typed in 万 and stored times 10000: 30 becomes 300000.
        assertEquals(300000, brand.get("minInvestment"));
        assertTrue(String.valueOf(brand.get("information")),
                Html.fromHtml(String.valueOf(brand.get("information"))).toString().contains("三十年老店，秘制红油"));
        app.click("tv_company_detail");
        app.waitFor("CompanyIntroductionDetailsFragment").runUntilText("重庆小面餐饮有限公司");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("重庆小面餐饮有限公司"));
    }

    @Test
    public void aBrandWhoseInvestmentIsOnlyAPointIsAskedForItAgain() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("招商");
        app.waitFor("AttractInvestmentMainFragment");
        app.click("iv_brand");
        app.waitFor("PublishBrandFragment");
        // A minimum of "." counts as no amount; after it is fixed, a join fee of "." is refused
        // the same way, and the form stays open.
        app.fillBrand("小面馆", ".", "50");
        app.click("tv_commit");
        assertEquals("请填写最少投资额", app.toast());
        app.type("mETMinMoney", "30");
        app.type("xw_input_join_money", ".");
        app.click("tv_commit");
        assertEquals("请填写加盟费", app.toast());
        assertEquals("PublishBrandFragment", app.page());
    }

    @Test
    public void theOwnersSheetRefreshesEditsAndEndsTheBrand() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        // publishBrand returns on the owner's brand page, where the 30-50万 range confirms the
        // publish.
        app.publishBrand("小面馆", "30", "50").runUntilText("30-50万");

        // The title bar's right button opens the owner's sheet of actions.
        app.click("xwbase_TitleBarView_right_btn");
        app.runUntilText("刷新信息");
        app.clickText("刷新信息");
        assertEquals("刷新成功", app.toast());
        assertNotNull(only("brand", "brandName", "小面馆").get("refreshTime"));

        // 修改信息: the form comes filled (its logo too), and the page shows the saved edit
        editMaxInvestment(app, "60", "30-60万");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("30-60万"));
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("30-50万"));
        assertEquals("修改成功", app.toast());
        // The new maximum 60 is stored times 10000 as 600000.
        assertEquals(600000, only("brand", "brandName", "小面馆").get("maxInvestment"));

        app.click("xwbase_TitleBarView_right_btn");
        app.runUntilText("结束招商");
        app.clickText("结束招商");
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("结束后信息将会删除,是否继续"));
        app.clickText("确定");
        // Ending the brand shows a loading dialog while the call runs; after the run it must be
        // gone and the record's status must be 2.
        app.run(1000);
        assertNull("the loading dialog is left", app.dialog());
        assertEquals(2, only("brand", "brandName", "小面馆").get("status"));

        // an ended brand leaves 招商信息 (the investment home's rows, opened again, and 更多)
        app.back();
        app.back();
        app.waitFor("AttractInvestmentMainFragment");
        app.back();
        app.runUntilPage(PublishFragment.class);
        app.clickText("招商");
        // 街角咖啡 is already on the server, so its row shows that the list loaded; 小面馆 must not be
        // among the rows.
        app.waitFor("AttractInvestmentMainFragment").runUntilText("街角咖啡");
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("小面馆"));
        app.click("tv_merchants_info_more");
        app.waitFor("NationwideBrandListFragment").runUntilText("一碗面");
        // brandRows reads the adapter, so the order and count of the rows are checked, not just
        // what is on screen.
        assertEquals(Arrays.asList("街角咖啡", "一碗面"), brandRows(app));
    }

    @Test
    public void anEditOfABrandWithImageTextShowsTheNewRange() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("招商");
        app.waitFor("AttractInvestmentMainFragment");
        app.click("iv_brand");
        app.waitFor("PublishBrandFragment");
        app.fillBrand("小面馆", "25", "45");
        app.click("tv_image_text");
        app.waitFor("PublishImageTextFragment");
        app.type("edit_text_input", "三十年老店");
        app.clickTitleBarRight();
        app.waitFor("PublishBrandFragment").runUntilText("点击修改");
        app.click("tv_commit");
        app.waitFor("NationwideBrandMainFragment").runUntilText("25-45万");
        editMaxInvestment(app, "70", "25-70万");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("25-70万"));
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("25-45万"));
    }

    @Test
    public void myBrandsTabsAreNamedAndHoldTheBrandByItsStatus() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        app.publishBrand("小面馆", "30", "50");
        app.back();
        app.waitFor("AttractInvestmentMainFragment");
        app.back();
        app.runUntilPage(PublishFragment.class);
        app.clickText("我的");
        app.click("xwm_btn_my_merchants");
        app.waitFor("BrandManagerFragment").runUntilText("小面馆");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("审核中", "招商中", "全部", "已结束")));
        // the tabs of statuses 3 and 1 are built first, those of 0 and 2 once 全部 is chosen
        assertFalse(app.tabTexts("status", 3).contains("小面馆"));
        assertTrue(app.tabTexts("status", 1).contains("小面馆"));
        app.clickText("全部");
        // The tabs of statuses 0 and 2 are built only after 全部 is chosen, so this run lets them
        // load.
        app.run(1000);
        assertTrue(app.tabTexts("status", 0).contains("小面馆"));
        assertFalse(app.tabTexts("status", 2).contains("小面馆"));
    }

    @Test
    public void aVisitorOfAnotherMerchantsBrandCanNeitherClaimNorDeleteIt() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("招商");
        app.waitFor("AttractInvestmentMainFragment");
        app.click("tv_merchants_info_more");
        app.waitFor("NationwideBrandListFragment").runUntilText("街角咖啡");
        app.clickText("街角咖啡");
        app.waitFor("NationwideBrandDetailInfoFragment").runUntilText("社区咖啡品牌");
        List<String> texts = app.visibleTexts();
        // On another merchant's brand none of the owner's texts (认领, 删除, 展开全部) may appear.
        assertFalse(texts.toString(), texts.contains("认领") || texts.contains("删除") || texts.contains("展开全部"));
        // the page's delete and the owner's end as their handlers send them, for a brand of another merchant
        MerchantsDynamicController.getInstance().deleteMerchants(252);
        app.run(1000);
        MerchantsDynamicController.getInstance().endBrand(252);
        app.run(1000);
        // Neither the delete nor the end call may change the brand, so its status stays 1.
        assertEquals(1, only("brand", "brandName", "街角咖啡").get("status"));
    }

    @Test
    public void aSecondBrandShowsTheMerchantsBrandsAndSubmittingAnywayClosesTheForm() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        app.publishBrand("小面馆", "30", "50");
        app.back();
        app.waitFor("AttractInvestmentMainFragment");
        // with a brand the entry opens the brand manager, whose add button opens the form
        app.click("iv_brand");
        app.waitFor("BrandManagerFragment");
        app.clickTitleBarRight();
        app.waitFor("PublishBrandFragment");
        app.fillBrand("大碗面", "10", "20");
        app.click("tv_commit");
        // With a brand already published, the commit opens a conflict page that lists the
        // merchant's existing brand.
        app.waitFor("PublishConflictFragment").runUntilText("小面馆");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("小面馆"));
        // 提交 submits the second brand anyway and opens the success page.
        app.clickText("提交");
        app.waitFor("PublishBrandSuccessFragment");
        only("brand", "brandName", "大碗面");
        // Back from the success page returns to the brand manager, not the form.
        app.back();
        app.waitFor("BrandManagerFragment");
    }

    @Test
    public void theBannerOfTheInvestmentHomeOpensItsBrand() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("招商");
        app.waitFor("AttractInvestmentMainFragment");
        ViewGroup banner = (ViewGroup) app.find("xwm_vp_banner");
        // The banner's pages load after it is found; this run lets a clickable page appear before
        // clickFirstClickable, which reports whether it clicked anything.
        app.run(500);
        assertTrue(AppDriver.clickFirstClickable(banner));
        app.waitFor("NationwideBrandDetailInfoFragment").runUntilText("一碗面");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("一碗面", "连锁面馆品牌")));
    }

    @Test
    public void franchiseIsCheckedPublishedAndEdited() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("招商");
        app.waitFor("AttractInvestmentMainFragment");
        app.click("iv_franchise");
        app.waitFor("PublishLeagueFragment");
        app.click("tv_commit");
        // The contact is the franchise form's first check.
        assertEquals("请输入联系人", app.toast());
        app.edit("mLLETUserName").setText("刘先生");
        app.edit("mLLETPhone").setText("13600000003");
        app.click("mLLTVIndustry");
        app.run(100);
        app.clickText("零售");
        app.clickText("确定");
        app.type("mETMinInvestment", "20");
        app.type("mETMaxInvestment", "10");
        app.click("tv_commit");
        // The minimum 20 over a maximum of 10 is refused; 40 then lets the commit through.
        assertEquals("最低投资不能高于最高投资", app.toast());
        app.type("mETMaxInvestment", "40");
        app.click("tv_commit");
        app.waitFor("PublishLeagueSuccessFragment");
        Map<String, Object> league = only("league", "name", "刘先生");
        // The maximum 40 (万) is stored as 400000.
        assertEquals(400000, league.get("maxInvestment"));

        app.back();
        app.waitFor("AttractInvestmentMainFragment");
        // With a franchise published, the same entry opens the merchant's franchise page instead
        // of the form.
        app.click("iv_franchise");
        app.waitFor("MyPublishLeagueFragment").runUntilText("20-40");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("餐饮", "20-40", "刘先生")));
        // no 加盟要求 was written: no 展开全部 under the empty text
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("展开全部"));
        // The title bar's right button opens a menu whose 编辑 opens the edit form, already filled
        // with the maximum 40.
        app.clickTitleBarRight();
        app.clickText("编辑");
        app.waitFor("EditLeagueFragment").runUntilText("40");
        app.type("mETMaxInvestment", "60");
        app.click("tv_commit");
        app.waitFor("MyPublishLeagueFragment").runUntilText("20-60");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("20-60"));
        assertEquals(600000, only("league", "name", "刘先生").get("maxInvestment"));
    }

    @Test
    public void brandListFiltersAndSearchFindTheirBrands() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("招商");
        app.waitFor("AttractInvestmentMainFragment");
        app.click("tv_merchants_info_more");
        app.waitFor("NationwideBrandListFragment").runUntilText("街角咖啡");
        assertEquals(Arrays.asList("街角咖啡", "一碗面"), brandRows(app));
        // Category filter: 餐饮 and then 中餐 leaves only 一碗面.
        app.clickText("经营类别");
        app.clickText("餐饮");
        app.clickText("中餐");
        app.run(500);
        assertEquals(Arrays.asList("一碗面"), brandRows(app));
        // 中餐 and 餐饮 are reopened to choose 全部餐饮, which clears the category before the amount
        // filter is tried alone.
        app.clickText("中餐");
        app.clickText("餐饮");
        app.clickText("全部餐饮");
        app.clickText("投资金额");
        app.clickText("20-50万");
        app.run(500);
        assertEquals(Arrays.asList("街角咖啡", "一碗面"), brandRows(app));
        app.clickText("20-50万");
        // Choosing 5万以下 replaces 20-50万 and matches no brand, so brandRows returns an empty list.
        app.clickText("5万以下");
        app.run(500);
        assertEquals(new ArrayList<String>(), brandRows(app));

        // The list's title bar button opens search, where 咖啡 finds 街角咖啡 and not 一碗面.
        app.clickTitleBarRight();
        app.waitFor("BaseSearchMainFragment");
        app.type("edt_search", "咖啡");
        app.click("tv_search_stub");
        app.runUntilText("街角咖啡");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("街角咖啡"));
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("一碗面"));
        app.clickText("街角咖啡");
        app.waitFor("NationwideBrandDetailInfoFragment").runUntilText("社区咖啡品牌");
    }

    @Test
    public void aMessageLeftOnABrandShowsOnItsOwnersSide() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        app.publishBrand("小面馆", "30", "50");
        app.back();
        app.waitFor("AttractInvestmentMainFragment");
        // as a visitor: 招商信息 → the brand → 留言
        app.click("tv_merchants_info_more");
        app.waitFor("NationwideBrandListFragment").runUntilText("小面馆");
        app.clickText("小面馆");
        app.waitFor("NationwideBrandDetailInfoFragment").runUntilText("重庆小面连锁");
        app.click("tv_leave_message");
        app.waitFor("LeaveMessageToOnwerFragment");
        app.type("xw_staffmsg_content", "想了解加盟条件");
        app.click("tv_right_button");
        app.waitFor("NationwideBrandDetailInfoFragment");
        // The message is stored under the brand's name in brandmessage records.
        assertEquals("想了解加盟条件", only("brandmessage", "brandName", "小面馆").get("content"));
        app.back();
        app.waitFor("NationwideBrandListFragment");
        app.back();
        app.waitFor("AttractInvestmentMainFragment");
        // the owner's brand manager: the brand's 留言
        app.click("iv_brand");
        app.waitFor("BrandManagerFragment").runUntilText("小面馆");
        app.clickText("留言");
        app.waitFor("MerchantsDynamicListFragment").runUntilText("想了解加盟条件");
        // The owner's list shows the sender's merchant name 演示商户 with the content.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("演示商户", "想了解加盟条件")));
        // and among the messages that this merchant left (招商's menu → 我的留言)
        app.back();
        app.waitFor("BrandManagerFragment");
        app.back();
        app.waitFor("AttractInvestmentMainFragment");
        // the page draws its own title bar over the activity's
        app.fragment(com.xw.merchant.view.brand.AttractInvestmentMainFragment.class).getView()
                .findViewById(R.id.xwbase_TitleBarView_right_btn).performClick();
        app.run(300);
        app.clickText("我的留言");
        app.waitFor("BrandManageListMyMessageFragment").runUntilText("想了解加盟条件");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("小面馆", "想了解加盟条件")));
    }

    @Test
    public void myPublishedBrandOpensItsOwnersPageWithPhotos() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        app.publishBrand("小面馆", "30", "50");
        app.back();
        app.waitFor("AttractInvestmentMainFragment");
        app.back();
        app.runUntilPage(PublishFragment.class);
        app.clickText("发布");
        app.clickText("我的发布");
        app.waitFor("MyPublishCommonManageFragment");
        app.clickText("招商");
        app.runUntilText("小面馆");
        app.clickText("小面馆");
        app.waitFor("NationwideBrandMainFragment").runUntilText("30-50万");
        app.click("rl_img_list");
        app.waitFor("NationwideBrandPhotoMainFragment");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("产品图片", "门店图片")));
    }

    @Test
    public void aVisitorOpensTheBrandsAndABrandsCollectAsksForTheLogin() {
        AppDriver app = new AppDriver().visitor();
        app.clickText("招商");
        app.waitFor("AttractInvestmentMainFragment").runUntilText("街角咖啡");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("街角咖啡", "一碗面")));
        app.click("tv_merchants_info_more");
        app.waitFor("NationwideBrandListFragment").runUntilText("街角咖啡");
        app.clickText("街角咖啡");
        app.waitFor("NationwideBrandDetailInfoFragment").runUntilText("社区咖啡品牌");
        // the platform's brand, published as the stand-in read it: today
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // The text must match exactly, with three spaces between the number and the date.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("编号:252   " + today));
        app.click("iv_collect");
        // The collect needs a login, so the login activity opens; the wait allows up to 3000 ms.
        app.runUntil(com.xw.merchant.view.user.LoginActivity.class, 3000);
        app.type("edit_pwd", AppDriver.DEMO_PASSWORD);
        app.click("mTV_login");
        // After the login the detail page returns, and the run gives the pending collect time to
        // reach the server.
        app.waitFor("NationwideBrandDetailInfoFragment").run(1000);
        // the collect that asked for the login is made after it
        assertEquals(8, only("collect", "targetId", 252).get("type"));
    }

    // ------------------------------ driving ------------------------------ //

    /** Runs until the screen's texts, line breaks left out, hold the text (at most 8 s). */
    private static boolean shows(AppDriver app, String text) {
        // Deadline of 8000 ms; each pass runs the app 200 ms before reading the screen again.
        long end = System.currentTimeMillis() + 8000;
        // Line breaks are removed because the description view wraps its text over lines.
        while (!app.visibleTexts().toString().replace("\n", "").contains(text) && System.currentTimeMillis() < end) {
            app.run(200);
        }
        // The check is repeated so the result also reflects the last state when the loop stopped
        // on the deadline.
        return app.visibleTexts().toString().replace("\n", "").contains(text);
    }

    /** The brand names that the 招商信息 list holds, in its order. */
    private static List<String> brandRows(AppDriver app) {
        // The run lets the list finish loading before its adapter is read.
        app.run(300);
        // The adapter is read from the pull-to-refresh layout, so rows scrolled off screen count
        // too.
        ListAdapter adapter = ((com.xw.common.widget.PullToRefreshLayout) app.find("lv_nationwide_brand")).getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item is cast to BrandItemData; an empty adapter gives an empty list.
            names.add(((com.xw.merchant.viewdata.brand.BrandItemData) adapter.getItem(i)).getBrandName());
        }
        return names;
    }

    /** The siting form (its minimum area typed) filled: the maximum, 徐汇区, 中餐, the contact and the description. */
    /** From the siting home that a published 中餐 siting opens: its page in 我的发布, then the signed contract's half edit. */
    static AppDriver openSignedSitingHalfEdit(AppDriver app, String contact, String desc) {
        // Starts on the siting home page that a published siting opens, and leaves it for the
        // publish tab.
        app.waitFor("SitingHomeFragment");
        app.back();
        app.runUntilPage(PublishFragment.class);
        app.clickText("我的发布");
        app.waitFor("MyPublishCommonManageFragment");
        app.clickText("找店");
        app.runUntilText("中餐 找店");
        app.clickText("中餐 找店");
        app.waitFor("InformationDetailsSitingManagerFragment").runUntilText(desc);
        // a signed contract is written by the platform: the manager's handler for a signed contract's
        // edit makes this call
        int id = (Integer) only("opportunity", "contact", contact).get("id");
        // The call opens the half edit for the listing found by its contact's id, as the manager's
        // handler would.
        OpportunityController.getInstance().gotoPublishOpportunity(app.fragment(InformationDetailsSitingManagerFragment.class),
                id, null, false, true, true, PluginType.FindShop, 1001);
        // The returned driver lets the caller chain a wait on the half edit page.
        return app.waitFor("OpportunitySitingEditHalfFragment");
    }

    /**
     * Fills every siting field but the minimum area and ends on the publish form, so the caller
     * commits.
     */
    private static void fillSiting(AppDriver app, String maxArea, String contact, String desc) {
        app.type("mETMaxArea", maxArea);
        app.click("tv_district");
        // The district picker is a dialog; the run lets it open before 徐汇区 is clicked.
        app.run(100);
        app.clickText("徐汇区");
        app.clickText("确定");
        app.click("tv_industry");
        app.run(100);
        // The industry is chosen in two levels, 餐饮 and then 中餐; 中餐 appears later in the listing's
        // titles.
        app.clickText("餐饮");
        app.clickText("中餐");
        app.type("xw_input", contact);
        app.click("mLLTVDesc");
        app.waitFor("EditDescFragment");
        app.type("xwm_et_desc", desc);
        app.clickText("确定");
        // Confirming the description returns to the publish form, which the caller then commits.
        app.waitFor("InformationSitingPublishFragment");
    }

    /** From the published transfer's home: back to 发布 → 我的发布 → the listing (12万元) → 编辑 (张先生) → its transfer page. */
    private static void openTheTransferPageOfTheEdit(AppDriver app, String title) {
        // Starts on the published transfer's home page and goes back to the publish tab.
        app.back();
        app.runUntilPage(PublishFragment.class);
        app.clickText("我的发布");
        app.waitFor("MyPublishCommonManageFragment").runUntilText(title);
        app.clickText(title);
        // 12万元 is the transfer fee that fillTransfer leaves, so the wait confirms the manager page
        // loaded this listing.
        app.waitFor("InformationDetailsTransferManagerFragment").runUntilText("12万元");
        app.click("layout_edit");
        app.waitFor("InformationTransferEditFragment").runUntilText("张先生");
        // The edit form's transfer row opens the page that holds the transfer reason.
        app.click("rlayout_transfer");
        app.waitFor("InformationTransferbaseEditFragment");
    }

    /** The owner's sheet → 修改信息: the form comes filled (the brand name), the new highest investment is saved and the page shows the range. */
    private static void editMaxInvestment(AppDriver app, String max, String range) {
        // The owner's sheet is opened from the title bar's right button on the brand page.
        app.click("xwbase_TitleBarView_right_btn");
        app.runUntilText("修改信息");
        app.clickText("修改信息");
        // Waiting for 重庆小面连锁 confirms the form came back filled before the maximum is replaced.
        app.waitFor("PublishBrandFragment").runUntilText("重庆小面连锁");
        app.type("mETMaxMoney", max);
        app.click("tv_commit");
        // The brand page must show the new range, such as 30-60万 after the maximum 60.
        app.waitFor("NationwideBrandMainFragment").runUntilText(range);
    }
}
