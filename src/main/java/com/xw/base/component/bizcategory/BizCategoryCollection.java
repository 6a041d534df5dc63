package com.xw.base.component.bizcategory;

/**
 * 一个行业及其上级：大类（一级）与小类（二级）。只有一级时小类为null。
 * 几组 getter 同义：大类 getCategory/getFirstCategory/getBigCategory/getParent/getPrimary/getFirstLevel/
 * getLargeCategory/getSuperCategory，小类 getSubCategory/getSecondCategory/getLittleCategory/getChild/
 * getDeputy/getSecondLevel/getSmallCategory。
 */
public class BizCategoryCollection {
    private final BizCategory mCategory;
    private final BizCategory mSubCategory;

    public BizCategoryCollection(BizCategory category, BizCategory subCategory) {
        mCategory = category;
        mSubCategory = subCategory;
    }

    /** 大类 */
    public BizCategory getCategory() {
        return mCategory;
    }

    /** 小类 */
    public BizCategory getSubCategory() {
        return mSubCategory;
    }

    /** 最具体的一级：有小类时为小类，否则为大类 */
    public BizCategory getBiz() {
        return mSubCategory != null ? mSubCategory : mCategory;
    }

    public BizCategory getFirstCategory() {
        return mCategory;
    }

    public BizCategory getBigCategory() {
        return mCategory;
    }

    public BizCategory getParent() {
        return mCategory;
    }

    public BizCategory getPrimary() {
        return mCategory;
    }

    public BizCategory getFirstLevel() {
        return mCategory;
    }

    public BizCategory getLargeCategory() {
        return mCategory;
    }

    public BizCategory getSuperCategory() {
        return mCategory;
    }

    public BizCategory getSecondCategory() {
        return mSubCategory;
    }

    public BizCategory getLittleCategory() {
        return mSubCategory;
    }

    public BizCategory getChild() {
        return mSubCategory;
    }

    public BizCategory getDeputy() {
        return mSubCategory;
    }

    public BizCategory getSecondLevel() {
        return mSubCategory;
    }

    public BizCategory getSmallCategory() {
        return mSubCategory;
    }

    @Override
    public String toString() {
        return "BizCategoryCollection{category=" + mCategory + ", subCategory=" + mSubCategory + "}";
    }
}
