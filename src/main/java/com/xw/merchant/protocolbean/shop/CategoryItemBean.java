/*
 * A category id and name pair, built either empty or with both values through the two-argument
 * constructor.
 */
package com.xw.merchant.protocolbean.shop;

import com.xw.fwcore.interfaces.IProtocolBean;

public class CategoryItemBean implements IProtocolBean {

    public int id;
    public String name;

    public CategoryItemBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public CategoryItemBean() {
    }
}
