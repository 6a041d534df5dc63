/*
 * Holds the download URLs for the district, industry and position base-data files, plus a version
 * number, and keeps them across Android parcels. Each setter stores its UrlBean and then derives
 * that file's MD5 text from the URL's file name through getMD5. The MD5 fields have no setters of
 * their own and are written and read with the rest of the parcel.
 */
package com.xw.common.bean.basicdata;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.base.KeepIntact;

public class BasicDataUrlBean implements Parcelable, KeepIntact {
    private int version;
    private UrlBean district;
    private UrlBean industry;
    private UrlBean position;

    /**
     * These are set only by the matching setters, and only when the bean passed is non-null.
     * Setting null, or changing a UrlBean's url after it was set, leaves the old MD5 in place.
     */
    private String districtMD5;
    private String industryMD5;
    private String positionMD5;

    /**
     * Rebuilds instances through the protected Parcel constructor, as Android requires for
     * Parcelable types.
     */
    public static final Parcelable.Creator<BasicDataUrlBean> CREATOR = new Parcelable.Creator<BasicDataUrlBean>() {
        @Override
        public BasicDataUrlBean createFromParcel(Parcel in) {
            return new BasicDataUrlBean(in);
        }

        @Override
        public BasicDataUrlBean[] newArray(int size) {
            return new BasicDataUrlBean[size];
        }
    };

    public UrlBean getDistrict() {
        return district;
    }

    /**
     * The MD5 is worked out from getDistrictUrl, which gives "" for a null url, so getMD5 gets an
     * empty string rather than null.
     */
    public void setDistrict(UrlBean district) {
        this.district = district;
        if (district != null) {
            districtMD5 = getMD5(getDistrictUrl());
        }
    }

    private String getMD5(String url) {
        String retStr = "";
        int index = url.lastIndexOf("/");
        if (url != null) {
            if (index > 0) {
                int lastZipIndex = url.lastIndexOf(".zip");
                if (lastZipIndex > index) {
                    retStr = url.substring(index + 1, url.lastIndexOf(".zip"));
                }
            }
        }
        return retStr;
    }

    public UrlBean getIndustry() {
        return industry;
    }

    public void setIndustry(UrlBean industry) {
        this.industry = industry;
        if (industry != null) {
            industryMD5 = getMD5(getIndustryUrl());
        }
    }

    /**
     * Gives "" rather than null when the bean or its url is missing, so getMD5 can call
     * lastIndexOf.
     */
    public String getIndustryUrl() {
        if (industry != null) {
            if (industry.getUrl() != null) {
                return industry.getUrl();
            }
        }
        return "";
    }

    public UrlBean getPosition() {
        return position;
    }

    public void setPosition(UrlBean position) {
        this.position = position;
        if (position != null) {
            positionMD5 = getMD5(getPositionUrl());
        }
    }

    public String getPositionUrl() {
        if (position != null) {
            if (position.getUrl() != null) {
                return position.getUrl();
            }
        }
        return "";
    }

    public String getDistrictMD5() {
        return districtMD5;
    }

    public String getIndustryMD5() {
        return industryMD5;
    }

    public String getPositionMD5() {
        return positionMD5;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getDistrictUrl() {
        if (district != null) {
            if (district.getUrl() != null) {
                return district.getUrl();
            }
        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor below. Any
        // field added or reordered must be changed in both places, or values will be read into the
        // wrong fields.
        dest.writeInt(this.version);
        dest.writeParcelable(this.district, flags);
        dest.writeParcelable(this.industry, flags);
        dest.writeParcelable(this.position, flags);
        dest.writeString(this.districtMD5);
        dest.writeString(this.industryMD5);
        dest.writeString(this.positionMD5);
    }

    public BasicDataUrlBean() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, using UrlBean's class loader
     * for the nested parcelables.
     */
    protected BasicDataUrlBean(Parcel in) {
        this.version = in.readInt();
        this.district = in.readParcelable(UrlBean.class.getClassLoader());
        this.industry = in.readParcelable(UrlBean.class.getClassLoader());
        this.position = in.readParcelable(UrlBean.class.getClassLoader());
        this.districtMD5 = in.readString();
        this.industryMD5 = in.readString();
        this.positionMD5 = in.readString();
    }

    /**
     * Wraps a single URL string and parcels it as one string.
     */
    public static class UrlBean implements Parcelable, KeepIntact {
        public static final Parcelable.Creator<UrlBean> CREATOR = new Parcelable.Creator<UrlBean>() {
            @Override
            public UrlBean createFromParcel(Parcel in) {
                return new UrlBean(in);
            }

            @Override
            public UrlBean[] newArray(int size) {
                return new UrlBean[size];
            }
        };
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public UrlBean() {
        }

        protected UrlBean(Parcel in) {
            this.url = in.readString();
        }

    }

}
