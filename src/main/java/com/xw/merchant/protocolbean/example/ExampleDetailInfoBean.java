/*
 * Protocol bean for the outer layer of a case's detail, with public fields for the case, its
 * service, customer, article and video, plus a nested ContentMap. Two helper methods turn the
 * photos array into lists, one of URLs and one of upload items. ContentMap keeps its fields
 * private. When an industry, deal industry or district id is set through its setter, ContentMap
 * looks up the matching collection from the ComponentFactory singleton. Its string getters then
 * read category names from those cached collections.
 */
package com.xw.merchant.protocolbean.example;

import com.xw.base.component.bizcategory.BizCategoryCollection;
import com.xw.base.component.district.DistrictCollections;
import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 案例详情中的 ： 外层的结构
 */
public class ExampleDetailInfoBean implements IProtocolBean {
    public int id;
    public String exampleTitle;
    public String phone;
    public int endReason;
    public long endTime;
    public int cycle;
    public int type;
    public int industryId;
    public int oppId;
    public long fee;
    public String procedure;
    public int mode;
    public String plugind;
    public int serviceId;
    public String customerNickName;
    public String customerPhone;
    public int limit;
    public int hasSuccess;
    public String opinionReason;
    /**
     * Not initialized here, so it is null unless assigned; the photo helpers read the outer photos
     * array, not this map's.
     */
    public ContentMap content;
    public int isSuccess;
    public int hasArticle;
    public String articleTitle;
    public int opinion;
    public String articleUrl;
    public PhotoInfo articlePhoto;
    public PhotoInfo customerPhoto;
    public PhotoInfo[] photos;
    public String url;
    public int fileType;
    public int videoId;
    public int hasVideo;
    public PhotoInfo videoPhoto;

    /**
     * Collects each photo's URL in array order; a null photos array gives an empty list rather
     * than null, so callers can iterate without a check.
     */
    public List<String> getUrls() {
        List<String> uList = new ArrayList<String>();
        if (photos != null) {
            for (PhotoInfo photo : photos) {
               uList.add(photo.getUrl());
            }
        }
        return uList;
    }

    /**
     * Wraps each photo in a new ImgUploadItemImpl carrying its file id and URL, in array order; a
     * null photos array gives an empty list.
     */
    public List<ImgUploadItemImpl> getListPhoto() {
        List<ImgUploadItemImpl> imgList = new ArrayList<ImgUploadItemImpl>();
        if (photos != null) {
            for (PhotoInfo e : photos) {
                ImgUploadItemImpl img = new ImgUploadItemImpl(null);
                // Concatenating with an empty string turns the file id into its text form, e.g. 42
                // becomes "42".
                img.setFileId(e.getFileId() + "");
                img.setUrl(e.getUrl());
                imgList.add(img);
            }
        }
        return imgList;
    }

    /**
     * Content part of the detail, with private fields behind accessors. Three setters also fill a
     * derived collection, so those ids must go through the setters for the lookups to stay in
     * step.
     */
    public static class ContentMap implements IProtocolBean {
        private String title;
        private int districtId;
        /**
         * Has no setter of its own; only setDistrictId fills it, so it is null until that setter
         * runs.
         */
        private DistrictCollections collectionsByDistrictId;
        private PhotoInfo[] photos;
        private int minArea;
        private int maxArea;
        private int industryId;
        /**
         * Filled only by setIndustryId and read by getBizCategoryString.
         */
        private BizCategoryCollection bizCollection;
        private int num;
        private String shopName;
        private String dealCatcher;
        private String dealAddress;
        private int dealArea;

        private int dealRentMeasure;
        private long dealRent;
        private int dealIndustryId;
        /**
         * Filled only by setDealIndustryId and read by getDealIndustryString.
         */
        private BizCategoryCollection dealIndustryCollection;

        private String dealNewShopName;
        private String dealShopName;
        private int area;
        
        public void setDistrictId(int districtId) {
            this.districtId = districtId;
            // The lookup runs on every call, so the cached collection always matches the last id
            // passed here.
            collectionsByDistrictId = ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(districtId);
        }

        public int getArea() {
            return area;
        }

        public void setArea(int area) {
            this.area = area;
        }

