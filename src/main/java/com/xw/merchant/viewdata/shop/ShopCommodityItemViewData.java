/*
 * Holds one menu item for a shop's list, copied from a ShopCommodityListItemBean and carried
 * between Android components as a Parcelable. fillDataWithBean copies all 22 fields from the bean.
 * writeToParcel and the Parcel constructor move those same 22 fields in one fixed order. Several
 * getters near the end return existing fields under other names, so a screen may read the photo
 * URL through either getPhotoUrl or getImageUrl.
 */
package com.xw.merchant.viewdata.shop;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.shop.ShopCommodityListItemBean;

/**
 * 描述:菜单列表viewData
 */

public class ShopCommodityItemViewData implements Parcelable,ResponseData{
	/**
	 * 描述:商品id*
	 */
	private int id;
	/**
	 * 描述:对应提交服务器的数据
	 */
	private int merchantId;
	/**
	 * 描述:atranet中商品的id
	 */
	private int shopId;
	/**
	 * 描述:商品名称*
	 */
	private String name;
	/**
	 * 描述:内售价*
	 */
	private int price;
	/**
	 * 描述:内售起价
	 */
	private int minPrice;
	/**
	 * 描述:内售止价
	 */
	private int maxPrice;
	/**
	 * 描述:市场价*
	 */
	private int orgPrice;
	/**
	 * 描述:市场起价
	 */
	private int minOrgPrice;
	/**
	 * 描述:市场止价
	 */
	private int maxOrgPrice;
	/**
	 * 描述:会员价*
	 */
	private int discountPrice;
	/**
	 * 描述:是否会员价*
	 */
	private boolean discounted;
	/**
	 * 描述:是否特价*
	 */
	private boolean special;
	/**
	 * 描述:折扣
	 */
	private int discount;
	/**
	 * 描述:广告语*
	 */
	private String slogan;
	/**
	 * 描述:推荐指数*
	 */
	private int featured;
	/**
	 * 描述:餐厅售卖数量*
	 */
	private int salesin;
	/**
	 * 描述:图片id*
	 */
	private int photoId;
	/**
	 * 描述:图片url*
	 */
	private String photoUrl;
	/**
	 * 描述:产品库存
	 */
	private int stock;
	/**
	 * 描述:菜品描述
	 */
	private String description;
	/**
	 * 描述:规格数量
	 */
	private int specificationNum;


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public int getFeatured() {
		return featured;
	}

	public void setFeatured(int featured) {
		this.featured = featured;
	}

	public int getSalesin() {
		return salesin;
	}

	public void setSalesin(int salesin) {
		this.salesin = salesin;
	}

