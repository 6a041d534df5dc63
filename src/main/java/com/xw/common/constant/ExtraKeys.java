/*
 * Central table of the string keys, request codes and result codes that pages pass to one another.
 * Request codes are distinct numbers from 1001 upward, except REQUEST_BUY and REQUEST_BUY_MESSAGE,
 * which share REQUEST_BUY_SMS. Result codes give several names the same value, so aliases compare
 * equal. Every member is a compile-time constant, so its value is inlined into the code that uses
 * it.
 */
package com.xw.common.constant;

/**
 * Intent/Bundle 的键、startActivityForResult 的请求码与 setResult 的结果码。
 * <p>
 * 启动页面时参数 Bundle 放在 {@link #PARAM_BUNDLE} 下，宿主 CommonActivity 按 {@link #FRAGMENT_NAME} 建页面。
 * 同一结果的不同名字取同一个值（如付款完成 RESULT_PAY_FINISH、RESULT_CODE_FINISH），要区分的结果各不相同。
 */
public class ExtraKeys {

    // ------------------------------ 页面参数 ------------------------------ //
    /** 页面参数 Bundle */
    public static final String PARAM_BUNDLE = "xw_param_bundle";
    /** 宿主页面要建的 Fragment 类名 */
    public static final String FRAGMENT_NAME = "xw_fragment_name";
    /**
     * Key for the fragment's tag, stored next to FRAGMENT_NAME.
     */
    public static final String FRAGMENT_TAG = "xw_fragment_tag";
    /** 参数 Bundle 中：页面标题、全屏（1）、屏幕方向、是否弹出软键盘 */
    public static final String TITLE = "title";
    public static final String FULL_SCREEN = "xw_full_screen";
    public static final String SCREEN_MODE = "xw_screen_mode";
    public static final String SOFT_INPUT_VISIBLE = "xw_soft_input_visible";

    /**
     * These keys carry no xw_ prefix. The sending and receiving pages must use the same text,
     * which these constants keep in step.
     */
    public static final String KEY_URL = "url";
    public static final String KEY_HTML_DATA = "htmlData";
    public static final String KEY_SEARCH_FRAGMENT = "searchFragment";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_PASSWORD = "password";
    public static final String PROFILE_SETTING_TYPE = "profileSettingType";
    public static final String PAGE_NO = "pageNo";
    public static final String KEYWORD = "keyword";
    /** 请求头中的令牌 */
    public static final String TOKEN = "token";

    // 位置与地址（地图选点的结果）
    public static final String CITY = "city";
    public static final String AREA = "area";
    public static final String CITY_NAME = "cityName";
    public static final String AREA_NAME = "areaName";
    public static final String ADDRESS = "address";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    // 需求内容的字段名
    public static final String CONTENT = "content";
    public static final String CONTACT = "contact";
    public static final String DESCRIPTION = "description";
    public static final String SLOGAN = "slogan";

    // 搜索类型
    public static final String SEARCH_TYPE = "searchType";
    /**
     * Values stored under SEARCH_TYPE, not keys themselves.
     */
    public static final String SEARCH_SITING = "siting";
    public static final String SEARCH_TRANSFER = "transfer";

    // 品牌广告缓存（SharedPreferences 文件名与键）
    public static final String BRAND_AD_PREF_NAME = "xw_brand_ad";
    /**
     * Key inside the BRAND_AD_PREF_NAME preferences file.
     */
    public static final String BRAND_AD_PREF_KEY = "brandAd";

