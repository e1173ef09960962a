/*
 * Tests the main screen's tabs, the bottle-fishing flow and the chat it leads to, with the
 * agreement preference set before each test. Helpers tap a tab by its index in tab_group and read
 * texts from the latest dialog. fish taps the second tab, advances the main looper 5 s and waits
 * until the bottle view gets a click listener, then taps it. Users log in through loginAs; VIP
 * state is set on the server, followed by a logout and a new login. The chat test feeds and reads
 * messages through JMessageClient's receiveText and getMessages and counts ImUnReadCountEvent
 * posts.
 */
package com.pelbelia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.jpush.activity.ChatRoomActivity;
import com.pelbelia.jpush.event.ImUnReadCountEvent;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.activity.MyPostActivity;
import com.pelbelia.main.activity.PostPublishActivity;
import com.pelbelia.main.event.PostInsertListEvent;
import com.pelbelia.main.utils.LoginUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;

/** The drift bottle page, the chat and the start's main screen. */
public class BottleTest extends BackendTestBase {

    /**
     * Filled only while the test is registered on EventBus around the reply tap.
     */
    private final List<Integer> unread = new ArrayList<>();

    @Subscribe
    public void onUnread(ImUnReadCountEvent e) {
        unread.add(e.getCount());
    }

    @Before
    public void agreed() {
        // Stores agree as true in the agreement preferences; commit writes it synchronously, so it
        // is in place before any activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("agreement", Context.MODE_PRIVATE).edit().putBoolean("agree", true).commit();
    }

    private static void tab(MainActivity activity, int position) {
        ((ViewGroup) activity.findViewById(R.id.tab_group)).getChildAt(position).performClick();
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** Fishes a bottle: the 5 s wait, the answer, then a tap on it. */
    private static void fish(MainActivity activity) throws InterruptedException {
        View bottle = activity.findViewById(R.id.lottie);
        // Clears the bottle's listener so that hasOnClickListeners only becomes true once fishing
        // sets a new one.
        bottle.setOnClickListener(null);
        tab(activity, 1);
        assertEquals(View.VISIBLE, bottle.getVisibility());
        // Advances the main looper's clock 5 s to cover the fishing wait without sleeping.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(bottle::hasOnClickListeners);
        bottle.performClick();
    }

    @Test
    public void loggedOutTabsAskForLogin() throws Exception {
        MainActivity activity = launchMain();
        tab(activity, 0);
        // When logged out, tab 0 is expected to show a login dialog whose btn_pay starts
        // LoginActivity.
        assertEquals("请登录后查看", dialogText(R.id.title));
        assertEquals("去登录", dialogText(R.id.btn_pay));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        tab(activity, 2);
        // Tab 2 is expected to start MyPostActivity directly, without a dialog.
        assertEquals(MyPostActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nonVipIsSentToRecharge() throws Exception {
        // A fresh login is not VIP, so tab 1 is expected to show a dialog whose btn_pay starts
        // RechargeVipActivity.
        loginAs("13500000001");
        MainActivity activity = launchMain();
        tab(activity, 1);
        assertEquals("非VIP无法捞信息哟", dialogText(R.id.title));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay).performClick();
        assertEquals(com.pelbelia.main.activity.RechargeVipActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vipFishesAnswersAndChats() throws Exception {
        String sender = loginAs("13500000002");
        PostPublishActivity publish = Robolectric.setupActivity(PostPublishActivity.class);
        ((EditText) publish.findViewById(R.id.content)).setText("有人吗");
        publish.findViewById(R.id.btn_publish).performClick();
        waitFor(publish::isFinishing);
        LoginUtil.logout();
        // Sets VIP level 1 until one day (86400 s) from now in epoch seconds; the logout and
        // second login follow so that the session starts after the flag is set.
        server.setVip(loginAs("13500000003"), 1, System.currentTimeMillis() / 1000 + 86400);
        LoginUtil.logout();
        loginAs("13500000003");
        MainActivity activity = launchMain();

        fish(activity);
        // The fished bottle is expected to show the sender's post text and name.
        assertEquals("有人吗", dialogText(R.id.content));
        assertEquals("用户0002", dialogText(R.id.name));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        // Cancelling the bottle dialog is expected to show lottie2.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lottie2).getVisibility());

        // A text from the sender arrives before the second fishing, so replying is expected to
        // post one unread count of 0 and open ChatRoomActivity titled with the sender's name.
        JMessageClient.receiveText(sender, "你好");
        EventBus.getDefault().register(this);
        fish(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_reply).performClick();
        EventBus.getDefault().unregister(this);
        assertEquals(List.of(0), unread);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, chat).setup().get();
        assertEquals("用户0002", room.getTitle().toString());
        ((EditText) room.findViewById(R.id.input)).setText("我在");
        room.findViewById(R.id.btn_send).performClick();
        // The chat holds the received text and the sent one, so there are two items and the sent
        // text is message 1.
        assertEquals(2, ((RecyclerView) room.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("我在", JMessageClient.getMessages(sender).get(1).text);
    }

    @Test
    public void emptySeaAndPublishedElsewhere() throws Exception {
        server.setVip(loginAs("13500000004"), 1, 0);
        LoginUtil.logout();
        loginAs("13500000004");
        MainActivity activity = launchMain();
        fish(activity);
        // With no post from another user on the server, fishing is expected to end in a toast and
        // leave lottie2 hidden.
        waitForToast("啥都没有哦~");

        View sent = activity.findViewById(R.id.lottie2);
        assertTrue(sent.getVisibility() != View.VISIBLE);
        // Posting a PostInsertListEvent, even one with null and zeros, is expected to show
        // lottie2.
        EventBus.getDefault().post(new PostInsertListEvent(null, 0, 0));
        assertEquals(View.VISIBLE, sent.getVisibility());
    }
}
