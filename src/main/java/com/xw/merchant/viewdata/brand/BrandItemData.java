/*
 * Holds one brand row for either the brand list or the user's own brands, filled from a
 * BrandListItemBean or a NationwideBrandInfoBean. Both branches set the same fields. The second
 * branch converts its int investments to BigDecimal, parses its store count from text, and takes
 * the contract status from receive instead of purchase. Getters derive the display text: industry
 * names through the category manager, investment ranges in yuan or ten thousand yuan, and
 * authentication and service flags from the stored codes.
 */
package com.xw.merchant.viewdata.brand;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.brand.BrandListItemBean;
import com.xw.merchant.protocolbean.brand.NationwideBrandInfoBean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 品牌列表的一项；由 BrandListItemBean（品牌列表）或 NationwideBrandInfoBean（我的品牌）填充
 */
public class BrandItemData implements IProtocolBean, ResponseData, Serializable {
    private int id;
    private String brandName;
    private PhotoInfo logo;
    private int industryId;
    /** 投资额（元） */
    private BigDecimal minInvestment = BigDecimal.ZERO;
    private BigDecimal maxInvestment = BigDecimal.ZERO;
    private int minArea;
    private int maxArea;
    /** 门店数、合作数 */
    private int storeCount;
    private int cooperation;
    /** 认证状态：1 已认证，2 审核中，0 未认证 */
    private int authStatus;
    /** 签约状态：1 已签约（付费），0 未签约 */
    private int contractStatus;

    public int getId() {
        return id;
    }

    public String getBrandName() {
        return brandName;
    }

    public PhotoInfo getLogo() {
        return logo;
    }

    /** 行业名称 */
    public String getIndustry() {
        BizCategory category = ComponentFactory.getInstance().getBizCategoryManager().getCategory(industryId);
        return category != null ? category.getName() : "";
    }

    /**
     * Returns the same name as getIndustry; this class keeps no separate sub-industry id.
     */
    public String getSubIndustry() {
        return getIndustry();
    }

    /** 投资额范围，如“5万-10万” */
    public String getInvestmentAmount() {
        return amount(minInvestment) + "-" + amount(maxInvestment);
    }

    private static String amount(BigDecimal yuan) {
        // Amounts of 10000 or more are divided by 10000 and shown with 万, e.g. 50000 gives "5万"
        // and 125000 gives "12.5万". Smaller amounts keep their yuan value, so 8000 gives "8000元".
        // Null gives "0" with no unit.
        if (yuan == null) {
            return "0";
        }
        if (yuan.compareTo(new BigDecimal(10000)) >= 0) {
            return yuan.divide(new BigDecimal(10000)).stripTrailingZeros().toPlainString() + "万";
        }
        return yuan.stripTrailingZeros().toPlainString() + "元";
    }

    public int getMinArea() {
        return minArea;
    }

    public int getMaxArea() {
        return maxArea;
    }

    /** 面积范围 */
    public String getArea() {
        return minArea + "-" + maxArea + "平米";
    }

    public int getStoreCount() {
        return storeCount;
    }

    public int getCooperationCount() {
        return cooperation;
    }

    public int getCooperationFlag() {
        // Returns the same cooperate value as getCooperationCount.
        return cooperation;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    /** 认证等级：已认证为 1，否则为 0 */
    public int getAuthLevel() {
        // Only status 1 maps to 1; in review (2) and not certified (0) both give 0.
        return authStatus == 1 ? 1 : 0;
    }

    public int getCertifiedFlag() {
        // This and getCertificationCount both return getAuthLevel, so all three are always 0 or 1.
        return getAuthLevel();
    }

    public int getCertificationCount() {
        return getAuthLevel();
    }

    public int getContractStatus() {
        return contractStatus;
    }

    /** 服务状态文字 */
    public String getServiceStatus() {
        // Only contract status 1 counts as in service; any other value shows the not-opened text.
        return contractStatus == 1 ? "服务中" : "未开通服务";
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof BrandListItemBean) {
            BrandListItemBean b = (BrandListItemBean) bean;
            id = b.id;
            brandName = b.brandName;
            logo = b.photo;
            industryId = b.industryId;
            // The list bean's BigDecimal amounts are taken as is and may be null; amount prints a
            // null as "0".
            minInvestment = b.minInvestment;
            maxInvestment = b.maxInvestment;
            minArea = b.minArea;
            maxArea = b.maxArea;
            storeCount = b.storeAmount;
            cooperation = b.cooperate;
            authStatus = b.status;
            contractStatus = b.purchase;
            return true;
        } else if (bean instanceof NationwideBrandInfoBean) {
            NationwideBrandInfoBean b = (NationwideBrandInfoBean) bean;
            id = b.id;
            brandName = b.brandName;
            logo = b.photo;
            industryId = b.industry;
            // The profile bean holds int yuan amounts, wrapped here so amount formats both sources
            // the same way.
            minInvestment = new BigDecimal(b.minInvestment);
            maxInvestment = new BigDecimal(b.maxInvestment);
            minArea = b.minArea;
            maxArea = b.maxArea;
            // chainStore is text in this bean, so it is parsed; null or non-numeric text gives 0.
            storeCount = parse(b.chainStore);
            cooperation = b.cooperate;
            authStatus = b.status;
            // This source reports the contract state in receive, while the list bean uses
            // purchase.
            contractStatus = b.receive;
            return true;
        }
        // Any other bean returns false with the fields unchanged.
        return false;
    }

    private static int parse(String number) {
        try {
            // Trims before parsing, so " 12 " gives 12; null gives 0 without parsing.
            return number == null ? 0 : Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
