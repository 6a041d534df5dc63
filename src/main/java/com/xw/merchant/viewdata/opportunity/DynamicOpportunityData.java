/*
 * Wraps an OpportunityInfoBean and its content bean as the detail of one listing. Header getters
 * read the info bean and listing getters read the content bean. fillDataWithBean swaps in the new
 * bean, ensures the content bean is not null, and resolves each expected district id into a
 * DistrictCollections list, which getDistrictName falls back on. City, district and industry names
 * are looked up through ComponentFactory on every call rather than stored. Amounts arrive in fen
 * and are divided by 100 to give yuan.
 */
package com.xw.merchant.viewdata.opportunity;

import android.content.Context;
import android.text.TextUtils;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.bizcategory.BizCategoryCollection;
import com.xw.base.component.district.District;
import com.xw.base.component.district.DistrictCollections;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.PropertyMating;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.opportunity.OpportunityInfoBean;
import com.xw.merchant.protocolbean.opportunity.OpportunityInfoContentBean;
import com.xw.merchant.viewdata.ItemTagData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条信息（转店、选址、招聘...）的详情：信息头与内容；由 OpportunityInfoBean 填充
 */
public class DynamicOpportunityData implements IProtocolBean, ResponseData, ItemTagData {

    /** 行业：显示为行业名称，同时带行业id */
    public static class Industry implements CharSequence {
        private final int industryId;
        private final String name;

        /**
         * A null name becomes empty, so length and charAt never throw. The object can be used
         * wherever text is accepted and still hands back its industry id.
         */
        public Industry(int industryId, String name) {
            this.industryId = industryId;
            this.name = name != null ? name : "";
        }

        public int getIndustryId() {
            return industryId;
        }

        @Override
        public int length() {
            return name.length();
        }

