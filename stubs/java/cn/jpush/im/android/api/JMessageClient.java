/*
 * Stand-in for the IM service's client SDK, which can't be had here: one signed-in user and
 * its single conversations (text messages, unread counts), in memory. receiveText delivers a
 * message from a peer, as the IM server would.
 */
package cn.jpush.im.android.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JMessageClient {

    private static String sMyUid;
    private static final Map<String, List<Message>> sConversations = new HashMap<>();
    private static final Map<String, Integer> sUnread = new HashMap<>();

    public static class Message {
        public final String from;
        public final String text;

        Message(String from, String text) {
            this.from = from;
            this.text = text;
        }
    }

    public static synchronized void login(String uid) {
        sMyUid = uid;
    }

    public static synchronized void logout() {
        sMyUid = null;
        sConversations.clear();
        sUnread.clear();
    }

    /** The signed-in user's uid, null when signed out. */
    public static synchronized String getMyUid() {
        return sMyUid;
    }

    public static synchronized List<Message> getMessages(String peer) {
        return new ArrayList<>(sConversations.getOrDefault(peer, new ArrayList<>()));
    }

    public static synchronized void sendText(String peer, String text) {
        sConversations.computeIfAbsent(peer, k -> new ArrayList<>()).add(new Message(sMyUid, text));
    }

    public static synchronized void receiveText(String peer, String text) {
        sConversations.computeIfAbsent(peer, k -> new ArrayList<>()).add(new Message(peer, text));
        sUnread.merge(peer, 1, Integer::sum);
    }

    /** Marks the conversation read; false when it had nothing unread. */
    public static synchronized boolean resetUnreadCount(String peer) {
        Integer unread = sUnread.remove(peer);
        return unread != null && unread > 0;
    }

    public static synchronized int getAllUnreadCount() {
        return sUnread.values().stream().mapToInt(Integer::intValue).sum();
    }
}
