package com.xw.merchant.data;

/**
 * 联系人界面的数据：列表页与搜索页共用同一份联系人选择
 */
public class ContactsData extends ContactSelection {
}
