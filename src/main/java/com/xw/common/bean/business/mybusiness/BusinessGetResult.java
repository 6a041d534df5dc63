/*
 * Plain holder for a business entry's id, status code and title as returned by the server.
 */
package com.xw.common.bean.business.mybusiness;

import com.xw.base.KeepIntact;

/**
 * 我的生意（服务器应答）
 */
public class BusinessGetResult implements KeepIntact {
    public int id;
    public int status;
    public String title;
}
