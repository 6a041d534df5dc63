/*
 * Carries payment details as a string-keyed map, so fields are read by key rather than declared.
 */
package com.xw.merchant.protocolbean.recruitment;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.HashMap;

public class RecruitmentPayInfoBean extends HashMap<String, Object> implements IProtocolBean {
}
