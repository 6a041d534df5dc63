/*
 * Plain holder for the requirement a recommendation points to: its id, plugin id and title.
 */
package com.xw.common.bean.requirement;

import com.xw.base.KeepIntact;

/**
 * 推荐对应的需求（服务器应答）
 */
public class RequirementResult implements KeepIntact {
    public int id;
    public String pluginId;
    public String title;
}
