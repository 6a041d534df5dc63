/*
 * Wraps a single String result, set through the constructor or the public field.
 */
package com.xw.common.bean;

import com.xw.base.KeepIntact;

/**
 * 用于 String result 类型的bean
 *
 */
public class StringBean implements KeepIntact {
    
    public String result;
    
    public StringBean(){
        
    }
    
    public StringBean(String result) {
        this.result = result;
    }
}
