/*
 * Holds a nationwide brand's profile for the brand detail page, copied from a
 * NationwideBrandInfoBean. fillDataWithBean checks the type and hands off to the protected fill.
 * Subclasses such as BrandDetailData override fill and call it first to add their own fields.
 * Amounts stay as yuan ints and are scaled on read. District ids resolve through the shared
 * district manager, mode ids through a fixed name table, and store and product photos are merged
 * into one image list.
 */
package com.xw.merchant.viewdata.brand;

import android.text.TextUtils;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.district.District;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.brand.NationwideBrandInfoBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 全国品牌的资料（品牌详情页）；由 NationwideBrandInfoBean 填充。金额以元保存，显示为万元。
 */
public class BrandViewData implements IProtocolBean, ResponseData, Serializable {
    protected int id;
    protected String brandName;
    protected PhotoInfo photo;
    protected int industryId;
    protected int minInvestment;
    protected int maxInvestment;
    protected int leagueFee;
    protected int minArea;
    protected int maxArea;
    protected String introduction;
    protected String brandPositioning;
    protected String serviceContent;
    protected String sitingRequirements;
    protected String company;
    protected String companyIntroduction;
    protected String companyAddress;
    protected String companyPhone;
    protected String franchisees;
    protected String chainStore;
    protected int cooperate;
    protected boolean authenticated;
    protected List<Integer> districtIds = new ArrayList<Integer>();
    protected List<Integer> modes = new ArrayList<Integer>();
    protected List<PhotoInfo> imageList = new ArrayList<PhotoInfo>();
    protected String videoUrl;
    protected String videoImage;

    /** 元 → 万元（去掉多余的 0） */
    protected static String tenThousand(int yuan) {
        // Dividing by 10000 always terminates, so no rounding mode is needed. For example, 85000
        // gives "8.5" and 100000 gives "10" once toPlainString undoes the 1E+1 form.
        return new BigDecimal(yuan).divide(new BigDecimal(10000)).stripTrailingZeros().toPlainString();
    }

    public int getId() {
        return id;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getLogoUrl() {
        return photo != null ? photo.getUrl() : null;
    }

    /** 行业名称 */
    public String getIndustry() {
        BizCategory category = ComponentFactory.getInstance().getBizCategoryManager().getCategory(industryId);
        return category != null ? category.getName() : "";
    }

    /** 投资额（万元） */
    public String getInvestmentMin() {
        // Unlike getInvestmentMax this has no 万 unit, so a range shown as min-max reads like "5"
        // and "10万".
        return tenThousand(minInvestment);
    }

    public String getInvestmentMax() {
        return tenThousand(maxInvestment) + "万";
    }

    /** 加盟费 */
    public String getLeagueAmount() {
        // Example: 30000 gives "3万".
        return tenThousand(leagueFee) + "万";
    }

    public String getArea() {
        return minArea + "-" + maxArea + "平米";
    }

    /** 招商区域（名称以空格分隔，空为全国） */
    public String getDistrict() {
        StringBuilder sb = new StringBuilder();
        // Ids unknown to the district manager are skipped, and a space goes only between resolved
        // names, so an unresolved id leaves no stray separator.
        for (Integer id : districtIds) {
            District district = ComponentFactory.getInstance().getDistrictManager().getDistrictById(id);
            if (district != null) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(district.getName());
            }
        }
        return sb.toString();
    }

