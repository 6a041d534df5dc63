/*
 * Carries one staff member's monthly attendance figures from a response: whether the person has
 * left, their id and name, and the counts of missed check-ins and check-outs. The fields are
 * private and reached through getters and setters, and toString lists all five for logging.
 */
package com.xw.merchant.protocolbean.attendance;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;

/**
 * 获取员工考勤统计返回结果的item
 */
public class GetStatisticByMonthItemBean implements IProtocolBean, ResponseData {

    private boolean dimission;

    private int staffId;

    private String name;

    private int lossCheckin;

    private int lossCheckout;

    public boolean isDimission() {
        return dimission;
    }

    public void setDimission(boolean dimission) {
        this.dimission = dimission;
    }

    public int getLossCheckin() {
        return lossCheckin;
    }

    public void setLossCheckin(int lossCheckin) {
        this.lossCheckin = lossCheckin;
    }

    public int getLossCheckout() {
        return lossCheckout;
    }

    public void setLossCheckout(int lossCheckout) {
        this.lossCheckout = lossCheckout;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStaffId() {
        return staffId;
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    @Override
    public String toString() {
        return "GetStatisticByMonthItemBean{" +
                "dimission=" + dimission +
                ", staffId=" + staffId +
                ", name='" + name + '\'' +
                ", lossCheckin=" + lossCheckin +
                ", lossCheckout=" + lossCheckout +
                '}';
    }

    /**
     * Returns false and copies nothing from the given bean, so filling this item from another bean
     * through this method leaves its fields unchanged.
     */
    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        return false;
    }
}
