/*
 * Holds one position record: a numeric code and its title.
 */
package com.xw.common.bean.basicdata;

import com.xw.base.KeepIntact;

public class PositionBean implements KeepIntact {
    public int code;
    public String title ;
}
