/*
 * Carries the brand form together with the company certification data and writes both into one
 * flat JSON object for a brand create or edit request. Callers set the public fields directly and
 * can copy the certification data in with fillCampanyInfo; onJSONObjectFillData then writes every
 * field into the given JSONObject.
 */
package com.xw.merchant.parameter.brand;

import com.xw.fwcore.parameter.AbsJsonObjectParameter;
import com.xw.merchant.data.CompanyCertData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 创建（修改）品牌的参数；投资额、加盟费的单位与界面输入一致（万元换算后的元）
 */
public class BrandCreateObject extends AbsJsonObjectParameter implements Serializable {
    /** 品牌logo的文件id */
    public int brandLogo;
    public String brandName;
    public int minInvestment;
    public int maxInvestment;
    public int minArea;
    public int maxArea;
    public int leagueFee;
    /** 行业id */
    public int industry;
    public String introduction;
    /** 品牌定位 */
    public String brandPositioning;
    public String serviceContent;
    /** 选址要求 */
    public String siteRequirements;
    /** 联系人、手机、座机 */
    public String contact;
    public String mobile;
    public String landline;
    /** 合作方式 */
    public int[] cooperationModes;
    /** 招商区域 */
    public List<Integer> districts;
    /** 图文介绍 */
    public String information;

    /** 企业认证资料 */
    public String companyName;
    public String legalPerson;
    public String licenseNumber;
    public int licenseFileId;
    public int idCardFrontFileId;
    public int idCardBackFileId;

    /** 填入企业认证资料 */
    public void fillCampanyInfo(CompanyCertData info) {
        // A null source leaves any certification fields already set unchanged rather than clearing
        // them.
        if (info == null) {
            return;
        }
        companyName = info.companyName;
        legalPerson = info.legalPerson;
        licenseNumber = info.licenseNumber;
        licenseFileId = info.licenseFileId;
        idCardFrontFileId = info.idCardFrontFileId;
        idCardBackFileId = info.idCardBackFileId;
    }

    @Override
    public void onJSONObjectFillData(JSONObject json) throws Exception {
        // Numeric fields use put and are always sent, as 0 when never set; string fields use
        // putOpt, which leaves the key out when the value is null.
        json.put("brandLogo", brandLogo);
        json.putOpt("brandName", brandName);
        json.put("minInvestment", minInvestment);
        json.put("maxInvestment", maxInvestment);
        json.put("minArea", minArea);
        json.put("maxArea", maxArea);
        json.put("leagueFee", leagueFee);
        json.put("industry", industry);
        json.putOpt("introduction", introduction);
        json.putOpt("brandPositioning", brandPositioning);
        json.putOpt("serviceContent", serviceContent);
        json.putOpt("siteRequirements", siteRequirements);
        json.putOpt("contact", contact);
        json.putOpt("mobile", mobile);
        json.putOpt("landline", landline);
        // A null array omits the key, while an empty array sends []; ids are copied one by one in
        // order, so {1,3} becomes [1,3].
        if (cooperationModes != null) {
            JSONArray modes = new JSONArray();
            for (int mode : cooperationModes) {
                modes.put(mode);
            }
            json.put("cooperationModes", modes);
        }
        if (districts != null) {
            // The list is written as a JSON array in list order; a null list omits the key.
            json.put("districts", new JSONArray(districts));
        }
        json.putOpt("information", information);
        json.putOpt("companyName", companyName);
        json.putOpt("legalPerson", legalPerson);
        json.putOpt("licenseNumber", licenseNumber);
        // The three file ids are always sent, so an unset id goes out as 0 even when the company
        // text fields beside it are absent.
        json.put("licenseFileId", licenseFileId);
        json.put("idCardFrontFileId", idCardFrontFileId);
        json.put("idCardBackFileId", idCardBackFileId);
    }
}
