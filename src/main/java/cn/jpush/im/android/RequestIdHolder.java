package cn.jpush.im.android;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The id of the request now awaited; a new request takes the next one.
 */
public class RequestIdHolder {

    /**
     * Starts at 0, so newId hands out 1 first, and getCurrentId reads 0 until then.
     */
    private static final AtomicLong sCurrentId = new AtomicLong();

    public static long newId() {
        return sCurrentId.incrementAndGet();
    }

    public static long getCurrentId() {
        return sCurrentId.get();
    }
}
