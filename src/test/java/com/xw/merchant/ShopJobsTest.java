/*
 * Runs shop and goods jobs as the merchant or a staff member does them through AppDriver, then
 * checks the screens and the records StubServer keeps. Before each test, newProcess replaces the
 * account model's account so that no shop stays current from an earlier test. Where a step would
 * be long or belongs to another page, the tests go around the UI. merchantAddsShop posts to
 * shop/add with a fresh session, addGoods and addCoupon call the controllers, and galleryHandsBack
 * and scan hand a picked photo or a camera frame straight to the page. The helpers at the end walk
 * view trees to find edit fields, rows and wheels, and several of them poll with app.run until a
 * condition holds or a time limit passes.
 */
package com.xw.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.widget.photochooser.ImagePickHelper;
import com.xw.merchant.controller.PreferentialController;
import com.xw.merchant.data.AccountData;
import com.xw.merchant.model.account.AccountModel;
import com.xw.merchant.protocolbean.discount.PreferentialCouponValue;
import com.xw.merchant.view.main.MerchantMainActivity;
import com.xw.merchant.view.main.StaffMainActivity;
import com.xw.merchant.viewdata.rating.RatingViewData;
import com.zxing.activity.CaptureView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** Shops and goods, each job from the start as a user does it. */
public class ShopJobsTest extends JobTest {

    /**
     * Each test is a new install, whose process starts with no account in memory: the app's singletons
     * outlive Robolectric's application between the tests of a class, and a shop picked in one test
     * would stay the current shop of the next.
     */
    @Before
    public void newProcess() {
        // Sets the private mAccount field by reflection before any login, so each login starts
        // from an empty AccountData.
        ReflectionHelpers.setField(AccountModel.getInstance(), "mAccount", new AccountData());
    }

    // ------------------------------ 店铺 ------------------------------ //

    @Test
    public void aShopAddedWithItsDistrictAddressAndPositionShowsInTheList() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("经营");
        app.click("tv_shop_name");
        app.waitFor("ShopSelectFragment");
        app.clickText("添加店铺");
        app.waitFor("ShopAddHalfFragment");
        // Submitting the empty form first checks the shop-name toast.
        app.click("mtv_submit");
        assertEquals("请填写店名", app.toast());

