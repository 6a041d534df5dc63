/*
 * Holds one shop's data in the server's field layout and adds view-friendly accessors on top.
 * These give yuan for the per-capita spend stored in fen, minute-of-day values for the split hour
 * and minute fields, and district and category names looked up through ComponentFactory.
 * fillDataWithBean loads it from another ShopDetail or a ShopBean, setters let a form change it,
 * and toCreateParams or toParams turn it into a JSONObject whose keys match the field names.
 * Lookups are redone on every call, so changing the district or industry id changes what the name
 * getters return.
 */
package com.xw.merchant.viewdata.shop;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.district.District;
import com.xw.base.component.district.DistrictCollections;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.shop.ShopBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个店铺的资料（查看、编辑、新建）。应答直接解析为本类（字段同 ShopBean），也可由 ShopBean 填充；
 * 新建、编辑时由界面设置后以 toParams / toCreateParams 提交。
 * 人均消费以分保存，读写为元；营业时间为当天的分钟数，星期 1-7；认证状态同 ShopStatus；isDel 为 1 时已删除。
 */
public class ShopDetail implements IProtocolBean, ResponseData {
    /**
     * Divisor and multiplier between yuan and the fen value stored in perConsumption.
     */
    private static final BigDecimal HUNDRED = new BigDecimal(100);

