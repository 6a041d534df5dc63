/*
 * Unchanging, Serializable filter option that pairs a code with its display name. toString returns
 * the name, so menus and wheel adapters can show it directly.
 */
package com.xw.common.bean.filtermenubean;

import java.io.Serializable;

/**
 * 筛选菜单的一项：值（传给服务器，0 表示不作筛选）与显示的名称
 */
public class SortConstans implements Serializable {
    private final int code;
    private final String name;

    public SortConstans(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
