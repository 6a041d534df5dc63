package com.xw.base.component.bizcategory;

import com.xw.base.KeepIntact;

import java.io.Serializable;

/**
 * 一个行业分类：编号与名称
 */
public class BizCategory implements KeepIntact, Serializable {
    private static final long serialVersionUID = 1L;

    private final int id;
    private final String name;

    public BizCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BizCategory && ((BizCategory) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "BizCategory{id=" + id + ", name=" + name + "}";
    }
}
