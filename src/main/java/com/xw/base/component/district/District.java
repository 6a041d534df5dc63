package com.xw.base.component.district;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.base.KeepIntact;

import java.io.Serializable;

/**
 * 一个行政区域（省、市、区或街道/商圈）：编号与名称
 */
public class District implements KeepIntact, Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    private final int id;
    private final String name;

    public District(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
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
    }

    public static final Creator<District> CREATOR = new Creator<District>() {
        @Override
        public District createFromParcel(Parcel in) {
            return new District(in.readInt(), in.readString());
        }

        @Override
        public District[] newArray(int size) {
            return new District[size];
        }
    };
}
