package com.xw.fwcore.interfaces;

import com.xw.base.KeepIntact;

/**
 * 该接口作为标记用于需要保持名称不被混淆修改的接口
 */
public interface IKeepIntact extends KeepIntact {
}
