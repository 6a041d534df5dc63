/*
 * Holds one shop listing, either a transfer or a rental, and builds the JSON body used to upload
 * it. Data comes in through the setters or through parse(DynamicOpportunityData). setIndustryId,
 * setDistrictId and setSuitableIndustryIds also look up category and district objects through
 * ComponentFactory managers and cache them, so the name getters can read them without another
 * lookup. Rent and the property lengths are stored as integers in hundredths; the *Fix methods
 * convert between those integers and display decimals, while toTransferJson and toRentJson send
 * the raw stored integers.
 */
package com.xw.merchant.view.opportunity;

import android.content.Context;
import android.text.TextUtils;

import com.xw.base.KeepIntact;
import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.bizcategory.BizCategoryCollection;
import com.xw.base.component.bizcategory.BizCategoryManager;
import com.xw.base.component.district.DistrictCollections;
import com.xw.base.component.geomap.GeoPoint;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.constant.PropertyMating;
import com.xw.common.constant.TransferOptions;
import com.xw.common.util.MoneyFormatter;
import com.xw.merchant.R;
import com.xw.merchant.viewdata.opportunity.DynamicOpportunityData;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转让/招租信息数据封装类
 */
public class InformationBean implements KeepIntact, Serializable {
    /**
     * Fixed value for Java serialization; if it changes, instances serialized under the old value
     * no longer deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 机会ID
     */
    private int opportunityId;
    /**
     * 类型
     */
    private int type;
    /**
     * 转让时要上传的属性 商铺名称
     */
    private String shopName;
    /**
     * 转让时要上传的属性 地址
     */
    private String address;
    /**
     * 行业ID
     */
    private int industryId;
    /**
     * 行业分类集合
     */
    private BizCategoryCollection bizCollection;
    /**
     * 转让时要上传的属性 区域
     */
    private int districtId;

    /**
     * Cached result of the district manager lookup for districtId. Only setDistrictId refreshes
     * it, and getDistrictForId reads it.
     */
    private DistrictCollections collectionsByDistrictId;
    /**
     * 经度
     */
    private double longitude;
    /**
     * 纬度
     */
    private double latitude;
    /**
     * 转让时要上传的属性 转让费
     */
    private BigDecimal transferFee = new BigDecimal(0);
    /**
     * 空转要上传的属性
     */
    private int emptyTransfer;
    /**
     * 转让时要传的属性  图片
     */
    private List<PhotoInfo> photos;

    //招租/急转通用属性
    /**
     * 面积
     */
    private int area;
    /**
     * 租金
     */
    private BigDecimal rent = new BigDecimal(0);

    //招租信息上传持久化属性
    /**
     * 信息来源
     */
    private int informationSource = 9;
    /**
     * 租金方式
     */
    private int rentMeasure = -1;
    /**
     * 设施列表
     */
    private int[] facilities;
    /**
     * 适合行业类别
     */
    private int[] suitableIndustryIds;
    /**
     * Public list kept in step with suitableIndustryIds by setSuitableIndustryIds. It holds only
     * ids the category manager resolved, so it can be shorter than the id array.
     */
    public List<BizCategory> suitableIndustryList;
    /**
     * 转让详细内容
     */
    private String transferContent;
    /**
     * 转让意向理由
     */
    private String transferReason;

    private String slogan;
    /**
     * Defaults to 0, so toTransferJson writes it unless it was set negative; toRentJson never
     * writes it.
     */
    private int negotiable;

    //联系方式
    private String qqNumber;
    private String wechatNumber;
    private String otherContact;

    /**
     * Written unconditionally by toTransferJson, even as 0, but only when positive by toRentJson.
     */
    private int contractPeriod;

    //物业配套
    private int doorWide;//门宽
    /**
     * doorWide, floorHeight, maxWidth and maxDeep are all stored in hundredths of a metre. The
     * *Fix accessors convert them, and both JSON builders send the raw integers.
     */
    private int floorHeight;//层高
    private String floor;//楼面
    private int maxWidth;//最大单边长度
    private int maxDeep;//最大单边深度

    //租赁信息
    private String payMode;//付款方式
    /**
     * A plain integer, with no hundredths scaling here. Both JSON builders always write it, 0
     * included.
     */
    private int increasingRent;//每次递增率
    private String increasingStep;//递增时间间隔
    private String deposit;//定金
    private String renewMode;//续租政策

