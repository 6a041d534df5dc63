/*
 * Outcomes recorded for a siting or transfer recommendation, each with a fixed code from 1 to 6.
 */
package com.xw.merchant.constant;

/**
 * 推荐（选址/转店）的处理结果
 */
public enum RecommendHandleType {
    /** 已联系，继续跟进 */
    ContactedKeeping(1),
    /** 已联系，不合适 */
    ContactedInappropriate(2),
    /** 已考察，继续跟进 */
    InspectedKeeping(3),
    /** 已考察，不合适 */
    InspectedInappropriate(4),
    /** 信息有误 */
    IncorrectInfo(5),
    /** 已成交 */
    Dealed(6);

    /**
     * The stored value is the code, not the ordinal: Dealed has ordinal 5 but code 6.
     */
    private final int code;

    RecommendHandleType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
