package com.xw.merchant.viewdata.search;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.recruitment.RecruitmentSearchItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的招聘（首页招聘区）：一组 RecruitmentSearchItemBean。应答直接解析为本类（属性 items，或 list）。
 */
public class RecruitmentSearchListViewData implements IProtocolBean, ResponseData {
    public List<RecruitmentSearchItemBean> items = new ArrayList<RecruitmentSearchItemBean>();

    public void setItems(List<RecruitmentSearchItemBean> items) {
        this.items = items != null ? items : new ArrayList<RecruitmentSearchItemBean>();
    }

    /** 应答以 list 给出时同 items */
    public void setList(List<RecruitmentSearchItemBean> list) {
        setItems(list);
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        if (!(bean instanceof RecruitmentSearchListViewData)) {
            return false;
        }
        setItems(((RecruitmentSearchListViewData) bean).items);
        return true;
    }
}
