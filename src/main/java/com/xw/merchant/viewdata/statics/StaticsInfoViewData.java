/*
 * Holds four operation statistics counts (transfer, siting, recruitment, reservation) copied from
 * a WorkStaticsInfoBean. fillDataWithBean is the only method that changes them, and the getters
 * read them back.
 */
package com.xw.merchant.viewdata.statics;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.statics.WorkStaticsInfoBean;

/**
 * 描述:运营统计ViewData
 */
public class StaticsInfoViewData implements IProtocolBean,ResponseData {

    /*返回实体*/
    private int transfer;
    private int siting;
    private int recruitment;
    private int reservation;

    public int getTransfer() {
        return transfer;
    }

    public int getSiting() {
        return siting;
    }

    public int getRecruitment() {
        return recruitment;
    }

    public int getReservation() {
        return reservation;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // A bean of any other type, or null, returns false and leaves the counts unchanged; for a
        // fresh instance they are all 0.
        boolean isSuccess = false;
        if (bean instanceof WorkStaticsInfoBean){
            WorkStaticsInfoBean staticsInfoBean = (WorkStaticsInfoBean) bean;
            /*获取实体内容*/
            this.recruitment = staticsInfoBean.getRecruitment();
            this.reservation = staticsInfoBean.getReservation();
            this.siting = staticsInfoBean.getSiting();
            this.transfer = staticsInfoBean.getTransfer();
            isSuccess = true;
        }
        return isSuccess;
    }
}