        @Override
        public char charAt(int index) {
            return name.charAt(index);
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return name.subSequence(start, end);
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private static final BigDecimal HUNDRED = new BigDecimal(100);

    /**
     * Field initializers run in order, so content starts as whatever the default info bean holds.
     * fillDataWithBean replaces both fields together.
     */
    private OpportunityInfoBean info = new OpportunityInfoBean();
    private OpportunityInfoContentBean content = info.content;

    /** 期望区域（选址） */
    public List<DistrictCollections> districts = new ArrayList<DistrictCollections>();
    /**
     * An alias of districts, not a copy. fillDataWithBean reassigns both fields so they keep
     * pointing at the same list.
     */
    public List<DistrictCollections> districtItems = districts;

    // ------------------------------ 信息头 ------------------------------ //

    @Override
    public int getId() {
        return info.opportunityId;
    }

    /** 服务id（开通服务的合同） */
    public int getServiceId() {
        return info.serviceId;
    }

    @Override
    public int getContractId() {
        return info.serviceId;
    }

    public int getServiceType() {
        return info.serviceId;
    }

    /** 服务状态：1 已开通服务，0 未开通 */
    public int getServiceStatus() {
        // Any positive serviceId counts as opened: 37 gives 1, while 0 or a negative value gives
        // 0.
        return info.serviceId > 0 ? 1 : 0;
    }

    /** 服务级别（信息的重要程度 0-3） */
    public int getServiceLevel() {
        return info.contentLevel;
    }

    /** 插件（PluginType 的值） */
    public String getPluginType() {
        return info.pluginId;
    }

    /** 信息状态：0 审核中，1 正常，2 未通过，3 已过期，4 关闭，5 下线，6 自动下线 */
    public int getStatus() {
        return info.status;
    }

    /** 信息正常时显示动态提示 */
    public boolean isShowDynamicTips() {
        return info.status == 1;
    }

    public String getTitle() {
        return info.title;
    }

    /** 显示名称：店铺名，没有时为标题 */
    public String getDisplayName() {
        // TextUtils.isEmpty treats null and "" the same, so a blank shop name falls back to the
        // title.
        return !TextUtils.isEmpty(content.shopName) ? content.shopName : info.title;
    }

    /** 副标题：广告语 */
    public String getSubtitle() {
        return content.slogan;
    }

    public String getSlogan() {
        return content.slogan;
    }

    public String getDescription() {
        return info.description;
    }

    public String getContactName() {
        return info.contact;
    }

    public String getContactMobile() {
        return info.mobile;
    }

    public String getCreatorMobile() {
        return info.mobile;
    }

    /** 有联系电话才可以联系 */
    public boolean isContactable() {
        // A null or empty mobile makes the listing not contactable.
        return !TextUtils.isEmpty(info.mobile);
    }

    /** 其他联系方式 */
    public String getOtherContact() {
        return content.otherContact;
    }

    public String getShareUrl() {
        return AppConfig.getOpportunityShareUrl(info.opportunityId);
    }

    // ------------------------------ 内容 ------------------------------ //

    /** 全部内容（转店详情） */
    public OpportunityInfoContentBean getDetail() {
        return content;
    }

    /** 全部内容（选址要求） */
    public OpportunityInfoContentBean getSitingInfo() {
        return content;
    }

    /** 转让类型：1 转让或转租，2 整铺转让 */
    @Override
    public int getType() {
        return content.type;
    }

    public int getTransferType() {
        return content.type;
    }

    public String getShopName() {
        return content.shopName;
    }

    public String getAddress() {
        return content.address;
    }

    public int getArea() {
        return content.area;
    }

    /** 面积：有面积范围时为范围，否则为总面积 */
    public String getAreaText() {
        // maxArea decides whether a range is shown. minArea 50 with maxArea 120 gives 50-120平米.
        // When maxArea is 0, area is used instead, for example 80平米.
        if (content.maxArea > 0) {
            return content.minArea + "-" + content.maxArea + "平米";
        }
        return content.area + "平米";
    }

    public int getCityId() {
        return info.cityId;
    }

    public String getCityName() {
        District city = ComponentFactory.getInstance().getDistrictManager().getDistrictById(info.cityId);
        return city != null ? city.getName() : "";
    }

    /** 转店的区域；选址（无 districtId）为其期望区域，以“、”分隔 */
    public String getDistrictName() {
        District district = ComponentFactory.getInstance().getDistrictManager().getDistrictById(content.districtId);
        // The fallback runs only when the districtId lookup finds nothing. With expected districts
        // named A and B the result is A、B. Collections without a common district are skipped.
        if (district == null && !districts.isEmpty()) {
            StringBuilder names = new StringBuilder();
            for (DistrictCollections collections : districts) {
                District common = collections.getDistrictCommon();
                if (common != null) {
                    names.append(names.length() > 0 ? "、" : "").append(common.getName());
                }
            }
            return names.toString();
        }
        // Also reached when the lookup fails and there are no expected districts, which gives "".
        return district != null ? district.getName() : "";
    }

    public DistrictCollections getDistrictCollections() {
        return ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(content.districtId);
    }

    /** 区域：城市与商圈 */
    public String getRegion(Context context) {
        String city = getCityName();
        String district = getDistrictName();
        // With city X and an empty district name the result is X alone. Otherwise it is X, a
        // space, then the district text.
        return TextUtils.isEmpty(district) ? city : city + " " + district;
    }

    public String getIndustryName() {
        BizCategory category = ComponentFactory.getInstance().getBizCategoryManager().getCategory(content.industryId);
        return category != null ? category.getName() : "";
    }

    public Industry getIndustry() {
        // A new Industry is built on each call, pairing the id with its looked-up name.
        return new Industry(content.industryId, getIndustryName());
    }

    public BizCategoryCollection getBizCategories() {
        return ComponentFactory.getInstance().getBizCategoryManager().getCollection(content.industryId);
    }

    /** 适合经营的行业 */
    public List<BizCategory> getSuitableIndustries() {
        List<BizCategory> list = new ArrayList<BizCategory>();
        if (content.suitableIndustryIds != null) {
            // Ids with no known category are dropped, so the list can be shorter than the id
            // array.
            for (int id : content.suitableIndustryIds) {
                BizCategory category = ComponentFactory.getInstance().getBizCategoryManager().getCategory(id);
                if (category != null) {
                    list.add(category);
                }
            }
        }
        return list;
    }

    public String getSuitableIndustryNames() {
        StringBuilder sb = new StringBuilder();
        for (BizCategory category : getSuitableIndustries()) {
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(category.getName());
        }
        return sb.toString();
    }

    /** 租约剩余期限 */
    public int getContractPeriod() {
        return content.contractPeriod;
    }

    public int getDoorWidth() {
        return content.doorWidth;
    }

    /** 招聘人数 */
    public int getNumber() {
        return content.recruitNumber;
    }

    /** 月租金（元） */
    public BigDecimal getRent() {
        // Converts fen to yuan: 450000 becomes 4500. Division by 100 always terminates. A null
        // rent reads as zero.
        return content.rent != null ? content.rent.divide(HUNDRED) : BigDecimal.ZERO;
    }

    /** 租金下限、上限（元） */
    public BigDecimal getMinRent() {
        return content.minRent != null ? content.minRent.divide(HUNDRED) : BigDecimal.ZERO;
    }

    public BigDecimal getMaxRent() {
        return content.maxRent != null ? content.maxRent.divide(HUNDRED) : BigDecimal.ZERO;
    }

    public int getRentUnit() {
        return content.rentMeasure;
    }

    /** 转让费（万元），没有时为空 */
    public String getTransferFee() {
        // Null and any zero amount give the empty string. Otherwise the content bean's 万元 value is
        // shown with trailing zeros stripped, so 12.50 becomes 12.5.
        if (content.transferFee == null || content.transferFee.signum() == 0) {
            return "";
        }
        return content.getTransferFeeMillionFixed().stripTrailingZeros().toPlainString();
    }

    /** 能否空转 */
    public String getEmptyTransferText(Context context) {
        // Only the value 1 gives 是. Any other value, including 0 or 2, gives 否.
        return content.emptyTransfer == 1 ? "是" : "否";
    }

    /**
     * 物业配套（名称以“、”分隔）
     * @param noneText 没有配套时是否显示“无”
     */
    public String getFacilitiesText(Context context, boolean noneText) {
        StringBuilder sb = new StringBuilder();
        if (content.facilities != null) {
            for (int id : content.facilities) {
                if (sb.length() > 0) {
                    sb.append("、");
                }
                // A separator goes before every label after the first.
                sb.append(PropertyMating.getLabel(context, id));
            }
        }
        // With no facilities and noneText false the result is "". With noneText true it is 无.
        if (sb.length() == 0 && noneText) {
            return "无";
        }
        return sb.toString();
    }

    public List<PhotoInfo> getPhotos() {
        return content.photos;
    }

    /** 封面：第一张图片 */
    public String getCoverUrl() {
        // Returns null, not an empty string, when there are no photos.
        return content.photos != null && !content.photos.isEmpty() ? content.photos.get(0).getUrl() : null;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof OpportunityInfoBean)) {
            return false;
        }
        // Keeps a reference to the given bean, so later changes to that bean show through the
        // getters.
        info = (OpportunityInfoBean) bean;
        // A missing content bean is replaced by an empty one, so the content getters never
        // dereference null.
        if (info.content == null) {
            info.content = new OpportunityInfoContentBean();
        }
        content = info.content;
        // A fresh list on each fill keeps the previous listing's districts from carrying over. Ids
        // that resolve to nothing are skipped.
        districts = new ArrayList<DistrictCollections>();
        if (content.districtIds != null) {
            for (int id : content.districtIds) {
                DistrictCollections collections = ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(id);
                if (collections != null) {
                    districts.add(collections);
                }
            }
        }
        districtItems = districts;
        return true;
    }
}
