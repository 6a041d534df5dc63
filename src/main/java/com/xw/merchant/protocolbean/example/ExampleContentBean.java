/*
 * Serializable protocol bean for the content part of a case's detail: contact, address, area,
 * industry, rent with its measure, transfer fee, shop names, success flag and end reason.
 */
package com.xw.merchant.protocolbean.example;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;

/**
 * 案例详情中的 ： contentMap结构
 */
public class ExampleContentBean implements IProtocolBean, Serializable {
    /**
     * An explicit serial id keeps the serialized form tied to this value rather than one the JVM
     * computes.
     */
    private static final long serialVersionUID = 1L;
    public String catcher;
    public String phone;
    public String address;
    public int area;
    public int industryId;
    public long rent;
    public int rentMeasure;
    public long transferFee;
    public String newShopName;
    public String oldShopName;
    public boolean isSuccess;
    public int endReason;
    public String shopName;
    public String property;
}
