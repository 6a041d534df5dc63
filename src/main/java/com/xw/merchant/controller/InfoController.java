/*
 * Opens the manager detail page for an information item the user published, picking the transfer
 * or siting page by plugin type.
 */
package com.xw.merchant.controller;

import com.xw.common.constant.PluginType;
import com.xw.merchant.base.MerchantApplication;
import com.xw.merchant.view.opportunity.InformationDetailsSitingManagerFragment;
import com.xw.merchant.view.opportunity.InformationDetailsTransferManagerFragment;

/**
 * Controller -- 我发布的信息：打开自己发布的转店或找店信息的管理详情
 */
public class InfoController extends ControllerBase {

    private static final InfoController INSTANCE = new InfoController();

    public static InfoController getInstance() {
        return INSTANCE;
    }

    /** 调用方不给页面，由应用的 Context 打开（新任务） */
    public void gotoInfoDetail(int infoId, PluginType pluginType) {
        // The application instance serves as the context because the caller has no page of its
        // own. Only PluginType.TransferShop selects the transfer page; any other value, null
        // included, opens the siting page, and both receive the id under "opportunity_Id".
        open(MerchantApplication.getInstance(), PluginType.TransferShop == pluginType
                ? InformationDetailsTransferManagerFragment.class : InformationDetailsSitingManagerFragment.class,
                "opportunity_Id", infoId);
    }
}
