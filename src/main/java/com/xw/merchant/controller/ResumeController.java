/*
 * Turns résumé actions into server requests and page launches through the ControllerBase helpers.
 * Creating and updating both use action code Resume_Set with the résumé JSON passed under FIELDS,
 * and updating adds the record id. Delete, detail and the position list each have their own code.
 * The page methods open fragments with bundle extras, and the creation and description editors are
 * opened for a result with their own request codes.
 */
package com.xw.merchant.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.xw.common.constant.ExtraKeys;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.protocolbean.recruitment.PositionInfoItemBean;
import com.xw.merchant.protocolbean.resume.ResumeInfoBean;
import com.xw.merchant.view.publish.EditDescFragment;
import com.xw.merchant.view.service.recruitment.MyResumeDetailFragment;
import com.xw.merchant.view.service.recruitment.PrivateResumeRecommendPositionFragment;
import com.xw.merchant.view.service.recruitment.PublishAndUpdateResumeFragment;
import com.xw.merchant.viewdata.recruitment.ResumeViewData;
import com.xw.merchant.viewdata.resume.PositionMapViewData;

import org.json.JSONObject;

/**
 * Controller -- 简历：简历（resume 记录）的发布、修改、删除与详情，职位分类（position 记录），
 * 简历的编辑与详情页
 */
public class ResumeController extends ControllerBase {

    private static final ResumeController INSTANCE = new ResumeController();

    public static ResumeController getInstance() {
        return INSTANCE;
    }

    public void publishResume(JSONObject resume) {
        // No id is sent here, which is what separates it from updateResume; both report under
        // Resume_Set.
        request(ActionCode.Resume_Set, "resume/add", null, FIELDS, resume);
    }

    public void updateResume(int resumeId, JSONObject resume) {
        request(ActionCode.Resume_Set, "resume/update", null, FIELDS, resume, "id", resumeId);
    }

    public void deleteResume(int resumeId) {
        request(ActionCode.Resume_Delete, "resume/delete", null, "id", resumeId);
    }

    /** 简历详情；pageType 随结果带回（1 编辑页，2 详情页） */
    public void loadResume(int resumeId, int pageType) {
        // pageType is passed wrapped by echo rather than as a plain field, next to the résumé id.
        request(ActionCode.Resume_Get, "resume/get", ResumeViewData.class, ResumeInfoBean.class, "id", resumeId,
                "pageType", echo(pageType));
    }

    /** 职位分类 */
    public void loadPositionMap() {
        // Uses listInto, which takes no load-more flag, filling PositionMapViewData from
        // PositionInfoItemBean items.
        listInto(ActionCode.Resume_Get_Position_Map, "position", PositionMapViewData.class, PositionInfoItemBean.class);
    }

    // ------------------------------ 页面 ------------------------------ //

    /** 新建简历（pageType 1） */
    public void gotoCreateResume(Fragment fragment) {
        // The RESUME_SAVED request code lets the calling fragment pick out this page's result
        // among others.
        openForResult(fragment, PublishAndUpdateResumeFragment.class, RequestCode.RESUME_SAVED, "pageType", 1);
    }

    /** 我的简历详情：recruitmentId 为其投递的职位（0 为无） */
    public void gotoResumeDetail(Activity activity, int resumeId, int recruitmentId) {
        open(activity, MyResumeDetailFragment.class, BundleKeys.KEY_ID, resumeId, BundleKeys.KEY_SECOND_ID, 2);
    }

    /** 录用：把简历推荐到某职位 */
    public void hire(Fragment fragment, int resumeId) {
        open(fragment, PrivateResumeRecommendPositionFragment.class, BundleKeys.RECRUITMENT_ID, resumeId);
    }

    /** 编辑自我介绍（以 "desc" 返回） */
    public void editDescription(Fragment fragment, String content) {
        // The current text goes in under "desc", and ExtraKeys.EDIT_DESC serves as the request
        // code.
        openForResult(fragment, EditDescFragment.class, ExtraKeys.EDIT_DESC, "desc", content);
    }
}
