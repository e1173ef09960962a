package com.pelbelia.video.event;

/**
 * The coin left after a balance payment.
 */
public class HotUpCoinEvent {

    /**
     * The coin is text here, while VideoHotPayAdapter holds its coin as a long.
     */
    private final String mCoin;

    public HotUpCoinEvent(String coin) {
        mCoin = coin;
    }

    public String getCoin() {
        return mCoin;
    }
}
