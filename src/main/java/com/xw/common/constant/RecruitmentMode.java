package com.xw.common.constant;

/**
 * 薪资方式（见 SalaryType）
 */
public class RecruitmentMode {

    public static final SalaryType Interview = SalaryType.Interview;

    public static SalaryType fromValue(int code) {
        return SalaryType.fromValue(code);
    }
}
