/*
 * Carries one post id, which is fixed at construction because no setter exists.
 */
package com.pelbelia.main.event;

public class PostDeleteEvent {
    private String postid;

    public PostDeleteEvent(String postid) {
        this.postid = postid;
    }

    public String getPostid() {
        return postid;
    }
}
