/*
 * Presents the detail of a listing the user published. It is built from either an
 * OpportunityFragDetailBean, which carries the listing plus recent dynamics, or a bare
 * OpportunityInfoBean. Both paths go through setInfo, which keeps the given info bean (or an empty
 * one for null) and ensures its content bean exists, so the getters read info and content without
 * null checks. When only the info bean is given, the dynamics are reset to an empty list and a
 * zero count. Text getters turn fen into yuan, ids into names via ComponentFactory, and zero
 * measurements into empty strings.
 */
package com.xw.merchant.viewdata.opportunity;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.district.District;
import com.xw.common.constant.BusinessType;
import com.xw.common.constant.RentUnit;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.constant.MatingItem;
import com.xw.merchant.protocolbean.opportunity.OpportunityFragDetailBean;
import com.xw.merchant.protocolbean.opportunity.OpportunityInfoBean;
import com.xw.merchant.protocolbean.opportunity.OpportunityInfoContentBean;
import com.xw.merchant.protocolbean.opportunity.PreSalePhone;
import com.xw.merchant.protocolbean.service.ServiceDynamicInfoItemBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 我发布的信息（转店、选址）的详情：信息头、内容、客服与最新动态；
 * 由 OpportunityFragDetailBean（或只有信息的 OpportunityInfoBean）填充
 */
public class OpportunityDetailData implements IProtocolBean, ResponseData {
    private static final BigDecimal HUNDRED = new BigDecimal(100);
    /**
     * Indexed by content.propertyType. getPropertyType maps index 0 and out-of-range values to an
     * empty string.
     */
    private static final String[] PROPERTY_TYPES = {"", "店铺、门面", "写字楼", "厂房库房", "公寓、住房", "厂房库房", "其他"};

    private OpportunityInfoBean info = new OpportunityInfoBean();
    private OpportunityInfoContentBean content = info.content;
    private List<ServiceDynamicInfoItemBean> dynamicList = new ArrayList<ServiceDynamicInfoItemBean>();
    private int dynamicCount;

    private static String yuan(BigDecimal fen) {
        // Null reads as "0". 250050 fen becomes 2500.5, and 300000 becomes 3000.
        return fen == null ? "0" : fen.divide(HUNDRED).stripTrailingZeros().toPlainString();
    }

    private static String districtName(int id) {
        District district = ComponentFactory.getInstance().getDistrictManager().getDistrictById(id);
        return district != null ? district.getName() : "";
    }

    private static String industryName(int id) {
        BizCategory category = ComponentFactory.getInstance().getBizCategoryManager().getCategory(id);
        return category != null ? category.getName() : "";
    }

    // ------------------------------ 信息头 ------------------------------ //

    public int getOpportunityId() {
        return info.opportunityId;
    }

    public int getServiceId() {
        return info.serviceId;
    }

    public String getPluginId() {
        return info.pluginId;
    }

    /** 信息状态：0 审核中，1 正常，2 未通过，3 已过期，4 关闭，5 下线，6 自动下线 */
    public int getStatus() {
        return info.status;
    }

    /** 签约状态：2 已签约（开通了服务），0 未签约 */
    public int getSignStatus() {
        // Any positive serviceId gives 2. This getter never returns 1.
        return info.serviceId > 0 ? 2 : 0;
    }

    /** 正常（审核通过）的信息可以购买查看 */
    public boolean isAvailable() {
        return info.status == 1;
    }

    /** 审核中的信息不能修改 */
    public boolean isEditable() {
        // Only status 0 blocks editing. Every other status, including expired or closed, returns
        // true.
        return info.status != 0;
    }

    /** 是否当前用户自己发布的 */
    public boolean isOwner() {
        return info.isCurrent;
    }

    /** 是否已购买（联系方式可见） */
    public boolean isPurchased() {
        // && binds tighter than ||. The owner always counts as purchased. Anyone else counts only
        // if the mobile is non-empty and contains no '*'.
        return info.isCurrent || !TextUtils.isEmpty(info.mobile) && !info.mobile.contains("*");
    }

    /** 是否中介 */
    public boolean isAgent() {
        return info.isIntermediary;
    }

    public String getTitle() {
        // Null text fields become "", so callers can display them directly.
        return info.title != null ? info.title : "";
    }

    public String getDescription() {
        return info.description != null ? info.description : "";
    }

    public String getContactName() {
        return info.contact != null ? info.contact : "";
    }

    public String getContactPhone() {
        return info.mobile != null ? info.mobile : "";
    }

    /** 联系人（发布人）id */
    public int getContactId() {
        return info.creator;
    }

    /** 其他联系方式 */
    public String getOtherPhones() {
        return content.otherContact;
    }

    /** 查询提示（信息被隐藏的原因） */
    public String getQueryTip() {
        return info.hideReason;
    }

    /** 刷新时间 */
    public long getRefreshTime() {
        return info.updateTime;
    }

    public PreSalePhone getCustomerService() {
        return info.preSalePhone;
    }

    public List<ServiceDynamicInfoItemBean> getDynamicList() {
        return dynamicList;
    }

    public int getDynamicCount() {
        return dynamicCount;
    }

    // ------------------------------ 内容 ------------------------------ //

    /** 全部内容：转店的店铺信息 */
    public OpportunityInfoContentBean getShopInfo() {
        return content;
    }

    /** 修改信息时带上的内容 */
    public OpportunityInfoContentBean getRequirementDetail() {
        return content;
    }

    public OpportunityInfoContentBean getBrandSearchCondition() {
        return content;
    }

