/*
 * Contract for a selectable invitation item, letting a screen read its id, type and contract id
 * without knowing the concrete class.
 */
package com.xw.merchant.viewdata;

/**
 * 邀约界面中可选的一项（信息、店铺地址、需求）：id、信息类型与合同id
 */
public interface ItemTagData {

    int getId();

    int getType();

    /** 合同id，没有合同时为 0 */
    int getContractId();
}
