/*
 * Keeps the region tree in two maps that addDistrict keeps in step. mNodes holds each district
 * with its parent id and level (1 for province up to 4 for street or area) in insertion order.
 * mChildren lists each parent's children in insertion order. load() starts two independent server
 * requests whose results may arrive in either order, and load(File) reads a package that mixes
 * both kinds of record. Either way, each record goes through addCity or addArea, which choose its
 * parent and level, then through addDistrict, which replaces any earlier entry with the same id.
 */
package com.xw.base.component.district;

import com.xw.base.component.BasicDataLoader;
import com.xw.base.component.district.dao.DistrictDao;
import com.xw.base.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.zip.ZipInputStream;

/**
 * 区域数据：省、市、区、街道/商圈的树，按编号、上级、名称查询。
 * 数据由 {@link #load()} 从服务器取（城市 "city"：上级为 parentId；区域 "district"：上级为 cityId，
 * 有 parentId 时为该区下的街道/商圈），由 {@link #load(File)} 从更新的基础数据包读入，或由 {@link #addDistrict} 加入。
 */
public class DistrictManager implements DistrictDao {
    public static final int LEVEL_PROVINCE = 1;
    public static final int LEVEL_CITY = 2;
    public static final int LEVEL_DISTRICT = 3;
    public static final int LEVEL_AREA = 4;

    private static final String ALL = "全部";

    /**
     * Level and parent live in the node rather than in District, so the same value type serves
     * every level.
     */
    private final Map<Integer, Node> mNodes = new LinkedHashMap<Integer, Node>();
    private final Map<Integer, List<District>> mChildren = new HashMap<Integer, List<District>>();
    /**
     * This is 0 until set, so getCurrentDistrict returns null unless some district has id 0.
     */
    private int mCurrentDistrictId;

    private static class Node {
        final District district;
        final int parentId;
        final int level;

        Node(District district, int parentId, int level) {
            this.district = district;
            this.parentId = parentId;
            this.level = level;
        }
    }

    /** 从服务器取城市与区域（异步，取到后即可查询） */
    public void load() {
        // The tree links nodes only by id, so an area that arrives before its city is still filed
        // under the right parent.
        BasicDataLoader.load("city", new BasicDataLoader.Listener() {
            @Override
            public void onLoaded(JSONArray records) {
                for (int i = 0; i < records.length(); i++) {
                    addCity(records.optJSONObject(i));
                }
            }
        });
        BasicDataLoader.load("district", new BasicDataLoader.Listener() {
            @Override
            public void onLoaded(JSONArray records) {
                for (int i = 0; i < records.length(); i++) {
                    addArea(records.optJSONObject(i));
                }
            }
        });
    }

