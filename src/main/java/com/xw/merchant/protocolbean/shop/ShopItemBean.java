/*
 * A shop entry in a list of shops, holding location data, availability, a deletion flag, and the
 * state of a service and of authorization for it. It is Serializable, so it can be passed in
 * Java-serialized form. The ten-argument constructor sets every field except serviceStatus,
 * serviceId and hasAuthorization, which stay at 0, 0 and false.
 */
package com.xw.merchant.protocolbean.shop;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;

public class ShopItemBean implements IProtocolBean, Serializable {

    private static final long serialVersionUID = 470700309925068712L;

    public int id;              //门店Id
    public String shopName;      //门店名字
    public int industryId;      //门店类型Id
    public int cityId;          //城市Id
    public int districtId;      //商圈Id
    public String address;      //门店地址
    public double latitude;     //拉网格用的纬度
    public double longitude;    //拉网格用的经度
    public int status;          //是否可用 1-可用，-1 不可用
    public int isDel;           //是否删除

    public int serviceStatus;   //服务状态
    public int serviceId;       //服务id
    public boolean hasAuthorization;    //是否已授权

    public ShopItemBean() {
    }

    public ShopItemBean(int id, String shopName, int industryId, int cityId, int districtId, String address, double latitude, double longitude, int status, int isDel) {
        this.id = id;
        this.shopName = shopName;
        this.industryId = industryId;
        this.cityId = cityId;
        this.districtId = districtId;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.status = status;
        this.isDel = isDel;
    }
}
