package com.xw.common.model.base;

import java.io.Serializable;

/**
 * 选中的行业类别：大类（上级）与小类（下级），各一个 id 与名称
 */
public class BizCategorySelection implements Serializable {
    private int parentId;
    private String parentName;
    private int childId;
    private String childName;

    public BizCategorySelection() {
    }

    public BizCategorySelection(int parentId, String parentName, int childId, String childName) {
        this.parentId = parentId;
        this.parentName = parentName;
        this.childId = childId;
        this.childName = childName;
    }

    /** 已选的级数：0、1（只有大类）或 2 */
    public int getCount() {
        int count = 0;
        if (parentId > 0) {
            count++;
        }
        if (childId > 0) {
            count++;
        }
        return count;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public int getChildId() {
        return childId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }
}
