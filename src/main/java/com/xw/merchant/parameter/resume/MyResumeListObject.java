/*
 * Sends the id of the one recruitment post whose received resumes are listed.
 */
package com.xw.merchant.parameter.resume;

import com.xw.fwcore.parameter.AbsJsonObjectParameter;

import org.json.JSONObject;

/**
 * 某条招聘收到的简历列表的查询条件
 */
public class MyResumeListObject extends AbsJsonObjectParameter {
    private int recruitmentId;

    public void setRecruitmentId(int recruitmentId) {
        this.recruitmentId = recruitmentId;
    }

    @Override
    public void onJSONObjectFillData(JSONObject json) throws Exception {
        // Always sent; if setRecruitmentId was never called, the value is 0.
        json.put("recruitmentId", recruitmentId);
    }
}
