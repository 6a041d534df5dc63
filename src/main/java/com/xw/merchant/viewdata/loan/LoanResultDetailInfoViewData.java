/*
 * Holds the detail of one loan application for display and for passing between Android components.
 * fillDataWithBean copies every field of a LoanResultDetailInfoBean through the setters and stores
 * the values raw. Most getters then return the value trimmed, with null turned into an empty
 * string. The object can travel as a Parcel, where writeToParcel and the Parcel constructor handle
 * the same 23 strings in one fixed order. It can also go through Java serialization, which skips
 * the static CREATOR. The serial number, status code, status remark, enterprise name and remark
 * have setters but no getter in this class.
 */
package com.xw.merchant.viewdata.loan;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.loan.LoanResultDetailInfoBean;

import java.io.Serializable;

public class LoanResultDetailInfoViewData implements Parcelable, ResponseData, Serializable {
    /**
     * 申请流水号
     */
    private String applySerialNo;
    /**
     * 姓名
     */
    private String custName;
    /**
     * 手机号
     */
    private String phone;
    /**
     * 申请金额
     */
    private String applyAmount;
    /**
     * 申请期数
     */
    private String applyPeriod;
    /**
     * 申请状态
     */
    private String statusCode;
    /**
     * 申请状态描述
     */
    private String statusCodeRemark;
    /**
     * 微信号
     */
    private String wechart;
    private String baseInfo;

    /**
     * 平均工资 或 流水
     */
    private String incomeAvg;
    /**
     * 职业
     */
    private String occupationIdentity;
    /**
     * 供职单位地址
     *
     */
    private String companyAddress;
    /**
     * 经营地址
     */
    private String businessAddress;
    /**
     * 企业名称
     */
    private String enterpriseName;
    /**
     * 性别
     *
     */
    private String gender;
    /**
     * 创建时间
     *
     */
    private String createOrderDate;
    /**
     * 推荐人
     *
     */
    private String recommender;
    /**
     * 推荐人电话
     *
     */
    private String recommenderPhone;
    /**
     * 公司名称
     *
     */
    private String companyName;
    /**
     * 地址
     *
     */
    private String address;
    /**
     * 身份证号
     *
     */
    private String idCard;
    /**
     * 备注
     *
     */
    private String remark;
    /**
     * 贷款用途
     *
     */
    private String loanPurpose;

    /**
     * Leaves every field null. The fields are then filled by fillDataWithBean or the setters, and
     * until then the trimming getters return "" for them.
     */
    public LoanResultDetailInfoViewData() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in one method but not the other shifts every later value into the wrong
     * field. A null that was written comes back as null, so unset fields stay unset after the
     * trip.
     */
    protected LoanResultDetailInfoViewData(Parcel in) {
        this.applySerialNo = in.readString();
        this.custName = in.readString();
        this.phone = in.readString();
        this.applyAmount = in.readString();
        this.applyPeriod = in.readString();
        this.statusCode = in.readString();
        this.statusCodeRemark = in.readString();
        this.wechart = in.readString();
        this.baseInfo = in.readString();
        this.incomeAvg = in.readString();
        this.occupationIdentity = in.readString();
        this.companyAddress = in.readString();
        this.businessAddress = in.readString();
        this.enterpriseName = in.readString();
        this.gender = in.readString();
        this.createOrderDate = in.readString();
        this.recommender = in.readString();
        this.recommenderPhone = in.readString();
        this.companyName = in.readString();
        this.address = in.readString();
        this.idCard = in.readString();
        this.remark = in.readString();
        this.loanPurpose = in.readString();
    }


