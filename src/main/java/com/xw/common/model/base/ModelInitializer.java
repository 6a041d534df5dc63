/*
 * Wires common's profile model. A ProfileModel is created with the shared ModelListenerRegistry
 * from ComponentFactory and installed in the profile module, so its events reach the registered
 * listeners.
 */
package com.xw.common.model.base;

import android.content.Context;

import com.xw.common.manager.ComponentFactory;
import com.xw.common.model.profile.ProfileModel;

/**
 * 初始化 common 的模型：资料模型（经 ModelListenerRegistry 发出事件）
 */
public class ModelInitializer {

    public static void init(Context context) {
        ComponentFactory factory = ComponentFactory.getInstance();
        factory.getProfileModule().setModel(new ProfileModel(factory.getModelListenerRegistry()));
    }
}
