/*
 * Immutable id and display name for one shop in the resume filter; the name may be null when the
 * source map had no shopName.
 */
package com.xw.merchant.viewdata.recruitment;

import java.io.Serializable;

/**
 * 简历筛选中的一个店铺：id 与名称
 */
public class RecruitmentResumeItem implements Serializable {
    private final int id;
    private final String name;

    public RecruitmentResumeItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
