/*
 * Pairs a commodity id with its name. The values are set only by the constructor or restored from
 * a Parcel, since there are no setters. writeToParcel writes the int id before the name, and the
 * Parcel constructor reads them back in that same order.
 */
package com.xw.merchant.viewdata.preferential;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;

/**
 * <p>Title:CommodityIdViewData.java</p>

 * <p>Description: 商品id与名称</p>
 */
public class CommodityIdViewData implements Parcelable, ResponseData {

    private int commodityId;
    private String commodityName;

    public CommodityIdViewData(int commodityId, String commodityName) {
        this.commodityId = commodityId;
        this.commodityName = commodityName;
    }

    public int getCommodityId() {
        return commodityId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.commodityId);
        dest.writeString(this.commodityName);
    }

    /**
     * Must read in the order writeToParcel writes: the int first, then the string. Swapping them
     * would misread both values.
     */
    protected CommodityIdViewData(Parcel in) {
        this.commodityId = in.readInt();
        this.commodityName = in.readString();
    }

    /**
     * createFromParcel hands the Parcel to the protected constructor; newArray returns an array of
     * nulls.
     */
    public static final Parcelable.Creator<CommodityIdViewData> CREATOR = new Parcelable.Creator<CommodityIdViewData>() {
        @Override
        public CommodityIdViewData createFromParcel(Parcel source) {
            return new CommodityIdViewData(source);
        }

        @Override
        public CommodityIdViewData[] newArray(int size) {
            return new CommodityIdViewData[size];
        }
    };

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Always returns false, so no protocol bean ever fills this class.
        return false;
    }

    /**
     * Returns the same value as getCommodityId().
     */
    public int getId() {
        return commodityId;
    }
}
