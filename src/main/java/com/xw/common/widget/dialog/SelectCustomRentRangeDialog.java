/*
 * A BaseSelectDialog whose entries are Item records holding a code, a label and a long
 * minPrice–maxPrice rent range. Item implements Parcelable. writeToParcel and the Parcel
 * constructor have to stay in the same field order for a round trip to work, and CREATOR links the
 * two for the framework.
 */
package com.xw.common.widget.dialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 自定义租金范围选择对话框
 */
public class SelectCustomRentRangeDialog extends BaseSelectDialog<SelectCustomRentRangeDialog.Item> {

    /**
     * 选择项实体类
     */
    public static class Item implements Parcelable {

        public int code;
        public String label;
        /**
         * The prices are longs, so they are written with writeLong and must be read back with
         * readLong. Mixing in an int read would shift every later field.
         */
        public long minPrice;
        public long maxPrice;

        /**
         * This no-arg constructor is package-private, so only code in this package can create
         * empty items directly.
         */
        Item() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order code, label, minPrice, maxPrice has to match the reads in the Parcel
            // constructor below.
            dest.writeInt(this.code);
            dest.writeString(this.label);
            dest.writeLong(this.minPrice);
            dest.writeLong(this.maxPrice);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        protected Item(Parcel in) {
            this.code = in.readInt();
            this.label = in.readString();
            this.minPrice = in.readLong();
            this.maxPrice = in.readLong();
        }

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel source) {
                return new Item(source);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
    }
}