	public void setPhotoId(int photoId) {
		this.photoId = photoId;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public void setDiscountPrice(int discountPrice) {
		this.discountPrice = discountPrice;
	}

	public boolean isDiscounted() {
		return discounted;
	}

	public void setDiscounted(boolean discounted) {
		this.discounted = discounted;
	}

	public boolean isSpecial() {
		return special;
	}

	public void setSpecial(boolean special) {
		this.special = special;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMaxOrgPrice(int maxOrgPrice) {
		this.maxOrgPrice = maxOrgPrice;
	}

	public void setMaxPrice(int maxPrice) {
		this.maxPrice = maxPrice;
	}

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	public void setMinOrgPrice(int minOrgPrice) {
		this.minOrgPrice = minOrgPrice;
	}

	public int getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(int minPrice) {
		this.minPrice = minPrice;
	}

	public int getOrgPrice() {
		return orgPrice;
	}

	public void setOrgPrice(int orgPrice) {
		this.orgPrice = orgPrice;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public int getSpecificationNum() {
		return specificationNum;
	}

	public void setSpecificationNum(int specificationNum) {
		this.specificationNum = specificationNum;
	}

	/**
	 * A bean of any other type, or null, leaves every field unchanged and returns false. A
	 * matching bean overwrites all 22 fields, so no value from an earlier fill survives.
	 */
	@Override
	public boolean fillDataWithBean(IProtocolBean bean) {
		boolean isSuccess = false;
		if(bean instanceof ShopCommodityListItemBean){
			ShopCommodityListItemBean shopCommodityListItemBean = (ShopCommodityListItemBean) bean;
			setId(shopCommodityListItemBean.id);
			// The bean's merchant_id is stored as merchantId; toString prints it back under the
			// bean's name.
			setMerchantId(shopCommodityListItemBean.merchant_id);
			setShopId(shopCommodityListItemBean.shopId);
			setName(shopCommodityListItemBean.name);
			setPrice(shopCommodityListItemBean.price);
			setMinPrice(shopCommodityListItemBean.minPrice);
			setMaxPrice(shopCommodityListItemBean.maxPrice);
			setOrgPrice(shopCommodityListItemBean.orgPrice);
			setMinOrgPrice(shopCommodityListItemBean.minOrgPrice);
			setMaxOrgPrice(shopCommodityListItemBean.maxOrgPrice);
			setDiscountPrice(shopCommodityListItemBean.discountPrice);
			// The bean flags isDiscount and isSpecial land in discounted and special. These are
			// read back by isDiscounted/isGroupOpen and isSpecial/isHotSale.
			setDiscounted(shopCommodityListItemBean.isDiscount);
			setSpecial(shopCommodityListItemBean.isSpecial);
			setSlogan(shopCommodityListItemBean.slogan);
			setFeatured(shopCommodityListItemBean.featured);
			setSalesin(shopCommodityListItemBean.salesin);
			setPhotoId(shopCommodityListItemBean.photoId);
			setPhotoUrl(shopCommodityListItemBean.photoUrl);
			setDescription(shopCommodityListItemBean.description);
			setStock(shopCommodityListItemBean.stock);
			setDiscount(shopCommodityListItemBean.discount);
			setSpecificationNum(shopCommodityListItemBean.specificationNum);
          isSuccess=true;
		}
		return isSuccess;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		// Labels follow the bean's field names (merchant_id, isDiscount, isSpecial) rather than
		// this class's names, so logged output uses the bean's keys.
		return "{" +
				"description='" + description + '\'' +
				", id=" + id +
				", merchant_id=" + merchantId +
				", shopId=" + shopId +
				", name='" + name + '\'' +
				", price=" + price +
				", minPrice=" + minPrice +
				", maxPrice=" + maxPrice +
				", orgPrice=" + orgPrice +
				", minOrgPrice=" + minOrgPrice +
				", maxOrgPrice=" + maxOrgPrice +
				", discountPrice=" + discountPrice +
				", isDiscount=" + discounted +
				", isSpecial=" + special +
				", discount=" + discount +
				", slogan='" + slogan + '\'' +
				", featured=" + featured +
				", salesin=" + salesin +
				", photoId=" + photoId +
				", photoUrl='" + photoUrl + '\'' +
				", stock=" + stock +
				", specificationNum=" + specificationNum +
				'}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match the Parcel constructor exactly, because a Parcel stores values
		// by position with no names. Swapping two int writes would swap values such as price and
		// minPrice on the reading side.
		dest.writeInt(this.id);
		dest.writeInt(this.merchantId);
		dest.writeInt(this.shopId);
		dest.writeString(this.name);
		dest.writeInt(this.price);
		dest.writeInt(this.minPrice);
		dest.writeInt(this.maxPrice);
		dest.writeInt(this.orgPrice);
		dest.writeInt(this.minOrgPrice);
		dest.writeInt(this.maxOrgPrice);
		dest.writeInt(this.discountPrice);
		// Each boolean travels as one byte, 1 for true and 0 for false; the reader treats any
		// non-zero byte as true.
		dest.writeByte(this.discounted ? (byte) 1 : (byte) 0);
		dest.writeByte(this.special ? (byte) 1 : (byte) 0);
		dest.writeInt(this.discount);
		dest.writeString(this.slogan);
		dest.writeInt(this.featured);
		dest.writeInt(this.salesin);
		dest.writeInt(this.photoId);
		dest.writeString(this.photoUrl);
		dest.writeInt(this.stock);
		dest.writeString(this.description);
		dest.writeInt(this.specificationNum);
	}

	/**
	 * Until fillDataWithBean or the setters run, numbers stay 0, flags false and strings null.
	 */
	public ShopCommodityItemViewData() {
	}

	/**
	 * Each read takes the next value from the parcel, so this sequence mirrors writeToParcel line
	 * for line.
	 */
	protected ShopCommodityItemViewData(Parcel in) {
		this.id = in.readInt();
		this.merchantId = in.readInt();
		this.shopId = in.readInt();
		this.name = in.readString();
		this.price = in.readInt();
		this.minPrice = in.readInt();
		this.maxPrice = in.readInt();
		this.orgPrice = in.readInt();
		this.minOrgPrice = in.readInt();
		this.maxOrgPrice = in.readInt();
		this.discountPrice = in.readInt();
		this.discounted = in.readByte() != 0;
		this.special = in.readByte() != 0;
		this.discount = in.readInt();
		this.slogan = in.readString();
		this.featured = in.readInt();
		this.salesin = in.readInt();
		this.photoId = in.readInt();
		this.photoUrl = in.readString();
		this.stock = in.readInt();
		this.description = in.readString();
		this.specificationNum = in.readInt();
	}

	/**
	 * Android's Parcelable mechanism reads this static field to rebuild instances.
	 * createFromParcel delegates to the protected constructor, and newArray only allocates an
	 * empty array of the requested size.
	 */
	public static final Creator<ShopCommodityItemViewData> CREATOR = new Creator<ShopCommodityItemViewData>() {
		@Override
		public ShopCommodityItemViewData createFromParcel(Parcel source) {
			return new ShopCommodityItemViewData(source);
		}

		@Override
		public ShopCommodityItemViewData[] newArray(int size) {
			return new ShopCommodityItemViewData[size];
		}
	};

	/**
	 * Returns photoUrl, the same value as getPhotoUrl.
	 */
	public String getImageUrl() {
		return photoUrl;
	}

	/** 推荐标记（1 为推荐） */
	public int getFeatureType() {
		// Same value as getFeatured.
		return featured;
	}

	/**
	 * discountPrice is set from the bean's discountPrice or by setDiscountPrice; besides toString
	 * and writeToParcel, this is its only reader.
	 */
	public int getDiscountPrice() {
		return discountPrice;
	}

	/** 活动时显示的原价（市场价） */
	public int getEventPrice() {
		// Same value as getOrgPrice.
		return orgPrice;
	}

	/**
	 * Same value as getSpecificationNum.
	 */
	public int getSpecificationCount() {
		return specificationNum;
	}

	/** 特价（热销） */
	public boolean isHotSale() {
		// Same flag as isSpecial.
		return special;
	}

	/** 会员价（开团） */
	public boolean isGroupOpen() {
		// Same flag as isDiscounted.
		return discounted;
	}
}
