package com.xw.common.constant;

/**
 * 服务记录的类型名称（见 ServiceTypeConstant）
 */
public class ServiceTypeNames {

    public static String getName(int type) {
        return ServiceTypeConstant.getTypeName(type);
    }
}
