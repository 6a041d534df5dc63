/*
 * Holds the outermost protocol envelope: a typed result, a string id, a jsonrpc string and an
 * Error. toString prints all four together.
 */
package com.xw.common.bean;

import com.xw.base.json.JsonObjectPlus;

/**
 * 协议最外层Bean
 *
 */
public class BaseBean<T>  extends JsonObjectPlus {

    public T                result;
    public String           id;
    public String           jsonrpc;
    public Error            error;

    public BaseBean(){}

    /**
     * Passes the raw JSON text to the superclass constructor; this constructor sets no field
     * directly.
     */
    public BaseBean(String jsonString) {
        super(jsonString);
    }

    @Override
    public String toString() {
        return "BaseBean [result=" + result + ", id=" + id + ", jsonrpc=" + jsonrpc + ", error=" + error + "]";
    }
}
