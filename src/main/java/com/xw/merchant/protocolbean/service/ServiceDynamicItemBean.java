/*
 * Protocol bean for one service dynamic entry with contact details, message, type, buy-or-free
 * code and creation time.
 */
package com.xw.merchant.protocolbean.service;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 服务动态
 */
public class ServiceDynamicItemBean implements IProtocolBean {
    public int id;

    public int userId;

    public int sourceOpportunityId;

    public String avatar;

    public String contact;

    public String info;

    public String phone;

    public int type;

    public String message;

    public int buyOrFree;

    public long createTime;
    
    public ServiceDynamicItemBean() {
	}
    
    /**
     * Sets every field except sourceOpportunityId, which stays 0 unless assigned separately; the
     * empty constructor leaves all fields at their defaults.
     */
    public ServiceDynamicItemBean(int id, int userId, String avatar, String contact, String info, String phone,
			int type, String message, int buyOrFree, long createTime) {
		super();
		this.id = id;
		this.userId = userId;
		this.avatar = avatar;
		this.contact = contact;
		this.info = info;
		this.phone = phone;
		this.type = type;
		this.message = message;
		this.buyOrFree = buyOrFree;
		this.createTime = createTime;
	}

}
