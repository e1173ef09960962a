/*
 * A short video's id, thumbnail, title, author JSON and add time, passed between components as a
 * Parcelable. The Parcel constructor reads the five strings in the same order writeToParcel writes
 * them, so changing one order without the other puts values in the wrong fields. getUserBean
 * parses the author text into a UserBean on each call.
 */
package com.pelbelia.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.bean.UserBean;

/**
 * A short video; userinfo is the JSON text of its author.
 */
public class VideoBean implements Parcelable {

    private String id;
    private String thumb;
    private String title;
    private String userinfo;
    private String addtime;

    /**
     * Empty constructor; every field starts null and is filled through the setters.
     */
    public VideoBean() {
    }

    /**
     * Reads in writeToParcel's order: id, thumb, title, userinfo, addtime.
     */
    protected VideoBean(Parcel in) {
        id = in.readString();
        thumb = in.readString();
        title = in.readString();
        userinfo = in.readString();
        addtime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(thumb);
        dest.writeString(title);
        dest.writeString(userinfo);
        dest.writeString(addtime);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel contents hold no file descriptors.
        return 0;
    }

    /**
     * Android's Parcelable contract needs this static CREATOR to rebuild instances, and arrays of
     * them, from a Parcel.
     */
    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(String userinfo) {
        this.userinfo = userinfo;
    }

    public UserBean getUserBean() {
        // Returns null when there is no author text. Otherwise it builds a new UserBean on each
        // call, so changes made to the result are not kept.
        return userinfo == null ? null : JSON.parseObject(userinfo, UserBean.class);
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
