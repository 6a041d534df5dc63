/*
 * Enumerates who attends, each with a numeric code and a label resource, and parcels a constant as
 * its ordinal so the Creator can restore it by index.
 */
package com.xw.common.constant;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.common.R;

/**
 * 到场人员
 */

public enum InterviewPersonType implements Parcelable {
    My(0,R.string.xwc_interview_person_0),
    Personnel(1,R.string.xwc_interview_person_1);

    private int value;
    private int labelResId;
    InterviewPersonType(int value, int labelResId) {
        this.value = value;
        this.labelResId = labelResId;
    }

    public static final Creator<InterviewPersonType> CREATOR = new Creator<InterviewPersonType>() {
        @Override
        public InterviewPersonType createFromParcel(Parcel source) {
            // Valid inputs are 0 for My and 1 for Personnel; any other int throws
            // ArrayIndexOutOfBoundsException.
            return InterviewPersonType.values()[source.readInt()];
        }

        @Override
        public InterviewPersonType[] newArray(int size) {
            return new InterviewPersonType[size];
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
