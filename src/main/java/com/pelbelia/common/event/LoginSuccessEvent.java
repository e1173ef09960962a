/*
 * Carries the user id from a successful login as a plain, mutable event object.
 */
package com.pelbelia.common.event;

public class LoginSuccessEvent {
    private String mUid;

    public LoginSuccessEvent(String uid) {
        mUid = uid;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }
}
