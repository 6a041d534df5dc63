/*
 * A tree node holding a label, a payload of type T, a link to its parent node and a list of child
 * nodes.
 */
package com.xw.common.bean;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.List;

public class WheelViewBean<T> implements IProtocolBean{

	public String name;
	public T data;
	public WheelViewBean<T> parentData;
	public List<WheelViewBean<T>> childDatas;
	
	public WheelViewBean(){}
	
	public WheelViewBean(String name,T data){
		this.name = name;
		this.data = data;
	}
	
	/**
	 * Links are not made two-way here; each child's parentData is left as the caller set it.
	 */
	public WheelViewBean(String name,T data,WheelViewBean<T> parentData,List<WheelViewBean<T>> childDatas){
		this.name = name;
		this.data = data;
		this.parentData = parentData;
		this.childDatas = childDatas;
	}
}
