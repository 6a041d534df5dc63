/*
 * Drives the merchant app through AppDriver screens that share a widget, such as a filter menu, an
 * option dialog, a tab strip, a list row or a call button. Each test logs in as the demo merchant,
 * clicks its way to the screen, and checks both what is shown and what StubServer recorded. Screen
 * state is read through visibleTexts, popupTexts, dialogTexts and toast, and server state through
 * StubServer.records by table name. Many checks find a label in the visible text list and read the
 * entry after it, so they depend on the order in which the views are laid out.
 */
package com.xw.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.xw.common.constant.PluginType;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.view.collection.CollectionFragment;
import com.xw.merchant.view.employee.EmployeeListFragment;
import com.xw.merchant.view.main.MerchantMainActivity;
import com.xw.merchant.view.service.siting.SitingHomeFragment;
import com.xw.merchant.view.service.transferShop.TransferShopHomeFragment;
import com.xw.merchant.view.user.MyProfileFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** Screens that rest on a shared widget or layout (filter menu, option dialog, tab strip, list row), each from its click. */
public class SharedWidgetsTest extends JobTest {

    // ------------------------------ 筛选菜单、选项对话框 ------------------------------ //

    @Test
    public void employeeListFiltersByThePositionPickedInItsMenu() {
        // Each test starts from a fresh login, and the employee list must show the demo employee
        // before any filter is applied.
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("员工");
        assertEquals("EmployeeListFragment", app.page());
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("演示员工"));

