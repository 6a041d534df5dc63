/*
 * Holds one listing from the owner's transfer management list, filled from a TransferInfoBean. It
 * derives the signing and service states from serviceId, current and isPause. The evaluation
 * starts at -1, so an object that was never filled reads as not rated.
 */
package com.xw.merchant.viewdata.transfer;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocol.TransferInfoBean;

/**
 * 我的转店信息列表（转店管理）的一项；由 TransferInfoBean 填充。
 * type 1 为转让，其它为招租；服务状态：2 服务中，1 已暂停，0 未开通；评价 -1 为未评价。
 */
public class TransferInfoViewData implements IProtocolBean, ResponseData {
    private int opportunityId;
    private int serviceId;
    private String title;
    private int area;
    private String industryName;
    private int opinion = -1;
    private boolean isPause;
    private boolean auth;
    private long updateTime;
    private int current;
    private int status;
    private int photoNum;
    private String photoUrl;
    private String shopName;
    private int type;

    public int getOpportunityId() {
        return opportunityId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getTitle() {
        return title;
    }

    public int getArea() {
        return area;
    }

    /** 转让的行业 */
    public String getTransferDesc() {
        return industryName != null ? industryName : "";
    }

    /** 信息（店铺）的签约状态：2 已签约（开通了服务），0 未签约（同 OpportunityDetailData.getSignStatus） */
    public int getShopStatus() {
        // Any positive serviceId counts as signed, and 0 or a negative id counts as unsigned.
        return serviceId > 0 ? 2 : 0;
    }

    public int getEvaluation() {
        return opinion;
    }

    /** 已授权 */
    public boolean isAccredited() {
        return auth;
    }

    public long getTime() {
        return updateTime;
    }

    /** 信息的发布状态，0 为发布中 */
    public int getStatus() {
        return status;
    }

    public int getPhotoCount() {
        return photoNum;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getShopName() {
        return shopName;
    }

    /** 1 转让，其它为招租 */
    public int getType() {
        return type;
    }

    /** 服务状态：2 服务中，1 已暂停，0 未开通或已结束（当前进程 current 2 为已关闭） */
    public int getServiceStatus() {
        // No service id, or current equal to 2, returns 0 before the pause flag is read. For
        // example, serviceId 5, current 1 and isPause true give 1, and the same values with
        // isPause false give 2.
        if (serviceId <= 0 || current == 2) {
            return 0;
        }
        return isPause ? 1 : 2;
    }

    public String getServiceStatusText() {
        // Any value other than 1 or 2 falls to the not-opened text.
        switch (getServiceStatus()) {
            case 2:
                return "服务中";
            case 1:
                return "已暂停";
            default:
                return "未开通服务";
        }
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Only a TransferInfoBean is accepted, and other types return false.
        if (!(bean instanceof TransferInfoBean)) {
            return false;
        }
        TransferInfoBean b = (TransferInfoBean) bean;
        // The bean's id is stored as opportunityId.
        opportunityId = b.id;
        serviceId = b.serviceId;
        title = b.title;
        area = b.area;
        industryName = b.industryName;
        opinion = b.opinion;
        isPause = b.isPause;
        auth = b.auth;
        updateTime = b.updateTime;
        current = b.current;
        status = b.status;
        photoNum = b.photoNum;
        // A missing photo leaves photoUrl null instead of causing a failure.
        photoUrl = b.photo != null ? b.photo.getUrl() : null;
        shopName = b.shopName;
        type = b.type;
        return true;
    }
}
