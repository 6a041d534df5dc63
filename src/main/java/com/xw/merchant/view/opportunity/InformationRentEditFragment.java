package com.xw.merchant.view.opportunity;

/**
 * 招租信息编辑：与发布招租同一页面，按启动参数中的 isEdit 进入编辑模式
 */
public class InformationRentEditFragment extends InformationRentPublishFragment {
}
