/*
 * Abstract base holding tab state: contents keyed by string, a loaded flag, and the selected
 * index, which starts at 0.
 */
package com.xw.common.fragment;

import java.util.HashMap;
import java.util.Map;

public abstract class TabViewPagerFragment extends BaseFragment {

    protected Map<String, Object> tabContents = new HashMap<>();
    private boolean tabsLoaded = false;
    private int selectedTabIndex = 0;

}
