/*
 * Describes the scope an offer applies to, together with a list of CommodityIdViewData items. The
 * values come only from the constructor or a Parcel, and fillDataWithBean accepts no bean. The
 * commodity list is written with writeTypedList and rebuilt with createTypedArrayList using
 * CommodityIdViewData.CREATOR. That way each element goes through its own parcel methods.
 */
package com.xw.merchant.viewdata.preferential;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;

import java.util.List;

/**
 * <p>Title:PreferentialScopeShopViewData.java</p>
 * <p>Description: 优惠适用范围及商品列表</p>
 */
public class PreferentialScopeShopViewData implements Parcelable, ResponseData {

    private int scopeType;
    private List<CommodityIdViewData> commodities;

    public int getScopeType() {
        return scopeType;
    }

    public List<CommodityIdViewData> getCommodities() {
        return commodities;
    }

    public PreferentialScopeShopViewData(int scopeType, List<CommodityIdViewData> commodities) {
        this.scopeType = scopeType;
        // The list reference is stored directly, so later changes to the caller's list show
        // through getCommodities().
        this.commodities = commodities;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Always returns false, so no protocol bean fills this class.
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.scopeType);
        // Must stay after the int, as the Parcel constructor reads scopeType first and then the
        // list.
        dest.writeTypedList(commodities);
    }

    protected PreferentialScopeShopViewData(Parcel in) {
        this.scopeType = in.readInt();
        // A null list written by writeTypedList comes back as null rather than an empty list.
        this.commodities = in.createTypedArrayList(CommodityIdViewData.CREATOR);
    }

    public static final Parcelable.Creator<PreferentialScopeShopViewData> CREATOR = new Parcelable.Creator<PreferentialScopeShopViewData>() {
        @Override
        public PreferentialScopeShopViewData createFromParcel(Parcel source) {
            return new PreferentialScopeShopViewData(source);
        }

        @Override
        public PreferentialScopeShopViewData[] newArray(int size) {
            return new PreferentialScopeShopViewData[size];
        }
    };

    /** 店铺id（构造时的第一个参数） */
    public int getShopId() {
        // Gives the same value as getScopeType().
        return scopeType;
    }
}
