/*
 * List item holding an id, title, slogan and a single photo, plus an isEmptyBean flag that starts
 * false.
 */
package com.xw.merchant.protocolbean.requirement;

import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 租铺需求模块 item
 */
public class RequirementItemBean implements IProtocolBean{

    public int id;
    public String title;
    public String slogan;
    public PhotoInfo photo;

    public boolean isEmptyBean = false;

}
