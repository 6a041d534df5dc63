/*
 * Holds browse and share counts, each split between the client app and WeChat.
 */
package com.xw.merchant.protocolbean.statics;

import com.xw.fwcore.interfaces.IProtocolBean;

public class StaticsResult implements IProtocolBean {

	//客户端浏览量
	public int browseClientCount;
	//微信端浏览量
	public int browseWxCount;
	//客户端分享量
	public int shareClientCount;
	//微信端分享量
	public int shareWxCount;

}
