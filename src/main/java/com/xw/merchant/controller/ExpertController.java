package com.xw.merchant.controller;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.expert.ExpertListFragment;
import com.xw.merchant.view.service.recruitment.ResumeDetailFragment;
import com.xw.merchant.view.sign.payresult.SignResultFragment;
import com.xw.merchant.viewdata.expert.ExpertCaseViewData;
import com.xw.merchant.viewdata.expert.ExpertViewData;

/**
 * Controller -- Expert：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class ExpertController extends ControllerBase {

    private static final ExpertController INSTANCE = new ExpertController();

    public static ExpertController getInstance() {
        return INSTANCE;
    }

    public void getExpertInfo(int expertId) {
        request(ActionCode.Expert_GetInfo, "expert/get", ExpertViewData.class, "id", expertId);
    }

    public void getExpertInfoByEmployeeId(int employeeId) {
        request(ActionCode.Expert_GetInfo, "expert/get", ExpertViewData.class, "id", employeeId);
    }

    public void gotoExpertDetail(Object sitingChannelFragment, Object id) {
        open(sitingChannelFragment, ResumeDetailFragment.class, "id", id);
    }

    public void gotoExpertList(FragmentActivity activity, int p1) {
        open(activity, ExpertListFragment.class, "type", p1);
    }

    public void gotoVerifyResult(Object p0, Object data) {
        open(p0, SignResultFragment.class, "data", data);
    }

    public void loadExpertList(Object userId, Object type) {
        list(ActionCode.Expert_List, "expert", false, ExpertViewData.class, "userId", userId, "type", type);
    }

    public void loadMoreExampleList(Object expertId, Object userId) {
        list(ActionCode.Expert_Example_List, "expert", true, ExpertCaseViewData.class, "expertId", expertId, "userId", userId);
    }

    public void loadMoreExpertList(Object userId, Object type) {
        list(ActionCode.Expert_List, "expert", true, ExpertViewData.class, "userId", userId, "type", type);
    }

    public void loadMoreOpportunityList(Object expertId, Object userId) {
        list(ActionCode.EXPERT_OPPORTUNITY_LIST, "expert", true, Object.class, "expertId", expertId, "userId", userId);
    }

    public void loadOpportunityList(Object expertId, Object userId) {
        list(ActionCode.EXPERT_OPPORTUNITY_LIST, "expert", false, Object.class, "expertId", expertId, "userId", userId);
    }

    public void openExpertDetail(Object newMainFragment, Object id) {
        open(newMainFragment, ResumeDetailFragment.class, "id", id);
    }

    public void openExpertList(Activity activity, int p1) {
        open(activity, ExpertListFragment.class, "type", p1);
    }

    public void refreshExampleList(Object expertId, Object userId) {
        list(ActionCode.Expert_Example_List, "expert", false, ExpertCaseViewData.class, "expertId", expertId, "userId", userId);
    }
}
