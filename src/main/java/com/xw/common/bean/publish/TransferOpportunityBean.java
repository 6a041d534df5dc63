/*
 * Holds one shop-transfer listing while it is being composed and published. The listing can be
 * filled through the full constructor, through single setters (many return this so calls can be
 * chained), or through the fill* methods that copy whole groups of fields from step beans. Money
 * is kept in scaled units: transfer fee and cost are scaled by 1,000,000, while price, daily
 * amount and rent are scaled by 100. The *Fixed helpers convert between those units and display
 * strings. Setting the industry, district or suitable-industry ids also looks up derived category
 * and district objects through ComponentFactory, and the string getters format those objects.
 * toJson and toPublishJson turn the fields into a request body, and each field follows its own
 * rule for being omitted, defaulted or always sent.
 */
package com.xw.common.bean.publish;

import android.text.TextUtils;

import com.xw.base.KeepIntact;
import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.bizcategory.BizCategoryCollection;
import com.xw.base.component.bizcategory.BizCategoryManager;
import com.xw.base.component.district.DistrictCollections;
import com.xw.base.util.Logger;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.manager.ComponentFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc:转让Bean
 */
public class TransferOpportunityBean implements KeepIntact {

    /**
     * 转让机会id
     */
    private int opportunityId;

    /**
     * 发布者类型
     */
    private int type;

    /**
     * 转让店铺名称
     */
    private String shopName;

    /**
     * 具体位置
     */
    private String address;

    /**
     * 所属行业
     */
    private int industryId;

    /**
     * 地址id
     */
    private int districtId;

    /**
     * 经度
     */
    private double longitude;

    /**
     * 纬度
     */
    private double latitude;

    /**
     * 图片数组
     */
    private List<PhotoInfo> photos;

    /**
     * 转让费
     */
    private BigDecimal transferFee = new BigDecimal(0);

    /**
     * 转让费转换成万元
     */
    public long getTransferFeeFixed() {
        // longValue() drops any fraction before the integer division, and that division truncates
        // toward zero. So 2,500,000 reads back as 2, 1,999,999 reads back as 1, and anything below
        // 1,000,000 reads as 0. The factor matches setTransferFeeFixed, so a fee stored from "2"
        // reads back as 2.
        return transferFee.longValue() / 1000000;
    }

    /**
     * 设置转让费
     */
    public void setTransferFee(BigDecimal fee) {
        // Stores the value as given with no scaling. A caller must pass it already multiplied the
        // way setTransferFeeFixed does, or getTransferFeeFixed and the JSON output will be off by
        // that factor.
        transferFee = fee;
    }

    /**
     * 设置转让费，为空时不修改
     */
    public TransferOpportunityBean setTransferFee(String fee) {
        // A null or empty string leaves the current fee untouched, which is zero on a fresh bean.
        // No scaling is applied, unlike setTransferFeeFixed, so "3" stores 3 and not 3,000,000.
        // Any other text goes straight to the BigDecimal constructor, and a NumberFormatException
        // from it is not caught here.
        if (!TextUtils.isEmpty(fee)) {
            transferFee = new BigDecimal(fee);
        }
        // Returning this lets the listing be built with chained setter calls.
        return this;
    }

