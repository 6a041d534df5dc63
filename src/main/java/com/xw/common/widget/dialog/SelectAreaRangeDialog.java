/*
 * A BaseSelectDialog whose entries are Item records holding a code, a label and an int min–max
 * range. Item implements Parcelable so lists of entries can travel through Bundles and Intents.
 * The Parcel constructor rebuilds an Item field by field, and CREATOR exposes that constructor to
 * the framework.
 */
package com.xw.common.widget.dialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选择区域对话框
 */
public class SelectAreaRangeDialog extends BaseSelectDialog<SelectAreaRangeDialog.Item> {

    /**
     * 数据实体类
     */
    public static class Item implements Parcelable {
        /**
         * code identifies the choice, label is its display text, and min and max bound the chosen
         * area.
         */
        public int code;
        public String label;
        public int min;
        public int max;

        public Item() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in the order code, label, min, max. The Parcel constructor must
            // read them back in exactly this order, or the values land in the wrong fields.
            dest.writeInt(this.code);
            dest.writeString(this.label);
            dest.writeInt(this.min);
            dest.writeInt(this.max);
        }

        protected Item(Parcel in) {
            this.code = in.readInt();
            this.label = in.readString();
            this.min = in.readInt();
            this.max = in.readInt();
        }

        /**
         * Android looks up this static CREATOR field by reflection when unparcelling. newArray
         * only allocates a typed array of null slots.
         */
        public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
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
