package com.xw.merchant.controller;

import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.opportunity.OpportunityItemBean;
import com.xw.merchant.view.service.recruitment.ResumeDetailFragment;

/**
 * Controller -- MyPublish：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class MyPublishController extends ControllerBase {

    private static final MyPublishController INSTANCE = new MyPublishController();

    public static MyPublishController getInstance() {
        return INSTANCE;
    }

    public void loadList(int activityType) {
        list(ActionCode.My_Publish_Rent_List, "my", false, OpportunityItemBean.class, "activityType", activityType);
    }

    public void loadMoreList(int activityType) {
        list(ActionCode.My_Publish_Rent_List, "my", true, OpportunityItemBean.class, "activityType", activityType);
    }

    public void openLeagueDetail(Object p0, Object id, int rEQUEST_PUBLISH_DETAIL) {
        openForResult(p0, ResumeDetailFragment.class, rEQUEST_PUBLISH_DETAIL, "id", id);
    }
}
