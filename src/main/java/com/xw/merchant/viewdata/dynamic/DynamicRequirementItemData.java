/*
 * Holds one of the user's transfer listings for display. It implements ItemTagData, so the item
 * can be tagged by type and contract id. fillDataWithBean copies the same seventeen fields from
 * either a TransferInfoBean or another instance of this class; the second path is a shallow copy
 * that shares the Photo object. Derived getters build display values from those fields: getInfo
 * falls back to industry and area, getMemberStatus combines serviceId, current and isPause, and
 * isClosed reads oppStatus.
 */
package com.xw.merchant.viewdata.dynamic;

import android.text.TextUtils;

import com.xw.common.bean.recruitment.Photo;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocol.TransferInfoBean;
import com.xw.merchant.viewdata.ItemTagData;

import java.io.Serializable;

/**
 * 我的转店信息的一项；由 TransferInfoBean 填充（字段名与其一致，应答也可直接解析为本类）
 */
public class DynamicRequirementItemData implements IProtocolBean, ResponseData, ItemTagData, Serializable {
    private int id;
    /** 服务（合同）id，0 为未开通服务 */
    private int serviceId;
    private String title;
    private int area;
    private int industryId;
    private String industryName;
    /** 信息状态：0 审核中，1 正常，2 未通过，3 已过期，4 关闭，5 下线，6 自动下线 */
    private int oppStatus;
    private int opinion;
    private boolean isPause;
    private boolean auth;
    private long updateTime;
    private int current;
    private int status;
    private int photoNum;
    private Photo photo;
    private String shopName;
    private int type;

    public int getId() {
        return id;
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * The ItemTagData contract id is served from serviceId, so it always matches getServiceId.
     */
    @Override
    public int getContractId() {
        return serviceId;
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

    public String getIndustry() {
        return industryName;
    }

    /** 说明：店铺名，没有时为行业与面积 */
    public String getInfo() {
        // TextUtils.isEmpty treats both null and "" as missing, so either one falls through to the
        // industry-and-area text.
        if (!TextUtils.isEmpty(shopName)) {
            return shopName;
        }
        // Example: with no shop name, industry "餐饮" and area 50, this gives "餐饮 50平米". A null
        // industry gives "50平米", and an unset area prints as "0平米".
        return (industryName != null ? industryName + " " : "") + area + "平米";
    }

    public int getImageCount() {
        return photoNum;
    }

    public String getImageUrl() {
        // Null when no photo was copied.
        return photo != null ? photo.getUrl() : null;
    }

    /** 服务状态：2 服务中，1 已暂停（当前进程 current 1 为已开通），0 未开通或试用中 */
    public int getMemberStatus() {
        // Example: serviceId 12, current 1 and isPause false give 2; the same with isPause true
        // gives 1. serviceId 0, or current 0, gives 0 whatever isPause is.
        if (serviceId <= 0 || current != 1) {
            return 0;
        }
        return isPause ? 1 : 2;
    }

    /** 已过期、关闭或下线 */
    public boolean isClosed() {
        // Expired (3), closed (4), offline (5) and auto-offline (6) all count as closed, and so
        // does any larger code.
        return oppStatus >= 3;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof TransferInfoBean) {
            TransferInfoBean b = (TransferInfoBean) bean;
            id = b.id;
            serviceId = b.serviceId;
            title = b.title;
            area = b.area;
            industryId = b.industryId;
            industryName = b.industryName;
            oppStatus = b.oppStatus;
            opinion = b.opinion;
            isPause = b.isPause;
            auth = b.auth;
            updateTime = b.updateTime;
            current = b.current;
            status = b.status;
            photoNum = b.photoNum;
            photo = b.photo;
            shopName = b.shopName;
            type = b.type;
            return true;
        } else if (bean instanceof DynamicRequirementItemData) {
            DynamicRequirementItemData b = (DynamicRequirementItemData) bean;
            id = b.id;
            serviceId = b.serviceId;
            title = b.title;
            area = b.area;
            industryId = b.industryId;
            industryName = b.industryName;
            oppStatus = b.oppStatus;
            opinion = b.opinion;
            isPause = b.isPause;
            auth = b.auth;
            updateTime = b.updateTime;
            current = b.current;
            status = b.status;
            photoNum = b.photoNum;
            photo = b.photo;
            shopName = b.shopName;
            type = b.type;
            return true;
        }
        // Null or any other type returns false and leaves all fields unchanged.
        return false;
    }
}
