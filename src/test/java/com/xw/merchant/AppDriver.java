package com.xw.merchant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.bugly.crashreport.CrashReport;
import com.xw.common.widget.photochooser.versionthree.GalleryPhotoChooser;
import com.xw.common.widget.photochooser.versionthree.SelectGetPhotoDialogFragment;
import com.xw.merchant.view.main.PublishFragment;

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
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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
        firstOf(dialog().getWindow().getDecorView(), EditText.class).setText(text);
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

    /** The back key. */
    public void back() {
        current.onBackPressed();
    }

    /** The screen turned: the activity in front is made again from its saved state, as Android does on a turn. */
    public void rotate() {
        ActivityController<? extends Activity> controller = stack.get(stack.size() - 1);
        Integer requestCode = requestCodes.remove(controller.get());
        controller.recreate();
        requestCodes.put(controller.get(), requestCode);
        current = controller.get();
        run(1000);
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

    /** Logs in with the demo merchant and out again (我的 → 设置 → 退出登录): the home, as a visitor sees it. */
    public AppDriver visitor() {
        loginMerchant();
        clickText("我的");
        click("iv_setting");
        waitFor("SettingFragment");
        clickText("退出登录");
        clickText("确定");
        runUntil(com.xw.merchant.view.main.MerchantMainActivity.class, 3000);
        clickText("首页");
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

    /** The first shown view under the view whose text (trimmed) is the given one, or null. */
    static View withText(View view, String text) {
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

    /** The right button of the page's title bar (the host activity's title bar view). */
    public View titleBarRight() {
        return ((com.xw.common.widget.TitleBar) find("xw_titlebar")).getRightButton();
    }

    /** A click on the right button of the page's title bar, and what it starts run for a second. */
    public void clickTitleBarRight() {
        titleBarRight().performClick();
        run(1000);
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
        return firstOf(find(idName), EditText.class);
    }

    /** The first view of the type under the view (itself included), or null. */
    public static <T> T firstOf(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = firstOf(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types into the view with that id name inside the view with the other id name. */
    public void typeIn(String parent, String child, String text) {
        int id = current.getResources().getIdentifier(child, "id", current.getPackageName());
        ((TextView) find(parent).findViewById(id)).setText(text);
    }

    /** Clicks the view with that id name in the list row that shows the text. */
    public void clickInRow(String text, String idName) {
        View row = withText(current.getWindow().getDecorView(), text);
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        while (row != null && row.findViewById(id) == null) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        if (row == null) {
            throw new AssertionError("no " + idName + " by " + text + ": " + visibleTexts());
        }
        row.findViewById(id).performClick();
        run(500);
    }

    /** Runs until a resumed page (support fragment) of that class shows (at most 5 s); fails with the screen's texts if not. */
    public AppDriver runUntilPage(Class<?> type) {
        long end = System.currentTimeMillis() + 5000;
        while (!shows(type) && System.currentTimeMillis() < end) {
            run(100);
        }
        if (!shows(type)) {
            throw new AssertionError("no " + type.getSimpleName() + ": " + visibleTexts());
        }
        return this;
    }

    /** Whether the activity in front holds a resumed fragment of that class (a page's own pages included). */
    public boolean shows(Class<?> type) {
        if (current instanceof FragmentActivity) {
            for (Fragment f : fragments()) {
                if (type.isInstance(f) && f.isResumed()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The fragment of that class in the activity in front (a page's own pages included). */
    public Fragment fragment(Class<?> type) {
        for (Fragment f : fragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new IllegalStateException("no " + type.getSimpleName() + " on " + current);
    }

    /** The texts of one page (a ViewPager's fragment) of the shown screen. */
    public List<String> pageTexts(Class<?> page) {
        return textsIn(fragment(page).getView());
    }

    /** The texts of the shown screen's tab pages made with that int argument ("pageType"...) of the value. */
    public List<String> tabTexts(String argument, int value) {
        List<String> texts = new ArrayList<String>();
        for (Fragment f : fragments()) {
            if (f.getArguments() != null && f.getArguments().containsKey(argument) && f.getArguments().getInt(argument) == value) {
                texts.addAll(textsIn(f.getView()));
            }
        }
        return texts;
    }

    /** The fragments of the activity in front, then those of their child managers (the pages of a page's pager). */
    public List<Fragment> fragments() {
        List<Fragment> all = new ArrayList<Fragment>(((FragmentActivity) current).getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return all;
    }

    /** 发布 tab's row (0 转店, 1 出租, 2 找店), clicked as a tap on it does. */
    public void publishKind(int row) {
        AdapterView<?> kinds = (AdapterView<?>) fragment(PublishFragment.class).getView().findViewById(R.id.xwm_listView);
        kinds.performItemClick(kinds.getChildAt(row), row, row);
        run(1000);
    }

    /** On the address page: the city 上海 (found by its domain), its first district and 商圈, the street, 确定. */
    public void pickAddress(String street) {
        click("tv_city");
        waitFor("CitySelectFragment");
        type("et_search", "sh");
        clickText("上海");
        waitFor("AddressMapFragment");
        click("tv_area");
        run(100);
        clickText("确定");
        type("et_address", street);
        clickText("确定");
        run(500);
    }

    /**
     * From the channel's 开通, a transfer published: 中餐, 上海 人民路 8 号, 75 m², 餐饮, a 12 万 fee, the contact;
     * the phone, when not null, typed as the contact phone (another than the account's: no service trial).
     */
    public void publishTransfer(String phone) {
        clickText("开通");
        waitFor("InformationTransferPublishFragment");
        fillTransfer(phone);
    }

    /** 首页 → 转店 → 开通: a transfer published (publishTransfer), then its home's 开通会员: the quote page with its prices. */
    public void openTransferMembership() {
        click("rl_transfer");
        waitFor("TransferShopChannelFragment");
        publishTransfer(null);
        waitFor("TransferShopHomeFragment");
        runUntilText("开通会员");
        click("rtv_open_membership");
        waitFor("SignQuoteFragment");
        runUntilText("3个月");
    }

    /** 首页 → 招聘 → 招聘管理 → 简历管理: the CVs sent to my positions. */
    public void openResumeManage() {
        click("rl_recruitment");
        waitFor("RecruitmentMainFragment");
        click("rrl_recruitment_manager");
        waitFor("RecruitmentManagementFragment");
        click("rl_resume_manage");
        waitFor("RecruitmentResumeManageFragment");
    }

    /** 首页 → 找店 → the listing of that title in the list, its detail open on its number. */
    public void openListing(String title, String number) {
        click("rl_siting");
        waitFor("SitingChannelFragment").runUntilText(title);
        clickText(title);
        waitFor("InformationDetailsTransferFragment").runUntilText(number);
    }

    /** On the transfer form: the listing that publishTransfer sends, filled and sent. */
    public void fillTransfer(String phone) {
        click("tv_industry");
        run(100);
        clickText("餐饮");
        clickText("中餐");
        click("tv_addres");
        waitFor("AddressMapFragment");
        pickAddress("人民路 8 号");
        waitFor("InformationTransferPublishFragment");
        edit("mLLETArea").setText("75");
        click("tv_fit_rent_business");
        run(100);
        clickText("餐饮");
        clickText("确定");
        edit("ed_transfer_fee").setText("12");
        edit("ed_contact").setText("张先生");
        if (phone != null) {
            edit("mLLEdPhone").setText(phone);
        }
        click("tv_commit");
    }

    /** 招商 → 发布品牌, the form filled (fillBrand) and sent: the owner's brand page opens. */
    public AppDriver publishBrand(String name, String minMoney, String maxMoney) throws Exception {
        clickText("招商");
        waitFor("AttractInvestmentMainFragment");
        click("iv_brand");
        waitFor("PublishBrandFragment");
        fillBrand(name, minMoney, maxMoney);
        click("tv_commit");
        return waitFor("NationwideBrandMainFragment");
    }

    /** The brand form filled with a logo, the name, 餐饮, the investments (万), 40-80 m², 5 万 fee, an introduction and a contact. */
    public void fillBrand(String name, String minMoney, String maxMoney) throws Exception {
        pickLogo();
        run(1000);
        edit("mLLETShopName").setText(name);
        click("tv_industry");
        run(100);
        clickText("餐饮");
        type("mETMinMoney", minMoney);
        type("mETMaxMoney", maxMoney);
        type("mETMinArea", "40");
        type("mETMaxArea", "80");
        type("xw_input_join_money", "5");
        click("tv_introduce");
        waitFor("EditDescFragment");
        type("xwm_et_desc", "重庆小面连锁");
        clickText("确定");
        waitFor("PublishBrandFragment");
        edit("mLLETName").setText("陈经理");
        edit("mLLETPhone").setText("13600000002");
    }

    /**
     * The logo: a picture file chosen in the photo dialog that a tap on the logo opens; the gallery is a
     * device, so its chooser's callback is handed the file as the gallery hands it.
     */
    private void pickLogo() throws Exception {
        File logo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(logo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        clickFirstClickable(find("xwc_photo_logo"));
        run(300);
        SelectGetPhotoDialogFragment dialog = null;
        for (Fragment f : ((FragmentActivity) current).getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectGetPhotoDialogFragment) {
                dialog = (SelectGetPhotoDialogFragment) f;
            }
        }
        if (dialog == null) {
            throw new AssertionError("no photo dialog");
        }
        Field chooser = SelectGetPhotoDialogFragment.class.getDeclaredField("chooserListener");
        chooser.setAccessible(true);
        ((GalleryPhotoChooser.ChooserListener) chooser.get(dialog)).onChosen(new ArrayList<String>(Arrays.asList(logo.getPath())));
    }

    /** Clicks the first shown clickable view under the view (itself included); whether there was one. */
    static boolean clickFirstClickable(View view) {
        if (view.isClickable() && view.isShown()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickFirstClickable(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** On 顾客: the add icon, then the add form filled and saved (fillCustomer). */
    public void addCustomer(String name, String phone) {
        click("iv_add");
        waitFor("CustomerAddFragment");
        fillCustomer(name, phone);
    }

    /** On the add form: name and phone, 提交; back from the new customer's page to the list, which shows the name. */
    public void fillCustomer(String name, String phone) {
        type("xw_name", name);
        type("xw_phone", phone);
        click("tv_commit");
        waitFor("NewCustomerDetailFragment");
        back();
        waitFor("CustomerListFragment");
        runUntilText(name);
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
