/*
 * Base for activities that move through a fixed run of pages. Subclasses supply the page count,
 * the current page and the navigation. This class keeps the listener list that pages subscribe to,
 * and Back steps back one page until page 0, where it falls through to the default handling. It
 * also tracks one RegisterInfo per controller and removes them all in onDestroy. initPages runs in
 * onCreate after the parent setup. The inner adapter feeds the page fragments to a
 * FragmentStatePagerAdapter and remembers the instance the pager really attaches at each position.
 */
package com.xw.merchant.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.xw.base.util.KeyboardUtils;
import com.xw.base.util.Logger;
import com.xw.base.view.ViewConfig;
import com.xw.common.activity.BaseActivity;
import com.xw.common.widget.dialog.LoadingDialog;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.controller.RegisterInfo;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ViewHost;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BasePageChangeActivity extends BaseActivity implements ViewHost{
	
	/**
	 * Implemented by page fragments. notifyPageChanged calls it with the new position.
	 */
	public interface PageChangeListener {
		public void onPageChanged(int position);
	}

	/**
	 * Created on first use by showLoadingDialog and reused afterwards.
	 */
	protected LoadingDialog loadingDialog;
	
	public abstract int getCurrentPage();
	public abstract void initPages();
	public abstract void goToPage(int position);
	public abstract void onFinalPage();
	public abstract int getPageCount();

	/**
	 * Copy-on-write means a listener can add or remove listeners while notifyPageChanged is
	 * looping, without a ConcurrentModificationException. That loop sees the list as it was when
	 * it started.
	 */
	protected List<PageChangeListener> pageChangeListeners = new CopyOnWriteArrayList<PageChangeListener>();

	/**
	 * Holds the one RegisterInfo this activity added to each controller, so it can be taken off
	 * again later. unregisterAll walks this map on destroy.
	 */
	private Map<ControllerAction, RegisterInfo> registerMap = new HashMap<ControllerAction, RegisterInfo>();

	/**
         * 注册ControllerAction
         *
         * @param controller 要注册的ControllerAction
         * @param types 要请求的协议对应的 ActionType 返回码
         */
        protected final void registerController(ControllerAction controller, ActionType... types) {
                // Empty varargs, as well as an explicit null, are rejected before anything is
                // changed.
                if (types == null || types.length == 0) {
                        throw new IllegalArgumentException("setupRegisterInfo>>>Parameter 'actions' should NOT be null or empty");
                }

                // 同一个ControllerAction上只保留一套RegisterInfo，新的替换旧的
                unregisterController(controller);

                // If the same controller is registered twice, only one entry remains, carrying the
                // second call's types, because the old info was removed just above.
                RegisterInfo info = new RegisterInfo(this, types);
                Logger.info("BaseActivity", "registerControllerAction>>>Going to add new register info to controller=" + controller + ",size=" + controller.getRegisterInfoSize());
                controller.register(info);
                Logger.info("BaseActivity", "registerControllerAction>>>after adding to controller=" + controller + ",size=" + controller.getRegisterInfoSize());
                registerMap.put(controller, info);
                Logger.info("BaseActivity", "registerControllerAction>>>mRegisterMap size=" + registerMap.size());
        }

        protected final void unregisterController(ControllerAction controller) {
                // A controller that was never registered here is a no-op apart from the log line.
                RegisterInfo info = registerMap.get(controller);
                if (info != null) {
                        Logger.debug("BaseActivity", "unregisterControllerAction>>>Going to remove exist register info from controller=" + controller + ",size=" + controller.getRegisterInfoSize());
                        controller.unregister(info);
                        Logger.debug("BaseActivity", "unregisterControllerAction>>>after removing from controller=" + controller + ",size=" + controller.getRegisterInfoSize());
                        // 清除缓存
                        registerMap.remove(controller);
                }
                Logger.verbose("BaseActivity", "unregisterControllerAction>>>mRegisterMap size=" + registerMap.size());
        }

        /**
         * 清除所有注册的请求
         */
        private final void unregisterAll() {
                Set<ControllerAction> keys = registerMap.keySet();
                if (keys != null) {
                        // The keys are copied into an array first, because unregisterController
                        // removes entries from registerMap. Removing while looping over the live
                        // keySet would throw ConcurrentModificationException.
                        ControllerAction[] controllers = new ControllerAction[keys.size()];
                        keys.toArray(controllers);
                        for (ControllerAction controllerAction : controllers) {
                                unregisterController(controllerAction);
                        }
                }
        }

	public void addPageChangeListener(PageChangeListener listener) {
		// Adding the same listener twice is ignored, so each listener gets one call per page
		// change.
		if(!pageChangeListeners.contains(listener)) {
			pageChangeListeners.add(listener);
		}
	}
	
	public void removePageChangeListener(PageChangeListener listener) {
		pageChangeListeners.remove(listener);
	}
	
	public void notifyPageChanged(int position) {
		for(PageChangeListener listener : pageChangeListeners) {
			listener.onPageChanged(position);
		}
	}
	
	protected void showLoadingDialog() {
        if(loadingDialog == null) {
        	loadingDialog = new LoadingDialog(this);
        }
        // Prevents a second show call when the dialog is already up.
        if(!loadingDialog.isShowing()) {
        	loadingDialog.show();
        }
    }

	protected void dismissLoadingDialog() {
        if(loadingDialog != null) {
        	if(loadingDialog.isShowing()) {
            	loadingDialog.dismiss();
            }
        }
    }
		
	public final void showToast(String msg) {
		// A null message is dropped. So showErrorMessage shows nothing for an ErrorInfo whose
		// message is null.
		if (msg != null) ViewConfig.getInstance().showToast(msg);
    }
	
	public final void showErrorMessage(ErrorInfo errInfo) {
		// errInfo itself must not be null.
		showToast(errInfo.getMessage());
	}
	
	@Override
	public String getHostName() {
		return null;
	}

	/**
	 * Pages come from the view pager, so no body fragment is added.
	 */
	@Override
	public String getBodyFragmentTag() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initPages() is called once, right after creation.
		initPages();
	}
	
	@Override
	public void onBackPressed() {
		int currentPage = getCurrentPage();
		// On page 0 the keyboard is hidden and Back leaves the activity. On any other page it only
		// steps back, for example from page 2 to page 1.
		if(currentPage == 0) {
			KeyboardUtils.hideSoftInput(this, container);
			super.onBackPressed();
		} else{
			goToPage(--currentPage);
		}
	}
	
	@Override
	protected void onDestroy() {
	       // Unregistering before super.onDestroy stops the controllers from holding the
	       // RegisterInfo objects built with this activity after it is gone.
	       unregisterAll();
		super.onDestroy();
	}
	public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Keyed by position. It starts as the list passed in and is overwritten with whatever
		 * instance the pager attaches at that position.
		 */
		private SparseArray<BasePageChangeFragment> fragments = new SparseArray<BasePageChangeFragment>();

		public FragmentViewPagerAdapter(FragmentManager fm, List<BasePageChangeFragment> fragments) {
			super(fm);
			for(int i=0; i<fragments.size(); i++) {
				this.fragments.put(i, fragments.get(i));
			}
		}

		@Override
		public Fragment getItem(int index) {
			// Returns null for a position that holds no fragment.
			return fragments.get(index);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position){
			// FragmentStatePagerAdapter can restore a saved fragment instead of calling getItem,
			// so the stored entry is replaced with the instance that is really shown.
			BasePageChangeFragment f  = (BasePageChangeFragment) super.instantiateItem(container, position);
			fragments.put(position, f);
			return f;
		}
	}
}
