/*
 * Collects provinces or cities as DistrictProtocolBean objects. It accepts a list response whose
 * items may be typed beans or raw maps, and it also accepts a ready DistrictListViewData and takes
 * over that object's list.
 */
package com.xw.merchant.viewdata.loan;

import com.xw.common.bean.BaseListBean;
import com.xw.common.bean.DistrictProtocolBean;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.ResponseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 省市列表（贷款资料的身份证所在地）；由列表bean（BaseListBean，项为 DistrictProtocolBean 或含 code、name 的 Map）填充
 */
public class DistrictListViewData implements IProtocolBean, ResponseData {
    private List<DistrictProtocolBean> districts = new ArrayList<DistrictProtocolBean>();

    public List<DistrictProtocolBean> getDistricts() {
        return districts;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // The other object's list is shared by reference, not copied.
        if (bean instanceof DistrictListViewData) {
            districts = ((DistrictListViewData) bean).districts;
            return true;
        }
        if (!(bean instanceof BaseListBean)) {
            return false;
        }
        districts = new ArrayList<DistrictProtocolBean>();
        List<?> objects = ((BaseListBean<?>) bean).objects;
        if (objects != null) {
            // Items of any other type are dropped without notice. For a map, code and name are
            // turned into strings with String.valueOf, so a numeric code 110000 becomes "110000",
            // and a missing key stays null.
            for (Object o : objects) {
                if (o instanceof DistrictProtocolBean) {
                    districts.add((DistrictProtocolBean) o);
                } else if (o instanceof Map) {
                    Map<?, ?> item = (Map<?, ?>) o;
                    DistrictProtocolBean district = new DistrictProtocolBean();
                    district.code = item.get("code") == null ? null : String.valueOf(item.get("code"));
                    district.name = item.get("name") == null ? null : String.valueOf(item.get("name"));
                    districts.add(district);
                }
            }
        }
        return true;
    }
}
