/*
 * Serializable view data for a success-case detail screen, holding the case, its video, article,
 * customer and deal fields. fillDataWithBean fills every field from an ExampleDetailInfoBean with
 * plain setter assignments and reports false for any other bean. getOpinionStr turns the numeric
 * opinion into a display label. The remaining members are plain getters and setters with no checks
 * or conversions.
 */
package com.xw.merchant.viewdata.Example;

import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.example.ExampleDetailInfoBean;

import java.io.Serializable;

/**
 * 成功案例界面显示详情
 */
public class ExampleDetailViewData implements IProtocolBean,ResponseData ,Serializable{
    /**
     *  案例id
     */
    private int id;

    private int oppId;
    private PhotoInfo[] photos;//案例照片文件列表
    private int serviceId;//服务类案例id
    private String procedure;//案例过程
    private int mode;//订单模式
    private long endTime;//结束时间
    private int opinion;//评价，文字见 getOpinionStr
    private String opinionReason;//评价的具体内容
    private int cycle;//服务周期
    private int fileType;//文件类型
    private int videoId;//视频id
    private int limit;
    private String customerNickName;//用户昵称
    private PhotoInfo customerPhoto;//用户头像
    private int hasSuccess;//是否是成功案例
    private String url;//视频的链接
    private int type;
    private String pluginId;//行业或者服务类型id
    private String exampleTitle;//机会的title

    private PhotoInfo videoPhoto;//视频的封面
    private int hasArticle;//是否有案例文章
    private PhotoInfo articlePhoto;//文章图片
    private String articleTitle;//文章标题
    private String articleUrl;//文章url链接
    private int hasVideo;
    private int isSuccess;//是否成交
    private int industryId;
    /**
     * Copied as a raw long from the bean; no unit conversion or formatting happens here.
     */
    private long fee;
    private int endReason;
    /**
     * This field is separate from customerPhone; fillDataWithBean fills each one from its own bean
     * field.
     */
    private String phone;

    public PhotoInfo getArticlePhoto() {
        return articlePhoto;
    }

