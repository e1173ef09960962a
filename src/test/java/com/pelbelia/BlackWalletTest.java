/*
 * Drives the black list and the wallet detail screens against the backend server. The black list
 * test logs in three users and, as the third, blacks the first two through ImHttpUtil. It counts
 * BlackEvent posts on EventBus to know that both calls answered. It then removes rows through each
 * row's remove button until the empty layout shows. The wallet test adds coin and cash records
 * after the coin tab shows its empty layout. It then switches tabs through the indicator's titles
 * and checks that each page loads its own records.
 */
package com.pelbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelbelia.jpush.event.BlackEvent;
import com.pelbelia.jpush.http.ImHttpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.BlackListActivity;
import com.pelbelia.main.activity.CashDetailActivity;
import com.pelbelia.main.utils.LoginUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The black list and the wallet details. */
public class BlackWalletTest extends BackendTestBase {

    /**
     * Filled by onBlackEvent only while this test object is registered on EventBus.
     */
    private final List<BlackEvent> events = new ArrayList<>();

    @Subscribe
    public void onBlackEvent(BlackEvent e) {
        events.add(e);
    }

    /**
     * The refresh view's child 0 is the list; the tests check child 1 as the empty layout.
     */
    private static RecyclerView list(ViewGroup refreshView) {
        return (RecyclerView) refreshView.getChildAt(0);
    }

    @Test
    public void removingRowsUntilEmpty() throws Exception {
        String first = loginAs("13900000001");
        String second = loginAs("13900000002");
        LoginUtil.logout();
        loginAs("13900000003");
        // Registered only around the two setBlack calls, so that events counts exactly their two
        // answers.
        EventBus.getDefault().register(this);
        ImHttpUtil.setBlack(first);
        ImHttpUtil.setBlack(second);
        waitFor(() -> events.size() == 2);
        EventBus.getDefault().unregister(this);

        BlackListActivity activity = Robolectric.setupActivity(BlackListActivity.class);
        ViewGroup refreshView = activity.findViewById(R.id.refreshView);
        waitFor(() -> list(refreshView).getAdapter().getItemCount() == 2);
        clickButton(list(refreshView), 0);
        waitFor(() -> list(refreshView).getAdapter().getItemCount() == 1);

        // A BlackEvent posted from outside for the second user with 1 is expected not to add the
        // row back; the list stays at one item.
        EventBus.getDefault().post(new BlackEvent(second, 1));
        assertEquals(1, list(refreshView).getAdapter().getItemCount());
        Thread.sleep(600);
        clickButton(list(refreshView), 0);
        waitFor(() -> list(refreshView).getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, refreshView.getChildAt(1).getVisibility());
    }

    private static void clickButton(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Taps the row's btn_remove view, not the row itself.
        list.getChildAt(position).findViewById(R.id.btn_remove).performClick();
    }

    @Test
    public void walletTabsLoadTheirRecords() throws Exception {
        String uid = loginAs("13900000004");
        CashDetailActivity activity = Robolectric.setupActivity(CashDetailActivity.class);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        ViewGroup coinPage = (ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        // Waits until the coin page shows its empty layout before any record exists, so the
        // records added next can only come from a later fetch.
        waitFor(() -> coinPage.getChildCount() == 2 && coinPage.getChildAt(1).getVisibility() == View.VISIBLE);

        server.addRecord(uid, "coin", "视频推广", "-100");
        server.addRecord(uid, "coin", "视频推广", "-50");
        server.addRecord(uid, "cash", "提现", "200");
        // The indicator's child 0 holds a container whose child 0 is the row of tab titles.
        LinearLayout titles = (LinearLayout) ((ViewGroup) ((MagicIndicator) activity.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(0);
        int selected = activity.getColor(R.color.textColor);
        assertEquals(selected, ((TextView) titles.getChildAt(0)).getCurrentTextColor());
        titles.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, ((TextView) titles.getChildAt(1)).getCurrentTextColor());
        ViewGroup cashPage = (ViewGroup) ((ViewGroup) pager.getChildAt(1)).getChildAt(0);
        waitFor(() -> list(cashPage).getAdapter().getItemCount() == 1);
        // The cash tab is expected to request User.getCashRecord exactly once, counted in the
        // server's request log.
        assertEquals(1, server.requests.stream().filter(r -> "User.getCashRecord".equals(r.get("service"))).count());

        titles.getChildAt(0).performClick();
        // Returning to the coin tab is expected to load its two records and hide the empty layout.
        waitFor(() -> list(coinPage).getAdapter().getItemCount() == 2);
        assertTrue(coinPage.getChildAt(1).getVisibility() != View.VISIBLE);
    }
}
