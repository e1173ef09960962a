/*
 * Plain holder for a post as fastjson fills it: id, content, add time and userinfo. The author is
 * kept as raw JSON text, which readers parse themselves.
 */
package com.pelbelia.main.bean;

/**
 * A post; userinfo is the JSON text of its author.
 */
public class PostBean {

    private String id;
    private String content;
    private String addtime;
    /**
     * Kept unparsed; BottleShowDialog reads only its "user_nicename" key when it shows the post.
     */
    private String userinfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(String userinfo) {
        this.userinfo = userinfo;
    }
}
