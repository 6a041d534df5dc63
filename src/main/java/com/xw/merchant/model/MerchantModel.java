/*
 * Provides the single shared model instance; the private constructor makes getInstance the only
 * way to get one.
 */
package com.xw.merchant.model;

/**
 * 通用模型：控制器的各项请求（按 kind/verb 保存、查询服务器上的记录）都经由它发出
 */
public class MerchantModel extends ModelBase {

    private static final MerchantModel INSTANCE = new MerchantModel();

    public static MerchantModel getInstance() {
        return INSTANCE;
    }

    private MerchantModel() {
    }
}
