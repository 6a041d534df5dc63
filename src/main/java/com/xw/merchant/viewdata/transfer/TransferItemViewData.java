package com.xw.merchant.viewdata.transfer;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.expert.ExpertOpportunityBean;
import com.xw.merchant.protocolbean.home.HomeTransferInfoItemBean;

import java.math.BigDecimal;

/**
 * 转店 / 出租信息的一行（客户的信息列表）；由 HomeTransferInfoItemBean 或 ExpertOpportunityBean 填充，
 * 应答也可直接解析为本类。merchantType 为 2 时由出租商户发布；租金 0 为面议，单位同 RentMeasure。
 */
public class TransferItemViewData implements IProtocolBean, ResponseData {
    private int id;
    private String title;
    private int merchantType;
    private boolean isNew;
    private String imageUrl;
    private String industryName;
    private String districtName;
    private String tradeAreaName;
    private int area;
    private BigDecimal rent = BigDecimal.ZERO;
    private int rentMeasure;
    private long updateTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getMerchantType() {
        return merchantType;
    }

    public boolean isNew() {
        return isNew;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIndustryName() {
        return industryName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getTradeAreaName() {
        return tradeAreaName;
    }

    public int getArea() {
        return area;
    }

    /** 租金（不为 null，0 为面议） */
    public BigDecimal getRent() {
        return rent != null ? rent : BigDecimal.ZERO;
    }

    public int getRentMeasure() {
        return rentMeasure;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof TransferItemViewData) {
            TransferItemViewData b = (TransferItemViewData) bean;
            id = b.id;
            title = b.title;
            merchantType = b.merchantType;
            isNew = b.isNew;
            imageUrl = b.imageUrl;
            industryName = b.industryName;
            districtName = b.districtName;
            tradeAreaName = b.tradeAreaName;
            area = b.area;
            rent = b.rent;
            rentMeasure = b.rentMeasure;
            updateTime = b.updateTime;
            return true;
        }
        if (bean instanceof HomeTransferInfoItemBean) {
            HomeTransferInfoItemBean b = (HomeTransferInfoItemBean) bean;
            id = b.id;
            title = b.title;
            merchantType = b.type;
            imageUrl = b.photoUrl;
            industryName = b.industryName;
            districtName = b.districtName;
            tradeAreaName = b.tradeAreaName;
            area = b.area;
            rent = BigDecimal.valueOf(b.rent);
            rentMeasure = b.rentMeasure;
            updateTime = b.updateTime;
            return true;
        }
        if (bean instanceof ExpertOpportunityBean) {
            ExpertOpportunityBean b = (ExpertOpportunityBean) bean;
            id = b.id;
            title = b.title;
            merchantType = b.type;
            imageUrl = b.photo != null ? b.photo.getUrl() : null;
            industryName = b.industryName;
            districtName = b.districtName;
            area = b.area;
            rent = b.rent != null ? b.rent : BigDecimal.ZERO;
            rentMeasure = b.rentMeasure;
            updateTime = b.updateTime;
            return true;
        }
        return false;
    }
}
