/*
 * Payment parameters returned for a contract: trade number, app id, nonce, prepay id, signature
 * type, signature and timestamp.
 */
package com.xw.merchant.protocolbean.pay;

import com.xw.fwcore.interfaces.IProtocolBean;

public class PayContractResultBean implements IProtocolBean {

    public String tradeNo;
    public String appId;
    public String nonceStr;
    public String prepay_id;
    public String signType;
    public String paySign;
    public long timeStamp ;

}
