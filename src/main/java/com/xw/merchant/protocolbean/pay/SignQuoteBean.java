package com.xw.merchant.protocolbean.pay;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.HashMap;

/**
 * 签单报价
 */
@SuppressWarnings("serial")
public class SignQuoteBean extends HashMap<Integer, Long> implements IProtocolBean {
}
