/*
 * Holds a blocked user's id and nickname. fastjson maps the JSON key "user_nicename" onto
 * userNiceName through the annotated getter and setter.
 */
package com.pelbelia.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class BlackListBean {

    private String id;
    private String userNiceName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @JSONField(name = "user_nicename")
    public String getUserNiceName() {
        return userNiceName;
    }

    @JSONField(name = "user_nicename")
    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }
}
