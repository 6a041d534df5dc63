/*
 * Base for dynamic-list fragments that refresh from an externally supplied count.
 */
package com.xw.merchant.view.service.serviceDynamic;

import com.xw.merchant.view.BaseViewFragment;

public abstract class BaseServiceDynamicListFragment extends BaseViewFragment {


    /**
     * 更新列表
     */
    public abstract void updateList(int mDynamicProcessCount);

}
