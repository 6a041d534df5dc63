/*
 * Base screen for the about page: it shows the app version, switches between a check-update and an
 * install-update button according to the upgrade manager's state, and routes clicks either to the
 * upgrade manager or to two abstract hooks a subclass supplies. A broadcast receiver, registered
 * while the view exists, refreshes the buttons when the upgrade state changes. Three logo clicks
 * within one second open a dialog with build and configuration details.
 */
package com.xw.common.ui.setting;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.base.util.BundleUtils;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.R;
import com.xw.common.config.AppConfig;
import com.xw.common.fragment.BaseFragment;
import com.xw.common.manager.ComponentFactory;

/**项目说明*/

public abstract class BaseAboutUsFragment extends BaseFragment implements View.OnClickListener {
    /** TextView:版本信息 */
    private TextView versionInfoView;
    /** TextView:已是最新版 */
    private TextView alreadyNewestView;
    /** Button:检查更新 */
    protected View checkVersionButton;
    /** Button:安装新版本 */
    protected View installVersionButton;
    /** 功能介绍 */
    private View funcIntroView;
    /** TextView:致公司名称 */
    protected TextView companyNameView;
    /** TextView:服务条约 */
    protected TextView serviceTermsView;
    /** ImageView:logo */
    protected ImageView logoView;
    /** 升级状态变化的广播接收器 */
    private UpgradeStatusReceiver receiver = null;
    /** 最近几次点击logo的时间 */
    private long[] clickTimes = new long[3];

