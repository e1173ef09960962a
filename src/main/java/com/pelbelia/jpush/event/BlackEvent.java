package com.pelbelia.jpush.event;

/**
 * The block state of a user changed: black 1 blocked, 0 unblocked.
 */
public class BlackEvent {

    private final String mToUid;
    private final int mBlack;

    /**
     * toUid is the user whose block state changed.
     */
    public BlackEvent(String toUid, int black) {
        mToUid = toUid;
        mBlack = black;
    }

    public String getToUid() {
        return mToUid;
    }

    public int getBlack() {
        return mBlack;
    }
}
