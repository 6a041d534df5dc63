package com.xw.common.bean;

import com.xw.base.KeepIntact;

/**
 *  用于 int result 类型的bean
 *
 */
public class IntegerBean  implements KeepIntact{
    
    /**
     * A primitive int, so a missing result reads as 0, not null.
     */
    public int result;
}