    public String getAddress() {
        // Null becomes "" and surrounding whitespace is removed, so " Road 5 " comes back as "Road
        // 5". The other getters that use this pattern behave the same way, so callers can use the
        // result without a null check.
        return  address == null ? "" :address.trim();
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getApplyAmount() {
        return  applyAmount == null ? "" :applyAmount.trim();
    }

    public void setApplyAmount(String applyAmount) {
        this.applyAmount = applyAmount;
    }

    public String getApplyPeriod() {
        return  applyPeriod == null ? "" :applyPeriod.trim();
    }

    public void setApplyPeriod(String applyPeriod) {
        this.applyPeriod = applyPeriod;
    }

    public void setApplySerialNo(String applySerialNo) {
        this.applySerialNo = applySerialNo;
    }

    public String getBusinessAddress() {
        return  businessAddress == null ? "" :businessAddress.trim();
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    public String getCompanyAddress() {
        // Unlike most getters in this class, this returns the stored value untouched, so it can be
        // null or carry spaces; callers must handle both.
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCompanyName() {
        return  companyName == null ? "" :companyName.trim();
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCreateOrderDate() {
        return  createOrderDate == null ? "" :createOrderDate.trim();
    }

    public void setCreateOrderDate(String createOrderDate) {
        this.createOrderDate = createOrderDate;
    }

    public String getBaseInfo() {
        return  baseInfo == null ? "" :baseInfo.trim();
    }

    public void setBaseInfo(String baseInfo) {
        this.baseInfo = baseInfo;
    }

    public String getCustName() {
        return  custName == null ? "" :custName.trim();
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getGender() {
        return  gender == null ? "" :gender.trim();
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIdCard() {
        return  idCard == null ? "" :idCard.trim();
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIncomeAvg() {
        return  incomeAvg == null ? "" :incomeAvg.trim();
    }

    public void setIncomeAvg(String incomeAvg) {
        this.incomeAvg = incomeAvg;
    }

    public String getOccupationIdentity() {
        return  occupationIdentity == null ? "" :occupationIdentity.trim();
    }

    public void setOccupationIdentity(String occupationIdentity) {
        this.occupationIdentity = occupationIdentity;
    }

    public String getPhone() {
        return  phone == null ? "" :phone.trim();
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRecommender() {
        return  recommender == null ? "" :recommender.trim();
    }

    public void setRecommender(String recommender) {
        this.recommender = recommender;
    }

    public String getRecommenderPhone() {
        return  recommenderPhone == null ? "" :recommenderPhone.trim();
    }

    public void setRecommenderPhone(String recommenderPhone) {
        this.recommenderPhone = recommenderPhone;
    }


    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusCodeRemark(String statusCodeRemark) {
        this.statusCodeRemark = statusCodeRemark;
    }

    public String getWechart() {
        return  wechart == null ? "" :wechart.trim();
    }

    public void setWechart(String wechart) {
        this.wechart = wechart;
    }

    public String getLoanPurpose() {
        return  loanPurpose == null ? "" :loanPurpose.trim();
    }

    public void setLoanPurpose(String loanPurpose) {
        this.loanPurpose = loanPurpose;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Only a LoanResultDetailInfoBean is accepted. Any other bean type leaves the object
        // unchanged and returns false.
        if(bean instanceof LoanResultDetailInfoBean){
            LoanResultDetailInfoBean resultInfoBean = (LoanResultDetailInfoBean)bean;
            // Values are stored raw through the setters. Null and whitespace are only cleaned up
            // when read through the trimming getters, so the parcel carries the raw strings.
            setApplySerialNo(resultInfoBean.applySerialNo);
            setCustName(resultInfoBean.custName);
            setPhone(resultInfoBean.phone);
            setApplyAmount(resultInfoBean.applyAmount);
            setApplyPeriod(resultInfoBean.applyPeriod);
            setStatusCode(resultInfoBean.statusCode);
            setStatusCodeRemark(resultInfoBean.statusCodeRemark);
            setWechart(resultInfoBean.wechart);
            setBaseInfo(resultInfoBean.baseInfo);
            setIncomeAvg(resultInfoBean.incomeAvg);
            setOccupationIdentity(resultInfoBean.occupationIdentity);
            setCompanyAddress(resultInfoBean.companyAddress);
            setBusinessAddress(resultInfoBean.businessAddress);
            setEnterpriseName(resultInfoBean.enterpriseName);
            setGender(resultInfoBean.gender);
            setCreateOrderDate(resultInfoBean.createOrderDate);
            setRecommender(resultInfoBean.recommender);
            setRecommenderPhone(resultInfoBean.recommenderPhone);
            setAddress(resultInfoBean.address);
            setIdCard(resultInfoBean.idCard);
            setRemark(resultInfoBean.remark);
            setLoanPurpose(resultInfoBean.loanPurpose);
            // companyName is set last here, but in the parcel it comes before address. The order
            // of these setter calls does not matter; only the parcel order must match between the
            // two parcel methods.
            setCompanyName(resultInfoBean.companyName);
            return true;
        }
        return false;
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor field for field. Each writeString also accepts null,
        // which the reader restores as null.
        dest.writeString(this.applySerialNo);
        dest.writeString(this.custName);
        dest.writeString(this.phone);
        dest.writeString(this.applyAmount);
        dest.writeString(this.applyPeriod);
        dest.writeString(this.statusCode);
        dest.writeString(this.statusCodeRemark);
        dest.writeString(this.wechart);
        dest.writeString(this.baseInfo);
        dest.writeString(this.incomeAvg);
        dest.writeString(this.occupationIdentity);
        dest.writeString(this.companyAddress);
        dest.writeString(this.businessAddress);
        dest.writeString(this.enterpriseName);
        dest.writeString(this.gender);
        dest.writeString(this.createOrderDate);
        dest.writeString(this.recommender);
        dest.writeString(this.recommenderPhone);
        dest.writeString(this.companyName);
        dest.writeString(this.address);
        dest.writeString(this.idCard);
        dest.writeString(this.remark);
        dest.writeString(this.loanPurpose);
    }

    /**
     * Android uses this to rebuild objects from a Parcel. createFromParcel delegates to the
     * protected constructor, and newArray only allocates an array of the given size with every
     * slot null.
     */
    public static final Creator<LoanResultDetailInfoViewData> CREATOR = new Creator<LoanResultDetailInfoViewData>() {
        @Override
        public LoanResultDetailInfoViewData createFromParcel(Parcel source) {
            return new LoanResultDetailInfoViewData(source);
        }

        @Override
        public LoanResultDetailInfoViewData[] newArray(int size) {
            return new LoanResultDetailInfoViewData[size];
        }
    };
}
