/*
 * Adapts a shop-transfer (rental) listing response into display values for viewing someone else's
 * listing. fillDataWithBean accepts either the full detail bean, which also carries service
 * dynamics and their count, or a bare OpportunityInfoBean. Both routes go through setInfo, which
 * keeps info and content non-null and points content at info.content. The getters read those two
 * beans, turn missing strings into "", convert the rent from cents to yuan, and turn ids into
 * names through the managers from ComponentFactory. Call fillDataWithBean before relying on the
 * getters.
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
 * 转店（出租）信息的详情（查看他人的信息）；由 OpportunityFragDetailBean（或只有信息的 OpportunityInfoBean）填充
 */
public class OpportunityDetailViewData implements IProtocolBean, ResponseData {

    /** 经营业态：id 与名称的字符串资源 */
    public static class Industry {
        private final int id;

        public Industry(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Resolved through BusinessType on every call, so an Industry object holds nothing but the
         * id.
         */
        public int getResId() {
            return BusinessType.fromValue(id).getNameRes();
        }
    }

    /**
     * Divisor that turns the rent, sent in cents, into yuan. Dividing by 100 always gives an exact
     * result, so no rounding mode is needed.
     */
    private static final BigDecimal HUNDRED = new BigDecimal(100);

    /**
     * Starts as an empty bean so the getters have something to read before any fill. setInfo
     * replaces it.
     */
    private OpportunityInfoBean info = new OpportunityInfoBean();
    /**
     * Alias of info.content, reassigned by setInfo whenever info changes. The two must stay in
     * step, or the getters would read a stale content.
     */
    private OpportunityInfoContentBean content = info.content;
    /**
     * Never null after a fill, because a list missing from the response becomes a new empty list.
     */
    private List<ServiceDynamicInfoItemBean> dynamicList = new ArrayList<ServiceDynamicInfoItemBean>();
    private int dynamicCount;

    /**
     * Maps a category id to its name through the shared BizCategoryManager. An unknown id gives
     * "", so callers can test the result with TextUtils.isEmpty.
     */
    private static String industryName(int id) {
        BizCategory category = ComponentFactory.getInstance().getBizCategoryManager().getCategory(id);
        return category != null ? category.getName() : "";
    }

    /**
     * Sizes that are zero or negative are left blank. For example, 4 gives "4米" and 0 gives "".
     */
    private static String meters(int value) {
        return value > 0 ? value + "米" : "";
    }

    public int getId() {
        return info.opportunityId;
    }

    public String getPluginType() {
        return info.pluginId;
    }

    /** 付费查看时的服务插件 */
    public String getPayType() {
        return info.pluginId;
    }

    /** 发布类型：1 转让或转租，2 整铺转让（出租） */
    public int getPublishType() {
        return content.type;
    }

    /** 正常（审核通过）的信息 */
    public boolean isValid() {
        return info.status == 1;
    }

    /** 已过期、关闭或下线 */
    public boolean isClosed() {
        // True for statuses 3 and above. Status 2 is neither valid nor closed, and neither is 0.
        return info.status >= 3;
    }

    /** 签约状态：2 已签约（开通了服务），0 未签约 */
    public int getSignStatus() {
        // Only two codes come out of this method: any positive serviceId counts as signed (2), and
        // everything else as unsigned (0).
        return info.serviceId > 0 ? 2 : 0;
    }

    public boolean isAgent() {
        return info.isIntermediary;
    }

