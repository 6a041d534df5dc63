/*
 * Collects the ids of newly added employees. fillDataWithBean accepts either a single IntegerBean,
 * stored as a one-item list, or a BaseListBean whose elements are kept if they are IntegerBean and
 * converted if they are any other Number. Other elements are skipped. Each accepted call replaces
 * idList.
 */
package com.xw.merchant.viewdata.employee;

import com.xw.common.bean.BaseListBean;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.protocolbean.IntegerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加员工的结果：新员工的id；由id的列表（BaseListBean，项为 IntegerBean 或数值）填充
 */
public class EmployeeAddViewData implements IProtocolBean, ResponseData {
    /**
     * Public and mutable, so callers read and may change it directly.
     */
    public List<IntegerBean> idList = new ArrayList<IntegerBean>();

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Checked before the list case, so a response carrying a single id is also accepted.
        if (bean instanceof IntegerBean) {
            idList = new ArrayList<IntegerBean>();
            idList.add((IntegerBean) bean);
            return true;
        }
        if (!(bean instanceof BaseListBean)) {
            return false;
        }
        idList = new ArrayList<IntegerBean>();
        List<?> objects = ((BaseListBean<?>) bean).objects;
        // A null objects list leaves idList empty but still returns true.
        if (objects != null) {
            for (Object o : objects) {
                if (o instanceof IntegerBean) {
                    idList.add((IntegerBean) o);
                } else if (o instanceof Number) {
                    // intValue drops any fraction, so a Double 3.9 is stored as 3.
                    idList.add(new IntegerBean(((Number) o).intValue()));
                }
            }
        }
        return true;
    }
}
