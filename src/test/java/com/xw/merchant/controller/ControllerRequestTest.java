/*
 * Calls the login and customer controllers the way screens do and checks what reaches the view.
 * Each check registers a Host as the view for one action code, fires the request, then pumps the
 * main looper until a success or fail callback lands. Customer tests log in with the demo account
 * first. The customer tests add PAGE_SIZE + 5 customers and page through them, and ask for the
 * detail of an id they never added.
 */
package com.xw.merchant.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.xw.fwcore.controller.RegisterInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.interfaces.ViewHost;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.merchant.AppDriver;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.parameter.customer.CustomerParameter;
import com.xw.merchant.parameter.customer.QueryParameter;
import com.xw.merchant.viewdata.customer.CustomerAddResult;
import com.xw.merchant.viewdata.customer.CustomerListItemViewData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Requests through the merchant controllers as the screens make them, answered by the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ControllerRequestTest {

    @BeforeClass
    public static void startServer() {
        AppDriver.startServer();
    }

    /**
     * Records the last success data or error and counts callbacks. Both callbacks raise calls, so
     * await ends on either outcome.
     */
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
         * Must run before a host is reused for a second request; otherwise await returns at once
         * on the earlier call count and reads stale data.
         */
        void reset() {
            data = null; error = null; calls = 0;
        }

        /**
         * Polls for up to 5000 ms of wall time. Each pass idles the main looper by 100 ms so that
         * callbacks posted to it run, then sleeps 20 ms. It fails the test if no callback came.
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
     * Returns the new host so the caller can await the answer for exactly this controller and
     * action.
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
        // Passing String.valueOf(error) as the message puts the error's text into the failure
        // report when login fails.
        assertNull(String.valueOf(host.error), host.error);
    }

    @Test
    public void loginFailsWithTheServersMessageAndSucceedsWithTheRightPassword() throws InterruptedException {
        Host host = on(LoginController.getInstance(), ActionCode.User_Login);
        LoginController.getInstance().requestLogin(AppDriver.DEMO_ACCOUNT, "wrong123");
        host.await();
        assertNull(host.data);
        assertNotNull(host.error);
        // The server's own message must arrive unchanged as the ErrorInfo message.
        assertEquals("账号或密码错误", host.error.getMessage());

        host.reset();
        LoginController.getInstance().requestLogin(AppDriver.DEMO_ACCOUNT, AppDriver.DEMO_PASSWORD);
        host.await();
        assertNull(String.valueOf(host.error), host.error);
        assertNotNull(host.data);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void customerListPagesThroughAddedCustomers() throws InterruptedException {
        login();
        // Five more than a page, so the first page is full and the second holds exactly 5. For
        // example, with PAGE_SIZE 20 that is 25 customers, split 20 then 5.
        int count = ControllerBase.PAGE_SIZE + 5;
        List<CustomerParameter> customers = new ArrayList<CustomerParameter>();
        for (int i = 0; i < count; i++) {
            CustomerParameter p = new CustomerParameter();
            p.name = "顾客" + i;
            // Mobiles 13700000000 + i are distinct per customer; the set at the end relies on that
            // to detect overlap between pages.
            p.mobile = String.valueOf(13700000000L + i);
            customers.add(p);
        }
        Host added = on(CustomerController.getInstance(), ActionCode.Customer_Add);
        CustomerController.getInstance().addCustomers(customers);
        added.await();
        assertNull(String.valueOf(added.error), added.error);
        assertEquals(count, ((CustomerAddResult) added.data).addedCustomers.size());

        Host list = on(CustomerController.getInstance(), ActionCode.Customer_List);
        QueryParameter query = new QueryParameter();
        // The first request is expected to come back as a refresh with a full page, the whole
        // count as total, and more to load.
        CustomerController.getInstance().requestCustomerList(0, query, 0);
        list.await();
        assertNull(String.valueOf(list.error), list.error);
        ListResponse<CustomerListItemViewData> first = (ListResponse<CustomerListItemViewData>) list.data;
        assertTrue(first.isRefresh());
        assertEquals(ControllerBase.PAGE_SIZE, first.getList().size());
        assertEquals(count, first.getTotalCount());
        assertTrue(first.hasMore());

        list.reset();
        // Same arguments as the first call; the answer must be an appended page, not a refresh,
        // and report nothing more.
        CustomerController.getInstance().requestCustomerListNextPage(0, query, 0);
        list.await();
        assertNull(String.valueOf(list.error), list.error);
        ListResponse<CustomerListItemViewData> second = (ListResponse<CustomerListItemViewData>) list.data;
        assertFalse(second.isRefresh());
        assertEquals(5, second.getList().size());
        assertFalse(second.hasMore());
        Set<String> mobiles = new HashSet<String>();
        for (CustomerListItemViewData item : first.getList()) mobiles.add(item.mobile);
        for (CustomerListItemViewData item : second.getList()) mobiles.add(item.mobile);
        // The union equals count only if the two pages share no customer and together cover every
        // one added.
        assertEquals(count, mobiles.size());
    }

    @Test
    public void detailOfAMissingCustomerReachesTheScreenAsAFail() throws InterruptedException {
        login();
        Host host = on(CustomerController.getInstance(), ActionCode.Customer_Detail);
        // The test needs only some non-empty failure message for an id it never added, not a
        // particular text.
        CustomerController.getInstance().getCustomerDetail(987654L);
        host.await();
        assertNull(host.data);
        assertNotNull(host.error);
        assertTrue(String.valueOf(host.error), host.error.getMessage() != null && host.error.getMessage().length() > 0);
    }
}
