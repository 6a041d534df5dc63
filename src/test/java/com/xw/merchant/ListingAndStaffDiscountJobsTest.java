package com.xw.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.widget.AbsListView;

import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.merchant.protocolbean.staffaccount.PermitDataBean;
import com.xw.merchant.view.main.MerchantMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Listings and the staff's discounts: the signed siting's half edit, the discount list's direct path
 * (the staff home's 优惠 tile), a visitor's listing detail, 拨打电话 on a bought listing.
 */
public class ListingAndStaffDiscountJobsTest extends JobTest {

    @Test
    public void signedSitingHalfEditShowsAndKeepsItsDistricts() {
        AppDriver app = new AppDriver().loginMerchant();
        app.publishKind(2);
        app.type("mETMinArea", "80");
        app.type("mETMaxArea", "150");
        app.click("tv_district");
        app.run(100);
        app.clickText("徐汇区");
        app.clickText("黄浦区");
        app.clickText("确定");
        app.click("tv_industry");
        app.run(100);
        app.clickText("餐饮");
        app.clickText("中餐");
        app.type("xw_input", "钱女士");
        app.click("mLLTVDesc");
        app.waitFor("EditDescFragment");
        app.type("xwm_et_desc", "近地铁");
        app.clickText("确定");
        app.waitFor("InformationSitingPublishFragment");
        app.click("tv_commit");
        PublishBrandJobsTest.openSignedSitingHalfEdit(app, "钱女士", "近地铁").runUntilText("钱女士");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("徐汇区、黄浦区"));
        app.click("tv_district");
        assertEquals("您不能修改区域，请联系客服修改", app.toast());
        app.type("mETMaxArea", "60");
        app.click("tv_commit");
        assertEquals("最小面积不能大于最大面积", app.toast());
        app.type("mETMaxArea", "200");
        app.click("tv_commit");
        app.waitFor("InformationDetailsSitingManagerFragment").runUntilText("80-200㎡");
        Map<String, Object> edited = only("opportunity", "contact", "钱女士");
        assertEquals(200, edited.get("maxArea"));
        assertEquals(Arrays.asList(310104, 310101), edited.get("districtIds"));
    }

    @Test
    public void theStaffsDiscountTileOpensTheListThatPublishes() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("员工");
        app.waitFor("EmployeeListFragment");
        app.runUntilText("演示员工");
        app.clickText("分配权限");
        app.waitFor("PermitFragment");
        app.runUntilText("日报");
        app.clickText("日报");
        scrollTo(app, "ptr_list", "优惠");
        app.clickText("优惠");
        app.click("tv_commit");
        app.waitFor("EmployeeListFragment");
        app.backTo(MerchantMainActivity.class);
        app.clickText("我的");
        app.click("iv_setting");
        app.runUntilText("退出登录");
        app.clickText("退出登录");
        app.clickText("确定");
        app.runUntil(MerchantMainActivity.class, 3000);
        // the direct path to the discount list: the staff home's 优惠 tile, shown for that permit
        app.loginStaff();
        app.runUntilText("优惠");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("日报", "优惠")));
        app.clickText("优惠");
        app.waitFor("PreferentialListFragment");
        app.click("tv_add");
        app.run(500);
        app.clickText("折扣");
        app.waitFor("PreferentialPublishDiscountFragment");
        app.click("tv_confirm");
        assertEquals("请填写折扣", app.toast());
        app.typeIn("llet_discount", "xwc_mET", "8");
        app.typeIn("llet_maxmum_preferential", "xwc_mET", "20");
        app.click("tv_confirm");
        app.waitFor("PreferentialListFragment").runUntilText("8折");
        assertEquals("发布成功", app.toast());
        Map<String, Object> discount = only("preferential", "discount", 80);
        assertEquals(2000, ((Map<?, ?>) discount.get("condition")).get("discountUpper"));
        assertEquals(1, discount.get("ownerId"));
    }

    @Test
    public void aVisitorOpensAListingWithItsPhoneKeptBackAndCollectsItAfterTheLoginItAsksFor() {
        AppDriver app = new AppDriver().visitor();
        app.openListing("徐家汇临街铺面出租", "编号:242");
        // the listing without a login, its phone kept back as from a merchant who has not bought it
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("徐家汇临街铺面出租", "徐家汇漕溪北路 20 号", "45平米",
                "20000元/月", "李女士", "137****0002")));
        assertFalse(texts.toString(), texts.contains("13700000002"));
        assertFalse(app.toast(), "登录已过期，请重新登录".equals(app.toast()));
        // its actions ask for the login, and 收藏 is made once the login hands back the result that the listing waits for
        app.click("iv_collect");
        app.waitFor("UserLoginFragment");
        app.type("edit_pwd", AppDriver.DEMO_PASSWORD);
        app.click("mTV_login");
        app.waitFor("InformationDetailsTransferFragment").run(1000);
        assertEquals("收藏成功", app.toast());
        assertEquals(1, only("collect", "targetId", 242).get("type"));
    }

    @Test
    public void aBoughtListingsCallPhoneCallsAndAKeptBackOnesOffersThePurchase() {
        AppDriver app = new AppDriver().loginMerchant();
        app.openListing("老街面馆 中餐 转让", "编号:241");
        // bought (seed): its phone in full, and 拨打电话 is the call button's own: the call dialog, no purchase
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("13700000001"));
        app.clickText("拨打电话");
        assertEquals(Arrays.asList("王先生", "13700000001", "取消", "拨打"), app.dialogTexts());
        // 拨打 opens the phone's dialler, an outside app: its start is taken here
        ((AlertDialog2) app.dialog()).getNegativeButton().performClick();
        assertEquals("tel:13700000001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        app.run(1000);
        assertEquals(Arrays.asList(1, ""), Arrays.asList(only("resourcemessage", "resourceId", 241).get("type"),
                only("resourcemessage", "resourceId", 241).get("content")));
        // kept back: 拨打电话 still offers the purchase at the listing's price
        app.back();
        app.waitFor("SitingChannelFragment");
        app.clickText("徐家汇临街铺面出租");
        app.waitFor("InformationDetailsTransferFragment").runUntilText("编号:242");
        app.clickText("拨打电话");
        assertEquals(Arrays.asList("为保护发布人隐私，号码已隐藏\n需要查看号码请购买", "购买本条信息20元40元", "取消"), app.dialogTexts());
        assertEquals(1, StubServer.records("resourcemessage").size());
    }

    /** Scrolls the list to the row whose item's name is that text (a user's swipe). */
    private static void scrollTo(AppDriver app, String listIdName, String name) {
        AbsListView list = AppDriver.firstOf(app.find(listIdName), AbsListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof PermitDataBean && name.equals(((PermitDataBean) item).name)) {
                list.setSelection(i);
            }
        }
        app.run(300);
    }
}
