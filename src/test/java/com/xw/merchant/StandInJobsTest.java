/*
 * Drives the merchant app under Robolectric through AppDriver, starting from a logged-in merchant,
 * then checks what landed in StubServer's records and what the screens show. The job tests click
 * through pages as a user does. The rule tests call the controllers directly: each call is
 * preceded by registering a Host for its action code, so the answer is caught as a registered page
 * would catch it, and await then pumps the main looper until that answer arrives. Helpers
 * intercept started activities, post to the server over HTTP and feed camera frames to the
 * scanner. Rule tests log in through LoginController first, because no AppDriver does it for them.
 */
package com.xw.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.fwcore.controller.RegisterInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.interfaces.ViewHost;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.model.TryServiceResult;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.CouponController;
import com.xw.merchant.controller.CustomerController;
import com.xw.merchant.controller.CustomerMessageController;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.controller.PreferentialController;
import com.xw.merchant.controller.ServiceController;
import com.xw.merchant.parameter.customer.CustomerParameter;
import com.xw.merchant.parameter.customer.QueryParameter;
import com.xw.merchant.protocolbean.discount.PreferentialCouponValue;
import com.xw.merchant.protocolbean.customer.ValidCustomerBean;
import com.xw.merchant.protocolbean.discount.PreferentialDiscountValue;
import com.xw.merchant.view.loan.LoanApplyFragment;
import com.xw.merchant.view.loan.LoanRegisterActivity;
import com.xw.merchant.view.main.PublishFragment;
import com.xw.merchant.view.opportunity.InformationTransferPublishFragment;
import com.xw.merchant.view.user.AuthorizationLoginFragment;
import com.xw.merchant.viewdata.coupon.CouponCheckData;
import com.xw.merchant.viewdata.customer.CustomerAddResult;
import com.xw.merchant.viewdata.customer.CustomerDetailInfoViewData;
import com.xw.merchant.viewdata.customer.CustomerListItemViewData;
import com.xw.merchant.viewdata.service.ReservationDetailsData;
import com.xw.merchant.viewdata.service.ServiceContactData;
import com.xw.merchant.viewdata.service.TransferData;
import com.xw.merchant.ui.common.AddressMapFragment;
import com.xw.merchant.view.collection.RentCollectionListFragment;
import com.xw.merchant.view.collection.TransferCollectionListFragment;
import com.zxing.activity.CaptureView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import server.StubServer;

/**
 * The jobs that the server's stand-in answers by doing their work, run from the start as a user
 * does, then the rules they rest on.
 */
public class StandInJobsTest extends JobTest {

    // ------------------------------ jobs ------------------------------ //

