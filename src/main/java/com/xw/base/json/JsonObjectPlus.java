/*
 * Pairs a raw JSON object text with the bean parsed from it and that bean's class, plus a numeric
 * id that starts at 0. It only holds these values, and callers fill in the bean and class after
 * parsing.
 */
package com.xw.base.json;

import com.xw.base.KeepIntact;

/** json 原始对象与解析后的bean对应关系, 混淆时不能改变包名和类名 */
public class JsonObjectPlus implements KeepIntact {
	private String mJsonText;
	private Object mResultBean;
	private Class<?> mTargetClass;
	// 自行定义
	private long mAssignedAutoId = 0;

	public JsonObjectPlus() {
		super();
	}

	public JsonObjectPlus(String jsonText) {
		mJsonText = jsonText;
	}

	/** 获取自行定义的自动分配id */
	public long getAssignedAutoId() {
		return mAssignedAutoId;
	}

	/** 外部慎用 */
	void setAssignedAutoId(long assignedAutoId) {
		// Package-private, so only code in com.xw.base.json can assign it.
		this.mAssignedAutoId = assignedAutoId;
	}

	public String getJsonText() {
		return mJsonText;
	}

	protected void setJsonText(String jsonText) {
		mJsonText = jsonText;
	}

	public Object getResultBean() {
		return mResultBean;
	}

	public void setResultBean(Object bean) {
		mResultBean = bean;
	}

	public Class<?> getTargetClass() {
		return mTargetClass;
	}

	public void setTargetClass(Class<?> targetClass) {
		mTargetClass = targetClass;
	}

	@Override
	public String toString() {
		// The full JSON text and the bean's own toString() are concatenated, so long input appears
		// in full in logs.
		return "JsonObjectPlus [mAssignedAutoId=" + mAssignedAutoId
				+ ", mJsonText=" + mJsonText + ", mResultBean=" + mResultBean
				+ ", mTargetClass=" + mTargetClass + "]";
	}
}