        app.type("xwc_mET", "街角面馆");
        app.click("tv_industry");
        // The industry and district pickers are confirmed on whatever they open with. The test
        // then reads the district that was picked instead of assuming a fixed one.
        app.clickText("确定");
        app.click("tv_district");
        app.clickText("确定");
        // A labelled row's texts are [label, value]. Index 1 is the picked district, written as
        // the area, a hyphen, then the 商圈.
        String district = texts(app, "tv_district").get(1);
        app.click("tv_addres");
        app.waitFor("AddressMapFragment");
        // the district picked on the form comes to the address page
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains(district.replace("-", " ")));
        app.type("et_address", "陆家嘴环路 1 号");
        // Gives the address search 1.5 s to return its place before confirming.
        app.run(1500);
        app.clickText("确定");
        app.waitFor("ShopAddHalfFragment");
        // After the address page returns, the district row must still hold the district picked
        // before it.
        assertEquals(Arrays.asList("区域", district), texts(app, "tv_district"));
        app.click("mtv_submit");
        app.waitFor("ShopSelectFragment");
        app.runUntilText("街角面馆");

        Map<String, Object> shop = only(StubServer.records("shop"), "name", "街角面馆");
        // the place the address page's search found: 陆家嘴环路 of the map's own place list
        assertEquals(31.239, ((Number) shop.get("latitude")).doubleValue(), 1e-6);
        assertEquals(121.5, ((Number) shop.get("longitude")).doubleValue(), 1e-6);
        // the 商圈 picked (the right column), under its 区
        String shangquan = district.substring(district.indexOf('-') + 1);
        // The district record whose id equals the shop's districtId must be named after the 商圈.
        assertEquals(shangquan, only(StubServer.records("district"), "id", shop.get("districtId")).get("name"));
        List<String> texts = app.visibleTexts();
        // The list row shows the 商圈 name joined directly to the address, with no separator, right
        // after the shop name.
        assertEquals(texts.toString(), shangquan + "陆家嘴环路 1 号", texts.get(texts.indexOf("街角面馆") + 1));
    }

    @Test
    public void theIndustryPickerReopensOnTheChosenSubIndustryAfterAnotherIndustryWasBrowsed() {
        AppDriver app = new AppDriver().loginMerchant();
        // industries numbered as the platform numbers them (the stand-in numbers its own in one run): a
        // sub-industry's id starts with its industry's two digits, which the picker reads
        com.xw.base.component.bizcategory.BizCategoryManager industries =
                com.xw.common.manager.ComponentFactory.getInstance().getBizCategoryManager();
        // These industries are added before the picker first opens, so its wheels list them.
        industries.addCategory(12, "茶饮", 0);
        industries.addCategory(1201, "奶茶", 12);
        industries.addCategory(1202, "果茶", 12);
        app.clickText("经营");
        app.click("tv_shop_name");
        app.waitFor("ShopSelectFragment").runUntilText("添加店铺");
        app.clickText("添加店铺");
        app.waitFor("ShopAddHalfFragment");
        // 茶饮 (after 餐饮 and 零售) and its second sub-industry, as swipes of the wheels end
        app.click("tv_industry");
        // Index 2 on the many-wheel selects 茶饮, and index 1 on the few-wheel selects its second
        // sub-industry, 果茶.
        industryWheel(app, com.xw.common.R.id.number_picker_many).setCurrentItem(2);
        industryWheel(app, com.xw.common.R.id.number_picker_few).setCurrentItem(1);
        app.clickText("确定");
        // The industry row reads the industry and sub-industry joined by a hyphen.
        assertEquals(Arrays.asList("行业", "茶饮-果茶"), AppDriver.textsIn(app.find("tv_industry")));
        // reopened, 餐饮 browsed and the picker cancelled
        app.click("tv_industry");
        // Browsing 餐饮 turns the first wheel away from the saved choice. Cancelling must not keep
        // that browse.
        industryWheel(app, com.xw.common.R.id.number_picker_many).setCurrentItem(0);
        app.clickText("取消");
        // reopened on the chosen 果茶 and confirmed
        app.click("tv_industry");
        // Confirming straight away must give 茶饮-果茶 again. This shows the picker reopened on the
        // saved pair and not on the industry last browsed.
        app.clickText("确定");
        assertEquals(Arrays.asList("行业", "茶饮-果茶"), AppDriver.textsIn(app.find("tv_industry")));
    }

    private static kankan.wheel.widget.WheelView industryWheel(AppDriver app, int id) {
        // Finds the wheel by id in the open dialog's decor view. The cast fails if the view with
        // that id is not a WheelView.
        return (kankan.wheel.widget.WheelView) app.dialog().getWindow().getDecorView().findViewById(id);
    }

    @Test
    public void theShopEditKeepsPhoneFeaturesSpendHoursAndDescription() {
        AppDriver app = editDemoShop();
        typeIn(app, "ed_phone", "13700009999");
        typeIn(app, "ed_features", "手工拉面");
        typeIn(app, "ed_avg", "35.5");
        app.click("tv_business_hours");
        app.waitFor("ShopSelectBusinessHoursFragment");
        app.click("tv_start_time");
        // Both time pickers are confirmed on their defaults, which leaves the end no later than
        // the start. The page's 确定 therefore shows the end-after-start toast.
        app.clickText("确定");
        app.click("tv_end_time");
        app.clickText("确定");
        app.clickText("确定");
        assertEquals("结束时间需大于开始时间", app.toast());
        app.click("tv_end_time");
        // pick turns the end time's hour wheel (index 0) to 21 and its minute wheel (index 1) to
        // 30.
        pick(app, 0, 21);
        pick(app, 1, 30);
        app.clickText("确定");
        app.clickText("确定");
        app.waitFor("ShopEditFragment");
        app.click("tv_shop_describe");
        app.waitFor("EditDescFragment");
        app.type("xwm_et_desc", "三十年老店");
        app.clickText("确定");
        app.waitFor("ShopEditFragment");
        app.click("mtv_submit");
        app.waitFor("ShopDetailsFragment");

        Map<String, Object> shop = StubServer.records("shop").get(0);
        assertEquals("13700009999", shop.get("telephone"));
        assertEquals("手工拉面", shop.get("speciality"));
        // The average spend is stored in hundredths: 35.5 is saved as 3550. It is read through
        // BigDecimal of its string so that any numeric type compares.
        assertEquals(3550, new BigDecimal(String.valueOf(shop.get("perConsumption"))).intValue());
        assertEquals("三十年老店", shop.get("introduction"));
        // The start time confirmed on its default is saved as 9:00.
        assertEquals(Arrays.asList(9, 0, 21, 30), Arrays.asList(shop.get("businessStartHour"), shop.get("businessStartMinute"),
                shop.get("businessEndHour"), shop.get("businessEndMinute")));
        app.click("tv_edit");
        app.waitFor("ShopEditFragment");
        app.run(1000);
        List<String> texts = app.visibleTexts();
        // The reopened edit page formats the hours as a weekday range with zero-padded times,
        // 09:00-21:30.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("13700009999", "手工拉面", "35.5",
                "周一至周日 09:00-21:30", "三十年老店")));
    }

    @Test
    public void theShopEditsSaveButtonReadsSave() {
        AppDriver app = editDemoShop();
        android.widget.TextView save = (android.widget.TextView) app.find("mtv_submit");
        assertEquals("保存", save.getText().toString());
        // The save button must be laid out on screen, not merely present: it must be shown and
        // have a width above zero.
        assertTrue(save.isShown() && save.getWidth() > 0);
    }

    @Test
    public void theTickedShopServicesAreSavedAndShown() {
        AppDriver app = editDemoShop();
        app.click("tv_shop_service");
        app.run(300);
        app.clickText("免费WiFi");
        app.clickText("可刷卡");
        app.clickText("确定");
        // The ticked services are joined with two spaces, in the order they were ticked.
        assertEquals(Arrays.asList("店铺服务", "免费WiFi  可刷卡"), texts(app, "tv_shop_service"));
        app.click("mtv_submit");
        app.waitFor("ShopDetailsFragment");

        Map<String, Object> shop = StubServer.records("shop").get(0);
        assertEquals(true, shop.get("hasWifi"));
        assertEquals(true, shop.get("canCardPay"));
        // Unticked services are saved as false, not left out.
        assertEquals(false, shop.get("hasParking"));
        assertEquals(false, shop.get("canBook"));
        app.click("tv_edit");
        app.waitFor("ShopEditFragment");
        app.run(1000);
        // The reopened page lists the same two services in its own order, which differs from the
        // order they were ticked.
        assertEquals(Arrays.asList("店铺服务", "可刷卡  免费WiFi"), texts(app, "tv_shop_service"));
    }

    @Test
    public void thePlaceChosenOnTheMapComesBackToTheShopEdit() {
        AppDriver app = editDemoShop();
        app.click("mIv_location");
        app.waitFor("MapFragment");
        // the map starts at the shop's district and lists the stand-in's places around it
        app.runUntilText("陆家嘴环路");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList(
                "南京东路步行街", "黄浦区南京东路", "陆家嘴环路", "浦东新区陆家嘴环路")));
        app.clickText("陆家嘴环路");
        app.clickText("确定");
        app.waitFor("ShopEditFragment");
        // The address row takes the chosen place's address line.
        assertEquals(Arrays.asList("地址", "浦东新区陆家嘴环路"), texts(app, "tv_addres"));
        app.click("mtv_submit");
        app.waitFor("ShopDetailsFragment");
        Map<String, Object> shop = StubServer.records("shop").get(0);
        assertEquals("浦东新区陆家嘴环路", shop.get("address"));
        // The shop keeps the chosen place's coordinates, to within 1e-6.
        assertEquals(31.239, ((Number) shop.get("latitude")).doubleValue(), 1e-6);
        assertEquals(121.5, ((Number) shop.get("longitude")).doubleValue(), 1e-6);
    }

    @Test
    public void shopPhotosGoThroughTheUploadEngineAndShowOnTheOfficialWeb() throws Exception {
        AppDriver app = editDemoShop();
        // Two one-colour photos are picked at once. The row's counter reaching 2/9 shows that both
        // arrived.
        pickFromGallery(app, photo(app, Color.RED), photo(app, Color.BLUE));
        app.runUntilText("2/9");
        app.run(1000);
        app.click("mtv_submit");
        app.waitFor("ShopDetailsFragment");
        app.run(1000);

        // The shop record holds a list of photo maps, each with a url.
        List<?> photos = (List<?>) StubServer.records("shop").get(0).get("photos");
        assertEquals(String.valueOf(photos), 2, photos.size());
        for (Object photo : photos) {
            // each photo is a file the upload engine put on the stand-in
            String url = String.valueOf(((Map<?, ?>) photo).get("url"));
            // Each photo url must answer HTTP 200, which shows the file was uploaded.
            assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        }
        app.backTo(MerchantMainActivity.class);
        app.clickText("经营");
        app.clickText("官网");
        app.waitFor("ShopOfficialWebFragment");
        // The official web's photo pager shows 1/2, the first of the two photos.
        app.runUntilText("1/2");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("1/2"));
    }

    @Test
    public void theGalleryIsNotOpenedAgainWhenTheScreenTurnsWhileItIsOpen() {
        AppDriver app = editDemoShop();
        List<View> adds = new ArrayList<View>();
        withText(app.find("xwm_psv"), "添加图片", adds);
        adds.get(0).performClick();
        // Idling the main looper runs the work the click posted, so the started chooser intent is
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the chooser intent, so a later check sees only
        // activities started after this point.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // the gallery stays open over the turned screen, and no second one is started
        app.rotate();
        // A null next activity after the rotation means the page started no second chooser.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void certificationSendsTheLicencePhotoAndTheRemarkAndTheStatusChanges() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        openDemoShopDetails(app);
        assertTrue(app.visibleTexts().contains("未认证"));
        app.click("llayout_certific");
        app.waitFor("ShopCertificationFragment");
        // Applying with no picture shows the 请选择图片 toast.
        app.click("xwm_btn_apply_certific");
        assertEquals("请选择图片", app.toast());
        ((ViewGroup) app.find("xwm_img_certificate")).getChildAt(0).performClick();
        app.run(300);
        AdapterView<?> ways = (AdapterView<?>) app.dialog().findViewById(R.id.xw_listview);
        ways.performItemClick(ways.getChildAt(1), 1, 1); // 从手机相册选址
        galleryHandsBack(app, photo(app, Color.GREEN));
        // Gives the picked licence photo 1.5 s to upload before applying.
        app.run(1500);
        app.click("xwm_btn_apply_certific");
        app.run(300);
        // Applying opens a remark dialog, and its text becomes the shop's remark.
        app.typeInDialog("营业执照正本");
        app.clickText("确定");
        app.waitFor("ShopDetailsFragment");
        app.runUntilText("认证中");

        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("认证中"));
        Map<String, Object> shop = StubServer.records("shop").get(0);
        // A sent application sets the shop's status to 1, which the details page shows as 认证中.
        assertEquals(1, shop.get("status"));
        assertEquals("营业执照正本", shop.get("remark"));
        Map<?, ?> license = (Map<?, ?>) shop.get("license");
        // The licence url is the xw.host system property, then /file/, then the file id. That url
        // must answer HTTP 200.
        assertEquals(System.getProperty("xw.host") + "/file/" + license.get("fileId"), license.get("url"));
        assertEquals(200, ((HttpURLConnection) new URL((String) license.get("url")).openConnection()).getResponseCode());
    }

    @Test
    public void thePickedShopBecomesTheCurrentOneOfTheManagementPage() throws Exception {
        AppDriver app = new AppDriver();
        // The second shop is added on the server before login, so the app's shop list includes it.
        int second = merchantAddsShop("二号店");
        logInAndPickShop(app, "二号店");

        until(app, "tv_shop_name", "二号店");
        // Picking the shop sets the first account record's shopId to the new shop's id.
        assertEquals(second, StubServer.records("account").get(0).get("shopId"));
        app.clickText("官网");
        app.waitFor("ShopOfficialWebFragment");
        // The official web shows the address that merchantAddsShop posted, so it follows the
        // picked shop and not the demo one.
        app.runUntilText("衡山路 9 号");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("衡山路 9 号"));
    }

    @Test
    public void theCurrentShopDeletedOnTheManagementPageGivesWayToALiveShop() throws Exception {
        AppDriver app = new AppDriver();
        merchantAddsShop("二号店");
        logInAndPickShop(app, "二号店");
        until(app, "tv_shop_name", "二号店");
        // 管理 → 二号店 → 删除 → 确定: back on the management page, which lists 二号店 as 已删
        app.click("tv_shop_name");
        app.waitFor("ShopSelectFragment");
        app.runUntilText("二号店");
        app.clickText("管理");
        app.runUntilText("店铺管理");
        app.clickText("二号店");
        app.waitFor("ShopDetailsFragment");
        app.runUntilText("删除");
        app.clickText("删除");
        app.clickText("确定");
        app.waitFor("ShopSelectFragment");
        app.runUntilText("已删");
        // With the current shop deleted, the current account's shop id falls back to 1, the id
        // this class uses for the demo shop elsewhere.
        assertEquals(1, com.xw.merchant.controller.AccountController.getInstance().getCurrentAccount().getShopId());
    }

    @Test
    public void aStaffMemberSwitchesShops() throws Exception {
        AppDriver app = new AppDriver();
        int second = merchantAddsShop("二号店");
        // Logs in as staff, so the main page is StaffMainActivity and the shop switch updates the
        // employee record.
        app.loginStaff();
        app.click("tv_shop_name");
        app.waitFor("ShopSelectFragment");
        app.runUntilText("二号店");
        // The current shop's row has the red-stroke background, and any other shop's row the gray
        // one.
        assertEquals(R.drawable.xwm_sp_round_red_stroke_white_bg, background(app, "演示餐厅"));
        app.clickText("二号店");
        app.runUntil(StaffMainActivity.class, 3000);
        assertEquals("StaffMainActivity", app.page());
        // Switching shops as staff changes the shopId on the first employee record to the new
        // shop.
        assertEquals(second, StubServer.records("employee").get(0).get("shopId"));

        app.click("tv_shop_name");
        app.waitFor("ShopSelectFragment");
        app.runUntilText("二号店");
        assertEquals(R.drawable.xwm_sp_round_red_stroke_white_bg, background(app, "二号店"));
        assertEquals(R.drawable.xwm_sp_round_gray_stroke_white_bg, background(app, "演示餐厅"));
    }

    @Test
    public void theAddressPageAsksForAnAreaAndTheFormTakesAnAreaWithoutShangquan() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("经营");
        app.click("tv_shop_name");
        app.waitFor("ShopSelectFragment");
        app.clickText("添加店铺");
        app.waitFor("ShopAddHalfFragment");
        // no district picked yet: the address page has only the city
        app.click("tv_addres");
        app.waitFor("AddressMapFragment");
        app.clickText("确定");
        // Confirming the address page without an area gives the 请选择商圈 toast.
        assertEquals("请选择商圈", app.toast());
        app.click("tv_area");
        app.run(300);
        app.clickText("确定");
        app.clickText("确定");
        // After the area is picked, confirming without an address gives the 请填写地址 toast.
        assertEquals("请填写地址", app.toast());
        app.type("et_address", "衡山路 10 号");
        app.clickText("确定");
        app.waitFor("ShopAddHalfFragment");
        // The area picker confirmed on its defaults gives the 徐汇区-衡山路 district.
        assertEquals(Arrays.asList("区域", "徐汇区-衡山路"), texts(app, "tv_district"));

        // a 区 without 商圈 (none in the seed): the address page answers its area_id alone, as its submit does
        Intent answer = new Intent();
        answer.putExtra("city_id", 3101);
        answer.putExtra("area_id", 310104);
        answer.putExtra(ExtraKeys.ADDRESS, "衡山路 10 号");
        answer.putExtra(ExtraKeys.LATITUDE, 31.2);
        answer.putExtra(ExtraKeys.LONGITUDE, 121.4);
        // The result goes straight to the form fragment under REQUEST_LOCATION, as Android
        // delivers a started page's answer.
        fragmentOf(app).onActivityResult(ExtraKeys.REQUEST_LOCATION, Activity.RESULT_OK, answer);
        // With no 商圈 in the answer, the district row shows only the area's name.
        assertEquals(Arrays.asList("区域", "徐汇区"), texts(app, "tv_district"));
        app.type("xwc_mET", "三号店");
        app.click("tv_industry");
        app.clickText("确定");
        app.click("mtv_submit");
        app.waitFor("ShopSelectFragment");
        Map<String, Object> shop = only(StubServer.records("shop"), "name", "三号店");
        // The shop's districtId is then the area_id itself, and the coordinates come from the
        // answer.
        assertEquals(310104, shop.get("districtId"));
        assertEquals(121.4, ((Number) shop.get("longitude")).doubleValue(), 1e-6);
    }

    // ------------------------------ 官网、评价、动态 ------------------------------ //

    @Test
    public void theOfficialWebShowsDiscountsGoodsAndCommentsAndItsLinksOpenTheirPages() {
        AppDriver app = new AppDriver().loginMerchant();
        // a goods through its form (its own test is below), back to 经营
        addGoodsThroughItsForm(app, "担担面", "16");
        app.backTo(MerchantMainActivity.class);
        // a coupon, as the coupon publish page's submit sends it (the publishing is another job's page)
        PreferentialController.getInstance().addCoupon(1500, 1, System.currentTimeMillis() - 3600000L,
                System.currentTimeMillis() + 86400000L, new PreferentialCouponValue(), shops(1));
        app.run(1000);

        app.clickText("官网");
        app.waitFor("ShopOfficialWebFragment");
        app.runUntilText("担担面");
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("演示餐厅", "人民路 1 号", "15元优惠券", "担担面",
                "￥16", "评论(4)", "孙阿姨", "老味道，常来", "王先生")));
        // Reviews recorded for another shop must not appear.
        assertTrue(texts.toString(), !texts.contains("别家店的评价"));

        // Each link opens its page, and back returns to the official web.
        app.click("tv_activity_all");
        app.waitFor("PreferentialListFragment");
        app.back();
        app.waitFor("ShopOfficialWebFragment");
        app.click("tv_goods_all");
        app.waitFor("CommodityMainFragment");
        app.runUntilText("担担面");
        app.back();
        app.waitFor("ShopOfficialWebFragment");
        app.click("flayout_reserve");
        app.waitFor("ReservationServiceTryFragment");
    }

    @Test
    public void theShopNameOnTheOfficialWebOpensTheShopDetailsAlone() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("经营");
        app.clickText("官网");
        app.waitFor("ShopOfficialWebFragment");
        app.runUntilText("人民路 1 号");
        app.click("tv_title");
        app.waitFor("ShopDetailsFragment");
        // the details ask for the shop's services: the 官网 below does not take that answer as its 预约's
        app.run(2000);
        // After two seconds of running, the details page must still be in front and not replaced
        // by the 官网's reservation page.
        assertEquals("ShopDetailsFragment", app.page());
    }

    @Test
    public void goodsAndADiscountAddedFromTheOfficialWebsLinksShowOnItBack() {
        AppDriver app = new AppDriver().loginMerchant();
        // addGoodsThroughItsForm ends on the goods list, so one back returns to the official web.
        addGoodsThroughItsForm(app, "凉面", "12");
        app.back();
        app.waitFor("ShopOfficialWebFragment");
        app.runUntilText("凉面");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("凉面"));

        app.click("tv_activity_all");
        app.waitFor("PreferentialListFragment");
        // a coupon, as the coupon publish page's submit sends it (the publishing is another job's page)
        PreferentialController.getInstance().addCoupon(1500, 1, System.currentTimeMillis() - 3600000L,
                System.currentTimeMillis() + 86400000L, new PreferentialCouponValue(), shops(1));
        // Gives the coupon request a second while the list is open. Going back must then show the
        // new coupon.
        app.run(1000);
        app.back();
        app.waitFor("ShopOfficialWebFragment");
        app.runUntilText("15元优惠券");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("15元优惠券"));
    }

    @Test
    public void theOfficialWebNoLongerListsItsLastGoodsTakenOffSaleNorItsOnlyCouponDeleted() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        // salesin 1 adds the goods on sale at the demo shop, id 1.
        addGoods(app, new JSONObject().put("name", "凉皮").put("price", 12).put("salesin", 1), new org.json.JSONArray(), 1);
        // a coupon, as the coupon publish page's submit sends it (the publishing is another job's page)
        PreferentialController.getInstance().addCoupon(1500, 1, System.currentTimeMillis() - 3600000L,
                System.currentTimeMillis() + 86400000L, new PreferentialCouponValue(), shops(1));
        app.run(1000);
        app.clickText("经营");
        app.clickText("官网");
        app.waitFor("ShopOfficialWebFragment");
        app.runUntilText("凉皮");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("凉皮", "15元优惠券")));

        app.click("tv_goods_all");
        app.waitFor("CommodityMainFragment");
        app.runUntilText("凉皮");
        app.clickText("凉皮");
        app.waitFor("CommodityDetailFragment");
        app.runUntilText("下架");
        // Taking the goods off sale turns the button into 上架, which is awaited.
        app.clickText("下架");
        app.runUntilText("上架");
        app.back();
        app.waitFor("CommodityMainFragment");
        app.back();
        app.waitFor("ShopOfficialWebFragment");
        app.click("tv_activity_all");
        app.waitFor("PreferentialListFragment");
        app.runUntilText("15元优惠券");
        app.clickText("15元优惠券");
        app.waitFor("PreferentialDetailFragment");
        // The title bar's right button on the coupon detail asks to delete, and 确定 confirms it.
        app.clickTitleBarRight();
        app.clickText("确定");
        app.waitFor("PreferentialListFragment");
        app.back();
        app.waitFor("ShopOfficialWebFragment");
        app.runUntilText("添加商品");
        List<String> texts = app.visibleTexts();
        // With nothing on sale and no coupon left, the official web shows its empty add prompts
        // instead.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("添加商品", "添加活动")));
        assertTrue(texts.toString(), !texts.contains("凉皮"));
        assertTrue(texts.toString(), !texts.contains("15元优惠券"));
        // Taking goods off sale sets salesin to 2. The deleted coupon leaves no preferential
        // record.
        assertEquals(2, only("commodity", "name", "凉皮").get("salesin"));
        assertTrue(StubServer.records("preferential").isEmpty());
    }

    @Test
    public void theOfficialWebListsTheShopsGoodsOnSaleAtTheLowestPriceOfTheirSpecifications() throws Exception {
        AppDriver app = new AppDriver();
        int second = merchantAddsShop("二号店");
        // Logs in only after the second shop exists, so the app sees both shops.
        app.loginMerchant();
        // goods as the goods form's save sends them (the form is its own job): two specifications at the
        // demo shop, goods off sale there, goods of the second shop
        addGoods(app, new JSONObject().put("name", "牛肉面").put("salesin", 1), new org.json.JSONArray()
                .put(new JSONObject().put("name", "大碗").put("orgPrice", 28).put("specialPrice", 25))
                .put(new JSONObject().put("name", "小碗").put("orgPrice", 20).put("specialPrice", 0)), 1);
        // salesin 2 marks these goods off sale, so they are not listed.
        addGoods(app, new JSONObject().put("name", "凉皮").put("price", 12).put("salesin", 2), new org.json.JSONArray(), 1);
        // Goods of the second shop must not appear on the demo shop's official web.
        addGoods(app, new JSONObject().put("name", "炒饭").put("price", 15).put("salesin", 1), new org.json.JSONArray(), second);
        app.clickText("经营");
        app.clickText("官网");
        app.waitFor("ShopOfficialWebFragment");
        app.runUntilText("牛肉面");
        List<String> texts = app.visibleTexts();
        assertEquals(texts.toString(), "￥20", texts.get(texts.indexOf("牛肉面") + 1));
        assertTrue(texts.toString(), !texts.contains("凉皮") && !texts.contains("炒饭"));
    }

    @Test
    public void theEvaluationsListShowsTheShopsRatings() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("经营");
        app.clickText("官网");
        app.waitFor("ShopOfficialWebFragment");
        app.runUntilText("全部评价");
        app.click("tv_evaluate_all");
        app.waitFor("ShopEvaluationListFragment");
        app.runUntilText("孙阿姨");
        // the newest first; the rows below the screen are in the list's adapter
        List<String> texts = app.visibleTexts();
        // The comment text is two entries after the rater's name.
        assertEquals(texts.toString(), "老味道，常来", texts.get(texts.indexOf("孙阿姨") + 2));
        // Rows below the screen are missing from the visible texts, so the names are read from the
        // list adapter. Rows of any other type are skipped.
        android.widget.ListView list = ((com.xw.common.widget.PullToRefreshLayout) app.find("mlistView")).getListView();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof RatingViewData) {
                names.add(((RatingViewData) row).getName());
            }
        }
        // The expected order is newest first, across all four seeded ratings.
        assertEquals(Arrays.asList("孙阿姨", "赵同学", "李女士", "王先生"), names);
    }

    @Test
    public void shopDynamicsListTheShopsNewsWithTheirSource() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("经营");
        app.clickText("店铺动态");
        app.waitFor("ShopDynamicListFragment");
        app.runUntilText("顾客王先生领取了店铺优惠券");
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.contains("演示餐厅"));
        // Each news item's source line is two entries after its text.
        assertEquals(texts.toString(), "来自 演示员工", texts.get(texts.indexOf("顾客李女士到店消费 86 元") + 2));
        assertEquals(texts.toString(), "来自 系统", texts.get(texts.indexOf("顾客王先生领取了店铺优惠券") + 2));
        // News recorded for another shop must not appear.
        assertTrue(texts.toString(), !texts.contains("别家店的动态"));
    }

    // ------------------------------ 扫码 ------------------------------ //

    @Test
    public void aScannedOrderCodeOpensItsOrderCheck() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("经营");
        // shown picks the scan icon that is actually on screen, since the main tabs each hold one
        // with that id.
        shown(app, "iv_title_scan").performClick();
        app.waitFor("ScannerFragment");
        // a code that is neither an order's nor a login's
        scan(app, "店铺优惠");
        app.run(300);
        assertEquals("无法识别该二维码", app.toast());
        // the customer's booking order: its check code, as the customer's phone shows it
        Map<String, Object> order = StubServer.records("order").get(0);
        // The first order's identifyingCode is encoded as a QR frame.
        scan(app, (String) order.get("identifyingCode"));
        app.waitFor("OrderCheckDetailFragment");
        app.runUntilText("王女士");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList(
                "订单号:" + order.get("orderNo"), "王女士", "13611112222", "￥108")));
        // back on the scanner, the next code is read too
        app.back();
        app.waitFor("ScannerFragment");
        scan(app, (String) order.get("identifyingCode"));
        app.waitFor("OrderCheckDetailFragment");
        app.runUntilText("王女士");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("订单号:" + order.get("orderNo")));
    }

    @Test
    public void aScannedOrderCodeOfNoOrderIsToldAndTheScannerReadsOn() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("经营");
        shown(app, "iv_title_scan").performClick();
        app.waitFor("ScannerFragment");
        // A numeric code that matches no order gives the same toast, and the scanner stays in
        // front.
        scan(app, "88009999");
        app.run(1000);
        assertEquals("无法识别该二维码", app.toast());
        assertEquals("ScannerFragment", app.page());
        scan(app, (String) StubServer.records("order").get(0).get("identifyingCode"));
        app.waitFor("OrderCheckDetailFragment");
    }

    @Test
    public void theMerchantsQrCodeStillShowsAfterTheScreenTurns() {
        AppDriver app = new AppDriver().loginMerchant();
        // what the developers' test entry's QR button calls: no other page opens this screen
        com.xw.merchant.base.ActivityLauncher.openQrCode(app.current());
        app.waitFor("QRCodeFragment");
        // The QR image view must hold a drawable both before and after the rotation.
        assertNotNull(((android.widget.ImageView) app.find("xw_image")).getDrawable());

        app.rotate();
        assertEquals("QRCodeFragment", app.page());
        assertNotNull(((android.widget.ImageView) app.find("xw_image")).getDrawable());
    }

    // ------------------------------ 为员工、招聘选店 ------------------------------ //

    @Test
    public void theShopPickedForAnEmployeesPermitsIsTheOneThePermitPageGrants() throws Exception {
        AppDriver app = new AppDriver();
        int second = merchantAddsShop("二号店");
        app.loginMerchant();
        app.clickText("员工");
        app.waitFor("EmployeeListFragment");
        app.runUntilText("演示员工");
        // R.id.tv3 is found in the row that shows 演示员工.
        inRow(app, "演示员工", R.id.tv3).performClick(); // 分配权限
        app.waitFor("ShopSelectForEmployeeFragment");
        app.runUntilText("二号店");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("选择授权店铺", "二号店", "演示餐厅")));
        app.clickText("二号店");
        app.waitFor("PermitFragment");
        // The permit page's intent bundle carries the picked shop's id and the employee's id.
        android.os.Bundle permitPage = app.current().getIntent().getBundleExtra(ExtraKeys.PARAM_BUNDLE);
        // The permit page must receive the second shop's id.
        assertEquals(second, permitPage.getInt("shop_id"));
        assertEquals(StubServer.records("employee").get(0).get("id"), permitPage.getInt("staffAccountId"));
    }

    @Test
    public void theShopPickedForARecruitmentShowsOnItsForm() throws Exception {
        AppDriver app = new AppDriver();
        merchantAddsShop("二号店");
        app.loginMerchant();
        app.clickText("招聘");
        app.waitFor("RecruitmentMainFragment");
        app.clickText("发布招聘");
        app.waitFor("RecruitmentPublishFragment");
        app.clickText("招聘店铺");
        app.waitFor("ShopSelectForRecruimentFragment");
        app.runUntilText("二号店");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("二号店", "演示餐厅")));
        app.clickText("二号店");
        app.waitFor("RecruitmentPublishFragment");
        List<String> texts = app.visibleTexts();
        // The recruitment form's shop row shows the picked shop right after its label.
        assertEquals(texts.toString(), "二号店", texts.get(texts.indexOf("招聘店铺") + 1));
    }

    // ------------------------------ 商品 ------------------------------ //

    @Test
    public void goodsCategoriesAreAddedDeletedAndPicked() {
        AppDriver app = new AppDriver().loginMerchant();
        openNewGoods(app);
        app.click("xwm_lltv_type");
        app.waitFor("CommodityCategoryFragment");
        app.runUntilText("默认");
        app.click("xwm_tv_add_category");
        app.run(300);
        app.clickText("确定");
        // Confirming with an empty name keeps the dialog open and shows its prompt.
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("请输入分类名称"));
        app.typeInDialog("面食");
        app.clickText("确定");
        app.runUntilText("面食");
        app.click("xwm_tv_add_category");
        app.run(300);
        app.typeInDialog("饮品");
        app.clickText("确定");
        app.runUntilText("饮品");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("默认", "面食", "饮品")));

        // the row's delete button, which a swipe to the left shows
        inRow(app, "饮品", R.id.delete).performClick();
        app.run(1000);
        assertTrue(app.visibleTexts().toString(), !app.visibleTexts().contains("饮品"));
        // 默认 has no record, so after 饮品 is deleted only the 面食 category is left.
        assertEquals(1, StubServer.records("commoditycategory").size());
        Map<String, Object> noodles = StubServer.records("commoditycategory").get(0);
        assertEquals("面食", noodles.get("name"));

        app.clickText("面食");
        app.clickText("确定");
        app.waitFor("CommodityEditFragment");
        // Picking a category and confirming returns to the form with that category in its row.
        assertEquals(Arrays.asList("商品分类", "面食"), texts(app, "xwm_lltv_type"));
    }

    @Test
    public void goodsAddedWithPhotoSpecificationsShopsAndTaskAreListedByCategoryAndStatus() throws Exception {
        AppDriver app = new AppDriver();
        int second = merchantAddsShop("二号店");
        app.loginMerchant();
        openNewGoods(app);
        app.click("tv_commit");
        // Committing with no photo gives the photo toast before any other check.
        assertEquals("请上传商品图片", app.toast());
        goodsPhoto(app);
        typeIn(app, "xwm_commodityadd_name", "牛肉面");
        app.click("xwm_lltv_type");
        app.waitFor("CommodityCategoryFragment");
        app.click("xwm_tv_add_category");
        app.run(300);
        app.typeInDialog("面食");
        app.clickText("确定");
        app.runUntilText("面食");
        app.clickText("面食");
        app.clickText("确定");
        app.waitFor("CommodityEditFragment");
        // 价格 → 添加多个规格: 大碗 28 (special 25), 小碗 20
        app.click("xwm_ll_price");
        app.run(300);
        app.clickText("添加多个规格");
        app.waitFor("SpecificationEditMainFragment");
        // 大碗 has original price 28 and special 25. 小碗 has original price 20 and an empty special
        // price.
        addSpecification(app, "大碗", "28", "25");
        addSpecification(app, "小碗", "20", "");
        // The title bar's left button leaves the specifications page and hands the specifications
        // to the form.
        titleButton(app, false);
        app.waitFor("CommodityEditFragment");
        // The form shows 大碗's special and original prices, and 小碗 with its single price, all with
        // two decimals.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("25.00", "28.00", "小碗 20.00")));
        app.click("xwm_lltv_for_shop");
        app.waitFor("SelectSuitShopFragment");
        app.runUntilText("二号店");
        app.clickText("二号店");
        titleButton(app, false);
        app.waitFor("CommodityEditFragment");
        app.click("xwm_lltv_task");
        app.waitFor("EditOnSaleTaskFragment");
        // Turning on the timed-on-sale switch shows the on-sale time row.
        switchOn(app, "xwm_siv_on_sale");
        app.click("xwm_lltv_on_sale_time");
        app.run(300);
        // The date picker's three visible wheels are year, month and day, set here to 2030, 5 and
        // 20.
        pick(app, 0, 2030);
        pick(app, 1, 5);
        pick(app, 2, 20);
        app.clickText("确定");
        assertEquals(Arrays.asList("上架时间", "2030-05-20"), texts(app, "xwm_lltv_on_sale_time"));
        titleButton(app, false);
        app.waitFor("CommodityEditFragment");
        assertEquals(Arrays.asList("上下架任务", "定时上架"), texts(app, "xwm_lltv_task"));
        // With the demo shop already included, adding 二号店 makes two shops.
        assertEquals(Arrays.asList("适用店铺", "已选2家店铺"), texts(app, "xwm_lltv_for_shop"));
        // The sale switch puts the goods on sale, which is saved as salesin 1.
        switchOn(app, "xwm_commodityadd_add");
        app.click("tv_commit");
        app.waitFor("CommodityMainFragment");
        app.runUntilText("牛肉面");

        Map<String, Object> goods = only(StubServer.records("commodity"), "name", "牛肉面");
        assertEquals(StubServer.records("commoditycategory").get(0).get("id"), goods.get("categoryId"));
        assertEquals(1, goods.get("salesin"));
        // The shop ids are the demo shop, 1, and the second shop, in that order.
        assertEquals(Arrays.asList(1, second), goods.get("shopIds"));
        List<?> specs = (List<?>) goods.get("specifications");
        assertEquals("大碗", ((Map<?, ?>) specs.get(0)).get("name"));
        assertEquals(25, ((Map<?, ?>) specs.get(0)).get("specialPrice"));
        assertEquals(20, ((Map<?, ?>) specs.get(1)).get("orgPrice"));
        Calendar day = Calendar.getInstance();
        // clear resets every field, including time of day, so the expected value is midnight of
        // 2030-05-20 in the default time zone.
        day.clear();
        day.set(2030, Calendar.MAY, 20);
        assertEquals(true, goods.get("needTimingUp"));
        assertEquals(day.getTimeInMillis(), ((Number) goods.get("timingUpTime")).longValue());
        // The goods photo must be served under /file/ by its photoId.
        assertEquals(200, ((HttpURLConnection) new URL(System.getProperty("xw.host") + "/file/" + goods.get("photoId"))
                .openConnection()).getResponseCode());
        // the list: the lowest price of the two specifications
        List<String> texts = app.visibleTexts();
        // The list shows the lower of the two prices, 小碗's 20.00, even though 大碗 has a special
        // price of 25.
        assertEquals(texts.toString(), "￥20.00", texts.get(texts.indexOf("牛肉面") + 1));

        // goods management again (its type menu is filled as it opens): 类型 → 面食: it shows; 状态 → 已下架: none
        app.back();
        app.waitFor("ShopOfficialWebFragment");
        app.click("tv_goods_all");
        app.waitFor("CommodityMainFragment");
        app.runUntilText("牛肉面");
        filter(app, "xwm_tv_type_filter", "面食");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("牛肉面"));
        // Filtering by 已下架 hides goods that are on sale and shows the empty text instead.
        filter(app, "xwm_tv_state", "已下架");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("暂无商品"));
        assertTrue(app.visibleTexts().toString(), !app.visibleTexts().contains("牛肉面"));
    }

    @Test
    public void aGoodsPhotoDeletedOnTheFormIsAskedForAgainAndNoGoodsAreSent() {
        AppDriver app = new AppDriver().loginMerchant();
        openNewGoods(app);
        goodsPhoto(app);
        // a tap on the uploaded photo asks 删除这张图片？; 确定 deletes it
        AppDriver.firstOf(app.find("xwm_psv"), com.xw.common.widget.photochooser.PhotoItemView.class).performClick();
        app.run(300);
        app.clickText("确定");
        typeIn(app, "xwm_commodityadd_name", "牛肉面");
        app.click("xwm_ll_price");
        app.run(300);
        // Index 1 is the price field of the price dialog.
        dialogEdit(app, 1, "28");
        app.clickText("确定");
        app.click("tv_commit");
        assertEquals("请上传商品图片", app.toast());
        // With the photo deleted, the commit stops at the photo toast and no goods record is
        // created.
        assertTrue(StubServer.records("commodity").isEmpty());
    }

    @Test
    public void theGoodsDetailTakesGoodsOffSaleAndShowsTheirEdit() {
        AppDriver app = new AppDriver().loginMerchant();
        addGoodsThroughItsForm(app, "酸辣粉", "18");
        app.runUntilText("酸辣粉");
        app.clickText("酸辣粉");
        app.waitFor("CommodityDetailFragment");
        app.runUntilText("下架");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("酸辣粉", "18", "演示餐厅")));

        app.clickText("下架");
        app.runUntilText("上架");
        // Taking the goods off sale shows the toast and sets the first record's salesin to 2.
        assertEquals("商品已下架", app.toast());
        assertEquals(2, StubServer.records("commodity").get(0).get("salesin"));
        app.click("xwm_iv_more");
        app.run(300);
        app.clickText("编辑");
        app.waitFor("CommodityEditFragment");
        app.runUntilText("酸辣粉");
        typeIn(app, "xwm_commodityadd_name", "酸辣粉丝");
        app.click("tv_commit");
        app.waitFor("CommodityDetailFragment");
        app.runUntilText("酸辣粉丝");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("酸辣粉丝"));
        // The edit renames the existing record and does not add a new one.
        assertEquals("酸辣粉丝", StubServer.records("commodity").get(0).get("name"));
        // back on the list (出售中), which the edit refreshed: the goods are off sale
        app.back();
        app.waitFor("CommodityMainFragment");
        app.runUntilText("暂无商品");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("暂无商品"));
    }

    @Test
    public void goodsOfOnePriceWithoutASpecificationNameTakeANewPriceOnTheSpecificationsPage() {
        AppDriver app = new AppDriver().loginMerchant();
        addGoodsThroughItsForm(app, "担担面", "16");
        app.runUntilText("担担面");
        app.clickText("担担面");
        app.waitFor("CommodityDetailFragment");
        app.runUntilText("下架");
        app.click("xwm_iv_more");
        app.run(300);
        app.clickText("编辑");
        app.waitFor("CommodityEditFragment");
        app.runUntilText("担担面");
        app.click("xwm_ll_price");
        app.waitFor("SpecificationEditMainFragment");
        // Row 0 is the goods' single, unnamed specification. Clicking it opens its edit dialog.
        app.clickItem("xwm_listView", 0);
        dialogEdit(app, 1, "20");
        app.clickText("确定");
        // Confirming with a price closes the dialog, even though the specification has no name.
        assertEquals(null, app.dialog());
        titleButton(app, false);
        app.waitFor("CommodityEditFragment");
        app.click("tv_commit");
        app.waitFor("CommodityDetailFragment");
        app.runUntilText("20");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("20"));
        List<?> specs = (List<?>) only("commodity", "name", "担担面").get("specifications");
        // The new price is saved as the specification's original price.
        assertEquals(20, ((Map<?, ?>) specs.get(0)).get("orgPrice"));
    }

    @Test
    public void goodsWhoseSpecialPriceIsTakenOffShowNoStruckOriginalPriceOnTheirDetail() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        addGoods(app, new JSONObject().put("name", "酸菜鱼").put("salesin", 1), new org.json.JSONArray()
                .put(new JSONObject().put("name", "大份").put("orgPrice", 68).put("specialPrice", 58)), 1);
        app.clickText("经营");
        app.clickText("官网");
        app.waitFor("ShopOfficialWebFragment");
        app.runUntilText("酸菜鱼");
        app.click("tv_goods_all");
        app.waitFor("CommodityMainFragment");
        app.runUntilText("酸菜鱼");
        app.clickText("酸菜鱼");
        app.waitFor("CommodityDetailFragment");
        app.runUntilText("下架");
        // The detail shows the special price 58 as its price and the original 68 beside it.
        assertEquals(Arrays.asList("58", "68"), Arrays.asList(texts(app, "xwm_tv_min_price").get(0),
                texts(app, "xwm_tv_original_price").get(0)));
        // 编辑 → 价格: the specification at 72 without a special price
        app.click("xwm_iv_more");
        app.run(300);
        app.clickText("编辑");
        app.waitFor("CommodityEditFragment");
        app.runUntilText("酸菜鱼");
        app.click("xwm_ll_price");
        app.waitFor("SpecificationEditMainFragment");
        app.clickItem("xwm_listView", 0);
        dialogEdit(app, 1, "72");
        // Index 2 is the special price field. Clearing it removes the special price.
        dialogEdit(app, 2, "");
        app.clickText("确定");
        titleButton(app, false);
        app.waitFor("CommodityEditFragment");
        app.click("tv_commit");
        app.waitFor("CommodityDetailFragment");
        until(app, "xwm_tv_min_price", "72");
        // Without a special price the original-price view holds no text at all.
        assertEquals(new ArrayList<String>(), texts(app, "xwm_tv_original_price"));
    }

    @Test
    public void aGoodsDeletedFromItsDetailIsAskedAboutAsGoodsAndLeavesTheServer() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        addGoods(app, new JSONObject().put("name", "凉皮").put("price", 12).put("salesin", 1), new org.json.JSONArray(), 1);
        app.clickText("经营");
        app.clickText("官网");
        app.waitFor("ShopOfficialWebFragment");
        app.runUntilText("凉皮");
        app.click("tv_goods_all");
        app.waitFor("CommodityMainFragment");
        app.runUntilText("凉皮");
        app.clickText("凉皮");
        app.waitFor("CommodityDetailFragment");
        app.runUntilText("下架");
        app.click("xwm_iv_more");
        app.run(300);
        app.clickText("删除");
        // The delete confirmation speaks of goods (商品).
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("确定删除该商品吗？"));
        app.clickText("确定");
        app.waitFor("CommodityMainFragment");
        assertEquals("商品已删除", app.toast());
        app.runUntilText("暂无商品");
        assertTrue(app.visibleTexts().toString(), !app.visibleTexts().contains("凉皮"));
        // Deleting removes the goods record from StubServer, and the list shows its empty text.
        assertTrue(StubServer.records("commodity").isEmpty());
    }

    // ------------------------------ driving ------------------------------ //

    /** 经营 → the shop's name → 管理 → 演示餐厅 → 编辑. */
    static AppDriver editDemoShop() {
        AppDriver app = new AppDriver().loginMerchant();
        openDemoShopDetails(app);
        app.click("tv_edit");
        app.waitFor("ShopEditFragment");
        // Gives the edit page a second to load the shop before fields are typed into.
        app.run(1000);
        return app;
    }

    /** Types into the text field inside a labelled field (LeftLabelEditText). */
    private static void typeIn(AppDriver app, String idName, String text) {
        List<View> edits = new ArrayList<View>();
        // Types into the first EditText found depth-first under the row. A row without one throws
        // IndexOutOfBoundsException.
        views(app.find(idName), android.widget.EditText.class, edits);
        ((android.widget.EditText) edits.get(0)).setText(text);
    }

    /**
     * Collects, in pre-order, every view in the subtree that is an instance of the type, the root
     * included. With View.class it collects every view.
     */
    private static void views(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** Logs the merchant in, then 经营 → the shop's name (演示餐厅) → the named shop: back on the main page. */
    private static void logInAndPickShop(AppDriver app, String name) {
        app.loginMerchant();
        app.clickText("经营");
        // Waits until the demo shop's name shows before opening the list, so the list opens with
        // the account loaded.
        until(app, "tv_shop_name", "演示餐厅");
        app.click("tv_shop_name");
        app.waitFor("ShopSelectFragment");
        app.runUntilText(name);
        app.clickText(name);
        // Picking a shop returns to the main activity within 3 s.
        app.runUntil(MerchantMainActivity.class, 3000);
    }

    /** 经营 → the shop's name → 管理 → 演示餐厅. */
    private static void openDemoShopDetails(AppDriver app) {
        app.clickText("经营");
        app.click("tv_shop_name");
        app.waitFor("ShopSelectFragment");
        app.clickText("管理");
        app.runUntilText("店铺管理");
        app.clickText("演示餐厅");
        app.waitFor("ShopDetailsFragment");
        app.run(500);
    }

    /** A picture of one colour in the app's cache, as the gallery hands a picked photo over. */
    private static String photo(AppDriver app, int color) {
        // A 40×40 bitmap filled with one colour. The file name includes the colour's int, so each
        // colour gets its own file, and picking the same colour again overwrites it.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.current().getCacheDir(), "photo_" + color + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (java.io.IOException e) {
            // Rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        return file.getAbsolutePath();
    }

    /** Taps 添加图片 of the photo row (a PhotoSelectView), and the gallery hands back the pictures. */
    private static void pickFromGallery(AppDriver app, String... paths) {
        List<View> adds = new ArrayList<View>();
        withText(app.find("xwm_psv"), "添加图片", adds);
        adds.get(0).performClick();
        galleryHandsBack(app, paths);
    }

    /**
     * The system gallery (a device app) that the tap opened hands back the pictures: as Android does,
     * its result goes to the fragment that asked for it.
     */
    private static void galleryHandsBack(AppDriver app, String... paths) {
        // Idles the main looper so the chooser the tap posted is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        Intent result = new Intent();
        // The first path becomes the clip's raw uri, with an empty label, and every further path
        // is added as an item. At least one path is required.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(new File(paths[0])));
        for (int i = 1; i < paths.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(new File(paths[i]))));
        }
        result.setClipData(clip);
        // The result goes to the fragment tagged xw_image_pick_helper, with the request code read
        // from ImagePickHelper's private static REQUEST_PICK.
        android.app.Fragment picker = app.current().getFragmentManager().findFragmentByTag("xw_image_pick_helper");
        picker.onActivityResult((Integer) ReflectionHelpers.getStaticField(ImagePickHelper.class, "REQUEST_PICK"),
                Activity.RESULT_OK, result);
        // Gives the page time to take in the picked files.
        app.run(300);
    }

    private static void withText(View view, String text, List<View> found) {
        // Matches the whole text exactly, in pre-order, so the first view found is the first in
        // tree order.
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                withText(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /**
     * The merchant adds a shop on another phone (the add form is its own job): the stand-in keeps it
     * as the app's add request does. Answers the new shop's id.
     */
    private static int merchantAddsShop(String name) throws Exception {
        // Logs in with the demo credentials to get a session id, then sends the shop add under
        // that session.
        String session = post(null, "user/login", new JSONObject().put("account", AppDriver.DEMO_ACCOUNT)
                .put("password", AppDriver.DEMO_PASSWORD).toString()).getJSONObject("content").getString("sessionId");
        JSONObject shop = post(session, "shop/add", new JSONObject().put("name", name)
                .put("shopName", name).put("cityId", 3101).put("districtId", 310104).put("address", "衡山路 9 号")
                .put("industryId", 2).put("status", 0).put("isDel", 0).put("deleted", false).toString());
        // Returns the id from the response's content object.
        return shop.getJSONObject("content").getInt("id");
    }

    /** The background drawable (its resource) of the shop row that shows the name. */
    private static int background(AppDriver app, String name) {
        List<View> found = new ArrayList<View>();
        withText(app.current().getWindow().getDecorView(), name, found);
        View row = found.get(0);
        // Climbs the parents until the shop row. The text must sit inside an ll_shop_info_item
        // row.
        while (row.getId() != R.id.ll_shop_info_item) {
            row = (View) row.getParent();
        }
        // Robolectric's drawable shadow reports the resource the background was created from.
        return shadowOf(row.getBackground()).getCreatedFromResId();
    }

    /** Runs until the view with that id name shows just the text; fails with what it shows then. */
    private static void until(AppDriver app, String idName, String text) {
        // Polls every 200 ms for up to 5 s. The final assert shows what the view held when time
        // ran out.
        long end = System.currentTimeMillis() + 5000;
        while (!Arrays.asList(text).equals(texts(app, idName)) && System.currentTimeMillis() < end) {
            app.run(200);
        }
        assertEquals(Arrays.asList(text), texts(app, idName));
    }

    /** Goods of the shop, as the goods form's save handler calls the controller; runs until the stand-in holds them. */
    private static void addGoods(AppDriver app, JSONObject goods, org.json.JSONArray specifications, int shopId) {
        // Counts the goods records first, then waits up to 5 s for the count to change. Nothing is
        // asserted here, so a failed add shows up in the caller's later checks.
        int before = StubServer.records("commodity").size();
        com.xw.merchant.controller.CommodityController.getInstance().addCommodity(goods, specifications,
                new org.json.JSONArray().put(shopId));
        long end = System.currentTimeMillis() + 5000;
        while (StubServer.records("commodity").size() == before && System.currentTimeMillis() < end) {
            app.run(100);
        }
    }

    /** 经营 → 官网 → 添加商品 → the add icon: the new goods form. */
    private static void openNewGoods(AppDriver app) {
        app.clickText("经营");
        app.clickText("官网");
        app.waitFor("ShopOfficialWebFragment");
        app.runUntilText("添加商品");
        app.click("tv_goods_all");
        app.waitFor("CommodityMainFragment");
        // The title bar's right button on the goods list opens the new goods form.
        titleButton(app, true);
        app.waitFor("CommodityEditFragment");
    }

    /** A goods of one price, on sale, through its form (官网 → 添加商品 → the add icon): back on the goods list. */
    private static void addGoodsThroughItsForm(AppDriver app, String name, String price) {
        openNewGoods(app);
        goodsPhoto(app);
        typeIn(app, "xwm_commodityadd_name", name);
        app.click("xwm_ll_price");
        app.run(300);
        // Index 1 is the price field of the price dialog.
        dialogEdit(app, 1, price);
        app.clickText("确定");
        // Puts the goods on sale before committing.
        switchOn(app, "xwm_commodityadd_add");
        app.click("tv_commit");
        app.waitFor("CommodityMainFragment");
    }

    private static HashMap<Integer, List<Integer>> shops(int shopId) {
        // Maps the shop id to an empty list, the shape addCoupon takes for its shops.
        HashMap<Integer, List<Integer>> shops = new HashMap<Integer, List<Integer>>();
        shops.put(shopId, new ArrayList<Integer>());
        return shops;
    }

    /** The fragment that the activity in front shows. */
    private static android.support.v4.app.Fragment fragmentOf(AppDriver app) {
        // The activity in front must be a BaseActivity.
        return ((com.xw.common.activity.BaseActivity) app.current()).getCurrentFragment();
    }

    /** The shown view with that id name (the main tabs hold several). */
    private static View shown(AppDriver app, String idName) {
        // Resolves the id name against the app's package. It scans every view in the window and
        // returns the first with that id that isShown reports as on screen.
        int id = app.current().getResources().getIdentifier(idName, "id", app.current().getPackageName());
        List<View> all = new ArrayList<View>();
        views(app.current().getWindow().getDecorView(), View.class, all);
        for (View view : all) {
            if (view.getId() == id && view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("no shown " + idName);
    }

    /**
     * A camera frame showing the QR code of the text, handed to the scanner page's capture view (after a
     * code the scanner waits a moment before it reads again, as a camera scanner does).
     */
    private static void scan(AppDriver app, String text) {
        try {
            // Encodes the text as a 300×300 QR matrix and copies it pixel by pixel into a black
            // and white bitmap.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            Bitmap frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < 300; x++) {
                for (int y = 0; y < 300; y++) {
                    frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            List<View> captures = new ArrayList<View>();
            views(app.current().getWindow().getDecorView(), CaptureView.class, captures);
            long end = System.currentTimeMillis() + 8000;
            // Retries decodeFrame every 200 ms until the capture view accepts the frame, for up to
            // 8 s. If it never does, the method returns without failing.
            while (!((CaptureView) captures.get(0)).decodeFrame(frame) && System.currentTimeMillis() < end) {
                app.run(200);
            }
        } catch (com.google.zxing.WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The goods photo: 添加图片 → 从相册选择, and the gallery hands back a picture, which uploads. */
    private static void goodsPhoto(AppDriver app) {
        List<View> adds = new ArrayList<View>();
        withText(app.find("xwm_psv"), "添加图片", adds);
        adds.get(0).performClick();
        app.run(300);
        // Item 1 of the dialog's list is 从相册选择.
        AdapterView<?> ways = (AdapterView<?>) app.dialog().findViewById(R.id.m_listView);
        ways.performItemClick(ways.getChildAt(1), 1, 1); // 从相册选择
        galleryHandsBack(app, photo(app, Color.YELLOW));
        // 编辑图片 appears once the photo has been taken in. The caller continues only after that.
        app.runUntilText("编辑图片");
    }

    /** 添加规格 on the specifications page: name, original price, special price. */
    private static void addSpecification(AppDriver app, String name, String price, String special) {
        app.click("xwm_tv_add_specification");
        app.run(300);
        // The dialog's three fields, in order, are name, original price and special price.
        dialogEdit(app, 0, name);
        dialogEdit(app, 1, price);
        dialogEdit(app, 2, special);
        app.clickText("确定");
    }

    /** Turns on the switch of a SwitchItemView, as a tap on its button does. */
    private static void switchOn(AppDriver app, String idName) {
        ((com.xw.common.widget.SwitchItemView) app.find(idName)).getSwitchButton().setChecked(true);
    }

    /** Opens the list's filter menu and picks the option. */
    private static void filter(AppDriver app, String menuIdName, String option) {
        // Waits 300 ms for the menu to open, then a second after the pick for the list to reload.
        app.click(menuIdName);
        app.run(300);
        app.clickText(option);
        app.run(1000);
    }

    /** The view with that id in the list row that shows the text. */
    private static View inRow(AppDriver app, String text, int id) {
        // Starts at the first view that shows the text and climbs until an ancestor contains a
        // view with the id.
        List<View> found = new ArrayList<View>();
        withText(app.current().getWindow().getDecorView(), text, found);
        View row = found.get(0);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    /** Clicks the title bar's left (back, close) or right button, as a tap on it does. */
    private static void titleButton(AppDriver app, boolean right) {
        List<View> bars = new ArrayList<View>();
        views(app.current().getWindow().getDecorView(), com.xw.base.view.BaseTitleBar.class, bars);
        // The first title bar's first child is a row whose child 0 is the left button and child 3
        // the right one.
        ViewGroup row = (ViewGroup) ((ViewGroup) bars.get(0)).getChildAt(0);
        row.getChildAt(right ? 3 : 0).performClick();
        app.run(500);
    }

    /** Types into the n-th text field of the showing dialog. */
    private static void dialogEdit(AppDriver app, int n, String text) {
        // Counts every EditText in the open dialog depth-first, so n is an index into that order.
        List<View> edits = new ArrayList<View>();
        views(app.dialog().getWindow().getDecorView(), android.widget.EditText.class, edits);
        ((android.widget.EditText) edits.get(n)).setText(text);
    }

    /** The texts inside the view with that id name (a labelled row: its label, then its content). */
    private static List<String> texts(AppDriver app, String idName) {
        // Returns a fresh list of the texts, which compares equal to Arrays.asList lists.
        List<String> texts = new ArrayList<String>();
        texts.addAll(AppDriver.textsIn(app.find(idName)));
        return texts;
    }

    /** Turns the n-th shown number wheel of the dialog to the value, as a swipe of it ends. */
    private static void pick(AppDriver app, int n, int value) {
        List<NumberPicker> pickers = new ArrayList<NumberPicker>();
        // Only visible wheels count toward n. setValueInternal with true sets the value and
        // notifies the picker's listener, as the end of a swipe does.
        numberPickers(app.dialog().getWindow().getDecorView(), pickers);
        ReflectionHelpers.callInstanceMethod(pickers.get(n), "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, value),
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }

    private static void numberPickers(View view, List<NumberPicker> found) {
        // Only the picker's own visibility is checked, and a matching picker's children are not
        // searched.
        if (view instanceof NumberPicker && view.getVisibility() == View.VISIBLE) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                numberPickers(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
