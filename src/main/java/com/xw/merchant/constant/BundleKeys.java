/*
 * Holds the string keys that pages use to put and read values in Bundles and Intents, plus a few
 * mode strings that travel as values. Some entries alias others, so two names can give one string
 * and read the same slot.
 */
package com.xw.merchant.constant;

import com.xw.common.constant.ExtraKeys;

/**
 * Bundle / Intent 的键，以及随 Bundle 传递的几种模式值（字符串，各不相同）。
 * 与 ExtraKeys 同名的键取 ExtraKeys 的值（宿主页面按它读取）。
 */
public final class BundleKeys {

    public static final String BALANCE_QUERY_TYPE = "balanceQueryType";
    public static final String BUSINESS_HOURS = "businessHours";
    public static final String CITY_PHONE = "cityPhone";
    public static final String COMMISSION_AMOUNT = "commissionAmount";
    public static final String COMMISSION_PERCENTAGE = "commissionPercentage";
    public static final String COMMISSION_TYPE = "commissionType";
    public static final String COMMISSION_TYPE_OPEN = "commissionTypeOpen";
    /**
     * The qualified name lets this line refer to EDIT_RESERVATION, which is declared below.
     * Because that is a compile-time constant, the value here is already editReservation, so a
     * receiver comparing with either constant matches both.
     */
    public static final String COMMISSION_TYPE_UPDATE = BundleKeys.EDIT_RESERVATION; // 预约列表的“编辑”即修改抽成，同一值
    public static final String CONTRACT_ID = "contractId";
    public static final String CUSTOMER_KEY = "customerKey";
    public static final String DYNAMIC_ID = "dynamicId";
    public static final String EDIT_RESERVATION = "editReservation";
    /**
     * Keys taken from ExtraKeys hold whatever ExtraKeys defines, so changing a key there changes
     * it for every page that reads it here.
     */
    public static final String EXTRA_BUNDLE = ExtraKeys.PARAM_BUNDLE;
    /** 同 BUSINESS_HOURS（营业时间页按它放入结果，店铺编辑页按本名取出） */
    public static final String EXTRA_BUSINESS_HOURS = BundleKeys.BUSINESS_HOURS;
    public static final String EXTRA_TEXT = "extraText";
    public static final String FRAGMENT_SOURCE = "fragmentSource";
    public static final String FROM_FRAGMENT = "fromFragment";
    public static final String FROM_PAGE = "fromPage";
    public static final String GUIDE_SERVICE = "guideService";
    /** 同 CITY_PHONE（图文编辑页按它放入结果、取出参数，品牌发布页按本名取出、带回） */
    public static final String INFORMATION_REF = BundleKeys.CITY_PHONE;
    public static final String KEY_ACTIVITY_CODE = "keyActivityCode";
    public static final String KEY_FROM = "keyFrom";
    public static final String KEY_ID = "keyId";
    public static final String KEY_MODE = "keyMode";
    public static final String KEY_PHONE = "keyPhone";
    public static final String KEY_RECRUITMENT_ID = "keyRecruitmentId";
    public static final String KEY_SECOND_ID = "keySecondId";
    public static final String KEY_TARGET_ID = "keyTargetId";
    /**
     * KEY_TITLE and TITLE are both ExtraKeys.TITLE, so either name reads the same title.
     */
    public static final String KEY_TITLE = ExtraKeys.TITLE;
    public static final String LIST_TYPE = "listType";
    public static final String MOBILE = "mobile";
    /**
     * MODE_EDIT, MODE_GUIDE and MODE_TRY are values, not keys. Compare them with equals, since a
     * string read back from an Intent's Bundle is generally not the same object.
     */
    public static final String MODE_EDIT = "modeEdit";
    public static final String MODE_GUIDE = "modeGuide";
    public static final String MODE_TRY = "modeTry";
    public static final String OPPORTUNITY_ID = "opportunityId";
    public static final String ORDER_NO = "orderNo";
    public static final String PAGE_MODE = "pageMode";
    public static final String PARAM_ID = "paramId";
    public static final String PAY_INFO = "payInfo";
    public static final String PAY_MODE = "payMode";
    public static final String PAY_PARAM = "payParam";
    public static final String PHONE = "phone";
    public static final String POSITION_ID = "positionId";
    public static final String QUERY_PARAMETER = "queryParameter";
    public static final String RECOMMEND_HANDLE_TYPE = "recommendHandleType";
    public static final String RECOMMEND_ID = "recommendId";
    public static final String RECRUITMENT_ID = "recruitmentId";
    public static final String RESERVATION_ID = "reservationId";
    public static final String RESERVATION_TRY_TYPE = "reservationTryType";
    public static final String RESUME_ID = "resumeId";
    public static final String RecommendTabId = "RecommendTabId";
    public static final String SEARCH_TYPE = ExtraKeys.SEARCH_TYPE;
    public static final String SECONDARY_ID = "secondaryId";
    public static final String SERVICE_ID = "serviceId";
    public static final String SERVICE_INTRODUCE = "serviceIntroduce";
    public static final String SERVICE_RESERVATION = "serviceReservation";
    public static final String SHOP_ID = "shopId";
    public static final String SHOP_INFO = "shopInfo";
    public static final String SHOP_OFFICIAL_WEB = "shopOfficialWeb";
    public static final String SIGN_TYPE = "signType";
    public static final String SITING_TYPE = "sitingType";
    public static final String SOURCE_FRAGMENT = "sourceFragment";
    public static final String SOURCE_ID = "sourceId";
    public static final String SOURCE_PAGE = "sourcePage";
    public static final String TAB_POSITION = "tabPosition";
    public static final String TARGET_ID = "targetId";
    public static final String TITLE = ExtraKeys.TITLE;
    public static final String TOTAL_AMOUNT = "totalAmount";
    /**
     * Further mode values of the same kind, distinct from each other.
     */
    public static final String TRY_TYPE_INTRO_ONLY = "tryTypeIntroOnly";
    public static final String TRY_TYPE_WITH_BUTTON = "tryTypeWithButton";
    public static final String UNSATISFIED_TIMES = "unsatisfiedTimes";
    public static final String USER_TYPE = "userType";
    public static final String opportuntiy_shopId = "opportuntiy_shopId";

    /**
     * The private constructor means the class only carries constants.
     */
    private BundleKeys() {
    }
}
