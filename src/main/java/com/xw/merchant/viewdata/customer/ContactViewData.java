/*
 * Represents a phone-book contact built with the two-argument constructor, or a customer-service
 * contact filled from a CustomerServiceBean. It can also be copied from another instance. Name and
 * mobile live in CustomerContact and are the only fields equals and hashCode use, so two instances
 * with the same name and mobile count as one entry in a HashSet.
 */
package com.xw.merchant.viewdata.customer;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.service.CustomerServiceBean;

/**
 * 联系人：通讯录的联系人（姓名与手机），或服务的客服（头像、客服电话）；客服由 CustomerServiceBean 填充。
 * 姓名与手机相同即同一联系人。
 */
public class ContactViewData extends CustomerContact implements IProtocolBean, ResponseData {
    private String avatar;
    private String chatId;
    private String servicePhone;
    private boolean customerService;

    public ContactViewData() {
    }

    public ContactViewData(String name, String mobile) {
        this.name = name;
        this.mobile = mobile;
    }

    public String getPhone() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    /** 会话id（在线沟通） */
    public String getChatId() {
        return chatId;
    }

    /** 客服电话（城市热线） */
    public String getServicePhone() {
        return servicePhone;
    }

    /** 是否专属客服 */
    public boolean isCustomerService() {
        return customerService;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (bean instanceof CustomerServiceBean) {
            CustomerServiceBean b = (CustomerServiceBean) bean;
            name = b.serviceName;
            mobile = b.phone;
            // The bean's avator field supplies the avatar. chatId is not in this bean, so it keeps
            // its previous value.
            avatar = b.avator;
            servicePhone = b.cityTelephone;
            // A contact that is not public is treated as a dedicated service contact.
            customerService = !b.isPublic;
            return true;
        } else if (bean instanceof ContactViewData) {
            // Copying from another instance takes every field, including chatId.
            ContactViewData b = (ContactViewData) bean;
            name = b.name;
            mobile = b.mobile;
            avatar = b.avatar;
            chatId = b.chatId;
            servicePhone = b.servicePhone;
            customerService = b.customerService;
            return true;
        }
        // Any other bean type, or null, returns false and leaves the fields unchanged.
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // Avatar, chat id, service phone and the service flag are ignored. A phone-book entry and
        // a service contact with the same name and mobile are therefore equal.
        if (!(o instanceof ContactViewData)) {
            return false;
        }
        ContactViewData other = (ContactViewData) o;
        return (name == null ? other.name == null : name.equals(other.name))
                && (mobile == null ? other.mobile == null : mobile.equals(other.mobile));
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, with null counting as 0, so equal contacts get
        // equal hash codes.
        return (name == null ? 0 : name.hashCode()) * 31 + (mobile == null ? 0 : mobile.hashCode());
    }
}
