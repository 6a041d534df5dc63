/*
 * Holds one shop row for a list. fillDataWithBean copies its thirteen fields from either another
 * ShopItemData or a ShopItemBean. Most getters return the copied values as they are. getAddress
 * turns null into an empty string, and getRegion resolves districtId to a district name through
 * the shared district manager on each call.
 */
package com.xw.merchant.viewdata.shop;

import com.xw.base.component.district.District;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.shop.ShopItemBean;

import java.io.Serializable;

/**
 * 店铺列表的一行。应答直接解析为本类（字段同 ShopItemBean），也可由 ShopItemBean 填充；
 * 新建（无参）的一行 id 为 0，列表用作"添加店铺"。
 */
public class ShopItemData implements IProtocolBean, ResponseData, Serializable {
    private int id;
    private String shopName;
    private int industryId;
    private int cityId;
    private int districtId;
    private String address;
    private double latitude;
    private double longitude;
    private int status;
    private int isDel;
    private int serviceStatus;
    private int serviceId;
    private boolean hasAuthorization;

    public int getId() {
        return id;
    }

    public String getShopName() {
        return shopName;
    }

    public String getAddress() {
        return address != null ? address : "";
    }

    /** 所在区县名 */
    public String getRegion() {
        // The name is looked up on every call and not stored, so it follows whatever the district
        // manager holds at that moment. An id the manager does not know gives null and therefore
        // an empty string.
        District district = ComponentFactory.getInstance().getDistrictManager().getDistrictById(districtId);
        return district != null ? district.getName() : "";
    }

    /** 列表上的状态：0 正常，1 已删（即 isDel；认证状态在 status 字段） */
    public int getStatus() {
        return isDel;
    }

    /** 已授权（员工可管理） */
    public boolean isAuthorized() {
        return hasAuthorization;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // A bean of any other type returns false and leaves every field as it was, so the caller
        // can tell whether the fill happened.
        if (bean instanceof ShopItemData) {
            ShopItemData b = (ShopItemData) bean;
            id = b.id;
            shopName = b.shopName;
            industryId = b.industryId;
            cityId = b.cityId;
            districtId = b.districtId;
            address = b.address;
            latitude = b.latitude;
            longitude = b.longitude;
            status = b.status;
            isDel = b.isDel;
            serviceStatus = b.serviceStatus;
            serviceId = b.serviceId;
            hasAuthorization = b.hasAuthorization;
            return true;
        }
        // This branch is a field-for-field copy from the protocol bean. A new field must be added
        // to both branches, or it is lost on one of the two paths.
        if (bean instanceof ShopItemBean) {
            ShopItemBean b = (ShopItemBean) bean;
            id = b.id;
            shopName = b.shopName;
            industryId = b.industryId;
            cityId = b.cityId;
            districtId = b.districtId;
            address = b.address;
            latitude = b.latitude;
            longitude = b.longitude;
            status = b.status;
            isDel = b.isDel;
            serviceStatus = b.serviceStatus;
            serviceId = b.serviceId;
            hasAuthorization = b.hasAuthorization;
            return true;
        }
        return false;
    }
}
