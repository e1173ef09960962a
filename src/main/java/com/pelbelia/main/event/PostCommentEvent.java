/*
 * Pairs a post id with its comment count. The count is held as a String, so any listener that
 * needs a number must parse it and handle text that is not numeric.
 */
package com.pelbelia.main.event;

public class PostCommentEvent {

    private String mPostId;
    private String mCommentNum;


    public PostCommentEvent(String postId, String commentNum) {
        mPostId = postId;
        mCommentNum = commentNum;
    }

    public String getmPostId() {
        return mPostId;
    }

    public void setmPostId(String postId) {
        this.mPostId = postId;
    }

    public String getmCommentNum() {
        return mCommentNum;
    }

    public void setmCommentNum(String commentNum) {
        this.mCommentNum = commentNum;
    }
}
