/*
 * Each field holds the same ActionType object as its ActionCode namesake, so comparing against
 * either class matches.
 */
package com.xw.merchant.constant;

import com.xw.fwcore.interfaces.ActionType;

/**
 * 部分界面使用的动作名，与 {@link ActionCode} 的同名常量是同一个动作
 */
public final class MerchantActionType {

    public static final ActionType Collect_List = ActionCode.Collect_List;
    public static final ActionType Employee_Get = ActionCode.Employee_Get;

    private MerchantActionType() {
    }
}
