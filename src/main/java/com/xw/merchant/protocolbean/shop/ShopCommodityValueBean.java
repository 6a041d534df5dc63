/*
 * Collects the editable fields of a commodity through plain setters and builds a JSON object from
 * them in toJson. toJson writes only values that pass its checks, so -1 in featured or stock and
 * empty strings mean the key is left out. Both timing flags and the description are always
 * written. Specifications are converted through ShopCommodityBean.SpecificationsItem.toJson.
 */
package com.xw.merchant.protocolbean.shop;

import android.text.TextUtils;

import com.xw.base.util.Logger;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopCommodityValueBean implements IProtocolBean {

    private String name;
    private String slogan;
    /**
     * Starts at -1 so toJson omits featured until a value of zero or more is set.
     */
    private int featured = -1;
    /**
     * Defaults to 0, which toJson does send; only a negative value is left out.
     */
    private int salesin;
    private boolean needTimingUp;
    private boolean needTimingDown;
    private long timingUpTime;
    private long timingDownTime;
    private String description;
    /**
     * Starts at -1 so toJson omits stock unless it is set to zero or more.
     */
    private int stock = -1;
    /**
     * Held as a string but sent as an integer, so when non-empty it must parse as one.
     */
    private String photoId;
    private String photoUrl;
    /**
     * Defaults to 0, which toJson sends; only negatives are left out.
     */
    private int categoryId;
    private List<Integer> shopIds;
    private ArrayList<ShopCommodityBean.SpecificationsItem> specifications;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getFeatured() {
        return featured;
    }

    public void setFeatured(int featured) {
        this.featured = featured;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isNeedTimingDown() {
        return needTimingDown;
    }

    public void setNeedTimingDown(boolean needTimingDown) {
        this.needTimingDown = needTimingDown;
    }

    public boolean isNeedTimingUp() {
        return needTimingUp;
    }

    public void setNeedTimingUp(boolean needTimingUp) {
        this.needTimingUp = needTimingUp;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public int getSalesin() {
        return salesin;
    }

    public void setSalesin(int salesin) {
        this.salesin = salesin;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public long getTimingDownTime() {
        return timingDownTime;
    }

    public void setTimingDownTime(long timingDownTime) {
        this.timingDownTime = timingDownTime;
    }

    public long getTimingUpTime() {
        return timingUpTime;
    }

    public void setTimingUpTime(long timingUpTime) {
        this.timingUpTime = timingUpTime;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public List<Integer> getShopIds() {
        return shopIds;
    }

    public void setShopIds(List<Integer> shopIds) {
        this.shopIds = shopIds;
    }

    public ArrayList<ShopCommodityBean.SpecificationsItem> getSpecifications() {
        return specifications;
    }

    public void setSpecifications(ArrayList<ShopCommodityBean.SpecificationsItem> specifications) {
        this.specifications = specifications;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null or empty name or slogan is left out rather than sent as an empty string.
            if (!TextUtils.isEmpty(name)) {jsonObject.put("name", name);}
            if (!TextUtils.isEmpty(slogan)) {jsonObject.put("slogan", slogan);}
            if (featured >= 0) { jsonObject.put("featured", featured);}
            if(salesin >= 0){jsonObject.put("salesin", salesin);}
            // description is always sent, as "" when it is null or empty.
            jsonObject.put("description", TextUtils.isEmpty(description) ? "" : description);
            // Integer.parseInt throws on non-numeric text. The catch below then logs it and
            // returns the object built so far, so every key after this line is missing.
            if (!TextUtils.isEmpty(photoId)) {jsonObject.put("photoId", Integer.parseInt(photoId));}
            if (!TextUtils.isEmpty(photoUrl)) {jsonObject.put("photoUrl", photoUrl);}
            if (stock >= 0) { jsonObject.put("stock", stock);}
            if (categoryId >= 0) { jsonObject.put("categoryId", categoryId); }

            // Each timing flag is always written, and its time is added only when the flag is
            // true. For example, needTimingUp false sends needTimingUp:false with no timingUpTime.
            if(needTimingUp){
                jsonObject.put("needTimingUp", needTimingUp);
                jsonObject.put("timingUpTime", timingUpTime);
            }
            else{
                jsonObject.put("needTimingUp", needTimingUp);
            }

            if(needTimingDown){
                jsonObject.put("needTimingDown", needTimingDown);
                jsonObject.put("timingDownTime", timingDownTime);
            }
            else{
                jsonObject.put("needTimingDown", needTimingDown);
            }

            // A null list leaves the key out, while an empty list sends an empty array.
            if (shopIds != null) {
                JSONArray jsonArray = new JSONArray();
                for (int i= 0 ; i < shopIds.size(); i++) {
                    jsonArray.put(shopIds.get(i));
                }
                jsonObject.put("shopIds", jsonArray);
            }

            // Each specification becomes its own nested JSON object, kept in list order.
            if(specifications != null){
                JSONArray jsonArray = new JSONArray();
                for(int i = 0; i < specifications.size(); i++){
                    jsonArray.put(specifications.get(i).toJson());
                }
                jsonObject.put("specifications",jsonArray);
            }
        } catch (Exception e) {
            // Any failure is logged and the partly built object is still returned, so callers
            // never get null.
            Logger.logException(e);
        }
        return jsonObject;
    }
}
