/*
 * Pairs a contact name with a phone number, built empty or with both values through the
 * constructor.
 */
package com.xw.merchant.protocolbean.brand;

import com.xw.fwcore.interfaces.IProtocolBean;

public class ServicePhoneBean implements IProtocolBean {
    public String contact;
    public String phone;

    public ServicePhoneBean(){}

    public ServicePhoneBean(String contact, String phone) {
        this.contact = contact;
        this.phone = phone;
    }
}