    @Override
    public View onCreateViewIfNull(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xw_frag_about_us, null);
        // 初始化控件
        initViews(view);
        // 初始化附加功能
        initAdditional();
        // 初始化点击事件监听
        this.initClickListeners();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState, Object data) {
        super.onViewCreated(view, savedInstanceState, data);
        // The null check prevents a second registration if this runs again while a receiver is
        // still registered; onDestroyView clears the field so that a recreated view registers a
        // new one.
        if (this.receiver == null) {
            this.receiver = new UpgradeStatusReceiver();
            this.getActivity().registerReceiver(this.receiver, this.receiver.filter);
        }
    }

    @Override
    public void onDestroyView() {
        if (this.receiver != null) {
            // Unregistering here pairs with the registration in onViewCreated, so updates stop
            // arriving once the buttons they change are gone.
            this.getActivity().unregisterReceiver(this.receiver);
            this.receiver = null;
        }
        super.onDestroyView();
    }

    /**
     * 初始化
     * */
    protected void initViews(View view) {
        this.logoView = (ImageView) view.findViewById(R.id.xw_logo);
        // version info view
        this.versionInfoView = (TextView) view.findViewById(R.id.xw_version_info);
        this.alreadyNewestView = (TextView) view.findViewById(R.id.xw_already_newest);
        // These ids end in 2 while onClick tests ids without that suffix, so it is onClick's
        // reference comparison with these fields that matches clicks on the two buttons.
        this.checkVersionButton = view.findViewById(R.id.xw_btn_check_version2);
        this.installVersionButton = view.findViewById(R.id.xw_btn_install_version2);
        // function intro view
        this.funcIntroView = view.findViewById(R.id.xw_func_intro);
        // company name view
        this.companyNameView = (TextView) view.findViewById(R.id.xw_company_name);
        // service terms view
        this.serviceTermsView = (TextView) view.findViewById(R.id.xw_service_terms);
        // setFlags replaces all paint flags with just the underline flag, which is why
        // anti-aliasing is switched back on right after.
        this.serviceTermsView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.serviceTermsView.getPaint().setAntiAlias(true);
        // version info text
        String versionName = BundleUtils.getVersionName(getActivity());
        this.versionInfoView.setText("V" + versionName);
        // Sets the initial button state from the upgrade manager, because the receiver only
        // reports later changes.
        this.refreshUpgradeStatus();
        // 隐藏功能介绍
        this.funcIntroView.setVisibility(View.GONE);
    }

    /** 初始化附加功能 */
    private void initAdditional() {

    }

    /**初始化点击事件监听**/
    private void initClickListeners() {
        this.funcIntroView.setOnClickListener(this);
        this.serviceTermsView.setOnClickListener(this);
        this.checkVersionButton.setOnClickListener(this);
        this.installVersionButton.setOnClickListener(this);
        this.logoView.setOnClickListener(this);
    }

    /**
     * 更新
     * */
    private void updateVersionButtons(boolean isUpgradable) {
        // Exactly one of the check and install buttons is shown: true shows install and false
        // shows check, and the already-newest text stays hidden either way.
        this.alreadyNewestView.setVisibility(View.GONE);
        this.checkVersionButton.setVisibility(isUpgradable ? View.GONE : View.VISIBLE);
        this.installVersionButton.setVisibility(isUpgradable ? View.VISIBLE : View.GONE);
    }

    /**
     * 刷新
     * */
    private void refreshUpgradeStatus() {
        boolean isUpgradable = ComponentFactory.getInstance().getUpgradeManager().isUpgradable();
        this.updateVersionButtons(isUpgradable);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar2.setTitle(R.string.xw_setting_about_us);
        return titleBar2;
    }

    /**功能介绍*/
    protected abstract void onFuncIntroClicked();

    /**服务条款*/
    protected abstract void onServiceTermsClicked();

    @Override
    public void onClick(View view) {
        final int id = view.getId();

        if (id == R.id.xw_func_intro) {
            this.onFuncIntroClicked();

        } else if (id == R.id.xw_service_terms) {
            this.onServiceTermsClicked();

        } else if (id == R.id.xw_btn_check_version || this.checkVersionButton == view) {
            ComponentFactory.getInstance().getUpgradeManager().checkVersion(getActivity());

        } else if (id == R.id.xw_btn_install_version || this.installVersionButton == view) {
            ComponentFactory.getInstance().getUpgradeManager().installNewVersion(getActivity());

        } else if (id == R.id.xw_logo) {
            this.onLogoClicked();
        }
    }

    /**
     * logo图标
     * */
    private void onLogoClicked() {
        long nowTime = System.currentTimeMillis();
        if (this.isRapidClick(nowTime)) {
            // Resetting the history to zeros means the next dialog needs three fresh clicks, since
            // one or two clicks after a reset still leave a 0 in the oldest slot and make the span
            // far too large.
            this.clickTimes = new long[this.clickTimes.length];
            // 显示调试信息
            this.showDebugInfo();
        }
    }

    /*** 显示调试信息**/
    private void showDebugInfo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String rootUrl = BundleUtils.getRootUrl(getActivity());

        // The dialog is shown only when BundleUtils yields a root URL, and the URL itself is not
        // part of the message.
        if (rootUrl != null) {
            // 构建信息
            final String info = this.buildDebugInfo();
            builder.setMessage(info);
            AlertDialog dialog = builder.create();
            // Touching outside does not dismiss the dialog, and it has no buttons, so it is closed
            // with the back key.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**构建调试信息*/
    private String buildDebugInfo() {
        FragmentActivity context = getActivity();
        StringBuilder builder = new StringBuilder();
        builder.append("appChannel=").append(AppConfig.appChannel);
        builder.append("\n");
        builder.append("apkId=").append(AppConfig.appId);
        builder.append("\n");
        builder.append("VersionName=").append(BundleUtils.getVersionName(context));
        builder.append("\n");
        builder.append("VersionCode=").append(BundleUtils.getVersionCode(context));
        builder.append("\n");
        builder.append("isDebugMode=").append(AppConfig.isDebugMode());
        builder.append("\n");
        return builder.toString();
    }

    /**判断是否是快速点击**/
    private boolean isRapidClick(long nowTime) {
        boolean result = false;
        // Shifts the window left by one and then appends nowTime, so the array holds the last
        // three click times, oldest first.
        for (int i = 0; i < (this.clickTimes.length - 1); i++) {
            this.clickTimes[i] = this.clickTimes[i + 1];
        }
        this.clickTimes[this.clickTimes.length - 1] = nowTime;
        long temp = (this.clickTimes[this.clickTimes.length - 1] - this.clickTimes[0]);
        // A click counts as rapid when the span from the oldest to the newest of the three times
        // is under 1000 ms; for example, clicks at 5000, 5300 and 5600 give 600 and return true,
        // while a first click after a reset at 5000 gives 5000 minus 0 and returns false. The temp
        // > 0 test rejects identical timestamps.
        if (temp > 0 && temp < 1000) {
            result = true;
        }
        return result;
    }

    //----------------------------------------------------------------------------------------------
    private class UpgradeStatusReceiver extends BroadcastReceiver {
        private IntentFilter filter = new IntentFilter();

        public UpgradeStatusReceiver() {
            // Any broadcast carrying this action string, from any sender, triggers a refresh while
            // the receiver is registered with the activity.
            this.filter.addAction("ACTION_UPGRADE_STATUS_CHANGED");
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads isUpgradable again from the upgrade manager instead of reading the intent, so
            // the broadcast needs no extras.
            refreshUpgradeStatus();
        }
    }

}