    public String getTitle() {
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

    public String getQueryTip() {
        return info.hideReason;
    }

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

    /** 全部内容（店铺信息） */
    public OpportunityInfoContentBean getInfo() {
        return content;
    }

    public String getAreaValue() {
        // A zero area gives "" so an input field shows empty. getAreaText always appends the unit,
        // so the same area there gives "0平米".
        return content.area > 0 ? String.valueOf(content.area) : "";
    }

    public String getAreaText() {
        return content.area + "平米";
    }

    public String getDoorWidth() {
        return meters(content.doorWidth);
    }

    /** 开间、进深、层高 */
    public String getBayWidth() {
        return meters(content.maxWidth);
    }

    public String getDepth() {
        return meters(content.maxDeep);
    }

    public String getFloorHeight() {
        return meters(content.floorHeight);
    }

    public String getFloor() {
        return content.floor;
    }

    public String getDistrict() {
        District district = ComponentFactory.getInstance().getDistrictManager().getDistrictById(content.districtId);
        return district != null ? district.getName() : "";
    }

    public LatLng getLocation() {
        // Builds a new LatLng from the stored latitude and longitude on every call.
        return new LatLng(content.latitude, content.longitude);
    }

    /** 经营业态 */
    public Industry getIndustry() {
        return new Industry(content.industryType);
    }

    /** 目前经营的行业 */
    public String getCurrentBusiness() {
        return industryName(content.industryId);
    }

    /** 适合经营的行业（名称以“、”分隔） */
    public String getBusiness() {
        // Names from ids the category manager does not know are skipped. The separator goes only
        // before the second and later names, so ids [a, unknown, b] give "nameA、nameB". A null id
        // array gives "".
        StringBuilder sb = new StringBuilder();
        if (content.suitableIndustryIds != null) {
            for (int id : content.suitableIndustryIds) {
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

    /** 租约剩余期限 */
    public int getContractLimit() {
        return content.contractPeriod;
    }

    /** 物业配套（网格） */
    public List<MatingItem> getMatingFacilities() {
        // Facility ids for which MatingItem.fromValue returns null are dropped. getFacilityDetail
        // applies the same filter but returns an ArrayList.
        List<MatingItem> list = new ArrayList<MatingItem>();
        if (content.facilities != null) {
            for (int id : content.facilities) {
                MatingItem item = MatingItem.fromValue(id);
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /** 物业配套（全部列表页） */
    public ArrayList<MatingItem> getFacilityDetail() {
        ArrayList<MatingItem> list = new ArrayList<MatingItem>();
        if (content.facilities != null) {
            for (int id : content.facilities) {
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
        // The rent is stored in cents, so 350050 becomes 3500.50. A missing rent reads as zero.
        return content.rent != null ? content.rent.divide(HUNDRED) : BigDecimal.ZERO;
    }

    public String getRentText(Context context) {
        // stripTrailingZeros alone would turn 3500 into 3.5E+3, so toPlainString is needed to
        // print "3500". A rent of 3500.50 prints as "3500.5", followed by the unit text for
        // rentMeasure.
        return getRent().stripTrailingZeros().toPlainString() + RentUnit.getUnitText(context, content.rentMeasure);
    }

    public int getRentUnit() {
        return content.rentMeasure;
    }

    /** 转让费（万元），没有时为空 */
    public String getTransferFee() {
        // A null fee and a zero fee both count as no fee. isTransferFeeNegotiable uses the same
        // test, so it is true exactly when this method returns "".
        if (content.transferFee == null || content.transferFee.signum() == 0) {
            return "";
        }
        return content.getTransferFeeMillionFixed().stripTrailingZeros().toPlainString();
    }

    public boolean isTransferFeeNegotiable() {
        return content.transferFee == null || content.transferFee.signum() == 0;
    }

    public String getEmptyTransferText(Context context) {
        // Only the value 1 reads as "是". Any other value, including 0, gives "否".
        return content.emptyTransfer == 1 ? "是" : "否";
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // The full detail bean brings the dynamics and their count. A bare info bean clears both,
        // so dynamics from an earlier fill never linger. Any other bean type returns false and
        // leaves the object unchanged.
        if (bean instanceof OpportunityFragDetailBean) {
            OpportunityFragDetailBean b = (OpportunityFragDetailBean) bean;
            setInfo(b.opportunityInfoBean);
            dynamicList = b.dynamicInfos != null ? b.dynamicInfos : new ArrayList<ServiceDynamicInfoItemBean>();
            dynamicCount = b.dynamicSize;
            return true;
        } else if (bean instanceof OpportunityInfoBean) {
            setInfo((OpportunityInfoBean) bean);
            dynamicList = new ArrayList<ServiceDynamicInfoItemBean>();
            dynamicCount = 0;
            return true;
        }
        return false;
    }

    private void setInfo(OpportunityInfoBean bean) {
        // A null bean becomes an empty one, and a null content is replaced with a new one, so
        // getters that dereference content do not fail on a sparse response. content is re-pointed
        // last so that it matches the new info.
        info = bean != null ? bean : new OpportunityInfoBean();
        if (info.content == null) {
            info.content = new OpportunityInfoContentBean();
        }
        content = info.content;
    }
}
