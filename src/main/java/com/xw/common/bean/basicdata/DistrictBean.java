/*
 * Holds one district record: numeric code, name, two pinyin forms and a status value.
 */
package com.xw.common.bean.basicdata;

import com.xw.base.KeepIntact;

public class DistrictBean implements KeepIntact {

    public int code;
    public String name ;
    public String py;
    public String pinyin;
    public int status;
}
