/*
 * Extends the shared brand profile with contact, phone, landline, rich-text information and
 * status. It reuses the parent's fillDataWithBean, which calls this overridden fill, so the
 * inherited and the extra fields all come from the same NationwideBrandInfoBean.
 */
package com.xw.merchant.viewdata.brand;

import android.text.TextUtils;

import com.xw.common.bean.PhotoInfo;
import com.xw.common.config.AppConfig;
import com.xw.merchant.protocolbean.brand.NationwideBrandInfoBean;

/**
 * 品牌主页的资料：在品牌资料之外有联系人、电话、热线、图文介绍与分享；由 NationwideBrandInfoBean 填充
 */
public class BrandDetailData extends BrandViewData {
    private String contact;
    private String mobile;
    private String landline;
    private String information;
    private int status;

    /**
     * Returns the inherited brandName under the name this screen uses.
     */
    public String getName() {
        return brandName;
    }

    public String getContactName() {
        return contact;
    }

    public String getPhone() {
        return mobile;
    }

    /** 热线（座机） */
    public String getHotline() {
        return landline;
    }

    /** 热线状态：0 没有热线，1 有 */
    public int getHotlineState() {
        // A null or empty landline gives 0; any other text gives 1.
        return TextUtils.isEmpty(landline) ? 0 : 1;
    }

    /** 图文介绍 */
    public String getImageTextContent() {
        return information;
    }

    public PhotoInfo getCoverPhoto() {
        return photo;
    }

    public String getShareLink() {
        // Built from the inherited id, which is 0 until a fill sets it.
        return AppConfig.getBrandShareUrl(id);
    }

    /** 资料状态 */
    public int getStatus() {
        return status;
    }

    @Override
    protected void fill(NationwideBrandInfoBean b) {
        // Calling super keeps the inherited fields filled; without it only the five fields below
        // would be set.
        super.fill(b);
        contact = b.contact;
        mobile = b.mobile;
        landline = b.landline;
        information = b.information;
        status = b.status;
    }
}
