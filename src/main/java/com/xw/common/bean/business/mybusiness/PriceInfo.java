/*
 * Holds the parameters of one price quote, as integer codes and counts plus money amounts kept as
 * BigDecimal. The amounts seem to be held in hundredths: getPriceFixed and getPrepayPriceFixed
 * divide them by 100 for display. The object is filled through the full constructor or the
 * setters, and it has no checks or calculations beyond those two divisions.
 */
package com.xw.common.bean.business.mybusiness;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;
import java.math.BigDecimal;

public class PriceInfo implements IProtocolBean, Serializable {
    private int mode;
    private int area;
    private int industry;
    private int days;
    private int prepay;
    private BigDecimal discountPrice;
    private BigDecimal transferFee;
    private int advertising;
    private int advertisingDays;
    private String advertisementTitle;
    private int rate;
    /**
     * Starts at zero so that getPrepayPriceFixed works on an instance built with the no-argument
     * constructor. discountPrice has no such default.
     */
    private BigDecimal prepayPrice = new BigDecimal(0);

    public PriceInfo() {
    }

    /**
     * The argument order differs from the field order: rate comes after prepay, and the money
     * fields come before the advertising ones. Passing null for prepayPrice replaces its zero
     * default.
     */
    public PriceInfo(int mode, int area, int industry, int days, int prepay, int rate, BigDecimal discountPrice, BigDecimal transferFee, int advertising, int advertisingDays, String advertisementTitle, BigDecimal prepayPrice) {
        this.mode = mode;
        this.area = area;
        this.industry = industry;
        this.days = days;
        this.prepay = prepay;
        this.rate = rate;
        this.discountPrice = discountPrice;
        this.transferFee = transferFee;
        this.advertising = advertising;
        this.advertisingDays = advertisingDays;
        this.advertisementTitle = advertisementTitle;
        this.prepayPrice = prepayPrice;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getIndustry() {
        return industry;
    }

    public void setIndustry(int industry) {
        this.industry = industry;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getPrepay() {
        return prepay;
    }

    public void setPrepay(int prepay) {
        this.prepay = prepay;
    }

    public BigDecimal getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(BigDecimal discountPrice) {
        this.discountPrice = discountPrice;
    }

    public BigDecimal getTransferFee() {
        return transferFee;
    }

    public void setTransferFee(BigDecimal transferFee) {
        this.transferFee = transferFee;
    }

    public int getAdvertising() {
        return advertising;
    }

    public void setAdvertising(int advertising) {
        this.advertising = advertising;
    }

    public String getAdvertisementTitle() {
        return advertisementTitle;
    }

    public void setAdvertisementTitle(String advertisementTitle) {
        this.advertisementTitle = advertisementTitle;
    }

    public BigDecimal getPrepayPrice() {
        return prepayPrice;
    }

    public void setPrepayPrice(BigDecimal prepayPrice) {
        this.prepayPrice = prepayPrice;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    /**
     * Needs discountPrice to be set, or this throws NullPointerException. Dividing by 100 always
     * gives an exact decimal, so plain divide never throws ArithmeticException here, e.g. 12345
     * gives 123.45.
     */
    public BigDecimal getPriceFixed() {
        return discountPrice.divide(new BigDecimal(100));
    }

    /**
     * Works the same way as getPriceFixed, e.g. a prepayPrice of 5000 gives 50. On a fresh
     * instance it gives 0, thanks to the default.
     */
    public BigDecimal getPrepayPriceFixed() {
        return prepayPrice.divide(new BigDecimal(100));
    }

    public int getAdvertisingDays() {
        return advertisingDays;
    }

    public void setAdvertisingDays(int advertisingDays) {
        this.advertisingDays = advertisingDays;
    }
}
