/*
 * Holds the transfer terms of a listing (fee, two int flags, content and reason text) and carries
 * them between Android components as a Parcelable. setTransferFeeFixed stores the given yuan
 * figure multiplied by 1,000,000 and getTransferFeeFixed divides it back, while both
 * setTransferFee overloads store the value unscaled.
 */
package com.xw.common.bean.publish;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.xw.base.KeepIntact;

import java.math.BigDecimal;

/**
 * <p>Title:TransferTransferDetailBean</p>
 * <p>Description:转让信息-转让</p>
 */
public class TransferTransferDetailBean implements Parcelable, KeepIntact {


    /**
     * 转让费用
     */
    private BigDecimal transferFee = new BigDecimal(0);

    /**
     * 是否可以议价
     */
    int negotiable;

    /**
     * 是否空转
     */
    int emptyTransfer;


    /**
     * 转让内容
     */
    String transferContent;

    /**
     * 转让原因
     */
    String transferReason;

    public TransferTransferDetailBean() {
    }

    /**
     * Rebuilds the fee from the long written by writeToParcel, so after a parcel round trip it has
     * scale zero; the field order must match writeToParcel.
     */
    protected TransferTransferDetailBean(Parcel in) {
        transferFee = new BigDecimal(in.readLong());
        negotiable = in.readInt();
        emptyTransfer = in.readInt();
        transferContent = in.readString();
        transferReason = in.readString();
    }

    public static final Creator<TransferTransferDetailBean> CREATOR = new Creator<TransferTransferDetailBean>() {
        @Override
        public TransferTransferDetailBean createFromParcel(Parcel in) {
            return new TransferTransferDetailBean(in);
        }

        @Override
        public TransferTransferDetailBean[] newArray(int size) {
            return new TransferTransferDetailBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null fee is written as 0; otherwise longValue is written, which drops any fractional
        // part.
        dest.writeLong(transferFee != null ? transferFee.longValue() : 0);
        dest.writeInt(negotiable);
        dest.writeInt(emptyTransfer);
        dest.writeString(transferContent);
        dest.writeString(transferReason);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getEmptyTransfer() {
        return emptyTransfer;
    }

    public void setEmptyTransfer(int emptyTransfer) {
        this.emptyTransfer = emptyTransfer;
    }

    public int getNegotiable() {
        return negotiable;
    }

    public void setNegotiable(int negotiable) {
        this.negotiable = negotiable;
    }

    public String getTransferContent() {
        return transferContent;
    }

    public void setTransferContent(String transferContent) {
        this.transferContent = transferContent;
    }

    public BigDecimal getTransferFee() {
        return transferFee;
    }

    /**
     * Parses the string with no scaling and returns this for chaining; null or empty input keeps
     * the current fee, while non-numeric text lets BigDecimal's NumberFormatException propagate.
     */
    public TransferTransferDetailBean setTransferFee(String yuanTransFee) {
        if (!TextUtils.isEmpty(yuanTransFee)) {
            this.transferFee = new BigDecimal(yuanTransFee);
        }
        return this;
    }

    /**
     * 获取的转让费，实际是单位元（接口风格），存的时候，全部×1 000 000
     */
    public TransferTransferDetailBean setTransferFeeFixed(String yuanTransFee) {
        // Text BigDecimal cannot parse, the empty string included, is caught and leaves tmp null,
        // which resets the fee to zero.
        BigDecimal tmp = null;
        try {
            tmp = new BigDecimal(yuanTransFee);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (tmp == null) {
            transferFee = new BigDecimal("0");
        } else {
            // Example: "12.5" is stored as 12500000.0.
            tmp = tmp.multiply(new BigDecimal(1000000));
            transferFee = tmp;
        }
        return this;
    }

    /**
     * 获取的转让费，实际是单位元（接口风格）
     */
    public long getTransferFeeFixed() {
        // Integer division after longValue: a stored 12500000 returns 12 and a stored 999999
        // returns 0.
        return transferFee.longValue() / 1000000;
    }

    public String getTransferReason() {
        return transferReason;
    }

    public void setTransferReason(String transferReason) {
        this.transferReason = transferReason;
    }

    /**
     * Copies all five fields from a non-null source; the BigDecimal overload of setTransferFee is
     * chosen, so the fee object is shared as is, without rescaling.
     */
    public void fillbean(TransferTransferDetailBean sourceBean) {
        if (sourceBean != null) {
            setTransferFee(sourceBean.getTransferFee());
            setNegotiable(sourceBean.getNegotiable());
            setEmptyTransfer(sourceBean.getEmptyTransfer());
            setTransferContent(sourceBean.getTransferContent());
            setTransferReason(sourceBean.getTransferReason());
        }
    }

    public void setTransferFee(BigDecimal transferFee) {
        this.transferFee = transferFee;
    }
}
