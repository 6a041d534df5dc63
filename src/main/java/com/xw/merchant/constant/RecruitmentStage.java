package com.xw.merchant.constant;

/**
 * 简历的招聘阶段（code 为服务器的状态值）
 */
public enum RecruitmentStage {
    /** 全部 */
    All(0),
    /** 未处理 */
    NotYet(1),
    /** 邀请面试 */
    Invitation(2),
    /** 面试 */
    Interview(3),
    /** 通过 */
    Pass(4),
    /** 录用 */
    hire(5);

    private final int code;

    RecruitmentStage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** @return 对应的阶段，未知的值返回 All */
    public static RecruitmentStage fromCode(int code) {
        for (RecruitmentStage stage : values()) {
            if (stage.code == code) {
                return stage;
            }
        }
        return All;
    }
}
