/*
 * Carries one page of a list result: the typed items, a total count and a cursor string.
 */
package com.xw.common.bean;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.List;

/**
 *  列表专用的Bean 
 *
 */
public class BaseListBean <T> implements IProtocolBean {
    
    public List<T> objects;
    public int totalCount;
    public String cursor;
}
