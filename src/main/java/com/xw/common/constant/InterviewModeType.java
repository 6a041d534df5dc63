/*
 * Enumerates viewing modes with numeric codes and label resources, and makes them Parcelable by
 * writing the ordinal and reading it back as an index into values().
 */
package com.xw.common.constant;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.common.R;

/**
 * 带看方式
 */

public enum InterviewModeType implements Parcelable {
    Home(0,R.string.xwc_interview_mode_0),
    Company(1,R.string.xwc_interview_mode_1),
    Transaction(2,R.string.xwc_interview_mode_2);

    private int value;
    private int labelResId;

    InterviewModeType(int value, int labelResId) {
        this.value = value;
        this.labelResId = labelResId;
    }

    public static final Creator<InterviewModeType> CREATOR = new Creator<InterviewModeType>() {
        @Override
        public InterviewModeType createFromParcel(Parcel source) {
            // Only 0, 1 and 2 are valid here, and reordering the constants would change which mode
            // an already written parcel restores.
            return InterviewModeType.values()[source.readInt()];
        }

        @Override
        public InterviewModeType[] newArray(int size) {
            return new InterviewModeType[size];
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
