/*
 * A business category value: a fixed id and name, plus a mutable index for its place in a
 * selection list. Equality and hashing use only the id, so instances with different names or
 * indexes count as the same category. The Parcelable form writes id, name and index in that order.
 */
package com.xw.base.component.bizcategory;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.base.KeepIntact;

import java.io.Serializable;

/**
 * 一个行业分类：编号与名称；在选择列表中另记它的位置
 */
public class BizCategory implements KeepIntact, Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    private final int id;
    private final String name;
    private int index;

    public BizCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** 在选择列表中的位置 */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public boolean equals(Object o) {
        // Name and index are left out, so equals-based list operations such as remove or contains
        // find a category by id alone.
        return o instanceof BizCategory && ((BizCategory) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "BizCategory{id=" + id + ", name=" + name + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(index);
    }

    public static final Creator<BizCategory> CREATOR = new Creator<BizCategory>() {
        @Override
        public BizCategory createFromParcel(Parcel in) {
            // Reads must follow writeToParcel's order: id, then name, then index.
            BizCategory category = new BizCategory(in.readInt(), in.readString());
            category.index = in.readInt();
            return category;
        }

        @Override
        public BizCategory[] newArray(int size) {
            return new BizCategory[size];
        }
    };
}
