/*
 * Category value object that can travel between Android components either as a Parcelable or as a
 * Serializable. The Parcel constructor reads index, id, name and description in exactly the order
 * writeToParcel writes them, and CREATOR uses that constructor to rebuild instances.
 */
package com.xw.base.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CategoryData implements Parcelable,Serializable {

    private int index;
    private int id;
    private String name;
    private String description;

    public CategoryData() {
    }

    public CategoryData(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The read order must stay identical to writeToParcel; swapping two fields of the same type
     * would silently exchange their values.
     */
    protected CategoryData(Parcel in) {
        index = in.readInt();
        id = in.readInt();
        name = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    public static final Creator<CategoryData> CREATOR = new Creator<CategoryData>() {
        @Override
        public CategoryData createFromParcel(Parcel in) {
            return new CategoryData(in);
        }

        @Override
        public CategoryData[] newArray(int size) {
            return new CategoryData[size];
        }
    };

    /**
     * The setters are package-private, and index and description have none, so outside this
     * package those two are only filled when an instance is read from a Parcel.
     */
    void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }



}
