package com.xw.merchant.viewdata.service;

/**
 * 发布转店信息并试用服务的结果（同 GeneralTryData）：服务id 与信息（商机）id。
 * 试用请求（Service_GeneralTry）的应答类：各页面读作的 GeneralTryData、GeneralTryResult、ServiceTryResult、
 * TryServiceResult 都是它的父类。
 */
public class TransferData extends ServiceTryResult {
}
