/*
 * Static helpers that open screens. Most wrap a Fragment class in an Intent for CommonActivity,
 * with the fragment's arguments under PARAM_BUNDLE; map picking, home and login go straight to
 * their own activities. Web pages and protocol text go through WebFragment, and server pages are
 * addressed by paths given to AppConfig.buildShareUrl.
 */
package com.xw.merchant.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.xw.base.component.district.District;
import com.xw.base.component.geomap.GeoPoint;
import com.xw.common.activity.CommonActivity;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginType;
import com.xw.common.fragment.WebFragment;
import com.xw.common.ui.other.QRCodeFragment;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.protocolbean.business.PriceInfoBean;
import com.xw.merchant.ui.common.AddressMapFragment;
import com.xw.merchant.ui.common.MapActivity;
import com.xw.merchant.view.main.MerchantMainActivity;
import com.xw.merchant.view.main.StaffMainActivity;
import com.xw.merchant.view.service.ServiceIntroduceFragment;
import com.xw.merchant.view.splash.GuideFragmentForMerchant;
import com.xw.merchant.view.user.LoginActivity;

/**
 * 页面跳转：页面（Fragment）由CommonActivity承载，启动参数放在ExtraKeys.PARAM_BUNDLE中
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    /**
     * 承载指定页面的Intent
     */
    private static Intent buildIntent(Context context, Class<? extends Fragment> fragmentClass, Bundle bundle) {
        // The fragment travels as its class name string under FRAGMENT_NAME.
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra(ExtraKeys.FRAGMENT_NAME, fragmentClass.getName());
        // A null bundle leaves PARAM_BUNDLE absent rather than empty.
        if (bundle != null) {
            intent.putExtra(ExtraKeys.PARAM_BUNDLE, bundle);
        }
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context, Class<? extends Fragment> fragmentClass, Bundle bundle) {
        context.startActivity(buildIntent(context, fragmentClass, bundle));
    }

    public static void startForResult(Fragment fragment, Class<? extends Fragment> fragmentClass, Bundle bundle,
                                      int requestCode) {
        // The result comes back to this fragment's onActivityResult with requestCode; getActivity
        // supplies the context, so the fragment must be attached.
        fragment.startActivityForResult(buildIntent(fragment.getActivity(), fragmentClass, bundle), requestCode);
    }

    /**
     * 地图选址（带城市区域选择），结果由AddressMapFragment返回
     */
    public static void startLocationPicker(Fragment fragment, District city, District area, District district,
                                           String address, GeoPoint point, boolean editMode,
                                           boolean addressRequired, int requestCode) {
        // Each district level is written only when given, so an absent level leaves its keys out
        // instead of storing a zero id; address is always written, possibly as null.
        Bundle bundle = new Bundle();
        if (city != null) {
            bundle.putInt("city_id", city.getId());
            bundle.putString(ExtraKeys.CITY_NAME, city.getName());
        }
        if (area != null) {
            bundle.putInt("area_id", area.getId());
            bundle.putString(ExtraKeys.AREA_NAME, area.getName());
        }
        if (district != null) {
            bundle.putInt("district_id", district.getId());
            // The district name uses the literal key district, which the MapActivity overload
            // below also uses.
            bundle.putString("district", district.getName());
        }
        bundle.putString(ExtraKeys.ADDRESS, address);
        if (point != null) {
            bundle.putDouble(ExtraKeys.LATITUDE, point.getLatitude());
            bundle.putDouble(ExtraKeys.LONGITUDE, point.getLongitude());
        }
        // editMode and addressRequired travel under the keys isEdit and isAddressRequired.
        bundle.putBoolean("isEdit", editMode);
        bundle.putBoolean("isAddressRequired", addressRequired);
        startForResult(fragment, AddressMapFragment.class, bundle, requestCode);
    }

    /**
     * 地图选址，地址必填
     */
    public static void startLocationPicker(Fragment fragment, District city, District area, District district,
                                           String address, GeoPoint point, boolean editMode, int requestCode) {
        startLocationPicker(fragment, city, area, district, address, point, editMode, true, requestCode);
    }

    /**
     * 地图上选点（MapActivity），按城市、区域、地址先定位
     */
    public static void startLocationPicker(Fragment fragment, String city, String area, String district,
                                           String address, int requestCode) {
        // Names only, with no ids or coordinates; each value is stored even when it is null.
        Bundle bundle = new Bundle();
        bundle.putString(ExtraKeys.CITY, city);
        bundle.putString(ExtraKeys.AREA, area);
        bundle.putString("district", district);
        bundle.putString(ExtraKeys.ADDRESS, address);
        // MapActivity is started directly, not through CommonActivity, but with the same
        // PARAM_BUNDLE key.
        Intent intent = new Intent(fragment.getActivity(), MapActivity.class);
        intent.putExtra(ExtraKeys.PARAM_BUNDLE, bundle);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 地图上选点（MapActivity），从当前位置开始
     */
    public static void startLocationPicker(Fragment fragment, int requestCode) {
        // Carries no bundle, so MapActivity gets no PARAM_BUNDLE extra.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), MapActivity.class), requestCode);
    }

    /**
     * 服务介绍
     */
    public static void startServiceIntro(Context context, PluginType pluginType) {
        Bundle bundle = new Bundle();
        // PluginType goes in as a Serializable under the key PLUGIN_ID.
        bundle.putSerializable("PLUGIN_ID", pluginType);
        start(context, ServiceIntroduceFragment.class, bundle);
    }

    /**
     * 打开网页
     */
    public static void launch(Context context, String url) {
        // A null title means startWeb adds no TITLE key.
        launch(context, null, url);
    }

    /**
     * 打开网页，标题栏显示title
     */
    public static void launch(Context context, String title, String url) {
        Bundle web = new Bundle();
        web.putString(ExtraKeys.KEY_URL, url);
        startWeb(context, title, web);
    }

    /**
     * 显示协议正文（HTML）
     */
    private static void showHtml(Context context, String html) {
        Bundle web = new Bundle();
        // Passes the HTML text itself under KEY_HTML_DATA instead of a URL.
        web.putString(ExtraKeys.KEY_HTML_DATA, html);
        startWeb(context, null, web);
    }

    private static void startWeb(Context context, String title, Bundle web) {
        // Built with a null bundle so buildIntent adds no PARAM_BUNDLE; the web bundle, with the
        // title when given, is put under that key afterwards.
        Intent intent = buildIntent(context, WebFragment.class, null);
        if (title != null) {
            web.putString(ExtraKeys.TITLE, title);
        }
        intent.putExtra(ExtraKeys.PARAM_BUNDLE, web);
        context.startActivity(intent);
    }

    /**
     * 服务签约协议
     */
    public static void startSignProtocol(Context context, String contractId, int type, PluginType pluginType,
                                         String protocol) {
        // Shows the given protocol HTML in WebFragment without a title.
        showHtml(context, protocol);
    }

    /**
     * 品牌招商付费协议
     */
    public static void startBrandProtocol(Context context, int payInfoId, String protocol) {
        // Same display as startSignProtocol: the protocol HTML in WebFragment, untitled.
        showHtml(context, protocol);
    }

    /**
     * 引导页，结束后回到调用页面
     */
    public static void startGuideForResult(Fragment fragment, int requestCode) {
        // No arguments are passed to the guide fragment.
        startForResult(fragment, GuideFragmentForMerchant.class, null, requestCode);
    }

    /**
     * 进入主页：员工账号进入员工主页，其余进入商家主页
     */
    public static void startMain(Context context) {
        // The sub-account flag of the account that is current at call time picks the activity.
        boolean staff = AccountController.getInstance().getCurrentAccount().isSubAccount();
        Intent intent = new Intent(context, staff ? StaffMainActivity.class : MerchantMainActivity.class);
        // Home starts its activity directly rather than through buildIntent, but applies the same
        // NEW_TASK rule for non-Activity contexts.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 登录失效时回到登录页
     */
    public static void gotoLoginPage() {
        // Takes no context and uses the application instance, so NEW_TASK is always required;
        // CLEAR_TOP closes activities above an existing LoginActivity in its task.
        Context context = MerchantApplication.getInstance();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 我的二维码
     */
    public static void openQrCode(Context context) {
        start(context, QRCodeFragment.class, null);
    }

    /**
     * 品牌招商服务协议（按服务项和周期）
     */
    public static void startProtocol(Context context, int itemId, int cycle) {
        // Example: itemId 12 and cycle 3 pass protocol/brand?itemId=12&cycle=3 to buildShareUrl.
        launch(context, AppConfig.buildShareUrl("protocol/brand?itemId=" + itemId + "&cycle=" + cycle));
    }

    /**
     * 招聘服务协议（按周期和金额）
     */
    public static void launchRecruitmentPay(Context context, int targetId, int cycle, long price, int discount,
                                            int prepay, long amount) {
        // Query values are appended as plain decimal text in this fixed order; price and amount
        // are longs and print as whole numbers.
        launch(context, AppConfig.buildShareUrl("protocol/recruitment?targetId=" + targetId + "&cycle=" + cycle
                + "&price=" + price + "&discount=" + discount + "&prepay=" + prepay + "&amount=" + amount));
    }

    /**
     * 服务签约协议（按报价）
     */
    public static void launchPay(Context context, String contractId, int opportunityId, PluginType pluginType,
                                 PriceInfoBean priceInfo) {
        // contractId is inserted as given; the plugin code comes from PluginType.getValue, and
        // mode, days and both prices come from the PriceInfoBean fields, so pluginType and
        // priceInfo must not be null.
        launch(context, AppConfig.buildShareUrl("protocol/service?contractId=" + contractId
                + "&opportunityId=" + opportunityId + "&plugin=" + pluginType.getValue()
                + "&mode=" + priceInfo.mode + "&days=" + priceInfo.days + "&price=" + priceInfo.discountPrice
                + "&prepay=" + priceInfo.prepayPrice));
    }

    /**
     * 服务商资质说明
     */
    public static void launchQualification(Context context) {
        // Fixed path qualification under the share base.
        launch(context, AppConfig.buildShareUrl("qualification"));
    }

    /**
     * 服务条款
     */
    public static void openServiceTerms(Context context) {
        // Fixed path terms, shown untitled like the other URL pages.
        launch(context, AppConfig.buildShareUrl("terms"));
    }
}