    /**
     * 转让费（单位为：万元）
     */
    public TransferOpportunityBean setTransferFeeFixed(String fee) {
        BigDecimal number = null;
        try {
            // Parsing sits inside a try so that malformed text such as "abc" or "" leaves number
            // null. The fee is then reset to 0 instead of the exception reaching the caller.
            number = new BigDecimal(fee);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (number == null) {
            transferFee = new BigDecimal("0");
        } else {
            // Scaling is exact in BigDecimal: "2.5" becomes 2,500,000. The fraction is lost only
            // later, when getTransferFeeFixed divides with longs and returns 2.
            transferFee = number.multiply(new BigDecimal(1000000));
        }
        return this;
    }

    /**
     * 经营状态，-1表示未设置
     */
    private int businessStatus = -1;

    /**
     * 清场转让标识
     */
    private int emptyTransfer;

    /**
     * 简单描述
     */
    private String slogan;

    /**
     * 是否可自由议价
     */
    private int negotiable;

    /**
     * 适合业态 []
     */
    private int[] suitableIndustryIds;

    /**
     * 获取适合业态Ids
     */
    public int[] getSuitableIndustryIds() {
        return suitableIndustryIds;
    }

    /**
     * 适合行业的集合
     */
    public List<BizCategory> suitableIndustryList;

    /**
     * 设置适合业态Ids，并重建适合行业的集合
     */
    public void setSuitableIndustryIds(int[] suitableIndustryIds) {
        // The array is kept by reference and the list is rebuilt from scratch on every call.
        // Categories from an earlier call therefore never linger in suitableIndustryList.
        this.suitableIndustryIds = suitableIndustryIds;
        suitableIndustryList = new ArrayList<>();
        // Each id is resolved through the shared ComponentFactory instance. The manager is fetched
        // even when the array is null.
        BizCategoryManager bizCategoryManager = ComponentFactory.getInstance().getBizCategoryManager();
        // A null array leaves suitableIndustryList empty rather than null, so getSuitNameString
        // then returns an empty string.
        if (suitableIndustryIds != null) {
            for (int id : suitableIndustryIds) {
                BizCategory category = bizCategoryManager.getCategory(id);
                // Ids the manager cannot resolve are skipped without notice, and duplicate ids are
                // kept. The list can therefore be shorter than the array, while toJson still sends
                // every raw id from the array.
                if (category != null) {
                    suitableIndustryList.add(category);
                }
            }
        }
    }

    /**
     * 获取组装的业态字符串
     */
    public String getSuitNameString() {
        StringBuffer sbf = new StringBuffer();
        // The public list is null only while setSuitableIndustryIds has never run and nothing has
        // assigned the field directly.
        if(suitableIndustryList != null) {
            for (int i = 0, size = suitableIndustryList.size(); i < size; i++) {
                BizCategory category = suitableIndustryList.get(i);
                if (category != null) {
                    // Each name is followed by two spaces, and the final trim removes the trailing
                    // pair: names A and B give "A  B  " and then "A  B". StringBuffer appends a
                    // null name as the text "null".
                    sbf.append(category.getName()).append("  ");
                }
            }
        }
        return sbf.toString().trim();
    }

    /**
     * 信息来源
     */
    private int informationSource = -1;

    /**
     * 租金周期
     */
    private int rentMeasure = -1;

    /**
     * 设施类型id数组
     */
    private int[] facilities;

    /**
     * 合同期限
     */
    private int contractPeriod;

    /**
     * QQ号码
     */
    private String qqNumber;

    /**
     * 微信账号
     */
    private String wechatNumber;

    /**
     * 其他联系方式
     */
    private String otherContact;

    /**
     * 目标消费群描述
     */
    String consumerGroups;

    /**
     * 日均流量，单位为：分
     */
    BigDecimal dailyAmount = new BigDecimal("0");

    /**
     * 价格，单位为：分
     */
    BigDecimal price = new BigDecimal("0");

    public BigDecimal getPrice() {
        return price;
    }

    public long getPriceFixed() {
        // Price is held in hundredths of the display unit. The long division truncates, so 1,299
        // gives 12 and 99 gives 0.
        return price.longValue() / 100;
    }

    public void setPriceFiexed(String price) {
        BigDecimal price1 = null;
        try {
            // This follows the same parse-or-zero pattern as setTransferFeeFixed. "12.5" stores
            // 1,250, while unparseable text such as "" or "x" stores 0.
            price1 = new BigDecimal(price);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (null == price1) {
            this.price = new BigDecimal("0");
        } else {
            this.price = price1.multiply(new BigDecimal(100));
        }
    }

    public void setPrice(BigDecimal price) {
        // The value is stored unscaled, so the caller passes the amount already in hundredths.
        // fillManageDetail relies on this setter.
        this.price = price;
    }

    /**
     * 最佳时间段
     */
    String peakPeriod;

    /**
     * 店内顾客人数
     */
    String shopInnerCustomers;

    /**
     * 店外顾客人数
     */
    String shopOuterCustomers;

    /**
     * VIP顾客人数
     */
    String vipCustomers;

    /**
     * 日均流量单位为：分
     */
    public BigDecimal getDailyAmount() {
        return dailyAmount;
    }

    public long getDailyAmountFiexed() {
        // Integer division by 100 truncates: a stored 45,678 reads back as 456.
        return dailyAmount.longValue() / 100;
    }

    public void setDailyAmountFiexed(String dailyAmount) {
        BigDecimal dailyAmount1 = null;
        try {
            // "456.78" parses and is scaled to 45,678. Text that fails to parse resets the amount
            // to 0 instead of throwing.
            dailyAmount1 = new BigDecimal(dailyAmount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (null == dailyAmount1) {
            this.dailyAmount = new BigDecimal("0");
        } else {
            this.dailyAmount = dailyAmount1.multiply(new BigDecimal(100));
        }
    }

    /**
     * 日均流量单位为：分
     */
    public void setDailyAmount(BigDecimal dailyAmount) {
        // The value is stored as given, without the ×100 applied by setDailyAmountFiexed.
        this.dailyAmount = dailyAmount;
    }

    /**
     * 获取(存储转让费）
     */
    public BigDecimal getCost() {
        return cost;
    }

    /**
     * 设置(存储转让费）
     */
    public void setCost(BigDecimal cost) {
        // Cost is stored without scaling. It must already use the unit that setCostFixed produces.
        this.cost = cost;
    }

    /**
     * 设置(存储转让费），单位为万元，无法解析时置为0
     */
    public void setCostFixed(String cost) {
        BigDecimal number = null;
        try {
            // Malformed text leaves number null, which resets cost to 0 below.
            number = new BigDecimal(cost);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (number == null) {
            this.cost = new BigDecimal("0");
        } else {
            // "1.5" becomes 1,500,000, the same scale as the transfer fee. toJson sends cost only
            // when the result is positive.
            this.cost = number.multiply(new BigDecimal(1000000));
        }
    }

    /**
     * 获取(实际租金）
     */
    public long getActualRent() {
        return actualRent;
    }

    /**
     * 设置(实际租金）
     */
    public void setActualRent(long actualRent) {
        this.actualRent = actualRent;
    }


    /**
     * 转让费  单位分
     */
    private BigDecimal cost = new BigDecimal(0);
    /**
     * 实际租金
     */
    private long actualRent;

    /**
     * 门宽
     */
    int doorWide;

    /**
     * 获取门宽
     */
    public int getDoorWide() {
        return doorWide;
    }

    /**
     * 设置门宽
     */
    public void setDoorWide(int doorWide) {
        this.doorWide = doorWide;
    }

    /**
     * 获取实际租金单位
     */
    public int getActualRentMeasure() {
        return actualRentMeasure;
    }

    /**
     * 设置实际租金单位
     */
    public void setActualRentMeasure(int actualRentMeasure) {
        this.actualRentMeasure = actualRentMeasure;
    }

    /**
     * 层高
     */
    int floorHeight;

    /**
     * 获取层高
     */
    public int getFloorHeight() {
        return floorHeight;
    }

    /**
     * 设置层高
     */
    public void setFloorHeight(int floorHeight) {
        this.floorHeight = floorHeight;
    }

    /**
     * 楼层
     */
    String floor;

    /**
     * 获取楼层
     */
    public String getFloor() {
        return floor;
    }

    /**
     * 设置楼层
     */
    public void setFloor(String floor) {
        this.floor = floor;
    }

    /**
     * 最大宽度
     */
    int maxWidth;

    /**
     * 获取最大宽度
     */
    public int getMaxWidth() {
        return maxWidth;
    }

    /**
     * 设置最大宽度
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * 最大深度
     */
    int maxDeep;

    /**
     * 获取最大深度
     */
    public int getMaxDeep() {
        return maxDeep;
    }

    /**
     * 设置最大深度
     */
    public void setMaxDeep(int maxDeep) {
        this.maxDeep = maxDeep;
    }

    /**
     * 付款方式
     */
    String payMode;

    /**
     * 获取付款方式
     */
    public String getPayMode() {
        return payMode;
    }

    /**
     * 设置付款方式
     */
    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    /**
     * 是否递增
     */
    int increasingRent;

    /**
     * 获取是否递增
     */
    public int getIncreasingRent() {
        return increasingRent;
    }

    /**
     * 设置是否递增
     */
    public void setIncreasingRent(int increasingRent) {
        this.increasingRent = increasingRent;
    }

    /**
     * 租期递增表示方法
     */
    String increasingStep;

    /**
     * 获取租期递增表示方法
     */
    public String getIncreasingStep() {
        return increasingStep;
    }

    /**
     * 设置租期递增表示方法
     */
    public void setIncreasingStep(String increasingStep) {
        this.increasingStep = increasingStep;
    }

    /**
     * 押金
     */
    String deposit;

    /**
     * 获取押金
     */
    public String getDeposit() {
        return deposit;
    }

    /**
     * 设置押金
     */
    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    /**
     * 续租
     */
    String renewMode;

    /**
     * 续租
     */
    public String getRenewMode() {
        return renewMode;
    }

    /**
     * 续租
     */
    public void setRenewMode(String renewMode) {
        this.renewMode = renewMode;
    }

    /**
     * 转让内容描述
     */
    String transferContent;

    /**
     * 获取转让内容描述
     */
    public String getTransferContent() {
        return transferContent;
    }

    /**
     * 设置转让内容描述
     */
    public void setTransferContent(String transferContent) {
        this.transferContent = transferContent;
    }

    /**
     * 转让理由
     */
    String transferReason;

    /**
     * 获取转让理由
     */
    public String getTransferReason() {
        return transferReason;
    }

    /**
     * 设置转让理由
     */
    public void setTransferReason(String transferReason) {
        this.transferReason = transferReason;
    }

    /**
     * 是否显示租金
     */
    private int isShowLease;

    /**
     * 获取是否显示租金
     */
    public int getIsShowLease() {
        return isShowLease;
    }

    /**
     * 设置是否显示租金
     */
    public void setIsShowLease(int isShowLease) {
        this.isShowLease = isShowLease;
    }

    /**
     * 租金 单位为：分
     */
    private long rent;

    /**
     * 租金单位为：分
     */
    public long getRent() {
        return rent;
    }

    /**
     * 租金单位为：分
     */
    public void setRent(long rent) {
        this.rent = rent;
    }

    /**
     * 租金（单位为：元），无法解析时置为0
     */
    public TransferOpportunityBean setRentFixed(String rent) {
        BigDecimal number = null;
        try {
            number = new BigDecimal(rent);
        } catch (Exception e) {
            Logger.error(e);
        }
        // Catching Exception, not just NumberFormatException, also covers a null argument, which
        // the BigDecimal constructor rejects; that case ends in rent 0 as well. "12.345" scales to
        // 1234.5, and longValue() keeps 1,234, so sub-unit fractions are truncated.
        this.rent = number == null ? 0L : number.multiply(new BigDecimal(100)).longValue();
        return this;
    }
    public long getRentFixed(){
        // Rent is held in hundredths, so 1,299 reads back as 12. It is the inverse of setRentFixed
        // apart from the truncated fraction.
        return rent/100;
    }

    /**
     * 实际租金单位
     */
    private int actualRentMeasure = -1;

    /**
     * 是否隐藏信息
     */
    int hideInfo;
    /**
     * 获取是否隐藏信息
     */
    public int getHideInfo() {
        return hideInfo;
    }
    /**
     * 设置是否隐藏信息
     */
    public void setHideInfo(int hideInfo) {
        this.hideInfo = hideInfo;
    }

    /**
     * 建筑面积
     */
    private int area;

    /**
     * 物业类型属性
     */
    private int propertyType;

    /**
     * 获取物业类型
     */
    public int getPropertyType() {
        return propertyType;
    }

    /**
     * 设置物业类型
     */
    public void setPropertyType(int propertyType) {
        this.propertyType = propertyType;
    }

    /**
     * 位置属性
     */
    private int position;

    /**
     * 获取位置属性
     */
    public int getPosition() {
        return position;
    }

    /**
     * 设置位置属性
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 获取建筑面积
     */
    public int getArea() {
        return area;
    }

    /**
     * 设置建筑面积
     */
    public void setArea(int area) {
        this.area = area;
    }

    /**
     * 构造
     */
    public TransferOpportunityBean(int opportunityId, int type, String shopName, String address, int industryId, int districtId, double longitude, double latitude, BigDecimal transferFee, int businessStatus, List<PhotoInfo> photos, BizCategoryCollection collection, DistrictCollections districtCollection, int area, long rent, int emptyTransfer) {
        // The constructor stores the category and district collections exactly as passed and does
        // no lookup. A caller must hand over collections that match industryId and districtId.
        // suitableIndustryIds and suitableIndustryList stay null after this constructor.
        this.opportunityId = opportunityId;
        this.type = type;
        this.shopName = shopName;
        this.address = address;
        this.industryId = industryId;
        this.districtId = districtId;
        this.longitude = longitude;
        this.latitude = latitude;
        // The passed fee replaces the zero default, so a null argument leaves transferFee null.
        this.transferFee = transferFee;
        this.businessStatus = businessStatus;
        this.photos = photos;
        this.bizCollection = collection;
        this.collectionsByDistrictId = districtCollection;
        this.area = area;
        this.rent = rent;
        this.emptyTransfer = emptyTransfer;
    }

    /**
     * A bean built this way keeps the field defaults: zero money amounts, and -1 for
     * businessStatus, informationSource, rentMeasure and actualRentMeasure. The -1 values keep
     * those keys out of the JSON until real values are set.
     */
    public TransferOpportunityBean() {

    }

    /**
     * 获取转让机会id
     */
    public int getOpportunityId() {
        return opportunityId;
    }

    /**
     * 设置转让机会id
     */
    public TransferOpportunityBean setOpportunityId(int opportunityId) {
        this.opportunityId = opportunityId;
        return this;
    }

    /**
     * 获取发布者类型
     */
    public int getType() {
        return type;
    }

    /**
     * 设置发布者类型
     */
    public TransferOpportunityBean setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * 获取转让店铺名称
     */
    public String getShopName() {
        return shopName;
    }

    /**
     * 设置转让店铺名称
     */
    public TransferOpportunityBean setShopName(String shopName) {
        this.shopName = shopName;
        return this;
    }

    /**
     * 获取具体位置
     */
    public String getAddress() {
        return address;
    }

    /**
     * 设置具体位置
     */
    public TransferOpportunityBean setAddress(String address) {
        this.address = address;
        return this;
    }

    /**
     * 获取所属行业
     */
    public int getIndustryId() {
        return industryId;
    }

    /**
     * 设置所属行业
     */
    public TransferOpportunityBean setIndustryId(int industryId) {
        this.industryId = industryId;
        // Besides the id, this refreshes bizCollection, which getBizCategoryForId formats. Code
        // that assigns industryId without this setter, such as the constructor, must supply the
        // collection itself.
        this.bizCollection = ComponentFactory.getInstance().getBizCategoryManager().getCollection(industryId);
        return this;
    }

    /**
     * 获取地址id
     */
    public int getDistrictId() {
        return districtId;
    }

    /**
     * 设置地址id
     */
    public TransferOpportunityBean setDistrictId(int districtId) {
        this.districtId = districtId;
        // This also refreshes collectionsByDistrictId, which getDistrictForId reads.
        // fillAddressDetail goes through this setter so the district names stay in step with the
        // id.
        this.collectionsByDistrictId = ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(districtId);
        return this;
    }

    /**
     * 获取经度
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * 设置经度
     */
    public TransferOpportunityBean setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    /**
     * 获取纬度
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * 设置纬度
     */
    public TransferOpportunityBean setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    /**
     * 获取转让费
     */
    public BigDecimal getTransferFee() {
        return transferFee;
    }

    /**
     * 获取经营状态
     */
    public int getBusinessStatus() {
        return businessStatus;
    }

    /**
     * 设置经营状态
     */
    public TransferOpportunityBean setBusinessStatus(int businessStatus) {
        this.businessStatus = businessStatus;
        return this;
    }
    public List<PhotoInfo> getPhotos() {
        return photos;
    }


    public TransferOpportunityBean setPhotos(List<PhotoInfo> photos) {
        this.photos = photos;
        return this;
    }

    public int getInformationSource() {
        return informationSource;
    }

    public void setInformationSource(int informationSource) {
        this.informationSource = informationSource;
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

    public String getConsumerGroups() {
        return consumerGroups;
    }

    public void setConsumerGroups(String consumerGroups) {
        this.consumerGroups = consumerGroups;
    }

    public String getPeakPeriod() {
        return peakPeriod;
    }

    public void setPeakPeriod(String peakPeriod) {
        this.peakPeriod = peakPeriod;
    }

    public String getShopInnerCustomers() {
        return shopInnerCustomers;
    }

    public void setShopInnerCustomers(String shopInnerCustomers) {
        this.shopInnerCustomers = shopInnerCustomers;
    }

    public String getShopOuterCustomers() {
        return shopOuterCustomers;
    }

    public void setShopOuterCustomers(String shopOuterCustomers) {
        this.shopOuterCustomers = shopOuterCustomers;
    }

    public String getVipCustomers() {
        return vipCustomers;
    }

    public void setVipCustomers(String vipCustomers) {
        this.vipCustomers = vipCustomers;
    }

    public int getEmptyTransfer() {
        return emptyTransfer;
    }

    public void setEmptyTransfer(int emptyTransfer) {
        this.emptyTransfer = emptyTransfer;
    }
    ///////////////////////////////////////////////////////////////////////////
    // API Helper
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 获取json对象
     */
    public JSONObject toJson() {
        // The fields go into content, and the returned object holds only a "content" key.
        // toPublishJson builds the same content but returns it without this wrapper.
        JSONObject json = new JSONObject();
        JSONObject content = new JSONObject();
        try {
            content.put("type", getType());
            // A null or empty name is sent as "", so the key is always present.
            content.put("shopName", TextUtils.isEmpty(shopName) ? "" : shopName);
            // Zero ids count as unset and the key is left out entirely. The same applies to
            // districtId below.
            if (industryId != 0) {
                content.put("industryId", getIndustryId());
            }
            if (districtId != 0) {
                content.put("districtId", getDistrictId());
            }
            content.put("address", TextUtils.isEmpty(address) ? "" : address);
            content.put("longitude", getLongitude());
            content.put("latitude", getLatitude());
            // Each photo is serialized with its own toJson. A null or empty list still sends an
            // empty array, so the key is always present.
            if (photos != null && photos.size() > 0) {
                JSONArray photosJsonArray = new JSONArray();
                for (int i = 0, size = photos.size(); i < size; i++) {
                    photosJsonArray.put(photos.get(i).toJson());
                }
                content.put("photos", photosJsonArray);
            }else{
                content.put("photos", new JSONArray());//新增图片可置空
            }
            // A fee that is zero or negative is sent as the integer 0. A positive fee is sent as a
            // double of the scaled value, for example 2,500,000.0 for a fee of 2.
            if (transferFee.doubleValue() > 0) {
                content.put("transferFee", transferFee.doubleValue());
            } else {
                content.put("transferFee", 0);
            }
            // Unlike transferFee, a non-positive cost drops the key completely instead of sending
            // 0.
            if (cost.doubleValue() > 0) {
                content.put("cost", cost.doubleValue());
            }
            // -1 is the unset default of businessStatus, so the key appears only after a status
            // has been set.
            if (businessStatus != -1) {
                content.put("businessStatus", getBusinessStatus());
            }
            if (propertyType != 0) {
                content.put("propertyType", getPropertyType());
            }
            if (position != 0) {
                content.put("position", getPosition());
            }
            if (area != 0) {
                content.put("area", area);
            }
            // Rent is sent in its stored hundredths. A listing set with setRentFixed("12") sends
            // 1200.
            if (rent != 0) {
                content.put("rent", rent);
            }
            if (emptyTransfer != 0) {
                content.put("emptyTransfer", emptyTransfer);
            }
            // An empty slogan omits the key, whereas the contact and text fields further down send
            // "".
            if(!TextUtils.isEmpty(slogan)){
                content.put("slogan", slogan);
            }
            // negotiable defaults to 0 and passes this test, so it is sent on every fresh bean
            // unless set negative.
            if (negotiable >= 0) {
                content.put("negotiable", negotiable);
            }
            // The raw id array is sent as it is, including ids that setSuitableIndustryIds could
            // not resolve into categories.
            if (suitableIndustryIds != null && suitableIndustryIds.length > 0) {
                JSONArray suitableIndustryIdsJsonArray = new JSONArray();
                for (int i = 0, size = suitableIndustryIds.length; i < size; i++) {
                    suitableIndustryIdsJsonArray.put(suitableIndustryIds[i]);
                }
                content.put("suitableIndustryIds", suitableIndustryIdsJsonArray);
            }else{
                content.put("suitableIndustryIds", new JSONArray());
            }
            // These three fields default to -1, so they stay out of the output until a value of 0
            // or more is set.
            if (informationSource >= 0) {
                content.put("informationSource", informationSource);
            }
            if (rentMeasure >= 0) {
                content.put("rentMeasure", rentMeasure);
            }
            if(actualRentMeasure >= 0){
                content.put("actualRentMeasure", actualRentMeasure);
            }
            // Zero is treated as unset, and actualRent is omitted until it is non-zero.
            if (actualRent != 0) {
                content.put("actualRent", actualRent);
            }
            // isShowLease has no guard and is always sent, as 0 when it was never set.
            content.put("isShowLease", isShowLease);
            if(facilities != null && facilities.length > 0){
                JSONArray facilityJsonArray = new JSONArray();
                for (int i = 0, size = facilities.length; i < size; i++) {
                    facilityJsonArray.put(facilities[i]);
                }
                content.put("facilities", facilityJsonArray);
            }else {
                content.put("facilities", new JSONArray());
            }
            // Integer fields that default to 0 and are tested with >= 0 are sent as 0 on a fresh
            // bean. These are contractPeriod, doorWide, floorHeight, maxWidth, maxDeep,
            // increasingRent and hideInfo. Only a negative value omits them.
            if (contractPeriod >= 0) {
                content.put("contractPeriod", contractPeriod);
            }
            // Contact and descriptive text fields follow one rule: null or empty is sent as "", so
            // every such key is always present.
            if (!TextUtils.isEmpty(qqNumber)) {
                content.put("qqNumber", qqNumber);
            }else{
                content.put("qqNumber","");
            }
            if (!TextUtils.isEmpty(wechatNumber)) {
                content.put("wechatNumber", wechatNumber);
            }else{
                content.put("wechatNumber","");
            }
            if (!TextUtils.isEmpty(otherContact)) {
                content.put("otherContact", otherContact);
            }else{
                content.put("otherContact","");
            }

            if(doorWide >=0){
                content.put("doorWide", doorWide);
            }
            if (floorHeight >=0) {
                content.put("floorHeight", floorHeight);
            }
            if ( !TextUtils.isEmpty(floor)) {
                content.put("floor", floor);
            }else{
                content.put("floor","");
            }
            if (maxWidth >=0 ) {
                content.put("maxWidth", maxWidth);
            }
            if (maxDeep >=0) {
                content.put("maxDeep", maxDeep);
            }
            if ( !TextUtils.isEmpty(payMode)) {
                content.put("payMode", payMode);
            }else{
                content.put("payMode","");
            }
            if (increasingRent >=0 ) {
                content.put("increasingRent", increasingRent);
            }
            if ( !TextUtils.isEmpty(increasingStep)) {
                content.put("increasingStep", increasingStep);
            }else{
                content.put("increasingStep","");
            }
            if ( !TextUtils.isEmpty(deposit)) {
                content.put("deposit", deposit);
            }else{
                content.put("deposit","");
            }
            if ( !TextUtils.isEmpty(renewMode)) {
                content.put("renewMode", renewMode);
            }else{
                content.put("renewMode","");
            }
            if ( !TextUtils.isEmpty(transferContent)) {
                content.put("transferContent", transferContent);
            }else{
                content.put("transferContent","");
            }
            if ( !TextUtils.isEmpty(transferReason)) {
                content.put("transferReason", transferReason);
            }else{
                content.put("transferReason","");
            }
            // Price is sent as a double in hundredths, so setPriceFiexed("12.5") leads to 1250.0.
            // A null price leaves the key out.
            if (price != null && price .doubleValue() >= 0) {
                content.put("price", price.doubleValue());
            }
            if (dailyAmount != null && dailyAmount.doubleValue() >= 0) {
                // dailyAmount is put as the BigDecimal object itself rather than converted with
                // doubleValue() as price is. A null value omits the key.
                content.put("dailyAmount", dailyAmount);
            }
            if (!TextUtils.isEmpty(consumerGroups)) {
                content.put("consumerGroups", consumerGroups);
            }else{
                content.put("consumerGroups","");
            }
            if ( !TextUtils.isEmpty(peakPeriod)) {
                content.put("peakPeriod", peakPeriod);
            }else{
                content.put("peakPeriod","");
            }
            if (!TextUtils.isEmpty(shopInnerCustomers)) {
                content.put("shopInnerCustomers", shopInnerCustomers);
            }else{
                content.put("shopInnerCustomers","");
            }
            if ( !TextUtils.isEmpty(shopOuterCustomers)) {
                content.put("shopOuterCustomers", shopOuterCustomers);
            }else{
                content.put("shopOuterCustomers","");
            }
            if ( !TextUtils.isEmpty(vipCustomers)) {
                content.put("vipCustomers", vipCustomers);
            }else{
                content.put("vipCustomers","");
            }
            if (hideInfo >= 0) {
                content.put("hideInfo", hideInfo);
            }
            json.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSONException throws away all partial work, and the caller gets an empty object
            // with no "content" key.
            json = new JSONObject();
        }
        return json;
    }

    /**
     * 发布用，获取json对象
     */
    public JSONObject toPublishJson() {
        // Applies the same per-field rules as toJson but returns the field object itself, without
        // the "content" wrapper.
        JSONObject content = new JSONObject();
        try {
            content.put("type", getType());
            content.put("shopName", TextUtils.isEmpty(shopName) ? "" : shopName);
            if (industryId != 0) {
                content.put("industryId", getIndustryId());
            }
            if (districtId != 0) {
                content.put("districtId", getDistrictId());
            }
            content.put("address", TextUtils.isEmpty(address) ? "" : address);
            content.put("longitude", getLongitude());
            content.put("latitude", getLatitude());
            if (photos != null && photos.size() > 0) {
                JSONArray photosJsonArray = new JSONArray();
                for (int i = 0, size = photos.size(); i < size; i++) {
                    photosJsonArray.put(photos.get(i).toJson());
                }
                content.put("photos", photosJsonArray);
            }else{
                content.put("photos", new JSONArray());//新增图片可置空
            }
            // Non-positive fees are sent as 0 here as well, while positive fees go out as the
            // scaled double.
            if (transferFee.doubleValue() > 0) {
                content.put("transferFee", transferFee.doubleValue());
            } else {
                content.put("transferFee", 0);
            }
            if (cost.doubleValue() > 0) {
                content.put("cost", cost.doubleValue());
            }
            if (businessStatus != -1) {
                content.put("businessStatus", getBusinessStatus());
            }
            if (propertyType != 0) {
                content.put("propertyType", getPropertyType());
            }
            if (position != 0) {
                content.put("position", getPosition());
            }
            if (area != 0) {
                content.put("area", area);
            }
            if (rent != 0) {
                content.put("rent", rent);
            }
            if (emptyTransfer != 0) {
                content.put("emptyTransfer", emptyTransfer);
            }
            if(!TextUtils.isEmpty(slogan)){
                content.put("slogan", slogan);
            }
            if (negotiable >= 0) {
                content.put("negotiable", negotiable);
            }
            if (suitableIndustryIds != null && suitableIndustryIds.length > 0) {
                JSONArray suitableIndustryIdsJsonArray = new JSONArray();
                for (int i = 0, size = suitableIndustryIds.length; i < size; i++) {
                    suitableIndustryIdsJsonArray.put(suitableIndustryIds[i]);
                }
                content.put("suitableIndustryIds", suitableIndustryIdsJsonArray);
            }else{
                content.put("suitableIndustryIds", new JSONArray());
            }
            if (informationSource >= 0) {
                content.put("informationSource", informationSource);
            }
            if (rentMeasure >= 0) {
                content.put("rentMeasure", rentMeasure);
            }
            if(actualRentMeasure >= 0){
                content.put("actualRentMeasure", actualRentMeasure);
            }
            if (actualRent != 0) {
                content.put("actualRent", actualRent);
            }
            // isShowLease is sent unconditionally here too.
            content.put("isShowLease", isShowLease);
            if(facilities != null && facilities.length > 0){
                JSONArray facilityJsonArray = new JSONArray();
                for (int i = 0, size = facilities.length; i < size; i++) {
                    facilityJsonArray.put(facilities[i]);
                }
                content.put("facilities", facilityJsonArray);
            }else {
                content.put("facilities", new JSONArray());
            }
            if (contractPeriod >= 0) {
                content.put("contractPeriod", contractPeriod);
            }
            if (!TextUtils.isEmpty(qqNumber)) {
                content.put("qqNumber", qqNumber);
            }else{
                content.put("qqNumber","");
            }
            if (!TextUtils.isEmpty(wechatNumber)) {
                content.put("wechatNumber", wechatNumber);
            }else{
                content.put("wechatNumber","");
            }
            if (!TextUtils.isEmpty(otherContact)) {
                content.put("otherContact", otherContact);
            }else{
                content.put("otherContact","");
            }

            if(doorWide >=0){
                content.put("doorWide", doorWide);
            }
            if (floorHeight >=0) {
                content.put("floorHeight", floorHeight);
            }
            if ( !TextUtils.isEmpty(floor)) {
                content.put("floor", floor);
            }else{
                content.put("floor","");
            }
            if (maxWidth >=0 ) {
                content.put("maxWidth", maxWidth);
            }
            if (maxDeep >=0) {
                content.put("maxDeep", maxDeep);
            }
            if ( !TextUtils.isEmpty(payMode)) {
                content.put("payMode", payMode);
            }else{
                content.put("payMode","");
            }
            if (increasingRent >=0 ) {
                content.put("increasingRent", increasingRent);
            }
            if ( !TextUtils.isEmpty(increasingStep)) {
                content.put("increasingStep", increasingStep);
            }else{
                content.put("increasingStep","");
            }
            if ( !TextUtils.isEmpty(deposit)) {
                content.put("deposit", deposit);
            }else{
                content.put("deposit","");
            }
            if ( !TextUtils.isEmpty(renewMode)) {
                content.put("renewMode", renewMode);
            }else{
                content.put("renewMode","");
            }
            if ( !TextUtils.isEmpty(transferContent)) {
                content.put("transferContent", transferContent);
            }else{
                content.put("transferContent","");
            }
            if ( !TextUtils.isEmpty(transferReason)) {
                content.put("transferReason", transferReason);
            }else{
                content.put("transferReason","");
            }
            if (price != null && price .doubleValue() >= 0) {
                content.put("price", price.doubleValue());
            }
            if (dailyAmount != null && dailyAmount.doubleValue() >= 0) {
                content.put("dailyAmount", dailyAmount);
            }
            if (!TextUtils.isEmpty(consumerGroups)) {
                content.put("consumerGroups", consumerGroups);
            }else{
                content.put("consumerGroups","");
            }
            if ( !TextUtils.isEmpty(peakPeriod)) {
                content.put("peakPeriod", peakPeriod);
            }else{
                content.put("peakPeriod","");
            }
            if (!TextUtils.isEmpty(shopInnerCustomers)) {
                content.put("shopInnerCustomers", shopInnerCustomers);
            }else{
                content.put("shopInnerCustomers","");
            }
            if ( !TextUtils.isEmpty(shopOuterCustomers)) {
                content.put("shopOuterCustomers", shopOuterCustomers);
            }else{
                content.put("shopOuterCustomers","");
            }
            if ( !TextUtils.isEmpty(vipCustomers)) {
                content.put("vipCustomers", vipCustomers);
            }else{
                content.put("vipCustomers","");
            }
            if (hideInfo >= 0) {
                content.put("hideInfo", hideInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSONException the caller receives an empty object, not a partly filled one.
            content = new JSONObject();
        }
        return content;
    }

    /**
     * 业态集合
     */
    private BizCategoryCollection bizCollection;
    /**
     * 地区集合
     */
    private DistrictCollections collectionsByDistrictId;

    public DistrictCollections getCollectionsByDistrictId() {
        return collectionsByDistrictId;
    }

    /**
     * Builds a readable location string from the district collection cached by setDistrictId or
     * the constructor.
     */
    public String getDistrictForId() {
        StringBuffer sbf = new StringBuffer();

        if (collectionsByDistrictId != null) {
            // City, area and district names are joined in that order with no separator between
            // them. The trim below removes only outer whitespace. When no collection has been set,
            // the method returns an empty string.
            sbf.append(collectionsByDistrictId.getCity().getName()).append(collectionsByDistrictId.getArea().getName()).append(collectionsByDistrictId.getDistrict().getName());
        }
        return sbf.toString().trim();
    }

    /** 获取业态集合*/
    public BizCategoryCollection getBizCategoryCollectionId() {
        return bizCollection;
    }

    /** 获取业态详情*/
    public String getBizCategoryForId() {
        // Formats the industry collection cached by setIndustryId or the constructor as
        // first-level and second-level names.
        StringBuffer sbf = new StringBuffer();
        if (bizCollection != null) {
            String firstLevel = "", secondLevel = "";
            if (bizCollection.getFirstCategory() != null) {
                // The first-level name carries a trailing space that acts as the separator. Both
                // names give "A B", and the first alone gives "A " trimmed to "A". A missing
                // category or a null name adds nothing.
                firstLevel = bizCollection.getFirstCategory().getName() != null ? bizCollection.getFirstCategory().getName() + " " : "";
            }
            if (bizCollection.getSecondCategory() != null) {
                secondLevel = bizCollection.getSecondCategory().getName() != null ? bizCollection.getSecondCategory().getName() : "";
            }
            sbf.append(firstLevel).append(secondLevel);
        }
        // With no collection the result is an empty string, and otherwise the trim removes the
        // separator left by a missing second level.
        return sbf.toString().trim();
    }
    /**
     * 获得简述
     */
    public String getSlogan() {
        return slogan;
    }
    /** 设置简述*/
    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }
    /** 获取是否议价 */
    public int getNegotiable() {
        return negotiable;
    }
    /** 设置是否议价*/
    public void setNegotiable(int negotiable) {
        this.negotiable = negotiable;
    }

    public void fillAddressDetail(TransferAddressDetailBean transferAddressDetailBean) {
        // A positive district id wins, and a zero or negative one falls back to the area id. The
        // setter then looks up the matching district collection, so getDistrictForId reflects
        // whichever id was chosen.
        setDistrictId(transferAddressDetailBean.getDistrictId() > 0 ? transferAddressDetailBean.getDistrictId() : transferAddressDetailBean.getAreaId());
        setAddress(transferAddressDetailBean.getAddress());
        setLongitude(transferAddressDetailBean.getLongitude());
        setLatitude(transferAddressDetailBean.getLatitude());
    }

    public void fillPropertyDetail(TransferPropertyDetailBean transferPropertyDetailBean) {
        setArea(transferPropertyDetailBean.getArea());
        setDoorWide(transferPropertyDetailBean.getDoorWidth());
        setFloorHeight(transferPropertyDetailBean.getFloorHeight());
        setFloor(transferPropertyDetailBean.getFloor());
        setMaxWidth(transferPropertyDetailBean.getMaxWidth());
        setMaxDeep(transferPropertyDetailBean.getMaxDeep());
        // Going through the setter rebuilds suitableIndustryList, so getSuitNameString matches the
        // copied ids at once.
        setSuitableIndustryIds(transferPropertyDetailBean.getSuitableIndustryIds());
        setFacilities(transferPropertyDetailBean.getFacilityIds());
    }

    public void fillLeaseDetail(TransferLeaseDetailBean transferLeaseDetailBean) {
        // Rent and actual rent are copied in their stored units, with no scaling such as
        // setRentFixed applies.
        setRent(transferLeaseDetailBean.getRent());
        setRentMeasure(transferLeaseDetailBean.getRentMeasure());
        setActualRent(transferLeaseDetailBean.getActualRent());
        setActualRentMeasure(transferLeaseDetailBean.getActualRentMeasure());
        setPayMode(transferLeaseDetailBean.getPayMode());
        setIncreasingRent(transferLeaseDetailBean.getIncreasingRent());
        setIsShowLease(transferLeaseDetailBean.getIsShowLease());
        setIncreasingStep(transferLeaseDetailBean.getIncreasingStep());
        setDeposit(transferLeaseDetailBean.getDeposit());
        setContractPeriod(transferLeaseDetailBean.getContractPeriod());
        setRenewMode(transferLeaseDetailBean.getRenewMode());
    }

    public void fillTransferDetail(TransferTransferDetailBean transferTransferDetailBean) {
        // The setTransferFee overload is picked by the type that getTransferFee returns. The
        // String overload ignores an empty value, while the BigDecimal overload stores whatever it
        // receives, null included.
        setTransferFee(transferTransferDetailBean.getTransferFee());
        setNegotiable(transferTransferDetailBean.getNegotiable());
        setEmptyTransfer(transferTransferDetailBean.getEmptyTransfer());
        setTransferContent(transferTransferDetailBean.getTransferContent());
        setTransferReason(transferTransferDetailBean.getTransferReason());
    }

    public void fillContactDetail(TransferContactDetailBean transferContactDetailBean) {
        // Contact fields are copied directly, and toJson later turns any that are null or empty
        // into "".
        setOtherContact(transferContactDetailBean.getOtherContact());
        setQqNumber(transferContactDetailBean.getQqNumber());
        setWechatNumber(transferContactDetailBean.getWechatNumber());
    }

    public void fillManageDetail(TransferManageDetailBean transferManageDetailBean) {
        // Price and daily amount are stored as given, skipping the ×100 scaling of setPriceFiexed
        // and setDailyAmountFiexed, so the source must already hold hundredths.
        setPrice(transferManageDetailBean.getPrice());
        setDailyAmount(transferManageDetailBean.getDailyAmount());
        setConsumerGroups(transferManageDetailBean.getConsumerGroups());
        setPeakPeriod(transferManageDetailBean.getPeakPeriod());
        setShopInnerCustomers(transferManageDetailBean.getShopInnerCustomers());
        setShopOuterCustomers(transferManageDetailBean.getShopOuterCustomers());
        setVipCustomers(transferManageDetailBean.getVipCustomers());
        setHideInfo(transferManageDetailBean.getHideInfo());
    }

}
