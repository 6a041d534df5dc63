/*
 * Loads the success-case list for one service plugin and opens a case's detail page. Both list
 * methods send the same action code, record name, classes and pluginId parameter, and differ only
 * in the boolean passed to list: false for a fresh load, true to load more.
 */
package com.xw.merchant.controller;

import android.support.v4.app.Fragment;

import com.xw.common.constant.PluginId;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.example.ExampleListItemBean;
import com.xw.merchant.view.example.ExampleTransferAndSitingDetailFragment;
import com.xw.merchant.viewdata.Example.ExampleData;

/**
 * Controller -- 案例列表：某类服务的成功案例（example 记录，按 pluginId）与案例详情页
 */
public class ExampleController extends ControllerBase {

    private static final ExampleController INSTANCE = new ExampleController();

    public static ExampleController getInstance() {
        return INSTANCE;
    }

    public void loadExampleList(PluginId pluginId) {
        // The plugin is sent through getValue(), so each plugin's cases are queried under the same
        // action code but a different pluginId value.
        list(ActionCode.Example_GetList, "example", false, ExampleData.class, ExampleListItemBean.class,
                "pluginId", pluginId.getValue());
    }

    public void loadMoreExampleList(PluginId pluginId) {
        list(ActionCode.Example_GetList, "example", true, ExampleData.class, ExampleListItemBean.class,
                "pluginId", pluginId.getValue());
    }

    public void gotoExampleDetail(Fragment fragment, int exampleId, int requestCode) {
        // The request code comes from the caller, so the calling fragment decides which result it
        // handles; the case id travels under the key example_Id.
        openForResult(fragment, ExampleTransferAndSitingDetailFragment.class, requestCode, "example_Id", exampleId);
    }
}