    @Test
    public void publishedTransferShowsInMyPublishAndInTheTransferList() {
        AppDriver app = new AppDriver().loginMerchant();
        // Picks the first publish kind, which the next step expects to open the transfer publish
        // page.
        app.publishKind(0);
        app.runUntilPage(InformationTransferPublishFragment.class);
        app.click("tv_industry");
        // Gives the industry picker time to show before its category and then its sub-category are
        // clicked by text.
        app.run(100);
        app.clickText("餐饮");
        app.clickText("中餐");
        app.click("tv_addres");
        app.runUntilPage(AddressMapFragment.class);
        // the address page loads the districts of the city chosen on it: 上海, found by its domain
        app.click("tv_city");
        app.runUntilPage(com.xw.merchant.view.city.CitySelectFragment.class);
        // Typing "sh" searches cities by their domain, not by their Chinese name.
        app.type("et_search", "sh");
        app.clickText("上海");
        app.runUntilPage(AddressMapFragment.class);
        app.click("tv_area");
        // The district list needs a moment to load before its 确定 can be clicked.
        app.run(100);
        app.clickText("确定");
        app.type("et_address", "人民路 8 号");
        // Kept before confirming, because this activity's result intent is still read after the
        // app has moved on to the publish page.
        Activity addressPage = app.current();
        // the address page's title bar confirm, through the handler that its 确定 button calls
        confirmTitleBar(app, AddressMapFragment.class);
        app.runUntilPage(InformationTransferPublishFragment.class);
        // Robolectric keys for-result requests by intent filter, so the city page's request replaced
        // the address page's: its result is handed to the publish page as Android does
        app.fragment(InformationTransferPublishFragment.class).onActivityResult(ExtraKeys.REQUEST_CODE_LOCATION,
                Activity.RESULT_OK, shadowOf(addressPage).getResultIntent());
        // The 75 typed here is the area that the stored opportunity is later checked for.
        app.edit("mLLETArea").setText("75");
        app.click("tv_fit_rent_business");
        app.run(100);
        app.clickText("餐饮");
        app.clickText("确定");
        app.edit("ed_transfer_fee").setText("12");
        // The contact name is the key that finds the published record among all opportunity
        // records.
        app.edit("ed_contact").setText("张先生");
        app.click("tv_commit");
        // the answer opens the service home: its intent is read, the page is not started
        Intent serviceHome = nextStarted(app, 3000);

        // Looks up the published opportunity by the contact typed on the form.
        Map<String, Object> published = only(StubServer.records("opportunity"), "contact", "张先生");
        // Owner id 1 is the same account id that the QR authorization test expects for the
        // logged-in demo merchant.
        assertEquals(1, published.get("ownerId"));
        assertEquals("TransferShop", published.get("pluginId"));
        assertEquals(75, published.get("area"));
        assertEquals(3101, published.get("cityId"));
        String title = (String) published.get("title");
        // Only the ending of the title is fixed by what was typed and picked (address,
        // sub-category and 转让), so endsWith is checked instead of equality.
        assertTrue(title, title.endsWith("人民路 8 号 中餐 转让"));
        // The service created for the opportunity is linked to it through opportunityId.
        Map<String, Object> service = only(StubServer.records("service"), "opportunityId", published.get("id"));
        // Both ids travel as intent extras, and getIntExtra returns 0 when an extra is missing,
        // which can never equal a stored id.
        assertEquals(published.get("id"), serviceHome.getIntExtra("opportunity_Id", 0));
        assertEquals(service.get("id"), serviceHome.getIntExtra("serviceId", 0));

        // The service home was never started, so the app stays on the publish page.
        app.runUntilPage(PublishFragment.class);
        ((TextView) app.fragment(PublishFragment.class).getView().findViewById(R.id.xwbase_TitleBarView_rightButton)).performClick();
        app.runUntilText(title);
        // Back, then the 我的转店 entry must show the same title a second way.
        app.back();
        app.runUntilPage(PublishFragment.class);
        app.clickText("我的转店");
        app.runUntilText(title);
    }

    @Test
    public void collectedRentShowsUnderTheRentTabWithItsTitle() {
        AppDriver app = new AppDriver().loginMerchant();
        // The rent listing already shown on the home page is opened from there.
        app.clickText("徐家汇临街铺面出租");
        app.runUntilText("查看电话");
        // Collecting shows a toast, and untilToast waits for it before the record is read.
        app.click("iv_collect");
        untilToast(app, "收藏成功");
        // The collect record is found by the listing's id, 242.
        Map<String, Object> collect = only(StubServer.records("collect"), "targetId", 242);
        assertEquals(1, collect.get("type"));
        app.back();
        app.runUntilPage(PublishFragment.class);
        app.clickText("我的收藏");
        app.runUntilText("徐家汇临街铺面出租");

        // pageTexts reads each tab's fragment on its own, so a title shown on one tab cannot count
        // for the other.
        List<String> rent = app.pageTexts(RentCollectionListFragment.class);
        // The rent tab must show the title, the area and the monthly rent, all three.
        assertTrue(rent.toString(), rent.containsAll(Arrays.asList("徐家汇临街铺面出租", "45平米", "20000元/月")));
        List<String> transfer = app.pageTexts(TransferCollectionListFragment.class);
        // The same listing must not also appear under the transfer tab.
        assertFalse(transfer.toString(), transfer.contains("徐家汇临街铺面出租"));
    }

