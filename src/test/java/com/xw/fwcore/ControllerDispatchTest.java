/*
 * Exercises ControllerAction's register, broadcast and unregister cycle with a recording ViewHost,
 * and ListResponse's paging flags. The dispatch test broadcasts a failure from a worker thread and
 * checks that nothing arrives until the main looper runs. It then checks that the result reached
 * only the screen registered for that action, and that it ran on the main thread. After
 * unregister, a success broadcast reaches no one and hasRegistered reports false. The paging test
 * builds the two pages of a three-item list with page size 2.
 */
package com.xw.fwcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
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
import com.xw.merchant.constant.ActionCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Registration and dispatch of controller results, and list paging: the rules every screen rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ControllerDispatchTest {

    /**
     * Records each callback as ok: or fail: plus the action (and the error message for failures),
     * along with the thread it ran on, so a test can check both what was delivered and where.
     */
    private static class Screen implements ViewHost {
        final List<String> calls = new ArrayList<String>();
        final List<Thread> threads = new ArrayList<Thread>();

        @Override
        public void updateViewWithSuccessData(ControllerAction controller, ActionType action, ResponseData data, Bundle extra) {
            calls.add("ok:" + action);
            threads.add(Thread.currentThread());
        }

        @Override
        public void updateViewWithFailData(ControllerAction controller, ActionType action, ErrorInfo error, Bundle extra) {
            calls.add("fail:" + action + ":" + error.getMessage());
            threads.add(Thread.currentThread());
        }
    }

    @Test
    public void resultsReachOnlyTheScreensRegisteredForTheActionOnTheMainThread() throws Exception {
        // Nothing is overridden, so all registration and delivery behaviour under test comes from
        // ControllerAction itself.
        final ControllerAction controller = new ControllerAction() {
        };
        Screen login = new Screen();
        Screen other = new Screen();
        RegisterInfo info = new RegisterInfo(login, ActionCode.User_Login);
        controller.register(info);
        // The second screen is registered for a different action, User_Logout, so it must receive
        // nothing from the User_Login broadcast.
        controller.register(new RegisterInfo(other, ActionCode.User_Logout));

        // The broadcast runs on a separate thread so the hop to the main thread can be observed.
        // join makes sure the broadcast call has returned before the first assertion.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                controller.broadcastFailure(ActionCode.User_Login, new ErrorInfo(1, "密码错误"), null);
            }
        });
        worker.start();
        worker.join();
        assertTrue("delivered only through the main looper", login.calls.isEmpty());
        // Robolectric's paused main looper holds posted work until idle() runs it. Only after this
        // is the screen's callback expected.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("fail:" + ActionCode.User_Login + ":密码错误"), login.calls);
        // The recorded thread must be the main looper's thread, not the worker that broadcast.
        assertSame(Looper.getMainLooper().getThread(), login.threads.get(0));
        assertTrue(other.calls.isEmpty());

        // After the only User_Login registration is removed, the success broadcast must not reach
        // login. Its call count stays at the 1 left by the earlier failure.
        controller.unregister(info);
        controller.broadcastSuccess(ActionCode.User_Login, new ListResponse<String>(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, login.calls.size());
        assertFalse(controller.hasRegistered(ActionCode.User_Login));
    }

    @Test
    public void firstPageRefreshesLaterPagesAppendAndHasMoreFollowsTheTotal() {
        // setPage(1, 2) is page 1 with page size 2. Against a total of 3, page 1 covers 2 items,
        // so more remain, and being the first page makes it a refresh.
        ListResponse<String> first = new ListResponse<String>();
        first.setList(Arrays.asList("a", "b"));
        first.setTotalCount(3);
        first.setPage(1, 2);
        assertTrue(first.isRefresh());
        assertTrue(first.hasMore());

        // Page 2 reaches item 4, which is at or beyond the total of 3, so hasMore is false. As a
        // later page, it appends rather than refreshes.
        ListResponse<String> second = new ListResponse<String>();
        second.setList(Arrays.asList("c"));
        second.setTotalCount(3);
        second.setPage(2, 2);
        assertFalse(second.isRefresh());
        assertFalse(second.hasMore());
    }
}
