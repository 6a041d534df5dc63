package com.xw.common.widget;

import java.util.List;

/**
 * 列表数据结果回调。resultCode：0 成功，257 其他错误，258 无网络。
 * 刷新结果调用 onRefreshResult，加载更多结果调用 onLoadMoreResult；
 * 只关心成功/失败的实现方可改为实现 onLoadSuccess/onLoadFailure（type 0 刷新，1 加载更多）。
 */
public interface DataCallback {

    int RESULT_SUCCESS = 0;
    int RESULT_ERROR = 257;
    int RESULT_NO_NETWORK = 258;

    default void onRefreshResult(int resultCode, int count, List data) {
        if (resultCode == RESULT_SUCCESS) {
            onLoadSuccess(0, count, data);
        } else {
            onLoadFailure(0, count, data);
        }
    }

    default void onLoadMoreResult(int resultCode, int count, List data) {
        if (resultCode == RESULT_SUCCESS) {
            onLoadSuccess(1, count, data);
        } else {
            onLoadFailure(1, count, data);
        }
    }

    /** @param type 0 刷新，1 加载更多 */
    default void onLoadSuccess(int type, int count, List data) {
    }

    /** @param type 0 刷新，1 加载更多 */
    default void onLoadFailure(int type, int count, List data) {
    }
}
