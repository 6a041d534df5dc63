/*
 * News item with an image, a link, a source, a timestamp and a summary.
 */
package com.xw.merchant.protocolbean.news;

import com.xw.fwcore.interfaces.IProtocolBean;

public class NewsInfoBean implements IProtocolBean {

	public int id;
	public String imgUrl;
	public String title;
	public String url;
	public String source;//  来源
	public long create_at;
	public String summary;//  摘要
	
	/**
	 * Fills every field in one call. The no-argument constructor instead leaves them all null or
	 * 0.
	 */
	public NewsInfoBean(int id, String imgUrl, String title, String url,
			String source, long create_at, String summary) {
		this.id = id;
		this.imgUrl = imgUrl;
		this.title = title;
		this.url = url;
		this.source = source;
		this.create_at = create_at;
		this.summary = summary;
	}

	public NewsInfoBean() {
	}
	
}
