/*
 * Drives the logged-in app as a user would, through AppDriver clicks, typing and run loops, and
 * then checks two things: the texts left on screen and the records that StubServer holds. The
 * screens cover the home message icon, the official web page, SMS to chosen customers and the
 * staff home's pager dots. Each test builds its own AppDriver, and the JobTest base closes its
 * screens afterwards.
 */
package com.xw.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.xw.merchant.view.main.MerchantMainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import server.StubServer;

/** Screens whose layouts hold the views of the types their code binds and casts, opened from the app's own clicks. */
public class LayoutBindingTest extends JobTest {

    @Test
    public void homeMessageIconOpensBothMessageTabs() {
        // The home's iv_message icon opens the message screen, and runUntilText waits until the
        // empty-list text has been drawn.
        AppDriver app = new AppDriver().loginMerchant();
        app.click("iv_message");
        app.runUntilText("暂无消息");
        // Both tab titles and the empty text must be visible together, which shows that each tab's
        // list loaded.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList("用户消息", "系统消息", "暂无消息")));
        // the stand-in holds no message for the account: both lists say so
        assertTrue(StubServer.records("message").isEmpty());
    }

    @Test
    public void officialWebShowsTheShopOfTheStandIn() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("经营");
        app.clickText("官网");
        // The expected name and address are read from the first shop record, so the check follows
        // whatever the seed holds.
        Map<String, Object> shop = StubServer.records("shop").get(0);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList(
                String.valueOf(shop.get("name")), String.valueOf(shop.get("address")), "添加活动", "添加商品")));
    }

    @Test
    public void smsFromTheCustomerListGoesToTheChosenCustomers() {
        AppDriver app = new AppDriver().loginMerchant();
        app.clickText("经营");
        app.clickText("顾客");
        addCustomer(app, "张三", "13700000001");
        addCustomer(app, "李四", "13700000002");
        app.back();
        // After leaving the customer list, this waits with a limit of 3000 for the main activity,
        // so the next click lands on it.
        app.runUntil(MerchantMainActivity.class, 3000);
        app.clickText("顾客");
        app.click("send_message"); // the newest row first: 李四
        app.runUntilText("添加顾客");
        app.click("xwm_tv_add_customer");
        // "共2位顾客" confirms that the picker lists both added customers; tapping 张三 then joins him
        // to 李四, who is already chosen.
        app.runUntilText("共2位顾客");
        app.clickText("张三");
        app.click("xwm_tv_confirm");
        app.runUntilText("发送");
        List<String> texts = app.visibleTexts();
        // From the "添加顾客" row to the end, the form must list exactly 张三 then 李四, with nothing
        // else.
        assertEquals(Arrays.asList("添加顾客", "张三", "李四"), texts.subList(texts.indexOf("添加顾客"), texts.size()));
        app.type("xwm_et_content", "周末全场八折");
        app.click("xwm_tv_send");
        app.run(500);
        // The confirm dialog counts one message per chosen customer, which here gives 2 customers
        // and 2 messages.
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("将向2位顾客发送短信，共消耗2条，确定发送吗？"));
        app.clickText("确定");
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().contains("发送成功"));
        List<Map<String, Object>> sms = StubServer.records("sms");
        Map<String, Object> sent = sms.get(sms.size() - 1);
        assertEquals("周末全场八折", sent.get("content"));
        List<Object> chosen = new ArrayList<Object>();
        for (Map<String, Object> customer : StubServer.records("customer")) {
            if (Arrays.asList("张三", "李四").contains(customer.get("name"))) {
                // Ids are compared as longs, because the stored JSON numbers may be Integer or
                // Long.
                chosen.add(((Number) customer.get("id")).longValue());
            }
        }
        List<Object> sentTo = new ArrayList<Object>();
        for (Object id : (List<?>) sent.get("customerIds")) {
            sentTo.add(((Number) id).longValue());
        }
        // Set equality ignores order, so the size check after it is what rules out a duplicated
        // id.
        assertEquals(new HashSet<Object>(chosen), new HashSet<Object>(sentTo));
        assertEquals(2, sentTo.size());
    }

    @Test
    public void staffHomeShowsItsHeaderAndMovesTheDotWithThePage() {
        AppDriver app = new AppDriver().loginStaff();
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList(
                "您好，" + StubServer.records("employee").get(0).get("name") + "!", "更多功能", "今日顾客消费")));
        // a swipe of the function pages ends in the pager's setCurrentItem
        ((ViewPager) app.find("xwm_vp_banner")).setCurrentItem(1, false);
        // The run lets the pager's page-change handling move the indicator before the margin is
        // read.
        app.run(300);
        LinearLayout dots = (LinearLayout) app.find("ll_indicator");
        // The step is the distance between the first two dots; with dots at 0 and 20, page 1 needs
        // a leftMargin of 20.
        int step = dots.getChildAt(1).getLeft() - dots.getChildAt(0).getLeft();
        assertTrue(step > 0);
        assertEquals(step, ((FrameLayout.LayoutParams) app.find("xwm_vpi_banner").getLayoutParams()).leftMargin);
    }

    /** 顾客 → the add icon, name and phone, 提交; the app then shows the new customer; back to the list. */
    private static void addCustomer(AppDriver app, String name, String phone) {
        app.click("iv_add");
        app.runUntilText("添加顾客");
        app.type("xw_name", name);
        app.type("xw_phone", phone);
        app.click("tv_commit");
        // "未分配" appears only on the new customer's detail screen, so its presence marks a
        // successful submit.
        app.runUntilText("未分配");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(Arrays.asList(name, phone)));
        app.back();
        // Waiting for CustomerListFragment makes sure the list is back before the next call clicks
        // iv_add.
        app.waitFor("CustomerListFragment");
    }
}
