/*
 * Stores result data as a plain String-to-Object map, read by key.
 */
package com.xw.merchant.protocolbean.loan;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.HashMap;

public class LoanApplyResultBean extends HashMap<String,Object> implements IProtocolBean {
}
