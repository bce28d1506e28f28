/*
 * Abstract base for video entries that holds an index, name, cover URL and quality, and implements
 * VideoSource. Both playback sources return null, meaning unsupported, so subclasses override the
 * ones they provide and supply getVid and getSourceType. The index is stored as text and converted
 * to an int on each read. The nested UserBean carries a user id, name and token as a Parcelable.
 */
package com.calsavan.keytechcloud.widget.video.videolist;

import android.os.Parcel;
import android.os.Parcelable;

import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

/**
 * <p>描述：视频基础信息</p>
 */
public abstract class BaseVideoSourceModel implements VideoSource {
    /**
     * Fields start as empty strings and 0, so the getters return a value even if no setter has
     * been called.
     */
    protected String index = "";
    protected String name = "";
    protected String coverUrl = "";
    protected int quality = 0;

    public BaseVideoSourceModel() {
    }

    public int getIndex() {
        // Text that does not parse falls back to 0. For example, the empty default prints a stack
        // trace and returns 0, while setIndex(7) stores "7" and gives back 7.
        int indexInt = 0;

        try {
            indexInt = Integer.parseInt(index);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return indexInt;
    }

    public void setIndex(int index) {
        this.index = index + "";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    @Override
    public UrlSource getUrlSource() {
        // Null tells callers that the URL source is not supported unless a subclass overrides
        // this.
        return null;
    }

    @Override
    public VidSts getStsSource() {
        return null;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * 用户模型对象
     */
    public static class UserBean implements Parcelable {
        /**
         * 用户id
         */
        private String userId;
        /**
         * 用户名
         */
        private String userName;
        /**
         * 用户凭证
         */
        private String userToken;

        public UserBean() {
        }

        public UserBean(String userId, String userName, String userToken) {
            this.userId = userId;
            this.userName = userName;
            this.userToken = userToken;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserToken() {
            return userToken;
        }

        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (id, name, token) must match the read order in the Parcel
            // constructor below, or the fields come back swapped.
            dest.writeString(this.userId);
            dest.writeString(this.userName);
            dest.writeString(this.userToken);
        }

        protected UserBean(Parcel in) {
            this.userId = in.readString();
            this.userName = in.readString();
            this.userToken = in.readString();
        }

        /**
         * Android rebuilds UserBean from a Parcel through this static CREATOR field.
         */
        public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
            @Override
            public UserBean createFromParcel(Parcel source) {
                return new UserBean(source);
            }

            @Override
            public UserBean[] newArray(int size) {
                return new UserBean[size];
            }
        };
    }
}
