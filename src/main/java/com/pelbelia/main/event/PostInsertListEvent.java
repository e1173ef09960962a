/*
 * Describes a block of posts to insert into a list identified by a key: where the block starts,
 * how many items it holds, and optionally the PostBean items themselves.
 */
package com.pelbelia.main.event;

import com.pelbelia.main.bean.PostBean;

import java.util.List;

public class PostInsertListEvent {
    private String mKey;
    private int mStartPosition;
    private int mInsertCount;
    private List<PostBean> mList;

    /**
     * This constructor leaves the list null, so getmList returns null for events built this way.
     */
    public PostInsertListEvent(String key, int startPosition, int insertCount) {
        mKey = key;
        mStartPosition = startPosition;
        mInsertCount = insertCount;
    }

    public PostInsertListEvent(List<PostBean> list, String key, int startPosition, int insertCount) {
        mList = list;
        mKey = key;
        mStartPosition = startPosition;
        mInsertCount = insertCount;
    }

    public int getStartPosition() {
        return mStartPosition;
    }

    public String getKey() {
        return mKey;
    }

    public int getInsertCount() {
        return mInsertCount;
    }

    public List<PostBean> getmList() {
        return mList;
    }
}
