/*
 * A callback the app supplies; ModelManager.init calls it once, after setModelFactory.
 */
package com.xw.common.model.base;

import android.content.Context;

/**
 * 应用的模型工厂：应用启动时初始化应用自己的模型（由 ModelManager 调用）
 */
public interface ModelFactory {

    void init(Context context);
}
