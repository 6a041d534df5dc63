/*
 * Shows a web page under a title bar made for sharing and shares the page title together with its
 * starting URL. onCreate reads the title from the activity's parameter bundle, and the title-bar
 * handler passes the title and getUrl() to ShareHelper.
 */
package com.xw.common.fragment;

import android.os.Bundle;
import android.view.View;

import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.util.ShareHelper;
import com.xw.common.manager.ComponentFactory;

public class WebShareFragment extends WebFragment {

    private String pageTitle = null;

    @Override
    public TitleBar2 onCreateTitleBar() {
        // This title bar replaces WebFragment's, so initMenuItems never runs and there are no
        // refresh or copy buttons.
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createShareTitleBar(getActivity());
        titleBar.setTitle(getTitle());
        return titleBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = super.getActivityParamBundle();
        // With no bundle, pageTitle stays null and that null title is what gets shared.
        if (bundle != null) {
            pageTitle = bundle.getString(ExtraKeys.TITLE);
            super.setTitle(pageTitle);
        }
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int eventId) {
        // Only ID_SHARE is handled; every other ID, including ID_BACK, returns false without
        // calling WebFragment's handler.
        boolean flag = false;
        if (eventId == TitleBarButton.ID_SHARE) {
            flag = true;
            // getUrl returns the URL taken from the bundle, not the page the user is currently on.
            ShareHelper.share(getActivity(), pageTitle, getUrl());
        }

        return flag;
    }
}
