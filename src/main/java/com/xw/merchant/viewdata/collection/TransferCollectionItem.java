package com.xw.merchant.viewdata.collection;

import android.content.Context;

import com.xw.base.component.district.District;
import com.xw.common.bean.recruitment.Photo;
import com.xw.common.constant.RentUnit;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.collect.CollectListItemBean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 收藏的转店信息的一项；由 CollectListItemBean 填充
 */
public class TransferCollectionItem implements IProtocolBean, ResponseData, Serializable {
    private int id;
    private String title;
    private String contact;
    private String industryName;
    private int districtId;
    private int area;
    /** 租金（单位分） */
    private BigDecimal rent = BigDecimal.ZERO;
    private int rentMeasure;
    private int photoCount;
    private Photo cover;
    private long collectTime;
    private boolean open;

    /** 转店信息id */
    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContact() {
        return contact;
    }

    public String getIndustry() {
        return industryName;
    }

    public String getDistrict() {
        District district = ComponentFactory.getInstance().getDistrictManager().getDistrictById(districtId);
        return district != null ? district.getName() : "";
    }

    public int getArea() {
        return area;
    }

    public int getImageCount() {
        return photoCount;
    }

    public String getImageUrl() {
        return cover != null ? cover.getUrl() : null;
    }

    /** 收藏时间 */
    public long getTime() {
        return collectTime;
    }

    public boolean isCharged() {
        return open;
    }

    public String getRentText(Context context) {
        if (rent.signum() == 0) {
            return "面议";
        }
        return rent.divide(new BigDecimal(100)).stripTrailingZeros().toPlainString() + RentUnit.getUnitText(context, rentMeasure);
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof CollectListItemBean)) {
            return false;
        }
        CollectListItemBean b = (CollectListItemBean) bean;
        id = b.opportunityId > 0 ? b.opportunityId : b.id;
        title = b.title;
        contact = b.contact;
        industryName = b.industryName;
        districtId = b.districtId;
        area = b.area;
        rent = b.minInvestment != null ? b.minInvestment : BigDecimal.ZERO;
        rentMeasure = b.rentMeasure;
        photoCount = b.photoCount;
        cover = b.cover != null ? b.cover : b.photo;
        collectTime = b.collectTime;
        open = b.isOpen;
        return true;
    }
}
