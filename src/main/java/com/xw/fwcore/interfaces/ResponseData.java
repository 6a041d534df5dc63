package com.xw.fwcore.interfaces;

/**
 * 控制器交给界面的数据（viewdata、协议bean、列表应答...）
 */
public interface ResponseData {

    /**
     * 用协议bean填充数据
     * @return 填充成功返回true
     */
    boolean fillDataWithBean(IProtocolBean bean);
}
