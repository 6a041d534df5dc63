/*
 * Collects a loan application as public String fields and serializes it with toJSONObject into an
 * org.json JSONObject. The fields are filled directly or through the setters, which only assign.
 * The fields through occupationIdentity are always put, clientType is written as a fixed value,
 * and the remaining fields are added only when non-empty. Every value is sent as text, so amounts,
 * periods and ids are neither parsed nor checked here.
 */
package com.xw.merchant.protocolbean.loan;

import android.text.TextUtils;

import com.xw.fwcore.interfaces.IProtocolBean;

import org.json.JSONException;
import org.json.JSONObject;

public class LoanApplyBean implements IProtocolBean {
    /**
     * custName through occupationIdentity are put unconditionally by toJSONObject; address and
     * every field after clientType are put only when non-empty.
     */
    public String custName;// 客户姓名
    public String regPhone;// 手机号
    public String applyAmount;// 申请金额
    public String applyPeriod;// 申请期限
    public String provinceId;// 身份证省份id
    public String cityId;// 身份证城市ID
    public String province;// 身份证省份
    public String city;// 身份证城市
    public String idCard;// 身份证号
    public String loanPurpose;// 贷款用途
    public String occupationIdentity;// 职业身份
    public String clientType;// 客户类型
    public String address;// 地址
    public String wechart;// 微信（用户的微信号）
    public String companyName;// 公司名字

    public String companyAddress;// 公司地址
    public String businessAddress;// 营业地址
    public String enterpriseName;// 企业名字
    public String recommender;// 推荐人姓名
    public String recommenderPhone;// 推荐人手机号

    public String custBaseInfo;
    public String incomeAvg;//月平均收入,

    /**
     * Leaves every field null, so toJSONObject on a fresh instance yields only the clientType key.
     */
    public LoanApplyBean() {

    }

    /**
     * Setters only assign the argument with no trimming or checks, so a "" passed here is sent as
     * "" for an unconditional key but omitted for an optional one.
     */
    public void setCustName(String custName) {
        this.custName = custName;
    }
    public void setRegPhone(String regPhone) {
        this.regPhone = regPhone;
    }
    public void setApplyAmount(String applyAmount) {
        this.applyAmount = applyAmount;
    }
    public void setApplyPeriod(String applyPeriod) {
        this.applyPeriod = applyPeriod;
    }
    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
    public void setProvince(String province) {
        this.province = province;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
    public void setLoanPurpose(String loanPurpose) {
        this.loanPurpose = loanPurpose;
    }
    public void setOccupationIdentity(String occupationIdentity) {
        this.occupationIdentity = occupationIdentity;
    }
    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public void setWechart(String wechart) {
        this.wechart = wechart;
    }
    public void setCustBaseInfo(String custBaseInfo) {
        this.custBaseInfo = custBaseInfo;
    }
    public void setIncomeAvg(String incomeAvg) {
        this.incomeAvg = incomeAvg;
    }
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }
    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }
    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }
    public void setRecommender(String recommender) {
        this.recommender = recommender;
    }
    public void setRecommenderPhone(String recommenderPhone) {
        this.recommenderPhone = recommenderPhone;
    }

    /**
     * Builds a new JSONObject on each call with the field names as keys, so later changes to this
     * bean do not alter an object already returned.
     */
    public JSONObject toJSONObject(){
        JSONObject jsonObject = new JSONObject();
        try {
            // An empty string is sent as "", while a null field leaves the key out, because
            // JSONObject.put removes a name whose value is null.
            jsonObject.put("custName",custName);
            jsonObject.put("regPhone",regPhone);
            jsonObject.put("applyAmount",applyAmount);
            jsonObject.put("applyPeriod",applyPeriod);
            jsonObject.put("applyPeriod",applyPeriod);
            jsonObject.put("provinceId",provinceId);
            jsonObject.put("cityId",cityId);
            jsonObject.put("province",province);
            jsonObject.put("city",city);
            jsonObject.put("idCard",idCard);
            jsonObject.put("loanPurpose",loanPurpose);
            jsonObject.put("occupationIdentity",occupationIdentity);
            // clientType is always the literal "3"; the clientType field and its setter do not
            // affect the output.
            jsonObject.put("clientType","3");
            // From here on each key is added only when TextUtils.isEmpty is false, so null and ""
            // both omit it; e.g. address "" gives no address key, while address "Room 5" gives
            // address:"Room 5".
            if(!TextUtils.isEmpty(address)){
                jsonObject.put("address",address);
            }
            if(!TextUtils.isEmpty(wechart)){
                jsonObject.put("wechart",wechart);
            }
            if(!TextUtils.isEmpty(wechart)){
                jsonObject.put("wechart",wechart);
            }
            if(!TextUtils.isEmpty(custBaseInfo)){
                jsonObject.put("custBaseInfo",custBaseInfo);
            }
            if(!TextUtils.isEmpty(incomeAvg)){
                jsonObject.put("incomeAvg",incomeAvg);
            }
            if(!TextUtils.isEmpty(companyName)){
                jsonObject.put("companyName",companyName);
            }
            if(!TextUtils.isEmpty(companyAddress)){
                jsonObject.put("companyAddress",companyAddress);
            }
            if(!TextUtils.isEmpty(businessAddress)){
                jsonObject.put("businessAddress",businessAddress);
            }
            if(!TextUtils.isEmpty(enterpriseName)){
                jsonObject.put("enterpriseName",enterpriseName);
            }
            if(!TextUtils.isEmpty(recommender)){
                jsonObject.put("recommender",recommender);
            }
            if(!TextUtils.isEmpty(recommenderPhone)){
                jsonObject.put("recommenderPhone",recommenderPhone);
            }
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the keys put before it are still
            // returned, so callers never receive the exception.
            e.printStackTrace();
        }
        return jsonObject;
    }
}
