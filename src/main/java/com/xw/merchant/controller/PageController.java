package com.xw.merchant.controller;

import android.support.v4.app.Fragment;

import com.xw.merchant.view.customer.ContactsFragment;

/**
 * Controller -- 新增客户时的批量导入：从通讯录导入
 */
public class PageController extends ControllerBase {

    private static final PageController INSTANCE = new PageController();

    public static PageController getInstance() {
        return INSTANCE;
    }

    public void openBatchImport(Fragment fragment, int requestCode) {
        openForResult(fragment, ContactsFragment.class, requestCode);
    }
}
