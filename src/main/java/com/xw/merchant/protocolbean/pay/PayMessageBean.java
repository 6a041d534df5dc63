/*
 * Bundles an opportunity id with its message quote, contract info, reservation status and validity
 * value for a payment message.
 */
package com.xw.merchant.protocolbean.pay;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.merchant.protocolbean.service.ContractInfoBean;
import com.xw.merchant.protocolbean.service.ServiceStatusBean;

public class PayMessageBean implements IProtocolBean{
	
	public int opportunityId;
	public MessageQuoteBean messageQuoteBean;
	public ContractInfoBean contractInfoBean;
    public ServiceStatusBean reservationBean;
    public int validity;
	
}
