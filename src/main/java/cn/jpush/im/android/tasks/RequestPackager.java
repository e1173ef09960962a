/*
 * Keeps a count per request id in a concurrent map; a new count for the same id replaces the old
 * one, and clearCache empties the map.
 */
package cn.jpush.im.android.tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How many responses each request still awaits.
 */
public class RequestPackager {

    private final Map<Long, Integer> totalCounts = new ConcurrentHashMap<>();

    public void updateTotalCount(long requestId, int count) {
        totalCounts.put(requestId, count);
    }

    public void clearCache() {
        totalCounts.clear();
    }
}
