/*
 * Holds one industry record; Jackson fills its fields from JSON, with the key "engageName" mapped
 * to engageIndustryName.
 */
package com.xw.common.bean.basicdata;

import com.xw.base.KeepIntact;

import org.codehaus.jackson.annotate.JsonProperty;

public class Industrybean implements KeepIntact {
    public int code;
    public String name ;
    @JsonProperty("shopIndustryName")
    public String shopIndustryName;
    @JsonProperty("engageName")
    public String engageIndustryName;
}
