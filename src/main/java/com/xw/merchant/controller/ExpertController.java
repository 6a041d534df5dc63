/*
 * Serves the expert screens: one expert's profile, the paged expert list, and each expert's cases
 * and opportunities, plus navigation to the detail and list pages. Every list call exists as a
 * refresh and load-more pair that differ only in the boolean passed to list, and each pair shares
 * one action code, so a listener on that code gets both first pages and later pages. Both profile
 * fetches share Expert_GetInfo and ExpertViewData, and both detail navigations open
 * ExpertDetailsFragment; in each case only the key that identifies the expert differs.
 */
package com.xw.merchant.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.expert.ExpertExampleBean;
import com.xw.merchant.protocolbean.expert.ExpertInfoBean;
import com.xw.merchant.protocolbean.expert.ExpertOpportunityBean;
import com.xw.merchant.view.expert.ExpertDetailsFragment;
import com.xw.merchant.view.expert.ExpertListFragment;
import com.xw.merchant.viewdata.expert.ExpertCaseViewData;
import com.xw.merchant.viewdata.expert.ExpertOpportunityViewData;
import com.xw.merchant.viewdata.expert.ExpertViewData;

/**
 * Controller -- 专家：专家（expert 记录）的资料与列表，专家的案例（expertcase 记录）与经手的商机（opportunity 记录，带 expertId），
 * 专家详情与列表页
 */
public class ExpertController extends ControllerBase {

    private static final ExpertController INSTANCE = new ExpertController();

    public static ExpertController getInstance() {
        return INSTANCE;
    }

    public void getExpertInfo(int expertId) {
        // Looks the expert up by its own id, under the key "id".
        request(ActionCode.Expert_GetInfo, "expert/get", ExpertViewData.class, ExpertInfoBean.class, "id", expertId);
    }

    /** 按员工 id 取专家（员工验证的结果） */
    public void getExpertInfoByEmployeeId(int employeeId) {
        // Same action code, endpoint and classes as getExpertInfo, but keyed by "employeeId", so
        // the server resolves the expert from the employee; a listener on Expert_GetInfo cannot
        // tell which of the two calls produced a result.
        request(ActionCode.Expert_GetInfo, "expert/get", ExpertViewData.class, ExpertInfoBean.class, "employeeId", employeeId);
    }

    /** 专家列表：type 为专家的类别（1 转店、2 选址，0 全部）；userId 为当前用户 */
    public void loadExpertList(int userId, int type) {
        // userId and type are passed straight through; for example type 2 asks only for
        // site-selection experts, and 0 asks for all.
        list(ActionCode.Expert_List, "expert", false, ExpertViewData.class, ExpertInfoBean.class, "userId", userId, "type", type);
    }

    public void loadMoreExpertList(int userId, int type) {
        list(ActionCode.Expert_List, "expert", true, ExpertViewData.class, ExpertInfoBean.class, "userId", userId, "type", type);
    }

    public void refreshExampleList(int expertId, int userId) {
        // Cases come from the "expertcase" records filtered by both expertId and userId;
        // loadMoreExampleList below repeats these parameters with the load-more flag set.
        list(ActionCode.Expert_Example_List, "expertcase", false, ExpertCaseViewData.class, ExpertExampleBean.class,
                "expertId", expertId, "userId", userId);
    }

    public void loadMoreExampleList(int expertId, int userId) {
        list(ActionCode.Expert_Example_List, "expertcase", true, ExpertCaseViewData.class, ExpertExampleBean.class,
                "expertId", expertId, "userId", userId);
    }

    public void loadOpportunityList(int expertId, int userId) {
        // Opportunities are read from the general "opportunity" records, narrowed to this expert
        // by the expertId parameter.
        list(ActionCode.EXPERT_OPPORTUNITY_LIST, "opportunity", false, ExpertOpportunityViewData.class,
                ExpertOpportunityBean.class, "expertId", expertId, "userId", userId);
    }

    public void loadMoreOpportunityList(int expertId, int userId) {
        list(ActionCode.EXPERT_OPPORTUNITY_LIST, "opportunity", true, ExpertOpportunityViewData.class,
                ExpertOpportunityBean.class, "expertId", expertId, "userId", userId);
    }

    public void gotoExpertDetail(Fragment fragment, int expertId) {
        // The detail page receives the expert id under "id", matching the key getExpertInfo sends.
        open(fragment, ExpertDetailsFragment.class, "id", expertId);
    }

    /** 员工验证通过：显示该员工（专家）的资料 */
    public void gotoVerifyResult(Fragment fragment, int employeeId) {
        // Opens the same detail page as gotoExpertDetail but hands it "employeeId" instead of
        // "id", so the page can fetch the profile by employee as getExpertInfoByEmployeeId does.
        open(fragment, ExpertDetailsFragment.class, "employeeId", employeeId);
    }

    public void gotoExpertList(Activity activity, int type) {
        // Opened from an Activity rather than a Fragment, with the expert category under "type"
        // using the same values as loadExpertList.
        open(activity, ExpertListFragment.class, "type", type);
    }
}
