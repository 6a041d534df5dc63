/*
 * A job position category with its id and name.
 */
package com.xw.merchant.protocolbean.shop;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 岗位类别
 */

public class ShopPositionListItemBean implements IProtocolBean {

    public int id;
    public String positionName;

}
