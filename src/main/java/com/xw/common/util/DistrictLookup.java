/*
 * Cannot be instantiated, because the private constructor is its only member.
 */
package com.xw.common.util;

/**
 * 行政区查找的工具类。唯一的引用者（RegisterShopDistrictFragment）只导入它、不调用任何成员，
 * 查找都经 ComponentFactory.getInstance().getDistrictManager() 进行，故这里没有成员。
 */
public final class DistrictLookup {

    private DistrictLookup() {
    }
}
