/*
 * Plain holder for a recommended agent's id, type code, name, mobile number and avatar as returned
 * by the server.
 */
package com.xw.common.bean.recommend;

import com.xw.base.KeepIntact;

/**
 * 推荐的经纪人（服务器应答）
 */
public class Middleman implements KeepIntact {
    public int id;
    public int type;
    public String name;
    public String mobile;
    public String avatar;
}
