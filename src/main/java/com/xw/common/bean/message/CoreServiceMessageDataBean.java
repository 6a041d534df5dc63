/*
 * Holds id, time, content and uri as plain strings and moves them through a Parcel. writeToParcel
 * and the protected Parcel constructor must keep the same field order (id, time, content, uri), or
 * values land in the wrong fields.
 */
package com.xw.common.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.base.KeepIntact;

public class CoreServiceMessageDataBean implements Parcelable ,KeepIntact {

	/**
	 * All fields, time included, are strings, so no parsing or format check happens here.
	 */
	public String id;
	public String time;
	public String content;
	public String uri;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(time);
		dest.writeString(content);
		dest.writeString(uri);
	}
	
	public static final Parcelable.Creator<CoreServiceMessageDataBean> CREATOR = new Parcelable.Creator<CoreServiceMessageDataBean>() {
		@Override
		public CoreServiceMessageDataBean createFromParcel(Parcel source) {
			return new CoreServiceMessageDataBean(source);
		}

		@Override
		public CoreServiceMessageDataBean[] newArray(int size) {
			return new CoreServiceMessageDataBean[size];
		}
	};

	public CoreServiceMessageDataBean() {
		super();
	}

	protected CoreServiceMessageDataBean(Parcel in) {
		this.id = in.readString();
		this.time = in.readString();
		this.content = in.readString();
		this.uri = in.readString();
	}
}
