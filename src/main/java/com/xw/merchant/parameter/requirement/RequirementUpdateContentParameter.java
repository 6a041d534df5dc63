/*
 * Builds the JSON body for updating a requirement's content: the four text fields are added with
 * putOpt, so any left null are omitted, and content is handed to the base class helper under the
 * key content.
 */
package com.xw.merchant.parameter.requirement;

import com.xw.fwcore.parameter.AbsJsonObjectParameter;

import org.json.JSONObject;

/**
 * 更新需求内容的参数
 */
public class RequirementUpdateContentParameter extends AbsJsonObjectParameter {
    public String contact;
    public String title;
    public String slogan;
    public String description;
    public Object content;

    @Override
    public void onJSONObjectFillData(JSONObject jsonObject) throws Exception {
        jsonObject.putOpt("contact", contact);
        jsonObject.putOpt("title", this.title);
        jsonObject.putOpt("slogan", this.slogan);
        jsonObject.putOpt("description", this.description);
        super.putOptJsonObjectParameter(jsonObject, "content", content);


    }
}
