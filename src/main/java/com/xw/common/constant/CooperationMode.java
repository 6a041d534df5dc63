/*
 * Enumerates cooperation modes as numeric codes with label string resources, maps a code to a
 * constant and on to a localized label, and parcels constants by ordinal. getLabel chains
 * fromValue with the context's resources, so a code with no match yields the Unknown label instead
 * of failing.
 */
package com.xw.common.constant;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.xw.common.R;

/**
 * 合作模式
 */

public enum CooperationMode implements Parcelable {
    Unknown(0,R.string.xw_gender_unknown),
    chain(1,R.string.xw_cooperation_mode_chain),
    directly(2,R.string.xw_cooperation_mode_directly),
    agent(3,R.string.xw_cooperation_mode_agent),
    distribution(4,R.string.xw_cooperation_mode_distribution),
    charter(5,R.string.xw_cooperation_mode_charter),
    other(6,R.string.xw_cooperation_mode_other);

    private int value;
    private int labelResId;
    CooperationMode(int value, int labelResId) {
        this.value = value;
        this.labelResId = labelResId;
    }

    public int getValue() {
        return value;
    }

    public int getLabelResId() {
        return labelResId;
    }

    /**
     * Linear scan over the seven constants; for example 3 returns agent, while 9 or -1 matches
     * none and falls back to Unknown, so the result is never null.
     */
    public static CooperationMode fromValue(int value) {
        for (CooperationMode type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return Unknown;
    }

    public static String getLabel(Context context, int value) {
        CooperationMode mode = fromValue(value);
        return context.getResources().getString(mode.getLabelResId());
    }

    public static final Creator<CooperationMode> CREATOR = new Creator<CooperationMode>() {
        @Override
        public CooperationMode createFromParcel(Parcel source) {
            // Reads the ordinal written by writeToParcel; ordinals here equal the codes 0 to 6,
            // but a parcel depends on declaration order, not on the value field.
            return CooperationMode.values()[source.readInt()];
        }

        @Override
        public CooperationMode[] newArray(int size) {
            return new CooperationMode[size];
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
