package com.xw.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xw.common.activity.BaseActivity;
import com.xw.common.constant.PluginType;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.view.collection.CollectionFragment;
import com.xw.merchant.view.employee.EmployeeListFragment;
import com.xw.merchant.view.main.MerchantMainActivity;
import com.xw.merchant.view.service.siting.SitingHomeFragment;
import com.xw.merchant.view.service.transferShop.TransferShopHomeFragment;
import com.xw.merchant.view.user.LoginActivity;
import com.xw.merchant.view.user.MyProfileFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** Screens that a shared widget or layout kept from opening or working (issue 15), each from its click. */
@RunWith(RobolectricTestRunner.class)
public class SharedWidgetsTest {

    @BeforeClass
    public static void startServer() {
        AppDriver.startServer();
    }

    @After
    public void restartServer() throws Exception {
        // the next job starts on the seed (restarted before its application starts), on the same port
        String host = System.getProperty("xw.host");
        StubServer.start(Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)));
    }

    // ------------------------------ 筛选菜单、选项对话框 ------------------------------ //

    @Test
    public void employeeListFiltersByThePositionPickedInItsMenu() {
        AppDriver app = login();
        app.clickText("员工");
        assertTrue(page(app) instanceof EmployeeListFragment);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("演示员工"));

        app.clickText("全部职位");
        assertTrue(popupTexts().toString(), popupTexts().containsAll(Arrays.asList("服务员", "店长")));
        clickPopupRow(app, popupTexts().indexOf("店长"));
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("店长", "暂无数据")));
        assertFalse(app.visibleTexts().contains("演示员工"));

        app.clickText("店长");
        clickPopupRow(app, popupTexts().indexOf("服务员"));
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("演示员工"));
        assertEquals("服务员", StubServer.records("employee").get(0).get("positionName"));
    }

    @Test
    public void profileShowsTheNicknameAndItsGenderPickerSetsTheGender() {
        AppDriver app = login();
        app.clickText("编辑资料");
        assertTrue(page(app) instanceof MyProfileFragment);
        List<String> texts = app.visibleTexts();
        assertEquals(texts.toString(), "演示商户", texts.get(texts.indexOf("昵称") + 1));

        app.clickText("性别");
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().containsAll(Arrays.asList("男", "女")));
        app.clickText("女");
        texts = app.visibleTexts();
        assertEquals(texts.toString(), "女", texts.get(texts.indexOf("性别") + 1));
        assertEquals(2, StubServer.records("account").get(0).get("gender"));
    }

    @Test
    public void customerAddPicksAGenderAndTheListShowsTheCustomerUnassigned() {
        AppDriver app = login();
        app.clickText("顾客");
        app.click("iv_add");
        runUntilText(app, "添加顾客");
        app.clickText("提交");
        assertEquals("请输入顾客姓名", app.toast());

        app.clickText("性别");
        assertEquals(Arrays.asList("取消", "男", "女", "取消"), app.dialogTexts());
        app.clickText("女");
        app.type("xw_name", "王小二");
        app.type("xw_phone", "13700001111");
        app.clickText("提交");
        runUntilText(app, "消费记录");
        // the customer's page after the add: its tab strip names both tabs
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("王小二", "消费动态", "消费记录")));
        Map<String, Object> customer = last(StubServer.records("customer"));
        assertEquals("王小二", customer.get("name"));
        assertEquals(2, customer.get("gender"));

        backTo(app, MerchantMainActivity.class);
        app.clickText("顾客");
        runUntilText(app, "王小二");
        List<String> texts = app.visibleTexts();
        assertEquals(texts.toString(), "未分配", texts.get(texts.indexOf("王小二") + 1));
    }

    @Test
    public void labelsAddedOnTheCustomerPageAreSentAndOfferedInTheFilter() {
        AppDriver app = login();
        app.clickText("顾客");
        app.click("iv_add");
        runUntilText(app, "添加顾客");
        addLabel(app, "老顾客");
        addLabel(app, "新顾客");
        // a new label comes checked: unchecking one leaves the other
        app.clickText("新顾客");
        app.type("xw_name", "李四");
        app.type("xw_phone", "13700002222");
        app.clickText("提交");
        app.run(1000);
        List<Map<String, Object>> labels = StubServer.records("customerlabel");
        assertEquals(2, labels.size());
        Object oldCustomer = labels.get(0).get("name").equals("老顾客") ? labels.get(0).get("id") : labels.get(1).get("id");
        // the add button's row (id -1) is no label
        assertEquals(Collections.singletonList(oldCustomer), last(StubServer.records("customer")).get("labels"));

        backTo(app, MerchantMainActivity.class);
        app.clickText("顾客");
        app.click("tv_filter");
        runUntilText(app, "已分配");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("老顾客", "新顾客", "已分配")));
    }

    // ------------------------------ 我的 ------------------------------ //

    @Test
    public void mineOffersTheServicePhonesAndHidesTheAccountAfterLogout() {
        AppDriver app = login();
        app.clickText("联系客服");
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("请选择要拨打的电话（9:00-19：00）"));
        app.dialog().dismiss();
        assertTrue(app.visibleTexts().containsAll(Arrays.asList("演示商户", "13800000000")));

        app.click("iv_setting");
        runUntilText(app, "退出登录");
        app.clickText("退出登录");
        app.clickText("确定");
        app.runUntil(MerchantMainActivity.class, 3000);
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.contains("登录后查看更多信息"));
        assertFalse(texts.toString(), texts.contains("演示商户") || texts.contains("13800000000"));
    }

    // ------------------------------ 标签栏 ------------------------------ //

    @Test
    public void tabStripsNameTheirTabsAndATabClickTurnsThePage() {
        AppDriver app = login();
        app.clickText("我的收藏");
        assertTrue(page(app) instanceof CollectionFragment);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("转让", "出租", "找店", "招商")));
        app.clickText("出租");
        assertEquals(1, ((ViewPager) app.find("pager")).getCurrentItem());

        backTo(app, MerchantMainActivity.class);
        app.clickText("搜索");
        app.type("edt_search", "演示");
        app.click("tv_search_stub");
        runUntilText(app, "热门");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("热门", "转让", "出租", "品牌", "资讯")));
    }

    // ------------------------------ 服务首页 ------------------------------ //

    @Test
    public void bothServiceHomesOpenWithTheirRecommendationTabs() {
        AppDriver app = login();
        // the page a publish (or 我的服务's row) opens: the publish form's map and pickers are long,
        // so this calls what their handlers call
        ServiceController.getInstance().gotoServiceDetail(app.current(), 0, 0, PluginType.TransferShop);
        runUntilText(app, "专属推荐");
        assertTrue(String.valueOf(page(app)), page(app) instanceof TransferShopHomeFragment);
        assertTrue(app.visibleTexts().containsAll(Arrays.asList("专属推荐", "最新推荐", "参考推荐")));
        app.clickText("最新推荐");
        assertEquals(app.visibleTexts().toString(), 1, Collections.frequency(app.visibleTexts(), "暂无匹配的选址信息"));
        assertFalse(app.visibleTexts().contains("开通会员查看"));

        backTo(app, MerchantMainActivity.class);
        ServiceController.getInstance().gotoServiceDetail(app.current(), 0, 0, PluginType.FindShop);
        runUntilText(app, "专属推荐");
        assertTrue(String.valueOf(page(app)), page(app) instanceof SitingHomeFragment);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("暂无匹配的转让信息"));
    }

    // ------------------------------ 店铺 ------------------------------ //

    @Test
    public void shopRowsShowTheShopAndADeletedShopIsRestoredFromItsPage() {
        AppDriver app = login();
        app.clickText("演示餐厅");
        runUntilText(app, "添加店铺");
        // one shop row and the add row after it
        assertEquals(app.visibleTexts().toString(), 1, Collections.frequency(app.visibleTexts(), "添加店铺"));
        app.clickText("管理");
        runUntilText(app, "店铺管理");
        app.clickText("演示餐厅");
        runUntilText(app, "编辑");
        assertFalse(app.visibleTexts().contains("找回"));
        app.clickText("删除");
        app.clickText("确定");
        runUntilText(app, "已删");
        assertEquals(1, StubServer.records("shop").get(0).get("isDel"));

        app.clickText("演示餐厅");
        runUntilText(app, "找回");
        app.clickText("找回");
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("确定找回该店铺吗？"));
        app.clickText("确定");
        assertEquals("店铺找回成功", app.toast());
        assertEquals(0, StubServer.records("shop").get(0).get("isDel"));
    }

    // ------------------------------ helpers ------------------------------ //

    /** The demo merchant's login; a guide that the splash shows late is backed out of first. */
    private static AppDriver login() {
        AppDriver app = new AppDriver().startToLogin();
        app.run(2000);
        if (!(app.current() instanceof LoginActivity)) {
            app.back();
            app.runUntil(LoginActivity.class, 3000);
        }
        app.type("edit_account", AppDriver.DEMO_ACCOUNT);
        app.type("edit_pwd", AppDriver.DEMO_PASSWORD);
        app.click("mTV_login");
        app.runUntil(MerchantMainActivity.class, 8000);
        return app;
    }

    private static Object page(AppDriver app) {
        Activity activity = app.current();
        return activity instanceof BaseActivity ? ((BaseActivity) activity).getCurrentFragment() : null;
    }

    private static void runUntilText(AppDriver app, String text) {
        long end = System.currentTimeMillis() + 5000;
        while (!app.visibleTexts().contains(text) && System.currentTimeMillis() < end) {
            app.run(200);
        }
    }

    private static void backTo(AppDriver app, Class<? extends Activity> activity) {
        for (int i = 0; i < 4 && !activity.isInstance(app.current()); i++) {
            app.back();
            app.run(500);
        }
    }

    private static void addLabel(AppDriver app, String name) {
        app.clickText("添加标签");
        editText(app.dialog().getWindow().getDecorView()).setText(name);
        app.clickText("确定");
        app.run(500);
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list of the filter menu that drops down (a popup window, not the activity's). */
    private static ListView popupList() {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        return listIn(popup.getContentView());
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> popupTexts() {
        ListView list = popupList();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(String.valueOf(((TextView) list.getChildAt(i).findViewById(R.id.tv_tag)).getText()));
        }
        return texts;
    }

    private static void clickPopupRow(AppDriver app, int position) {
        ListView list = popupList();
        list.performItemClick(list.getChildAt(position), position, position);
        app.run(1500);
    }

    private static Map<String, Object> last(List<Map<String, Object>> records) {
        return records.get(records.size() - 1);
    }
}
