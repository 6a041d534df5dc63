/*
 * Both fields point at the ActionCode objects themselves, so a message page can test results
 * against either class.
 */
package com.xw.merchant.constant;

import com.xw.fwcore.interfaces.ActionType;

/**
 * 消息页使用的动作名，与 {@link ActionCode} 的同名常量是同一个动作
 */
public final class MerchantActions {

    public static final ActionType Message_List = ActionCode.Message_List;
    public static final ActionType Message_TimeOut = ActionCode.Message_TimeOut;

    private MerchantActions() {
    }
}
