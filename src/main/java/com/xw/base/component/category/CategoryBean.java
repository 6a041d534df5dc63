/*
 * Plain category record with public id, name and an is_pro flag, all set once through the
 * constructor.
 */
package com.xw.base.component.category;

import com.xw.base.KeepIntact;

public class CategoryBean implements KeepIntact {
    public int id;
    public String name;
    /**
     * 是否是职业类型，1=是；
     */
    public int is_pro;

    public CategoryBean(int id, String name, int is_pro) {
        super();
        this.id = id;
        this.name = name;
        this.is_pro = is_pro;
    }
}
