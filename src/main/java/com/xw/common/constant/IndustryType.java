package com.xw.common.constant;

import com.xw.common.R;

/**
 * 经营业态（选址）
 */
public enum IndustryType {
    /** 不限 */
    Unknown(0, R.string.xw_business_type_unknown),
    /** 餐饮 */
    Catering(1, R.string.xw_business_type_catering),
    /** 零售 */
    Retail(2, R.string.xw_business_type_retail),
    /** 生活服务 */
    LifeService(3, R.string.xw_business_type_life_service),
    /** 休闲娱乐 */
    Entertainment(4, R.string.xw_business_type_entertainment),
    /** 教育培训 */
    Education(5, R.string.xw_business_type_education),
    /** 其他 */
    Other(6, R.string.xw_business_type_other);

    private final int code;
    private final int nameRes;

    IndustryType(int code, int nameRes) {
        this.code = code;
        this.nameRes = nameRes;
    }

    public int getValue() {
        return code;
    }

    /** 名称的字符串资源 */
    public int getNameRes() {
        return nameRes;
    }

    public int getLabelRes() {
        return nameRes;
    }

    /** 由值得到常量，未知的值返回 Unknown */
    public static IndustryType fromValue(int code) {
        for (IndustryType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return Unknown;
    }
}
