/*
 * Takes the permit list out of a BaseListBean and exposes it through the public permits field.
 */
package com.xw.merchant.viewdata.staffaccount;

import com.xw.common.bean.BaseListBean;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.staffaccount.PermitDataBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 权限列表；由权限的列表bean（BaseListBean&lt;PermitDataBean&gt;）填充
 */
public class PermitListViewData implements IProtocolBean, ResponseData, Serializable {
    public List<PermitDataBean> permits = new ArrayList<PermitDataBean>();

    @Override
    @SuppressWarnings("unchecked")
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof BaseListBean)) {
            return false;
        }
        // The cast is unchecked, so any BaseListBean is accepted and its element type is not
        // verified here. A null objects list becomes an empty list, so permits is never null after
        // a successful fill.
        List<PermitDataBean> objects = ((BaseListBean<PermitDataBean>) bean).objects;
        permits = objects != null ? objects : new ArrayList<PermitDataBean>();
        return true;
    }
}
