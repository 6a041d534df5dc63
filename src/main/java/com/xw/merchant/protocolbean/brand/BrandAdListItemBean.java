/*
 * Carries one brand carousel slide, made of an id, a photo and a link, and can be passed between
 * Android components as a Parcelable or written by Java serialization.
 */
package com.xw.merchant.protocolbean.brand;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;

/**
 * 品牌轮播
 */
public class BrandAdListItemBean implements Parcelable, IProtocolBean, Serializable{
    /**
     * Java serialization also writes photo, so it succeeds only if PhotoInfo is itself
     * serializable.
     */
    private static final long serialVersionUID = -8071610161275394748L;

    public int id;
    public PhotoInfo photo;
    public String url;

    public BrandAdListItemBean(){}

    public BrandAdListItemBean(int id, PhotoInfo photo, String url) {
        this.id = id;
        this.photo = photo;
        this.url = url;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them (id, photo, url); changing one
     * order without the other misaligns every later field.
     */
    protected BrandAdListItemBean(Parcel in) {
        id = in.readInt();
        // The PhotoInfo class loader is passed so that the nested parcelable can be recreated.
        photo = in.readParcelable(PhotoInfo.class.getClassLoader());
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeParcelable(photo, flags);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BrandAdListItemBean> CREATOR = new Creator<BrandAdListItemBean>() {
        @Override
        public BrandAdListItemBean createFromParcel(Parcel in) {
            return new BrandAdListItemBean(in);
        }

        @Override
        public BrandAdListItemBean[] newArray(int size) {
            return new BrandAdListItemBean[size];
        }
    };
}
