/*
 * Holds the full profile of one brand for the detail and edit screens, copied from a
 * NationwideBrandInfoBean in fillDataWithBean. Amounts are kept as whole yuan and turned into
 * ten-thousand-yuan text by tenThousand on each read. Industry, district and cooperation-mode ids
 * stay as ids and are resolved to names on each getter call, through the shared component managers
 * or CooperationMode. The license photo is split into a numeric file id by fileId and a URL.
 */
package com.xw.merchant.viewdata.brand;

import android.content.Context;
import android.text.TextUtils;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.district.District;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.constant.CooperationMode;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.brand.NationwideBrandInfoBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 品牌的详细资料（详情与修改品牌）；由 NationwideBrandInfoBean 填充。金额以元保存，显示为万元。
 */
public class BrandDetailViewData implements IProtocolBean, ResponseData {
    private int id;
    private String brandName;
    private PhotoInfo logo;
    private int industryId;
    private int minInvestment;
    private int maxInvestment;
    private int leagueFee;
    private int minArea;
    private int maxArea;
    private String introduction;
    private String information;
    private String positioning;
    private String serviceContent;
    private String sitingRequirement;
    private String contact;
    private String mobile;
    private String landline;
    private String companyName;
    private int status;
    private long createTime;
    /**
     * Start empty so getDistricts and getCooperationModeText can iterate before a fill; the fill
     * keeps them non-null by substituting an empty list for a null bean list.
     */
    private List<Integer> districtIds = new ArrayList<Integer>();
    private List<Integer> cooperationModes = new ArrayList<Integer>();
    /** 企业认证资料 */
    private String legalPerson;
    private String licenseNumber;
    private int licenseFileId;
    private String licenseUrl;
    private int idCardFrontFileId;
    private String idCardFrontUrl;
    private int idCardBackFileId;
    private String idCardBackUrl;

    private static String tenThousand(int yuan) {
        // Dividing by 10000 always terminates, so no rounding mode is needed. stripTrailingZeros
        // drops the extra digits, and toPlainString undoes forms like 1E+1. For example, 150000
        // gives "15", 125000 gives "12.5", 100000 gives "10" and 0 gives "0".
        return new BigDecimal(yuan).divide(new BigDecimal(10000)).stripTrailingZeros().toPlainString();
    }

    public int getId() {
        return id;
    }

    public String getDynamicId() {
        // Returns the id as text, so it reads "0" before any fill.
        return String.valueOf(id);
    }

    public String getBrandName() {
        return brandName;
    }

    public PhotoInfo getLogo() {
        return logo;
    }

    public String getLogoUrl() {
        // Null when the bean carried no photo.
        return logo != null ? logo.getUrl() : null;
    }

    /** 分享用的图片 */
    public PhotoInfo getShareInfo() {
        // Returns the same logo object as getLogo.
        return logo;
    }

    public int getIndustryId() {
        return industryId;
    }

    public String getIndustryName() {
        // Looked up on every call, so the name follows whatever the category manager holds; an
        // unknown id gives an empty string.
        BizCategory category = ComponentFactory.getInstance().getBizCategoryManager().getCategory(industryId);
        return category != null ? category.getName() : "";
    }

    /** 投资额（万元） */
    public String getMinInvestmentText() {
        return tenThousand(minInvestment);
    }

    public String getMaxInvestmentText() {
        return tenThousand(maxInvestment);
    }

    public String getInvestmentAmount() {
        // Example: minInvestment 50000 and maxInvestment 100000 give "5-10万".
        return tenThousand(minInvestment) + "-" + tenThousand(maxInvestment) + "万";
    }

    /** 加盟费（万元） */
    public String getLeagueFeeText() {
        return tenThousand(leagueFee);
    }

    public int getMinArea() {
        return minArea;
    }

    public int getMaxArea() {
        return maxArea;
    }

    public String getAreaRange() {
        // Plain integers joined with a hyphen, e.g. 20 and 80 give "20-80平米".
        return minArea + "-" + maxArea + "平米";
    }

    public String getIntroduction() {
        return introduction;
    }

