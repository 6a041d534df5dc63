/*
 * Describes an image by url, title, file id and name. It moves three ways: as a Parcelable between
 * Android components, through Java serialization, and as a JSONObject built by toJson. The Parcel
 * constructor must read fields in the order writeToParcel writes them. Equality and hashing use
 * only file id and url, so title and name never affect lookups.
 */
package com.xw.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.xw.base.KeepIntact;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;
import org.json.JSONObject;

/**
 * 图片信息
 */
public class PhotoInfo implements Parcelable,KeepIntact,Serializable{

	private static final long serialVersionUID = -6105261024720800487L;
	private String url;//url地址
	private String title;
	/**
	 * Jackson maps the JSON key id onto this field.
	 */
	@JsonProperty("id")
	private String fileId;//图片id，用于提交服务器
	private String name;

	/**
	 * Parcelable requires this static CREATOR; it rebuilds each instance through the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<PhotoInfo> CREATOR = new Parcelable.Creator<PhotoInfo>(){
		@Override
		public PhotoInfo createFromParcel(Parcel source) {
			return new PhotoInfo(source);
		}

		@Override
		public PhotoInfo[] newArray(int size) {
			return new PhotoInfo[size];
		}
	};

	public PhotoInfo(){

	}

	public PhotoInfo(String id,String url,String title,String name){
		this.fileId = id;
		this.url = url;
		this.title = title;
		this.name = name;
	}

    /**
     * Leaves name null.
     */
    public PhotoInfo(String id,String url,String title){
        this.fileId = id;
        this.url = url;
        this.title = title;
    }

	/**
	 * Reads url, title, fileId and name in exactly the order writeToParcel writes them; reordering
	 * one side without the other swaps field values.
	 */
	protected PhotoInfo(Parcel in) {
		url = in.readString();
		title = in.readString();
		fileId = in.readString();
		name = in.readString();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    /**
     * Mixes only fileId and url, matching equals; a null value counts as 0.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((fileId == null) ? 0 : fileId.hashCode());
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PhotoInfo other = (PhotoInfo) obj;
        if (fileId == null) {
            if (other.fileId != null)
                return false;
        } else if (!fileId.equals(other.fileId))
            return false;
        if (url == null) {
            if (other.url != null)
                return false;
        } else if (!url.equals(other.url))
            return false;
        return true;
    }

    public JSONObject toJson() {
		JSONObject image = new JSONObject();
		try {
			// A null or empty fileId is sent as 0, otherwise it is parsed, so "42" becomes 42. A
			// non-numeric id throws here, the catch only prints the trace, and the object comes
			// back with neither id nor url.
			image.put("id", TextUtils.isEmpty(fileId) ? 0 : Integer.valueOf(fileId));
			image.put("url", url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeString(title);
		dest.writeString(fileId);
		dest.writeString(name);
	}
}
