/*
 * Enumerates property facilities as numeric codes with label string resources, maps codes to
 * constants and to localized labels, and parcels constants by ordinal. fromValue falls back to
 * Unknown for unmatched codes and getLabel builds on it, so an unknown code gives Unknown's label
 * rather than an error.
 */
package com.xw.common.constant;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.xw.common.R;

/**
 * 物业配套
 */
public enum PropertyMating implements Parcelable {
    Unknown(0, R.string.xw_gender_unknown),
    fire(1, R.string.xw_property_mating_fire),
    up_down_water(2, R.string.xw_property_mating_up_down_water),
    /**
     * A Java identifier cannot start with a digit, so this constant is named V380 while its label
     * resource name keeps 380V.
     */
    V380(3, R.string.xw_property_mating_380V),
    gas_pipeline(4, R.string.xw_property_mating_gas_pipeline),
    smoke_pipeline(5, R.string.xw_property_mating_smoke_pipeline),
    sewage_pipeline(6, R.string.xw_property_mating_sewage_pipeline),
    parking(7, R.string.xw_property_mating_parking),
    property(8, R.string.xw_property_mating_property),
    certificate_complete(9, R.string.xw_property_mating_certificate_complete);

    private int value;
    private int labelResId;

    PropertyMating(int value, int labelResId) {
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
     * Scans all ten constants in order; for example 7 returns parking and 10 returns Unknown.
     * Codes 0 to 9 equal the ordinals.
     */
    public static PropertyMating fromValue(int value) {
        for (PropertyMating type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return Unknown;
    }

    public static String getLabel(Context context, int value) {
        PropertyMating mode = fromValue(value);
        return context.getResources().getString(mode.getLabelResId());
    }

    public static final Creator<PropertyMating> CREATOR = new Creator<PropertyMating>() {
        @Override
        public PropertyMating createFromParcel(Parcel source) {
            // Indexes values() with the ordinal written by writeToParcel; 0 to 9 restore a
            // constant, anything else throws.
            return PropertyMating.values()[source.readInt()];
        }

        @Override
        public PropertyMating[] newArray(int size) {
            return new PropertyMating[size];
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
