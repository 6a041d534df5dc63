/*
 * Generic requirement detail: public header fields plus a content payload of type T, which
 * subclasses fix to a concrete content bean.
 */
package com.xw.common.bean.requirement;

import com.xw.base.KeepIntact;

public class RequirementDetailBean<T> implements KeepIntact {

    public int id;
    public String pluginId;
    public int serviceId;
    public String title;
    public String contact;
    public String description;
    public String slogan;
    public int status;
    public long updateTime;
    public T content;
}
