package com.xw.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import server.StubServer;

/** Short messages, discounts and coupons, coupon and order check, orders and the wallet, run from the start as a user does. */
public class SmsCouponOrderJobsTest extends JobTest {

    // ------------------------------ short messages ------------------------------ //

    @Test
    public void aSentTextIsKeptAsAFavourite() {
        AppDriver app = sendPageForNewCustomers("张三", "13700000001");
        sendText(app, "周末全场八折");
        app.clickText("收藏");
        app.runUntilText("短信模板");
        assertEquals("收藏成功", app.toast());
        Map<String, Object> saved = only(StubServer.records("smstemplate"), "content", "周末全场八折");
        assertEquals(1, saved.get("smsType"));
        assertEquals(1, saved.get("ownerId"));
        // one message to one customer
        assertEquals(99, StubServer.records("account").get(0).get("smsBalance"));
        app.click("xwm_tv_sms_template");
        app.waitFor("ShortMessageTemplateContainerFragment");
        app.clickText("收藏短信");
        app.runUntilText("周末全场八折");
        assertTrue(app.visibleTexts().toString(), tabTexts(app, 0).contains("周末全场八折"));
        assertFalse(tabTexts(app, 1).contains("周末全场八折"));
    }

    @Test
    public void aSearchedTemplateFillsTheMessage() {
        AppDriver app = sendPageForNewCustomers("张三", "13700000001");
        app.click("xwm_tv_sms_template");
        app.waitFor("ShortMessageTemplateContainerFragment");
        app.click("xwm_rightArea");
        app.waitFor("BaseSearchMainFragment");
        assertFalse(app.find("tv_search_stub").isEnabled());
        app.type("edt_search", "新品");
        app.click("tv_search_stub");
        app.runUntilText("新品上市，凭短信到店领取小礼品。");
        assertFalse(app.visibleTexts().contains("节日快乐！本店全场八折，欢迎光临。"));
        app.clickText("新品上市，凭短信到店领取小礼品。");
        app.clickText("确定");
        app.waitFor("SendShortMessageFragment");
        assertEquals("新品上市，凭短信到店领取小礼品。", ((TextView) app.find("xwm_et_content")).getText().toString());
        assertEquals(1, only(StubServer.records("smstemplate"), "id", 272).get("useTime"));
    }

