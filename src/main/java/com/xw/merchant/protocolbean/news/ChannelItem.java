/*
 * One news channel with an id and a name; it has a no-argument constructor and one that sets both
 * fields.
 */
package com.xw.merchant.protocolbean.news;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;

/**
 * 资讯频道
 */
public class ChannelItem implements IProtocolBean, Serializable {
    public int id;
    public String name;

    /**
     * Leaves id at 0 and name null.
     */
    public ChannelItem() {
    }

    public ChannelItem(int id, String name) {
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
