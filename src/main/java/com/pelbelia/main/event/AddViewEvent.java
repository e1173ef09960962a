/*
 * Carries a post id, and optionally a view count held as a string, as an EventBus message.
 * PostHttpUtil.addView builds it with the one-argument constructor, so there the count stays null.
 */
package com.pelbelia.main.event;

public class AddViewEvent {

    private String mToPostid;
    private String mViewCount;


    public AddViewEvent(String toPostid) {
        mToPostid = toPostid;
    }

    public AddViewEvent(String toPostid, String viewCount) {
        mToPostid = toPostid;
        mViewCount = viewCount;
    }

    public String getmToPostid() {
        return mToPostid;
    }

    public void setmToPostid(String toPostid) {
        this.mToPostid = toPostid;
    }

    public String getmViewCount() {
        return mViewCount;
    }

    public void setmViewCount(String viewCount) {
        this.mViewCount = viewCount;
    }
}
