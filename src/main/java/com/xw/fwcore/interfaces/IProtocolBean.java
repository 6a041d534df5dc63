package com.xw.fwcore.interfaces;

/**
 * server协议对应的java bean实现的接口。
 */
public interface IProtocolBean extends IKeepIntact {
}
