/*
 * Holds one siting listing for a list row. It is filled either from a SitingInfoBean or by copying
 * another instance of the same class. The status getters derive display states from serviceId,
 * current and isPause. The name getters look up the industry and city through ComponentFactory on
 * each call. getType reports TYPE_SITING whatever the source data.
 */
package com.xw.merchant.viewdata.opportunity;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.district.District;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocol.SitingInfoBean;
import com.xw.merchant.viewdata.ItemTagData;

import java.io.Serializable;

/**
 * 我的选址（找店）信息的一项；由 SitingInfoBean 填充（字段名与其一致，应答也可直接解析为本类）
 */
public class DynamicShopItemData implements IProtocolBean, ResponseData, ItemTagData, Serializable {
    /** 信息类型：开店（选址） */
    public static final int TYPE_SITING = 1;

    private int id;
    /** 服务（合同）id，0 为未开通服务 */
    private int serviceId;
    private String title;
    private int minArea;
    private int maxArea;
    private int industryId;
    private int cityId;
    /** 信息状态：0 审核中，1 正常，2 未通过，3 已过期，4 关闭，5 下线，6 自动下线 */
    private int oppStatus;
    private boolean isPause;
    private int opinion;
    private boolean auth;
    private long updateTime;
    private int current;
    private int status;
    private long createTime;
    private int creatorType;
    private String contactName;
    private String contactMobile;

    public int getId() {
        return id;
    }

    @Override
    public int getType() {
        return TYPE_SITING;
    }

    @Override
    public int getContractId() {
        return serviceId;
    }

    public String getTitle() {
        return title;
    }

    public int getMinArea() {
        return minArea;
    }

    public int getMaxArea() {
        return maxArea;
    }

    public String getAreaText() {
        return minArea + "-" + maxArea + "平米";
    }

    public String getIndustryName() {
        BizCategory category = ComponentFactory.getInstance().getBizCategoryManager().getCategory(industryId);
        return category != null ? category.getName() : "";
    }

    public String getCityName() {
        District city = ComponentFactory.getInstance().getDistrictManager().getDistrictById(cityId);
        return city != null ? city.getName() : "";
    }

    /** 副标题：行业与面积 */
    public String getSubtitle() {
        return getIndustryName() + " " + getAreaText();
    }

    /** 服务状态：2 服务中，1 已暂停，0 未开通或已结束（当前进程 current 2 为已关闭；同 TransferInfoViewData） */
    public int getServiceStatus() {
        // serviceId 0 or current 2 gives 0 first. Otherwise isPause picks 1 or 2: serviceId 9,
        // current 1 and not paused gives 2 (服务中).
        if (serviceId <= 0 || current == 2) {
            return 0;
        }
        return isPause ? 1 : 2;
    }

    /** 会员状态（频道页用，同 DynamicRequirementItemData.getMemberStatus）：2 已开通（当前进程 current 1），1 已暂停，0 未开通或试用中 */
    public int getServiceType() {
        // Stricter than getServiceStatus because current must be exactly 1. With a service and
        // current 0, this returns 0 while getServiceStatus returns 2.
        if (serviceId <= 0 || current != 1) {
            return 0;
        }
        return isPause ? 1 : 2;
    }

    public String getServiceStatusText() {
        // Maps the codes from getServiceStatus to text; the default branch covers 0.
        switch (getServiceStatus()) {
            case 2:
                return "服务中";
            case 1:
                return "已暂停";
            default:
                return "未开通服务";
        }
    }

    /** 跟进状态（0 为可推荐、修改、刷新） */
    public int getAuthorizationStatus() {
        return status;
    }

    public boolean isAuthorized() {
        return auth;
    }

    /** 已过期、关闭或下线 */
    public boolean isFinished() {
        // Depends on the order of the status codes: 3 to 6 count as finished, and 0 to 2 do not.
        return oppStatus >= 3;
    }

    /** 评价（-1 为未评价） */
    public int getEvaluation() {
        return opinion;
    }

    public int getStatus() {
        return status;
    }

    public long getCreateTime() {
        // A createTime of zero or less falls back to updateTime.
        return createTime > 0 ? createTime : updateTime;
    }

    public int getCreatorType() {
        return creatorType;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // This branch copies every field except createTime, contactName and contactMobile, which
        // keep their earlier values (zero and null on a new instance). In that case getCreateTime
        // returns updateTime.
        if (bean instanceof SitingInfoBean) {
            SitingInfoBean b = (SitingInfoBean) bean;
            id = b.id;
            serviceId = b.serviceId;
            title = b.title;
            minArea = b.minArea;
            maxArea = b.maxArea;
            industryId = b.industryId;
            cityId = b.cityId;
            oppStatus = b.oppStatus;
            isPause = b.isPause;
            opinion = b.opinion;
            auth = b.auth;
            updateTime = b.updateTime;
            current = b.current;
            status = b.status;
            creatorType = b.creatorType;
            return true;
        } else if (bean instanceof DynamicShopItemData) {
            // Copies every field, including the other instance's private fields, which Java
            // permits within the same class.
            DynamicShopItemData b = (DynamicShopItemData) bean;
            id = b.id;
            serviceId = b.serviceId;
            title = b.title;
            minArea = b.minArea;
            maxArea = b.maxArea;
            industryId = b.industryId;
            cityId = b.cityId;
            oppStatus = b.oppStatus;
            isPause = b.isPause;
            opinion = b.opinion;
            auth = b.auth;
            updateTime = b.updateTime;
            current = b.current;
            status = b.status;
            createTime = b.createTime;
            creatorType = b.creatorType;
            contactName = b.contactName;
            contactMobile = b.contactMobile;
            return true;
        }
        // Any other bean type returns false and changes nothing.
        return false;
    }
}