        // The menu header opens a popup of positions. Picking 店长 should show that heading and the
        // empty-list text, because the demo employee is not listed under it.
        app.clickText("全部职位");
        assertTrue(app.popupTexts().toString(), app.popupTexts().containsAll(Arrays.asList("服务员", "店长")));
        app.clickText("店长");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("店长", "暂无数据")));
        assertFalse(app.visibleTexts().contains("演示员工"));

        // The header now reads 店长, so this click reopens the menu and the next click picks 服务员.
        // The first employee record must carry that position name for the demo employee to show
        // again.
        app.clickText("店长");
        app.clickText("服务员");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("演示员工"));
        assertEquals("服务员", StubServer.records("employee").get(0).get("positionName"));
    }

    @Test
    public void profileShowsTheNicknameAndItsGenderPickerSetsTheGender() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("编辑资料");
        assertEquals("MyProfileFragment", app.page());
        List<String> texts = app.visibleTexts();
        // A labelled row's value is the text right after its label. For example, [..., "昵称",
        // "演示商户", ...] gives the index of 昵称 plus one.
        assertEquals(texts.toString(), "演示商户", texts.get(texts.indexOf("昵称") + 1));

        app.clickText("性别");
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().containsAll(Arrays.asList("男", "女")));
        app.clickText("女");
        texts = app.visibleTexts();
        assertEquals(texts.toString(), "女", texts.get(texts.indexOf("性别") + 1));
        // The 女 choice is stored on the first account record as gender 2, compared as an Integer.
        assertEquals(2, StubServer.records("account").get(0).get("gender"));
    }

    @Test
    public void customerAddPicksAGenderAndTheListShowsTheCustomerUnassigned() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("顾客");
        app.click("iv_add");
        app.runUntilText("添加顾客");
        // Submitting the empty form first checks the name validation toast, before any field is
        // filled.
        app.clickText("提交");
        assertEquals("请输入顾客姓名", app.toast());

        app.clickText("性别");
        // The exact list pins the dialog's layout, with 取消 appearing both before and after the two
        // options.
        assertEquals(Arrays.asList("取消", "男", "女", "取消"), app.dialogTexts());
        app.clickText("女");
        app.type("xw_name", "王小二");
        app.type("xw_phone", "13700001111");
        app.clickText("提交");
        // A successful add opens the new customer's page, which is recognised by its 消费记录 tab.
        app.runUntilText("消费记录");
        // the customer's page after the add: its tab strip names both tabs
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("王小二", "消费动态", "消费记录")));
        // last takes the newest customer record, so seeded customers do not affect these checks.
        Map<String, Object> customer = last(StubServer.records("customer"));
        assertEquals("王小二", customer.get("name"));
        assertEquals(2, customer.get("gender"));

        app.backTo(MerchantMainActivity.class);
        app.clickText("顾客");
        app.runUntilText("王小二");
        List<String> texts = app.visibleTexts();
        // A new customer has no assigned staff, so the list row shows 未分配 right after the name.
        assertEquals(texts.toString(), "未分配", texts.get(texts.indexOf("王小二") + 1));
    }

    @Test
    public void labelsAddedOnTheCustomerPageAreSentAndOfferedInTheFilter() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("顾客");
        app.click("iv_add");
        app.runUntilText("添加顾客");
        addLabel(app, "老顾客");
        addLabel(app, "新顾客");
        // a new label comes checked: unchecking one leaves the other
        app.clickText("新顾客");
        app.type("xw_name", "李四");
        app.type("xw_phone", "13700002222");
        app.clickText("提交");
        // Gives the submit request a second to reach StubServer before its records are read.
        app.run(1000);
        List<Map<String, Object>> labels = StubServer.records("customerlabel");
        assertEquals(2, labels.size());
        // The check does not rely on record order: the id comes from whichever of the two label
        // records is named 老顾客.
        Object oldCustomer = labels.get(0).get("name").equals("老顾客") ? labels.get(0).get("id") : labels.get(1).get("id");
        // the add button's row (id -1) is no label
        assertEquals(Collections.singletonList(oldCustomer), last(StubServer.records("customer")).get("labels"));

        app.backTo(MerchantMainActivity.class);
        app.clickText("顾客");
        // The filter panel should list the labels sent above next to its assignment options. 已分配
        // is awaited as the sign that the panel has drawn.
        app.click("tv_filter");
        app.runUntilText("已分配");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("老顾客", "新顾客", "已分配")));
    }

    // ------------------------------ 拨号按钮 ------------------------------ //

    @Test
    public void theEmployeeRowsCallButtonOffersTheSecondPhoneAsLastSaved() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("员工");
        app.waitFor("EmployeeListFragment");
        app.runUntilText("演示员工");
        app.clickText("账号管理");
        app.waitFor("EmployeeUpdateFragment");
        app.runUntilText("13900000000");
        // The icon inside the first phone row is tapped before the second phone row is typed into.
        app.find("ll_contact_phone1").findViewById(R.id.xw_icon).performClick();
        app.typeIn("ll_contact_phone2", "xw_input", "13911112222");
        app.clickText("完成");
        app.waitFor("EmployeeListFragment");
        app.runUntilText("13911112222");
        // The row's call button opens a dialog that offers every saved phone of the employee.
        app.click("btn_callphone");
        app.run(500);
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().containsAll(Arrays.asList("13900000000", "13911112222")));
        app.dialog().dismiss();

        // A second edit replaces the second phone. The dialog must then show the newer number and
        // not the one saved before.
        app.clickText("账号管理");
        app.waitFor("EmployeeUpdateFragment");
        app.runUntilText("13911112222");
        app.typeIn("ll_contact_phone2", "xw_input", "13933334444");
        app.clickText("完成");
        app.waitFor("EmployeeListFragment");
        app.runUntilText("13933334444");
        app.click("btn_callphone");
        app.run(500);
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().containsAll(Arrays.asList("13900000000", "13933334444")));
        assertFalse(app.dialogTexts().toString(), app.dialogTexts().contains("13911112222"));
    }

    // ------------------------------ 我的 ------------------------------ //

    @Test
    public void mineOffersTheServicePhonesAndHidesTheAccountAfterLogout() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("联系客服");
        // 联系客服 opens a dialog of service numbers, titled with its calling hours. It is dismissed
        // before the profile texts are read.
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("请选择要拨打的电话（9:00-19：00）"));
        app.dialog().dismiss();
        assertTrue(app.visibleTexts().containsAll(Arrays.asList("演示商户", "13800000000")));

        app.click("iv_setting");
        app.runUntilText("退出登录");
        app.clickText("退出登录");
        app.clickText("确定");
        // After logout confirmation the app returns to MerchantMainActivity within 3000 ms.
        app.runUntil(MerchantMainActivity.class, 3000);
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.contains("登录后查看更多信息"));
        // The logged-out page must show neither the merchant's name nor its phone.
        assertFalse(texts.toString(), texts.contains("演示商户") || texts.contains("13800000000"));
    }

    // ------------------------------ 标签栏 ------------------------------ //

    @Test
    public void tabStripsNameTheirTabsAndATabClickTurnsThePage() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("我的收藏");
        assertEquals("CollectionFragment", app.page());
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("转让", "出租", "找店", "招商")));
        app.clickText("出租");
        // 出租 is the second tab, so the pager's current item becomes index 1.
        assertEquals(1, ((ViewPager) app.find("pager")).getCurrentItem());

        app.backTo(MerchantMainActivity.class);
        app.clickText("搜索");
        app.type("edt_search", "演示");
        // tv_search_stub runs the search typed into edt_search. The result page's tabs are awaited
        // through 热门.
        app.click("tv_search_stub");
        app.runUntilText("热门");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("热门", "转让", "出租", "品牌", "资讯")));
    }

    // ------------------------------ 服务首页 ------------------------------ //

    @Test
    public void bothServiceHomesOpenWithTheirRecommendationTabs() {
        AppDriver app = new AppDriver().loginMerchant();
        // the page a publish (or 我的服务's row) opens: the publish form's map and pickers are long,
        // so this calls what their handlers call
        ServiceController.getInstance().gotoServiceDetail(app.current(), 0, 0, PluginType.TransferShop);
        app.runUntilText("专属推荐");
        assertEquals("TransferShopHomeFragment", app.page());
        assertTrue(app.visibleTexts().containsAll(Arrays.asList("专属推荐", "最新推荐", "参考推荐")));
        app.clickText("最新推荐");
        // Collections.frequency counts exact matches, so 1 means the empty text shows once among
        // the visible views.
        assertEquals(app.visibleTexts().toString(), 1, Collections.frequency(app.visibleTexts(), "暂无匹配的选址信息"));
        // With no matches, the member prompt must not appear on the 最新推荐 tab.
        assertFalse(app.visibleTexts().contains("开通会员查看"));

        app.backTo(MerchantMainActivity.class);
        // The same call with PluginType.FindShop opens SitingHomeFragment instead.
        ServiceController.getInstance().gotoServiceDetail(app.current(), 0, 0, PluginType.FindShop);
        app.runUntilText("专属推荐");
        assertEquals("SitingHomeFragment", app.page());
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("暂无匹配的转让信息"));
    }

    // ------------------------------ 店铺 ------------------------------ //

    @Test
    public void shopRowsShowTheShopAndADeletedShopIsRestoredFromItsPage() {
        AppDriver app = new AppDriver().loginMerchant();
        // Clicking the shop name on the main page opens the shop list.
        app.clickText("演示餐厅");
        app.runUntilText("添加店铺");
        // one shop row and the add row after it
        assertEquals(app.visibleTexts().toString(), 1, Collections.frequency(app.visibleTexts(), "添加店铺"));
        app.clickText("管理");
        app.runUntilText("店铺管理");
        app.clickText("演示餐厅");
        app.runUntilText("编辑");
        assertFalse(app.visibleTexts().contains("找回"));
        app.clickText("删除");
        app.clickText("确定");
        app.runUntilText("已删");
        // Deleting sets isDel to 1 on the first shop record. The list then marks the shop 已删.
        assertEquals(1, StubServer.records("shop").get(0).get("isDel"));

        // The deleted shop's page offers 找回, which it did not offer before the delete.
        app.clickText("演示餐厅");
        app.runUntilText("找回");
        app.clickText("找回");
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("确定找回该店铺吗？"));
        app.clickText("确定");
        assertEquals("店铺找回成功", app.toast());
        // Restoring asks for confirmation, shows the success toast, and puts isDel back to 0.
        assertEquals(0, StubServer.records("shop").get(0).get("isDel"));
    }

    // ------------------------------ helpers ------------------------------ //

    private static void addLabel(AppDriver app, String name) {
        // Opens the add-label dialog, types the name and confirms, then waits half a second for
        // the label to be sent.
        app.clickText("添加标签");
        app.typeInDialog(name);
        app.clickText("确定");
        app.run(500);
    }

    private static Map<String, Object> last(List<Map<String, Object>> records) {
        // Returns the newest record. An empty list throws IndexOutOfBoundsException.
        return records.get(records.size() - 1);
    }
}
