package com.xw.merchant.viewdata.recruitment;

/**
 * 招聘店铺列表的一项（职位管理的店铺筛选、选择招聘店铺）：同 RecruitmentShopData，
 * 每项直接解析或由 RecruitmentShopItemBean 填充。
 */
public class RecruitmentShopViewData extends RecruitmentShopData {
}
