/*
 * Application subclass that keeps a static reference to itself, set in onCreate after
 * super.onCreate, and sets up merchant-specific components in initApp. initApp first sets debug
 * mode, the app type and the title bar flag and runs AppInitializer, and only then calls
 * super.initApp. After that it installs the merchant UI and model factories on ComponentFactory,
 * initialises the model manager, and sets up sharing, MessageToast and the statistics config.
 * getInstance returns null until onCreate has assigned the instance.
 */
package com.xw.merchant.base;

import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.CommonApplication;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.MerchantType;
import com.xw.common.fragment.BaseFragment;
import com.xw.common.util.AppInitializer;
import com.xw.common.widget.MessageToast;
import com.xw.merchant.model.factory.MerchantModelFactory;
import com.xw.common.config.StatisticsConfig;
import com.xw.merchant.ui.factory.MerchantUiFactory;
import com.xw.share.ShareManager;

/**
 * Application类
 */
public class MerchantApplication extends CommonApplication {

    private static MerchantApplication instance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned only after super.onCreate returns, so anything that calls getInstance during
        // super.onCreate still sees the previous value.
        instance = this;
    }

    public static MerchantApplication getInstance() {
        return instance;
    }

    @Override
    protected void initApp() {
        super.configDebugMode();
        // Set before AppInitializer and super.initApp, and read again below when ShareManager is
        // initialised.
        AppConfig.appType = MerchantType.XwMerchant;
        TitleBar2.enabled = true;
        AppInitializer.init(this);
        super.initApp();

        ComponentFactory.getInstance().setUiFactory(new MerchantUiFactory());
        // The model factory is installed before init is called on the same model manager.
        ComponentFactory.getInstance().getModelManager().setModelFactory(MerchantModelFactory.getInstance());
        ComponentFactory.getInstance().getModelManager().init(getApplicationContext());

        // Uses the channel id and the numeric value of the app type set above.
        ShareManager.getInstance().init(getApplicationContext(), AppConfig.getChannelId(), AppConfig.appType.getValue());
        MessageToast.init(getApplicationContext());

        // A static setter, so the config applies to every BaseFragment rather than to one
        // instance.
        BaseFragment.setStatisticsConfig(new StatisticsConfig());
    }

    @Override
    protected String getBuglyAppId() {
        return "YOUR_BUGLY_APP_ID";
    }
}
