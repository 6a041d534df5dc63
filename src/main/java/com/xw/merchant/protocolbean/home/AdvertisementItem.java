/*
 * Plain data holder for one home banner entry; its three public fields have no getters.
 */
package com.xw.merchant.protocolbean.home;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;

/**
 * 首页广告的一项：图片、标题与链接
 */
public class AdvertisementItem implements IProtocolBean, Serializable {
    public String img;
    public String title;
    public String url;
}
