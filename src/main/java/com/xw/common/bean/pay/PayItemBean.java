/*
 * Payment option shown to the user: a type, a title, a description and an icon resource. The TYPE_
 * constants give names to the type values 1 to 3. The icon is the only field that can change after
 * construction.
 */
package com.xw.common.bean.pay;

/**
 * 支付方式：类型（PayMode 的值）、名称、说明与图标
 */
public class PayItemBean {
    /** 支付宝 */
    public static final int TYPE_ALIPAY = 1;
    /** 微信支付 */
    public static final int TYPE_WECHAT = 2;
    /** 钱包余额 */
    public static final int TYPE_WALLET = 3;

    private final int type;
    private final String title;
    private final String describe;
    /**
     * Not final, so setIcon can replace it after construction.
     */
    private int icon;

    public PayItemBean(int type, String title, String describe, int icon) {
        this.type = type;
        this.title = title;
        this.describe = describe;
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
