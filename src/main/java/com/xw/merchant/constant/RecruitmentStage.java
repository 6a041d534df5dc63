package com.xw.merchant.constant;

/**
 * 简历的招聘阶段（code 为服务器的状态值，同投递的 status：0 待处理，1 已邀约，2 已面试，3 不合适，4 已聘请）
 */
public enum RecruitmentStage {
    /** 全部（不按阶段筛选） */
    All(-1),
    /** 未处理 */
    NotYet(0),
    /** 邀请面试 */
    Invitation(1),
    /** 面试 */
    Interview(2),
    /** 不合适 */
    Pass(3),
    /** 录用 */
    hire(4);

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