    private int id;
    private int cityId;
    private int districtId;
    private String name;
    private String address;
    private int industryId;
    private String telephone;
    private int businessStartHour;
    private int businessStartMinute;
    private int businessEndHour;
    private int businessEndMinute;
    /**
     * Default to Monday and Sunday. A ShopBean fill does not touch the two week fields, so they
     * keep their current values.
     */
    private int startWeek = 1;
    private int endWeek = 7;
    /**
     * In fen; null until set or filled, in which case toParams sends zero.
     */
    private BigDecimal perConsumption;
    private String speciality;
    private String introduction;
    private int status;
    private List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
    private double longitude;
    private double latitude;
    private boolean hasWifi;
    private boolean hasParking;
    private boolean canBook;
    private boolean canCardPay;
    private int smsQuota;
    private int isDel;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return telephone;
    }

    public void setPhone(String phone) {
        this.telephone = phone;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    /** 所在区县（及其城市、省份） */
    public DistrictCollections getDistrictCollections() {
        // Each call goes through the ComponentFactory singleton with the current districtId;
        // nothing is cached here.
        return ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(districtId);
    }

    public District getDistrict() {
        return ComponentFactory.getInstance().getDistrictManager().getDistrictById(districtId);
    }

    public String getDistrictName() {
        District district = getDistrict();
        // An unknown district id yields an empty string instead of null.
        return district != null ? district.getName() : "";
    }

    /** 行业 */
    public void setCategoryId(int categoryId) {
        // Writes industryId, the same id that getCategory and getCategoryName look up and
        // toCreateParams sends.
        this.industryId = categoryId;
    }

    public BizCategory getCategory() {
        return ComponentFactory.getInstance().getBizCategoryManager().getCategory(industryId);
    }

    public String getCategoryName() {
        BizCategory category = getCategory();
        return category != null ? category.getName() : "";
    }

    /** 店铺特色 */
    public String getFeatures() {
        return speciality;
    }

    public void setFeatures(String features) {
        this.speciality = features;
    }

    /** 店铺介绍 */
    public String getDescribe() {
        return introduction;
    }

    public void setDescribe(String describe) {
        this.introduction = describe;
    }

    /** 人均消费（元），未填为 0 */
    public BigDecimal getAverageConsume() {
        // Null, and zero at any scale, return BigDecimal.ZERO directly.
        if (perConsumption == null || perConsumption.signum() == 0) {
            return BigDecimal.ZERO;
        }
        // Dividing by 100 always terminates, so divide without a rounding mode cannot throw. 2550
        // fen gives 25.5, and 3000 gives 3E+1, which is numerically 30.
        return perConsumption.divide(HUNDRED).stripTrailingZeros();
    }

    public void setAverageConsume(BigDecimal yuan) {
        // 25.5 yuan is stored as 2550.0, and a null argument stores null, which getAverageConsume
        // reads as zero.
        this.perConsumption = yuan != null ? yuan.multiply(HUNDRED) : null;
    }

    /** 营业开始时刻：当天的分钟数 */
    public int getStartTime() {
        // Combines the stored parts, so hour 9 and minute 30 give 570.
        return businessStartHour * 60 + businessStartMinute;
    }

    public void setStartTime(Integer minutes) {
        // Null means midnight; 570 splits into hour 9 and minute 30, and values are not
        // range-checked.
        int m = minutes != null ? minutes : 0;
        businessStartHour = m / 60;
        businessStartMinute = m % 60;
    }

    /** 营业结束时刻：当天的分钟数 */
    public int getEndTime() {
        return businessEndHour * 60 + businessEndMinute;
    }

    public void setEndTime(Integer minutes) {
        int m = minutes != null ? minutes : 0;
        businessEndHour = m / 60;
        businessEndMinute = m % 60;
    }

    public int getStartWeek() {
        return startWeek;
    }

    public void setStartWeek(Integer startWeek) {
        // Null stores 0, not the default of 1.
        this.startWeek = startWeek != null ? startWeek : 0;
    }

    public int getEndWeek() {
        return endWeek;
    }

    public void setEndWeek(Integer endWeek) {
        // Null stores 0 here too, outside the 1-7 range.
        this.endWeek = endWeek != null ? endWeek : 0;
    }

    public boolean hasWifi() {
        return hasWifi;
    }

    public void setWifi(boolean wifi) {
        this.hasWifi = wifi;
    }

    public boolean hasParking() {
        return hasParking;
    }

    public void setParking(boolean parking) {
        this.hasParking = parking;
    }

    public boolean hasCard() {
        return canCardPay;
    }

    public void setCard(boolean card) {
        this.canCardPay = card;
    }

    /** 可预约（订座） */
    public boolean hasReservation() {
        return canBook;
    }

    public void setReservation(boolean reservation) {
        this.canBook = reservation;
    }

    public List<PhotoInfo> getPhotos() {
        // A null photos field gives a new empty list that is not stored, so adding to it does not
        // change the shop.
        return photos != null ? photos : new ArrayList<PhotoInfo>();
    }

    /** 认证状态，同 ShopStatus */
    public int getStatus() {
        return status;
    }

    /** 1 为已删除 */
    public int getDeleteStatus() {
        return isDel;
    }

    /**
     * Read-only; only a fill sets it.
     */
    public int getRemainingSms() {
        return smsQuota;
    }

    /** 新建店铺的参数（店名、行业、地址、位置、城市与区县） */
    public JSONObject toCreateParams() {
        // org.json throws JSONException for a NaN or infinite longitude or latitude, and it is
        // rethrown unchecked as IllegalStateException. A null name or address leaves its key out
        // of the object.
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("industryId", industryId);
            json.put("address", address);
            json.put("longitude", longitude);
            json.put("latitude", latitude);
            json.put("cityId", cityId);
            json.put("districtId", districtId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /** 新建店铺的全部参数 */
    public JSONObject toParams() {
        // Starts from the creation keys, so both objects share name, industryId, address,
        // position, cityId and districtId, and then adds the editable details with the per-capita
        // spend in fen.
        JSONObject json = toCreateParams();
        try {
            json.put("telephone", telephone);
            json.put("speciality", speciality);
            json.put("introduction", introduction);
            // A null spend is sent as zero rather than omitted.
            json.put("perConsumption", perConsumption != null ? perConsumption : BigDecimal.ZERO);
            // Hours and minutes go out split, not as minute-of-day values.
            json.put("businessStartHour", businessStartHour);
            json.put("businessStartMinute", businessStartMinute);
            json.put("businessEndHour", businessEndHour);
            json.put("businessEndMinute", businessEndMinute);
            json.put("startWeek", startWeek);
            json.put("endWeek", endWeek);
            json.put("hasWifi", hasWifi);
            json.put("hasParking", hasParking);
            json.put("canBook", canBook);
            json.put("canCardPay", canCardPay);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Copying from the same type loads a response parsed straight into a ShopDetail; photos is
        // then shared by reference with the source.
        if (bean instanceof ShopDetail) {
            ShopDetail b = (ShopDetail) bean;
            id = b.id;
            cityId = b.cityId;
            districtId = b.districtId;
            name = b.name;
            address = b.address;
            industryId = b.industryId;
            telephone = b.telephone;
            businessStartHour = b.businessStartHour;
            businessStartMinute = b.businessStartMinute;
            businessEndHour = b.businessEndHour;
            businessEndMinute = b.businessEndMinute;
            startWeek = b.startWeek;
            endWeek = b.endWeek;
            perConsumption = b.perConsumption;
            speciality = b.speciality;
            introduction = b.introduction;
            status = b.status;
            photos = b.photos;
            longitude = b.longitude;
            latitude = b.latitude;
            hasWifi = b.hasWifi;
            hasParking = b.hasParking;
            canBook = b.canBook;
            canCardPay = b.canCardPay;
            smsQuota = b.smsQuota;
            isDel = b.isDel;
            return true;
        }
        if (bean instanceof ShopBean) {
            ShopBean b = (ShopBean) bean;
            id = b.id;
            cityId = b.cityId;
            districtId = b.districtId;
            name = b.name;
            address = b.address;
            industryId = b.industryId;
            telephone = b.telephone;
            businessStartHour = b.businessStartHour;
            businessStartMinute = b.businessStartMinute;
            businessEndHour = b.businessEndHour;
            businessEndMinute = b.businessEndMinute;
            // Same fields as the branch above, except startWeek and endWeek.
            perConsumption = b.perConsumption;
            speciality = b.speciality;
            introduction = b.introduction;
            status = b.status;
            photos = b.photos;
            longitude = b.longitude;
            latitude = b.latitude;
            hasWifi = b.hasWifi;
            hasParking = b.hasParking;
            canBook = b.canBook;
            canCardPay = b.canCardPay;
            smsQuota = b.smsQuota;
            isDel = b.isDel;
            return true;
        }
        // Any other bean leaves the object unchanged.
        return false;
    }
}
