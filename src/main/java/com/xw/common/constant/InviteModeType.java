/*
 * Enumerates invitation modes with codes 1 to 3 and label resources; its constant order, and so
 * its ordinals, differ from InviteJoinModeType, and parcels carry the ordinal.
 */
package com.xw.common.constant;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.common.R;

/**
 * 邀约方式
 */

public enum InviteModeType implements Parcelable {

    Home(1, R.string.xwc_invite_mode_0),
    Transaction(2, R.string.xwc_invite_mode_2),
    Company(3, R.string.xwc_invite_mode_1);

    private int value;
    private int labelResId;
    InviteModeType(int value, int labelResId) {
        this.value = value;
        this.labelResId = labelResId;
    }

    public static final Creator<InviteModeType> CREATOR = new Creator<InviteModeType>() {
        @Override
        public InviteModeType createFromParcel(Parcel source) {
            // Reads an ordinal, so 1 restores Transaction even though Transaction's value is 2,
            // and Company's value 3 is out of range.
            return InviteModeType.values()[source.readInt()];
        }

        @Override
        public InviteModeType[] newArray(int size) {
            return new InviteModeType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }
}
