package com.xw.common.data.basicdata;

/**
 * 基础数据更新的进度（在工作线程调用）
 */
public interface BasicDataListener {

    /** 开始处理一类数据：3001 地区，3002 行业，3003 职位 */
    void onProcessing(BasicDataController controller, int status);

    /**
     * 出错并停止：1001 参数错误，1002 正在更新，1003 网络错误，1004 地区数据错误，1005 行业数据错误，1006 职位数据错误
     */
    void onError(BasicDataController controller, int error);

    /** 一类数据完成：2002 地区，2003 行业，2004 职位；2001 全部完成 */
    void onSuccess(BasicDataController controller, int status);
}
