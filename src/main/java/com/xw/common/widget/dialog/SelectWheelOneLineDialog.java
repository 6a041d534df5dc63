/*
 * A generic BaseSelectDialog for a single scrolling column. It also acts as a cancel listener that
 * forwards dialog cancellation to the inherited listener. Its nested Item is a Parcelable pair of
 * code and label. toString returns the label, and the Parcel constructor reads the two fields back
 * in the order writeToParcel writes them.
 */
package com.xw.common.widget.dialog;

import android.content.DialogInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选择单行滚动控件
 */
public class SelectWheelOneLineDialog<T> extends BaseSelectDialog<T> implements DialogInterface.OnCancelListener {

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel with no listener registered is ignored, not reported.
        if (this.listener != null) {
            this.listener.onCancel();
        }
    }

    public static class Item implements Parcelable {

        public int code;
        public String label;

        Item() {
        }

        /**
         * Any code that shows an Item through toString shows only its label. An item whose label
         * is null returns null here.
         */
        @Override
        public String toString() {
            return this.label;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only code and label are written, in that order, and the Parcel constructor reads
            // them back the same way.
            dest.writeInt(this.code);
            dest.writeString(this.label);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        protected Item(Parcel in) {
            this.code = in.readInt();
            this.label = in.readString();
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