    /** 信息类型：1 转让或转租，2 整铺转让（出租） */
    public int getOpportunityType() {
        return content.type;
    }

    /** 经营方式 */
    public int getBusinessMode() {
        return content.type;
    }

    /** 经营状态 */
    public BusinessType getOperatingStatus() {
        return BusinessType.fromValue(content.businessStatus);
    }

    public String getArea() {
        // An area of zero or less gives "" rather than "0".
        return content.area > 0 ? String.valueOf(content.area) : "";
    }

    public String getAreaText() {
        if (content.maxArea > 0) {
            return content.minArea + "-" + content.maxArea + "平米";
        }
        return content.area + "平米";
    }

    public int getDoorWidth() {
        return content.doorWidth;
    }

    /** 开间、进深、层高（米） */
    public String getMaxWidth() {
        // Width, depth and height follow the same rule: a positive value gets 米 appended, so
        // maxDeep 12 gives 12米, and anything else gives "".
        return content.maxWidth > 0 ? content.maxWidth + "米" : "";
    }

    public String getMaxDeep() {
        return content.maxDeep > 0 ? content.maxDeep + "米" : "";
    }

    public String getFloorHeight() {
        return content.floorHeight > 0 ? content.floorHeight + "米" : "";
    }

    public String getFloor() {
        return content.floor;
    }

    /** 物业类型 */
    public String getPropertyType() {
        int type = content.propertyType;
        // The bounds check keeps unexpected type codes from indexing outside the array.
        return type > 0 && type < PROPERTY_TYPES.length ? PROPERTY_TYPES[type] : "";
    }

    public String getDistrict() {
        return districtName(content.districtId);
    }

    /** 期望区域（名称以空格分隔） */
    public String getExpectDistrict() {
        StringBuilder sb = new StringBuilder();
        if (content.districtIds != null) {
            for (int id : content.districtIds) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(districtName(id));
            }
        }
        return sb.toString();
    }

    public LatLng getLocation() {
        // A new LatLng is built on each call from the stored coordinates.
        return new LatLng(content.latitude, content.longitude);
    }

    public String getIndustryName() {
        return industryName(content.industryId);
    }

    /** 目前经营的行业 */
    public String getCurrentBusiness() {
        return industryName(content.industryId);
    }

    /** 适合经营的行业（名称以“、”分隔） */
    public String getSuitableBusiness() {
        StringBuilder sb = new StringBuilder();
        if (content.suitableIndustryIds != null) {
            for (int id : content.suitableIndustryIds) {
                // Unknown ids give empty names and are skipped, so no doubled separators appear.
                String name = industryName(id);
                if (!TextUtils.isEmpty(name)) {
                    if (sb.length() > 0) {
                        sb.append("、");
                    }
                    sb.append(name);
                }
            }
        }
        return sb.toString();
    }

    /** 物业配套 */
    public List<MatingItem> getMatingList() {
        List<MatingItem> list = new ArrayList<MatingItem>();
        if (content.facilities != null) {
            for (int id : content.facilities) {
                // Facility ids that MatingItem does not recognise are left out.
                MatingItem item = MatingItem.fromValue(id);
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /** 月租金（元） */
    public BigDecimal getRent() {
        return content.rent != null ? content.rent.divide(HUNDRED) : BigDecimal.ZERO;
    }

    public String getRentText(Context context) {
        // Unlike getTransferFee, this always shows a number, "0" when rent is null, followed by
        // the unit text.
        return yuan(content.rent) + RentUnit.getUnitText(context, content.rentMeasure);
    }

    public int getRentUnit() {
        return content.rentMeasure;
    }

    /** 租金范围（元） */
    public String getMinRent() {
        return yuan(content.minRent);
    }

    public String getMaxRent() {
        return yuan(content.maxRent);
    }

    /** 转让费（万元），没有时为空 */
    public String getTransferFee() {
        if (content.transferFee == null || content.transferFee.signum() == 0) {
            return "";
        }
        return content.getTransferFeeMillionFixed().stripTrailingZeros().toPlainString();
    }

    /** 没有给出转让费即面议 */
    public boolean isTransferFeeNegotiable() {
        // The same condition under which getTransferFee returns the empty string.
        return content.transferFee == null || content.transferFee.signum() == 0;
    }

    /** 剩余租约（年） */
    public BigDecimal getRemainingContract() {
        // The int contract period becomes a BigDecimal with scale 0.
        return new BigDecimal(content.contractPeriod);
    }

    public String getEmptyTransferText(Context context) {
        return content.emptyTransfer == 1 ? "是" : "否";
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof OpportunityFragDetailBean) {
            OpportunityFragDetailBean b = (OpportunityFragDetailBean) bean;
            setInfo(b.opportunityInfoBean);
            // A null dynamics list is replaced by an empty one. The count is taken as sent, not
            // from the list size.
            dynamicList = b.dynamicInfos != null ? b.dynamicInfos : new ArrayList<ServiceDynamicInfoItemBean>();
            dynamicCount = b.dynamicSize;
            return true;
        } else if (bean instanceof OpportunityInfoBean) {
            setInfo((OpportunityInfoBean) bean);
            // Clears dynamics left over from a previous fill.
            dynamicList = new ArrayList<ServiceDynamicInfoItemBean>();
            dynamicCount = 0;
            return true;
        }
        return false;
    }

    private void setInfo(OpportunityInfoBean bean) {
        // A null bean is replaced by an empty one, and its content is filled in below.
        info = bean != null ? bean : new OpportunityInfoBean();
        if (info.content == null) {
            info.content = new OpportunityInfoContentBean();
        }
        content = info.content;
    }
}
