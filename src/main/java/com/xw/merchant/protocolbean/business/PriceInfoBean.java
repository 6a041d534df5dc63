/*
 * Carries the price part of a billing record, with money fields held in fen, and converts them to
 * yuan for display. The three fixed getters each divide a BigDecimal by 100 and fall back to zero
 * when the field is null. isPrepay compares two of those results. getInfosValue turns the infos id
 * list into one newline-separated label string through PriceInfoType.
 */
package com.xw.merchant.protocolbean.business;

import android.content.Context;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.merchant.constants.PriceInfoType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 计费中价格信息
 */
public class PriceInfoBean implements IProtocolBean {
    public int mode; // 计费模式 0：手动报价 1：系统计费 2：系统优惠
    public BigDecimal discountPrice; // 签到原价（单位分）
    public BigDecimal prepayPrice = new BigDecimal(0); // 预付金（单位分）
    public int upperNum; // 前几个收费
    public BigDecimal upperValue; // 优惠价格（单位分）
    public int rate; // 优惠比例（%）
    public int advertisingDays; // 推广期
    public int advertising; // 推广期优惠折扣
    public int checkAll; // 全平台优惠
    public int checkVisit; // 带看打招呼优惠
    public String matchRemark; // 匹配度优惠备注
    public int checkLimitOpp; // 收货次数优惠 0-不限量 1-限量
    public int area; // 区域限制
    public int industry; // 行业限制
    public BigDecimal transferFee;//过户费

    public int checkMatch = 1; // 试用期优惠
    public String recommRemark;// 点评商家的优惠备注
    public List<Integer> infos = new ArrayList<Integer>();// 特定区域与行业

    public String advertisementTitle;// 推广期标题

    public int checkManualMatch;// 手动配单优惠，-1代表无限量
    public int checkManualRecomm;// 手动推荐优惠
    public int days;// 天数
    public int checkAdver = 0;// 推广期优惠

    public String remark;//	所下发计费的备注
    public String visitRemark;//	带看实地考察优惠

    /**
     * 获取修正过的预付金
     *
     * @return
     */
    public BigDecimal getPrepayPriceFixed() {
        if (prepayPrice != null) {
            // Dividing by 100 always terminates, so this unscaled divide never throws; for example
            // 12345 fen gives 123.45.
            return prepayPrice.divide(new BigDecimal(100));
        } else {
            return new BigDecimal(0);
        }
    }

    /**
     * 获取修正过的收费标准
     *
     * @return
     */
    public BigDecimal getPriceFixed() {
        if (discountPrice != null) {
            return discountPrice.divide(new BigDecimal(100));
        } else {
            return new BigDecimal(0);
        }
    }

    /**
     * 是否是预付金状态
     *
     * @return
     */
    public boolean isPrepay() {
        // Both sides are in yuan and compareTo ignores scale, so 100 and 100.00 count as equal.
        // Example: a price of 10000 fen and a prepay of 3000 fen give 100 against 30, so the
        // result is true; a prepay of 0, or one equal to the price, gives false.
        if (getPriceFixed().compareTo(getPrepayPriceFixed()) == 0 || getPrepayPriceFixed().signum() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取修正过的优惠价格
     *
     * @return
     */
    public BigDecimal getUpperValue() {
        if (upperValue != null) {
            return upperValue.divide(new BigDecimal(100));
        } else {
            return new BigDecimal(0);
        }
    }

    public String getInfosValue(Context context) {
        StringBuffer tempResult = new StringBuffer();
        for (int i = 0; i < this.infos.size(); i++) {
            Integer infoId = infos.get(i);
            String temp = PriceInfoType.fromValue(infoId).getName(context);
            tempResult.append(temp).append("\n");
        }
        // trim drops the newline after the last label, and an empty infos list gives an empty
        // string.
        return tempResult.toString().trim();
    }
}
