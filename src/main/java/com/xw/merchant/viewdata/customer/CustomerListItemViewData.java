/*
 * One customer row built from a CustomerItemBean; list code reads the public fields directly. The
 * id and the mobile are each stored twice, also as customerId and phone, so screens that read
 * either name see the same value.
 */
package com.xw.merchant.viewdata.customer;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.customer.CustomerItemBean;
import com.xw.merchant.protocolbean.customer.LabelBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 客户列表的一项；由 CustomerItemBean 填充
 */
public class CustomerListItemViewData implements IProtocolBean, ResponseData, Serializable {
    public int id;
    /** 客户id（同 id） */
    public int customerId;
    public String name;
    public String mobile;
    /** 手机（同 mobile） */
    public String phone;
    /** 服务的员工（0 为未分配） */
    public int staffId;
    /** 客户状态（2 为已沟通） */
    public int distributionStatus;
    public List<LabelBean> labels = new ArrayList<LabelBean>();

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof CustomerItemBean)) {
            return false;
        }
        CustomerItemBean b = (CustomerItemBean) bean;
        id = b.id;
        customerId = b.id;
        name = b.name;
        mobile = b.mobile;
        phone = b.mobile;
        // The bean's owner becomes staffId, and its status becomes distributionStatus.
        staffId = b.owner;
        distributionStatus = b.status;
        // A missing label list becomes an empty one, so rows can iterate it without a null check.
        labels = b.labels != null ? b.labels : new ArrayList<LabelBean>();
        return true;
    }
}
