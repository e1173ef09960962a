/*
 * Exercises the screen for promoting a video with coins: the chosen amount and duration drive the
 * reach it shows, and paying from balance lowers the user's coins on the server. open() logs in a
 * user with a given balance and hands the screen a VideoBean in the "videoBean" extra. It returns
 * once the total has been filled in. Rows in the money, time and payment lists are tapped by
 * position through clickItem.
 */
package com.pelbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.video.R;
import com.pelbelia.video.activity.VideoHotUpActivity;
import com.pelbelia.video.bean.VideoBean;
import com.pelbelia.video.event.HotUpCoinEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Video promotion. */
public class VideoHotTest extends BackendTestBase {

    /**
     * Filled by onHotUpCoinEvent, and only while the test is registered around the payment tap.
     */
    private final List<String> coins = new ArrayList<>();
    private String uid;

    @Subscribe
    public void onHotUpCoinEvent(HotUpCoinEvent e) {
        coins.add(e.getCoin());
    }

    /**
     * The balance is set on the server before the screen opens; userinfo is a JSON string carrying
     * the author's id and nickname, shown as the name.
     */
    private VideoHotUpActivity open(long coin) throws InterruptedException {
        uid = loginAs("13600000001");
        server.setCoin(uid, coin);
        VideoBean video = new VideoBean();
        video.setId("77");
        video.setTitle("海边日落");
        video.setUserinfo("{\"id\":\"9\",\"user_nicename\":\"阿海\"}");
        video.setAddtime("2026-12-01");
        Intent intent = new Intent().putExtra("videoBean", video);
        VideoHotUpActivity activity = Robolectric.buildActivity(VideoHotUpActivity.class, intent).setup().get();
        // The total is filled in after setup returns, so waiting for it keeps later reads from
        // seeing an empty view.
        waitFor(() -> text(activity, R.id.total).length() > 0);
        return activity;
    }

    private static String text(VideoHotUpActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(VideoHotUpActivity activity, int list, int position) {
        clickItem(activity.findViewById(list), position);
    }

    @Test
    public void totalFollowsMoneyAndTime() throws Exception {
        VideoHotUpActivity activity = open(0);
        assertEquals("海边日落", text(activity, R.id.title));
        assertEquals("阿海", text(activity, R.id.name));
        // Worked values from the screen: it starts at 600+, the second amount row shows ¥50, and
        // the third duration row then raises the total to 12000+.
        assertEquals("600+", text(activity, R.id.total));
        tap(activity, R.id.recyclerView_money, 1);
        assertEquals("¥50", text(activity, R.id.price));
        tap(activity, R.id.recyclerView_time, 2);
        assertEquals("12000+", text(activity, R.id.total));
        // With a balance of 0, the pay button stays disabled for that choice.
        assertFalse(activity.findViewById(R.id.btn_pay).isEnabled());
    }

    @Test
    public void diyAmountIsPaidFromBalance() throws Exception {
        VideoHotUpActivity activity = open(100);
        // The fourth amount row opens the custom-amount dialog, looked up by its fragment tag once
        // it is shown.
        tap(activity, R.id.recyclerView_money, 3);
        String tag = "VideoHotUpDiyDIalogFragment";
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment diy = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        AlertDialog dialog = (AlertDialog) diy.getDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText("30");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Entering 30 sets the price to ¥30 and the total to 1800+.
        waitFor(() -> text(activity, R.id.price).equals("¥30"));
        assertEquals("1800+", text(activity, R.id.total));

        // Registering only around the pay tap limits coins to events from this one payment.
        EventBus.getDefault().register(this);
        activity.findViewById(R.id.btn_pay).performClick();
        waitForToast("支付成功");
        EventBus.getDefault().unregister(this);
        // Worked number: a balance of 100 minus 30 paid leaves 70, both in the event and on the
        // server.
        assertEquals(List.of("70"), coins);
        assertEquals(70, server.getCoin(uid));
    }

    @Test
    public void aliPaymentEndsUnpaid() throws Exception {
        VideoHotUpActivity activity = open(0);
        // Picks the second payment way; that payment ends in the fail toast and the server balance
        // stays 0.
        tap(activity, R.id.recyclerView_pay, 1);
        activity.findViewById(R.id.btn_pay).performClick();
        waitForToast(activity.getString(R.string.pay_fail));
        assertEquals(0, server.getCoin(uid));
    }
}
