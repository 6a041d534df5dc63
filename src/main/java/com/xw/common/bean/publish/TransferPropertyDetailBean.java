/*
 * Holds the size, layout, floor, facility and industry details of a transfer listing, plus five
 * trailing int fields, and carries them between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must read and write the fields in one shared order. Helper getters
 * turn the two typed lists into id arrays or space-separated display strings, and fillbean copies
 * every field from another instance. The lists are stored and returned by reference, so a caller
 * holding one can change this bean's contents.
 */
package com.xw.common.bean.publish;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.xw.base.KeepIntact;
import com.xw.base.component.bizcategory.BizCategory;
import com.xw.common.constant.PropertyMating;

import java.util.List;

/**
 * <p>Title:TransferPropertyDetailBean</p>
 * <p>Description:转让信息属性模型</p>
 */
public class TransferPropertyDetailBean implements Parcelable, KeepIntact {


    /**
     * 面积
     */
    int area;

    /**
     * 门宽
     */
    int doorWidth;

    /**
     * 层高
     */
    int floorHeight;

    /**
     * 楼层
     */
    String floor;

    /**
     * 最大开间
     */
    int maxWidth;

    /**
     * 最大进深
     */
    int maxDeep;

    /**
     * 配套设施
     */
    List<PropertyMating> facilityItems;

    /**
     * 适合行业
     */
    List<BizCategory> industryItems;


    int hasCharge;


    int canUpdateAssistCoreInfo;


    int salesId;


    int canUpdateSelfCoreInfo;


    int limitedDay;

    /**
     * Leaves every int at 0 and floor and both lists null, so the id getters return null and the
     * string getters return an empty string until data is set.
     */
    public TransferPropertyDetailBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: the size ints and floor string,
     * then the facility and industry lists through their own CREATORs, then the five trailing
     * ints. Adding, removing or reordering a field on one side without the other shifts every
     * later read.
     */
    protected TransferPropertyDetailBean(Parcel in) {
        area = in.readInt();
        doorWidth = in.readInt();
        floorHeight = in.readInt();
        floor = in.readString();
        maxWidth = in.readInt();
        maxDeep = in.readInt();
        facilityItems = in.createTypedArrayList(PropertyMating.CREATOR);
        industryItems = in.createTypedArrayList(BizCategory.CREATOR);
        hasCharge = in.readInt();
        canUpdateAssistCoreInfo = in.readInt();
        salesId = in.readInt();
        canUpdateSelfCoreInfo = in.readInt();
        limitedDay = in.readInt();
    }

    public static final Creator<TransferPropertyDetailBean> CREATOR = new Creator<TransferPropertyDetailBean>() {
        @Override
        public TransferPropertyDetailBean createFromParcel(Parcel in) {
            return new TransferPropertyDetailBean(in);
        }

        @Override
        public TransferPropertyDetailBean[] newArray(int size) {
            return new TransferPropertyDetailBean[size];
        }
    };

    /**
     * Must mirror the Parcel constructor field for field; writeTypedList writes each element
     * through its own writeToParcel so that createTypedArrayList can rebuild it with the matching
     * CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(area);
        dest.writeInt(doorWidth);
        dest.writeInt(floorHeight);
        dest.writeString(floor);
        dest.writeInt(maxWidth);
        dest.writeInt(maxDeep);
        dest.writeTypedList(facilityItems);
        dest.writeTypedList(industryItems);
        dest.writeInt(hasCharge);
        dest.writeInt(canUpdateAssistCoreInfo);
        dest.writeInt(salesId);
        dest.writeInt(canUpdateSelfCoreInfo);
        dest.writeInt(limitedDay);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public List<BizCategory> getIndustryItems() {
        return industryItems;
    }

    /**
     * Joins each industry's name with single spaces, and trim removes the trailing space, so items
     * named A and B yield "A B". A null list gives an empty string, and so does an empty list.
     */
    public String getIndustryString() {
        if (industryItems == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0, size = industryItems.size(); i < size; i++) {
            sb.append(industryItems.get(i).getName());
            sb.append(" ");
        }
        return sb.toString().trim();
    }

    public void setIndustryItems(List<BizCategory> industryItems) {
        this.industryItems = industryItems;
    }

    public int getDoorWidth() {
        return doorWidth;
    }

    public void setDoorWidth(int doorWidth) {
        this.doorWidth = doorWidth;
    }

    public List<PropertyMating> getFacilityItems() {
        return facilityItems;
    }

