/*
 * Holds the id of a post whose deletion succeeded; PostHttpUtil.delPost posts it on EventBus.
 */
package com.pelbelia.main.event;

public class DelPostEvent {
    private String mToPostid;

    public DelPostEvent(String toPostid) {
        mToPostid = toPostid;
    }

    public String getmToPostid() {
        return mToPostid;
    }

    public void setmToPostid(String toPostid) {
        this.mToPostid = toPostid;
    }
}