        public DistrictCollections getCollectionsByDistrictId() {
            return collectionsByDistrictId;
        }

        public String getDealAddress() {
            return dealAddress;
        }

        public void setDealAddress(String dealAddress) {
            this.dealAddress = dealAddress;
        }

        public int getDealArea() {
            return dealArea;
        }

        public void setDealArea(int dealArea) {
            this.dealArea = dealArea;
        }

        public String getDealCatcher() {
            return dealCatcher;
        }

        public void setDealCatcher(String dealCatcher) {
            this.dealCatcher = dealCatcher;
        }

        public int getDealIndustryId() {
            return dealIndustryId;
        }

        public void setDealIndustryId(int dealIndustryId) {
            this.dealIndustryId = dealIndustryId;

            // Same lookup as setIndustryId, but stored in the separate deal collection, so the two
            // industries never overwrite each other.
            dealIndustryCollection = ComponentFactory.getInstance().getBizCategoryManager()
                    .getCollection(dealIndustryId);
        }

        public String getDealNewShopName() {
            return dealNewShopName;
        }

        public void setDealNewShopName(String dealNewShopName) {
            this.dealNewShopName = dealNewShopName;
        }

        public long getDealRent() {
            return dealRent;
        }

        public void setDealRent(long dealRent) {
            this.dealRent = dealRent;
        }

        public int getDealRentMeasure() {
            return dealRentMeasure;
        }

        public void setDealRentMeasure(int dealRentMeasure) {
            this.dealRentMeasure = dealRentMeasure;
        }

        public String getDealShopName() {
            return dealShopName;
        }

        public void setDealShopName(String dealShopName) {
            this.dealShopName = dealShopName;
        }

        public int getDistrictId() {
            return districtId;
        }

        

        public int getIndustryId() {
            return industryId;
        }

        public void setIndustryId(int industryId) {
            this.industryId = industryId;
            // Replaces bizCollection with the collection for the new id, and getBizCategoryString
            // reflects the change at once.
            bizCollection = ComponentFactory.getInstance().getBizCategoryManager()
                    .getCollection(industryId);
        }

        public int getMaxArea() {
            return maxArea;
        }

        public void setMaxArea(int maxArea) {
            this.maxArea = maxArea;
        }

        public int getMinArea() {
            return minArea;
        }

        public void setMinArea(int minArea) {
            this.minArea = minArea;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public PhotoInfo[] getPhotos() {
            return photos;
        }

        public void setPhotos(PhotoInfo[] photos) {
            this.photos = photos;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public BizCategoryCollection getBizCollection() {
            return bizCollection;
        }

        /**
         * Joins the first and second category names with spaces, skipping a missing category or
         * name. Example: names "Food" and "Noodles" give "Food Noodles"; only a first name "Food"
         * gives "Food"; a null collection gives an empty string.
         */
        public String getBizCategoryString() {
            StringBuilder sb = new StringBuilder();
            if (bizCollection != null) {
                if (bizCollection.getFirstCategory() != null && bizCollection.getFirstCategory().getName() != null) {
                    sb.append(bizCollection.getFirstCategory().getName()).append(" ");
                }
                if (bizCollection.getSecondCategory() != null && bizCollection.getSecondCategory().getName() != null) {
                    sb.append(bizCollection.getSecondCategory().getName()).append(" ");
                }
            }
            // trim drops the space appended after the last name.
            return sb.toString().trim();
        }

        /**
         * Same joining as getBizCategoryString, applied to the deal industry collection that
         * setDealIndustryId fills.
         */
        public String getDealIndustryString() {
            StringBuilder sb = new StringBuilder();
            if (dealIndustryCollection != null) {
                if (dealIndustryCollection.getFirstCategory() != null && dealIndustryCollection.getFirstCategory().getName() != null) {
                    sb.append(dealIndustryCollection.getFirstCategory().getName()).append(" ");
                }
                if (dealIndustryCollection.getSecondCategory() != null && dealIndustryCollection.getSecondCategory().getName() != null) {
                    sb.append(dealIndustryCollection.getSecondCategory().getName()).append(" ");
                }
            }
            return sb.toString().trim();
        }
    }

}
