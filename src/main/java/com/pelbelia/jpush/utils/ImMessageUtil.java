/*
 * One shared instance that forwards login, logout, read marking, message reading and text sending
 * to JMessageClient, and posts the total unread count as an ImUnReadCountEvent.
 */
package com.pelbelia.jpush.utils;

import com.pelbelia.jpush.event.ImUnReadCountEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import cn.jpush.im.android.api.JMessageClient;

/**
 * The app's side of the IM client.
 */
public class ImMessageUtil {

    private static final ImMessageUtil sInstance = new ImMessageUtil();

    public static ImMessageUtil getInstance() {
        return sInstance;
    }

    public void loginImClient(String uid) {
        JMessageClient.login(uid);
    }

    public void logoutEMClient() {
        JMessageClient.logout();
    }

    /**
     * True when the conversation with the user had unread messages, now read.
     */
    public boolean markAllMessagesAsRead(String uid) {
        return JMessageClient.resetUnreadCount(uid);
    }

    public void refreshAllUnReadMsgCount() {
        // The count is read and posted at call time, so subscribers update only when this method
        // is called.
        EventBus.getDefault().post(new ImUnReadCountEvent(JMessageClient.getAllUnreadCount()));
    }

    public List<JMessageClient.Message> getMessages(String uid) {
        return JMessageClient.getMessages(uid);
    }

    public void sendText(String toUid, String text) {
        JMessageClient.sendText(toUid, text);
    }
}
