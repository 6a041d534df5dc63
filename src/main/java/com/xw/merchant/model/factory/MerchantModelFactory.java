package com.xw.merchant.model.factory;

import android.content.Context;

import com.xw.common.request.RequestManager;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.model.MerchantModel;
import com.xw.merchant.model.ModelBase;
import com.xw.merchant.model.account.AccountModel;

/**
 * 商户端的模型工厂：交给 ModelManager；初始化时让登录控制器处理会话过期（自动登录后重发）
 */
public class MerchantModelFactory {

    private static final MerchantModelFactory INSTANCE = new MerchantModelFactory();

    public static MerchantModelFactory getInstance() {
        return INSTANCE;
    }

    private MerchantModelFactory() {
    }

    public void init(Context context) {
        RequestManager.getInstance().setAutoLoginHandler(LoginController.getInstance());
    }

    /** 账号模型处理登录与会话，其余请求由通用模型发出 */
    public ModelBase getModel(Class<?> modelClass) {
        return modelClass == AccountModel.class ? AccountModel.getInstance() : MerchantModel.getInstance();
    }
}