    // ------------------------------ 请求码（各不相同，小于 0x10000） ------------------------------ //
    public static final int REQUEST_ADDRESS = 1001;
    /** 购买短信（选对象、选短信包、付款各页一路以同一码返回）：几个名字同一码 */
    public static final int REQUEST_BUY = ExtraKeys.REQUEST_BUY_SMS;
    /**
     * The qualified name lets these lines refer to REQUEST_BUY_SMS before it is declared. Because
     * it is a constant, all three names compile to 1004.
     */
    public static final int REQUEST_BUY_MESSAGE = ExtraKeys.REQUEST_BUY_SMS;
    public static final int REQUEST_BUY_SMS = 1004;
    /**
     * From here the codes rise by one per name, so each remaining name gets its own value.
     */
    public static final int REQUEST_CERTIFICATION = 1005;
    public static final int REQUEST_CHOOSE_CUSTOMER = 1006;
    public static final int REQUEST_CHOOSE_TEMPLATE = 1007;
    public static final int REQUEST_CITY = 1008;
    public static final int REQUEST_CLOSE_LOGIN = 1009;
    /**
     * Names with the REQUEST_CODE_ prefix and the REQUEST_ prefix are mixed alphabetically but
     * never share values. For example, REQUEST_CODE_PAY is 1020 and REQUEST_PAY is 1043.
     */
    public static final int REQUEST_CODE_CUSTOMER_FILTER = 1010;
    public static final int REQUEST_CODE_CUSTOMER_SEARCH = 1011;
    public static final int REQUEST_CODE_DELETE = 1012;
    public static final int REQUEST_CODE_DESCRIPTION = 1013;
    public static final int REQUEST_CODE_DETAIL = 1014;
    public static final int REQUEST_CODE_EDIT_DESC = 1015;
    public static final int REQUEST_CODE_FIND_PASSWORD = 1016;
    public static final int REQUEST_CODE_LOCATION = 1017;
    /**
     * Re-exported as CommonConstants.REQUEST_CODE_OPEN_SERVICE. OPEN_SERVICE (1059) and
     * REQUEST_OPEN_SERVICE (1041) are separate codes.
     */
    public static final int REQUEST_CODE_OPEN_SERVICE = 1018;
    public static final int REQUEST_CODE_OPPORTUNITY = 1019;
    public static final int REQUEST_CODE_PAY = 1020;
    public static final int REQUEST_CODE_REFRESH = 1021;
    public static final int REQUEST_CODE_REGISTER = 1022;
    public static final int REQUEST_CODE_SALE_TASK = 1023;
    public static final int REQUEST_CODE_SEARCH_SMS_TEMPLATE = 1024;
    public static final int REQUEST_CODE_SELECT_SHOP = 1025;
    public static final int REQUEST_CODE_SELECT_STAFF = 1026;
    public static final int REQUEST_CODE_SHORT_MESSAGE = 1027;
    public static final int REQUEST_CODE_SPECIFICATIONS = 1028;
    public static final int REQUEST_CODE_USER_INFO = 1029;
    public static final int REQUEST_COMMON = 1030;
    public static final int REQUEST_DESCRIBE = 1031;
    public static final int REQUEST_DESCRIPTION = 1032;
    public static final int REQUEST_EDIT_DESC = 1033;
    public static final int REQUEST_EDIT_INFO = 1034;
    public static final int REQUEST_EDIT_INTRODUCE = 1035;
    public static final int REQUEST_EDIT_LEAGUE = 1036;
    public static final int REQUEST_EDIT_OPPORTUNITY = 1037;
    public static final int REQUEST_LOCATION = 1038;
    public static final int REQUEST_LOGIN_ACCOUNT = 1039;
    public static final int REQUEST_OPEN_MEMBER = 1040;
    public static final int REQUEST_OPEN_SERVICE = 1041;
    public static final int REQUEST_OPPORTUNITY_DETAIL = 1042;
    public static final int REQUEST_PAY = 1043;
    public static final int REQUEST_PICK_LOCATION = 1044;
    public static final int REQUEST_PICK_STAFF = 1045;
    public static final int REQUEST_PUBLISH = 1046;
    public static final int REQUEST_SEARCH_ADDRESS = 1047;
    public static final int REQUEST_SELECT_CITY = 1048;
    public static final int REQUEST_SITING_DETAIL = 1049;
    public static final int REQUEST_TRANSFER_INFO = 1050;
    public static final int REQUEST_VERIFY_PHONE = 1051;
    /**
     * Names without a REQUEST prefix are still request codes and continue the same sequence.
     */
    public static final int BRAND_DETAIL_REQUEST = 1052;
    public static final int DYNAMIC_PUBLISH = 1053;
    public static final int EDIT_DESC = 1054;
    public static final int EDIT_DESC_REQUEST = 1055;
    public static final int EDIT_OPPORTUNITY = 1056;
    public static final int EVALUATE_SERVICE = 1057;
    /**
     * Re-exported as CommonConstants.REQUEST_CODE_INTENTION_LIST.
     */
    public static final int INTENTION_LIST = 1058;
    public static final int OPEN_SERVICE = 1059;
    public static final int POSITION_LIST = 1060;
    public static final int RECRUITMENT_MANAGER = 1061;
    public static final int SHOP_DETAIL = 1062;
    public static final int SOURCE_INVITATION = 1063;
    /**
     * 1064 is the highest request code. FragmentActivity rejects request codes that use bits above
     * the lower 16, so the range leaves ample room.
     */
    public static final int WALLET_RECHARGE = 1064;

