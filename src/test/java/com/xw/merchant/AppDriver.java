package com.xw.merchant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * Drives the app in Robolectric as a user does: starts the server stand-in on a free local port,
 * points the app's host at it, starts the launcher activity through the real lifecycle, follows
 * the activities it starts, types into and clicks views by their id names.
 */
public class AppDriver {

    public static final String DEMO_ACCOUNT = "13800000000";
    public static final String DEMO_PASSWORD = "123456";
    public static final String STAFF_ACCOUNT = "13900000000";

    private Activity current;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    /** The request code that each started screen's result goes back under (-1: none). */
    private final java.util.Map<Activity, Integer> requestCodes = new java.util.HashMap<Activity, Integer>();
    /** Every screen that a driver started and that is not destroyed yet, over all tests. */
    private static final List<ActivityController<? extends Activity>> OPEN = new ArrayList<ActivityController<? extends Activity>>();

    /** A new run, as on a new install: the stand-in starts again from its seed. */
    public AppDriver() {
        try {
            StubServer.reset();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Destroys every screen that a driver started and that is still there (JobTest, after each test). */
    public static void closeAll() {
        for (ActivityController<? extends Activity> controller : OPEN) {
            try {
                if (!controller.get().isDestroyed()) {
                    controller.destroy();
                }
            } catch (RuntimeException e) {
                // a screen that fails as it goes is gone all the same
            }
        }
        OPEN.clear();
    }

    /**
     * Starts the stand-in and sets the host; call before the application is created (@BeforeClass).
     * Bugly's crash reports go to an outside service that is not here: it stays off in runs and tests.
     */
    public static void startServer() {
        CrashReport.enableBugly(false);
        try {
            ServerSocket socket = new ServerSocket(0);
            int port = socket.getLocalPort();
            socket.close();
            StubServer.start(port);
            System.setProperty("xw.host", "http://127.0.0.1:" + port);
            System.setProperty("xw.debugHost", "http://127.0.0.1:" + port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        current = start(intent);
        return current;
    }

    public Activity current() {
        return current;
    }

    /**
     * Runs the main looper and lets background requests answer, following each started activity;
     * a finished activity is paused, stopped and destroyed as Android does, and the one below it gets
     * its result and comes back to the front.
     */
    public Activity run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                // the same start, with the request code that its result goes back under
                ShadowActivity.IntentForResult forResult = shadowOf(current).getNextStartedActivityForResult();
                current = start(next, forResult == null ? -1 : forResult.requestCode);
            } else {
                finishFinished();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return current;
    }

    private void finishFinished() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> finished = stack.get(i);
            if (!finished.get().isFinishing() || (i == 0 && stack.size() == 1)) {
                continue;
            }
            boolean top = i == stack.size() - 1;
            stack.remove(i);
            if (top) {
                finished.pause();
            }
            Activity activity = finished.get();
            Integer requestCode = requestCodes.remove(activity);
            ActivityController<? extends Activity> below = i > 0 ? stack.get(i - 1) : null;
            if (below != null && requestCode != null && requestCode >= 0) {
                // as Android: the activity (and through it the fragment) that asked gets the result,
                // whether the finished screen was in front or under another
                ReflectionHelpers.callInstanceMethod(below.get(), "onActivityResult",
                        ReflectionHelpers.ClassParameter.from(int.class, requestCode),
                        ReflectionHelpers.ClassParameter.from(int.class, shadowOf(activity).getResultCode()),
                        ReflectionHelpers.ClassParameter.from(Intent.class, shadowOf(activity).getResultIntent()));
            }
            if (top && below != null) {
                if (!below.get().isFinishing()) {
                    // as Android, a screen that finished on its result does not come back
                    below.restart().resume().topActivityResumed(true);
                }
                current = below.get();
                finished.stop();
            }
            finished.destroy();
            OPEN.remove(finished);
        }
    }

    /** Runs while an activity of the given class is in front, or until the time is up. */
    public Activity runWhile(Class<? extends Activity> activityClass, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (activityClass.isInstance(current) && System.currentTimeMillis() < end) {
            run(200);
        }
        return current;
    }

    /** The page in front: the simple name of the fragment that the activity shows, else of the activity. */
    public String page() {
        Object fragment = current instanceof com.xw.common.activity.BaseActivity
                ? ((com.xw.common.activity.BaseActivity) current).getCurrentFragment() : null;
        return (fragment != null ? fragment.getClass() : current.getClass()).getSimpleName();
    }

    /** Runs until the page in front is the named fragment (or activity); fails with the screen's texts if it is not. */
    public AppDriver waitFor(String page) {
        long end = System.currentTimeMillis() + 8000;
        while (!page.equals(page()) && System.currentTimeMillis() < end) {
            run(200);
        }
        if (!page.equals(page())) {
            throw new AssertionError("expected " + page + " but " + page() + " shows: " + visibleTexts());
        }
        return this;
    }

    /** Runs until the text shows on the screen (or in the dialog), or the time is up. */
    public AppDriver runUntilText(String text) {
        long end = System.currentTimeMillis() + 8000;
        while (!visibleTexts().contains(text) && !dialogTexts().contains(text) && System.currentTimeMillis() < end) {
            run(200);
        }
        return this;
    }

    /** Presses back until an activity of the class is in front (at most five times). */
    public AppDriver backTo(Class<? extends Activity> activityClass) {
        for (int i = 0; i < 5 && !activityClass.isInstance(current); i++) {
            back();
            run(800);
        }
        return this;
    }

    /** Types into the first text field of the showing dialog (an input dialog). */
    public void typeInDialog(String text) {
        editText(dialog().getWindow().getDecorView()).setText(text);
    }

    /** The showing popup window's content (a filter menu's drop-down), or null. */
    public View popup() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup.getContentView() : null;
    }