    @Test
    public void favouritesAreListedDeletedAndSearched() {
        AppDriver app = sendPageForNewCustomers("张三", "13700000001");
        sendText(app, "周末全场八折");
        app.clickText("收藏");
        app.runUntilText("短信模板");
        sendText(app, "新品到店，欢迎品尝");
        app.clickText("收藏");
        app.runUntilText("短信模板");
        app.clickText("管理");
        app.waitFor("ManageFavoriteShortMessageFragment");
        app.runUntilText("新品到店，欢迎品尝");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("周末全场八折", "新品到店，欢迎品尝")));
        assertFalse(app.visibleTexts().contains("节日快乐！本店全场八折，欢迎光临。"));
        longClickRow(app, "周末全场八折");
        app.clickText("确定");
        app.run(1500);
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("周末全场八折"));
        assertTrue(app.visibleTexts().contains("新品到店，欢迎品尝"));
        assertTrue(StubServer.records("smstemplate").toString(), none(StubServer.records("smstemplate"), "content", "周末全场八折"));
        titleRight(app);
        app.waitFor("BaseSearchMainFragment");
        app.type("edt_search", "新品");
        app.click("tv_search_stub");
        app.runUntilText("新品到店，欢迎品尝");
        assertTrue(app.visibleTexts().contains("新品到店，欢迎品尝"));
    }

    @Test
    public void anSmsPackageIsPickedPaidAndRecordedAndCountsOnlyOncePaid() {
        AppDriver app = sendPageForNewCustomers("张三", "13700000001");
        app.runUntilText("100条");
        app.clickText("购买短信");
        app.waitFor("MessageBuyGoodsSelectFragment");
        app.runUntilText("100元短信套餐");
        // nothing picked: 提交 does nothing
        app.click("tv_commit");
        app.run(500);
        assertTrue(StubServer.records("contract").isEmpty());
        app.clickText("100元短信套餐");
        app.click("tv_commit");
        app.waitFor("PayMessageSelectFragment");
        app.runUntilText("确认支付￥100");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("100元短信套餐"));
        app.clickText("支付宝");
        app.click("tv_commit");
        app.waitFor("PayResultFragment");
        app.runUntilText("订单尚未支付");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("订单尚未支付"));
        Map<String, Object> pay = StubServer.records("pay").get(0);
        assertEquals(false, pay.get("paid"));
        titleRight(app);
        app.waitFor("SendShortMessageFragment");
        app.runUntilText("100条");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("100条"));
        app.clickText("购买短信");
        app.waitFor("MessageBuyGoodsSelectFragment");
        titleRight(app);
        app.waitFor("SmsOrderListFragment");
        app.runUntilText("100元短信套餐");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList(
                "100元短信套餐", "1200 条短信", "支付宝", "给自己购买", String.valueOf(pay.get("id")))));

        // the payment platform's notice: only the test marks the payment paid
        StubServer.setPaid(((Number) pay.get("id")).intValue());
        for (String page : new String[]{"MessageBuyGoodsSelectFragment", "SendShortMessageFragment", "CustomerListFragment"}) {
            app.back();
            app.waitFor(page);
        }
        app.click("send_message");
        app.waitFor("SendShortMessageFragment");
        app.runUntilText("1300条");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("1300条"));
    }

    // ------------------------------ driving ------------------------------ //

    /** Logs in, adds the customers (name, phone, ...) on 经营 → 顾客, and opens the send page from the newest row's SMS icon. */
    private static AppDriver sendPageForNewCustomers(String... namesAndPhones) {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("经营");
        app.clickText("顾客");
        for (int i = 0; i + 1 < namesAndPhones.length; i += 2) {
            addCustomer(app, namesAndPhones[i], namesAndPhones[i + 1]);
        }
        app.click("send_message");
        app.waitFor("SendShortMessageFragment");
        return app;
    }

    /** Types the text on the send page, 发送 and 确定: the success dialog shows. */
    private static void sendText(AppDriver app, String text) {
        app.type("xwm_et_content", text);
        app.click("xwm_tv_send");
        app.runUntilText("确定");
        app.clickText("确定");
        app.runUntilText("发送成功");
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("发送成功"));
    }

    /** 顾客 → the add icon, name and phone, 提交; back from the new customer's page to the list. */
    private static void addCustomer(AppDriver app, String name, String phone) {
        app.click("iv_add");
        app.waitFor("CustomerAddFragment");
        app.type("xw_name", name);
        app.type("xw_phone", phone);
        app.click("tv_commit");
        app.waitFor("NewCustomerDetailFragment");
        app.back();
        app.waitFor("CustomerListFragment");
        app.runUntilText(name);
    }

    /** A click on the right button of the page's title bar (the host activity's title bar view). */
    private static void titleRight(AppDriver app) {
        ((com.xw.common.widget.TitleBar) app.find("xw_titlebar")).getRightButton().performClick();
        app.run(1000);
    }

    /** A long press on the list row that shows the text, as the list hands it to its long-click listener. */
    private static void longClickRow(AppDriver app, String text) {
        View view = withText(app.current().getWindow().getDecorView(), text);
        assertNotNull(text + " not in " + app.visibleTexts(), view);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        list.getOnItemLongClickListener().onItemLongClick(list, view, position, list.getItemIdAtPosition(position));
        app.run(500);
    }

    /** The texts of the shown screen's tab page made for that page type (its "pageType" argument). */
    private static List<String> tabTexts(AppDriver app, int pageType) {
        List<String> texts = new ArrayList<String>();
        for (Fragment f : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().containsKey("pageType") && f.getArguments().getInt("pageType") == pageType) {
                collect(f.getView(), texts);
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The one record of the kind whose field has the value. */
    private static Map<String, Object> only(List<Map<String, Object>> records, String field, Object value) {
        Map<String, Object> found = null;
        for (Map<String, Object> r : records) {
            if (String.valueOf(value).equals(String.valueOf(r.get(field)))) {
                assertNull("more than one with " + field + "=" + value, found);
                found = r;
            }
        }
        assertNotNull("none with " + field + "=" + value + " in " + records, found);
        return found;
    }

    private static boolean none(List<Map<String, Object>> records, String field, Object value) {
        for (Map<String, Object> r : records) {
            if (String.valueOf(value).equals(String.valueOf(r.get(field)))) {
                return false;
            }
        }
        return true;
    }
}
