/*
 * Wraps the ads list of AdvertisementItem entries in one bean.
 */
package com.xw.merchant.protocolbean.home;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.List;

public class AdvertisementBean implements IProtocolBean {
    public List<AdvertisementItem> ads;
}
