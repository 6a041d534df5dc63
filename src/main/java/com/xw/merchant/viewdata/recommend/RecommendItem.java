/*
 * Represents one resource recommended to the merchant, either a shop transfer or a siting listing,
 * filled from one of two list-item beans. fillDataWithBean copies the shared fields and turns null
 * rents into zero, so the description methods can call signum and divide without null checks.
 * getContent picks the transfer or siting text by maxArea. Both texts convert rent from fen to
 * yuan through yuan and append a unit label from RentUnit. getStateText maps the status code onto
 * STATE_TEXTS.
 */
package com.xw.merchant.viewdata.recommend;

import android.content.Context;
import android.text.TextUtils;

import com.xw.common.constant.RentUnit;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.recommendation.RecommendListItemOfServiceBean;
import com.xw.merchant.protocolbean.recommendation.RecommendationCompositeItemBean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 推荐给我的资源（转店、选址信息）的一项；由 RecommendationCompositeItemBean 或 RecommendListItemOfServiceBean 填充。
 * 处理状态的值同 RecommendHandleType（0 为未处理）。
 */
public class RecommendItem implements IProtocolBean, ResponseData, Serializable {
    /**
     * Indexed directly by status, so the order must match the status codes; getStateText returns
     * an empty string for codes outside 0 to 6.
     */
    private static final String[] STATE_TEXTS = {"未处理", "已联系，继续跟进", "已联系，不合适", "已考察，继续跟进", "已考察，不合适", "信息有误", "已成交"};

    private int id;
    private int resourceId;
    private String title;
    private String imageUrl;
    private String avatarUrl;
    /** 推荐人（中间人）与其类型：0 为系统推荐 */
    private String middlemanName;
    private int middlemanType;
    private int status;
    /** 0 免费，1 已购买，2 收费 */
    private int buyOrFree;
    private int vip;
    private String remark;
    private long recommendTime;
    private int area;
    private int minArea;
    private int maxArea;
    /**
     * Rents are in fen and are never null after filling; a zero value makes the description show
     * 面议 instead of a figure.
     */
    private BigDecimal rent = BigDecimal.ZERO;
    private BigDecimal minRent = BigDecimal.ZERO;
    private BigDecimal maxRent = BigDecimal.ZERO;
    private int rentMeasure;

    /**
     * Divides by 100 and strips trailing zeros so whole amounts print without decimals, e.g.
     * 350000 gives 3500 and 12345 gives 123.45.
     */
    private static String yuan(BigDecimal fen) {
        return fen.divide(new BigDecimal(100)).stripTrailingZeros().toPlainString();
    }

    public int getId() {
        return id;
    }

    /** 推荐的信息的id */
    public int getOpportunityId() {
        return resourceId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /** 推荐来源 */
    public String getSourceName() {
        return middlemanName;
    }

    public int getSourceType() {
        return middlemanType;
    }

    public long getRecommendTime() {
        return recommendTime;
    }

    public String getStateText() {
        return status >= 0 && status < STATE_TEXTS.length ? STATE_TEXTS[status] : "";
    }

    public int getPurchaseStatus() {
        return buyOrFree;
    }

    public int getVipFlag() {
        return vip;
    }

    /** 推荐人写了推荐语 */
    public boolean isRecommended() {
        return !TextUtils.isEmpty(remark);
    }

    /** 转店信息的说明：面积与租金 */
    public String getTransferDescription(Context context) {
        // A zero rent, including one filled from null, shows 面议; e.g. area 120 and rent 500000
        // give 120平米  5000 followed by the unit text for rentMeasure.
        String rentText = rent.signum() == 0 ? "面议" : yuan(rent) + RentUnit.getUnitText(context, rentMeasure);
        return area + "平米  " + rentText;
    }

    /** 选址信息的说明：面积范围与租金范围 */
    public String getSitingDescription(Context context) {
        // Only maxRent is tested for zero, so minRent 0 with a nonzero maxRent prints as 0-X; e.g.
        // minRent 300000 and maxRent 500000 give 3000-5000 plus the unit text.
        String rentText = maxRent.signum() == 0 ? "面议"
                : yuan(minRent) + "-" + yuan(maxRent) + RentUnit.getUnitText(context, rentMeasure);
        return minArea + "-" + maxArea + "平米  " + rentText;
    }

    /** 说明：有面积范围的为选址信息，否则为转店信息 */
    public String getContent(Context context) {
        // A positive maxArea marks a siting listing; zero or negative falls through to the
        // transfer text.
        return maxArea > 0 ? getSitingDescription(context) : getTransferDescription(context);
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof RecommendationCompositeItemBean) {
            RecommendationCompositeItemBean b = (RecommendationCompositeItemBean) bean;
            id = b.id;
            resourceId = b.resourceId;
            title = b.title;
            imageUrl = b.photo;
            avatarUrl = b.avatar;
            middlemanName = b.middlemanName;
            middlemanType = b.middlemanType;
            status = b.status;
            buyOrFree = b.buyOrFree;
            vip = b.vip;
            remark = b.remark;
            recommendTime = b.recommendTime;
            area = b.area;
            minArea = b.minArea;
            maxArea = b.maxArea;
            rent = b.rent != null ? b.rent : BigDecimal.ZERO;
            minRent = b.minRent != null ? b.minRent : BigDecimal.ZERO;
            maxRent = b.maxRent != null ? b.maxRent : BigDecimal.ZERO;
            rentMeasure = b.rentMeasure;
            return true;
        } else if (bean instanceof RecommendListItemOfServiceBean) {
            RecommendListItemOfServiceBean b = (RecommendListItemOfServiceBean) bean;
            id = b.id;
            resourceId = b.resourceId;
            title = b.title;
            imageUrl = b.photo;
            avatarUrl = b.avatar;
            middlemanName = b.middlemanName;
            middlemanType = b.middlemanType;
            status = b.status;
            buyOrFree = b.buyOrFree;
            // This bean supplies slogan in place of remark, and vip is not assigned in this
            // branch, so it keeps its previous value.
            remark = b.slogan;
            recommendTime = b.recommendTime;
            area = b.area;
            minArea = b.minArea;
            maxArea = b.maxArea;
            rent = b.rent != null ? b.rent : BigDecimal.ZERO;
            minRent = b.minRent != null ? b.minRent : BigDecimal.ZERO;
            maxRent = b.maxRent != null ? b.maxRent : BigDecimal.ZERO;
            rentMeasure = b.rentMeasure;
            return true;
        }
        return false;
    }
}
