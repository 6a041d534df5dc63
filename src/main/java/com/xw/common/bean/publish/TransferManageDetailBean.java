/*
 * Holds a transfer listing's business figures and descriptions and passes them as a Parcel. price
 * and dailyAmount are BigDecimal amounts in fen. The Fiexed setters take yuan as text and scale it
 * by 100, and the Fixed getters divide back to whole yuan. Parcelling stores the two amounts as
 * longs, so any fraction of a fen is lost in transit.
 */
package com.xw.common.bean.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.base.KeepIntact;

import java.math.BigDecimal;

/**
 * Description : 转让经营信息 Bean
 */
public class TransferManageDetailBean implements Parcelable,KeepIntact {

	/**
	 * 价格
	 */
	BigDecimal price = new BigDecimal("0");
	/**
	 * 日流水
	 */
	BigDecimal dailyAmount = new BigDecimal("0");
	/**
	 * 主要消费群
	 */
	String consumerGroups;
	/**
	 * 客流高峰时段
	 */
	String peakPeriod;
	/**
	 * 店内流失客源
	 */
	String shopInnerCustomers;

	/**
	 * 店外流失客源
	 */
	String shopOuterCustomers;
	/**
	 * VIP
	 */
	String vipCustomers;

	/**
	 * <pre>
	 * 隐藏 隐藏状态，0为显示，1隐藏
	 * 1：隐藏
	 * 0：不隐藏
	 * </pre>
	 */
	int hideInfo;
	
	
	public TransferManageDetailBean() {
		super();
	}

	protected TransferManageDetailBean(Parcel source) {
		// Rebuilds the amounts from whole longs, so they come back with scale 0.
		price = new BigDecimal(source.readLong());
		dailyAmount = new BigDecimal(source.readLong());
		consumerGroups = source.readString();
		peakPeriod = source.readString();
		shopInnerCustomers = source.readString();
		shopOuterCustomers = source.readString();
		vipCustomers = source.readString();
		hideInfo = source.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// longValue drops fractions, so 1234.5 fen travels as 1234. A null amount travels as 0.
		dest.writeLong(price != null ? price.longValue() : 0);
		dest.writeLong(dailyAmount != null ? dailyAmount.longValue() : 0);
		dest.writeString(consumerGroups);
		dest.writeString(peakPeriod);
		dest.writeString(shopInnerCustomers);
		dest.writeString(shopOuterCustomers);
		dest.writeString(vipCustomers);
		dest.writeInt(hideInfo);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<TransferManageDetailBean> CREATOR = new Parcelable.Creator<TransferManageDetailBean>() {

		@Override
		public TransferManageDetailBean createFromParcel(Parcel source) {
			return new TransferManageDetailBean(source);
		}

		@Override
		public TransferManageDetailBean[] newArray(int size) {
			return new TransferManageDetailBean[size];
		}
	};

	public String getConsumerGroups() {
		return consumerGroups;
	}

	public void setConsumerGroups(String consumerGroups) {
		this.consumerGroups = consumerGroups;
	}

	public BigDecimal getDailyAmount() {
		return dailyAmount;
	}

	public long getDailyAmountFiexed() {
		// Integer division after longValue gives whole yuan, so 1999 fen gives 19. dailyAmount
		// must be non-null here, unlike in writeToParcel.
		return this.dailyAmount.longValue() / 100;
	}

	/**
	 * 传入元，存为分
	 * @param dailyAmount
	 */
	public void setDailyAmountFiexed(String dailyAmount) {
		BigDecimal value;
		try {
			// The text must be non-null, because only NumberFormatException is caught.
			value =new BigDecimal(dailyAmount);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			value = null;
		}
		
		if (value == null) {
			// Text that cannot be parsed stores 0.
			this.dailyAmount = new BigDecimal("0");
		} else {
			// Scales yuan to fen, so "12.5" stores 1250.0.
			this.dailyAmount = value.multiply(new BigDecimal(100));
		}
	}

	public int getHideInfo() {
		return hideInfo;
	}

	public void setHideInfo(int hideInfo) {
		this.hideInfo = hideInfo;
	}

	public String getPeakPeriod() {
		return peakPeriod;
	}

	public void setPeakPeriod(String peakPeriod) {
		this.peakPeriod = peakPeriod;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public long getPriceFixed() {
		// Uses the same integer division as getDailyAmountFiexed, so 250 fen gives 2. price must
		// be non-null here.
		return this.price.longValue() / 100;
	}

	/**
	 * 传入元，存为分
	 * @param price
	 */
	public void setPriceFiexed(String price) {
		BigDecimal value;
		try {
			value =  new BigDecimal(price);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			value = null;
		}
		if (value == null) {
			this.price = new BigDecimal("0");
		} else {
			// Works like setDailyAmountFiexed, so "3" stores 300 and text that cannot be parsed
			// stores 0.
			this.price = value.multiply(new BigDecimal(100));
		}
	}

	public String getShopInnerCustomers() {
		return shopInnerCustomers;
	}

	public void setShopInnerCustomers(String shopInnerCustomers) {
		this.shopInnerCustomers = shopInnerCustomers;
	}

	public String getShopOuterCustomers() {
		return shopOuterCustomers;
	}

	public void setShopOuterCustomers(String shopOuterCustomers) {
		this.shopOuterCustomers = shopOuterCustomers;
	}

	public String getVipCustomers() {
		return vipCustomers;
	}

	public void setVipCustomers(String vipCustomers) {
		this.vipCustomers = vipCustomers;
	}

	/**
	 * Copies all eight fields and takes the other bean's BigDecimal references as they are. A null
	 * bean changes nothing.
	 */
	public void fillbean(TransferManageDetailBean bean) {
		if (bean!=null) {
			setPrice(bean.getPrice());
			setDailyAmount(bean.getDailyAmount());
			setConsumerGroups(bean.getConsumerGroups());
			setPeakPeriod(bean.getPeakPeriod());
			setShopInnerCustomers(bean.getShopInnerCustomers());
			setShopOuterCustomers(bean.getShopOuterCustomers());
			setVipCustomers(bean.getVipCustomers());
			setHideInfo(bean.getHideInfo());
		}
		
	}

	public void setDailyAmount(BigDecimal dailyAmount) {
		this.dailyAmount = dailyAmount;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}
}