    /**
     * 面积展示的和录入时使用的不是同一个值,其他一样=index/100
     */
    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    /**
     * Turns stored hundredths into the display amount, for example 250000 becomes 2500. A null
     * rent, which parse can leave, yields 0 instead of throwing.
     */
    public BigDecimal getRentFix() {
        if (rent != null) {
            return rent.divide(new BigDecimal(100));
        }
        return new BigDecimal(0);
    }

    public BigDecimal getDoorWideFix() {
        return getMiFix(doorWide);
    }

    /**
     * 米为单位的数量化处理
     */
    private BigDecimal getMiFix(int index) {
        // A zero length returns 0 directly, which gives the same number the division would.
        if (index == 0) {
            return new BigDecimal(0);
        }
        // The divisor is 100, so the quotient always terminates; BigDecimal.divide with no
        // MathContext therefore never throws here. For example, 350 becomes 3.5.
        return new BigDecimal(index).divide(new BigDecimal(100));
    }

    public BigDecimal getFloorHeightFix() {
        return getMiFix(floorHeight);
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public BigDecimal getMaxWidthFix() {
        return getMiFix(maxWidth);
    }

    public BigDecimal getMaxDeepFix() {
        return getMiFix(maxDeep);
    }

    public void setDoorWideFix(float var) {
        // Stores metres as hundredths: 3.5f becomes 350. intValue drops any fraction left after
        // the multiply, and the float is first widened to its exact binary value.
        doorWide = new BigDecimal(var).multiply(new BigDecimal(100)).intValue();
    }

    public void setFloorHeightFix(float var) {
        // Same metres-to-hundredths conversion as setDoorWideFix.
        floorHeight = new BigDecimal(var).multiply(new BigDecimal(100)).intValue();
    }

    public void setMaxWidthFix(float var) {
        // Same metres-to-hundredths conversion as setDoorWideFix.
        maxWidth = new BigDecimal(var).multiply(new BigDecimal(100)).intValue();
    }

    public void setMaxDeepFix(float var) {
        // Same metres-to-hundredths conversion as setDoorWideFix.
        maxDeep = new BigDecimal(var).multiply(new BigDecimal(100)).intValue();
    }

    public String getPayMode() {
        return payMode;
    }

    public int getIncreasingRent() {
        return increasingRent;
    }

    public String getIncreasingStep() {
        return increasingStep;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getRenewMode() {
        return renewMode;
    }

    public String getTransferContent() {
        return transferContent;
    }

    public String getTransferReason() {
        return transferReason;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public void setIncreasingRent(int increasingRent) {
        this.increasingRent = increasingRent;
    }

    public void setIncreasingStep(String increasingStep) {
        this.increasingStep = increasingStep;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public void setRenewMode(String renewMode) {
        this.renewMode = renewMode;
    }

    public void setTransferContent(String transferContent) {
        this.transferContent = transferContent;
    }

    public void setTransferReason(String transferReason) {
        this.transferReason = transferReason;
    }

    public int getOpportunityId() {
        return opportunityId;
    }

    public InformationBean setOpportunityId(int opportunityId) {
        this.opportunityId = opportunityId;
        return this;
    }

    public int getType() {
        return type;
    }

    public InformationBean setType(int type) {
        this.type = type;
        return this;
    }

    public String getShopName() {
        return shopName;
    }

    public InformationBean setShopName(String shopName) {
        this.shopName = shopName;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public InformationBean setAddress(String address) {
        this.address = address;
        return this;
    }

    public int getIndustryId() {
        return industryId;
    }

    public InformationBean setIndustryId(int industryId) {
        this.industryId = industryId;
        // Every call refreshes the cached bizCollection, so changing industryId without this
        // setter leaves getBizCategoryForId describing the old industry.
        this.bizCollection = ComponentFactory.getInstance().getBizCategoryManager().getCollection(industryId);
        return this;
    }

    public int getDistrictId() {
        return districtId;
    }

    public InformationBean setDistrictId(int districtId) {
        this.districtId = districtId;
        // Refreshes the cached district collection that getDistrictForId reads, in the same way
        // setIndustryId does for the category.
        this.collectionsByDistrictId = ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(districtId);
        return this;
    }

    public double getLongitude() {
        return longitude;
    }

    public InformationBean setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public double getLatitude() {
        return latitude;
    }

    public InformationBean setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public GeoPoint getGeoPoint() {
        // A new GeoPoint is built on each call from the current coordinates, with longitude passed
        // first.
        return new GeoPoint(longitude, latitude);
    }

    public BigDecimal getTransferFee() {
        return transferFee;
    }

    public InformationBean setTransferFee(String transferFee) {
        // A null or empty string keeps the previous fee. A non-empty string is stored as given,
        // without the million scaling that setTransferFeeFixed applies.
        if (!TextUtils.isEmpty(transferFee)) {
            this.transferFee = new BigDecimal(transferFee);
        }
        return this;
    }

    public InformationBean setTransferFeeFixed(String transferFee) {
        BigDecimal fee = null;
        try {
            // Input is read in millions: "1.5" is stored as 1500000. Text that BigDecimal cannot
            // parse is logged, and the fee becomes 0.
            fee = new BigDecimal(transferFee);
        } catch (NumberFormatException e) {
            e.printStackTrace();

        }
        if (fee == null) {
            this.transferFee = new BigDecimal("0");
        } else {
            this.transferFee = fee.multiply(new BigDecimal(1000000));
        }
        return this;
    }

    public void setRentFix(BigDecimal rent) {
        // A null argument leaves the current rent unchanged. Otherwise the value is stored in
        // hundredths, so 25.5 becomes 2550.
        if (null != rent)
            this.rent = rent.multiply(new BigDecimal(100));
    }

    /**
     * 单位是百万
     */
    public String getTransferFeeMillionFixed() {
        if (transferFee != null) {
            // compareTo makes any zero, such as 0.00, count as zero regardless of scale, so an
            // unset fee shows as an empty string.
            if (transferFee.compareTo(new BigDecimal(0)) == 0) {
                return "";
            }
            return MoneyFormatter.formatMillion(transferFee);
        } else {
            return "";
        }

    }


    public List<PhotoInfo> getPhotos() {
        return photos;
    }

    public InformationBean setPhotos(List<PhotoInfo> photos) {
        this.photos = photos;
        return this;
    }

    public int getEmptyTransfer() {
        return emptyTransfer;
    }

    public String getEmptyTransfer(Context context) {
        // Looks up the label for the stored option code and falls back to "未知" when the label is
        // null or empty.
        return TextUtils.isEmpty(TransferOptions.getLabel(context, this.emptyTransfer)) ? "未知" : TransferOptions.getLabel(context, this.emptyTransfer);
    }

    public void setEmptyTransfer(int emptyTransfer) {
        this.emptyTransfer = emptyTransfer;
    }

    /**
     * Builds the upload body for a transfer listing. Optional numbers are left out when 0 or
     * negative, and optional text is left out when empty. photos, facilities and most descriptive
     * strings are always present, as an empty array or "" if unset. opportunityId is never
     * written.
     */
    public JSONObject toTransferJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", getType());
            if (!TextUtils.isEmpty(shopName)) {
                jsonObject.put("shopName", getShopName());
            }
            if (industryId != 0) {
                jsonObject.put("industryId", getIndustryId());
            }
            if (districtId != 0) {
                jsonObject.put("districtId", getDistrictId());
            }
            if (!TextUtils.isEmpty(address)) {
                jsonObject.put("address", getAddress());
            }
            if (longitude != 0) {
                jsonObject.put("longitude", getLongitude());
            }
            if (latitude != 0) {
                jsonObject.put("latitude", getLatitude());
            }
            // photos is always written, as an empty array when there are none. Each element is the
            // PhotoInfo's own toJson result.
            if (photos != null && photos.size() > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < photos.size(); i++) {
                    array.put(photos.get(i).toJson());
                }
                jsonObject.put("photos", array);
            } else {
                jsonObject.put("photos", new JSONArray());
            }

            // The fee is sent only when positive, and as a double, so 1500000 goes out as
            // 1500000.0.
            if (transferFee.doubleValue() > 0) {
                jsonObject.put("transferFee", transferFee.doubleValue());
            }

            if (area != 0) {
                jsonObject.put("area", area);
            }

            // rent is always written as the stored BigDecimal in hundredths, with no zero check
            // like the one area has.
            jsonObject.put("rent", rent);

            jsonObject.put("emptyTransfer", emptyTransfer);

            if (!TextUtils.isEmpty(slogan)) {
                jsonObject.put("slogan", slogan);
            }

            // Because negotiable defaults to 0, this key is normally present.
            if (negotiable >= 0) {
                jsonObject.put("negotiable", negotiable);
            }

            if (suitableIndustryIds != null && suitableIndustryIds.length > 0) {
                JSONArray array = new JSONArray();
                for (int suitableIndustryId : suitableIndustryIds) {
                    array.put(suitableIndustryId);
                }
                jsonObject.put("suitableIndustryIds", array);
            }

            // informationSource defaults to 9 and is sent unless set negative. rentMeasure
            // defaults to -1, so it is left out until a real value is set.
            if (informationSource >= 0) {
                jsonObject.put("informationSource", informationSource);
            }

            if (rentMeasure >= 0) {
                jsonObject.put("rentMeasure", rentMeasure);
            }

            if (facilities != null && facilities.length > 0) {
                JSONArray array = new JSONArray();
                for (int facility : facilities) {
                    array.put(facility);
                }
                jsonObject.put("facilities", array);
            } else {
                jsonObject.put("facilities", new JSONArray());
            }

            // Always written here, unlike toRentJson, which requires a positive value.
            jsonObject.put("contractPeriod", contractPeriod);

            if (!TextUtils.isEmpty(qqNumber)) {
                jsonObject.put("qqNumber", qqNumber);
            }
            if (!TextUtils.isEmpty(wechatNumber)) {
                jsonObject.put("wechatNumber", wechatNumber);
            }
            if (!TextUtils.isEmpty(otherContact)) {
                // From here on the text fields are sent as "" when empty rather than left out, so
                // these keys are always present.
                jsonObject.put("otherContact", otherContact);
            } else {
                jsonObject.put("otherContact", "");
            }

            // Raw hundredths of a metre, sent even when 0.
            jsonObject.put("doorWide", doorWide);
            jsonObject.put("floorHeight", floorHeight);
            if (!TextUtils.isEmpty(floor)) {
                jsonObject.put("floor", floor);
            } else {
                jsonObject.put("floor", "");
            }
            jsonObject.put("maxWidth", maxWidth);
            jsonObject.put("maxDeep", maxDeep);

            if (!TextUtils.isEmpty(payMode)) {
                jsonObject.put("payMode", payMode);
            } else {
                jsonObject.put("payMode", "");
            }
            jsonObject.put("increasingRent", increasingRent);
            if (!TextUtils.isEmpty(increasingStep)) {
                jsonObject.put("increasingStep", increasingStep);
            } else {
                jsonObject.put("increasingStep", "");
            }
            if (!TextUtils.isEmpty(deposit)) {
                jsonObject.put("deposit", deposit);
            } else {
                jsonObject.put("deposit", "");
            }
            if (!TextUtils.isEmpty(renewMode)) {
                jsonObject.put("renewMode", renewMode);
            } else {
                jsonObject.put("renewMode", "");
            }
            if (!TextUtils.isEmpty(transferContent)) {
                jsonObject.put("transferContent", transferContent);
            } else {
                jsonObject.put("transferContent", "");
            }
            if (!TextUtils.isEmpty(transferReason)) {
                jsonObject.put("transferReason", transferReason);
            } else {
                jsonObject.put("transferReason", "");
            }


        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    /**
     * Builds the upload body for a rental listing with the same skip rules as toTransferJson. It
     * leaves out industryId, transferFee, emptyTransfer, negotiable, renewMode, transferContent
     * and transferReason, and writes contractPeriod only when positive.
     */
    public JSONObject toRentJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", getType());
            if (!TextUtils.isEmpty(shopName)) {
                jsonObject.put("shopName", getShopName());
            }
            if (districtId != 0) {
                jsonObject.put("districtId", getDistrictId());
            }
            if (!TextUtils.isEmpty(address)) {
                jsonObject.put("address", getAddress());
            }
            if (longitude != 0) {
                jsonObject.put("longitude", getLongitude());
            }
            if (latitude != 0) {
                jsonObject.put("latitude", getLatitude());
            }
            if (photos != null && photos.size() > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < photos.size(); i++) {
                    array.put(photos.get(i).toJson());
                }
                jsonObject.put("photos", array);
            } else {
                jsonObject.put("photos", new JSONArray());
            }

            if (area != 0) {
                jsonObject.put("area", area);
            }
            if (facilities != null && facilities.length > 0) {
                JSONArray array = new JSONArray();
                for (int facility : facilities) {
                    array.put(facility);
                }
                jsonObject.put("facilities", array);
            } else {
                jsonObject.put("facilities", new JSONArray());
            }
            if (suitableIndustryIds != null && suitableIndustryIds.length > 0) {
                JSONArray array = new JSONArray();
                for (int suitableIndustryId : suitableIndustryIds) {
                    array.put(suitableIndustryId);
                }
                jsonObject.put("suitableIndustryIds", array);
            }

            // rent is always included, raw in hundredths; rentMeasure follows it only when
            // non-negative.
            jsonObject.put("rent", rent);
            if (rentMeasure >= 0) {
                jsonObject.put("rentMeasure", rentMeasure);
            }

            if (!TextUtils.isEmpty(slogan)) {
                jsonObject.put("slogan", slogan);
            }
            if (informationSource >= 0) {
                jsonObject.put("informationSource", informationSource);
            }

            // A period of 0 is treated as unset and left out.
            if (contractPeriod > 0) {
                jsonObject.put("contractPeriod", contractPeriod);
            }
            if (!TextUtils.isEmpty(qqNumber)) {
                jsonObject.put("qqNumber", qqNumber);
            }
            if (!TextUtils.isEmpty(wechatNumber)) {
                jsonObject.put("wechatNumber", wechatNumber);
            }
            if (!TextUtils.isEmpty(otherContact)) {
                jsonObject.put("otherContact", otherContact);
            } else {
                jsonObject.put("otherContact", "");
            }

            jsonObject.put("doorWide", doorWide);
            jsonObject.put("floorHeight", floorHeight);
            if (!TextUtils.isEmpty(floor)) {
                jsonObject.put("floor", floor);
            } else {
                jsonObject.put("floor", "");
            }
            jsonObject.put("maxWidth", maxWidth);
            jsonObject.put("maxDeep", maxDeep);

            if (!TextUtils.isEmpty(payMode)) {
                jsonObject.put("payMode", payMode);
            } else {
                jsonObject.put("payMode", "");
            }
            jsonObject.put("increasingRent", increasingRent);
            if (!TextUtils.isEmpty(increasingStep)) {
                jsonObject.put("increasingStep", increasingStep);
            } else {
                jsonObject.put("increasingStep", "");
            }
            if (!TextUtils.isEmpty(deposit)) {
                jsonObject.put("deposit", deposit);
            } else {
                jsonObject.put("deposit", "");
            }
        } catch (JSONException e) {
            // As in toTransferJson, any JSONException returns an empty object rather than a
            // partial one.
            e.printStackTrace();
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    public DistrictCollections getCollectionsByDistrictId() {
        return collectionsByDistrictId;
    }

    /**
     * Joins the city, area and district names with no separator, giving an empty string when no
     * district has been resolved.
     */
    public String getDistrictForId() {
        StringBuffer stringBuffer = new StringBuffer();
        if (collectionsByDistrictId != null) {
            stringBuffer
                    .append(collectionsByDistrictId.getCity().getName())
                    .append(collectionsByDistrictId.getArea().getName())
                    .append(collectionsByDistrictId.getDistrict().getName());
        }
        return stringBuffer.toString().trim();
    }

    public BizCategoryCollection getBizCategoryCollectionId() {
        return bizCollection;
    }

    public String getBizCategoryForId() {
        StringBuffer stringBuffer = new StringBuffer();
        // Only the first-level category name is used. A null collection, a null first category or
        // a null name each yield "".
        if (bizCollection != null) {
            stringBuffer
                    .append(bizCollection.getFirstCategory() != null
                            ? bizCollection.getFirstCategory().getName() != null ? bizCollection.getFirstCategory().getName() : ""
                            : "");
        }
        return stringBuffer.toString().trim();
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public int getNegotiable() {
        return negotiable;
    }

    public void setNegotiable(int negotiable) {
        this.negotiable = negotiable;
    }

    public int[] getSuitableIndustryIds() {
        return suitableIndustryIds;
    }

    /**
     * Replaces suitableIndustryList with a fresh list on every call. Ids the category manager
     * cannot resolve are skipped, and a null array gives an empty list.
     */
    public void setSuitableIndustryIds(int[] suitableIndustryIds) {
        this.suitableIndustryIds = suitableIndustryIds;
        suitableIndustryList = new ArrayList<>();
        BizCategoryManager manager = ComponentFactory.getInstance().getBizCategoryManager();
        if (suitableIndustryIds != null) {
            for (int suitableIndustryId : suitableIndustryIds) {
                BizCategory bizCategory = manager.getCategory(suitableIndustryId);
                if (bizCategory != null) {
                    suitableIndustryList.add(bizCategory);
                }
            }
        }
    }

    /**
     * Joins the resolved category names with two spaces; trim removes the trailing separator, so
     * two categories read "A  B".
     */
    public String getSuitNameString() {
        StringBuffer stringBuffer = new StringBuffer();
        if (suitableIndustryList != null) {
            int size = suitableIndustryList.size();
            BizCategory bizCategory;
            for (int i = 0; i < size; i++) {
                bizCategory = suitableIndustryList.get(i);
                if (bizCategory != null) {
                    stringBuffer.append(bizCategory.getName())
                            .append("  ");
                }
            }
        }
        return stringBuffer.toString().trim();
    }

    public int getRentMeasure() {
        return rentMeasure;
    }

    public void setRentMeasure(int rentMeasure) {
        this.rentMeasure = rentMeasure;
    }

    public int[] getFacilities() {
        return facilities;
    }

    public void setFacilities(int[] facilities) {
        this.facilities = facilities;
    }

    public int getContractPeriod() {
        return contractPeriod;
    }

    public void setContractPeriod(int contractPeriod) {
        this.contractPeriod = contractPeriod;
    }

    public String getQqNumber() {
        return qqNumber;
    }

    public void setQqNumber(String qqNumber) {
        this.qqNumber = qqNumber;
    }

    public String getWechatNumber() {
        return wechatNumber;
    }

    public void setWechatNumber(String wechatNumber) {
        this.wechatNumber = wechatNumber;
    }

    public String getOtherContact() {
        return otherContact;
    }

    public void setOtherContact(String otherContact) {
        this.otherContact = otherContact;
    }

    /**
     * With no facilities, returns "" when canBeBlank is true and otherwise the xw_gender_unknown
     * string. Otherwise it lists each facility's label, separated by two spaces.
     */
    public String getFacilitiesPropertyMatingText(Context context, boolean canBeBlank) {
        if (facilities == null || facilities.length == 0) {
            return canBeBlank ? "" : context.getString(R.string.xw_gender_unknown);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (int facilitie : facilities) {
                // Each stored value is mapped through PropertyMating.fromValue, and that value's
                // label resource is shown.
                stringBuilder.append(context.getString(PropertyMating.fromValue(facilitie).getLabelResId())).append("  ");
            }
            return stringBuilder.toString().trim();
        }
    }

    /**
     * Copies a loaded opportunity into this bean, mostly from data.getDetail(). The lookup caches
     * are rebuilt through setIndustryId and setDistrictId. All other fields are assigned directly,
     * with no unit conversion, because the source already holds the stored integer forms.
     */
    public void parse(DynamicOpportunityData data) {
        photos = data.getPhotos();
        shopName = data.getShopName();
        industryId = data.getDetail().industryId;
        // Assigning industryId alone would leave bizCollection stale, so the setter runs to
        // refresh it.
        setIndustryId(industryId);
        address = data.getAddress();
        setDistrictId(data.getDetail().districtId);
        longitude = data.getDetail().longitude;
        latitude = data.getDetail().latitude;
        area = data.getArea();
        doorWide = data.getDetail().doorWide;
        floorHeight = data.getDetail().floorHeight;
        floor = data.getDetail().floor;
        maxWidth = data.getDetail().maxWidth;
        maxDeep = data.getDetail().maxDeep;
        facilities = data.getDetail().facilities;
        // Rebuilds suitableIndustryList from the ids this bean already holds; data is not
        // consulted for them.
        setSuitableIndustryIds(suitableIndustryIds);
        // Assigned as received. If it is null, getRentFix still returns 0.
        rent = data.getDetail().rent;
        rentMeasure = data.getDetail().rentMeasure;
        payMode = data.getDetail().payMode;
        increasingRent = data.getDetail().increasingRent;
        increasingStep = data.getDetail().increasingStep;
        deposit = data.getDetail().deposit;
        contractPeriod = data.getDetail().contractPeriod;
        renewMode = data.getDetail().renewMode;
        transferFee = data.getDetail().transferFee;
        negotiable = data.getDetail().negotiable;
        transferContent = data.getDetail().transferContent;
        emptyTransfer = data.getDetail().emptyTransfer;
        transferReason = data.getDetail().transferReason;
    }
}
