/*
 * Holds the app's ModelFactory and runs it on the first successful init.
 */
package com.xw.common.model.base;

import android.content.Context;

/**
 * 模型管理：持有应用的模型工厂，init 时由它初始化应用的模型（只初始化一次）
 */
public class ModelManager {
    private ModelFactory modelFactory;
    private boolean initialized;

    public void setModelFactory(ModelFactory modelFactory) {
        this.modelFactory = modelFactory;
    }

    public ModelFactory getModelFactory() {
        return modelFactory;
    }

    public synchronized void init(Context context) {
        // With no factory set, this returns without marking itself initialized, so a later init
        // after setModelFactory still runs.
        if (initialized || modelFactory == null) {
            return;
        }
        modelFactory.init(context);
        // The flag is set only after the factory returns, so if the factory throws, a later init
        // tries again.
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
