/*
 * Carries one brand entry of a list, with its photo, name, investment range, status, industry,
 * area range and counts, and moves it between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must keep the same field order, and the two BigDecimal amounts travel
 * as strings.
 */
package com.xw.merchant.protocolbean.brand;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;

/**
 * 品牌
 */
public class BrandListItemBean implements Parcelable,IProtocolBean {
    public int id;
    public PhotoInfo photo;
    public String brandName;
    public BigDecimal minInvestment;
    public BigDecimal maxInvestment;
    public int status;
    public int industryId;
    public int minArea;
    public int maxArea;
    public int purchase;
    public int storeAmount;//开店数
    public int cooperate;//合作数

    public BrandListItemBean(){}

    /**
     * The parameter order differs from the field order: status and industryId come before the
     * investment amounts.
     */
    public BrandListItemBean(int id, PhotoInfo photo, String brandName, int status, int industryId, BigDecimal minInvestment, BigDecimal maxInvestment, int minArea, int maxArea, int purchase, int storeAmount, int cooperate) {
        this.id = id;
        this.photo = photo;
        this.brandName = brandName;
        this.status = status;
        this.industryId = industryId;
        this.minInvestment = minInvestment;
        this.maxInvestment = maxInvestment;
        this.minArea = minArea;
        this.maxArea = maxArea;
        this.purchase = purchase;
        this.storeAmount = storeAmount;
        this.cooperate = cooperate;
    }

    protected BrandListItemBean(Parcel in) {
        id = in.readInt();
        photo = in.readParcelable(PhotoInfo.class.getClassLoader());
        brandName = in.readString();
        // Rebuilding from the string keeps the exact value and scale, e.g. "12.50" comes back as
        // 12.50 rather than 12.5.
        minInvestment = new BigDecimal(in.readString());
        maxInvestment = new BigDecimal(in.readString());
        status = in.readInt();
        industryId = in.readInt();
        minArea = in.readInt();
        maxArea = in.readInt();
        purchase = in.readInt();
        storeAmount = in.readInt();
        cooperate = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeParcelable(photo, flags);
        dest.writeString(brandName);
        // Both investment amounts must be non-null before writing, since toString is called on
        // them directly; a null amount throws a NullPointerException.
        dest.writeString(minInvestment.toString());
        dest.writeString(maxInvestment.toString());
        dest.writeInt(status);
        dest.writeInt(industryId);
        dest.writeInt(minArea);
        dest.writeInt(maxArea);

        // purchase, storeAmount and cooperate follow the area range here and in the Parcel
        // constructor; keep the two in step when adding fields.
        dest.writeInt(purchase);
        dest.writeInt(storeAmount);
        dest.writeInt(cooperate);
    }

    public static final Creator<BrandListItemBean> CREATOR = new Creator<BrandListItemBean>() {
        @Override
        public BrandListItemBean createFromParcel(Parcel in) {
            return new BrandListItemBean(in);
        }

        @Override
        public BrandListItemBean[] newArray(int size) {
            return new BrandListItemBean[size];
        }
    };
}
