/*
 * A protocol bean with no state; it only has a no-argument constructor.
 */
package com.xw.fwcore.protocolbean;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 该类主要充当Bean
 */
public class NullBean implements IProtocolBean {

    public NullBean() {

    }

}