    /**
     * 读基础数据包（BasicDataController 下载的 district 包：zip 内一项，城市与区域记录的 JSON 数组），
     * 加入（或替换）其中的城市与区域：区域的 cityId 是所在城市，城市的 cityId 即其本身
     */
    public void load(File dataFile) {
        try {
            ZipInputStream zip = new ZipInputStream(new FileInputStream(dataFile));
            try {
                zip.getNextEntry();
                // The zip layout is the one BasicDataLoader reads: one entry holding the whole
                // record array.
                JSONArray records = new JSONArray(new Scanner(zip, "UTF-8").useDelimiter("\\A").next());
                for (int i = 0; i < records.length(); i++) {
                    JSONObject r = records.optJSONObject(i);
                    // Example: {id: 501, cityId: 5} is an area, while {id: 5, cityId: 5} or a
                    // record without cityId is a city.
                    if (r.has("cityId") && r.optInt("cityId") != r.optInt("id")) {
                        addArea(r);
                    } else {
                        addCity(r);
                    }
                }
            } finally {
                zip.close();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    private void addCity(JSONObject r) {
        // Missing pinyin and domain become null rather than an empty string, and a missing
        // parentId makes the parent 0.
        addDistrict(new District(r.optInt("id"), r.optString("name"), r.optString("pinyin", null),
                r.optString("domain", null), r.optDouble("latitude", 0d), r.optDouble("longitude", 0d)),
                r.optInt("parentId"), LEVEL_CITY);
    }

    private void addArea(JSONObject r) {
        int parentId = r.optInt("parentId");
        // A positive parentId makes the record a level-4 street or area under that district;
        // otherwise it is a level-3 district under its city. Example: parentId 501 gives parent
        // 501 and level 4, and parentId 0 with cityId 5 gives parent 5 and level 3.
        addDistrict(r.optInt("id"), r.optString("name"), parentId > 0 ? parentId : r.optInt("cityId"),
                parentId > 0 ? LEVEL_AREA : LEVEL_DISTRICT);
    }

    /** 加入（或替换）一个区域 */
    public void addDistrict(int id, String name, int parentId, int level) {
        addDistrict(new District(id, name), parentId, level);
    }

    /** 加入（或替换）一个区域 */
    public void addDistrict(District district, int parentId, int level) {
        // Replacing removes the old value from its former parent's list first, matched by id
        // through District.equals, so a district moved to another parent leaves no copy behind.
        Node old = mNodes.remove(district.getId());
        if (old != null) {
            mChildren.get(old.parentId).remove(old.district);
        }
        mNodes.put(district.getId(), new Node(district, parentId, level));
        List<District> siblings = mChildren.get(parentId);
        if (siblings == null) {
            siblings = new ArrayList<District>();
            mChildren.put(parentId, siblings);
        }
        siblings.add(district);
    }

    /** 编号为 id 的区域，没有为null */
    public District getDistrictById(int id) {
        Node node = mNodes.get(id);
        return node != null ? node.district : null;
    }

    /** id 及其各级上级（省、市、区、街道）；不认识的 id 得到各级为空的集合 */
    public DistrictCollections getDistrictCollections(int id) {
        DistrictCollections collections = new DistrictCollections();
        // 最多四级，数据有环时也会结束；区为 area，区下的商圈为 district（各页按 area、district 的次序显示，district 优先）
        Node node = mNodes.get(id);
        // Each step moves to the node's parent, so the slots fill from the given id upward.
        // Example: id 501 at level 3, under city 5, under province 1, fills area, city and
        // province and leaves district null.
        for (int i = 0; node != null && i < LEVEL_AREA; i++, node = mNodes.get(node.parentId)) {
            if (node.level == LEVEL_PROVINCE) {
                collections.setProvice(node.district);
            } else if (node.level == LEVEL_CITY) {
                collections.setCity(node.district);
            } else if (node.level == LEVEL_DISTRICT) {
                collections.setArea(node.district);
            } else {
                collections.setDistrict(node.district);
            }
        }
        return collections;
    }

    /**
     * Scans every node, so the cost grows with the whole tree; results keep insertion order.
     */
    private List<District> ofLevel(int level) {
        List<District> result = new ArrayList<District>();
        for (Node node : mNodes.values()) {
            if (node.level == level) {
                result.add(node.district);
            }
        }
        return result;
    }

    /** 全部城市 */
    public List<District> getCities() {
        return ofLevel(LEVEL_CITY);
    }

    @Override
    public List<District> getProvinces() {
        return ofLevel(LEVEL_PROVINCE);
    }

    /** parentId 的直接下级 */
    public List<District> getSubDistricts(int parentId) {
        List<District> children = mChildren.get(parentId);
        // A copy is returned so callers may insert the 全部 entry or otherwise change the list
        // without changing the tree.
        return children != null ? new ArrayList<District>(children) : new ArrayList<District>();
    }

    @Override
    public List<District> getDistricts(int parentId, boolean withAll) {
        List<District> result = getSubDistricts(parentId);
        if (withAll) {
            result.add(0, new District(0, ALL));
        }
        return result;
    }

    @Override
    public List<District> getDistricts(int parentId, int depth) {
        List<District> result = new ArrayList<District>();
        for (District child : getSubDistricts(parentId)) {
            result.add(child);
            // depth counts the levels below parentId. Depth 2 lists each child followed at once by
            // that child's own children, and depth 1 or less lists only direct children.
            if (depth > 1) {
                result.addAll(getDistricts(child.getId(), depth - 1));
            }
        }
        return result;
    }

    @Override
    public List<District> getSubDistricts(int parentId, String parentName, boolean withAll) {
        List<District> result = getSubDistricts(parentId);
        if (withAll) {
            // Unlike getDistricts, this entry carries parentId, so choosing it selects the whole
            // parent. Its name uses the prefix 全 rather than 全部, and is just 全部 when parentName is
            // null.
            result.add(0, new District(parentId, parentName != null ? "全" + parentName : ALL));
        }
        return result;
    }

    /**
     * 城市名（可不带 "市"）下名为 districtName 的区；没有为null
     */
    public District findDistrict(String cityName, String districtName) {
        if (cityName == null || districtName == null) {
            return null;
        }
        for (District city : getCities()) {
            // Both names have every 市 removed before the comparison, so 上海 and 上海市 match. Only
            // that city's direct children are searched, and the district name must match exactly.
            if (city.getName() != null && city.getName().replace("市", "").equals(cityName.replace("市", ""))) {
                for (District district : getSubDistricts(city.getId())) {
                    if (districtName.equals(district.getName())) {
                        return district;
                    }
                }
            }
        }
        return null;
    }

    /** 记下当前查看的区域 */
    public void setCurrentDistrict(int districtId) {
        mCurrentDistrictId = districtId;
    }

    /** 当前查看的区域，没有为null */
    public District getCurrentDistrict() {
        return getDistrictById(mCurrentDistrictId);
    }
}
