/*
 * Holds a list of recruitment search items and fills it only from another instance of the same
 * class, replacing a null source list with an empty one.
 */
package com.xw.merchant.viewdata.search;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.protocolbean.recruitment.RecruitmentSearchItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的招聘（首页招聘区）：一组 RecruitmentSearchItemBean。应答直接解析为本类（属性 items）。
 */
public class RecruitmentSearchListViewData implements IProtocolBean, ResponseData {
    public List<RecruitmentSearchItemBean> items = new ArrayList<RecruitmentSearchItemBean>();

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Any other bean type, and null, returns false and leaves items as it was.
        if (!(bean instanceof RecruitmentSearchListViewData)) {
            return false;
        }
        RecruitmentSearchListViewData b = (RecruitmentSearchListViewData) bean;
        // The source list is shared by reference, not copied.
        items = b.items != null ? b.items : new ArrayList<RecruitmentSearchItemBean>();
        return true;
    }
}
