package com.pelbelia.jpush.event;

/**
 * The number of unread IM messages.
 */
public class ImUnReadCountEvent {

    private final int mCount;

    /**
     * The count covers all conversations and comes from the IM client.
     */
    public ImUnReadCountEvent(int count) {
        mCount = count;
    }

    public int getCount() {
        return mCount;
    }
}
