/*
 * A serializable holder for a chosen business category, kept as three id/name pairs: parent, child
 * and an ungraded category. getCount combines them and counts each distinct non-zero id once. The
 * four-argument constructor fills parent and child only, leaving the category pair at 0 and null.
 * Each field also has its own setter, so an id and its name can be set apart.
 */
package com.xw.common.model.base;

import java.io.Serializable;

/**
 * 选中的行业类别：大类（上级，setParent*）、小类（下级，setChild*），以及不分级给出的类别（setCategory*），
 * 各一个 id 与名称。
 */
public class BizCategorySelection implements Serializable {
    private int parentId;
    private String parentName;
    private int childId;
    private String childName;
    private int categoryId;
    private String categoryName;

    /**
     * Leaves every id at 0, so getCount returns 0 until a setter runs.
     */
    public BizCategorySelection() {
    }

    public BizCategorySelection(int parentId, String parentName, int childId, String childName) {
        this.parentId = parentId;
        this.parentName = parentName;
        this.childId = childId;
        this.childName = childName;
    }

    /** 已选的类别数（大类、小类、类别中 id 不为 0 且互不相同的个数） */
    public int getCount() {
        // For example, parent 3, child 3 and category 5 give 2. Parent 0, child 7 and category 7
        // give 1.
        int count = 0;
        if (parentId != 0) {
            count++;
        }
        // A child equal to the parent is not counted twice. When the parent is 0, any non-zero
        // child counts.
        if (childId != 0 && childId != parentId) {
            count++;
        }
        // The category counts only if it differs from both the parent and the child; for example,
        // parent 5, child 0 and category 5 gives 1.
        if (categoryId != 0 && categoryId != parentId && categoryId != childId) {
            count++;
        }
        return count;
    }

    public int getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public int getChildId() {
        return childId;
    }

    public String getChildName() {
        return childName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setParentId(int id) {
        parentId = id;
    }

    public void setParentName(String name) {
        parentName = name;
    }

    public void setChildId(int id) {
        childId = id;
    }

    public void setChildName(String name) {
        childName = name;
    }

    public void setCategoryId(int id) {
        categoryId = id;
    }

    public void setCategoryName(String name) {
        categoryName = name;
    }
}
