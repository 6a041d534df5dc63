/*
 * Binds a matched-preference list entry from JSON through Jackson annotations: key id fills
 * resourceId, preferenceTitle fills preference, and unannotated fields bind by their own names.
 */
package com.xw.common.bean.recommend;

import com.xw.base.KeepIntact;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 匹配偏好列表项实体。
 */
public class RecommendMatchItem implements KeepIntact {
    @JsonProperty("id")
    public int resourceId;
    @JsonProperty("preferenceTitle")
    public String preference;
    public int preferenceId;
    @JsonProperty("avatarId")
    public int avatarId;
    @JsonProperty("avatar")
    public String avatarUrl;
    public String name;

    public String mobile;

}