    /**
     * Collects each facility's getValue into an array in list order; returns null rather than an
     * empty array when the list is null or empty, so callers must check for null.
     */
    public int[] getFacilityIds() {
        if (facilityItems == null || facilityItems.size() <= 0) {
            return null;
        }

        int[] ret = new int[facilityItems.size()];
        for (int i = 0, size = facilityItems.size(); i < size; i++) {
            ret[i] = facilityItems.get(i).getValue();
        }
        return ret;
    }

    /**
     * Resolves each facility's label resource through the given Context and joins the labels with
     * spaces, trimmed as in getIndustryString; the context must be non-null whenever the list has
     * items.
     */
    public String getFacilityString(Context context) {
        if (facilityItems == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0, size = facilityItems.size(); i < size; i++) {
            sb.append(context.getString(facilityItems.get(i).getLabelResId()));
            sb.append(" ");
        }
        return sb.toString().trim();
    }

    /**
     * Same shape as getFacilityIds but takes each industry's getId: two items with ids 3 and 7
     * give {3, 7}, while a null or empty list gives null.
     */
    public int[] getSuitableIndustryIds() {
        if (industryItems == null || industryItems.size() <= 0) {
            return null;
        }

        int[] ret = new int[industryItems.size()];
        for (int i = 0, size = industryItems.size(); i < size; i++) {
            ret[i] = industryItems.get(i).getId();
        }
        return ret;
    }

    public void setFacilityItems(List<PropertyMating> facilityItems) {
        this.facilityItems = facilityItems;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public int getFloorHeight() {
        return floorHeight;
    }

    public void setFloorHeight(int floorHeight) {
        this.floorHeight = floorHeight;
    }

    public int getMaxDeep() {
        return maxDeep;
    }

    public void setMaxDeep(int maxDeep) {
        this.maxDeep = maxDeep;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getHasCharge() {
        return hasCharge;
    }

    public void setHasCharge(int hasCharge) {
        this.hasCharge = hasCharge;
    }


    public int getCanUpdateAssistCoreInfo() {
        return canUpdateAssistCoreInfo;
    }

    public void setCanUpdateAssistCoreInfo(int canUpdateAssistCoreInfo) {
        this.canUpdateAssistCoreInfo = canUpdateAssistCoreInfo;
    }

    public int getSalesId() {
        return salesId;
    }

    public void setSalesId(int salesId) {
        this.salesId = salesId;
    }

    public int getCanUpdateSelfCoreInfo() {
        return canUpdateSelfCoreInfo;
    }

    public void setCanUpdateSelfCoreInfo(int canUpdateSelfCoreInfo) {
        this.canUpdateSelfCoreInfo = canUpdateSelfCoreInfo;
    }

    public int getLimitedDay() {
        return limitedDay;
    }

    public void setLimitedDay(int limitedDay) {
        this.limitedDay = limitedDay;
    }

    /**
     * Copies every field from sourceBean through the setters; a null source leaves this bean
     * untouched. The two lists are assigned by reference, so afterwards both beans share the same
     * list objects and a change to either shows in both.
     */
    public void fillbean(TransferPropertyDetailBean sourceBean) {
        if (sourceBean != null) {
            setArea(sourceBean.getArea());
            setDoorWidth(sourceBean.getDoorWidth());
            setFloorHeight(sourceBean.getFloorHeight());
            setFloor(sourceBean.getFloor());
            setMaxWidth(sourceBean.getMaxWidth());
            setMaxDeep(sourceBean.getMaxDeep());
            setFacilityItems(sourceBean.getFacilityItems());
            setIndustryItems(sourceBean.getIndustryItems());
            setHasCharge(sourceBean.getHasCharge());
            setCanUpdateAssistCoreInfo(sourceBean.getCanUpdateAssistCoreInfo());
            setSalesId(sourceBean.getSalesId());
            setCanUpdateSelfCoreInfo(sourceBean.getCanUpdateSelfCoreInfo());
            setLimitedDay(sourceBean.getLimitedDay());
        }
    }

    /**
     * Reports the first eight fields only; the five trailing int fields are left out.
     */
    @Override
    public String toString() {
        return "TransferPropertDetailBean{" +
                "area=" + area +
                ", doorWide=" + doorWidth +
                ", floorHeight=" + floorHeight +
                ", floor='" + floor + '\'' +
                ", maxWidth=" + maxWidth +
                ", maxDeep=" + maxDeep +
                ", facilityItems=" + facilityItems +
                ", industryItems=" + industryItems +
                '}';
    }
}
