/*
 * Application entry point that reads the channel and app id from manifest meta-data in every
 * process. The full startup runs only when the current process name equals the package name.
 * initApp then sets up, in a fixed order, AppConfig, crash reporting, the component factory and
 * its managers, JSON and view config, request filtering, caches, image loading, maps, push,
 * location, statistics, models, the framework layer and optional video player setup. Subclasses
 * turn on crash reporting by overriding getBuglyAppId; configDebugMode is available to them but
 * onCreate does not call it.
 */
package com.xw.common;

import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.tencent.bugly.crashreport.CrashReport;
import com.xw.base.component.cache.memory.MemoryCache;
import com.xw.base.component.image.ImageLoader;
import com.xw.base.image.loader.ImageConfig;
import com.xw.base.util.BundleUtils;
import com.xw.base.util.DeviceUtils;
import com.xw.base.util.DisplayUtil;
import com.xw.base.util.Logger;
import com.xw.base.json.JsonConfig;
import com.xw.base.view.ViewConfig;
import com.xw.common.config.AppConfig;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.request.RequestManager;
import com.xw.common.util.ProcessUtils;
import com.xw.common.config.SettingsHolder;
import com.xw.common.model.base.ModelInitializer;
import com.xw.fwcore.init.FrameworkInitializer;
import com.youku.cloud.player.YoukuPlayerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应用程序全局Application
 */
public class CommonApplication extends MultiDexApplication {
	private String processName = null;
	// 是否主进程
	private boolean isMainProcess = true;

	@Override
	public void onCreate() {
		super.onCreate();
		processName = ProcessUtils.getCurrentProcessName(getApplicationContext());
		// A null process name counts as a secondary process, so initApp is skipped there.
		if (processName != null && processName.equals(getPackageName())) {
			isMainProcess = true;
		} else {
			isMainProcess = false;
		}
		Log.v("CommonApplication", "onCreate>>>mProcessName="+processName+",mIsMainProcess="+isMainProcess);

		// 初始化基本数据
		initBaseInfo();
		// 主进程才做初始化
		if (isMainProcess) {
			// 应用数据初始化
			initApp();
		}
	}

