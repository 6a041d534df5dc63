/*
 * Carries a requirement's editable text fields plus a free-form content object and serialises them
 * under ExtraKeys names.
 */
package com.xw.common.bean.requirement;

import com.xw.base.KeepIntact;
import com.xw.common.constant.ExtraKeys;

import org.json.JSONObject;

public class RequirementUpdateContentBean implements KeepIntact {

    public String title;
    public String contact;
    public String slogan;
    public String description;
    public Object content;

    /**
     * putOpt skips null values, so only the fields that are set appear; on any exception the trace
     * is printed and the object built so far is returned.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt(ExtraKeys.CONTACT, contact);
            jsonObject.putOpt(ExtraKeys.TITLE, title);
            jsonObject.putOpt(ExtraKeys.SLOGAN, slogan);
            jsonObject.putOpt(ExtraKeys.DESCRIPTION, description);
            jsonObject.putOpt(ExtraKeys.CONTENT, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
