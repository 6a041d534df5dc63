package com.xw.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.xw.common.widget.photochooser.versionthree.GalleryPhotoChooser;
import com.xw.common.widget.photochooser.versionthree.SelectGetPhotoDialogFragment;
import com.xw.merchant.view.main.MerchantMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import server.StubServer;

/**
 * Leftovers of issue 23: the brand owner's side of a published brand (我的招商: a visitor's dynamic and its
 * detail, the news list of the investment home) and the handling of a recommendation from a service home.
 */
public class BrandOwnerRecommendJobsTest extends JobTest {

    /** 发布转店的标题：地址（上海徐汇区衡山路 + 门牌）、行业与类别，由服务器组成 */
    private static final String TRANSFER = "上海徐汇区衡山路人民路 8 号 中餐 转让";

    // ------------------------------ 品牌方 ------------------------------ //

    @Test
    public void aFranchiseesMessageOpensTheirIntentionAndDynamicsOnTheOwnersSide() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("招商");
        app.waitFor("AttractInvestmentMainFragment");
        app.click("iv_brand");
        app.waitFor("PublishBrandFragment");
        fillBrand(app, "小面馆");
        app.click("tv_commit");
        app.waitFor("NationwideBrandMainFragment");
        Object brand = only("brand", "brandName", "小面馆").get("id");
        // another merchant, on a phone of their own: publishes a franchise intention and leaves two messages
        String other = anotherMerchant("13766660000", "孙老板");
        post(other, "league/add", "{\"mobile\":\"13766660000\",\"contact\":\"孙老板\",\"name\":\"孙老板\",\"cityId\":3101,"
                + "\"minInvestment\":200000,\"maxInvestment\":400000,\"requestment\":\"想在徐汇区开两家\",\"industryIds\":[2]}");
        for (String content : new String[]{"加盟费能分期吗", "总部给不给选址"}) {
            post(other, "brandmessage/add", "{\"brandId\":" + brand + ",\"name\":\"孙老板\",\"mobile\":\"13766660000\","
                    + "\"content\":\"" + content + "\"}");
        }
        app.back();
        app.waitFor("AttractInvestmentMainFragment");
        app.click("iv_brand");
        app.waitFor("BrandManagerFragment").runUntilText("小面馆");
        app.clickText("留言");
        app.waitFor("MerchantsDynamicListFragment").runUntilText("总部给不给选址");
        app.clickText("总部给不给选址");
        app.waitFor("MerchantsDynamicDetailFragment").runUntilText("想在徐汇区开两家").runUntilText("加盟费能分期吗");
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("孙老板", "上海", "20-40万", "中餐", "想在徐汇区开两家", "加盟费能分期吗", "总部给不给选址")));
        Object league = only("league", "mobile", "13766660000").get("id");
        assertEquals(2, StubServer.records("branddynamic").size());
        for (Map<String, Object> dynamic : StubServer.records("branddynamic")) {
            assertEquals(league, dynamic.get("leagueId"));
        }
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
        assertTrue(texts.toString(), texts.indexOf("开一家面馆要准备什么") < texts.indexOf("街边小店的租金怎么谈"));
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
        app.backTo(MerchantMainActivity.class);
        app.clickText("首页");
        app.click("rl_merchants");
        app.waitFor("AttractInvestmentMainFragment");
        app.runUntilText("免费咨询");
        app.click("xwbase_TitleBarView_right_btn");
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
        publishTransfer(app, null);
        app.waitFor("TransferShopHomeFragment");
        // 为你推荐: the siting demand that the platform recommended to the new listing
        app.runUntilText("求租黄浦区 50 平米餐饮铺");
        app.clickText("求租黄浦区 50 平米餐饮铺");
        app.waitFor("InformationDetailsSitingFragment").runUntilText("转店顾问(400-000-0011)");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("求租黄浦区 50 平米餐饮铺",
                "转店顾问(400-000-0011)", "赵先生")));
        app.click("tv_message");
        app.typeInDialog("我的店在衡山路，75 平米");
        app.clickText("确定");
        app.run(500);
        assertEquals("留言成功", app.toast());
        Object listing = only("opportunity", "title", TRANSFER).get("id");
        Map<String, Object> message = only("dynamicmessage", "content", "我的店在衡山路，75 平米");
        assertEquals(243, message.get("opportunityId"));
        assertEquals(listing, message.get("selectedOppId"));
    }

    // ------------------------------ driving ------------------------------ //

    /**
     * 从频道的“开通”发布转店：行业（中餐）、地址（上海 徐汇区 衡山路 人民路 8 号）、面积 75、经营范围（餐饮）、
     * 转让费 12 万、联系人；phone 不为 null 时填作联系电话（与账号的不同时不试用服务）
     */
    private static void publishTransfer(AppDriver app, String phone) {
        app.clickText("开通");
        app.waitFor("InformationTransferPublishFragment");
        app.click("tv_industry");
        app.run(100);
        app.clickText("餐饮");
        app.clickText("中餐");
        app.click("tv_addres");
        app.waitFor("AddressMapFragment");
        app.click("tv_city");
        app.waitFor("CitySelectFragment");
        app.type("et_search", "sh");
        app.clickText("上海");
        app.waitFor("AddressMapFragment");
        app.click("tv_area");
        app.run(100);
        app.clickText("确定");
        app.type("et_address", "人民路 8 号");
        app.clickText("确定");
        app.waitFor("InformationTransferPublishFragment");
        edit(app, "mLLETArea").setText("75");
        app.click("tv_fit_rent_business");
        app.run(100);
        app.clickText("餐饮");
        app.clickText("确定");
        edit(app, "ed_transfer_fee").setText("12");
        edit(app, "ed_contact").setText("张先生");
        if (phone != null) {
            edit(app, "mLLEdPhone").setText(phone);
        }
        app.click("tv_commit");
    }


    /** The brand form filled: the logo, the name, 餐饮, investment 30-50, area 40-80, the fee, the introduction, the contact. */
    private static void fillBrand(AppDriver app, String name) throws Exception {
        pickLogo(app);
        app.run(1000);
        edit(app, "mLLETShopName").setText(name);
        app.click("tv_industry");
        app.run(100);
        app.clickText("餐饮");
        app.type("mETMinMoney", "30");
        app.type("mETMaxMoney", "50");
        app.type("mETMinArea", "40");
        app.type("mETMaxArea", "80");
        app.type("xw_input_join_money", "5");
        app.click("tv_introduce");
        app.waitFor("EditDescFragment");
        app.type("xwm_et_desc", "重庆小面连锁");
        app.clickText("确定");
        app.waitFor("PublishBrandFragment");
        edit(app, "mLLETName").setText("陈经理");
        edit(app, "mLLETPhone").setText("13600000002");
    }

    /**
     * The logo: a picture file chosen in the photo dialog that a tap on the logo opens; the gallery is a
     * device, so its chooser's callback is handed the file as the gallery hands it.
     */
    private static void pickLogo(AppDriver app) throws Exception {
        File logo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(logo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        clickFirstClickable(app.find("xwc_photo_logo"));
        app.run(300);
        SelectGetPhotoDialogFragment dialog = null;
        for (Fragment f : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectGetPhotoDialogFragment) {
                dialog = (SelectGetPhotoDialogFragment) f;
            }
        }
        assertNotNull("no photo dialog", dialog);
        Field chooser = SelectGetPhotoDialogFragment.class.getDeclaredField("chooserListener");
        chooser.setAccessible(true);
        ((GalleryPhotoChooser.ChooserListener) chooser.get(dialog)).onChosen(new ArrayList<String>(Arrays.asList(logo.getPath())));
    }

    private static boolean clickFirstClickable(View view) {
        if (view.isClickable() && view.isShown()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickFirstClickable(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text field inside a labelled field view. */
    private static EditText edit(AppDriver app, String idName) {
        return firstEdit(app.find(idName));
    }

    private static EditText firstEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The one record of the kind whose field has the value. */
    private static Map<String, Object> only(String kind, String field, Object value) {
        Map<String, Object> found = null;
        for (Map<String, Object> record : StubServer.records(kind)) {
            if (String.valueOf(value).equals(String.valueOf(record.get(field)))) {
                assertNull("two " + kind + " with " + field + " " + value, found);
                found = record;
            }
        }
        assertNotNull("no " + kind + " with " + field + " " + value + ": " + StubServer.records(kind), found);
        return found;
    }

    /** Another merchant, on a phone of their own (not this run's app): registers and logs in; answers their session. */
    private static String anotherMerchant(String mobile, String nickname) throws Exception {
        post(null, "account/register", "{\"account\":\"" + mobile + "\",\"mobile\":\"" + mobile
                + "\",\"nickname\":\"" + nickname + "\",\"password\":\"abc123\"}");
        return post(null, "account/login", "{\"account\":\"" + mobile + "\",\"password\":\"abc123\"}")
                .getJSONObject("content").getString("sessionId");
    }

    /** A request of the other merchant's app, in the app's request form: answers the server's answer. */
    private static JSONObject post(String sessionId, String path, String json) throws Exception {
        JSONObject body = new JSONObject(json);
        if (sessionId != null) {
            body.put("sessionId", sessionId);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("xw.host") + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        JSONObject answer = new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        assertEquals(answer.toString(), 0, answer.getInt("code"));
        return answer;
    }
}
