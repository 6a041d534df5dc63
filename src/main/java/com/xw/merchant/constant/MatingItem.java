/*
 * Maps each property facility code, 1 to 9, to its Chinese label and drawable; fromValue turns a
 * code back into a constant.
 */
package com.xw.merchant.constant;

import com.xw.merchant.R;

/**
 * 物业配套项（值与 PropertyMating 一致）：名称与图标
 */
public enum MatingItem {
    fire(1, "消防", R.drawable.xwm_ic_mating_fire),
    up_down_water(2, "上下水", R.drawable.xwm_ic_mating_water),
    V380(3, "380V", R.drawable.xwm_ic_mating_380v),
    gas_pipeline(4, "燃气管道", R.drawable.xwm_ic_mating_gas),
    smoke_pipeline(5, "排烟管道", R.drawable.xwm_ic_mating_smoke),
    sewage_pipeline(6, "排污管道", R.drawable.xwm_ic_mating_sewage),
    parking(7, "停车位", R.drawable.xwm_ic_mating_parking),
    property(8, "物业", R.drawable.xwm_ic_mating_property),
    certificate_complete(9, "证照齐全", R.drawable.xwm_ic_mating_certificate);

    private final int value;
    /**
     * getName returns this label, while the inherited name() still returns the constant
     * identifier, such as fire.
     */
    private final String name;
    private final int iconRes;

    MatingItem(int value, String name, int iconRes) {
        this.value = value;
        this.name = name;
        this.iconRes = iconRes;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    /** @return 对应的配套项，未知的值返回null */
    public static MatingItem fromValue(int value) {
        // This is a linear search. fromValue(5) gives smoke_pipeline, while 0 or 10 give null, so
        // callers must check before using the icon.
        for (MatingItem item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
