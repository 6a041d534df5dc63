/*
 * Pairs a first-level category with an optional second-level one; getBiz picks the more specific
 * of the two.
 */
package com.xw.base.component.bizcategory;

/**
 * 一个行业及其上级：大类（一级）与小类（二级）。只有一级时小类为null。
 */
public class BizCategoryCollection {
    private final BizCategory mCategory;
    private final BizCategory mSubCategory;

    public BizCategoryCollection(BizCategory category, BizCategory subCategory) {
        mCategory = category;
        mSubCategory = subCategory;
    }

    /** 最具体的一级：有小类时为小类，否则为大类 */
    public BizCategory getBiz() {
        // Example: first level 12 with second level 1203 gives 1203; with no second level it gives
        // 12, and with neither it gives null.
        return mSubCategory != null ? mSubCategory : mCategory;
    }

    /** 大类 */
    public BizCategory getFirstCategory() {
        return mCategory;
    }

    /** 小类 */
    public BizCategory getSecondCategory() {
        return mSubCategory;
    }

    @Override
    public String toString() {
        return "BizCategoryCollection{category=" + mCategory + ", subCategory=" + mSubCategory + "}";
    }
}
