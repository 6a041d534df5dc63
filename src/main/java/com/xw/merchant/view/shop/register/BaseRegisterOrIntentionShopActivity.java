/*
 * Hosts a multi-page shop registration flow whose pages are built by subclasses in initPages,
 * which onCreate calls right after registering this activity with the shop controller for
 * Shop_Create. Controller registrations are cached per controller in a map, so registering again
 * replaces the earlier RegisterInfo and onDestroy can undo every one of them. Pages subscribe to
 * the page-select listener list, and notifyPageSelected broadcasts each page change to all of
 * them. The back key steps backwards through the pages and leaves the activity only from page 0,
 * clearing the shared shop data first. Subclasses also share the progress dialog and toast
 * helpers.
 */
package com.xw.merchant.view.shop.register;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.xw.base.util.Logger;
import com.xw.base.util.KeyboardUtils;
import com.xw.base.view.ViewConfig;
import com.xw.common.activity.BaseActivity;
import com.xw.common.widget.dialog.LoadingDialog;
import com.xw.fwcore.controller.BaseController;
import com.xw.fwcore.controller.RegisterInfo;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ViewHost;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.ShopController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The activity passes itself to each RegisterInfo it creates, so it is the host the controller
 * reports results to.
 */
public abstract class BaseRegisterOrIntentionShopActivity extends BaseActivity implements ViewHost {
    /**
     * 选中页Listener
     */
    protected List<PageSelectListener> pageSelectListeners = new CopyOnWriteArrayList<PageSelectListener>();

    /**
     * Created lazily on the first showProgress call and reused after that.
     */
    protected LoadingDialog progressDialog;

    /**
     * Holds at most one RegisterInfo per controller, the one from the latest registerController
     * call for that controller.
     */
    private Map<BaseController, RegisterInfo> registeredActions = new HashMap<BaseController, RegisterInfo>();

    public void onPrepareData() {

    }

    /**
     * Description:在{@link BaseActivity}中调用此方法注册需要相应的接口
     * </p>
     *
     * @param ctrl
     * @param actions
     * @see BaseActivity
     */
    protected final void registerController(BaseController ctrl, ActionType... actions) {
        // Null or zero-length varargs are rejected before any controller or map state changes.
        if (null == actions || 0 == actions.length) {
            throw new IllegalArgumentException("setupRegisterInfo>>>Parameter 'actions' should NOT be null or empty");
        }

        // 取消注册补回调
        unregisterController(ctrl);

        // Any earlier registration for the same controller has just been dropped, so calling this
        // twice does not leave two registrations in the controller.
        RegisterInfo registerInfo = new RegisterInfo(this, actions);

        // The controller's registration count is logged on both sides of register to show the
        // change.
        Logger.info(BaseActivity.class.getSimpleName(), "registerControllerAction>>>" +
                "Going to add new register info to controller=" + ctrl + ",size=" + ctrl.getRegisterInfoSize());

        ctrl.register(registerInfo);

        Logger.info(BaseActivity.class.getSimpleName(), "registerControllerAction>>>" +
                "after adding to controller=" + ctrl + ",size=" + ctrl.getRegisterInfoSize());

        // 缓存控制器补回调
        registeredActions.put(ctrl, registerInfo);

        Logger.info(BaseActivity.class.getSimpleName(), "registerControllerAction>>>mRegisterMap size=" + registeredActions.size());
    }

    /**
     * Description:解绑定
     * </p>
     *
     * @param ctrl
     * @see {@link #registerController(BaseController, ActionType...)}
     */
    protected final void unregisterController(BaseController ctrl) {
        // Looks up only what this activity registered itself; for a controller never registered
        // here, nothing is removed and only the map size is logged.
        RegisterInfo registerInfo = registeredActions.get(ctrl);
        if (null != registerInfo) {
            Logger.warn(BaseActivity.class.getSimpleName(), "unregisterControllerAction>>>" +
                    "Going to remove exist register info from controller=" + ctrl + ",size=" + ctrl.getRegisterInfoSize());

            ctrl.unregister(registerInfo);

            Logger.warn(BaseActivity.class.getSimpleName(), "unregisterControllerAction>>>" +
                    "after removing from controller=" + ctrl + ",size=" + ctrl.getRegisterInfoSize());

            // The entry is dropped after unregister so that a later registerController starts from
            // an empty slot.
            registeredActions.remove(ctrl);
        }
        Logger.debug(BaseActivity.class.getSimpleName(), "unregisterControllerAction>>>" +
                "mRegisterMap size=" + registeredActions.size());
    }

    /**
     * Description:解绑定所有绑定
     * </p>
     *
     * @see {@link #registerController(BaseController, ActionType...)}
     */
    private final void unregisterAllControllers() {
        // keySet is a live view of the map and unregisterController removes entries from it, so
        // the keys are copied into an array first; removing while iterating the view would throw
        // ConcurrentModificationException.
        Set<BaseController> ctrls = registeredActions.keySet();
        if (null != ctrls) {
            BaseController[] keys = new BaseController[ctrls.size()];
            ctrls.toArray(keys);

            for (BaseController key : keys) {
                unregisterController(key);
            }
        }
    }

