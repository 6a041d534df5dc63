/*
 * Describes a shop through public fields and derives category and address selections from its
 * numeric ids. getBizCategory resolves industryId and a computed parent id through the category
 * manager. getDistrictCollections and getAddress resolve districtId through the district manager.
 * All three write into holder objects kept in private fields, so a later call can overwrite what
 * an earlier caller received; getAddress recomputes the address from districtId arithmetic rather
 * than reading what getDistrictCollections stored.
 */
package com.xw.merchant.protocolbean.shop;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.district.District;
import com.xw.base.component.district.DistrictCollections;
import com.xw.base.component.district.DistrictManager;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.model.base.AddressSelection;
import com.xw.common.model.base.BizCategorySelection;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ShopBean implements IProtocolBean, Serializable {

    private static final long serialVersionUID = 5564237129009680660L;

    public int id;
    public int ownerId;                 //所属商户Id
    public int cityId;                  //城市id
    public int districtId;              //商圈Id
    public String name;                 //店铺名
    public String address;              //地址
    public int industryId;              //行业ID
    public String telephone;            //电话
    public String shopHours;            //营业时间
    public int businessStartHour;
    public int businessStartMinute;
    public int businessEndHour;
    public int businessEndMinute;
    public BigDecimal perConsumption;   //人均消费
    public String remark;               //备注
    public String speciality;           //店铺特色
    public String introduction;         //店铺详细介绍
    public long createdTime;
    public long updatedTime;
    public int status;                  //店铺状态 0-启用 -1 停用
    public PhotoInfo license;           //营业执照
    public List<PhotoInfo> photos;      //图片
    public double longitude;            //经度
    public double latitude;             //纬度
    public boolean hasWifi;             //是否提供wifi
    public boolean hasParking;          //是否提供停车
    public boolean canBook;             //是否可以订座
    public boolean canCardPay;          //是否可以刷卡
    public int smsQuota;                //短信额度
    public int isDel;                   //是否删除

    /**
     * Reused by getBizCategory, which refills and returns this same instance on every call.
     */
    private BizCategorySelection category;
    /**
     * Replaced by the district manager's result each time getDistrictCollections runs.
     */
    private DistrictCollections districtCollections;

    /**
     * Written by both getDistrictCollections and getAddress, so its contents reflect whichever of
     * them ran last; only getAddress also sets the street address text.
     */
    private AddressSelection mShopAddress;

    /**
     * Creates the three holder objects so the getters can fill them without null checks.
     */
    public ShopBean() {
        this.category = new BizCategorySelection();
        this.districtCollections = new DistrictCollections();
        this.mShopAddress = new AddressSelection();
    }

    /**
     * 返回商家行业类型
     */
    public BizCategorySelection getBizCategory() {
        // Only ids from 1001 to 9999 get a parent, found by dropping the last two digits. For
        // example, 1203 gives parent 12; any other id leaves the parent id at 0.
        int parentCategoryId = 0;
        if(industryId > 1000 && industryId < 10000){
            parentCategoryId = industryId / 100;
        }

        // When a lookup returns null, the selection gets id 0 and an empty name, so an unknown
        // industryId yields an empty selection rather than an error.
        BizCategory categoraryIdBean = ComponentFactory.getInstance().getBizCategoryManager().getCategory(industryId);
        category.setCategoryId(categoraryIdBean == null ? 0 : categoraryIdBean.getId());
        category.setCategoryName(categoraryIdBean == null ? "" : categoraryIdBean.getName());
        BizCategory parentCategoryIdBean = ComponentFactory.getInstance().getBizCategoryManager().getCategory(parentCategoryId);
        category.setParentId(parentCategoryIdBean == null ? 0 : parentCategoryIdBean.getId());
        category.setParentName(parentCategoryIdBean == null ? "" : parentCategoryIdBean.getName());
        return category;
    }


    /**
     * 返回地址信息
     */
    public DistrictCollections getDistrictCollections() {
        // A null address replaces mShopAddress with a fresh object before it is filled, so earlier
        // callers keep the old instance unchanged.
        if (address == null) {
            mShopAddress = new AddressSelection();
        }

        DistrictManager districtManager = ComponentFactory.getInstance().getDistrictManager();
        // The returned collections are dereferenced on the next lines without a null check.
        districtCollections = districtManager.getDistrictCollections(districtId);

        District district = districtCollections.getDistrict();
        District area = districtCollections.getArea();
        District city = districtCollections.getCity();
        District province = districtCollections.getProvice();

        // A missing level is written as id -1 with an empty name, unlike getBizCategory, which
        // uses 0.
        mShopAddress.setDistrict((district == null) ? -1 : district.getId(), (district == null) ? "" : district.getName());
        mShopAddress.setArea((area == null) ? -1 : area.getId(), (area == null) ? "" : area.getName());
        mShopAddress.setCity((city == null) ? -1 : city.getId(), (city == null) ? "" : city.getName());
        mShopAddress.setProvince((province == null) ? -1 : province.getId(), (province == null) ? "" : province.getName());
        // Returns the collections, not the address selection filled above. That selection is
        // reached only through getAddress, which overwrites it.
        return districtCollections;
    }

    /**
     * 返回地址信息
     */
    public AddressSelection getAddress() {

        int areaId = 0;
        int cityId = 0;
        int shopDistrictId = districtId;
        // The number of digits decides the level. With eight or more digits the id is a district,
        // and its area drops the last two digits, so 12345678 gives area 123456. With six digits
        // the id is itself an area, so the district lookup uses 0. Any other length leaves areaId
        // at 0 and looks the id up as a district.
        if(districtId >= 10000000){
            areaId = districtId / 100;
        } else if (districtId < 1000000 && districtId >= 100000) {
            areaId = districtId;
            shopDistrictId = 0;
        }
        if (address == null) {
            mShopAddress = new AddressSelection();
        }
        // The street address is copied even when it is null.
        mShopAddress.setAddress(address);
        DistrictManager districtManager = ComponentFactory.getInstance().getDistrictManager();
        District district = districtManager.getDistrictById(shopDistrictId);
        mShopAddress.setDistrict((district == null) ? -1 : district.getId(), (district == null) ? "" : district.getName());

        District area = districtManager.getDistrictById(areaId);
        mShopAddress.setArea((area == null) ? -1 : area.getId(), (area == null) ? "" : area.getName());

        // City and province each drop two more digits: area 123456 gives city 1234 and province
        // 12, and areaId 0 makes both 0.
        cityId = areaId/100;
        District city = districtManager.getDistrictById(cityId);
        mShopAddress.setCity((city == null) ? -1 : city.getId(), (city == null) ? "" : city.getName());

        int provinceId = cityId/100;
        District province = districtManager.getDistrictById(provinceId);
        mShopAddress.setProvince((province == null) ? -1 : province.getId(), (province == null) ? "" : province.getName());

        return (mShopAddress == null) ? new AddressSelection() : mShopAddress;
    }

    public int getIndustryId() {
        return industryId;
    }
}
