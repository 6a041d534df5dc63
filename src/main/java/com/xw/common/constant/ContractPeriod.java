/*
 * Maps each contract length band to an integer code and a name string resource, with fromValue for
 * the reverse lookup.
 */
package com.xw.common.constant;

import com.xw.common.R;

/**
 * 合同期限
 */
public enum ContractPeriod {
    /** 不限 */
    NoLimit(0, R.string.xw_contract_nolimit),
    /** 1年以下 */
    LessThanOne(1, R.string.xw_contract_1),
    /** 1-3年 */
    OneToThree(2, R.string.xw_contract_1_3),
    /** 3-5年 */
    ThreeToFive(3, R.string.xw_contract_3_5),
    /** 5年以上 */
    MoreThanFive(4, R.string.xw_contract_5);

    private final int code;
    private final int nameRes;

    ContractPeriod(int code, int nameRes) {
        this.code = code;
        this.nameRes = nameRes;
    }

    /**
     * Codes are listed from 0 upward in declaration order.
     */
    public int getValue() {
        return code;
    }

    /** 名称的字符串资源 */
    public int getNameRes() {
        return nameRes;
    }

    /** 由值得到常量，未知的值返回 NoLimit */
    public static ContractPeriod fromValue(int code) {
        // Checks all five constants in order; a code outside 0 to 4 returns NoLimit, never null.
        for (ContractPeriod type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return NoLimit;
    }
}
