/*
 * Category with a name and an id. Equality and hash depend only on the id, so two entries with the
 * same id but different names count as one in sets and in list lookups.
 */
package com.xw.common.bean.category;

/**
 * 职位分类（或分组）：名称与编号
 */
public class PositionCategory {
    public String name;
    public int id;

    public PositionCategory(String name, int id) {
        this.name = name;
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PositionCategory && ((PositionCategory) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
