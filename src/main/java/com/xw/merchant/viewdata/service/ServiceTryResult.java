package com.xw.merchant.viewdata.service;

/**
 * 试用服务的结果（同 GeneralTryData）：服务id 与信息（商机）id。
 */
public class ServiceTryResult extends GeneralTryResult {
}