    /** 图文介绍 */
    public String getInformation() {
        return information;
    }

    public String getPositioning() {
        return positioning;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public String getSitingRequirement() {
        return sitingRequirement;
    }

    public String getContactName() {
        return contact;
    }

    public String getContactPhone() {
        return mobile;
    }

    /** 座机 */
    public String getPhone() {
        return landline;
    }

    /** 热线类型：0 没有座机热线，1 有 */
    public int getHotlineType() {
        // A null or empty landline gives 0; any other text gives 1.
        return TextUtils.isEmpty(landline) ? 0 : 1;
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getStatus() {
        return status;
    }

    /** 编号与发布时间 */
    public String getNumberAndTime() {
        // Example: id 12 yields "编号:12", then three spaces, then createTime as formatted by
        // MoneyFormatter.formatDate.
        return "编号:" + id + "   " + MoneyFormatter.formatDate(createTime);
    }

    public List<Integer> getDistrictIds() {
        return districtIds;
    }

    public List<District> getDistricts() {
        // Ids the district manager cannot resolve are dropped, so the result can be shorter than
        // districtIds.
        List<District> districts = new ArrayList<District>();
        for (Integer id : districtIds) {
            District district = ComponentFactory.getInstance().getDistrictManager().getDistrictById(id);
            if (district != null) {
                districts.add(district);
            }
        }
        return districts;
    }

    /** 招商区域（名称以“、”分隔，空为全国） */
    public String getDistrictNames() {
        StringBuilder sb = new StringBuilder();
        for (District district : getDistricts()) {
            // The separator goes before every name but the first, so two districts give "A、B" and
            // none gives an empty string.
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(district.getName());
        }
        return sb.toString();
    }

    public List<Integer> getCooperationModes() {
        return cooperationModes;
    }

    public String getCooperationModeText(Context context) {
        StringBuilder sb = new StringBuilder();
        for (Integer mode : cooperationModes) {
            if (sb.length() > 0) {
                sb.append("、");
            }
            // Each mode id becomes its label through CooperationMode with the given Context, in
            // list order.
            sb.append(CooperationMode.getLabel(context, mode));
        }
        return sb.toString();
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public int getLicenseFileId() {
        return licenseFileId;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public int getIdCardFrontFileId() {
        return idCardFrontFileId;
    }

    public String getIdCardFrontUrl() {
        return idCardFrontUrl;
    }

    public int getIdCardBackFileId() {
        return idCardBackFileId;
    }

    public String getIdCardBackUrl() {
        return idCardBackUrl;
    }

    private static int fileId(PhotoInfo photo) {
        // Converts the photo's string file id to an int, giving 0 for a null photo, a null id or
        // text that is not a number.
        try {
            return photo != null && photo.getFileId() != null ? Integer.parseInt(photo.getFileId()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof NationwideBrandInfoBean)) {
            return false;
        }
        NationwideBrandInfoBean b = (NationwideBrandInfoBean) bean;
        id = b.id;
        brandName = b.brandName;
        logo = b.photo;
        industryId = b.industry;
        minInvestment = b.minInvestment;
        maxInvestment = b.maxInvestment;
        leagueFee = b.leagueFee;
        minArea = b.minArea;
        maxArea = b.maxArea;
        introduction = b.introduction;
        information = b.information;
        positioning = b.brandPositioning;
        serviceContent = b.serviceContent;
        sitingRequirement = b.sitingRequirements;
        contact = b.contact;
        mobile = b.mobile;
        landline = b.landline;
        companyName = b.company;
        status = b.status;
        createTime = b.createTime;
        // Keeps the bean's own list when present, so later changes to that list show here; a null
        // list becomes an empty one.
        districtIds = b.districts != null ? b.districts : new ArrayList<Integer>();
        cooperationModes = b.mode != null ? b.mode : new ArrayList<Integer>();
        // The license photo supplies both the file id and the URL; with no license the id is 0 and
        // the URL null.
        licenseFileId = fileId(b.license);
        licenseUrl = b.license != null ? b.license.getUrl() : null;
        return true;
    }
}
