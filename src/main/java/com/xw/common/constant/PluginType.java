/*
 * Describes each plugin with a name resource, an icon resource and a fixed display label. The
 * server value is the constant name returned by getValue. fromValue reverses that mapping and
 * falls back to Blank, whose label is empty.
 */
package com.xw.common.constant;

import com.xw.common.R;

/**
 * 插件（服务）类型。服务器与界面之间用 {@link #getValue()}（即常量名）传递。
 */
public enum PluginType {
    /** 无 */
    Blank(R.string.xwm_service_blank, R.drawable.xwm_ic_service_member, ""),
    /** 找店选址 */
    FindShop(R.string.xw_siting, R.drawable.xwm_ic_service_siting, "找店选址"),
    /** 转店 */
    TransferShop(R.string.xw_transfer, R.drawable.xwm_ic_service_transfer_shop, "转店"),
    /** 招聘 */
    Recruitment(R.string.xw_recruitment, R.drawable.xwm_ic_service_recruitment, "招聘"),
    /** 预约 */
    Reservation(R.string.xw_reservation, R.drawable.xwm_ic_service_reservation, "预约"),
    /** 百万分润 */
    Hundreds(R.string.xwm_hundreds_profit, R.drawable.xwm_ic_service_member, "百万分润"),
    /** 易商 */
    EasyBusiness(R.string.xwm_service_easy_business, R.drawable.xwm_ic_service_member, "易商");

    private final int nameRes;
    private final int iconRes;
    private final String label;

    PluginType(int nameRes, int iconRes, String label) {
        this.nameRes = nameRes;
        this.iconRes = iconRes;
        this.label = label;
    }

    /** 显示的名称 */
    public String getName() {
        // Returns the hard-coded label without needing a Context; the resource from getNameRes is
        // a separate source for the same name.
        return label;
    }

    /** 传给服务器的值 */
    public String getValue() {
        return name();
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    /** 由服务器的值得到类型，未知值返回 Blank */
    public static PluginType fromValue(String value) {
        for (PluginType type : values()) {
            // Matching uses equals on the constant name, so it is case-sensitive, and a null value
            // matches nothing and yields Blank. For example, "Recruitment" returns Recruitment,
            // but "recruitment" returns Blank.
            if (type.getValue().equals(value)) {
                return type;
            }
        }
        return Blank;
    }
}