	/** 初始化基本信息 */
	private void initBaseInfo() {
		// 获取manifest里的meta配置
		try {
			// readStringConfig absorbs per-key failures, but an exception thrown before the
			// assignments below leaves AppConfig.appChannel and appId unchanged.
			Bundle metaData = BundleUtils.getMetaData(getApplicationContext());
			String appChannel = readStringConfig(metaData, "appChannel");
			String appId = readStringConfig(metaData, "apkId");
			Log.i("CommonApplication", "initBaseInfo>>>read info. appChannel="+appChannel+",appId="+appId);
			
			// Missing or placeholder values fall back to defaults: the channel to a string
			// resource, the app id to a fixed literal.
			if (appChannel == null) {
				appChannel = getString(R.string.xw_app_channel_default);
			}
			if (appId == null) {
				appId = "NoAppID";
			}
			Log.i("CommonApplication", "initBaseInfo>>>set AppConfig. appChannel="+appChannel+",appId="+appId);
			AppConfig.appChannel = appChannel;
			AppConfig.appId = appId;
			
			// Only logs the UMENG_CHANNEL entry; it does not feed AppConfig.
			Log.i("CommonApplication", "--------------------------------------------------------------------------------channel:" + metaData.get("UMENG_CHANNEL"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 配置开发模式 */
	protected void configDebugMode() {
		try {
			Bundle metaData = BundleUtils.getMetaData(getApplicationContext());
			Boolean isDebugHost = readBooleanConfig(metaData, "isDebugHost");
			Boolean isAllowLog = readBooleanConfig(metaData, "isAllowLog");
			Log.i("CommonApplication", "configDebugMode>>>read config: isDebugHost="+isDebugHost+",isAllowLog="+isAllowLog);
			
			// Absent or non-boolean meta-data turns on both the debug host and logging, so both
			// stay on unless meta-data sets them to false.
			if (isDebugHost == null) {
				isDebugHost = true;
			}
			AppConfig.setDebugHost(isDebugHost);
			
			if (isAllowLog == null) {
				isAllowLog = true;
			}
			AppConfig.setAllowLog(this, isAllowLog);
			Log.i("CommonApplication", "configDebugMode>>>set config: isDebugHost="+isDebugHost+",isAllowLog="+isAllowLog);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
	
	/** 读取字符串配置 */
	private String readStringConfig(Bundle metaData, String key) {
		try {
			String value = metaData.getString(key);
			// A value beginning with "$", such as "${appChannel}", is treated like a missing key
			// and returns null.
			if (value == null || value.startsWith("$")) {
				return null;
			} else {
				return value;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/** 读取布尔配置 */
	private Boolean readBooleanConfig(Bundle metaData, String key) {
		try {
			Object value = metaData.get(key);
			// Only a real Boolean counts; a String such as "true" returns null, so the caller
			// applies its default.
			if (value instanceof Boolean) {
				return (Boolean) value;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 初始化应用 */
	protected void initApp() {
		Logger.debug(" application init ");
		// initBugly runs this early, before the component factory, and uses the channel already
		// set by initBaseInfo.
		AppConfig.initConfig();
		initBugly();
		// 底层组件初始化
		ComponentFactory.init(getApplicationContext());
		// Every later ComponentFactory.getInstance() call in this method comes after init has
		// received the application context.
		ComponentFactory.getInstance().initCore();
		DisplayUtil.init(getApplicationContext());
		// JsonConfig初始化
		JsonConfig.init(getApplicationContext());
		// ViewConfig初始化
		ViewConfig.init(getApplicationContext());
		ComponentFactory.getInstance().getLogManager().setEnabled(true);
		// 设置请求过滤器
		RequestManager.init();
		// setRequestFilter calls RequestManager.getInstance(), so it is placed after
		// RequestManager.init.
		setRequestFilter();
		// Cache最大内存缓存5M
		MemoryCache.setMaxSize(5 * 1024 * 1024);
		// 设置设置参数
		SettingsHolder.settingsValue = AppConfig.getSettingsValue();
		// 网络图片缓存初始化
		ImageLoader.init(this, AppConfig.getImageCacheDir());
		// 图片库初始化
		ImageConfig.init(this);
		ComponentFactory.getInstance().initMap();
		SDKInitializer.initialize(getApplicationContext());
		// 启动推送
		ComponentFactory.getInstance().getPushManager().start();
		ViewConfig.init(this);
		ComponentFactory.getInstance().getLocationManager().requestLocation();
		ComponentFactory.getInstance().initNetwork();
		
		Logger.info("CommonApplication", "isDebug"+AppConfig.isDebug());
		// Statistics and protocol manager 2 both take the same AppConfig.isDebug() value before
		// statistics init runs.
		ComponentFactory.getInstance().getStatistics().setDebugMode(AppConfig.isDebug());
		ComponentFactory.getInstance().getProtocolManager(2).setDebugMode(AppConfig.isDebug());
			
		// 初始化统计
		ComponentFactory.getInstance().getStatistics().init(getApplicationContext());
		
		// 初始化其它组件
		ComponentFactory.getInstance().initServices(getApplicationContext());
		//渠道
		ComponentFactory.getInstance().getUserManager().setAppChannel(AppConfig.appChannel);
		//token
		ComponentFactory.getInstance().getUserManager().setToken(AppConfig.getAppKey());
		
		// Model and framework setup come after all factory services and the user channel and token
		// are set.
		ModelInitializer.init(getApplicationContext());
		FrameworkInitializer.init(getApplicationContext());
		
		// The shared store tracks activities but not fragments.
		ActivityFragmentStore.getInstance().setActivityTracking(true);
		ActivityFragmentStore.getInstance().setFragmentTracking(false);
		
		// The video player is configured only when AppConfig.youkuEnabled is set. It uses the
		// client id and secret held in AppConfig and has its own logging turned off.
		if(AppConfig.youkuEnabled) {
			YoukuPlayerConfig.setClientIdAndSecret(AppConfig.youkuClientId,
					AppConfig.youkuClientSecret);
			YoukuPlayerConfig.onInitial(this);
			// 禁用log
			YoukuPlayerConfig.setLog(false);
		}
		
		// 检测设备是否正常
		if (!DeviceUtils.isNormalDevice(this, AppConfig.getDeviceIdKey())) {
			// An abnormal device is reported to crash reporting as a caught exception carrying the
			// device id and DeviceUtils.recentException; startup carries on regardless.
			CrashReport.postCatchedException(new IllegalArgumentException("It's NOT a normal device ID="
					+ DeviceUtils.getDeviceId() + ",sRecentException=" + DeviceUtils.recentException));
		}
	}
	
	/** 初始化bugly */
	private void initBugly() {
		// Without an app id from getBuglyAppId, crash reporting is skipped entirely.
		String buglyAppId = getBuglyAppId();
		if (buglyAppId == null) {
			Logger.warn("CommonApplication", "initBugly>>>No appId for Bugly");
			return;
		}
		
		Context context = getApplicationContext();
		AppConfig.isDebug();
		// The strategy tags reports with the channel and version name and delays reporting by 2000
		// ms. The true passed to initCrashReport is the SDK's debug flag.
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
		strategy.setAppChannel(AppConfig.appChannel);
		strategy.setAppVersion(BundleUtils.getVersionName(context));
		// 设置延迟更新策略(毫秒)
		strategy.setAppReportDelay(2000);
		
		// 初始化Bugly
		CrashReport.initCrashReport(context, buglyAppId, true, strategy);
	}

	/** 获取bugly的appId */
	protected String getBuglyAppId() {
		// Returns null in this class; subclasses override it to supply a crash reporting app id.
		return null;
	}

	private void setRequestFilter() {
		// The filter removes the token header for APIs on a fixed name list and returns the same
		// headers map for all APIs.
		RequestManager.RequestFilter requestFilter = new RequestManager.RequestFilter() {
			@Override
			protected Map<String, String> filter(Map<String, String> headers, String apiName) {
				// The list is rebuilt on every filter call, and contains() does a linear scan of
				// the names.
				List<String> noTokenApis = new ArrayList<String>();
				noTokenApis.add("device_mark");
				// work
				noTokenApis.add("work_getHomeStatics");
				// user
				noTokenApis.add("user_login");
				noTokenApis.add("user_getProfile");
				noTokenApis.add("cert_getCertificateList");
				noTokenApis.add("user_getUserInfo");
				noTokenApis.add("mvcode_send");
				noTokenApis.add("send_sms");
				noTokenApis.add("user_register");
				noTokenApis.add("user_modifyPassword");
				noTokenApis.add("user_resetPassword");
				noTokenApis.add("user_checkDevice");
				noTokenApis.add("device_bindJpush");
				noTokenApis.add("device_unBindJpush");
				// wallet
				noTokenApis.add("wallet_getSummary");
				// resume
				noTokenApis.add("resume_get");
				// top
				noTokenApis.add("top_getRank");
				// headlines
				noTokenApis.add("headlines_getList");
				//组织登录
				noTokenApis.add("merchant_login");
				noTokenApis.add("merchant_getProfile");
				noTokenApis.add("merchant_logout");
				noTokenApis.add("merchant_resetPassword");
				noTokenApis.add("merchant_register");
				noTokenApis.add("merchant_modifyPassword");
				noTokenApis.add("shop_getCurrentShop");
				noTokenApis.add("shop_getList");
				noTokenApis.add("shop_setCurrentShop");
				//员工登录
				noTokenApis.add("staffAccount_staffLogin");
				noTokenApis.add("staffAccount_modifyPassword");
				noTokenApis.add("shopStaff_get");
				noTokenApis.add("staffAccount_getPermit");
				noTokenApis.add("authorization_getMyAuthorizations");
				noTokenApis.add("authorization_listCities");
				noTokenApis.add("employee_get");
				
				// 名单内的接口不带token
				if (noTokenApis.contains(apiName)) {
					// Matching is exact on apiName. For example, "user_login" drops
					// ExtraKeys.TOKEN, while "user_logout", which is not listed, keeps it. The map
					// is changed in place.
					headers.remove(ExtraKeys.TOKEN);
				}
				return headers;
			}
		};
		
		RequestManager.getInstance().setRequestFilter(requestFilter);
	}
}
