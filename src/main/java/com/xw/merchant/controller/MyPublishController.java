/*
 * Lists the account's published opportunities and opens the league detail page. activityType
 * selects all three varying parts of the list query: the action code, the plugin id and the type
 * filter. Each load method and its more partner differ only in the boolean passed to list.
 */
package com.xw.merchant.controller;

import android.support.v4.app.Fragment;

import com.xw.common.constant.PluginType;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.protocolbean.opportunity.OpportunityItemBean;
import com.xw.merchant.view.mypublish.MyPublishLeagueFragment;

/**
 * Controller -- 我的发布：我发布的转让（activityType 1）、出租（2）、找店（其他）商机（opportunity 记录：转让与出租为
 * TransferShop 商机，按 type 1/2 区分；找店为 FindShop），
 * 我的加盟意向详情页
 */
public class MyPublishController extends ControllerBase {

    private static final MyPublishController INSTANCE = new MyPublishController();

    public static MyPublishController getInstance() {
        return INSTANCE;
    }

    public void loadList(int activityType) {
        // Example: activityType 2 gives My_Publish_Rent_List, the TransferShop plugin and type 2.
        // activityType 5 gives the siting action, FindShop and type 0.
        list(action(activityType), "opportunity", false, OpportunityItemBean.class, "mine", true,
                "pluginId", pluginId(activityType), "type", activityType == 1 || activityType == 2 ? activityType : 0);
    }

    public void loadMoreList(int activityType) {
        list(action(activityType), "opportunity", true, OpportunityItemBean.class, "mine", true,
                "pluginId", pluginId(activityType), "type", activityType == 1 || activityType == 2 ? activityType : 0);
    }

    private static ActionType action(int activityType) {
        return activityType == 1 ? ActionCode.My_Publish_Transfer_List
                : activityType == 2 ? ActionCode.My_Publish_Rent_List : ActionCode.My_Publish_Siting_List;
    }

    /**
     * Transfers and rentals share the TransferShop plugin and are told apart only by the type
     * pair.
     */
    private static String pluginId(int activityType) {
        return activityType == 1 || activityType == 2 ? PluginType.TransferShop.getValue() : PluginType.FindShop.getValue();
    }

    public void openLeagueDetail(Fragment fragment, int leagueId, int requestCode) {
        openForResult(fragment, MyPublishLeagueFragment.class, requestCode, "opportunity_Id", leagueId);
    }
}
