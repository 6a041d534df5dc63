/*
 * Process-wide registry that creates each shared service on first use around the application
 * context, caches it and hands it out through synchronized getters. init must run before
 * getInstance, and calling init again replaces the whole registry along with every cached
 * component. The init methods warm up groups of components in startup order: server hosts and
 * storage, location, request headers and protocol, then loading the basic data sets. Getters build
 * their dependencies as needed, so a first getCityManager call also creates the district manager,
 * city selection and location service. Statistics and protocol settings are cached per channel or
 * version number.
 */
package com.xw.common.manager;

import android.content.Context;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.bizcategory.BizCategoryManager;
import com.xw.base.component.district.DistrictManager;
import com.xw.base.component.upload.Uploader;
import com.xw.base.data.CategoryDataProvider;
import com.xw.base.image.loader.ImageConfig;
import com.xw.base.util.BundleUtils;
import com.xw.common.city.CityManager;
import com.xw.common.city.CitySelection;
import com.xw.common.city.HotCityProvider;
import com.xw.common.city.RecentDistrictManager;
import com.xw.common.component.AppInfo;
import com.xw.common.component.Cache;
import com.xw.common.component.ImageModeSetting;
import com.xw.common.component.LogManager;
import com.xw.common.component.NotificationBarManager;
import com.xw.common.component.ProtocolManager;
import com.xw.common.component.PushManager;
import com.xw.common.component.Statistics;
import com.xw.common.component.TitleBarFactory;
import com.xw.common.component.UiFactory;
import com.xw.common.component.UiProvider;
import com.xw.common.component.UriHandler;
import com.xw.common.component.UserManager;
import com.xw.common.config.AppConfig;
import com.xw.common.data.basicdata.BasicDataController;
import com.xw.common.location.LocationService;
import com.xw.common.model.base.ModelListenerRegistry;
import com.xw.common.model.base.ModelManager;
import com.xw.common.model.profile.ProfileModule;
import com.xw.common.request.RequestManager;
import com.xw.common.upgrade.UpgradeManager;
import com.xw.common.util.AccountCache;
import com.xw.common.util.AccountStore;
import com.xw.common.util.ItemCache;
import com.xw.merchant.controller.AccountController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 共用组件的入口：标题栏与对话框工厂、图片加载、统计、区域与行业数据、城市与定位、缓存与账号记录、升级、
 * 通知与推送、模型等。
 * <p>
 * 启动顺序（CommonApplication）：init(context) → initCore()（缓存、账号记录、日志、服务器地址）→ initMap()（定位）
 * → initNetwork()（请求头）→ initServices(context)（基础数据、升级、通知）。各组件在第一次取用时创建。
 * 标题栏与对话框工厂来自应用设置的 UiFactory（setUiFactory），没有设置时用默认的。
 */
public class ComponentFactory {
    /** 默认的统计通道（getStatistics() 与页面统计） */
    public static final int DEFAULT_STATISTICS_CHANNEL = 1;
    /** 请求协议的版本 */
    public static final int PROTOCOL_VERSION = 2;

    /**
     * Replaced by every init call. Reads and writes go through the class-level lock shared by init
     * and getInstance.
     */
    private static ComponentFactory sInstance;

    private final Context context;
    /**
     * Starts as the default factory until setUiFactory replaces it.
     */
    private UiFactory uiFactory = new UiFactory();
    private TitleBarFactory titleBarFactory;
    private DialogFactory dialogFactory;
    private UiProvider uiProvider;
    private UriHandler uriHandler;