    /** The texts of the showing popup window, in the order of its views; empty when none shows. */
    public List<String> popupTexts() {
        List<String> texts = new ArrayList<String>();
        if (popup() != null) {
            collect(popup(), texts);
        }
        return texts;
    }

    private static android.widget.EditText editText(View view) {
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The back key. */
    public void back() {
        current.onBackPressed();
    }

    /** Runs until an activity of the given class is in front, or the time is up. */
    public Activity runUntil(Class<? extends Activity> activityClass, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!activityClass.isInstance(current) && System.currentTimeMillis() < end) {
            run(200);
        }
        return current;
    }

    private Activity start(Intent intent) {
        return start(intent, -1);
    }

    /** Starts the activity above the current one; requestCode (≥ 0) is what its result goes back under. */
    private Activity start(Intent intent, int requestCode) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            boolean belowShown = below != null && !below.get().isFinishing();
            if (belowShown) {
                below.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            if (belowShown) {
                below.stop();
            }
            stack.add(controller);
            OPEN.add(controller);
            requestCodes.put(controller.get(), requestCode);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** From the launcher through the guide (back) to the login screen. */
    public AppDriver startToLogin() {
        launch();
        runWhile(com.xw.merchant.view.splash.SplashActivity.class, 8000);
        back();
        runUntil(com.xw.merchant.view.user.LoginActivity.class, 8000);
        return this;
    }

    /** Logs in with the demo merchant account to the merchant main screen. */
    public AppDriver loginMerchant() {
        startToLogin();
        type("edit_account", DEMO_ACCOUNT);
        type("edit_pwd", DEMO_PASSWORD);
        click("mTV_login");
        runUntil(com.xw.merchant.view.main.MerchantMainActivity.class, 8000);
        return this;
    }

    /** Logs in with the demo staff account (登录 → 员工登录) to the staff main screen. */
    public AppDriver loginStaff() {
        startToLogin();
        clickText("员工登录");
        runUntil(com.xw.merchant.view.user.StaffLoginActivity.class, 8000);
        type("edit_account", STAFF_ACCOUNT);
        type("edit_pwd", DEMO_PASSWORD);
        click("mTV_login");
        runUntil(com.xw.merchant.view.main.StaffMainActivity.class, 8000);
        return this;
    }

    /** The latest toast's text, or null. */
    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The dialog that shows now (the latest one, while it shows), or null. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts of the showing dialog, in the order of its views; empty when none shows. */
    public List<String> dialogTexts() {
        List<String> texts = new ArrayList<String>();
        if (dialog() != null) {
            collect(dialog().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /**
     * Clicks the shown view (or its nearest clickable parent, or its row in a list) whose text is the
     * given one: in the dialog first, then in a drop-down popup, else on the screen.
     */
    public void clickText(String text) {
        View view = dialog() == null ? null : withText(dialog().getWindow().getDecorView(), text);
        if (view == null && popup() != null) {
            view = withText(popup(), text);
        }
        if (view == null) {
            view = withText(current.getWindow().getDecorView(), text);
        }
        if (view == null) {
            throw new IllegalStateException("no text " + text + " on " + current.getClass().getName() + ": " + visibleTexts());
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                run(1000);
                return;
            }
            view = parent;
        }
        view.performClick();
        run(1000);
    }

    /** Clicks the row at the position of the list (ListView, GridView...) with that id name, as a tap on it does. */
    public void clickItem(String listIdName, int position) {
        AdapterView<?> list = (AdapterView<?>) find(listIdName);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        run(1000);
    }

    private static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public View find(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        View view = id == 0 ? null : current.getWindow().getDecorView().findViewById(id);
        if (view == null) {
            throw new IllegalStateException("no view " + idName + " on " + current.getClass().getName());
        }
        return view;
    }

    public void type(String idName, String text) {
        ((TextView) find(idName)).setText(text);
    }

    public void click(String idName) {
        find(idName).performClick();
    }

    /** The texts that a person sees, in the order of the views. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<String>();
        collect(current.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The texts inside a view (a page of a ViewPager, a labelled row) whose views are set visible, in their order. */
    public static List<String> textsIn(View view) {
        List<String> texts = new ArrayList<String>();
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(textsIn(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The text field inside a labelled field view (LeftLabelEditText, EditTextClear...) with that id name. */
    public EditText edit(String idName) {
        return firstEdit(find(idName));
    }

    static EditText firstEdit(View view) {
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

    /** Writes the visible texts and a PNG of the window to the folder. */
    public void save(File dir) throws IOException {
        dir.mkdirs();
        StringBuilder sb = new StringBuilder(current.getClass().getName()).append('\n');
        for (String text : visibleTexts()) {
            sb.append(text).append('\n');
        }
        FileOutputStream out = new FileOutputStream(new File(dir, "screen.txt"));
        out.write(sb.toString().getBytes("UTF-8"));
        out.close();
        View root = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        out = new FileOutputStream(new File(dir, "screen.png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
