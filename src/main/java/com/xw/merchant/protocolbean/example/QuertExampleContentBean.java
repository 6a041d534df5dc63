/*
 * Protocol bean for the content part of a case query list item: rent, transfer fee, address, rent
 * measure, area, their min and max ranges, and a district id.
 */
package com.xw.merchant.protocolbean.example;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 查询案例列表项中的 ： contentMap结构
 * 
 */
public class QuertExampleContentBean implements IProtocolBean {
    public long rent;
    public long transferFee;
    public String address;
    public int rentMeasure;
    public int area;
    public long minRent;
    public long maxRent;
    public int minArea;
    public int maxArea;
    public int districtId;
}
