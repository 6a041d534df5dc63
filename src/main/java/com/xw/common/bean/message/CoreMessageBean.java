/*
 * Holds a message for a destination id, with a command name and a MessageBean payload, mapped to
 * the JSON keys destid, cmd and data through Jackson annotations, and passed between Android
 * components as a Parcelable. Only destid and cmd go through a Parcel, so an instance rebuilt by
 * CREATOR has data left null.
 */
package com.xw.common.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.base.KeepIntact;

import org.codehaus.jackson.annotate.JsonProperty;

public class CoreMessageBean implements Parcelable ,KeepIntact {
	
	@JsonProperty("destid")
	public String destid;	
	
	@JsonProperty("cmd")
	public String cmd;
	
	@JsonProperty("data")
	public MessageBean data;
	
	public CoreMessageBean() {
		super();
	}

	public CoreMessageBean(String destid, String cmd, MessageBean data) {
		super();
		this.destid = destid;
		this.cmd = cmd;
		this.data = data;
	}

    /**
     * Reads in the same order that writeToParcel writes; changing one order without the other
     * swaps destid and cmd.
     */
    private CoreMessageBean(Parcel in) {
        destid = in.readString();
        cmd = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(destid);
        dest.writeString(cmd);
    }

    public static final Parcelable.Creator<CoreMessageBean> CREATOR =
            new Parcelable.Creator<CoreMessageBean>() {

                @Override
                public CoreMessageBean createFromParcel(Parcel source) {
                    return new CoreMessageBean(source);
                }

                @Override
                public CoreMessageBean[] newArray(int size) {
                    return new CoreMessageBean[size];
                }

            };
}
