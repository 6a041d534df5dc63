package com.xw.common.model.base;

/**
 * 模型事件的接收者（在 ModelListenerRegistry 注册）
 */
public interface ModelListener {

    void handle(ModelEvent<?> event);
}