    @Test
    public void customerWithALabelOpens() throws InterruptedException {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("顾客");
        app.runUntilPage(com.xw.merchant.view.customer.CustomerListFragment.class);
        // The submit button on the customer list opens the add-customer page.
        app.click("tv_submit");
        app.runUntilPage(com.xw.merchant.view.customer.CustomerAddFragment.class);
        // Lets the label grid load its labels before its adapter is read.
        app.run(300);
        GridView tags = (GridView) app.find("mygridview");
        // the last cell is the add-label button
        int last = tags.getAdapter().getCount() - 1;
        // getView with a null convertView builds the last cell afresh from the adapter, and
        // clicking its ll_tag runs the add-label listener as a tap on the screen would.
        tags.getAdapter().getView(last, null, tags).findViewById(R.id.ll_tag).performClick();
        app.run(100);
        // The label typed in the dialog is created when 确定 is clicked, and it is then selected for
        // the new customer.
        app.typeInDialog("常客");
        app.clickText("确定");
        app.edit("xw_name").setText("刘一");
        app.edit("xw_phone").setText("13600000001");
        // The phone number is what finds the customer record below.
        app.click("tv_commit");
        // the answer opens the customer page: read its intent (the page is not started) and ask
        // for the customer as that page does
        Intent detail = nextStarted(app, 3000);
        Map<String, Object> customer = only(StubServer.records("customer"), "mobile", "13600000001");
        Map<String, Object> label = only(StubServer.records("customerlabel"), "name", "常客");
        // The customer's labels hold label ids, and the new label's id must be among them.
        assertTrue(String.valueOf(customer.get("labels")), ((List<?>) customer.get("labels")).contains(label.get("id")));

        // The intent's id extra must match the stored customer.
        assertEquals(customer.get("id"), detail.getIntExtra("id", 0));
        // The host is registered before the call so the detail answer cannot arrive unheard.
        Host host = on(CustomerController.getInstance(), ActionCode.Customer_Detail);
        CustomerController.getInstance().getCustomerDetail(detail.getIntExtra("id", 0));
        host.await();
        CustomerDetailInfoViewData data = (CustomerDetailInfoViewData) host.data;
        // Checked before the data is used, so a failed answer reports its error instead of a class
        // cast or null failure.
        assertNull(String.valueOf(host.error), host.error);
        // The detail answer carries labels as objects with names, not bare ids.
        assertEquals("常客", data.getLabels().get(0).name);

        app.back();
        // Two backs return to the publish page, and the customer tab is then opened afresh so the
        // list is read anew.
        app.runUntilPage(com.xw.merchant.view.customer.CustomerListFragment.class);
        app.back();
        app.runUntilPage(PublishFragment.class);
        app.clickText("顾客");
        app.runUntilText("刘一");
        // the list reads the labels as objects too
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("刘一", "13600000001")));
    }

    @Test
    public void loanFormOpensWhenThereIsNoLoanYet() {
        AppDriver app = new AppDriver().loginMerchant();
        app.click("rl_loan");
        app.runUntilPage(LoanApplyFragment.class);
        app.click("rtv_apply");
        // The loan form is a separate activity, so the wait is for the activity class, for up to 5
        // s.
        app.runUntil(LoanRegisterActivity.class, 5000);
        assertTrue(String.valueOf(app.current()), app.current() instanceof LoanRegisterActivity);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("申请金额", "所在城市")));
        // Opening the form must not create any loan record.
        assertTrue(StubServer.records("loan").isEmpty());
        app.back();
        app.runUntilPage(LoanApplyFragment.class);
        app.back();
        app.runUntilPage(PublishFragment.class);
        // The 我的贷款 entry must lead to the same apply page while no loan exists.
        app.clickText("我的贷款");
        app.runUntilPage(LoanApplyFragment.class);
    }

    @Test
    public void publishedCouponIsFoundByPhoneAndAppliedWithItsComputedAmounts() {
        AppDriver app = new AppDriver().loginMerchant();
        // the coupon publish page's handler's call (SmsCouponOrderJobsTest fills its sub-pages by clicks):
        // 20 yuan off from 50 yuan spent, at the demo shop
        PreferentialCouponValue value = new PreferentialCouponValue();
        // Amounts are in fen: 5000 is the 50 yuan minimum and 2000 the 20 yuan value.
        value.setMinConsumption(5000);
        // Validity runs from an hour ago to a day ahead, so the coupon is active while the test
        // runs; no host waits for this call, the later runUntilText does the waiting.
        PreferentialController.getInstance().addCoupon(2000, 1, System.currentTimeMillis() - 3600000L,
                System.currentTimeMillis() + 86400000L, value, shops(1));
        // Scan icon, then the scanner's right title button opens manual code input.
        app.click("iv_title_scan");
        app.runUntilPage(com.xw.merchant.view.shop.ScannerFragment.class);
        app.click("xwbase_TitleBarView_rightButton");
        app.runUntilPage(com.xw.merchant.view.coupons.InputVertificationCodeFragment.class);
        // The demo account's phone is typed as the code to find coupons held by that phone.
        app.type("xwm_number_input", AppDriver.DEMO_ACCOUNT);
        app.clickText("确定");
        app.runUntilText("20元优惠券");
        // Clicks the status cell in the coupon's own row to choose that coupon.
        app.clickInRow("20元优惠券", "rr_status");
        app.runUntilText("20元优惠券");
        app.click("tv_submit");
        // Submitting with no spend entered is refused with a toast and no check.
        assertEquals("请填写消费金额", app.toast());
        // Worked case: 100 spent and 10 not involved leaves 90 eligible, which is over the 50
        // minimum, so 20 is taken off and 100 - 20 = 80 is to be paid.
        app.type("xwm_consumption_amount", "100");
        app.type("xwm_not_involved_amount", "10");
        app.click("tv_submit");
        app.runUntilText("￥80");

        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("￥100", "￥10", "￥20", "￥80")));
        // The check record holds fen: 10000 spent, 2000 off, 8000 to pay.
        Map<String, Object> check = only(StubServer.records("couponcheck"), "consumptionAmount", 10000);
        // Converting through Number.longValue compares the values whatever boxed type the record
        // holds.
        assertEquals(2000L, ((Number) check.get("discountAmount")).longValue());
        assertEquals(8000L, ((Number) check.get("needToPayAmount")).longValue());
    }

    @Test
    public void qrAuthorizationAcceptsAnIssuedCodeOnce() throws Exception {
        AppDriver app = new AppDriver().loginMerchant();
        // The code is issued by the server itself, as for a web login page.
        String code = issueLoginCode();
        app.click("iv_title_scan");
        app.runUntilPage(com.xw.merchant.view.shop.ScannerFragment.class);
        scan(app, code);
        app.runUntilPage(AuthorizationLoginFragment.class);
        app.click("mTVConfirm");
        // Confirming sends the app back to the publish page.
        app.runUntilPage(PublishFragment.class);
        Map<String, Object> issued = only(StubServer.records("logincode"), "code", code);
        // The code is marked authorized for account 1.
        assertEquals(true, issued.get("authorized"));
        assertEquals(1, issued.get("accountId"));

        app.click("iv_title_scan");
        app.runUntilPage(com.xw.merchant.view.shop.ScannerFragment.class);
        // Scanning the same code again must be refused: the confirm answers with the expired-code
        // toast.
        scan(app, code);
        app.runUntilPage(AuthorizationLoginFragment.class);
        app.click("mTVConfirm");
        untilToast(app, "二维码已失效，请刷新网页后重新扫描");
        assertEquals("二维码已失效，请刷新网页后重新扫描", app.toast());
    }

    @Test
    public void templatesShowFavouritesApartFromSystemTemplatesAndCountUses() {
        AppDriver app = new AppDriver().loginMerchant();
        // the send page's favourite handler's call (SmsCouponOrderJobsTest keeps a sent text as a
        // favourite by clicks)
        CustomerMessageController.getInstance().addTemplate(1, "周末全场八折");
        // the staff home's call opens the send page
        CustomerMessageController.getInstance().startMessageList(app.current());
        app.runUntilPage(com.xw.merchant.view.shortmessage.SendShortMessageFragment.class);
        app.click("xwm_tv_sms_template");
        app.runUntilText("周末全场八折");
        // tabTexts reads the tab whose fragment has the given pageType, 0 for favourites and 1 for
        // system templates here.
        List<String> favourites = app.tabTexts("pageType", 0);
        List<String> system = app.tabTexts("pageType", 1);
        // Each text is checked both ways, so neither tab may also show the other's text.
        assertTrue(favourites.toString(), favourites.contains("周末全场八折"));
        assertFalse(favourites.toString(), favourites.contains("节日快乐！本店全场八折，欢迎光临。"));
        assertTrue(system.toString(), system.contains("节日快乐！本店全场八折，欢迎光临。"));
        assertFalse(system.toString(), system.contains("周末全场八折"));

        app.clickText("节日快乐！本店全场八折，欢迎光临。");
        // Choosing a system template and confirming fills the message field with its text.
        app.clickText("确定");
        app.runUntilPage(com.xw.merchant.view.shortmessage.SendShortMessageFragment.class);
        assertEquals("节日快乐！本店全场八折，欢迎光临。", ((TextView) app.find("xwm_et_content")).getText().toString());
        // One use raises template 271's useTime to 1.
        assertEquals(1, only(StubServer.records("smstemplate"), "id", 271).get("useTime"));
        app.click("xwm_tv_sms_template");
        app.runUntilText("周末全场八折");
        List<String> again = app.tabTexts("pageType", 1);
        // In the system tab's texts the use count sits two entries after the template's text, so
        // after one use that entry must read "1".
        assertEquals(again.toString(), "1", again.get(again.indexOf("节日快乐！本店全场八折，欢迎光临。") + 2));
    }

    @Test
    public void citySearchFindsACityByItsDomain() {
        AppDriver app = new AppDriver().loginMerchant();
        // Tapping the home city opens the city switch page.
        app.clickText("上海");
        app.runUntilText("切换城市");
        // "bj" matches Beijing by its domain.
        app.type("et_search", "bj");
        app.run(100);
        List<String> texts = app.visibleTexts();
        // The matching city shows under its letter B, while the letter G, which has no matching
        // city, is gone.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("B", "北京")));
        assertFalse(texts.toString(), texts.contains("G"));
    }

    @Test
    public void whatThePlatformWritesShowsOnTheHomeAndTheSmsShop() {
        AppDriver app = new AppDriver().loginMerchant();
        // All of these are written by the platform and must show on the home page after login.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList(
                "周顾问", "面馆老板讲转店", "老街面馆 中餐 转让", "徐家汇临街铺面出租", "求租黄浦区 50 平米餐饮铺",
                "一碗面", "10万-30万")));
        CustomerMessageController.getInstance().startMessageList(app.current());
        app.runUntilPage(com.xw.merchant.view.shortmessage.SendShortMessageFragment.class);
        // The SMS shop is reached from the send page and lists both packages.
        app.clickText("购买短信");
        app.runUntilText("50元短信套餐");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("50元短信套餐", "100元短信套餐")));
    }

    // ------------------------------ rules ------------------------------ //

    @Test
    @SuppressWarnings("unchecked")
    public void customerListFiltersByLabelAssignmentAndSmsAndOrdersBySpending() throws InterruptedException {
        // Logs in through the controller, with no page driven.
        login();
        Host label = on(CustomerController.getInstance(), ActionCode.Customer_AddLabel);
        CustomerController.getInstance().addLabel("筛选标签");
        label.await();
        // The new label's id comes back in the TryServiceResult.
        int labelId = ((TryServiceResult) label.data).getId();
        List<CustomerParameter> customers = new ArrayList<CustomerParameter>();
        for (String[] c : new String[][]{{"筛选甲", "13500000001"}, {"筛选乙", "13500000002"}, {"筛选丙", "13500000003"}}) {
            CustomerParameter p = new CustomerParameter();
            p.name = c[0];
            p.mobile = c[1];
            // 筛选乙 gets no label, while 筛选甲 and 筛选丙 get the new one.
            p.labels = c[0].equals("筛选乙") ? null : Arrays.asList(labelId);
            customers.add(p);
        }
        Host added = on(CustomerController.getInstance(), ActionCode.Customer_Add);
        CustomerController.getInstance().addCustomers(customers);
        added.await();
        List<Integer> ids = new ArrayList<Integer>();
        // The ids are taken in the order of addedCustomers, which the test reads as 甲, 乙, 丙.
        for (ValidCustomerBean c : ((CustomerAddResult) added.data).addedCustomers) {
            ids.add(c.id);
        }
        Host assigned = on(CustomerController.getInstance(), ActionCode.Assign_Staff_To_Customer);
        // Only 筛选丙 gets a staff member.
        CustomerController.getInstance().assignStaffToCustomer(ids.get(2), 1, "演示员工");
        assigned.await();
        Host sent = on(CustomerMessageController.getInstance(), ActionCode.SMS_Send);
        // Only 筛选乙 is sent an SMS.
        CustomerMessageController.getInstance().sendMessage(Arrays.asList((long) ids.get(1)), "周末见", 0);
        sent.await();
        Host spent = on(CustomerController.getInstance(), ActionCode.Increase_Consumption_Records);
        // 筛选甲 spends 3000 and 筛选丙 9000, while 筛选乙 spends nothing.
        CustomerController.getInstance().increaseConsumption(ids.get(0), new JSONObject(), 3000, 1);
        spent.await();
        // Without the reset, calls would already be above 0 and the next await would return before
        // the second answer arrives.
        spent.reset();
        CustomerController.getInstance().increaseConsumption(ids.get(2), new JSONObject(), 9000, 1);
        spent.await();

        // Filtering by the label returns 丙 and 甲 but never 乙, who has no label.
        List<CustomerListItemViewData> labelled = query(Arrays.asList(labelId), 0, 0, 0);
        assertEquals(Arrays.asList("筛选丙", "筛选甲"), names(labelled));
        // List rows carry their labels as objects with names.
        assertEquals("筛选标签", labelled.get(0).labels.get(0).name);
        // assigned = 2 keeps only the customer with staff; send = 1 keeps only the one sent an
        // SMS.
        assertEquals(Arrays.asList("筛选丙"), names(query(null, 2, 0, 0)));
        assertEquals(Arrays.asList("筛选乙"), names(query(null, 0, 1, 0)));
        // order = 2 sorts by spending, highest first: 丙 9000, 甲 3000, 乙 0.
        assertEquals(Arrays.asList("筛选丙", "筛选甲", "筛选乙"), names(query(null, 0, 0, 2)));
    }

    @Test
    public void couponCheckCapsADiscountAndRefusesASpendBelowTheMinimum() throws InterruptedException {
        login();
        PreferentialDiscountValue value = new PreferentialDiscountValue();
        // Amounts are in fen: a 100 yuan minimum and at most 10 yuan off.
        value.setMinConsumption(10000);
        value.setDiscountUpper(1000);
        Host published = on(PreferentialController.getInstance(), ActionCode.Preferential_AddDiscount);
        // A discount of 85 means paying 85%, so 15% comes off.
        PreferentialController.getInstance().addDiscount(85, 1, 0, 0, value, shops(1));
        published.await();
        // The activity id is read from the stored preferential record with discount 85.
        int activityId = (Integer) only(StubServer.records("preferential"), "discount", 85).get("id");

        Host checked = on(CouponController.getInstance(), ActionCode.Coupons_Check_No_Taken);
        // Worked case: 15% of 20000 is 3000, which the cap cuts to 1000, so 10 yuan off and 190 to
        // pay.
        CouponController.getInstance().checkCouponByActivity(AppDriver.DEMO_ACCOUNT, activityId, 20000, 0);
        checked.await();
        CouponCheckData data = (CouponCheckData) checked.data;
        // The check answer is in yuan as BigDecimal, and compareTo ignores scale, so 10 and 10.00
        // both match.
        assertEquals(0, new java.math.BigDecimal("10").compareTo(data.getDiscountAmount()));
        assertEquals(0, new java.math.BigDecimal("190").compareTo(data.getNeedToPayAmount()));

        checked.reset();
        // 12000 spent with 3000 not involved leaves 9000, which is under the 10000 minimum, so the
        // check fails.
        CouponController.getInstance().checkCouponByActivity(AppDriver.DEMO_ACCOUNT, activityId, 12000, 3000);
        checked.await();
        assertEquals("未达到最低消费", checked.error.getMessage());
    }

    @Test
    public void serviceContactIsTheAdviserOfTheServicesKind() throws Exception {
        login();
        Host tried = on(ServiceController.getInstance(), ActionCode.Service_GeneralTry);
        JSONObject siting = new JSONObject().put("contact", "赵女士").put("content", new JSONObject().put("minArea", 30));
        // A FindShop try with a contact and a minimum area creates an opportunity and its service.
        ServiceController.getInstance().applyGeneralTry(PluginType.FindShop, siting);
        tried.await();
        TransferData sitingService = (TransferData) tried.data;
        assertTrue(sitingService.getOpportunityId() > 0);
        tried.reset();
        // The reservation answer also comes under Service_GeneralTry, so the same host is reset
        // and reused.
        ServiceController.getInstance().openReservation(10, "");
        tried.await();
        int reservationId = ((TransferData) tried.data).getServiceId();

        Host phone = on(ServiceController.getInstance(), ActionCode.Service_GetPhone);
        ServiceController.getInstance().getServicePhone(sitingService.getServiceId());
        phone.await();
        // The phone of a FindShop service belongs to the adviser for that kind of service.
        assertEquals("选址顾问", ((ServiceContactData) phone.data).getName());
        Host details = on(ServiceController.getInstance(), ActionCode.Service_Reservation_Details);
        ServiceController.getInstance().requestReservationDetails(reservationId);
        details.await();
        // A reservation's details name the reservation adviser and its phone.
        assertEquals("预约顾问", ((ReservationDetailsData) details.data).getCustomer());
        assertEquals("400-000-0014", ((ReservationDetailsData) details.data).getCustomerPhone());
    }

    // ------------------------------ driving ------------------------------ //

    /** The customer list as the filter page's choices ask for it. */
    @SuppressWarnings("unchecked")
    private static List<CustomerListItemViewData> query(List<Integer> labels, int assigned, int send, int order)
            throws InterruptedException {
        // Every test customer's name starts with 筛选, so the keyword keeps other customers out of
        // the list.
        QueryParameter query = new QueryParameter();
        query.keywords = "筛选";
        query.labels = labels;
        query.assigned = assigned;
        query.send = send;
        query.order = order;
        Host list = on(CustomerController.getInstance(), ActionCode.Customer_List);
        // Asks for the first page of the list.
        CustomerController.getInstance().requestCustomerList(0, query, 0);
        list.await();
        // A failed answer fails here with its error instead of at the cast below.
        assertNull(String.valueOf(list.error), list.error);
        return ((ListResponse<CustomerListItemViewData>) list.data).getList();
    }

    /**
     * The rows' names in list order, so order assertions can compare plain lists.
     */
    private static List<String> names(List<CustomerListItemViewData> rows) {
        List<String> names = new ArrayList<String>();
        for (CustomerListItemViewData row : rows) {
            names.add(row.name);
        }
        return names;
    }

    /**
     * The shop map used when publishing: the given shop id maps to an empty list.
     */
    private static HashMap<Integer, List<Integer>> shops(int shopId) {
        HashMap<Integer, List<Integer>> shops = new HashMap<Integer, List<Integer>>();
        shops.put(shopId, new ArrayList<Integer>());
        return shops;
    }

    /** A screen's answer to a controller call, as a registered page gets it. */
    private static class Host implements ViewHost {
        ResponseData data;
        ErrorInfo error;
        int calls;

        @Override
        public void updateViewWithSuccessData(ControllerAction c, ActionType a, ResponseData d, Bundle extra) {
            data = d;
            calls++;
        }

        @Override
        public void updateViewWithFailData(ControllerAction c, ActionType a, ErrorInfo e, Bundle extra) {
            error = e;
            calls++;
        }

        /**
         * Must be called between two calls on one host, or await would see the earlier answer.
         */
        void reset() {
            data = null;
            error = null;
            calls = 0;
        }

        /**
         * Each round runs the main looper for 100 ms of its clock and then sleeps 20 ms, so the
         * answer can reach the screen; this repeats for at most 5 s of wall time.
         */
        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            while (calls == 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            assertTrue("no answer reached the screen", calls > 0);
        }
    }

    /**
     * Registering before the controller call means an answer that is posted quickly is not missed.
     */
    private static Host on(ControllerAction controller, ActionType action) {
        Host host = new Host();
        controller.register(new RegisterInfo(host, action));
        return host;
    }

    private static void login() throws InterruptedException {
        Host host = on(LoginController.getInstance(), ActionCode.User_Login);
        LoginController.getInstance().requestLogin(AppDriver.DEMO_ACCOUNT, AppDriver.DEMO_PASSWORD);
        host.await();
        // A failed login stops the test here, before any later call relies on the session.
        assertNull(String.valueOf(host.error), host.error);
    }

    /** Lets the app run until the toast shows (at most 5 s). */
    private static void untilToast(AppDriver app, String text) {
        long end = System.currentTimeMillis() + 5000;
        // Runs the app 100 ms at a time until the toast matches or 5 s pass, and the final
        // assertion then reports whatever toast was last shown.
        while (!text.equals(app.toast()) && System.currentTimeMillis() < end) {
            app.run(100);
        }
        assertEquals(text, app.toast());
    }

    /** The page's title bar confirm handler, as its confirm button calls it. */
    private static void confirmTitleBar(AppDriver app, Class<?> page) {
        Fragment f = app.fragment(page);
        try {
            Method handler = null;
            // Searches from the fragment's own class up through its superclasses, and stops at the
            // first class that declares the handler, so an override wins over the method it
            // overrides.
            for (Class<?> c = f.getClass(); handler == null && c != null; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.getName().equals("onTitleBarNavigationButtonClick")) {
                        handler = m;
                    }
                }
            }
            // Made accessible because the handler may not be public.
            handler.setAccessible(true);
            // Called with the fragment's view and CONFIRM, the arguments a confirm button passes.
            handler.invoke(f, f.getView(), TitleBarButton.CONFIRM);
        } catch (Exception e) {
            // If no class declares the handler, the null handler's call throws inside the try, so
            // that case also ends as an IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app run until it starts an activity; hands back that activity's intent without starting it. */
    private static Intent nextStarted(AppDriver app, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // The main looper runs for 100 ms per round before the application's started-activity
            // queue is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                // Also takes the start from the current activity's for-result queue, so a later
                // reading of that queue does not find it.
                shadowOf(app.current()).getNextStartedActivityForResult();
                return next;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling until the time is up.
                Thread.currentThread().interrupt();
            }
        }
        // Reaching the deadline with no started activity fails the test.
        throw new AssertionError("no page was opened");
    }

    /** The web login page (not a page of this app) asks the server for a login code. */
    private static String issueLoginCode() throws Exception {
        // The server's base address comes from the xw.host system property.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("xw.host") + "/logincode/add").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        // The request body is an empty JSON object.
        out.write("{}".getBytes("UTF-8"));
        out.close();
        // The \A delimiter makes the whole response body one token, so next() reads all of it.
        String answer = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // The issued code is in content.code of the JSON answer.
        return new JSONObject(answer).getJSONObject("content").getString("code");
    }

    /** Camera frames showing the QR code of the text, handed to the scanner page's capture view until one is read. */
    private static void scan(AppDriver app, String text) throws Exception {
        // Each cell of the 300 by 300 matrix becomes one pixel, black where the matrix is set and
        // white elsewhere.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        CaptureView view = AppDriver.firstOf(app.current().getWindow().getDecorView(), CaptureView.class);
        long end = System.currentTimeMillis() + 3000;
        // Tries once at once, then runs the app 100 ms between further tries for up to 3 s,
        // failing with the current page's name if no try reads the code.
        boolean read = view.decodeFrame(frame);
        while (!read && System.currentTimeMillis() < end) {
            app.run(100);
            read = view.decodeFrame(frame);
        }
        assertTrue("no code read on " + app.page(), read);
    }
}
