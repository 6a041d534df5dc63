/*
 * Keeps a two-level category tree in memory, with one map by id and one map from parent id to its
 * children in the order they were added. Records from the server or from a downloaded data file go
 * through one shared reader into addCategory. addCategory replaces any earlier entry with the same
 * id. Top-level categories are filed under parent 0.
 */
package com.xw.base.data;

import com.xw.base.component.BasicDataLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 职位分类：两级（行业、职位）。上级的编号为本级编号除以100（或记录给出的 parentId）。
 * 数据由 {@link #load()} 从服务器取（"position"），由 {@link #load(File)} 从更新的基础数据包读入，或由 {@link #addCategory} 加入。
 */
public class CategoryDataProvider {
    /**
     * LinkedHashMap keeps first-insertion order, and replacing an id keeps its original position.
     */
    private final Map<Integer, CategoryData> mCategories = new LinkedHashMap<Integer, CategoryData>();
    private final Map<Integer, List<CategoryData>> mChildren = new HashMap<Integer, List<CategoryData>>();

    /** 职位分类的记录（"position"）加入（或替换） */
    private final BasicDataLoader.Listener mReader = new BasicDataLoader.Listener() {
        @Override
        public void onLoaded(JSONArray records) {
            for (int i = 0; i < records.length(); i++) {
                JSONObject r = records.optJSONObject(i);
                addCategory(r.optInt("id"), r.optString("name"), BasicDataLoader.parentId(r, "parentId"));
            }
        }
    };

    /** 从服务器取职位分类（异步） */
    public void load() {
        BasicDataLoader.load("position", mReader);
    }

    /** 读基础数据包（BasicDataController 下载的 position 包：职位分类记录） */
    public void load(File dataFile) {
        BasicDataLoader.load(dataFile, mReader);
    }

    /** 加入一个分类；parentId 为0时是一级 */
    public void addCategory(int id, String name, int parentId) {
        CategoryData data = new CategoryData(id, name);
        // On a duplicate id the old entry is removed from every child list, so the category
        // appears only under its new parent.
        if (mCategories.put(id, data) != null) {
            for (List<CategoryData> siblings : mChildren.values()) {
                // The scan runs backwards so that removing at i doesn't skip the next element.
                for (int i = siblings.size() - 1; i >= 0; i--) {
                    if (siblings.get(i).getId() == id) {
                        siblings.remove(i);
                    }
                }
            }
        }
        // Example: addCategory(101, name, 1) files the category under parent 1, and an empty list
        // is created the first time parent 1 is seen.
        List<CategoryData> siblings = mChildren.get(parentId);
        if (siblings == null) {
            siblings = new ArrayList<CategoryData>();
            mChildren.put(parentId, siblings);
        }
        siblings.add(data);
    }

    /** 编号为 id 的分类，没有为null */
    public CategoryData getCategoryData(int id) {
        return mCategories.get(id);
    }

    /** 全部一级分类 */
    public List<CategoryData> getCategories() {
        List<CategoryData> top = mChildren.get(0);
        // Returns a copy, so callers can't change the stored list.
        return top != null ? new ArrayList<CategoryData>(top) : new ArrayList<CategoryData>();
    }

    /** parentId 的下级，第一项是代表整个上级的 "全部" + parentName（id 为 parentId） */
    public List<CategoryData> getSubCategories(int parentId, String parentName) {
        List<CategoryData> result = new ArrayList<CategoryData>();
        // Example: getSubCategories(1, "IT") starts with an entry with id 1 named 全部IT, followed
        // by the children of 1; a null name gives just 全部.
        result.add(new CategoryData(parentId, "全部" + (parentName != null ? parentName : "")));
        List<CategoryData> children = mChildren.get(parentId);
        if (children != null) {
            result.addAll(children);
        }
        return result;
    }
}
