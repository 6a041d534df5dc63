/*
 * Carries the content of one requirement record: text, contact details, shop and property
 * attributes, position and headcount fields and money amounts, serializable as one object. Several
 * setters resolve their ids through managers taken from ComponentFactory when they are called, and
 * keep the results in derived fields. The name-building getters read only those derived fields, so
 * they show data only for ids that went through those setters. Money amounts are stored scaled,
 * and the methods named Fixed or Fiexed convert between stored and display values by a factor of
 * 100 or 1,000,000.
 */
package com.xw.common.bean.requirement;

import android.content.Context;
import android.text.TextUtils;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.bizcategory.BizCategoryCollection;
import com.xw.base.component.bizcategory.BizCategoryManager;
import com.xw.base.component.district.District;
import com.xw.base.component.district.DistrictCollections;
import com.xw.base.component.district.DistrictManager;
import com.xw.base.data.CategoryData;
import com.xw.base.data.CategoryDataProvider;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.bean.recruitment.Photo;
import com.xw.common.constant.PropertyMating;
import com.xw.common.model.base.BizCategorySelection;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RequirementContent implements IProtocolBean, Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int requirementId;
    private String description; //描述
    /**
     * Starts as an empty array, so getMphotos and getPhotos give a non-null array until setPhotos
     * is passed null.
     */
    private Photo[] photos = {}; //图片
    private BizCategoryCollection bizCollection; //行业类别

    private int contractPeriod = 0; //合同年限
    private String contact; //联系人
    private String qqNumber; // 联系qq
    private String wechatNumber; // 微信号
    private String otherContact; // 其他联系方式
    /**
     * Filled only by setPositionIds with the CategoryData found for each position id; ids the
     * provider cannot resolve are left out. Read by getPositionArraysForIds.
     */
    public List<CategoryData> categoryDatas;
    private String slogan; //口号
    private int negotiable; // 是否可以面谈
    private String shopName; //店面名
    private String shopAddress; //店面地址
    private int industryId; //行业ID
    private int districtId; //地区ID
    private int positionId; //职位
    private int recruitNumber; //人数

    private int area; //面积
    private BigDecimal rent; // 租金
    private BigDecimal cost; // 转让费
    private int businessStatus; //经营状态
    private int rentMeasure; //租金计量单位
    private int actualRentMeasure; //实际租金计量单位
    public BigDecimal actualRent; //实际租金
    private int propertyType; // 物业类型
    private int informationSource; // 信息来源
    private int emptyTransfer; //空转需求
    private BigDecimal transferFee; //中段转让金额
    /**
     * Like facilities, suitableIndustryIds and districtIds below, this starts empty, and its
     * setter also rebuilds a derived list from the ids.
     */
    private int[] positionIds = {}; //职位们
    private int doorWide; //平均门宽
    private int doorWidth;//新的数据平均门宽
    private double longitude; //经度
    private double latitude;  //纬度
    private int type;
    private int[] facilities = {}; //配套设施
    private int[] suitableIndustryIds = {};//购买  适合开的行业
    private int[] districtIds = {}; // 意向区域
    private int minArea; //最小面积
    private int maxArea; //最大面积
    private BigDecimal minRent; //最小租金
    private BigDecimal maxRent; //最多租金

    private String fitIndustry;
    private String brandName;//购买品牌要求
    private String address;
    /**
     * Derived lists: categoryS is rebuilt by setSuitableIndustryIds, and districts and
     * expectDistrict by setDistrictIds. They are public, so code can also assign them directly.
     */
    public List<BizCategory> categoryS;
    public List<DistrictCollections> districts;
    public List<District> expectDistrict;

    private String nativePlace;//籍贯
    private String title;//自定义标题

    /**
     * Rebuilt by setFacilities with one PropertyMating per value, in the same order; read by both
     * getPeropertiesMatingString methods.
     */
    private List<PropertyMating> facilitiesList;

    /**
     * Cached by setDistrictId from the district manager and read by getDistrictForId; getDistrict
     * does its own lookup instead.
     */
    private DistrictCollections collectionsByDistrictId;

    /**
     * Both amounts start at zero and are stored multiplied by 100 when set through
     * setDailyAmountFiexed and setPriceFiexed; the matching Fixed getters divide back.
     */
    BigDecimal dailyAmount = new BigDecimal("0");//日租价格
    BigDecimal price = new BigDecimal("0");//变价金额

    /**
     * Replaced by a new list on every getMphotos call.
     */
    private List<PhotoInfo> mPhotos;

    public int getIsShowLease() {
        return isShowLease;
    }

    public void setIsShowLease(int isShowLease) {
        this.isShowLease = isShowLease;
    }

    int isShowLease;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    private int cityId;

    public int getContractPeriod() {
        return contractPeriod;
    }

    public void setContractPeriod(int contractPeriod) {
        this.contractPeriod = contractPeriod;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public BigDecimal getTransferFee() {
        return transferFee;
    }

    public void setTransferFee(BigDecimal transferFee) {
        this.transferFee = transferFee;
    }

    /**
     * Converts the stored amount to display units by dividing by 100 to two decimals with
     * half-even rounding, e.g. 123456 gives 1234.56. A null amount gives zero.
     */
    public BigDecimal getTransferFeeFixed() {
        if (transferFee != null)
            return transferFee.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_EVEN);
        return new BigDecimal(0);
    }

    /**
     * Inverse of getTransferFeeFixed: 1234.56 is stored as 123456.00. The argument must be
     * non-null, since multiply is called on it.
     */
    public void setTransferFeeFixed(BigDecimal transferFee) {
        this.transferFee = transferFee.multiply(new BigDecimal(100));
    }

    /**
     * Divides by 1,000,000 to two decimals with half-even rounding, e.g. 123456 gives 0.12 and
     * 2500000 gives 2.50; a null amount gives zero.
     */
    public BigDecimal getMillionTransferFeeFixed() {
        if (transferFee != null)
            return transferFee.divide(new BigDecimal(1000000), 2, BigDecimal.ROUND_HALF_EVEN);
        return new BigDecimal(0);
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRequirementId() {
        return requirementId;
    }

    public void setRequirementId(int requirementId) {
        this.requirementId = requirementId;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public void setActualRentMeasure(int actualRentMeasure) {
        this.actualRentMeasure = actualRentMeasure;
    }

    public int getDoorWidth() {
        return doorWidth;
    }

    public void setDoorWidth(int doorWidth) {
        this.doorWidth = doorWidth;
    }

    public int getActualRentMeasure() {
        return actualRentMeasure;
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

    public int getRentMeasure() {
        return rentMeasure;
    }

    public void setRentMeasure(int rentMeasure) {
        this.rentMeasure = rentMeasure;
    }

    public int getInformationSource() {
        return informationSource;
    }

    public void setInformationSource(int informationSource) {
        this.informationSource = informationSource;
    }

    public int getNegotiable() {
        return negotiable;
    }

    public void setNegotiable(int negotiable) {
        this.negotiable = negotiable;
    }

    public int[] getPositionIds() {
        return positionIds;
    }


    /**
     * Returns the collection object itself, not an id; it stays null until setIndustryId has run.
     */
    public BizCategoryCollection getBizCategoryCollectionId() {
        return bizCollection;
    }

    /**
     * Creates a fresh selection on every call, copying id and name from the first category into
     * the category fields and from the second category into the child fields.
     */
    public BizCategorySelection getBusinessCategoryForIndustryId() {
        BizCategorySelection selection = new BizCategorySelection();
        // bizCollection is only assigned in setIndustryId; a missing collection, category or
        // subcategory just leaves its id and name unset.
        if (bizCollection != null && bizCollection.getFirstCategory() != null) {
            selection.setCategoryId(bizCollection.getFirstCategory().getId());
            selection.setCategoryName(bizCollection.getFirstCategory().getName());
        }
        if (bizCollection != null && bizCollection.getSecondCategory() != null) {
            selection.setChildId(bizCollection.getSecondCategory().getId());
            selection.setChildName(bizCollection.getSecondCategory().getName());
        }
        return selection;
    }

    /**
     * Looks the district up again on every call instead of using collectionsByDistrictId; returns
     * null when ComponentFactory has no district manager or the manager finds no match.
     */
    public District getDistrict() {
        DistrictManager manager = ComponentFactory.getInstance().getDistrictManager();
        if (manager != null) {
            return manager.getDistrictById(districtId);
        }
        return null;
    }

    /**
     * Returns this so calls can be chained. Unlike getDistrict, it uses the district manager with
     * no null check, so a manager must be available before this setter is called.
     */
    public RequirementContent setDistrictId(int districtId) {
        this.districtId = districtId;
        collectionsByDistrictId = ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(districtId);
        return this;
    }

    /**
     * Replaces categoryDatas on every call, so entries from an earlier call do not linger; a null
     * array leaves an empty list. Order follows the id array, e.g. ids {3, 9} where 9 has no match
     * yield a one-element list.
     */
    public void setPositionIds(int[] positionIds) {
        this.positionIds = positionIds;
        categoryDatas = new ArrayList<>();
        CategoryDataProvider categoryDataProvider = ComponentFactory.getInstance().getCategoryDataProvider();
        if (positionIds != null) {
            for (int i : positionIds) {
                CategoryData categoryData = categoryDataProvider.getCategoryData(i);
                if (categoryData != null) {
                    categoryDatas.add(categoryData);
                }
            }
        }
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }


    /**
     * Builds a new list on each call, copying each Photo's id and url into a PhotoInfo with an
     * empty third argument; a null or empty photos array yields an empty list. Each array element
     * must be non-null.
     */
    public List<PhotoInfo> getMphotos() {
        mPhotos = new ArrayList<>();
        if (photos != null && photos.length > 0) {
            for (int i = 0; i < photos.length; i++) {
                PhotoInfo photoInfo = new PhotoInfo(photos[i].getId(), photos[i].getUrl(), "");
                mPhotos.add(photoInfo);
            }
        }
        return mPhotos;

    }


    public int getIndustryId() {


        return industryId;
    }

    /**
     * The collection looked up here feeds getBizCategoryCollectionId,
     * getBusinessCategoryForIndustryId and getBizCategoryForId.
     */
    public void setIndustryId(int industryId) {
        this.industryId = industryId;
        this.bizCollection = ComponentFactory.getInstance().getBizCategoryManager().getCollection(industryId);
    }

    public int getDistrictId() {
        return districtId;
    }

    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;

    }

    public int getRecruitNumber() {
        return recruitNumber;
    }

    public void setRecruitNumber(int recruitNumber) {
        this.recruitNumber = recruitNumber;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    /**
     * Truncates twice: longValue drops the fraction and integer division drops the remainder, e.g.
     * a stored 123456.7 gives 1234. Requires rent to be non-null, unlike getRentDecimalFixed.
     */
    public long getRentFixed() {
        return rent.longValue() / 100;
    }

    /**
     * Exact division with no scale given; it cannot fail for a non-terminating result because a
     * division by 100 always ends, e.g. 123456 gives 1234.56. A null rent gives zero.
     */
    public BigDecimal getRentDecimalFixed() {
        if (rent != null)
            return rent.divide(new BigDecimal(100));
        return new BigDecimal(0);
    }

    /**
     * Exact division by 1,000,000, the inverse of setCostFixed, e.g. a stored 2500000 gives 2.5.
     * Requires cost to be non-null.
     */
    public BigDecimal getCostMillionFixed() {
        return cost.divide(new BigDecimal(1000000));
    }

    /**
     * Stores the amount multiplied by 1,000,000, so 2.5 becomes 2500000.0.
     */
    public void setCostFixed(BigDecimal cost) {
        this.cost = cost.multiply(new BigDecimal(1000000));
    }

    public BigDecimal getRent() {
        return rent;
    }

    public BigDecimal getCost() {
        return cost;
    }

    public void setCost(BigDecimal cost) {
        this.cost = cost;
    }

    public int getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(int businessStatus) {
        this.businessStatus = businessStatus;
    }

    public int getEmptyTransfer() {
        return emptyTransfer;
    }

    public void setEmptyTransfer(int emptyTransfer) {
        this.emptyTransfer = emptyTransfer;
    }

    public Photo[] getPhotos() {
        return photos;
    }

    public void setPhotos(Photo[] photos) {
        this.photos = photos;
    }

    public int[] getFacilities() {
        return facilities;
    }

    public void setFacilities(int[] facilities) {
        this.facilities = facilities;
        facilitiesList = new ArrayList<>();
        if (facilities != null && facilities.length > 0) {
            for (int i = 0; i < facilities.length; i++) {
                facilitiesList.add(PropertyMating.fromValue(facilities[i]));
            }
        }
    }

    public int[] getSuitableIndustryIds() {
        return suitableIndustryIds;
    }

    public void setSuitableIndustryIds(int[] suitableIndustryIds) {
        this.suitableIndustryIds = suitableIndustryIds;
        categoryS = new ArrayList<>();
        BizCategoryManager bizCategoryDataProvider = ComponentFactory.getInstance().getBizCategoryManager();
        if (suitableIndustryIds != null) {
            for (int i : suitableIndustryIds) {
                BizCategory s = bizCategoryDataProvider.getCategory(i);
                if (s != null) {
                    categoryS.add(s);
                }
            }
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public int getMinArea() {
        return minArea;
    }

    public void setMinArea(int minArea) {
        this.minArea = minArea;
    }

    public int getMaxArea() {
        return maxArea;
    }

    public void setMaxArea(int maxArea) {
        this.maxArea = maxArea;
    }

    /**
     * Uses intValue and then integer division, e.g. a stored 150099 gives 1500; requires minRent
     * to be non-null.
     */
    public int getMinRentFixed() {
        return minRent.intValue() / 100;
    }

    public BigDecimal getMinRentDecimalFixed() {
        if (minRent != null)
            return minRent.divide(new BigDecimal(100));
        return new BigDecimal(0);
    }

    /**
     * The multiplication by 100 happens in int arithmetic before the BigDecimal is made, so inputs
     * above 21,474,836 wrap around; e.g. 1500 is stored as 150000.
     */
    public void setMinRentFixed(int minRent) {
        this.minRent = new BigDecimal(minRent * 100);
    }

    public BigDecimal getMinRent() {
        return minRent;
    }

    /**
     * Takes the already scaled stored value as given, without the factor of 100 that
     * setMinRentFixed applies.
     */
    public void setMinRent(long minRent) {
        this.minRent = new BigDecimal(minRent);
    }

    /**
     * Same truncating conversion as getRentFixed; requires maxRent to be non-null.
     */
    public long getMaxRentFixed() {
        return maxRent.longValue() / 100;
    }

    public BigDecimal getMaxRentDecimalFixed() {
        if (maxRent != null)
            return maxRent.divide(new BigDecimal(100));
        return new BigDecimal(0);
    }

    /**
     * Same int multiplication as setMinRentFixed, with the same wrap-around for inputs above
     * 21,474,836.
     */
    public void setMaxRentFixed(int maxRent) {
        this.maxRent = new BigDecimal(maxRent * 100);
    }

    public BigDecimal getMaxRent() {
        return maxRent;
    }

    public int[] getDistrictIds() {
        return districtIds;
    }

    /**
     * Rebuilds both derived lists on each call. Each id is looked up twice, once as a collection
     * and once as a district, and a miss in one lookup does not affect the other, so districts and
     * expectDistrict can differ in length. A null array leaves both lists empty; a non-null array
     * needs the district manager to exist.
     */
    public void setDistrictIds(int[] districtIds) {
        this.districtIds = districtIds;
        this.expectDistrict = new ArrayList<>();
        this.districts = new ArrayList<>();
        DistrictManager dm = ComponentFactory.getInstance().getDistrictManager();
        if (districtIds != null) {
            for (int i = 0, len = districtIds.length; i < len; i++) {
                DistrictCollections districtCollection = dm.getDistrictCollections(this.districtIds[i]);
                District district = dm.getDistrictById(this.districtIds[i]);
                if (districtCollection != null) {
                    this.districts.add(districtCollection);
                }
                if (district != null) {
                    this.expectDistrict.add(district);
                }
            }
        }
    }

    /**
     * Joins the cached position names with single spaces; trim drops the last trailing space, and
     * a null or empty list gives an empty string.
     */
    public String getPositionArraysForIds() {
        StringBuffer stringBuffer = new StringBuffer();
        int len = 0;
        if (categoryDatas != null) {
            len = categoryDatas.size();
            for (int i = 0; i < len; i++) {
                CategoryData positionCategory = categoryDatas.get(i);
                if (positionCategory != null) {
                    stringBuffer.append(positionCategory.getName()).append(" ");
                }
            }
        }
        return stringBuffer.toString().trim();
    }

    /**
     * Resolves positionId on each call through the category provider rather than a cached field;
     * gives the name, or an empty string when no category matches.
     */
    public String getPositionForId() {

        StringBuffer stringBuffer = new StringBuffer();
        CategoryData positionCategory = ComponentFactory.getInstance().getCategoryDataProvider().getCategoryData(positionId);


        if (positionCategory != null) {
            stringBuffer.append(positionCategory.getName()).append(" ");
        }
        return stringBuffer.toString().trim();
    }

    //获取意向区域
    public String getAreaIdsNameString() {
        // For each collection appends the most specific non-empty name: the district name, else
        // the area name, else the city name; a collection with none of the three adds nothing.
        // Names are separated by single spaces.
        StringBuffer stringBuffer = new StringBuffer();
        if (districts != null) {
            for (DistrictCollections districtCollections : districts) {
                if (districtCollections.getDistrict() == null || TextUtils.isEmpty(districtCollections.getDistrict().getName())) {
                    if (districtCollections.getArea() == null || TextUtils.isEmpty(districtCollections.getArea().getName())) {
                        if (districtCollections.getCity() == null || TextUtils.isEmpty(districtCollections.getCity().getName())) {

                        } else {
                            stringBuffer.append(districtCollections.getCity().getName()).append(" ");
                        }
                    } else {
                        stringBuffer.append(districtCollections.getArea().getName()).append(" ");
                    }
                } else {
                    // A district named 其他 is shown after its area name rather than alone, e.g.
                    // area A gives A其他; the area must be present in this branch.
                    if (districtCollections.getDistrict().getName().equals("其他")) {
                        stringBuffer.append(districtCollections.getArea().getName()).append(districtCollections.getDistrict().getName()).append(" ");
                    }else{
                        stringBuffer.append(districtCollections.getDistrict().getName()).append(" ");
                    }
                }

            }
        }
        return stringBuffer.toString().trim();
    }

    //获取意向区域
    public String getSitingAreaIdsNameString() {
        // Same choice of name as getAreaIdsNameString, differing only for ordinary district names,
        // as noted below.
        StringBuffer stringBuffer = new StringBuffer();
        if (districts != null) {
            for (DistrictCollections districtCollections : districts) {
                if (districtCollections.getDistrict() == null || TextUtils.isEmpty(districtCollections.getDistrict().getName())) {
                    if (districtCollections.getArea() == null || TextUtils.isEmpty(districtCollections.getArea().getName())) {
                        if (districtCollections.getCity() == null || TextUtils.isEmpty(districtCollections.getCity().getName())) {

                        } else {
                            stringBuffer.append(districtCollections.getCity().getName()).append(" ");
                        }
                    } else {
                        stringBuffer.append(districtCollections.getArea().getName()).append(" ");
                    }
                } else {
                    if (districtCollections.getDistrict().getName().equals("其他")) {
                        stringBuffer.append(districtCollections.getArea().getName()).append(districtCollections.getDistrict().getName()).append(" ");
                    } else {

                        // Ordinary districts are prefixed with their area and a hyphen when an
                        // area exists, e.g. area A and district B give A-B; without an area only B
                        // is added.
                        if (districtCollections.getArea() != null) {
                            stringBuffer.append(districtCollections.getArea().getName()).append("-");
                        }
                        stringBuffer.append(districtCollections.getDistrict().getName()).append(" ");
                    }
                }

            }
        }
        return stringBuffer.toString().trim();
    }

    /**
     * Puts the first category name and a space before the second category name, e.g. A and B give
     * A B. A missing or unnamed part counts as an empty string, and trim removes the space left
     * when only the first exists. A null bizCollection gives an empty string.
     */
    public String getBizCategoryForId() {

        StringBuffer stringBuffer = new StringBuffer();
        if (bizCollection != null) {
            String bizName = "";
            String proName = "";
            if (bizCollection.getFirstCategory() != null) {
                if (bizCollection.getFirstCategory().getName() != null) {
                    bizName = bizCollection.getFirstCategory().getName() + " ";
                }
            }
            if (bizCollection.getSecondCategory() != null) {
                if (bizCollection.getSecondCategory().getName() != null) {
                    proName = bizCollection.getSecondCategory().getName();
                }
            }
            stringBuffer.append(bizName).append(proName);
        }


        return stringBuffer.toString().trim();
    }

    public DistrictCollections getCollectionsByDistrictId() {
        return collectionsByDistrictId;
    }

    /**
     * Concatenates city, area and district names with no separator, e.g. C, A and D give CAD. When
     * the cached collection exists all three parts must be non-null; a null collection gives an
     * empty string.
     */
    public String getDistrictForId() {
        StringBuffer stringBuffer = new StringBuffer();
        if (collectionsByDistrictId != null) {
            stringBuffer.append(collectionsByDistrictId.getCity().getName())
                    .append(collectionsByDistrictId.getArea().getName())
                    .append(collectionsByDistrictId.getDistrict().getName());
        }

        return stringBuffer.toString().trim();
    }

    /**
     * Like getPositionArraysForIds, but joins the cached category names with two spaces.
     */
    public String getSuitNameString() {
        StringBuffer stringBuffer = new StringBuffer();
        int len = 0;
        if (categoryS != null) {
            len = categoryS.size();
            for (int i = 0; i < len; i++) {
                BizCategory s = categoryS.get(i);
                if (s != null) {
                    stringBuffer.append(s.getName()).append("  ");
                }
            }
        }
        return stringBuffer.toString().trim();
    }

    public String getFitIndustry() {
        return fitIndustry;
    }

    public void setFitIndustry(String fitIndustry) {
        this.fitIndustry = fitIndustry;
    }

    /**
     * Returns the same fixed text whatever contractPeriod holds.
     */
    public String getContractPeriodString() {
        return "未知";
    }

    public int getIndustryType() {
        return industryType;
    }

    public void setIndustryType(int industryType) {
        this.industryType = industryType;
    }

    private int industryType;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getDoorWide() {
        return doorWide;
    }

    /**
     * Converts doorWide from hundredths, e.g. 350 gives 3.5; getNewDoorWidthFixed does the same
     * for doorWidth.
     */
    public double getDoorWidthFixed() {
        return doorWide / 100.0;
    }

    public double getNewDoorWidthFixed() {
        return doorWidth / 100.0;
    }

    public void setDoorWide(int doorWide) {
        this.doorWide = doorWide;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Resolves each facility label through the given Context's resources and joins them with two
     * spaces; a null entry from PropertyMating.fromValue is skipped.
     */
    public String getPeropertiesMatingString(Context context) {
        StringBuffer stringBuffer = new StringBuffer();
        int len = 0;
        if (facilitiesList != null) {
            len = facilitiesList.size();
            for (int i = 0; i < len; i++) {
                PropertyMating p = facilitiesList.get(i);
                if (p != null) {
                    stringBuffer.append(context.getString(p.getLabelResId())).append("  ");
                }
            }
        }
        return stringBuffer.toString().trim();
    }

    /**
     * Joins labels with 、 and then cuts the last character; trim does not remove 、 because it is
     * not whitespace, so the cut drops the trailing separator, e.g. A、B、 gives A、B. An empty
     * result is returned as is.
     */
    public String getPeropertiesMatingString2(Context context) {
        StringBuffer stringBuffer = new StringBuffer();
        int len = 0;
        if (facilitiesList != null) {
            len = facilitiesList.size();
            for (int i = 0; i < len; i++) {
                PropertyMating p = facilitiesList.get(i);
                if (p != null) {
                    stringBuffer.append(context.getString(p.getLabelResId())).append("、");
                }
            }
        }
        return !TextUtils.isEmpty(stringBuffer.toString()) ? stringBuffer.toString().trim().substring(0, stringBuffer.length() - 1) : stringBuffer.toString();
    }

    public List<PropertyMating> getFacilitiesList() {
        return facilitiesList;
    }

    public BigDecimal getDailyAmount() {
        return dailyAmount;
    }

    /**
     * Truncates the stored hundredths to whole units, e.g. 1250 gives 12.
     */
    public long getDailyAmountFiexed() {
        return dailyAmount.longValue() / 100;
    }

    /**
     * Parses the text and scales it, e.g. 12.5 is stored as 1250.0; text that is not a number
     * prints its stack trace and leaves the amount at zero instead of throwing.
     */
    public void setDailyAmountFiexed(String dailyAmount) {
        BigDecimal amount = null;
        try {
            amount = new BigDecimal(dailyAmount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (amount == null) {
            this.dailyAmount = new BigDecimal("0");
        } else
            this.dailyAmount = amount.multiply(new BigDecimal(100));
    }

    public void setDailyAmount(BigDecimal dailyAmount) {
        this.dailyAmount = dailyAmount;
    }

    public BigDecimal getPrice() {
        return price;
    }

    /**
     * Truncates the stored hundredths like getDailyAmountFiexed, e.g. 9999 gives 99.
     */
    public long getPriceFixed() {
        return price.longValue() / 100;
    }

    /**
     * Same parsing and scaling as setDailyAmountFiexed: unparseable text gives zero, otherwise the
     * value times 100.
     */
    public void setPriceFiexed(String price) {
        BigDecimal priceFixed = null;
        try {
            priceFixed = new BigDecimal(price);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (priceFixed == null) {
            this.price = new BigDecimal("0");
        } else
            this.price = priceFixed.multiply(new BigDecimal(100));
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    /**
     * These package-private fields and the ones that follow have plain accessors with no
     * conversion or lookups.
     */
    String consumerGroups;
    String deposit;
    String floor;
    int floorHeight;
    int hideInfo;
    int increasingRent;
    String increasingStep;
    int maxDeep;
    int maxWidth;
    String payMode;
    String peakPeriod;
    private int position;
    String renewMode;
    String shopInnerCustomers;
    String shopOuterCustomers;

    public String getConsumerGroups() {
        return consumerGroups;
    }

    public void setConsumerGroups(String consumerGroups) {
        this.consumerGroups = consumerGroups;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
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

    public int getHideInfo() {
        return hideInfo;
    }

    public void setHideInfo(int hideInfo) {
        this.hideInfo = hideInfo;
    }

    public int getIncreasingRent() {
        return increasingRent;
    }

    public void setIncreasingRent(int increasingRent) {
        this.increasingRent = increasingRent;
    }

    public String getIncreasingStep() {
        return increasingStep;
    }

    public void setIncreasingStep(String increasingStep) {
        this.increasingStep = increasingStep;
    }

    public int getMaxDeep() {
        return maxDeep;
    }

    public void setMaxDeep(int maxDeep) {
        this.maxDeep = maxDeep;
    }

    /**
     * Stores maxRent as given, already scaled; setMaxRentFixed is the one that applies the factor
     * of 100.
     */
    public void setMaxRent(BigDecimal maxRent) {
        this.maxRent = maxRent;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public String getPeakPeriod() {
        return peakPeriod;
    }

    public void setPeakPeriod(String peakPeriod) {
        this.peakPeriod = peakPeriod;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(int propertyType) {
        this.propertyType = propertyType;
    }

    public String getRenewMode() {
        return renewMode;
    }

    public void setRenewMode(String renewMode) {
        this.renewMode = renewMode;
    }

    /**
     * Stores rent as given; getRentFixed and getRentDecimalFixed treat it as hundredths.
     */
    public void setRent(BigDecimal rent) {
        this.rent = rent;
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

    public String getTransferContent() {
        return transferContent;
    }

    public void setTransferContent(String transferContent) {
        this.transferContent = transferContent;
    }

    public String getTransferReason() {
        return transferReason;
    }

    public void setTransferReason(String transferReason) {
        this.transferReason = transferReason;
    }

    String transferContent;
    String transferReason;

    String vipCustomers;

    public String getVipCustomers() {
        return vipCustomers;
    }

    public void setVipCustomers(String vipCustomers) {
        this.vipCustomers = vipCustomers;
    }


    private String city;

}