    /** 合作模式（名称以空格分隔） */
    public String getMode() {
        StringBuilder sb = new StringBuilder();
        for (Integer mode : modes) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(modeName(mode));
        }
        return sb.toString();
    }

    /** 合作模式的名称（值同 CooperationMode） */
    private static String modeName(int mode) {
        // Ids outside 1 to 5 fall to the default label instead of failing.
        switch (mode) {
            case 1:
                return "连锁";
            case 2:
                return "直营";
            case 3:
                return "代理";
            case 4:
                return "经销";
            case 5:
                return "特许";
            default:
                return "其他";
        }
    }

    public String getDescription() {
        return introduction;
    }

    public String getBrandPositioning() {
        return brandPositioning;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public String getSitingRequirement() {
        return sitingRequirements;
    }

    public String getCompanyName() {
        return company;
    }

    public String getCompanyIntroduce() {
        return companyIntroduction;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    /** 公司规模：直营店与加盟店数 */
    public String getCompanyScale() {
        StringBuilder sb = new StringBuilder();
        // Each part appears only when its text is non-empty, and the comma only when both are
        // present. For example, chainStore "3" and franchisees "20" give "直营店3家，加盟店20家"; both
        // empty give an empty string.
        if (!TextUtils.isEmpty(chainStore)) {
            sb.append("直营店").append(chainStore).append("家");
        }
        if (!TextUtils.isEmpty(franchisees)) {
            if (sb.length() > 0) {
                sb.append("，");
            }
            sb.append("加盟店").append(franchisees).append("家");
        }
        return sb.toString();
    }

    /** 加盟店数 */
    public String getAgencyStoreCount() {
        return franchisees;
    }

    /** 直营店数 */
    public String getDirectStoreCount() {
        return chainStore;
    }

    /** 是否合作品牌（1 是） */
    public int getCooperate() {
        return cooperate;
    }

    /** 是否已认证（1 是） */
    public int getAuthentication() {
        // authenticated is set during fill, so this is 0 until a fill runs.
        return authenticated ? 1 : 0;
    }

    /** 门店与产品图片 */
    public List<PhotoInfo> getImageList() {
        return imageList;
    }

    /** 视频（地址） */
    public List<String> getVideoList() {
        // A new list is built on each call and holds at most the single videoUrl.
        List<String> videos = new ArrayList<String>();
        if (!TextUtils.isEmpty(videoUrl)) {
            videos.add(videoUrl);
        }
        return videos;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoImage() {
        return videoImage;
    }

    /** 第一张图片的地址（没有图片时为空） */
    public String getPictureUrl() {
        // The first image comes from the store photos whenever any exist, since fill adds them
        // before the product photos.
        return imageList.isEmpty() ? null : imageList.get(0).getUrl();
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof NationwideBrandInfoBean)) {
            return false;
        }
        // Delegating to fill lets a subclass override fill to copy extra fields while reusing this
        // type check.
        fill((NationwideBrandInfoBean) bean);
        return true;
    }

    protected void fill(NationwideBrandInfoBean b) {
        id = b.id;
        brandName = b.brandName;
        photo = b.photo;
        industryId = b.industry;
        minInvestment = b.minInvestment;
        maxInvestment = b.maxInvestment;
        leagueFee = b.leagueFee;
        minArea = b.minArea;
        maxArea = b.maxArea;
        introduction = b.introduction;
        brandPositioning = b.brandPositioning;
        serviceContent = b.serviceContent;
        sitingRequirements = b.sitingRequirements;
        company = b.company;
        companyIntroduction = b.companyIntroduction;
        companyAddress = b.address;
        companyPhone = b.telephone;
        franchisees = b.franchisees;
        chainStore = b.chainStore;
        cooperate = b.cooperate;
        // A brand counts as authenticated whenever the bean carries any license photo; its content
        // is not examined.
        authenticated = b.license != null;
        // Non-null bean lists are kept by reference; null becomes an empty list so the getters can
        // iterate without checks.
        districtIds = b.districts != null ? b.districts : new ArrayList<Integer>();
        modes = b.mode != null ? b.mode : new ArrayList<Integer>();
        // Rebuilt on each fill so images from an earlier fill are not kept; store photos go first,
        // then product photos.
        imageList = new ArrayList<PhotoInfo>();
        if (b.storePhotos != null) {
            imageList.addAll(b.storePhotos);
        }
        if (b.productPhotos != null) {
            imageList.addAll(b.productPhotos);
        }
        videoUrl = b.videoUrl;
        videoImage = b.videoThumbnail;
    }
}
