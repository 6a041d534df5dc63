package com.xw.merchant;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.xw.common.widget.photochooser.ImagePickHelper;
import com.xw.merchant.view.main.MerchantMainActivity;
import com.xw.merchant.view.main.StaffMainActivity;

import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** Shops and goods (issue 19), each job from the start as a user does it. */
public class ShopJobsTest extends JobTest {

    // ------------------------------ 店铺 ------------------------------ //

    @Test
    public void aShopAddedWithItsDistrictAddressAndPositionShowsInTheList() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("经营");
        app.click("tv_shop_name");
        app.waitFor("ShopSelectFragment");
        app.clickText("添加店铺");
        app.waitFor("ShopAddHalfFragment");
        app.click("mtv_submit");
        assertEquals("请填写店名", app.toast());

        app.type("xwc_mET", "街角面馆");
        app.click("tv_industry");
        app.clickText("确定");
        app.click("tv_district");
        app.clickText("确定");
        String district = texts(app, "tv_district").get(1);
        app.click("tv_addres");
        app.waitFor("AddressMapFragment");
        // the district picked on the form comes to the address page
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains(district.replace("-", " ")));
        app.type("et_address", "陆家嘴环路 1 号");
        app.run(1500);
        app.clickText("确定");
        app.waitFor("ShopAddHalfFragment");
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
        assertEquals(shangquan, only(StubServer.records("district"), "id", shop.get("districtId")).get("name"));
        List<String> texts = app.visibleTexts();
        assertEquals(texts.toString(), shangquan + "陆家嘴环路 1 号", texts.get(texts.indexOf("街角面馆") + 1));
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
        app.clickText("确定");
        app.click("tv_end_time");
        app.clickText("确定");
        app.clickText("确定");
        assertEquals("结束时间需大于开始时间", app.toast());
        app.click("tv_end_time");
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
        assertEquals(3550, new java.math.BigDecimal(String.valueOf(shop.get("perConsumption"))).intValue());
        assertEquals("三十年老店", shop.get("introduction"));
        assertEquals(Arrays.asList(9, 0, 21, 30), Arrays.asList(shop.get("businessStartHour"), shop.get("businessStartMinute"),
                shop.get("businessEndHour"), shop.get("businessEndMinute")));
        app.click("tv_edit");
        app.waitFor("ShopEditFragment");
        app.run(1000);
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("13700009999", "手工拉面", "35.5",
                "周一至周日 09:00-21:30", "三十年老店")));
    }

    @Test
    public void theTickedShopServicesAreSavedAndShown() {
        AppDriver app = editDemoShop();
        app.click("tv_shop_service");
        app.run(300);
        app.clickText("免费WiFi");
        app.clickText("可刷卡");
        app.clickText("确定");
        assertEquals(Arrays.asList("店铺服务", "免费WiFi  可刷卡"), texts(app, "tv_shop_service"));
        app.click("mtv_submit");
        app.waitFor("ShopDetailsFragment");

        Map<String, Object> shop = StubServer.records("shop").get(0);
        assertEquals(true, shop.get("hasWifi"));
        assertEquals(true, shop.get("canCardPay"));
        assertEquals(false, shop.get("hasParking"));
        assertEquals(false, shop.get("canBook"));
        app.click("tv_edit");
        app.waitFor("ShopEditFragment");
        app.run(1000);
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
        assertEquals(Arrays.asList("地址", "浦东新区陆家嘴环路"), texts(app, "tv_addres"));
        app.click("mtv_submit");
        app.waitFor("ShopDetailsFragment");
        Map<String, Object> shop = StubServer.records("shop").get(0);
        assertEquals("浦东新区陆家嘴环路", shop.get("address"));
        assertEquals(31.239, ((Number) shop.get("latitude")).doubleValue(), 1e-6);
        assertEquals(121.5, ((Number) shop.get("longitude")).doubleValue(), 1e-6);
    }

    @Test
    public void shopPhotosGoThroughTheUploadEngineAndShowOnTheOfficialWeb() throws Exception {
        AppDriver app = editDemoShop();
        app.click("xwm_psv");
        pickFromGallery(app, photo(app, Color.RED), photo(app, Color.BLUE));
        app.runUntilText("2/9");
        app.run(1000);
        app.click("mtv_submit");
        app.waitFor("ShopDetailsFragment");
        app.run(1000);

        List<?> photos = (List<?>) StubServer.records("shop").get(0).get("photos");
        assertEquals(String.valueOf(photos), 2, photos.size());
        for (Object photo : photos) {
            // each photo is a file the upload engine put on the stand-in
            String url = String.valueOf(((Map<?, ?>) photo).get("url"));
            assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode());
        }
        app.backTo(MerchantMainActivity.class);
        app.clickText("经营");
        app.clickText("官网");
        app.waitFor("ShopOfficialWebFragment");
        app.runUntilText("1/2");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("1/2"));
    }

    @Test
    public void certificationSendsTheLicencePhotoAndTheRemarkAndTheStatusChanges() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        openDemoShopDetails(app);
        assertTrue(app.visibleTexts().contains("未认证"));
        app.click("llayout_certific");
        app.waitFor("ShopCertificationFragment");
        app.click("xwm_btn_apply_certific");
        assertEquals("请选择图片", app.toast());
        ((ViewGroup) app.find("xwm_img_certificate")).getChildAt(0).performClick();
        app.run(300);
        AdapterView<?> ways = (AdapterView<?>) app.dialog().findViewById(R.id.xw_listview);
        ways.performItemClick(ways.getChildAt(1), 1, 1); // 从手机相册选址
        galleryHandsBack(app, photo(app, Color.GREEN));
        app.run(1500);
        app.click("xwm_btn_apply_certific");
        app.run(300);
        app.typeInDialog("营业执照正本");
        app.clickText("确定");
        app.waitFor("ShopDetailsFragment");
        app.runUntilText("认证中");

        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("认证中"));
        Map<String, Object> shop = StubServer.records("shop").get(0);
        assertEquals(1, shop.get("status"));
        assertEquals("营业执照正本", shop.get("remark"));
        Map<?, ?> license = (Map<?, ?>) shop.get("license");
        assertEquals(System.getProperty("xw.host") + "/file/" + license.get("fileId"), license.get("url"));
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL((String) license.get("url")).openConnection()).getResponseCode());
    }

    @Test
    public void thePickedShopBecomesTheCurrentOneOfTheManagementPage() throws Exception {
        AppDriver app = new AppDriver();
        int second = merchantAddsShop("二号店");
        app.loginMerchant();
        app.clickText("经营");
        until(app, "tv_shop_name", "演示餐厅");
        app.click("tv_shop_name");
        app.waitFor("ShopSelectFragment");
        app.runUntilText("二号店");
        app.clickText("二号店");
        app.runUntil(MerchantMainActivity.class, 3000);

        until(app, "tv_shop_name", "二号店");
        assertEquals(second, StubServer.records("account").get(0).get("shopId"));
        app.clickText("官网");
        app.waitFor("ShopOfficialWebFragment");
        app.runUntilText("衡山路 9 号");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("衡山路 9 号"));
    }

    @Test
    public void aStaffMemberSwitchesShops() throws Exception {
        AppDriver app = new AppDriver();
        int second = merchantAddsShop("二号店");
        app.loginStaff();
        app.click("tv_shop_name");
        app.waitFor("ShopSelectFragment");
        app.runUntilText("二号店");
        assertEquals(R.drawable.xwm_sp_round_red_stroke_white_bg, background(app, "演示餐厅"));
        app.clickText("二号店");
        app.runUntil(StaffMainActivity.class, 3000);
        assertEquals("StaffMainActivity", app.page());
        assertEquals(second, StubServer.records("employee").get(0).get("shopId"));

        app.click("tv_shop_name");
        app.waitFor("ShopSelectFragment");
        app.runUntilText("二号店");
        assertEquals(R.drawable.xwm_sp_round_red_stroke_white_bg, background(app, "二号店"));
        assertEquals(R.drawable.xwm_sp_round_gray_stroke_white_bg, background(app, "演示餐厅"));
    }

    // ------------------------------ driving ------------------------------ //

    /** 经营 → the shop's name → 管理 → 演示餐厅 → 编辑. */
    private static AppDriver editDemoShop() {
        AppDriver app = new AppDriver().loginMerchant();
        openDemoShopDetails(app);
        app.click("tv_edit");
        app.waitFor("ShopEditFragment");
        app.run(1000);
        return app;
    }

    /** Types into the text field inside a labelled field (LeftLabelEditText). */
    private static void typeIn(AppDriver app, String idName, String text) {
        List<View> edits = new ArrayList<View>();
        views(app.find(idName), android.widget.EditText.class, edits);
        ((android.widget.EditText) edits.get(0)).setText(text);
    }

    private static void views(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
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
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.current().getCacheDir(), "photo_" + color + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (java.io.IOException e) {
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
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        Intent result = new Intent();
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(new File(paths[0])));
        for (int i = 1; i < paths.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(new File(paths[i]))));
        }
        result.setClipData(clip);
        android.app.Fragment picker = app.current().getFragmentManager().findFragmentByTag("xw_image_pick_helper");
        picker.onActivityResult((Integer) ReflectionHelpers.getStaticField(ImagePickHelper.class, "REQUEST_PICK"),
                Activity.RESULT_OK, result);
        app.run(300);
    }

    private static void withText(View view, String text, List<View> found) {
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
        String session = post("/user/login", new JSONObject().put("account", AppDriver.DEMO_ACCOUNT)
                .put("password", AppDriver.DEMO_PASSWORD)).getString("sessionId");
        JSONObject shop = post("/shop/add", new JSONObject().put("sessionId", session).put("name", name)
                .put("shopName", name).put("cityId", 3101).put("districtId", 310104).put("address", "衡山路 9 号")
                .put("industryId", 2).put("status", 0).put("isDel", 0).put("deleted", false));
        return shop.getInt("id");
    }

    private static JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("xw.host") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        String answer = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        return new JSONObject(answer).getJSONObject("content");
    }

    /** The background drawable (its resource) of the shop row that shows the name. */
    private static int background(AppDriver app, String name) {
        List<View> found = new ArrayList<View>();
        withText(app.current().getWindow().getDecorView(), name, found);
        View row = found.get(0);
        while (row.getId() != R.id.ll_shop_info_item) {
            row = (View) row.getParent();
        }
        return shadowOf(row.getBackground()).getCreatedFromResId();
    }

    /** Runs until the view with that id name shows just the text; fails with what it shows then. */
    private static void until(AppDriver app, String idName, String text) {
        long end = System.currentTimeMillis() + 5000;
        while (!Arrays.asList(text).equals(texts(app, idName)) && System.currentTimeMillis() < end) {
            app.run(200);
        }
        assertEquals(Arrays.asList(text), texts(app, idName));
    }

    /** The texts inside the view with that id name (a labelled row: its label, then its content). */
    private static List<String> texts(AppDriver app, String idName) {
        List<String> texts = new ArrayList<String>();
        collect(app.find(idName), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            String text = ((android.widget.TextView) view).getText().toString().trim();
            if (text.length() > 0) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Turns the n-th shown number wheel of the dialog to the value, as a swipe of it ends. */
    private static void pick(AppDriver app, int n, int value) {
        List<NumberPicker> pickers = new ArrayList<NumberPicker>();
        numberPickers(app.dialog().getWindow().getDecorView(), pickers);
        ReflectionHelpers.callInstanceMethod(pickers.get(n), "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, value),
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }

    private static void numberPickers(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker && view.getVisibility() == View.VISIBLE) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                numberPickers(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The one record of the kind whose field has the value. */
    private static Map<String, Object> only(List<Map<String, Object>> records, String field, Object value) {
        Map<String, Object> found = null;
        for (Map<String, Object> r : records) {
            if (String.valueOf(value).equals(String.valueOf(r.get(field)))) {
                if (found != null) {
                    throw new AssertionError("more than one with " + field + "=" + value);
                }
                found = r;
            }
        }
        if (found == null) {
            throw new AssertionError("none with " + field + "=" + value + " in " + records);
        }
        return found;
    }
}
