/*
 * Holds one product or bundle that can be picked for a promotion. It is copied from a protocol
 * bean and passed between Android components as a Parcelable. Identity rests on the product id
 * alone: equals and hashCode ignore the name, prices and checked flag. So sets and list lookups
 * treat two entries with the same id as one item, even when only one of them is checked.
 */
package com.xw.merchant.viewdata.shop;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.shop.PromotionSelectCommodityBean;

/**
 *      描述： 促销选择产品viewData
 */
public class PromotionSelectCommodityViewData implements Parcelable,ResponseData{


	/**
	 * 描述:产品的id（或者套餐的id）*
	 */
	private int productId;
	/**
	 * 描述:商品名称（或者套餐名称）*
	 */
	private String productName;
	/**
	 * 描述:套餐/商品的内售价
	 */
	private long price;
	/**
	 * 描述:套餐/商品的会员价（特价）
	 */
	private long specialPrice;
	/**
	 * 描述:是否被选中
	 */
	private boolean checked;

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setPrice(long price) {
		this.price = price;
	}

	public void setSpecialPrice(long specialPrice) {
		this.specialPrice = specialPrice;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public boolean fillDataWithBean(IProtocolBean bean) {
		// The cast is unchecked, so a bean of another type throws ClassCastException instead of
		// returning false; any bean that passes the cast yields true.
		PromotionSelectCommodityBean promotionSelectCommodityBean = (PromotionSelectCommodityBean) bean;
		setProductId(promotionSelectCommodityBean.productId);
		setProductName(promotionSelectCommodityBean.productName);
		setPrice(promotionSelectCommodityBean.price);
		setSpecialPrice(promotionSelectCommodityBean.specialPrice);
		setChecked(promotionSelectCommodityBean.isCheck);
		return true;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in the same order the Parcel constructor reads them, so adding a
		// field means changing both methods together.
		dest.writeInt(this.productId);
		dest.writeString(this.productName);
		dest.writeLong(this.price);
		dest.writeLong(this.specialPrice);
		// The boolean is stored as one byte: 1 for checked, 0 for not.
		dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
	}

	public PromotionSelectCommodityViewData() {
	}

	protected PromotionSelectCommodityViewData(Parcel in) {
		this.productId = in.readInt();
		this.productName = in.readString();
		this.price = in.readLong();
		this.specialPrice = in.readLong();
		// Any non-zero byte reads back as checked.
		this.checked = in.readByte() != 0;
	}

	public static final Creator<PromotionSelectCommodityViewData> CREATOR = new Creator<PromotionSelectCommodityViewData>() {
		@Override
		public PromotionSelectCommodityViewData createFromParcel(Parcel source) {
			return new PromotionSelectCommodityViewData(source);
		}

		@Override
		public PromotionSelectCommodityViewData[] newArray(int size) {
			return new PromotionSelectCommodityViewData[size];
		}
	};

	/**
	 * For example, productId 7 gives a hash of 77.
	 */
	@Override
	public int hashCode() {
		// Uses only productId, matching equals, so equal items always hash alike.
		return this.productId * 11;
	}

	@Override
	public boolean equals(Object o) {
		// Objects of any other type, and null, are never equal, because instanceof is false for
		// them.
		if (o instanceof PromotionSelectCommodityViewData) {
			return ((PromotionSelectCommodityViewData) o).getProductId() == productId;
		}
		return false;
	}
}