    /**
     * 添加页面选择Listener
     *
     * @param listener
     */
    public void addPageSelectListener(PageSelectListener listener) {
        // Adding the same listener twice has no effect, so each page is notified once per page
        // change.
        if (!pageSelectListeners.contains(listener)) {
            pageSelectListeners.add(listener);
        }
    }

    /**
     * 移除页面选择Listener
     *
     * @param listener
     */
    public void removePageSelectListener(PageSelectListener listener) {
        // Removing a listener that is not in the list changes nothing.
        pageSelectListeners.remove(listener);
    }

    /**
     * 通知选中页Listeners
     */
    public void notifyPageSelected(int position) {
        // Every listener receives the position, and each page compares it with its own pageIndex
        // to decide whether it was entered.
        for (PageSelectListener listener : pageSelectListeners) {
            listener.onPageSelected(position);
        }
    }

    /**
     * Description:显示进度条框
     * </p>
     */
    protected void showProgress() {
        if (null == progressDialog) {
            progressDialog = new LoadingDialog(this);
        }

        // Repeated calls while the dialog is already visible do nothing.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Description: 隐藏进度条
     * </p>
     */
    protected void hideProgress() {
        // The null check covers a hide that comes before any showProgress.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Description:弹出短暂提示消息
     * </p>
     *
     * @param msg
     */
    public final void showToast(String msg) {
        // A null message is dropped without a toast.
        if (null != msg) {
            ViewConfig.getInstance().showToast(msg);
        }
    }

    /**
     * Description:弹出短暂提示消息
     * </p>
     *
     * @param msgRes
     */
    public final void showToastRes(int msgRes) {
        // Zero or negative ids are treated as no message and skipped.
        if (msgRes > 0) {
            ViewConfig.getInstance().showToast(msgRes);
        }
    }

    /**
     * Description:弹出短暂提示错误消息
     * </p>
     *
     * @param errorInfo
     */
    public final void showFailure(ErrorInfo errorInfo) {
        // errorInfo must be non-null; a null message inside it ends in no toast through showToast.
        showToast(errorInfo.getMessage());
    }

    @Override
    public String getBodyFragmentTag() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before initPages, so the Shop_Create callback is in place before any
        // page can reach submit.
        super.onCreate(savedInstanceState);

        // 注册店铺创建回调
        registerController(ShopController.getInstance(),
                ActionCode.Shop_Create);

        // 生成当前Activity的页面
        initPages();
    }

    @Override
    public void onBackPressed() {
        // Only page 0 leaves, other pages step back one, e.g. index 2 goes to page 1.
        int index = getCurrentIndex();
        if (index == 0) {
            // The keyboard is hidden against the container view before the activity closes.
            KeyboardUtils.hideSoftInput(this, container);
            // 退出即清空
            ShopController.getInstance().clearData();
            super.onBackPressed();
        } else {
            // Going back through setCurrentPage means the previous page also gets the
            // page-selected broadcast and rebuilds its title bar.
            setCurrentPage(index - 1);
        }
    }

    ;

    @Override
    protected void onDestroy() {
        // 解绑定所有回调
        unregisterAllControllers();

        // Unregistering runs before super.onDestroy so the controller stops reporting to this
        // activity while it is torn down.
        super.onDestroy();
    }


    /**
     * 选中页Listener
     */
    public interface PageSelectListener {
        /**
         * Called on every page change with the new position; each listener filters for its own
         * index.
         */
        public void onPageSelected(int position);
    }

    /**
     * 设置当前页
     */
    public abstract void setCurrentPage(int index);

    /**
     * 初始化页面
     */
    public abstract void initPages();

    /**
     * 返回页面总数
     */
    public abstract int getPageCount();

    /**
     * 返回当前页序号，为0时退出
     *
     * @return
     */
    public abstract int getCurrentIndex();

    /**
     * page提交功能
     */
    public abstract void submit();


    /**
     * Keeps the fragments in a SparseArray by position. instantiateItem overwrites each entry with
     * the instance FragmentStatePagerAdapter actually uses, which after a state restore can be a
     * fragment recreated by the FragmentManager rather than the one passed in.
     */
    public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {

        private SparseArray<BaseRegisterOrIntentionShopFragment> fragments = new SparseArray<BaseRegisterOrIntentionShopFragment>();


        public FragmentViewPagerAdapter(FragmentManager fm, List<BaseRegisterOrIntentionShopFragment> fragments) {
            super(fm);
            for (int i = 0; i < fragments.size(); i++) {
                // The i-th list element becomes position i, so list order is page order.
                this.fragments.put(i, fragments.get(i));
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance instead of creating a new one; a position with no entry
            // gives null.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            Object obj = super.instantiateItem(container, position);
            // The cast assumes every page in this pager is a BaseRegisterOrIntentionShopFragment.
            fragments.put(position, ((BaseRegisterOrIntentionShopFragment) obj));
            return obj;
        }

    }
}
