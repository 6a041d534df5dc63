package com.xw.merchant.controller;

import com.xw.merchant.view.main.MineFragment;
import com.xw.merchant.view.service.MyServiceFragment;

/**
 * Controller -- Beans：打开相关页面；向服务器发请求，结果交给注册了对应动作的界面
 */
public class BeansController extends ControllerBase {

    private static final BeansController INSTANCE = new BeansController();

    public static BeansController getInstance() {
        return INSTANCE;
    }

    public void gotoMyBeans(MineFragment p0) {
        open(p0, MyServiceFragment.class);
    }
}