    // ------------------------------ 结果码 ------------------------------ //
    /** 完成（付款、购买完成），即 Activity.RESULT_OK */
    public static final int RESULT_OK = -1;
    /**
     * Aliases of RESULT_OK. A page returning any one of these passes a check against any other,
     * and against Activity.RESULT_OK.
     */
    public static final int RESULT_PAY_FINISH = RESULT_OK;
    public static final int RESULT_CODE_FINISH = RESULT_OK;
    public static final int RESULT_PAY = RESULT_OK;
    public static final int RESULT_PAY_SUCCESS = RESULT_OK;
    public static final int RESULT_BUY = RESULT_OK;
    public static final int RESULT_BUY_MESSAGE_SUCCESS = RESULT_OK;
    public static final int RESULT_BUY_SMS_SUCCESS = RESULT_OK;
    /** 去开通服务/会员 */
    public static final int RESULT_OPEN_SERVICE = 2001;
    /**
     * Every name in this group equals 2001, so "open service" and "open member" results cannot be
     * told apart by code. Custom results start above Activity.RESULT_FIRST_USER (1), so none
     * collide with RESULT_OK (-1) or RESULT_CANCELED (0).
     */
    public static final int RESULT_OPEN_SERVICE_SUCCESS = RESULT_OPEN_SERVICE;
    public static final int RESULT_CODE_OPEN_SERVICE = RESULT_OPEN_SERVICE;
    public static final int OPEN_SERVICE_SUCCESS = RESULT_OPEN_SERVICE;
    public static final int RESULT_GOTO_SERVICE = RESULT_OPEN_SERVICE;
    public static final int RESULT_OPEN_MEMBER = RESULT_OPEN_SERVICE;
    /** 个人资料已修改（或资料页关闭，调用方刷新） */
    public static final int RESULT_PROFILE_UPDATED = 2002;
    /**
     * 2002 covers modified, closed and the generic RESULT_CODE_SUCCESS, which is therefore not
     * RESULT_OK.
     */
    public static final int RESULT_PROFILE_MODIFIED = RESULT_PROFILE_UPDATED;
    public static final int RESULT_PROFILE_CLOSED = RESULT_PROFILE_UPDATED;
    public static final int RESULT_CODE_SUCCESS = RESULT_PROFILE_UPDATED;
    /** 城市已切换 */
    public static final int RESULT_CITY_CHANGED = 2003;
    /**
     * A check for RESULT_CITY_OK also matches RESULT_CITY_CHANGED, since both are 2003.
     */
    public static final int RESULT_CITY_OK = RESULT_CITY_CHANGED;
    /** 认证已提交 */
    public static final int RESULT_CERTIFICATE_APPLIED = 2004;
    /**
     * RESULT_CERTIFICATION and RESULT_CERTIFICATE_APPLIED are both 2004.
     */
    public static final int RESULT_CERTIFICATION = RESULT_CERTIFICATE_APPLIED;
    /**
     * From 2005 on, each name has its own code.
     */
    public static final int RESULT_CODE_EDITED = 2005;
    public static final int RESULT_PASSWORD_MODIFIED = 2006;
    /**
     * Logout, login and close-login results have different codes, so onActivityResult can tell
     * them apart.
     */
    public static final int RESULT_LOGOUT = 2007;
    public static final int RESULT_LOGIN_ACCOUNT = 2008;
    public static final int RESULT_CLOSE_LOGIN = 2009;
    public static final int RESULT_CODE_FIND_PASSWORD = 2010;
    public static final int RESULT_CODE_REGISTER_FINISH = 2011;
    /**
     * 2012 is the highest result code, and each code from 2005 to 2012 belongs to one name only.
     */
    public static final int RESULT_CODE_REGISTER_ACCOUNT = 2012;
}