    /**
     * One Statistics per channel number, created on the first request for that channel.
     */
    private final Map<Integer, Statistics> statistics = new HashMap<Integer, Statistics>();
    /**
     * One ProtocolManager per protocol version number.
     */
    private final Map<Integer, ProtocolManager> protocolManagers = new HashMap<Integer, ProtocolManager>();
    private DistrictManager districtManager;
    private BizCategoryManager bizCategoryManager;
    private CategoryDataProvider categoryDataProvider;
    private LocationService locationService;
    private CitySelection citySelection;
    private CityManager cityManager;
    private HotCityProvider hotCityProvider;
    private RecentDistrictManager recentDistrictManager;
    private Cache cache;
    private ItemCache itemCache;
    private AccountCache accountCache;
    private AccountStore accountStore;
    private UpgradeManager upgradeManager;
    private NotificationBarManager notificationManager;
    private PushManager pushManager;
    private LogManager logManager;
    private UserManager userManager;
    private AppInfo appInfo;
    private ImageModeSetting imageModeSetting;
    private ModelManager modelManager;
    private ModelListenerRegistry modelListenerRegistry;
    private ProfileModule profileModule;
    private BasicDataController basicDataController;
    private Uploader publicUploader;
    private Uploader privateUploader;

    private ComponentFactory(Context context) {
        // Keeps the application context so cached components hold no activity. Falls back to the
        // given context when getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** 以应用的 context 建立（重复调用时重新建立） */
    public static synchronized void init(Context context) {
        // A repeat call discards every lazily built component. Instances obtained earlier belong
        // to the old registry and are not shared with the new one.
        sInstance = new ComponentFactory(context);
    }

    /** init 之后可用 */
    public static synchronized ComponentFactory getInstance() {
        if (sInstance == null) {
            // Throws instead of returning null, so a missing init shows up at the first access.
            throw new IllegalStateException("ComponentFactory.init(Context) has not been called");
        }
        return sInstance;
    }

    public Context getContext() {
        return context;
    }

    // ------------------------------ 启动 ------------------------------ //

    /** 缓存、账号记录与崩溃日志；未由系统属性给出的服务器地址从 manifest 读取 */
    public void initCore() {
        // Host configuration is read before any component in this method is built.
        AppConfig.readHosts(context);
        getCache();
        // The item cache holds the saved account records that AccountCache and AccountStore later
        // wrap.
        getItemCache();
        getLogManager();
    }

    /** 定位与城市选择 */
    public void initMap() {
        // Building the location service registers its location and geocoder callbacks. City
        // selection is built on top of it.
        getLocationManager();
        getCitySelection();
    }

    /** 每个请求带的公共请求头：应用、版本与协议 */
    public void initNetwork() {
        // Headers are set on the shared RequestManager singleton: app id, app type value and the
        // installed version name.
        RequestManager manager = RequestManager.getInstance();
        manager.setHeader("appId", AppConfig.appId);
        manager.setHeader("appType", AppConfig.appType.getValue());
        manager.setHeader("version", BundleUtils.getVersionName(context));
        // Creates and caches the settings for protocol version 2 ahead of use.
        getProtocolManager(PROTOCOL_VERSION);
    }

    /** 从服务器取基础数据（区域、行业、职位），准备升级与通知 */
    public void initServices(Context context) {
        // Starts loading districts, business categories and job categories in that order. The last
        // two calls only construct the upgrade and notification managers.
        getDistrictManager().load();
        getBizCategoryManager().load();
        getCategoryDataProvider().load();
        getUpgradeManager();
        getNotificationManager();
    }

    /** 还没有区域数据时从服务器取 */
    public synchronized void prepareDistricts() {
        // Treats both a null and an empty city list as not yet loaded.
        List<?> cities = getDistrictManager().getCities();
        if (cities == null || cities.isEmpty()) {
            getDistrictManager().load();
        }
    }

    // ------------------------------ 界面 ------------------------------ //

    /** 设置应用的界面工厂，此后的标题栏与对话框工厂由它创建 */
    public synchronized void setUiFactory(UiFactory uiFactory) {
        // Clearing both cached factories makes the next getter build them from the new UiFactory.
        // Factories already handed out are not affected.
        this.uiFactory = uiFactory;
        titleBarFactory = null;
        dialogFactory = null;
    }

    public synchronized TitleBarFactory getTitleBarFactory() {
        if (titleBarFactory == null) {
            // Built once per UiFactory and reused until setUiFactory clears it.
            titleBarFactory = uiFactory.createTitleBarFactory();
        }
        return titleBarFactory;
    }

    public synchronized DialogFactory getDialogFactory() {
        if (dialogFactory == null) {
            // Built once per UiFactory and reused until setUiFactory clears it.
            dialogFactory = uiFactory.createDialogFactory();
        }
        return dialogFactory;
    }

    /** 设置当前主页面提供的界面功能 */
    public void setUiProvider(UiProvider uiProvider) {
        this.uiProvider = uiProvider;
    }

    /** 打开网页，没有主页面时为null */
    public UiProvider getWebNavigator() {
        // Returns whatever setUiProvider stored last.
        return uiProvider;
    }

    public void setUriHandler(UriHandler uriHandler) {
        this.uriHandler = uriHandler;
    }

    /** 打开消息地址的处理者，没有设置时为null */
    public UriHandler getUriHandler() {
        return uriHandler;
    }

    /** 网络图片的显示 */
    public ImageConfig getImageLoader() {
        // Not cached here; it delegates to ImageConfig's own singleton.
        return ImageConfig.getInstance();
    }

    public synchronized ImageModeSetting getImageModeSetting() {
        if (imageModeSetting == null) {
            imageModeSetting = new ImageModeSetting(context);
        }
        return imageModeSetting;
    }

    // ------------------------------ 统计与日志 ------------------------------ //

    public Statistics getStatistics() {
        // Shortcut for the default channel 1.
        return getStatistics(DEFAULT_STATISTICS_CHANNEL);
    }

    /** 某统计通道的统计（每个通道一个，第一次取用时按 context 初始化） */
    public synchronized Statistics getStatistics(int channel) {
        Statistics s = statistics.get(channel);
        if (s == null) {
            // The channel number is passed as a decimal string, e.g. channel 1 becomes "1". Debug
            // mode is taken from AppConfig only once, when the channel is created.
            s = new Statistics(String.valueOf(channel));
            s.init(context);
            s.setDebugMode(AppConfig.isDebug());
            statistics.put(channel, s);
        }
        return s;
    }

    /** 某协议版本的请求协议设置 */
    public synchronized ProtocolManager getProtocolManager(int version) {
        // Repeated calls with the same version return the same instance, e.g. the one initNetwork
        // created for version 2.
        ProtocolManager manager = protocolManagers.get(version);
        if (manager == null) {
            manager = new ProtocolManager(version);
            protocolManagers.put(version, manager);
        }
        return manager;
    }

    public synchronized LogManager getLogManager() {
        if (logManager == null) {
            logManager = new LogManager(context);
        }
        return logManager;
    }

    // ------------------------------ 基础数据 ------------------------------ //

    public synchronized DistrictManager getDistrictManager() {
        // Shared by the city manager, hot-city provider, prepareDistricts and
        // LocationService.getCityId.
        if (districtManager == null) {
            districtManager = new DistrictManager();
        }
        return districtManager;
    }

    public synchronized RecentDistrictManager getRecentDistrictManager() {
        if (recentDistrictManager == null) {
            recentDistrictManager = new RecentDistrictManager();
        }
        return recentDistrictManager;
    }

    public synchronized BizCategoryManager getBizCategoryManager() {
        if (bizCategoryManager == null) {
            bizCategoryManager = new BizCategoryManager();
        }
        return bizCategoryManager;
    }

    /** 行业大类 */
    public List<BizCategory> getBizCategories() {
        // Delegates to the business-category manager with arguments 0 and false.
        return getBizCategoryManager().getCategories(0, false);
    }

    /** 职位分类 */
    public synchronized CategoryDataProvider getCategoryDataProvider() {
        if (categoryDataProvider == null) {
            categoryDataProvider = new CategoryDataProvider();
        }
        return categoryDataProvider;
    }

    public synchronized BasicDataController getBasicDataController() {
        if (basicDataController == null) {
            // Built with the application context, so its packages go under the app's private files
            // directory.
            basicDataController = new BasicDataController(context);
        }
        return basicDataController;
    }

    // ------------------------------ 城市与定位 ------------------------------ //

    public synchronized LocationService getLocationManager() {
        if (locationService == null) {
            // Created with the application context. Its SDK callbacks are registered in the
            // constructor.
            locationService = new LocationService(context);
        }
        return locationService;
    }

    public synchronized CitySelection getCitySelection() {
        if (citySelection == null) {
            // Passing getLocationManager() here builds the location service first if it does not
            // exist yet.
            citySelection = new CitySelection(context, getLocationManager());
        }
        return citySelection;
    }

    public synchronized CityManager getCityManager() {
        if (cityManager == null) {
            // Receives the same district manager and city selection instances that the other
            // getters return.
            cityManager = new CityManager(getDistrictManager(), getCitySelection());
        }
        return cityManager;
    }

    public synchronized HotCityProvider getHotCityProvider() {
        if (hotCityProvider == null) {
            // Uses the same district manager instance as the city manager.
            hotCityProvider = new HotCityProvider(getDistrictManager());
        }
        return hotCityProvider;
    }

    // ------------------------------ 缓存与账号 ------------------------------ //

    public synchronized Cache getCache() {
        if (cache == null) {
            cache = new Cache(context);
        }
        return cache;
    }

    /** 登录过的账号记录 */
    public synchronized ItemCache getItemCache() {
        if (itemCache == null) {
            itemCache = new ItemCache(context);
        }
        return itemCache;
    }

    public synchronized AccountCache getAccountCache() {
        if (accountCache == null) {
            // Built on the single shared ItemCache.
            accountCache = new AccountCache(getItemCache());
        }
        return accountCache;
    }

    public synchronized AccountStore getAccountStore() {
        if (accountStore == null) {
            // Also built on the single shared ItemCache, the same instance AccountCache uses.
            accountStore = new AccountStore(getItemCache());
        }
        return accountStore;
    }

    /** 当前账号 */
    public AccountController getAccountManager() {
        // Not cached here; it returns AccountController's own singleton.
        return AccountController.getInstance();
    }

    public synchronized UserManager getUserManager() {
        if (userManager == null) {
            userManager = new UserManager();
        }
        return userManager;
    }

    public synchronized AppInfo getAppInfo() {
        if (appInfo == null) {
            appInfo = new AppInfo();
        }
        return appInfo;
    }

    // ------------------------------ 服务 ------------------------------ //

    /** 图片上传：isPrivate 为真时上传为私有图片（如证照） */
    public synchronized Uploader getUploader(boolean isPrivate) {
        // Each privacy flag gets its own cached uploader, so private and public uploads never
        // share an instance. For example, two getUploader(true) calls return the same private
        // uploader.
        if (isPrivate) {
            if (privateUploader == null) {
                privateUploader = new Uploader(true);
            }
            return privateUploader;
        }
        if (publicUploader == null) {
            publicUploader = new Uploader(false);
        }
        return publicUploader;
    }

    /** 公开图片的上传 */
    public Uploader getUploader() {
        // Defaults to the public uploader.
        return getUploader(false);
    }

    public synchronized UpgradeManager getUpgradeManager() {
        if (upgradeManager == null) {
            upgradeManager = new UpgradeManager(context);
        }
        return upgradeManager;
    }

    public synchronized NotificationBarManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = new NotificationBarManager(context);
        }
        return notificationManager;
    }

    public synchronized PushManager getPushManager() {
        if (pushManager == null) {
            // Push needs the notification manager, which is built here first if it does not exist
            // yet.
            pushManager = new PushManager(context, getNotificationManager());
        }
        return pushManager;
    }

    // ------------------------------ 模型 ------------------------------ //

    public synchronized ModelManager getModelManager() {
        // Created on first use and cached like the other components, under the factory instance's
        // lock.
        if (modelManager == null) {
            modelManager = new ModelManager();
        }
        return modelManager;
    }

    public synchronized ModelListenerRegistry getModelListenerRegistry() {
        if (modelListenerRegistry == null) {
            modelListenerRegistry = new ModelListenerRegistry();
        }
        return modelListenerRegistry;
    }

    public synchronized ProfileModule getProfileModule() {
        if (profileModule == null) {
            profileModule = new ProfileModule();
        }
        return profileModule;
    }
}
