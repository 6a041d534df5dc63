/*
 * Loads case details and pages of customer videos, and opens the case detail, case list and web
 * pages. getExampleDetail echoes pageNo under ExtraKeys.PAGE_NO, so the reply carries it back.
 * requestRefresh and requestLoadMore send the same customervideo list call and differ only in the
 * load-more flag.
 */
package com.xw.merchant.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.PluginId;
import com.xw.common.constant.PluginType;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.example.CustomerVideoItemBean;
import com.xw.merchant.protocolbean.example.ExampleDetailInfoBean;
import com.xw.merchant.view.example.ExampleListFragment;
import com.xw.merchant.view.example.ExampleTransferAndSitingDetailFragment;
import com.xw.merchant.viewdata.Example.CustomerVideoData;
import com.xw.merchant.viewdata.Example.ExampleDetailViewData;

/**
 * Controller -- 案例：成功案例（example 记录）的详情与列表页，客户视频（customervideo 记录）列表
 */
public class CaseController extends ControllerBase {

    private static final CaseController INSTANCE = new CaseController();

    public static CaseController getInstance() {
        return INSTANCE;
    }

    /** 案例详情；pageNo 随结果带回 */
    public void getExampleDetail(int exampleId, int pageNo) {
        request(ActionCode.Example_getExampleDetail, "example/get", ExampleDetailViewData.class, ExampleDetailInfoBean.class,
                "id", exampleId, ExtraKeys.PAGE_NO, echo(pageNo));
    }

    public void requestRefresh() {
        list(ActionCode.Example_CustomerVideoList, "customervideo", false, CustomerVideoData.class, CustomerVideoItemBean.class);
    }

    public void requestLoadMore() {
        list(ActionCode.Example_CustomerVideoList, "customervideo", true, CustomerVideoData.class, CustomerVideoItemBean.class);
    }

    /** 某类服务（转店、选址）的案例详情 */
    public void gotoCaseDetail(Activity activity, int exampleId, PluginType pluginType) {
        // Both gotoCaseDetail overloads open the same detail page with example_Id; this one opens
        // without a request code.
        open(activity, ExampleTransferAndSitingDetailFragment.class, "example_Id", exampleId);
    }

    /** 案例详情（客户视频即客户的案例） */
    public void gotoCaseDetail(Fragment fragment, int exampleId, int requestCode) {
        openForResult(fragment, ExampleTransferAndSitingDetailFragment.class, requestCode, "example_Id", exampleId);
    }

    /** 某类服务的案例列表 */
    public void gotoCaseList(Activity activity, PluginType pluginType) {
        // The PluginType's string value is converted with PluginId.valueOf and passed under
        // PLUGIN_ID.
        open(activity, ExampleListFragment.class, "PLUGIN_ID", PluginId.valueOf(pluginType.getValue()));
    }

    /** 媒体报道等网页 */
    public void gotoWebView(Activity activity, String title, String url) {
        // The URL is passed as given, without going through buildShareUrl.
        openWeb(activity, title, url);
    }
}
