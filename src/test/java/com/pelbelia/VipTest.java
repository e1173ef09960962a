/*
 * Covers the VIP screen: the user's id, expiry tip and level badge, the list of packages, the
 * payment dialog and the recharge records. openVip returns once the three packages have loaded.
 * Opening the screen depends on login: when logged out, both forwarding and creating the screen
 * lead to LoginActivity. When the server's pay switch is "0" with a URL, a package tap opens that
 * URL in a view intent.
 */
package com.pelbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.R;
import com.pelbelia.common.bean.RechargeBean;
import com.pelbelia.common.dialog.dialog.PayDialog;
import com.pelbelia.main.activity.AreaActivity;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.activity.RechargeListActivity;
import com.pelbelia.main.activity.RechargeVipActivity;
import com.pelbelia.main.utils.LoginUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** VIP recharge, recharge records and the marquee. */
public class VipTest extends BackendTestBase {

    /**
     * The list is the first child of the refresh layout, on both the VIP screen and the records
     * screen.
     */
    private static RecyclerView list(android.app.Activity activity) {
        return (RecyclerView) ((ViewGroup) activity.findViewById(R.id.refreshView)).getChildAt(0);
    }

    private RechargeVipActivity openVip() throws InterruptedException {
        RechargeVipActivity activity = Robolectric.setupActivity(RechargeVipActivity.class);
        waitFor(() -> list(activity).getAdapter().getItemCount() == 3);
        return activity;
    }

    @Test
    public void showsUserPackagesAndPaysUnpaidWithBothWays() throws Exception {
        // Expiry is in seconds: now plus 86400 × 30, thirty days ahead. Logging out and in again
        // starts a fresh session after the server holds level 2.
        server.setVip(loginAs("13800000001"), 2, System.currentTimeMillis() / 1000 + 86400 * 30);
        LoginUtil.logout();
        String uid = loginAs("13800000001");
        RechargeVipActivity activity = openVip();
        assertEquals("ID:" + uid, ((TextView) activity.findViewById(R.id.id_val)).getText().toString());
        TextView tip = activity.findViewById(R.id.tv_vip_time);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // A VIP user sees the tip with its expiry text; the level badge is set later, hence the
        // wait for its drawable.
        assertTrue(tip.getText().toString().startsWith("(有效至："));
        ImageView level = activity.findViewById(R.id.iv_vip_flag);
        waitFor(() -> level.getDrawable() != null);

        View item = list(activity).getChildAt(0);
        // The first package's tip view is expected to hold focus, as the marquee needs.
        assertTrue(item.findViewById(R.id.tip).isFocused());
        // Each round opens the second package, checks the dialog title, picks a way by index (0
        // for ali, 1 for wx) and submits; both rounds end in the fail toast.
        for (String way : new String[]{"ali", "wx"}) {
            clickItem(list(activity), 1);
            RecyclerView ways = ShadowDialog.getLatestDialog().findViewById(R.id.rv_menu_list);
            assertEquals("开通VIP2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.type)).getText().toString());
            clickItem(ways, "ali".equals(way) ? 0 : 1);
            ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
            waitForToast(activity.getString(R.string.pay_fail));
            // Resetting toasts keeps the next round's wait from matching this round's toast; the
            // sleep spaces the two submissions apart.
            ShadowToast.reset();
            Thread.sleep(600);
        }

        activity.findViewById(R.id.recharge_list).performClick();
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeListActivity.class.getName(), records.getComponent().getClassName());
        RechargeListActivity recordList = Robolectric.buildActivity(RechargeListActivity.class, records).setup().get();
        // Two records are expected after the two rounds; the first has money 60 and the unpaid
        // state name.
        waitFor(() -> list(recordList).getAdapter().getItemCount() == 2);
        RechargeBean first = ((com.pelbelia.common.adapter.RefreshAdapter<RechargeBean>) list(recordList).getAdapter()).getList().get(0);
        assertEquals("60", first.getMoney());
        assertEquals("未支付", first.getStateName());
    }

    @Test
    public void payDialogListsWaysGivenByName() {
        AreaActivity activity = Robolectric.setupActivity(AreaActivity.class);
        // setList takes string resource ids and shows one row per id, in the order given.
        new PayDialog.Builder(activity).setList(R.string.pay_dialog_ali, R.string.pay_dialog_wechat).show();
        RecyclerView ways = ShadowDialog.getLatestDialog().findViewById(R.id.rv_menu_list);
        clickItem(ways, 1);
        // Row 1 shows the name from the second resource passed.
        assertEquals("微信", ((TextView) ways.getChildAt(1).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void webPaySwitchOpensPaySite() throws Exception {
        // The switch set to "0" with a URL should send a package tap to that site as an
        // ACTION_VIEW intent carrying the URL.
        server.setPaySwitch("0", "http://pay.example/vip");
        loginAs("13800000002");
        RechargeVipActivity activity = openVip();
        clickItem(list(activity), 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://pay.example/vip", view.getDataString());
    }

    @Test
    public void loggedOutGoesToLogin() {
        // Without a login, forward from the application context starts LoginActivity.
        RechargeVipActivity.Companion.forward(RuntimeEnvironment.getApplication());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // finish() in onCreate: Android runs no onStart/onResume after it
        RechargeVipActivity activity = Robolectric.buildActivity(RechargeVipActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forwardWhenLoggedInOpensMainScreen() throws Exception {
        // A fresh account without VIP, so the expiry tip is expected to be gone.
        String uid = loginAs("13800000003");
        AreaActivity from = Robolectric.setupActivity(AreaActivity.class);
        RechargeVipActivity.Companion.forward(from);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(RechargeVipActivity.class.getName(), next.getComponent().getClassName());
        // The intent that forward built is replayed to create the screen, which then loads its
        // three packages.
        RechargeVipActivity vip = Robolectric.buildActivity(RechargeVipActivity.class, next).setup().get();
        waitFor(() -> list(vip).getAdapter().getItemCount() == 3);
        assertEquals("ID:" + uid, ((TextView) vip.findViewById(R.id.id_val)).getText().toString());
        assertEquals(View.GONE, vip.findViewById(R.id.tv_vip_time).getVisibility());
    }
}
