/*
 * Maps an offline message request, made of a platform string, an audience object and a MessageBean
 * payload, to JSON keys through Jackson.
 */
package com.xw.common.bean.message;

import com.xw.base.KeepIntact;

import org.codehaus.jackson.annotate.JsonProperty;

public class OfflineMessageBean implements KeepIntact {

    @JsonProperty("platform")
    public String platform;

    @JsonProperty("audience")
    public Audience audience;

    @JsonProperty("data")
    public MessageBean data;

    public static class Audience {
    }
}
