/*
 * Unchanging filter option for a numeric range. It is Serializable, so it can be put into intents
 * or bundles, and toString returns the name so it can be displayed directly.
 */
package com.xw.common.bean.filtermenubean;

import java.io.Serializable;

/**
 * 范围筛选的一项（面积、投资额）：编号、名称与范围 [start, end]（end 为 0 表示不设上限，编号 0 表示不限）
 */
public class AreaRangeBean implements Serializable {
    private final int id;
    private final String name;
    private final int start;
    private final int end;

    public AreaRangeBean(int id, String name, int start, int end) {
        this.id = id;
        this.name = name;
        this.start = start;
        this.end = end;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    @Override
    public String toString() {
        // Display text only; id, start and end are read through their getters.
        return name;
    }
}
