/*
 * Singleton ModelFactory for the merchant app. init registers the login controller as
 * RequestManager's auto-login handler and sets the upload URL from whatever session the account
 * holds at that moment, and getModel chooses which model serves a request.
 */
package com.xw.merchant.model.factory;

import android.content.Context;

import com.xw.common.model.base.ModelFactory;
import com.xw.common.request.RequestManager;
import com.xw.merchant.controller.LoginController;
import com.xw.merchant.model.MerchantModel;
import com.xw.merchant.model.ModelBase;
import com.xw.merchant.model.account.AccountModel;

/**
 * 商户端的模型工厂：由 ModelManager 在应用启动时 init；让登录控制器处理会话过期（自动登录后重发），
 * 并按服务器地址（AppConfig 的设置）设置上传地址。
 */
public class MerchantModelFactory implements ModelFactory {

    private static final MerchantModelFactory INSTANCE = new MerchantModelFactory();

    public static MerchantModelFactory getInstance() {
        return INSTANCE;
    }

    private MerchantModelFactory() {
    }

    @Override
    public void init(Context context) {
        RequestManager.getInstance().setAutoLoginHandler(LoginController.getInstance());
        AccountModel.getInstance().updateUploadUrl();
    }

    /** 账号模型处理登录与会话，其余请求由通用模型发出 */
    public ModelBase getModel(Class<?> modelClass) {
        // Only AccountModel.class maps to the account model; every other class, null included,
        // gets the shared MerchantModel.
        return modelClass == AccountModel.class ? AccountModel.getInstance() : MerchantModel.getInstance();
    }
}
