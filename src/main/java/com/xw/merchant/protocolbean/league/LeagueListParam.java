/*
 * Collects list filters through chained put calls and hands out a copy of them.
 */
package com.xw.merchant.protocolbean.league;

import java.util.HashMap;
import java.util.Map;

/**
 * 加盟意向列表的查询条件（未设置条件时查询全部）
 */
public class LeagueListParam {

    private final Map<String, Object> params = new HashMap<String, Object>();

    /**
     * Returns this so calls can be chained; a repeated key replaces the earlier value.
     */
    public LeagueListParam put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /** @return 查询条件（键 → 值），作为请求参数发送 */
    public Map<String, Object> getParams() {
        // Returns a new map on each call, so changing it does not change the stored filters.
        return new HashMap<String, Object>(params);
    }
}
