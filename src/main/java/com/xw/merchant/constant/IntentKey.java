package com.xw.merchant.constant;

/**
 * Intent 的键（与 {@link BundleKeys} 的同名键取同一个值，读取方按 BundleKeys 读）
 */
public final class IntentKey {

    /** 客户筛选条件（QueryParameter） */
    public static final String QUERY_PARAMETER = BundleKeys.QUERY_PARAMETER;

    private IntentKey() {
    }
}
