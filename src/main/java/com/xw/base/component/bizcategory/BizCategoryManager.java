/*
 * Keeps a two-level category tree in three maps that addCategory updates together. mCategories
 * maps id to category in insertion order, mParents maps id to parent id, and mChildren maps a
 * parent id to its children in insertion order. Both load methods feed records through the shared
 * mReader into addCategory, so server and package data merge by id. Queries return fresh lists, so
 * callers may prepend the 全部 entry or change the list without touching the tree.
 */
package com.xw.base.component.bizcategory;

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
 * 行业分类：两级的树，按编号、上级查询。数据由 {@link #load()} 从服务器取（"category"，上级为 parentId，
 * 没有时按编号规则为 id / 100），由 {@link #load(File)} 从更新的基础数据包读入，或由 {@link #addCategory} 加入。
 */
public class BizCategoryManager {
    private static final String ALL = "全部";

    private final Map<Integer, BizCategory> mCategories = new LinkedHashMap<Integer, BizCategory>();
    private final Map<Integer, Integer> mParents = new HashMap<Integer, Integer>();
    private final Map<Integer, List<BizCategory>> mChildren = new HashMap<Integer, List<BizCategory>>();

    /** 行业分类的记录（"category"）加入（或替换） */
    private final BasicDataLoader.Listener mReader = new BasicDataLoader.Listener() {
        @Override
        public void onLoaded(JSONArray records) {
            for (int i = 0; i < records.length(); i++) {
                JSONObject r = records.optJSONObject(i);
                addCategory(r.optInt("id"), r.optString("name"), BasicDataLoader.parentId(r, "parentId"));
            }
        }
    };

    /** 从服务器取行业分类（异步） */
    public void load() {
        BasicDataLoader.load("category", mReader);
    }

    /** 读基础数据包（BasicDataController 下载的 industry 包：行业分类记录） */
    public void load(File dataFile) {
        BasicDataLoader.load(dataFile, mReader);
    }

    /** 加入（或替换）一个分类；parentId 为0时是大类 */
    public void addCategory(int id, String name, int parentId) {
        // Re-adding an id first drops the old instance from its former parent's children, so a
        // changed parent leaves no stale entry. The replacement goes to the end of its new
        // siblings.
        BizCategory old = mCategories.remove(id);
        if (old != null) {
            mChildren.get(mParents.get(id)).remove(old);
        }
        // A new instance is made on each call, so an index set on the old one is not carried over.
        BizCategory category = new BizCategory(id, name);
        mCategories.put(id, category);
        mParents.put(id, parentId);
        List<BizCategory> siblings = mChildren.get(parentId);
        if (siblings == null) {
            siblings = new ArrayList<BizCategory>();
            mChildren.put(parentId, siblings);
        }
        siblings.add(category);
    }

    /** 编号为 id 的分类，没有为null */
    public BizCategory getCategory(int id) {
        return mCategories.get(id);
    }

    /** id 所在的大类与小类；id 是大类时小类为null，不认识的 id 两者都为null */
    public BizCategoryCollection getCollection(int id) {
        BizCategory category = mCategories.get(id);
        if (category == null) {
            return new BizCategoryCollection(null, null);
        }
        // A parent id with no known category, such as 0, makes the id a first-level category.
        // Example: 1203 with a known parent 12 gives (12, 1203), and 12 with parent 0 gives (12,
        // null).
        BizCategory parent = mCategories.get(mParents.get(id));
        return parent != null ? new BizCategoryCollection(parent, category) : new BizCategoryCollection(category, null);
    }

    /** parentId 的下级（parentId 为0时是全部大类） */
    public List<BizCategory> getCategoriesByParentId(int parentId) {
        List<BizCategory> children = mChildren.get(parentId);
        // A copy is returned so the caller's insertions, such as the 全部 entry, don't enter the
        // tree.
        return children != null ? new ArrayList<BizCategory>(children) : new ArrayList<BizCategory>();
    }

    /** 同 {@link #getCategoriesByParentId}；withAll 为真时第一项是 id 为0的 "全部" */
    public List<BizCategory> getCategories(int parentId, boolean withAll) {
        List<BizCategory> result = getCategoriesByParentId(parentId);
        if (withAll) {
            // The prepended entry uses id 0, the same id that addCategory treats as the parent of
            // first-level categories.
            result.add(0, new BizCategory(0, ALL));
        }
        return result;
    }

    /** parentId 的下级；withAll 为真时第一项是代表整个大类的 "全部" + parentName（id 为 parentId） */
    public List<BizCategory> getSubCategories(int parentId, String parentName, boolean withAll) {
        List<BizCategory> result = getCategoriesByParentId(parentId);
        if (withAll) {
            // This entry carries parentId, so choosing it selects the whole parent; parentName X
            // gives the name 全部X, and a null parentName gives just 全部.
            result.add(0, new BizCategory(parentId, parentName != null ? ALL + parentName : ALL));
        }
        return result;
    }
}
