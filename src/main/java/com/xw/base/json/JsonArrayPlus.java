/*
 * Pairs a raw JSON array text with the list parsed from it and the element class it was parsed
 * into, plus a numeric id. No parsing happens here: callers store the result list and target class
 * themselves.
 */
package com.xw.base.json;

import com.xw.base.KeepIntact;

import java.util.ArrayList;

/** json 原始数组与解析后的集合对应关系, 混淆时不能改变包名和类名 */
public class JsonArrayPlus implements KeepIntact {

	private String mJsonText;
	private ArrayList<?> mResultArray;
	private Class<?> mTargetClass;
	// 自行定义
	private long mAssignedAutoId = 0;
	
	public JsonArrayPlus() {
		super();
	}

	public JsonArrayPlus(String jsonText) {
		mJsonText = jsonText;
	}
	
	/** 获取自行定义的自动分配id */
	public long getAssignedAutoId() {
		return mAssignedAutoId;
	}
	
	/** 外部慎用 */
	void setAssignedAutoId(long assignedAutoId) {
		// Package-private, so only classes in com.xw.base.json can change the id.
		this.mAssignedAutoId = assignedAutoId;
	}
	
	public String getJsonText() {
		return mJsonText;
	}

	protected void setJsonText(String jsonText) {
		mJsonText = jsonText;
	}

	public ArrayList<?> getResultArray() {
		return mResultArray;
	}

	public void setResultArray(ArrayList<?> list) {
		mResultArray = list;
	}

	public Class<?> getTargetClass() {
		return mTargetClass;
	}

	public void setTargetClass(Class<?> targetClass) {
		mTargetClass = targetClass;
	}
}
