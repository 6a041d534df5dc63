/*
 * Models one message with an id, type, content, creation time and uri, read from JSON by Jackson,
 * which fills time from the createTime key, and passed through Parcels. status has no JSON
 * annotation and is set only by the five-argument constructor. isHtml tells whether uri uses the
 * http scheme.
 */
package com.xw.common.bean.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.xw.base.KeepIntact;

import org.codehaus.jackson.annotate.JsonProperty;

public class MessageBean implements Parcelable, KeepIntact {

	@JsonProperty("id")
	public int id;

	@JsonProperty("type")
	public int type;
	
	@JsonProperty("content")
	public String content;
	
	/**
	 * Boxed so it can be absent, while the constructors take a primitive long that is autoboxed.
	 */
	@JsonProperty("createTime")
	public Long time;
	
	@JsonProperty("uri")
	public String uri;
	
	public int status;

	public MessageBean(int id, String content, long time, String uri, int status) {
		super();
		this.id = id;
		this.content = content;
		this.time = time;
		this.uri = uri;
		this.status = status;
	}

	/**
	 * Leaves type and status at 0.
	 */
	public MessageBean(int id, String content, long time, String uri) {
		super();
		this.id = id;
		this.content = content;
		this.time = time;
		this.uri = uri;
	}

	public MessageBean() {
		super();
	}

    /**
     * Fields are read in the exact order writeToParcel writes them: id, type, content, time, uri,
     * status.
     */
    private MessageBean(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        content = in.readString();
        time = (Long) in.readValue(Long.class.getClassLoader());
        uri = in.readString();
        status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * time is written as a value, so a null time stays null after parcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeValue(time);
        dest.writeString(uri);
        dest.writeInt(status);
    }

    public static final Creator<MessageBean> CREATOR =
            new Creator<MessageBean>() {

                @Override
                public MessageBean createFromParcel(Parcel source) {
                    return new MessageBean(source);
                }

                @Override
                public MessageBean[] newArray(int size) {
                    return new MessageBean[size];
                }

            };

	public boolean isHtml() {
		boolean isUrl = false;
		Uri uriTemp = uri == null ? null : Uri.parse(uri);
		if (uriTemp != null && "http".equals(uriTemp.getScheme())) {
			isUrl = true;
		}
		return isUrl;
	}

}
