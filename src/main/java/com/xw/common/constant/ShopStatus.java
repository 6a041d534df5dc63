/*
 * Shop certification states, codes 0 to 3, each with a text resource and an icon resource.
 * fromCode resolves a stored code and falls back to Created.
 */
package com.xw.common.constant;

import com.xw.common.R;

/**
 * 店铺的认证状态
 */
public enum ShopStatus {
    /** 未认证 */
    Created(0, R.string.xw_shop_status_created, R.drawable.xw_ic_shop_status_uncertified),
    /** 认证中 */
    Certificating(1, R.string.xw_shop_status_certificating, R.drawable.xw_ic_shop_status_certificating),
    /** 认证失败 */
    CertificFail(2, R.string.xw_shop_status_certific_fail, R.drawable.xw_ic_shop_status_uncertified),
    /** 已认证 */
    Certificated(3, R.string.xw_shop_status_certificated, R.drawable.xw_ic_shop_status_certificated);

    private final int code;
    /**
     * Despite its name, this holds a string resource id, not text.
     */
    private final int label;
    private final int icon;

    ShopStatus(int code, int label, int icon) {
        this.code = code;
        this.label = label;
        this.icon = icon;
    }

    public int getCode() {
        return code;
    }

    /** 状态文字的字符串资源 */
    public int getLabel() {
        return label;
    }

    /** 状态图标的图片资源 */
    public int getIcon() {
        // Created and CertificFail return the same uncertified icon, so the icon alone does not
        // tell a failed certification from none.
        return icon;
    }

    /** 由值得到状态，未知的值返回 Created */
    public static ShopStatus fromCode(int code) {
        // Unknown codes read as Created, the uncertified state.
        for (ShopStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return Created;
    }
}
