/*
 * Data for the customer detail screen, copied from a CustomerDetailInfoBean: identity, gender,
 * assigned staff, status, labels and total spending. Total spending is kept in fen and converted
 * to yuan only when getFixedTotalConsumption is called. Null spending becomes zero and a null
 * label list becomes an empty list, so those getters do not return null.
 */
package com.xw.merchant.viewdata.customer;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.customer.CustomerDetailInfoBean;
import com.xw.merchant.protocolbean.customer.LabelBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情；由 CustomerDetailInfoBean 填充
 */
public class CustomerDetailInfoViewData implements IProtocolBean, ResponseData {
    private int id;
    private String name;
    private String mobile;
    private int gender;
    /** 服务的员工（0 为未分配） */
    private int owner;
    /** 总消费额（单位分） */
    private BigDecimal totalConsumption = BigDecimal.ZERO;
    private String staffName;
    private int status;
    private List<LabelBean> labels = new ArrayList<LabelBean>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public int getGender() {
        return gender;
    }

    public int getOwner() {
        return owner;
    }

    public String getStaffName() {
        return staffName;
    }

    public int getStatus() {
        return status;
    }

    public List<LabelBean> getLabels() {
        return labels;
    }

    /** 总消费额（元） */
    public BigDecimal getFixedTotalConsumption() {
        // Divides exactly by 100, so 12345 fen gives 123.45. The division always terminates, so no
        // rounding mode is needed.
        return totalConsumption.divide(new BigDecimal(100));
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof CustomerDetailInfoBean)) {
            return false;
        }
        CustomerDetailInfoBean b = (CustomerDetailInfoBean) bean;
        id = b.id;
        name = b.name;
        mobile = b.mobile;
        gender = b.gender;
        owner = b.owner;
        totalConsumption = b.totalConsumption != null ? b.totalConsumption : BigDecimal.ZERO;
        staffName = b.staffName;
        status = b.status;
        // A non-null label list is kept by reference, so changes made through getLabels also reach
        // the bean's list.
        labels = b.labels != null ? b.labels : new ArrayList<LabelBean>();
        return true;
    }
}
