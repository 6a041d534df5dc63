/*
 * A shop reference with id, name and product count that can be passed between Android components
 * as a Parcelable.
 */
package com.xw.merchant.protocolbean.discount;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.fwcore.interfaces.IProtocolBean;

public class ShopItem implements Parcelable, IProtocolBean {

    public int shopId;
    public String name;
    public int products;

    public ShopItem() {
    }

    public ShopItem(int shopId, String name, int products) {
        this.shopId = shopId;
        this.name = name;
        this.products = products;
    }

    /**
     * Reads the fields in the order writeToParcel writes them; changing one order without the
     * other corrupts the values.
     */
    protected ShopItem(Parcel in) {
        this.shopId = in.readInt();
        this.name = in.readString();
        this.products = in.readInt();
    }

    @Override
    public int describeContents() {return 0;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shopId);
        dest.writeString(name);
        dest.writeInt(products);
    }

    /**
     * Android uses this CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ShopItem> CREATOR = new Creator<ShopItem>() {
        public ShopItem createFromParcel(Parcel source) {return new ShopItem(source);}

        public ShopItem[] newArray(int size) { return new ShopItem[size];}
    };
}
