/*
 * PostHttpUtil.setPostLike posts this with the post id and the server's islike flag, which reads
 * as 0 when the field is absent.
 */
package com.pelbelia.main.event;

public class PraiseEvent {
    private String mToPostid;
    private int islike;

    public PraiseEvent(String toPostid, int islike) {
        mToPostid = toPostid;
        this.islike = islike;
    }

    public int getIslike() {
        return islike;
    }

    public String getmToPostid() {
        return mToPostid;
    }

}
