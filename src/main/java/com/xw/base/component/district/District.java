/*
 * A district value in the region tree. Every level has an id and a name, and optionally pinyin, a
 * domain and centre coordinates, which DistrictManager fills for cities. Instances are immutable,
 * and equality and hashing use only the id. The Parcelable form writes all six fields in
 * declaration order.
 */
package com.xw.base.component.district;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.base.KeepIntact;

import java.io.Serializable;

/**
 * 一个行政区域（省、市、区或街道/商圈）：编号、名称，城市另有拼音、域名与中心坐标
 */
public class District implements KeepIntact, Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    private final int id;
    private final String name;
    private final String pinyin;
    private final String domain;
    private final double latitude;
    private final double longitude;

    public District(int id, String name) {
        // Levels other than cities get null pinyin and domain and coordinates of 0,0.
        this(id, name, null, null, 0d, 0d);
    }

    /**
     * @param pinyin 名称的拼音（城市列表按它排序、分组）
     * @param domain 城市的英文域名（如 "sh"）
     */
    public District(int id, String name, String pinyin, String domain, double latitude, double longitude) {
        this.id = id;
        this.name = name;
        this.pinyin = pinyin;
        this.domain = domain;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** 没有时为null */
    public String getPinyin() {
        return pinyin;
    }

    /** 没有时为null */
    public String getDomain() {
        return domain;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        // Only the id is compared, so a replacement with the same id but a new name still equals
        // the old instance.
        return o instanceof District && ((District) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "District{id=" + id + ", name=" + name + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(pinyin);
        dest.writeString(domain);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Creator<District> CREATOR = new Creator<District>() {
        @Override
        public District createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads come in the same order as the
            // writes: one int, three strings, two doubles.
            return new District(in.readInt(), in.readString(), in.readString(), in.readString(), in.readDouble(),
                    in.readDouble());
        }

        @Override
        public District[] newArray(int size) {
            return new District[size];
        }
    };
}
