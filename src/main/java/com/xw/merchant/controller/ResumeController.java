package com.xw.merchant.controller;

import com.xw.merchant.viewdata.resume.PositionMapViewData;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.service.recruitment.MyResumeDetailFragment;
import com.xw.merchant.view.service.recruitment.MyResumeListFragment;
import com.xw.merchant.view.service.recruitment.PublishAndUpdateResumeFragment;
import com.xw.merchant.view.service.recruitment.ResumeDetailFragment;
import com.xw.merchant.viewdata.recruitment.ResumeViewData;
import org.json.JSONObject;

/**
 * Controller -- Resume：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class ResumeController extends ControllerBase {

    private static final ResumeController INSTANCE = new ResumeController();

    public static ResumeController getInstance() {
        return INSTANCE;
    }

    public void deleteResume(int resumeId) {
        request(ActionCode.Resume_Delete, "resume/delete", null, "id", resumeId);
    }

    public void editDescription(PublishAndUpdateResumeFragment p0, String content) {
        request(ActionCode.Resume_Set, "resume/update", null, "p0", p0, "content", content);
    }

    public void gotoCreateResume(MyResumeListFragment p0) {
        open(p0, ResumeDetailFragment.class);
    }

    public void gotoResumeDetail(Object activity, Object resumeId, Object recruitmentId) {
        open(activity, ResumeDetailFragment.class, "resumeId", resumeId, "recruitmentId", recruitmentId);
    }

    public void hire(MyResumeDetailFragment p0, int resumeId) {
        request(ActionCode.Resume_Get, "resume/get", ResumeViewData.class, "p0", p0, "id", resumeId);
    }

    public void loadPositionMap() {
        request(ActionCode.Resume_Get_Position_Map, "position/list", PositionMapViewData.class);
    }

    public void loadResume(int resumeId, int p1) {
        request(ActionCode.Resume_Set, "resume/update", null, "id", resumeId, "p1", p1);
    }

    public void publishResume(JSONObject buildResumeJson) {
        request(ActionCode.Resume_Set, "resume/add", null, "buildResumeJson", buildResumeJson);
    }

    public void updateResume(int resumeId, JSONObject buildResumeJson) {
        request(ActionCode.Resume_Set, "resume/update", null, "id", resumeId, "buildResumeJson", buildResumeJson);
    }
}
