/*
 * Drives the merchant app end to end through AppDriver for customer, employee, staff message,
 * daily report and attendance jobs, asserting both on the visible screen texts and on the records
 * StubServer holds. Each test starts from a fresh login, as merchant through login() or as staff
 * through loginStaff(), then clicks, types and waits on fragment names before it asserts. The
 * private helpers at the end walk the current activity's view tree to find the shown title bar,
 * text fields and lists, and look up StubServer records by a field value. PhoneContacts is
 * registered on Robolectric's content resolver so that the app's contacts import reads three fixed
 * rows.
 */
package com.xw.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.xw.base.view.BaseTitleBar;
import com.xw.merchant.controller.MerchantController;
import com.xw.merchant.controller.MessageController;
import com.xw.merchant.view.main.MerchantMainActivity;
import com.xw.merchant.view.main.StaffMainActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import server.StubServer;

/**
 * Customers, employees, staff messages, daily reports and attendance, each job from the
 * login through the app's own clicks, read on the screen and in the stand-in.
 */
public class CustomerEmployeeJobsTest extends JobTest {

    // ------------------------------ 顾客 ------------------------------ //

    @Test
    public void aCustomerOpensFromItsRowAndAnEditShowsOnItsPage() {
        // Each test builds its own driver from a fresh merchant login, so the customers added here
        // join whatever data the login already brings.
        AppDriver app = customers(login());
        app.addCustomer("周一", "13711112221");
        app.clickText("周一");
        app.waitFor("NewCustomerDetailFragment");
        // A customer added with no serving employee shows its name, its phone and 未分配 on the
        // detail page.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("周一", "13711112221", "未分配")));
        app.click("iv_btn_upd");
        app.waitFor("CustomerUpdateFragment");
        // Waits until the edit form shows the stored phone, so the fields are filled from the
        // customer before the name is cleared.
        app.runUntilText("13711112221");
        app.run(500);
        // An empty name must be refused with the 请输入顾客姓名 toast; the valid name is then typed into
        // the same field.
        app.type("xw_name", "");
        app.click("tv_commit");
        assertEquals("请输入顾客姓名", app.toast());
        app.type("xw_name", "周大");
        app.click("tv_commit");
        // After a valid save the app goes back to the detail page, which must show the new name
        // and the 修改成功 toast.
        app.waitFor("NewCustomerDetailFragment");
        app.runUntilText("周大");
        assertEquals("修改成功", app.toast());
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("周大"));
        // The StubServer record is found by mobile, which the edit kept, so this proves the change
        // reached the same record.
        assertEquals("周大", customer("13711112221").get("name"));
    }

    @Test
    public void aDeletedCustomerLeavesTheListAndTheServer() {
        AppDriver app = customers(login());
        app.addCustomer("吴一", "13711112231");
        app.addCustomer("吴二", "13711112232");
        // Both customers share the list; scrollTo moves the shown lists until 吴一's row text is
        // visible, so that clickText can reach it.
        scrollTo(app, "吴一");
        app.clickText("吴一");
        app.waitFor("NewCustomerDetailFragment");
        app.click("iv_btn_del");
        // Deleting asks first, and the dialog names the customer being removed.
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("确定删除顾客：吴一"));
        app.clickText("确定");
        app.waitFor("CustomerListFragment");
        // The list's count line drops to 共1位顾客 once the delete is done, which is the cue that the
        // list reloaded.
        app.runUntilText("共1位顾客");
        assertEquals("删除成功", app.toast());
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("吴一"));
        // Only 吴二 remains, so the delete hit the customer that was opened and not the other one.
        assertEquals(1, StubServer.records("customer").size());
        assertEquals("吴二", StubServer.records("customer").get(0).get("name"));
    }

    @Test
    public void theFilterPageNarrowsTheListToTheLabelPicked() {
        AppDriver app = customers(login());
        // The label is created on 冯一's add form, which also picks it for that customer; 冯二 is
        // added without it.
        app.click("iv_add");
        app.waitFor("CustomerAddFragment");
        addLabel(app, "熟客");
        app.fillCustomer("冯一", "13711114441");
        app.addCustomer("冯二", "13711114442");
        // The filter page combines the picked label with a sort; the sort changes only the order,
        // so the count still comes out as one.
        app.click("tv_filter");
        app.waitFor("CustomerFilterFragment");
        app.runUntilText("熟客");
        app.clickText("熟客");
        app.click("rl_sort");
        app.run(500);
        app.clickText("按消费金额排序");
        app.click("tv_commit");
        app.waitFor("CustomerListFragment");
        app.runUntilText("共1位顾客");
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("共1位顾客", "冯一")));
        // 冯二 carries no label, so it must be filtered out.
        assertFalse(texts.toString(), texts.contains("冯二"));
    }

    @Test
    public void anEmployeeAssignedFromTheListServesTheCustomer() {
        AppDriver app = customers(login());
        app.addCustomer("郑一", "13711115551");
        // The row's arrow opens a menu; with one customer on the list it is 郑一's.
        app.click("iv_arrow");
        app.run(500);
        app.clickText("分配员工");
        app.waitFor("AssignEmployeeToCustomerListFragment");
        app.runUntilText("演示员工");
        app.clickText("演示员工");
        // The confirm dialog quotes the customer's name and phone and the chosen employee.
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("确定将客户郑一 13711115551 分配给员工 演示员工?"));
        app.clickText("确定");
        app.waitFor("CustomerListFragment");
        app.run(1000);
        // Once assigned, the row no longer shows 未分配.
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("未分配"));
        // 2 is the id 演示员工 carries in StubServer, the same id the staff tests read back from
        // reports, messages and attendance.
        assertEquals(2, ((Number) customer("13711115551").get("owner")).intValue());
        assertEquals("演示员工", customer("13711115551").get("ownerName"));
        app.clickText("郑一");
        app.waitFor("NewCustomerDetailFragment");
        app.runUntilText("演示员工服务中");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("演示员工服务中"));
        // A customer served by another employee shows the employee's name and must not show
        // 我服务的顾客.
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("我服务的顾客"));
    }

    @Test
    public void aLabelAddedOnceIsPickedForTheNextCustomer() {
        AppDriver app = customers(login());
        app.click("iv_add");
        app.waitFor("CustomerAddFragment");
        // addLabel creates 常来 on 王一's form; the assertion on 王一 below shows that a label added
        // there is also picked for the customer being added.
        addLabel(app, "常来");
        app.fillCustomer("王一", "13711116661");
        app.click("iv_add");
        app.waitFor("CustomerAddFragment");
        // The second add form lists the labels already made; clicking 常来 picks it for 王二.
        app.runUntilText("常来");
        app.clickText("常来");
        app.fillCustomer("王二", "13711116662");
        // Both customers must carry a one-element list holding the id of the first customerlabel
        // record, so the label is stored once and referred to by id.
        Object label = StubServer.records("customerlabel").get(0).get("id");
        assertEquals(Arrays.asList(label), customer("13711116662").get("labels"));
        assertEquals(Arrays.asList(label), customer("13711116661").get("labels"));
        List<String> texts = app.visibleTexts();
        // In the visible text order the label's text stands just before 王二's name.
        assertEquals(texts.toString(), "常来", texts.get(texts.indexOf("王二") - 1));
    }

    @Test
    public void aConsumptionIsCheckedAddedAndShowsInTheRecordsAndDynamics() {
        AppDriver app = customers(login());
        app.addCustomer("钱一", "13711113331");
        app.clickText("钱一");
        app.waitFor("NewCustomerDetailFragment");
        // 添加消费记录 shows once the detail page has loaded.
        app.runUntilText("添加消费记录");
        app.clickText("添加消费记录");
        app.waitFor("IncreaseConsumptionFragment");
        // The checks run in order: the date first, then a missing amount, then a zero amount; each
        // submit stops at the first failing check with its own toast.
        app.click("xwm_tv_increase_submit");
        assertEquals("请选择日期", app.toast());
        app.click("xwm_increase_time");
        app.run(500);
        // Confirming the date picker without moving it takes today, which the field then shows as
        // yyyy-MM-dd.
        app.clickText("确定");
        String day = ((TextView) app.find("xwm_increase_time")).getText().toString();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), day);
        app.click("xwm_tv_increase_submit");
        assertEquals("请输入金额", app.toast());
        app.type("xwm_amount", "0");
        app.click("xwm_tv_increase_submit");
        assertEquals("消费金额不能为0", app.toast());
        // 35.5 passes the zero check; 美团网 is then picked as the source from the menu that
        // ll_consumption_source opens.
        app.type("xwm_amount", "35.5");
        app.click("ll_consumption_source");
        app.run(500);
        app.clickText("美团网");
        app.click("xwm_tv_increase_submit");
        app.waitFor("NewCustomerDetailFragment");
        app.runUntilText("美团网消费 ￥35.5");
        List<String> texts = app.visibleTexts();
        // The detail shows the source and amount in the dynamic, the day and amount in the record
        // row, the amount with two decimals and the merchant as operator.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("美团网消费 ￥35.5", day, "￥35.5", "消费 ￥35.50", "操作人：演示商户")));
        Map<String, Object> record = StubServer.records("consumption").get(0);
        // The amount is stored in hundredths: 35.5 × 100 = 3550.
        assertEquals(3550, ((Number) record.get("amount")).intValue());
        assertEquals(2, ((Number) record.get("type")).intValue());
        // The date is stored as separate year, month and day numbers; padding month and day to two
        // digits must give back the picked day's text.
        assertEquals(day, String.format("%d-%02d-%02d", record.get("year"), record.get("month"), record.get("day")));
    }

    @Test
    public void theBooksListOnlyTheConsumptionsOfTheDateAndSourcePicked() throws Exception {
        AppDriver app = new AppDriver().loginStaff();
        // consumptions of today, 4, 20 and 45 days back, booked on 添加消费记录: its save handler's call
        List<String> days = new ArrayList<String>();
        // Books four consumptions, oldest first, going back 45, 20, 4 and 0 days from now.
        for (int back : new int[]{45, 20, 4, 0}) {
            java.util.Calendar day = java.util.Calendar.getInstance();
            day.add(java.util.Calendar.DAY_OF_MONTH, -back);
            // Calendar months start at 0, hence the +1; the amount 1000 + back (1045, 1020, 1004,
            // 1000) keeps the four records apart.
            com.xw.merchant.controller.CustomerController.getInstance().increaseConsumption(0, new org.json.JSONObject()
                    .put("year", day.get(java.util.Calendar.YEAR)).put("month", day.get(java.util.Calendar.MONTH) + 1)
                    .put("day", day.get(java.util.Calendar.DAY_OF_MONTH)), 1000 + back, 1);
            // Lets each booking reach StubServer before the next one is made, so the records keep
            // the booking order.
            app.run(500);
            // Prepending turns the oldest-first booking order into newest first: today, then 4, 20
            // and 45 days back.
            days.add(0, new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
        }
        List<String> booked = new ArrayList<String>();
        for (Map<String, Object> r : StubServer.records("consumption")) {
            // Each record's date is read as epoch milliseconds; prepending reverses the server
            // order the same way, so the two lists match only if StubServer holds the four in
            // booking order on the right days.
            booked.add(0, new SimpleDateFormat("yyyy-MM-dd").format(new Date(((Number) r.get("date")).longValue())));
        }
        assertEquals(days, booked);
        // the staff home's 订单 tile shows once the merchant grants the permit (the permits' own job): its handler's call
        com.xw.merchant.controller.ShopController.getInstance().startOrderManage(app.current());
        app.waitFor("AccountAndOrderListManagerFragment");
        // Before any filter is touched the list shows only today's consumption.
        app.runUntilText(days.get(0));
        assertEquals(days.subList(0, 1), shownDays(app));
        // Each pair is the text the filter shows now and the option clicked in its menu; the
        // option then becomes the shown text for the next pair, the first pair starting from 今日.
        String[][] picks = {{"今日", "今天"}, {"今天", "近一周"}, {"近一周", "近一月"}, {"近一月", "全部时间"}, {"全部来源", "充值"},
                {"充值", "消费"}, {"消费", "退款"}, {"退款", "全部"}};
        // How many of the newest days each pick must list: today only, then today and 4 back, then
        // those and 20 back, then all four; by source 充值 lists none, 消费 all four, 退款 none and 全部
        // all four again.
        int[] listed = {1, 2, 3, 4, 0, 4, 0, 4};
        for (int i = 0; i < picks.length; i++) {
            app.clickText(picks[i][0]);
            app.clickText(picks[i][1]);
            // The option serves as the failure message, so a failure names the pick that listed
            // the wrong days.
            assertEquals(picks[i][1], days.subList(0, listed[i]), shownDays(app));
        }
    }

    @Test
    public void contactsFromThePhoneAreImportedAndTheRefusedOnesShowWhy() {
        // Registers PhoneContacts under the contacts authority, so the app's queries through
        // Robolectric's content resolver read its three rows.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneContacts());
        AppDriver app = customers(login());
        // 孙二's number is added by hand first, so the import meets a customer that already exists.
        app.addCustomer("孙二", "13711110002");
        app.click("iv_add");
        app.waitFor("CustomerAddFragment");
        // The add form's title right button opens the phone contacts.
        clickTitleRight(app);
        app.waitFor("ContactsFragment");
        app.runUntilText("孙三");
        // Uploading with nothing picked is refused by a toast and the page stays.
        app.click("btnUpload");
        assertEquals("请选择联系人", app.toast());
        // A second title-right tap picks the contacts; the outcomes below show all three went to
        // upload.
        clickTitleRight(app);
        app.click("btnUpload");
        app.waitFor("ContactsFailReasonFragment");
        List<String> texts = app.visibleTexts();
        // 孙二 is refused as already a customer and 孙三 for its five-digit number; each refused row
        // shows the contact with its reason.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("孙二", "顾客已存在", "孙三", "12345", "手机号码格式不正确")));
        // 孙一 was imported, so it is absent from the refusal page.
        assertFalse(texts.toString(), texts.contains("孙一"));
        app.click("btnManage");
        app.waitFor("CustomerListFragment");
        app.runUntilText("共2位顾客");
        // 孙一's number comes in as 137 1111 0001; the stored mobile has the spaces removed.
        assertEquals("13711110001", customerNamed("孙一").get("mobile"));
        // Two customers in all: 孙二 added by hand and 孙一 imported.
        assertEquals(2, StubServer.records("customer").size());
    }

    @Test
    public void contactsAreImportedAfterTheScreenTurns() {
        AppDriver app = openPhoneContacts();
        // rotate recreates the page; the contacts must be listed again afterwards and picking and
        // uploading must still work.
        app.rotate();
        app.runUntilText("孙一");
        app.clickText("孙一");
        app.click("btnUpload");
        app.runUntilText("导入成功");
        // Success here is told in a dialog rather than a toast.
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("导入成功"));
        assertEquals("13711110001", StubServer.records("customer").get(0).get("mobile"));
    }

    @Test
    public void aContactFoundBySearchIsImported() {
        AppDriver app = openPhoneContacts();
        app.clickText("搜索联系人");
        // typeInShown replaces the whole text, so the query is 周 here and just 一 next; 周 matches
        // none of the three contacts.
        typeInShown(app, "searchInput", "周");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("没有找到相关联系人"));
        typeInShown(app, "searchInput", "一");
        // 一 matches only 孙一 among 孙一, 孙二 and 孙三.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("孙一"));
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("孙二"));
        app.clickText("孙一");
        app.click("btnUpload");
        app.runUntilText("导入成功");
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("导入成功"));
        assertEquals("13711110001", StubServer.records("customer").get(0).get("mobile"));
        // Only the contact found and picked is imported.
        assertEquals(1, StubServer.records("customer").size());
    }

    @Test
    public void aSecondCustomerWithTheSameMobileIsRefusedWithALinkToTheFirst() {
        AppDriver app = customers(login());
        app.addCustomer("陈一", "13711117771");
        app.click("iv_add");
        app.waitFor("CustomerAddFragment");
        // the duplicate link and the serving employee (chosen on the edit page) are not on a new form
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("查看") || app.visibleTexts().contains("服务员工"));
        app.type("xw_name", "陈二");
        app.type("xw_phone", "13711117771");
        app.click("tv_commit");
        // Saving a mobile already in use is refused on the form with 该顾客已存在 and a 查看 link.
        app.runUntilText("该顾客已存在");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("该顾客已存在", "查看")));
        // 查看 opens the existing customer's detail.
        app.clickText("查看");
        app.waitFor("NewCustomerDetailFragment");
        app.runUntilText("陈一");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("陈一"));
        // The refused customer is never stored.
        assertEquals(1, StubServer.records("customer").size());
    }

    @Test
    public void customersChosenForAnSmsJoinTheOneItWasOpenedFor() {
        AppDriver app = customers(login());
        app.addCustomer("卫一", "13711118881");
        app.addCustomer("卫二", "13711118882");
        // Opens the SMS page from the list; it starts with 卫二 already chosen, as the first wait
        // shows.
        app.click("send_message");
        app.waitFor("SendShortMessageFragment");
        app.runUntilText("卫二");
        app.click("xwm_tv_add_customer");
        app.waitFor("ChooseCustomerMultiContainerFragment");
        // The counter reads chosen/limit: one of 100 before 卫一 is picked, two after.
        app.runUntilText("(1/100)");
        app.clickText("卫一");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("(2/100)"));
        app.click("xwm_tv_confirm");
        app.waitFor("SendShortMessageFragment");
        app.run(500);
        // Back on the SMS page both the starting customer and the picked one are listed.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("卫一", "卫二")));
    }

    @Test
    public void aNewCustomerIsToldAddedAndHasNoDynamicsOfOthers() {
        AppDriver app = customers(login());
        app.click("iv_add");
        app.waitFor("CustomerAddFragment");
        app.type("xw_name", "蒋一");
        app.type("xw_phone", "13711119981");
        app.click("tv_commit");
        app.waitFor("NewCustomerDetailFragment");
        // Adding from the form lands on the new customer's detail with the 添加成功 toast.
        assertEquals("添加成功", app.toast());
        app.runUntilText("暂无消费动态");
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.contains("暂无消费动态"));
        // Another customer's dynamic must not show on a new customer's detail.
        assertFalse(texts.toString(), texts.contains("顾客李女士到店消费 86 元"));
    }

    @Test
    public void theReservedFilterListsOnlyTheCustomerWithAReservation() {
        AppDriver app = customers(login());
        // 王女士 (13611112222) holds the seeded reservation that is still to come (order 201612010001)
        app.addCustomer("王女士", "13611112222");
        app.addCustomer("褚一", "13711119991");
        app.click("tv_filter");
        app.waitFor("CustomerFilterFragment");
        // rl_filter opens the status menu where 已预约 is picked.
        app.click("rl_filter");
        app.run(500);
        app.clickText("已预约");
        app.click("tv_commit");
        app.waitFor("CustomerListFragment");
        app.runUntilText("共1位顾客");
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("共1位顾客", "王女士")));
        // 褚一 has no reservation, so only 王女士 is listed.
        assertFalse(texts.toString(), texts.contains("褚一"));
    }

    @Test
    public void anEditFromTheDetailShowsOnTheDetailAndOnTheList() {
        AppDriver app = customers(login());
        app.click("iv_add");
        app.waitFor("CustomerAddFragment");
        // Two labels created on the form, and both picked for 沈一.
        addLabel(app, "午市");
        addLabel(app, "晚市");
        app.fillCustomer("沈一", "13711119971");
        app.clickText("沈一");
        app.waitFor("NewCustomerDetailFragment");
        app.runUntilText("晚市");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("午市", "晚市", "未分配")));
        app.click("iv_btn_upd");
        app.waitFor("CustomerUpdateFragment");
        app.runUntilText("13711119971");
        // ll_employee on the edit form opens the employee picker; the 确定 below confirms its
        // assignment dialog.
        app.click("ll_employee");
        app.waitFor("AssignEmployeeToCustomerListFragment");
        app.runUntilText("演示员工");
        app.clickText("演示员工");
        app.clickText("确定");
        app.waitFor("CustomerUpdateFragment");
        // Clicking a picked label on the edit form unpicks it, so 沈大 keeps only 午市.
        app.clickText("晚市");
        app.type("xw_name", "沈大");
        app.click("tv_commit");
        app.waitFor("NewCustomerDetailFragment");
        app.runUntilText("沈大");
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("沈大", "午市", "演示员工服务中")));
        assertFalse(texts.toString(), texts.contains("晚市"));
        // Back on the list, the row must show the new name and no longer 未分配, so the list reloads
        // the edited customer.
        app.back();
        app.waitFor("CustomerListFragment");
        app.runUntilText("沈大");
        texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.contains("沈大"));
        assertFalse(texts.toString(), texts.contains("沈一") || texts.contains("未分配"));
    }

    // ------------------------------ 员工 ------------------------------ //

    @Test
    public void anEmployeeAddedWithTheDefaultPositionIsListedAsClerk() {
        AppDriver app = employees(login());
        // addEmployee leaves the position as it is, so the new employee gets the default 店员.
        addEmployee(app, "孔员工", "13922225555");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("孔员工", "店员")));
        assertEquals("店员", employee("孔员工").get("positionName"));
    }

    @Test
    public void anEmployeeIsAddedWithAPositionAndATakenPhoneIsNamed() {
        AppDriver app = employees(login());
        app.click("bt_add_employee");
        app.waitFor("EmployeeAddFragment");
        // The add button on the empty form is refused for the missing name first.
        app.click("bt_add_employee");
        assertEquals("请输入姓名", app.toast());
        // typeIn types into the xw_input field inside the named row, since the name and phone rows
        // share that inner id.
        app.typeIn("ll_contact_name", "xw_input", "李员工");
        // 13900000000 is 演示员工's phone, as the details test reads it, so this add must be refused
        // with a dialog.
        app.typeIn("ll_contact_phone1", "xw_input", "13900000000");
        app.click("bt_add_employee");
        app.run(1000);
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("该手机号已被其他员工使用"));
        app.clickText("取消");
        // A free number, then the 店长 position picked from the menu that tv_position opens.
        app.typeIn("ll_contact_phone1", "xw_input", "13922223333");
        app.click("tv_position");
        app.run(500);
        app.clickText("店长");
        app.click("bt_add_employee");
        app.waitFor("EmployeeListFragment");
        app.runUntilText("去分配权限");
        // A successful add returns to the list and asks whether to grant permits now; the prompt
        // is closed without granting.
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("是否现在为该员工分配权限？"));
        app.dialog().dismiss();
        // The list row shows the shop, name, position and phone.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("演示餐厅", "李员工", "店长", "13922223333")));
        Map<String, Object> added = employee("李员工");
        assertEquals("13922223333", added.get("phone"));
        assertEquals("店长", added.get("positionName"));
        // The employee is stored under the merchant's shop, id 1.
        assertEquals(1, ((Number) added.get("shopId")).intValue());
    }

    @Test
    public void searchingEmployeesListsOnlyTheOneNamed() {
        AppDriver app = employees(login());
        addEmployee(app, "赵员工", "13922224444");
        // The title bar's extra button opens the search page.
        clickTitleExtra(app);
        app.waitFor("BaseSearchMainFragment");
        app.type("edt_search", "赵员工");
        app.click("tv_search_stub");
        app.runUntilText("13922224444");
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.contains("13922224444"));
        // 演示员工 does not match the search, so it is left out.
        assertFalse(texts.toString(), texts.contains("演示员工"));
    }

    @Test
    public void theEmployeeDetailsShowItsPhonePositionAndShop() {
        AppDriver app = employees(login());
        // The first row's 员工详情 belongs to 演示员工.
        app.clickText("员工详情");
        app.waitFor("EmployeeDetalisFragment");
        app.runUntilText("13900000000");
        List<String> texts = app.visibleTexts();
        // The phone stands right after its 手机1 caption in the visible order.
        assertEquals(texts.toString(), "13900000000", texts.get(texts.indexOf("手机1") + 1));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("演示员工", "服务员", "演示餐厅")));
    }

    @Test
    public void anEmployeeEditIsSavedAndListed() {
        AppDriver app = employees(login());
        // 账号管理 on the first row opens 演示员工's edit form.
        app.clickText("账号管理");
        app.waitFor("EmployeeUpdateFragment");
        app.runUntilText("13900000000");
        // A cleared name must be refused when saving; the title's right button saves.
        app.typeIn("ll_contact_name", "xw_input", "");
        clickTitleRight(app);
        assertEquals("请输入姓名", app.toast());
        app.typeIn("ll_contact_name", "xw_input", "演示店员");
        clickTitleRight(app);
        app.waitFor("EmployeeListFragment");
        app.runUntilText("演示店员");
        assertEquals("操作成功", app.toast());
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("演示店员"));
        // The first employee record is 演示员工's, now renamed.
        assertEquals("演示店员", StubServer.records("employee").get(0).get("name"));
    }

    @Test
    public void aPlatformStaffPhoneIsVerifiedAndAnUnknownOneIsNot() {
        AppDriver app = login();
        // Verification takes a phone and checks it against the platform's staff.
        app.clickText("员工审核");
        app.waitFor("EmployeeVerifyFragment");
        app.type("etc_number", "13700009999");
        clickTitleRight(app);
        // An unknown phone raises a dialog, closed with 确定, and the page stays for another try.
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("此号码不是示例平台员工"));
        app.clickText("确定");
        app.type("etc_number", "13700000011");
        clickTitleRight(app);
        // A known phone opens that person's details with name and phone.
        app.waitFor("ExpertDetailsFragment");
        app.runUntilText("周顾问");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("周顾问", "13700000011")));
    }

    @Test
    public void anEmployeeQuitsIsRecoveredAndIsDeleted() {
        AppDriver app = employees(login());
        // quit sets the first row's employee, 演示员工, as departed.
        quit(app);
        assertEquals("已设为离职", app.toast());
        // The list shows 在职 first; switching to 离职 shows the departed employee with its 恢复在职
        // action.
        showStatus(app, "在职", "离职");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("演示员工", "已离职", "恢复在职")));
        // The stored status reads 2 after leaving and 1 after recovery.
        assertEquals(2, ((Number) StubServer.records("employee").get(0).get("status")).intValue());
        app.clickText("恢复在职");
        app.clickText("确定");
        // The recovered employee leaves the 离职 list, which is then empty.
        app.runUntilText("暂无数据");
        assertEquals("已恢复在职", app.toast());
        assertEquals(1, ((Number) StubServer.records("employee").get(0).get("status")).intValue());
        // Back on 在职 the employee is set departed again, so the delete below runs from the 离职
        // list.
        showStatus(app, "离职", "在职");
        quit(app);
        showStatus(app, "在职", "离职");
        app.clickText("更多");
        app.clickText("删除员工");
        app.clickText("确定");
        app.runUntilText("暂无数据");
        assertEquals("员工已删除", app.toast());
        // Deleting removes the record, leaving no employee in StubServer.
        assertTrue(StubServer.records("employee").isEmpty());
    }

    @Test
    public void permitsGrantedToTheStaffShowOnTheStaffHome() {
        AppDriver app = employees(login());
        app.clickText("分配权限");
        app.waitFor("PermitFragment");
        app.runUntilText("日报");
        // Each click toggles one permit; three are picked, counted against 18 on the confirm
        // button.
        app.clickText("短信");
        app.clickText("日报");
        app.clickText("管理权限");
        app.clickText("预约");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("确定 (3/18)"));
        app.click("tv_commit");
        app.waitFor("EmployeeListFragment");
        assertEquals("权限分配成功", app.toast());
        List<Object> granted = new ArrayList<Object>();
        for (Map<String, Object> r : StubServer.records("staffpermit")) {
            granted.add(r.get("permitId"));
        }
        // Exactly three permit records are stored, one for each pick.
        assertTrue(granted.toString(), granted.containsAll(Arrays.asList(9, 13, 17)) && granted.size() == 3);

        // The staff home is built after the staff logs in, so it reflects the permits just
        // granted.
        logout(app);
        app.loginStaff();
        app.runUntilText("日报");
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("短信", "日报", "预约")));
        // 官网 was not granted, so its tile is absent.
        assertFalse(texts.toString(), texts.contains("官网"));
    }

    @Test
    public void theListMenuOpensThePositionsAndTheContacts() {
        AppDriver app = employees(login());
        clickTitleRight(app);
        // The employee list's title right button opens a popup of exactly these entries in this
        // order.
        assertEquals(Arrays.asList("职位", "留言", "考勤", "日报", "通讯录"), app.popupTexts());
        app.clickText("职位");
        app.waitFor("ShopPositionFragment");
        app.runUntilText("店长");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("服务员", "店长")));
        // Back returns to the employee list so the popup can be opened again.
        app.back();
        app.waitFor("EmployeeListFragment");
        clickTitleRight(app);
        app.clickText("通讯录");
        app.waitFor("ContactsFragment");
        app.runUntilText("13900000000");
        // The contacts page lists employees with their position and phone.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("演示员工", "服务员")));
    }

    @Test
    public void aPositionThatStaffHoldIsKeptOnCancelAndDeletedOnConfirm() {
        AppDriver app = employees(login());
        clickTitleRight(app);
        app.clickText("职位");
        app.waitFor("ShopPositionFragment");
        app.runUntilText("服务员");
        // clickInRow taps the delete icon in 服务员's row; 演示员工 holds that position, and a dialog
        // asks first.
        app.clickInRow("服务员", "iv_delete");
        app.run(1000);
        app.clickText("取消");
        app.run(1000);
        // Cancelling keeps the position on the page and in StubServer.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("服务员"));
        only("shopposition", "positionName", "服务员");
        app.clickInRow("服务员", "iv_delete");
        app.run(1000);
        app.clickText("确定");
        app.run(1000);
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("服务员"));
        assertFalse(StubServer.records("shopposition").toString(), StubServer.records("shopposition").toString().contains("服务员"));
        // Once 服务员 is deleted, the employee who held it is moved to 普通职员.
        assertEquals("普通职员", only("employee", "name", "演示员工").get("positionName"));
    }

    // ------------------------------ 留言、日报、考勤 ------------------------------ //

    @Test
    public void aStaffMessageSentByTheMerchantIsReadOnTheStaffSide() {
        AppDriver app = employees(login());
        clickTitleRight(app);
        app.clickText("留言");
        app.waitFor("StaffMsgListFragment");
        // The send page refuses a send with no staff member picked.
        app.click("bt_send_staff_message");
        app.waitFor("SendStaffMsgFragment");
        clickTitleRight(app);
        assertEquals("请选择员工", app.toast());
        // The staff picker returns to the send page with the picked employee.
        app.click("iv_addStaffBtn");
        app.waitFor("ContactsFragment");
        app.runUntilText("演示员工");
        app.clickText("演示员工");
        app.waitFor("SendStaffMsgFragment");
        app.type("xw_staffmsg_content", "今晚盘点");
        clickTitleRight(app);
        app.waitFor("StaffMsgListFragment");
        app.runUntilText("今晚盘点");
        assertEquals("消息发送成功", app.toast());
        // The sent message shows in the merchant's own list with its wording.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("我给演示员工留言"));
        // The message is stored for staff id 2, 演示员工.
        assertEquals(Arrays.asList(2), StubServer.records("staffmsg").get(0).get("staffIds"));

        logout(app);
        // The staff side is reached by a new login after the merchant logs out.
        app.loginStaff();
        app.clickText("我的");
        app.clickText("我的消息");
        app.waitFor("StaffMsgListFragment");
        app.runUntilText("今晚盘点");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("演示商户", "今晚盘点")));
        // The staff list's title right button marks the message read: StubServer stores it and the
        // status view shows 已读 and no longer takes clicks.
        clickTitleRight(app);
        app.run(1000);
        assertEquals(Boolean.TRUE, StubServer.records("staffmsg").get(0).get("read"));
        assertFalse(((TextView) app.find("tv_staff_status")).isClickable());
        assertEquals("已读", ((TextView) app.find("tv_staff_status")).getText().toString());
        // the merchant's message opens the reply to the merchant
        app.clickText("今晚盘点");
        app.waitFor("SendStaffMsgFragment");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("演示商户"));
    }

    /** The staff's 写日报 page, from 我的 → 我的日报. */
    private static AppDriver openReportForm() {
        AppDriver app = new AppDriver().loginStaff();
        app.clickText("我的");
        app.clickText("我的日报");
        app.waitFor("EmployeeDailyListFragment");
        // The report list has to load before its 写日报 button can be clicked.
        app.runUntilText("写日报");
        app.clickText("写日报");
        app.waitFor("EmployeeSendDailyFragment");
        return app;
    }

    @Test
    public void theStaffWritesTodaysReportFindsItByMonthAndTheMerchantSeesItOnTime() {
        AppDriver app = openReportForm();
        // An empty report is refused by a toast.
        clickTitleRight(app);
        assertEquals("请填写今日工作内容", app.toast());
        // the report's text box (FeedbackView's own EditText, which has no id)
        typeInShown(app, android.widget.EditText.class, "今天接待十桌");
        clickTitleRight(app);
        app.waitFor("EmployeeDailyListFragment");
        app.runUntilText("今天接待十桌");
        assertEquals("日报发送成功", app.toast());
        // A report sent on its own day is listed under 今天 as 按时提交.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("今天", "按时提交", "今天接待十桌")));
        Map<String, Object> report = StubServer.records("workdaily").get(0);
        // The report is stored under the staff's user id 2.
        assertEquals(2, ((Number) report.get("userId")).intValue());

        // the calendar icon: the month picked loads that month's reports
        clickTitleRight(app);
        // Confirming the month picker unchanged loads the current month, which holds the report.
        app.clickText("确定");
        app.runUntilText("今天接待十桌");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("今天接待十桌"));

        // Logs out from the staff main page, then logs in as merchant and opens the supervision
        // list from the employee list's menu.
        logout(app, StaffMainActivity.class);
        employees(app.loginMerchant());
        clickTitleRight(app);
        app.clickText("日报");
        app.waitFor("ShopKeeperSupervisionDailyListFragment");
        app.runUntilText("今天接待十桌");
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("今天接待十桌", "按时提交")));
        // A report sent the same day is not marked late.
        assertFalse(texts.toString(), texts.contains("延迟提交"));
        // The row's own date view must read 今天 and sit wholly above the report text.
        dateStandsAbove(app, "tv_today", "今天", "今天接待十桌");
    }

    @Test
    public void aReportSentOfflineStaysToBeSentAgainOnline() {
        AppDriver app = openReportForm();
        typeInShown(app, android.widget.EditText.class, "今天盘点库存");
        // setActiveNetwork(null) leaves no active network and hands back the one that was active,
        // kept here to be restored.
        NetworkInfo online = setActiveNetwork(null);
        clickTitleRight(app);
        assertEquals("网络不可用", app.toast());
        // The send fails on the form: it stays open with the text kept and nothing stored.
        assertEquals("EmployeeSendDailyFragment", app.page());
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("今天盘点库存"));
        assertTrue(StubServer.records("workdaily").isEmpty());
        // With the network back, pressing send again stores the same text.
        setActiveNetwork(online);
        clickTitleRight(app);
        app.waitFor("EmployeeDailyListFragment");
        app.runUntilText("今天盘点库存");
        assertEquals("日报发送成功", app.toast());
        assertEquals("今天盘点库存", StubServer.records("workdaily").get(0).get("content"));
    }

    @Test
    public void theMerchantRemindsAStaffOfAMissingReportAndSearchesReportsByStaffAndMonth() {
        AppDriver app = employees(login());
        clickTitleRight(app);
        app.clickText("日报");
        app.waitFor("ShopKeeperSupervisionDailyListFragment");
        // The merchant's list shows today's row for 演示员工 with 未提交日报 and a 提醒 action.
        app.runUntilText("提醒");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("今天", "演示员工", "未提交日报")));
        app.clickText("提醒");
        assertEquals("已提醒员工提交日报", app.toast());
        // The reminder is stored for staff id 2.
        assertEquals(2, ((Number) StubServer.records("workdailynotify").get(0).get("staffId")).intValue());

        // The supervision list's title right button opens the search by staff and month.
        clickTitleRight(app);
        app.waitFor("SearchEmployeeByDateFragment");
        // Searching before a month is picked is refused by a toast.
        app.click("bt_make_sure");
        assertEquals("请选择年月", app.toast());
        app.click("iv_calendar");
        app.run(500);
        // Confirming the calendar unchanged picks the current month.
        app.clickText("确定");
        app.click("xwc_contact");
        app.waitFor("ContactsFragment");
        app.runUntilText("演示员工");
        app.clickText("演示员工");
        app.waitFor("SearchEmployeeByDateFragment");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("演示员工"));
        app.click("bt_make_sure");
        // The result list repeats today's missing-report row for the picked staff member.
        app.waitFor("MonitorEmployeeDailyListFragment");
        app.runUntilText("演示员工");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("今天", "演示员工", "未提交日报")));
        // That row's tv_date view reads 今天 and stands above the 未提交日报 text.
        dateStandsAbove(app, "tv_date", "今天", "未提交日报");
    }

    @Test
    public void anEmployeesAttendanceOpensFromItsRowAndFromTheStatisticsFilter() {
        AppDriver app = employees(login());
        // 更多 on the first row opens a menu holding 考勤记录 for 演示员工.
        app.clickText("更多");
        app.clickText("考勤记录");
        app.waitFor("AttendanceCalendarFragment");
        app.runUntilText("未签到");
        // With no sign-in stored, the calendar shows both 未签到 and 未签退.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("演示员工", "未签到", "未签退")));
        app.back();
        app.waitFor("EmployeeListFragment");
        // The same calendar is also reached through the list menu's 考勤 entry, which first asks for
        // a staff member.
        clickTitleRight(app);
        app.clickText("考勤");
        app.waitFor("AttendanceStatisticFilterFragment");
        app.click("xwm_tv_staff_label_icon");
        app.waitFor("ContactsFragment");
        app.runUntilText("演示员工");
        app.clickText("演示员工");
        app.waitFor("AttendanceStatisticFilterFragment");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("演示员工"));
        // Confirming the filter opens that staff member's calendar.
        app.click("xwm_confirm");
        app.waitFor("AttendanceCalendarFragment");
        app.runUntilText("未签到");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("演示员工", "未签到")));
    }

    @Test
    public void theStaffSeesTheirSignInOnTheirAttendance() {
        AppDriver app = new AppDriver().loginStaff();
        // signing in (the title's attendance icon) needs a location fix within 100 m of the shop's
        // map position (a device; the staff's shop carries none here): the sign dialog's 签到 calls this
        MerchantController.getInstance().recordAttendance(1);
        app.run(1000);
        // The attendance record is stored for the logged-in staff, id 2.
        assertEquals(2, ((Number) StubServer.records("attendance").get(0).get("staffId")).intValue());
        app.clickText("我的");
        app.clickText("我的考勤");
        app.waitFor("AttendanceCalendarFragment");
        app.runUntilText("未签退");
        List<String> texts = app.visibleTexts();
        // Once signed in, the day no longer shows 未签到.
        assertFalse(texts.toString(), texts.contains("未签到"));
        // The text just before 未签退 must be a time in two-digit hours, minutes and seconds, the
        // sign-in time.
        assertTrue(texts.toString(), texts.get(texts.indexOf("未签退") - 1).matches("\\d\\d:\\d\\d:\\d\\d"));
    }

    // ------------------------------ rules ------------------------------ //

    @Test
    public void aStaffMemberReadsOnlyTheMessagesSentToThem() {
        AppDriver app = employees(login());
        // A second employee gives the messages a recipient other than the staff who logs in.
        addEmployee(app, "李员工", "13922223333");
        // Its id is taken from its StubServer record.
        int other = ((Number) employee("李员工").get("id")).intValue();
        // the send page takes one picked staff member a message: two messages to two of them
        MessageController.getInstance().sendStaffMessage(new JSONArray().put(other), "只给李员工");
        MessageController.getInstance().sendStaffMessage(new JSONArray().put(2), "给演示员工");
        app.run(1000);
        // Both messages are stored, one for each recipient.
        assertEquals(2, StubServer.records("staffmsg").size());

        logout(app);
        app.loginStaff();
        app.clickText("我的");
        app.clickText("我的消息");
        app.waitFor("StaffMsgListFragment");
        app.runUntilText("给演示员工");
        // The staff sees only the message addressed to id 2.
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("只给李员工"));
        // Marking read on the staff side touches only that staff's message; the other stays
        // unread.
        clickTitleRight(app);
        app.run(1000);
        assertEquals(Boolean.TRUE, record("staffmsg", "content", "给演示员工").get("read"));
        assertEquals(Boolean.FALSE, record("staffmsg", "content", "只给李员工").get("read"));
    }

    // ------------------------------ driving ------------------------------ //

    private static AppDriver login() {
        // Merchant login on a new driver; every merchant test starts here.
        return new AppDriver().loginMerchant();
    }

    private static AppDriver customers(AppDriver app) {
        // The home's 顾客 tab opens the customer list; waiting on its fragment makes sure the
        // caller's clicks reach it.
        app.clickText("顾客");
        app.waitFor("CustomerListFragment");
        return app;
    }

    /** Logs in with the phone's contacts in place and opens them from adding a customer, until they are listed. */
    private static AppDriver openPhoneContacts() {
        // Must be registered before the app queries the contacts, hence before the login.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneContacts());
        AppDriver app = customers(login());
        app.click("iv_add");
        app.waitFor("CustomerAddFragment");
        clickTitleRight(app);
        app.waitFor("ContactsFragment");
        // Returns once the first contact is listed, so callers can click rows at once.
        app.runUntilText("孙一");
        return app;
    }

    private static AppDriver employees(AppDriver app) {
        // Also waits for 演示员工, so the list has its rows before the caller clicks 更多 or 员工详情 on the
        // first one.
        app.clickText("员工");
        app.waitFor("EmployeeListFragment");
        app.runUntilText("演示员工");
        return app;
    }

    private static void addLabel(AppDriver app, String name) {
        app.clickText("添加标签");
        // typeInDialog enters the name in the dialog that 添加标签 opens.
        app.typeInDialog(name);
        app.clickText("确定");
        // Lets the new label appear on the form before the next step.
        app.run(500);
    }

    /** From the employee list: adds an employee and closes the permit prompt. */
    private static void addEmployee(AppDriver app, String name, String phone) {
        // The list and the add form share the id bt_add_employee: the first click opens the form,
        // the second saves it.
        app.click("bt_add_employee");
        app.waitFor("EmployeeAddFragment");
        app.typeIn("ll_contact_name", "xw_input", name);
        app.typeIn("ll_contact_phone1", "xw_input", phone);
        app.click("bt_add_employee");
        app.waitFor("EmployeeListFragment");
        app.runUntilText("去分配权限");
        // The permit prompt is closed, not answered, so no permits are granted.
        app.dialog().dismiss();
    }

    /** 更多 → 设为离职 → 确定 on the list's first row. */
    private static void quit(AppDriver app) {
        app.clickText("更多");
        app.clickText("设为离职");
        app.clickText("确定");
        // Waits for the toast text before returning, so the status change is done.
        app.runUntilText("已设为离职");
    }

    /** Picks another work status in the list's filter menu. */
    private static void showStatus(AppDriver app, String shown, String wanted) {
        // shown is the filter's current text, clicked to open its menu; wanted is the option,
        // which then becomes the shown text.
        app.clickText(shown);
        app.clickText(wanted);
        // Lets the list reload with the new status.
        app.run(1000);
    }

    private static void logout(AppDriver app) {
        // Merchant logout starts from MerchantMainActivity.
        logout(app, MerchantMainActivity.class);
    }

    private static void logout(AppDriver app, Class<? extends Activity> main) {
        // backTo closes pages down to the given main activity, where the 我的 tab lives.
        app.backTo(main);
        app.clickText("我的");
        app.click("iv_setting");
        app.runUntilText("退出登录");
        app.clickText("退出登录");
        app.clickText("确定");
        // The wait is for MerchantMainActivity whichever main page the logout started from; 3000
        // bounds the wait.
        app.runUntil(MerchantMainActivity.class, 3000);
    }

    private static BaseTitleBar titleBar(View view) {
        // Depth-first: a shown BaseTitleBar is returned at once; otherwise the children are
        // searched in order and the first found wins.
        if (view instanceof BaseTitleBar && view.isShown()) {
            return (BaseTitleBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BaseTitleBar found = titleBar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // No shown title bar under this view.
        return null;
    }

    /** The title bar's right button (text or icon), as a tap on it. */
    private static void clickTitleRight(AppDriver app) {
        // The title bar is looked for under the current activity's window, and only a shown one is
        // taken, so pages hidden behind the top one are passed over.
        titleBar(app.current().getWindow().getDecorView()).getRightButton().performClick();
        // Lets the page change or dialog the click starts settle.
        app.run(1000);
    }

    /** The title bar's extra button (the employee list's search icon). */
    private static void clickTitleExtra(AppDriver app) {
        titleBar(app.current().getWindow().getDecorView()).getExtraButton().performClick();
        app.run(1000);
    }

    /** Types into the first shown view with that id name (two pages of one host may carry it). */
    private static void typeInShown(AppDriver app, String idName, String text) {
        // Resolves the id name in the current activity's package at run time.
        int id = app.current().getResources().getIdentifier(idName, "id", app.current().getPackageName());
        ((TextView) shown(app.current().getWindow().getDecorView(), id, null)).setText(text);
        // Lets the app react to the new text, such as a search narrowing its list.
        app.run(500);
    }

    /** Types into the first shown view of that type. */
    private static void typeInShown(AppDriver app, Class<? extends TextView> type, String text) {
        ((TextView) shown(app.current().getWindow().getDecorView(), View.NO_ID, type)).setText(text);
        // Lets the app react to the new text.
        app.run(500);
    }

    /** The first shown view with the id (type null), or of the type. */
    private static View shown(View view, int id, Class<?> type) {
        // A view that is not shown is pruned with its whole subtree.
        if (!view.isShown()) {
            return null;
        }
        // With a null type only the id counts; otherwise the id is ignored and only the type
        // counts.
        if (type == null ? view.getId() == id : type.isInstance(view)) {
            return view;
        }
        // Depth-first in child order; the first match found wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void lists(View view, List<AbsListView> found) {
        // A shown list is collected and its own children are not searched further.
        if (view instanceof AbsListView && view.isShown()) {
            found.add((AbsListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Scrolls the shown lists, as a finger does, until the text shows. */
    private static void scrollTo(AppDriver app, String text) {
        List<AbsListView> found = new ArrayList<AbsListView>();
        lists(app.current().getWindow().getDecorView(), found);
        for (AbsListView list : found) {
            // Each list gets at most as many scrolls as it has items; the loop stops as soon as
            // the text is visible.
            for (int p = 0; p < list.getCount() && !app.visibleTexts().contains(text); p++) {
                // rows take no selection (the adapter disables them): scroll by half the list's height
                list.scrollListBy(Math.max(1, list.getHeight() / 2));
                // Lets the list lay out the rows scrolled in before visibleTexts checks again.
                app.run(200);
            }
        }
    }

    /** The shown list row holding the text shows its day's date above the text, where the row draws them. */
    private static void dateStandsAbove(AppDriver app, String dateIdName, String date, String text) {
        // Resolves the date view's id from its name in the app's package.
        int id = app.current().getResources().getIdentifier(dateIdName, "id", app.current().getPackageName());
        List<AbsListView> found = new ArrayList<AbsListView>();
        lists(app.current().getWindow().getDecorView(), found);
        for (AbsListView list : found) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Only rows on screen are searched; the first row holding the text is checked and
                // ends the method.
                if (AppDriver.textsIn(row).contains(text)) {
                    TextView dateView = (TextView) row.findViewById(id);
                    assertTrue(AppDriver.textsIn(row).toString(), dateView.isShown() && date.equals(dateView.getText().toString()));
                    int[] dateAt = new int[2];
                    int[] textAt = new int[2];
                    dateView.getLocationOnScreen(dateAt);
                    AppDriver.withText(row, text).getLocationOnScreen(textAt);
                    // The date's screen y plus its height must not pass the text's y: a date at
                    // 100 with height 40 needs the text at 140 or lower.
                    assertTrue(dateAt[1] + " / " + textAt[1], dateAt[1] + dateView.getHeight() <= textAt[1]);
                    return;
                }
            }
        }
        // No shown row holds the text.
        throw new AssertionError("no row holds " + text + ": " + app.visibleTexts());
    }

    /** The days of 收银记账's rows as the rows show them (the screen holds the first few; a scroll shows the rest). */
    private static List<String> shownDays(AppDriver app) {
        // The first AdapterView in AccountListFragment's view holds the records.
        android.widget.AdapterView<?> list = AppDriver.firstOf(app.fragment(com.xw.merchant.view.order.AccountListFragment.class)
                .getView(), android.widget.AdapterView.class);
        List<String> days = new ArrayList<String>();
        // Every adapter position is read, not only the rows on screen.
        for (int i = 0; i < list.getCount(); i++) {
            // the list's header and footer rows hold no consumption
            if (list.getItemAtPosition(i) instanceof com.xw.merchant.viewdata.customer.ConsumptionRecordViewData) {
                // getView with no recycled view builds a fresh row for the position, and its
                // tv_date text is read.
                days.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_date)).getText().toString());
            }
        }
        // The days come back in list order.
        return days;
    }

    private static Map<String, Object> customer(String mobile) {
        // Customers are matched by mobile.
        return record("customer", "mobile", mobile);
    }

    private static Map<String, Object> customerNamed(String name) {
        return record("customer", "name", name);
    }

    private static Map<String, Object> employee(String name) {
        return record("employee", "name", name);
    }

    private static Map<String, Object> record(String kind, String key, Object value) {
        for (Map<String, Object> r : StubServer.records(kind)) {
            // Records without the key do not match; value itself must be non-null since equals is
            // called on it.
            if (value.equals(r.get(key))) {
                return r;
            }
        }
        // No match fails the test, listing every record of that kind.
        throw new AssertionError("no " + kind + " with " + key + " " + value + " in " + StubServer.records(kind));
    }

    /** The phone's contacts, as the contacts provider answers them. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Nothing to set up; the rows are built on each query.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets these three rows in these two columns, whatever uri, projection,
            // selection or sort order it asks for.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            // One number with spaces, one with dashes and a short one.
            cursor.addRow(new Object[]{"孙一", "137 1111 0001"});
            cursor.addRow(new Object[]{"孙二", "137-1111-0002"});
            cursor.addRow(new Object[]{"孙三", "12345"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is given for any uri.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update change nothing and report nothing done.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