    public void setArticlePhoto(PhotoInfo articlePhoto) {
        this.articlePhoto = articlePhoto;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    /**
     * Because the class is Serializable, Java serialization of this object needs ContentMap and
     * PhotoInfo to be serializable as well, or it throws NotSerializableException.
     */
    private ExampleDetailInfoBean.ContentMap content;

    public ExampleDetailInfoBean.ContentMap getContent() {
        return content;
    }

    public void setContent(ExampleDetailInfoBean.ContentMap content) {
        this.content = content;
    }

    public String getCustomerNickName() {
        return customerNickName;
    }

    public void setCustomerNickName(String customerNickName) {
        this.customerNickName = customerNickName;
    }

    /**
     * Backed by the customerPhone field declared further down the class.
     */
    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public PhotoInfo getCustomerPhoto() {
        return customerPhoto;
    }

    public void setCustomerPhoto(PhotoInfo customerPhoto) {
        this.customerPhoto = customerPhoto;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getExampleTitle() {
        return exampleTitle;
    }

    public void setExampleTitle(String exampleTitle) {
        this.exampleTitle = exampleTitle;
    }


    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getHasArticle() {
        return hasArticle;
    }

    public void setHasArticle(int hasArticle) {
        this.hasArticle = hasArticle;
    }

    public int getHasSuccess() {
        return hasSuccess;
    }

    public void setHasSuccess(int hasSuccess) {
        this.hasSuccess = hasSuccess;
    }

    public int getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(int hasVideo) {
        this.hasVideo = hasVideo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOpinion() {
        return opinion;
    }

    /**
     * Uses opinion as an index into six labels: 0 gives "服务成交", 2 gives "一般" and 3 gives "未评价".
     * Values outside 0..5, such as -1 or 6, fall back to "暂未评价".
     */
    public String getOpinionStr(){
        String[] judgeTexts = { "服务成交", "满意", "一般", "未评价", "不满意", "很不满意" };
        // This range check keeps the array index valid, so codes outside 0..5 cannot throw
        // ArrayIndexOutOfBoundsException.
        if(getOpinion() >= 0 && getOpinion() <= 5){
            return judgeTexts[getOpinion()];
        }else{
            return "暂未评价";
        }
    }

    public int getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }



    public void setOpinion(int opinion) {
        this.opinion = opinion;
    }

    public String getOpinionReason() {
        return opinionReason;
    }

    public void setOpinionReason(String opinionReason) {
        this.opinionReason = opinionReason;
    }

    /**
     * Returns the stored array itself, so changes made by the caller are visible to this object.
     */
    public PhotoInfo[] getPhotos() {
        return photos;
    }

    /**
     * Stores the array reference passed in, with no copy; after fillDataWithBean this object and
     * the bean share one array.
     */
    public void setPhotos(PhotoInfo[] photos) {
        this.photos = photos;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getProcedure() {
        return procedure;
    }

    public void setProcedure(String procedure) {
        this.procedure = procedure;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    /**
     * This field sits below the getters that use it; declaration order does not affect how they
     * behave.
     */
    private String customerPhone;//用户的电话

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public int getOppId() {
        return oppId;
    }

    public void setOppId(int oppId) {
        this.oppId = oppId;
    }

    public PhotoInfo getVideoPhoto() {
        return videoPhoto;
    }

    public void setVideoPhoto(PhotoInfo videoPhoto) {
        this.videoPhoto = videoPhoto;
    }

    public int getEndReason() {
        return endReason;
    }

    public void setEndReason(int endReason) {
        this.endReason = endReason;
    }

    public long getFee() {
        return fee;
    }

    public void setFee(long fee) {
        this.fee = fee;
    }

    public int getIndustryId() {
        return industryId;
    }

    public void setIndustryId(int industryId) {
        this.industryId = industryId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // A null bean or a bean of any other type fails instanceof, so no field changes and the
        // method returns false.
        if(bean instanceof ExampleDetailInfoBean) {
            ExampleDetailInfoBean exampleDetailInfoBean = (ExampleDetailInfoBean) bean;

            // Each setter is a plain assignment, so the order of these copies does not matter.
            setId(exampleDetailInfoBean.id);
            setOppId(exampleDetailInfoBean.oppId);
            setHasVideo(exampleDetailInfoBean.hasVideo);
            setFileType(exampleDetailInfoBean.fileType);
            setVideoId(exampleDetailInfoBean.videoId);
            setVideoPhoto(exampleDetailInfoBean.videoPhoto);
            setLimit(exampleDetailInfoBean.limit);
            setUrl(exampleDetailInfoBean.url);
            setExampleTitle(exampleDetailInfoBean.exampleTitle);
            setCycle(exampleDetailInfoBean.cycle);
            setEndTime(exampleDetailInfoBean.endTime);
            setHasSuccess(exampleDetailInfoBean.hasSuccess);
            setMode(exampleDetailInfoBean.mode);
            // pluginId comes from the bean field named plugind.
            setPluginId(exampleDetailInfoBean.plugind);
            setType(exampleDetailInfoBean.type);
            setOpinion(exampleDetailInfoBean.opinion);
            setOpinionReason(exampleDetailInfoBean.opinionReason);
            setHasArticle(exampleDetailInfoBean.hasArticle);
            setArticlePhoto(exampleDetailInfoBean.articlePhoto);
            setArticleTitle(exampleDetailInfoBean.articleTitle);
            setArticleUrl(exampleDetailInfoBean.articleUrl);
            setCustomerPhone(exampleDetailInfoBean.customerPhone);
            setCustomerNickName(exampleDetailInfoBean.customerNickName);
            setCustomerPhoto(exampleDetailInfoBean.customerPhoto);
            setProcedure(exampleDetailInfoBean.procedure);
            setServiceId(exampleDetailInfoBean.serviceId);
            // The photos array and the content object are copied by reference, not duplicated.
            setPhotos(exampleDetailInfoBean.photos);
            setContent(exampleDetailInfoBean.content);
            setIsSuccess(exampleDetailInfoBean.isSuccess);
            setEndReason(exampleDetailInfoBean.endReason);
            setFee(exampleDetailInfoBean.fee);
            setPhone(exampleDetailInfoBean.phone);
            setIndustryId(exampleDetailInfoBean.industryId);

            // Returning true tells the caller that every field was filled from the bean.
            return true;
        }
        // With false, the object keeps whatever values it held before the call.
        return false;
    }
}
