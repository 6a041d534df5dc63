package com.xw.merchant.controller;

import android.support.v4.app.FragmentActivity;
import com.xw.common.fragment.ListFragment;
import com.xw.common.fragment.WebFragment;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.view.service.recruitment.ResumeDetailFragment;
import com.xw.merchant.viewdata.Example.CustomerVideoData;
import com.xw.merchant.viewdata.Example.ExampleDetailViewData;

/**
 * Controller -- Case：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class CaseController extends ControllerBase {

    private static final CaseController INSTANCE = new CaseController();

    public static CaseController getInstance() {
        return INSTANCE;
    }

    public void getExampleDetail(int exampleId, int pageNo) {
        request(ActionCode.Example_getExampleDetail, "example/get", ExampleDetailViewData.class, "id", exampleId, "pageNo", pageNo);
    }

    public void gotoCaseDetail(Object activity, Object id, Object findShop) {
        open(activity, ResumeDetailFragment.class, "id", id, "findShop", findShop);
    }

    public void gotoCaseList(Object activity, Object findShop) {
        open(activity, ListFragment.class, "findShop", findShop);
    }

    public void gotoWebView(FragmentActivity activity, String p1, String articleUrl) {
        open(activity, WebFragment.class, "p1", p1, "articleUrl", articleUrl);
    }

    public void openCaseDetail(Object newMainFragment, Object id, int rEQUEST_CASE_DETAIL) {
        openForResult(newMainFragment, ResumeDetailFragment.class, rEQUEST_CASE_DETAIL, "id", id);
    }

    public void openDetail(Object newsCustomerVideoListFragment, Object id, int cUSTOMER_VIDEO_DETAIL) {
        openForResult(newsCustomerVideoListFragment, ResumeDetailFragment.class, cUSTOMER_VIDEO_DETAIL, "id", id);
    }

    public void requestLoadMore() {
        list(ActionCode.Example_CustomerVideoList, "example", true, CustomerVideoData.class);
    }

    public void requestRefresh() {
        list(ActionCode.Example_CustomerVideoList, "example", false, CustomerVideoData.class);
    }
}
