/*
 * Carries in one flat bean the plain data fields of the siting, transfer and recruitment parameter
 * beans in this package, so RequirementInfoBean can hold any requirement kind as its content. The
 * transfer bean's cached category and district lookups are not included. There is no logic or unit
 * conversion here. The money fields start at zero and photos as an empty list; arrays and strings
 * start null.
 */
package com.xw.merchant.protocolbean.requirement;

import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家租铺需求 other param is same with Transfer
 */
public class RequirementContentBean implements IProtocolBean{

    public BigDecimal minRent = new BigDecimal(0);
    public BigDecimal maxRent = new BigDecimal(0);

    public int doorWidth;
    public int[] facilities;
    public int informationSource;
    public int contractPeriod;
    public String qqNumber;
    public String wechatNumber;
    public String otherContact;

    public int type;
    public int industryId;
    public int industryType;
    public int minArea;
    public int maxArea;
    public int[] districtIds;
    public String shopName;
    public double longitude;
    public double latitude;
    public String address;
    public int[] suitableIndustryIds;

    public String brandName;
    public String nativePlace;
    public int rentMeasure;
    public int area;
    public BigDecimal rent = new BigDecimal(0);
    public BigDecimal cost = new BigDecimal(0);
    public int businessStatus;
    public int positionId;
    public int recruitNumber;
    public int districtId;
    public String shopAddress;
    public int emptyTransfer;
    public List<PhotoInfo> photos = new ArrayList<>();//图片
    public int negotiable;//是否面谈

}
