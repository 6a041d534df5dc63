/*
 * Holds a shop's recruitment profile and resolves its ids into display values. District and
 * industry names come from managers reached through ComponentFactory, and welfare ids become
 * Welfare constants or localised names. fillDataWithBean copies from another instance, a
 * RecruitmentShopBean or a RecruitmentShopItemBean, and returns false for anything else. The
 * fields are protected and shared with subclasses such as RecruitmentShopViewData.
 */
package com.xw.merchant.viewdata.recruitment;

import android.content.Context;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.district.District;
import com.xw.base.component.district.DistrictCollections;
import com.xw.common.constant.Welfare;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.recruitment.RecruitmentShopBean;
import com.xw.merchant.protocolbean.recruitment.RecruitmentShopItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 招聘用的店铺资料（编辑招聘店铺、选择招聘店铺）。应答直接解析为本类（字段同 RecruitmentShopBean），
 * 也可由 RecruitmentShopBean / RecruitmentShopItemBean 填充。
 */
public class RecruitmentShopData implements IProtocolBean, ResponseData, Serializable {
    protected int id;
    protected String shopName;
    protected String contact;
    protected String telephone;
    protected String description;
    protected double longitude;
    protected double latitude;
    protected String address;
    protected int cityId;
    protected int districtId;
    protected int industryId;
    protected int cover;
    protected String coverUrl;
    /**
     * May be null; readers go through getWelfareIds, which substitutes an empty array.
     */
    protected int[] welfareIds;

    public int getShopId() {
        return id;
    }

    public String getShopName() {
        return shopName;
    }

    public String getContact() {
        return contact;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getDescription() {
        return description;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getAddress() {
        return address;
    }

    /** 店铺照片的id（未上传为 0） */
    public int getPhotoId() {
        return cover;
    }

    public String getPhotoUrl() {
        return coverUrl;
    }

    /** 所在区县（及其城市、省份） */
    public DistrictCollections getDistrictCollections() {
        // Looked up on each call from districtId; nothing is cached here.
        return ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(districtId);
    }

    public String getDistrictName() {
        District district = ComponentFactory.getInstance().getDistrictManager().getDistrictById(districtId);
        // When the manager finds no district, the name is an empty string rather than null.
        return district != null ? district.getName() : "";
    }

    public BizCategory getBizCategory() {
        return ComponentFactory.getInstance().getBizCategoryManager().getCategory(industryId);
    }

    public String getIndustryName() {
        BizCategory category = getBizCategory();
        // Same empty-string fallback when no category matches industryId.
        return category != null ? category.getName() : "";
    }

    public int[] getWelfareIds() {
        // The fallback array is new on each call, while the stored array is returned as is, so
        // changes to it write through to this object.
        return welfareIds != null ? welfareIds : new int[0];
    }

    /** 所选福利（新列表，可修改；不含未知的值） */
    public List<Welfare> getWelfares() {
        List<Welfare> list = new ArrayList<Welfare>();
        for (int id : getWelfareIds()) {
            Welfare welfare = Welfare.fromValue(id);
            // Ids that Welfare.fromValue maps to Unknown are dropped, e.g. ids {1, 999} give one
            // entry when only 999 is unknown.
            if (welfare != Welfare.Unknown) {
                list.add(welfare);
            }
        }
        return list;
    }

    /**
     * 福利名称，以两个空格相连
     *
     * @param skipUnknown 为 true 时略去未知的福利值，否则显示为"无"
     */
    public String getWelfareText(Context context, boolean skipUnknown) {
        StringBuilder sb = new StringBuilder();
        for (int id : getWelfareIds()) {
            Welfare welfare = Welfare.fromValue(id);
            // Without skipUnknown, an unknown id still appends the name resource of the Unknown
            // constant.
            if (skipUnknown && welfare == Welfare.Unknown) {
                continue;
            }
            sb.append(context.getString(welfare.getNameRes())).append("  ");
        }
        // Each name is followed by two spaces and trim removes the final pair, e.g. two welfares
        // give "A  B"; an empty id array gives an empty string.
        return sb.toString().trim();
    }

    /**
     * Parses the cover id string leniently: null, blank or non-numeric text gives 0 and
     * surrounding spaces are ignored, e.g. " 42 " gives 42.
     */
    private static int toInt(String s) {
        try {
            return s != null ? Integer.parseInt(s.trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Copying from another RecruitmentShopData also covers RecruitmentShopViewData, which
        // extends this class; welfareIds is shared by reference.
        if (bean instanceof RecruitmentShopData) {
            RecruitmentShopData b = (RecruitmentShopData) bean;
            id = b.id;
            shopName = b.shopName;
            contact = b.contact;
            telephone = b.telephone;
            description = b.description;
            longitude = b.longitude;
            latitude = b.latitude;
            address = b.address;
            cityId = b.cityId;
            districtId = b.districtId;
            industryId = b.industryId;
            cover = b.cover;
            coverUrl = b.coverUrl;
            welfareIds = b.welfareIds;
            return true;
        }
        // Same field set as the previous branch, with the bean's welfareIds reference stored as
        // is, possibly null.
        if (bean instanceof RecruitmentShopBean) {
            RecruitmentShopBean b = (RecruitmentShopBean) bean;
            id = b.id;
            shopName = b.shopName;
            contact = b.contact;
            telephone = b.telephone;
            description = b.description;
            longitude = b.longitude;
            latitude = b.latitude;
            address = b.address;
            cityId = b.cityId;
            districtId = b.districtId;
            industryId = b.industryId;
            cover = b.cover;
            coverUrl = b.coverUrl;
            welfareIds = b.welfareIds;
            return true;
        }
        if (bean instanceof RecruitmentShopItemBean) {
            RecruitmentShopItemBean b = (RecruitmentShopItemBean) bean;
            id = b.id;
            shopName = b.shopName;
            contact = b.contact;
            telephone = b.telephone;
            description = b.description;
            longitude = b.longitude;
            latitude = b.latitude;
            address = b.address;
            cityId = b.cityId;
            districtId = b.districtId;
            industryId = b.industryId;
            // This bean's cover is an object with a string id, so the id goes through toInt; when
            // cover is null, cover and coverUrl keep their previous values, and welfareIds is not
            // assigned in this branch.
            if (b.cover != null) {
                cover = toInt(b.cover.getId());
                coverUrl = b.cover.getUrl();
            }
            return true;
        }
        return false;
    }
}
