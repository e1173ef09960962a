/*
 * EventBus message saying that a post's collect state changed. PostHttpUtil.setCollect builds it
 * from the server's iscollect and collects fields after a successful request.
 */
package com.pelbelia.main.event;

public class CollectEvent {

    private String mToPostid;
    /**
     * Filled from fastjson getIntValue, so an absent iscollect arrives here as 0.
     */
    private int mIsCollect;
    private String mCollectCount;

    public CollectEvent(String toPostid, int isCollect, String collectCount) {
        mToPostid = toPostid;
        mIsCollect = isCollect;
        mCollectCount = collectCount;
    }

    public String getToPostid() {
        return mToPostid;
    }

    public void setToPostid(String toPostid) {
        this.mToPostid = toPostid;
    }

    public int getIsCollect() {
        return mIsCollect;
    }

    public void setIsCollect(int isCollect) {
        this.mIsCollect = isCollect;
    }

    public String getCollectCount() {
        return mCollectCount;
    }

    public void setCollectCount(String collectCount) {
        this.mCollectCount = collectCount;
    }
}
