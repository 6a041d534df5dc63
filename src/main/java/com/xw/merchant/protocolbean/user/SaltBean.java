/*
 * Carries a success flag plus the saltCode and mvcode strings from the server.
 */
package com.xw.merchant.protocolbean.user;

import com.xw.fwcore.interfaces.IProtocolBean;

public class SaltBean implements IProtocolBean {

	public boolean success;

	public String saltCode;

	public String mvcode;
}
