/*
 * Describes one module tile on the recommendation home screen: a new-marker int, an image resource
 * id, a name, a message and an optional dynamic text, with plain getters and setters.
 */
package com.xw.common.bean.recommend;

import com.xw.base.KeepIntact;

/**
 * 推荐界面模块
 */
public class RecommendHomePageItem implements KeepIntact {
    private String modlueName;
    private String modlueMsg;
    private String modlueDynamic;
    private int imgRes;
    private int isNew;

    /**
     * Leaves modlueDynamic null; use the five-argument constructor or setModlueDynamic when the
     * tile needs that text.
     */
    public RecommendHomePageItem(int isNew, int imgRes, String modlueName, String modlueMsg) {
        super();
        this.isNew = isNew;
        this.imgRes = imgRes;
        this.modlueName = modlueName;
        this.modlueMsg = modlueMsg;
    }

    /**
     * Sets all five fields at once; the arguments come in the order isNew, imgRes, name, message,
     * dynamic, unlike the field declaration order.
     */
    public RecommendHomePageItem(int isNew, int imgRes, String modlueName, String modlueMsg, String modlueDynamic) {
        super();
        this.isNew = isNew;
        this.imgRes = imgRes;
        this.modlueName = modlueName;
        this.modlueMsg = modlueMsg;
        this.modlueDynamic = modlueDynamic;
    }

    public String getModlueDynamic() {
        return modlueDynamic;
    }

    public void setModlueDynamic(String modlueDynamic) {
        this.modlueDynamic = modlueDynamic;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public String getModlueName() {
        return modlueName;
    }

    public void setModlueName(String modlueName) {
        this.modlueName = modlueName;
    }

    public String getModlueMsg() {
        return modlueMsg;
    }

    public void setModlueMsg(String modlueMsg) {
        this.modlueMsg = modlueMsg;
    }
}
