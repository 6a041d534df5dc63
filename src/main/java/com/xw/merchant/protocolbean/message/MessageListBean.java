/*
 * Message list entry bound from JSON. Each key matches its field name except time, which is read
 * from createTime.
 */
package com.xw.merchant.protocolbean.message;

import com.xw.fwcore.interfaces.IProtocolBean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 消息bean
 *
 */
public class MessageListBean implements IProtocolBean  {
	@JsonProperty("id")
	public int id;
	
	public String title;

	@JsonProperty("content")
	public String content;
	
	@JsonProperty("type")
	public int type;
	
	@JsonProperty("uri")
	public String uri;
	
	/**
	 * Boxed Long, so a missing createTime leaves it null rather than 0.
	 */
	@JsonProperty("createTime")
	public Long time;
}
