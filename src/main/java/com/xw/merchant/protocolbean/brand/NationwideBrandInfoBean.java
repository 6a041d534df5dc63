/*
 * Holds the full profile of a nationwide brand, covering contacts, investment and area ranges,
 * fees, company details, status, certificate photos, store and product photos, regions, modes and
 * video, and can be passed between Android components as a Parcelable. Only part of the profile
 * goes through the parcel: the ints, longs and strings are written in a fixed order and read back
 * in that order. Every PhotoInfo field, both photo lists, landline, districts, mode,
 * brandPositioning, sitingRequirements, serviceContent and videoThumbnail are not written, so they
 * hold their defaults, null, after unparcelling.
 */
package com.xw.merchant.protocolbean.brand;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.List;

/**
 * 全国品牌资料
 */
public class NationwideBrandInfoBean implements Parcelable, IProtocolBean{
    //资料ID
    public int id;
    //联系电话
    public String mobile;
    //主照
    public PhotoInfo photo;
    //品牌所属行业
    public int industry;
    //品牌名
    public String brandName;
    //联系人
    public String contact;
    public String information;
    //最低投资额
    public int minInvestment;
    //最高投资额
    public int maxInvestment;
    //最小面积
    public int minArea;
    //最大面积
    public int maxArea;
    //加盟费
    public int leagueFee;
    //一句简介
    public String introduction;
    //座机
    public String landline;
    //公司名
    public String company;
    //城市ID
    public int cityId;
    //详细地址
    public String address;
    //公司座机
    public String telephone;
    //公司网址
    public String website;
    //资料状态
    public int status;
    // 是否可以购买
    public int purchase;
    // 领取付费状态
    public int receive;
    //创建者Id
    public int creator;
    //创建者姓名
    public String creatorName;
    //资料创建时间
    public long createTime;
    // 领取付费截至时间
    public long deleteTime;
    //领取时间
    public long receiveTime;
    //公司简介
    public String companyIntroduction;
    //合作数
    public int cooperate;
    //法人营业执照大图
    public PhotoInfo license;
    //税务登记证大图
    public PhotoInfo tax;
    //经营许可证大图
    public PhotoInfo permit;
    //组织机构代码证大图
    public PhotoInfo organizational;
    public String franchisees;
    //门店数量
    public String chainStore;
    //门店照片
    public List<PhotoInfo> storePhotos;
    public List<PhotoInfo> productPhotos;
    //品牌定位
    public String brandPositioning;
    //业务区域
    public List<Integer> districts;
    //加盟模式
    public List<Integer> mode;
    //加盟要求
    public String sitingRequirements;
    //服务内容
    public String serviceContent;
    //视频地址
    public String videoUrl;
    public String videoThumbnail;

    /**
     * The explicit no-argument constructor is needed because declaring the Parcel constructor
     * removes the implicit default one.
     */
    public NationwideBrandInfoBean() {
        super();
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, mobile and brandName come first, then
     * industry before the investment range, so the field declaration order does not apply here.
     */
    protected NationwideBrandInfoBean(Parcel in) {
        id = in.readInt();
        mobile = in.readString();
        brandName = in.readString();
        industry = in.readInt();
        minInvestment = in.readInt();
        maxInvestment = in.readInt();
        minArea = in.readInt();
        maxArea = in.readInt();
        leagueFee = in.readInt();
        introduction = in.readString();
        information = in.readString();
        contact = in.readString();
        company = in.readString();
        cityId = in.readInt();
        address = in.readString();
        telephone = in.readString();
        website = in.readString();
        status = in.readInt();
        purchase = in.readInt();
        receive = in.readInt();
        creator = in.readInt();
        creatorName = in.readString();
        // The three timestamps are longs and must be read with readLong to match the writeLong
        // calls; mixing int and long reads shifts every later value.
        createTime = in.readLong();
        deleteTime = in.readLong();
        receiveTime = in.readLong();
        companyIntroduction = in.readString();
        cooperate = in.readInt();
        franchisees = in.readString();
        chainStore = in.readString();
        videoUrl = in.readString();
    }

    public static final Creator<NationwideBrandInfoBean> CREATOR = new Creator<NationwideBrandInfoBean>() {
        @Override
        public NationwideBrandInfoBean createFromParcel(Parcel in) {
            return new NationwideBrandInfoBean(in);
        }

        @Override
        public NationwideBrandInfoBean[] newArray(int size) {
            return new NationwideBrandInfoBean[size];
        }
    };

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added to the parcel must take the same position here and in the Parcel
     * constructor, since a Parcel stores values by position, not by name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(mobile);
        dest.writeString(brandName);

        dest.writeInt(industry);
        dest.writeInt(minInvestment);
        dest.writeInt(maxInvestment);

        dest.writeInt(minArea);
        dest.writeInt(maxArea);
        dest.writeInt(leagueFee);

        dest.writeString(introduction);
        dest.writeString(information);
        dest.writeString(contact);

        dest.writeString(company);
        dest.writeInt(cityId);
        dest.writeString(address);

        dest.writeString(telephone);
        dest.writeString(website);
        dest.writeInt(status);

        dest.writeInt(purchase);
        dest.writeInt(receive);
        dest.writeInt(creator);

        dest.writeString(creatorName);
        dest.writeLong(createTime);
        dest.writeLong(deleteTime);
        dest.writeLong(receiveTime);
        dest.writeString(companyIntroduction);
        dest.writeInt(cooperate);
        dest.writeString(franchisees);
        dest.writeString(chainStore);

        // videoUrl is the last value written, matching the last read in the Parcel constructor.
        dest.writeString(videoUrl);
    }
}
