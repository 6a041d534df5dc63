/*
 * Enumerates contact modes, each pairing a numeric code with a label string resource, and makes
 * every constant Parcelable. A constant is written to a parcel as its ordinal, and the Creator
 * restores it by indexing values() with that int.
 */
package com.xw.common.constant;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.common.R;

/**
 * 联系方式类目
 */

public enum ContactModeType implements Parcelable{

    Phone(0, R.string.xwc_contact_mode_0),
    WeChat(1, R.string.xwc_contact_mode_1),
    QQ(2, R.string.xwc_contact_mode_2),
    Msg(3,R.string.xwc_contact_mode_3),
    Other(4, R.string.xwc_contact_mode_4);

    private int value;
    private int labelResId;
    ContactModeType(int value, int labelResId) {
        this.value=value;
        this.labelResId=labelResId;
    }

    public static final Creator<ContactModeType> CREATOR = new Creator<ContactModeType>() {
        @Override
        public ContactModeType createFromParcel(Parcel source) {
            // Indexes 0 to 4 map back to Phone through Other by declaration order; any other int
            // throws ArrayIndexOutOfBoundsException.
            return ContactModeType.values()[source.readInt()];
        }

        @Override
        public ContactModeType[] newArray(int size) {
            return new ContactModeType[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
