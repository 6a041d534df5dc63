/*
 * Process-wide singleton holding two restore switches and a map from page id to that page's
 * content fragment. saveFragment and getFragment are synchronized on the store. The switches are
 * plain fields read through the two is-methods.
 */
package com.xw.common;

import com.xw.common.fragment.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面重建时的恢复设置与页面正文碎片的存放处（按页面 id 存取）
 */
public class ActivityFragmentStore {
    private static final ActivityFragmentStore INSTANCE = new ActivityFragmentStore();

    /** 页面被回收重建时是否恢复原来的正文碎片 */
    private boolean activityTracking = false;
    /** 恢复时是否用本处存放的碎片（否则用 FragmentManager 重建的碎片） */
    private boolean fragmentTracking = false;
    /**
     * Holds strong references to the fragments until each is removed by saving null for the same
     * id.
     */
    private final Map<String, BaseFragment> fragments = new HashMap<String, BaseFragment>();

    public static ActivityFragmentStore getInstance() {
        return INSTANCE;
    }

    public void setActivityTracking(boolean enabled) {
        activityTracking = enabled;
    }

    public void setFragmentTracking(boolean enabled) {
        fragmentTracking = enabled;
    }

    public boolean isRestoreEnabled() {
        return activityTracking;
    }

    public boolean isUsingFragmentStore() {
        return fragmentTracking;
    }

    public synchronized void saveFragment(String activityId, BaseFragment fragment) {
        if (fragment == null) {
            // Saving null removes the entry, so getFragment then returns null.
            fragments.remove(activityId);
        } else {
            fragments.put(activityId, fragment);
        }
    }

    /** 页面 activityId 存放的碎片，没有返回null */
    public synchronized BaseFragment getFragment(String activityId) {
        return fragments.get(activityId);
    }
}
