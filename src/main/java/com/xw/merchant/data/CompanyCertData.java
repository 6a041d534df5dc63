/*
 * Holds the form data for company certification: company details and location, file id and URL
 * pairs for the license and ID card images, and PhotoInfo objects for four certificates. Each
 * photo getter turns one PhotoInfo into a list of ImgUploadItemImpl entries.
 */
package com.xw.merchant.data;

import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.UploadItem;
import com.xw.common.bean.PhotoInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 企业认证资料：企业信息、法人与证照（营业执照、开户许可证、税务登记证、组织机构代码证、身份证）
 */
public class CompanyCertData implements Serializable {

    /** 企业名称 */
    public String companyName;
    /** 法人 */
    public String legalPerson;
    /** 营业执照号 */
    public String licenseNumber;
    /**
     * Each file id is paired with the URL field that follows it.
     */
    public int licenseFileId;
    public String licenseUrl;
    public int idCardFrontFileId;
    public String idCardFrontUrl;
    public int idCardBackFileId;
    public String idCardBackUrl;

    /** 企业的电话、网址、地址与位置（名称即 companyName） */
    public String phone;
    public String link;
    public String address;
    public int cityId;
    public double latitude;
    public double longitude;

    /** 营业执照 */
    public PhotoInfo licensePhoto;
    /** 开户许可证 */
    public PhotoInfo permitPhoto;
    /** 税务登记证 */
    public PhotoInfo taxPhoto;
    /** 组织机构代码证 */
    public PhotoInfo organizationalPhoto;

    public List<ImgUploadItemImpl> getLicensePhotos() {
        return uploaded(licensePhoto);
    }

    public List<ImgUploadItemImpl> getPermitPhotos() {
        return uploaded(permitPhoto);
    }

    public List<ImgUploadItemImpl> getTaxPhotos() {
        return uploaded(taxPhoto);
    }

    public List<ImgUploadItemImpl> getOrganizationalPhotos() {
        return uploaded(organizationalPhoto);
    }

    /** 已上传的图片作为相册的一项（没有图片时为空列表） */
    private static List<ImgUploadItemImpl> uploaded(PhotoInfo photo) {
        // A new list is built on each call, so changes to it do not reach the stored photo.
        List<ImgUploadItemImpl> items = new ArrayList<ImgUploadItemImpl>();
        if (photo != null) {
            // The entry is marked as already uploaded at progress 100, using the photo's file id
            // and URL.
            items.add(new ImgUploadItemImpl(null, photo.getFileId(), null, photo.getUrl(),
                    UploadItem.UploadState.Uploaded, 100, ""));
        }
        return items;
    }
}
