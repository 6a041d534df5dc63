/*
 * Turns an optional user id into request parameters.
 */
package com.xw.merchant.protocolbean.league;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 加盟列表请求：按用户查询（userId 为空时不限用户）
 */
public class LeagueListRequest {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** @return 请求参数（键 → 值） */
    public Map<String, Object> toParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // TextUtils.isEmpty treats null and "" as unset, so both give an empty map; a blank " " is
        // still sent.
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        return params;
    }
}
