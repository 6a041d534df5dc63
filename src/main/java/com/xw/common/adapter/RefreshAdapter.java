/*
 * Lets a list control give an adapter the DataCallback that receives its refresh and load-more
 * results.
 */
package com.xw.common.adapter;

import com.xw.common.widget.DataCallback;

/**
 * 能把数据结果交给列表控件的适配器
 */
public interface RefreshAdapter {

    void setDataCallback(DataCallback callback);
}
