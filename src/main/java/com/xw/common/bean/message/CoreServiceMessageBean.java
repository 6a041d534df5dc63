/*
 * Carries a service message with a destination id, a command, a string data payload and an alert
 * text, mapped to JSON by Jackson and parcelled as four strings.
 */
package com.xw.common.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.base.KeepIntact;

import org.codehaus.jackson.annotate.JsonProperty;

public class CoreServiceMessageBean implements Parcelable ,KeepIntact {
	
	@JsonProperty("destid")
	public String destid;
	
	@JsonProperty("cmd")
	public String cmd;
	
	@JsonProperty("data")
	public String data;
	
	@JsonProperty("alert")
	public String alert;

    @Override
    public int describeContents() {
        return 0;
    }

	/**
	 * The four strings are written in the order destid, cmd, data, alert, and the Parcel
	 * constructor below reads them back in that order, so both sides must change together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(destid);
		dest.writeString(cmd);
		dest.writeString(data);
		dest.writeString(alert);
	}

	public static final Parcelable.Creator<CoreServiceMessageBean> CREATOR= new Parcelable.Creator<CoreServiceMessageBean>() {
		@Override
		public CoreServiceMessageBean createFromParcel(Parcel source) {
			return new CoreServiceMessageBean(source);
		}

		@Override
		public CoreServiceMessageBean[] newArray(int size) {
			return new CoreServiceMessageBean[size];
		}
	};

	public CoreServiceMessageBean() {
		super();
	}

	protected CoreServiceMessageBean(Parcel in) {
		this.destid = in.readString();
		this.cmd = in.readString();
		this.data = in.readString();
		this.alert = in.readString();
	}
}
