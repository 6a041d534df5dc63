/*
 * Callback through which EventDispatcher hands each model event to a listener.
 */
package com.xw.fwcore.interfaces;

import com.xw.common.model.base.ModelEvent;

/**
 * 接收模型事件（服务器应答）的监听者，由 EventDispatcher 分发
 */
public interface ModelEventListener {

    void onReceiveModelEvent(ModelEvent<?> modelEvent);
}
