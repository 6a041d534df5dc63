package com.xw.fwcore.model;

import com.xw.fwcore.data.ViewData;

/**
 * 保存、修改等操作的应答：服务器返回的协议bean
 */
public class ResponseBean extends ViewData {
}
