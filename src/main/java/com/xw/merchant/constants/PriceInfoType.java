/*
 * Limits that can qualify a billing price entry, each with an integer code and a fixed Chinese
 * label.
 */
package com.xw.merchant.constants;

import android.content.Context;

/**
 * 计费价格信息中的限定项（PriceInfoBean.infos 的值）
 */
public enum PriceInfoType {
    Unknown(0, "其他"),
    /** 特定区域 */
    Area(1, "特定区域"),
    /** 特定行业 */
    Industry(2, "特定行业");

    private final int value;
    private final String name;

    PriceInfoType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the label passed to the constructor.
     */
    public String getName(Context context) {
        return name;
    }

    /** @return 对应的类型，null 或未知的值返回 Unknown */
    public static PriceInfoType fromValue(Integer value) {
        // A null Integer goes straight to Unknown, so null is never unboxed in the comparison.
        // Otherwise fromValue(2) gives Industry and 7 gives Unknown.
        if (value != null) {
            for (PriceInfoType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
        }
        return Unknown;
    }
}
