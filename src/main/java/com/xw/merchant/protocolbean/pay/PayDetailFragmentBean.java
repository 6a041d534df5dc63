/*
 * Groups what a payment detail screen uses: payment details, price info, and the opportunity and
 * contract beans. Each is assigned independently, and any left unassigned stays null.
 */
package com.xw.merchant.protocolbean.pay;

import com.xw.common.bean.pay.PayDetailsBean;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.merchant.protocolbean.business.PriceInfoBean;
import com.xw.merchant.protocolbean.opportunity.OpportunityInfoBean;
import com.xw.merchant.protocolbean.service.ContractInfoBean;

public class PayDetailFragmentBean implements IProtocolBean {
    public PayDetailsBean payDetailsBean;
    public PriceInfoBean priceInfo;

    public OpportunityInfoBean opportunityInfoBean;
    public ContractInfoBean contractInfoBean;
}
