/*
 * Holds four integer counters, for share forwards, contacts, store looks and messages, as public
 * fields filled directly or through the four-argument constructor.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.fwcore.interfaces.IProtocolBean;

public class ServiceStaticsBean implements IProtocolBean {

    public int shareForwardCount;
    public int contactCount;
    public int lookStoreCount;
    public int messageCount;

    public ServiceStaticsBean() {
    }

    public ServiceStaticsBean(int shareForwardCount, int contactCount, int lookStoreCount, int messageCount) {
        this.shareForwardCount = shareForwardCount;
        this.contactCount = contactCount;
        this.lookStoreCount = lookStoreCount;
        this.messageCount = messageCount;
    }
}
