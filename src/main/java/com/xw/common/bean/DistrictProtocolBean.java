/*
 * District record from the server with a code and a name. toString returns the name, so adapters
 * that display toString, such as ListWheelAdapter2, can show it directly.
 */
package com.xw.common.bean;

import com.xw.base.KeepIntact;

/**
 * 行政区（服务器应答）：编码与名称
 */
public class DistrictProtocolBean implements KeepIntact {
    public String code;
    public String name;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
