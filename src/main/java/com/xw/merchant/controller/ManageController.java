package com.xw.merchant.controller;

import com.xw.merchant.constant.ActionCode;
import java.util.List;

/**
 * Controller -- Manage：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class ManageController extends ControllerBase {

    private static final ManageController INSTANCE = new ManageController();

    public static ManageController getInstance() {
        return INSTANCE;
    }

    public void getDisplayInfo() {
        request(ActionCode.Manage_GetDisplayInfo, "manage/get", null);
    }

    public boolean hasNewNews(List<?> news) {
        return hasUnmarked("news", news);
    }

    public void markNewsRead(List<?> news) {
        markAll("news", news);
    }
}
