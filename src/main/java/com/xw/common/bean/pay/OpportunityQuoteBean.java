/*
 * A string-keyed map of arbitrary values, typed as an IProtocolBean.
 */
package com.xw.common.bean.pay;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.HashMap;

public class OpportunityQuoteBean extends HashMap<String, Object> implements IProtocolBean {

}
