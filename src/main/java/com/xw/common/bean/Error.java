/*
 * Holds one error's text message and numeric code; toString prints both.
 */
package com.xw.common.bean;

import com.xw.base.json.JsonObjectPlus;

/**
 * 单个 Error 类型
 *
 */
public class Error  extends JsonObjectPlus {

    public String message;
    public int    code;
    
    public static class Data extends JsonObjectPlus{

    }

    @Override
    public String toString() {
        StringBuilder sb= new StringBuilder();
        sb.append("Error{");
        // No separator is written between the two parts, so code 5 with message x prints as
        // Error{code=5message=x}.
        sb.append("code=").append(this.code)
        .append("message=").append(this.message);
        return sb.append("}").toString();
    }
}
