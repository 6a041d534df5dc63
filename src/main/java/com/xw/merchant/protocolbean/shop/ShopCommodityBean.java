/*
 * Describes a commodity through public fields covering pricing, stock, category, discount state,
 * the shops carrying it, its specifications and timed listing settings. The nested ShopItem pairs
 * a shop id with a name. SpecificationsItem describes one specification that can travel through an
 * Android Parcel or be turned into a JSON object.
 */
package com.xw.merchant.protocolbean.shop;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.base.util.Logger;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.List;

import org.json.JSONObject;

public class ShopCommodityBean implements IProtocolBean {

    public int id;
    public int shopId;
    public int merchant_id;
    public String name;
    public String slogan;
    public int price;
    public int stock;
    public int featured;
    public int salesin;
    public int categoryId;
    public String categoryName;
    public String description;
    public List<ShopItem> shops;
    public List<SpecificationsItem> specifications;
    public int photoId;
    public String photoUrl;
    public int discountPrice;
    public boolean isDiscount;
    public boolean isSpecial;

    // --------------------------------- 商品变更信息

    public int discount;//折扣

    // ---------------------------------

    // 上架-------
    public boolean needTimingUp;
    public boolean needTimingDown;
    public long timingUpTime;
    public long timingDownTime;

    //初始化时间
    public long salesinUpTime;
    public long salesinDownTime;
    // 上架END--------------------


    public static class ShopItem implements IProtocolBean {

        public int shopId;
        public String name;

        public ShopItem() {
        }

        public ShopItem(int shopId, String name) {
            this.name = name;
            this.shopId = shopId;
        }
    }

    /**
     * One specification with its original and special price as ints. The same four fields are
     * written to a Parcel, read back from one, and put into JSON.
     */
    public static class SpecificationsItem implements Parcelable, IProtocolBean {

        public int id;
        public String name;
        public int orgPrice;
        public int specialPrice;

        public SpecificationsItem() {
        }

        public SpecificationsItem(int id, String name, int orgPrice, int specialPrice) {
            this.id = id;
            this.name = name;
            this.orgPrice = orgPrice;
            this.specialPrice = specialPrice;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(this.id);
            parcel.writeString(this.name);
            parcel.writeInt(this.orgPrice);
            parcel.writeInt(this.specialPrice);
        }

        /**
         * Rebuilds an item by reading the four values in the order writeToParcel wrote them.
         */
        protected SpecificationsItem(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.orgPrice = in.readInt();
            this.specialPrice = in.readInt();
        }

        /**
         * Required by the Parcelable contract; Android calls it to create single items and arrays
         * when unparcelling.
         */
        public static final Creator<SpecificationsItem> CREATOR = new Creator<SpecificationsItem>() {
            @Override
            public SpecificationsItem createFromParcel(Parcel source) {
                return new SpecificationsItem(source);
            }

            @Override
            public SpecificationsItem[] newArray(int x) {
                return new SpecificationsItem[x];
            }
        };


        @Override
        public String toString() {
            return "SpecificationsItem{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", orgPrice=" + orgPrice +
                    ", specialPrice=" + specialPrice +
                    '}';
        }

        /**
         * Any exception while putting values is logged and the partly filled object is returned,
         * so callers always get a non-null JSONObject. A null name leaves that key out.
         */
        public JSONObject toJson() {
            JSONObject jObject = new JSONObject();
            try {
                jObject.put("id", id);
                jObject.put("name", name);
                jObject.put("orgPrice", orgPrice);
                jObject.put("specialPrice", specialPrice);
            } catch (Exception e) {
                Logger.logException(e);
            }
            return jObject;
        }
    }


}
