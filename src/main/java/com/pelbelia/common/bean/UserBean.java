/*
 * Server user record mapped by fastjson; JSONField names map the snake_case keys user_nicename,
 * avatar_thumb and vip_endtime onto the Java members.
 */
package com.pelbelia.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A user as the server describes it.
 */
public class UserBean {

    private String id;
    private String userNiceName;
    private String avatarThumb;
    private int sex;
    private String age;
    private int vip;
    /**
     * Mapped as a public field rather than through a setter; getmVipEndTime reads it.
     */
    @JSONField(name = "vip_endtime")
    public String mVipEndTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The same name on the getter and the setter keeps reading and writing JSON on user_nicename.
     */
    @JSONField(name = "user_nicename")
    public String getUserNiceName() {
        return userNiceName;
    }

    @JSONField(name = "user_nicename")
    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    @JSONField(name = "avatar_thumb")
    public String getAvatarThumb() {
        return avatarThumb;
    }

    @JSONField(name = "avatar_thumb")
    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getmVipEndTime() {
        return mVipEndTime;
    }

    /**
     * A vip level above 0, as the server says.
     */
    public boolean isVip() {
        // Any positive value counts, so 0 and negative values are not VIP.
        return vip > 0;
    }
}
