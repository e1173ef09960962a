/*
 * Checks the area picker together with shared parts used through the app's own classes:
 * AreaActivity returning a picked code, HttpClient calls to routes added here, CommonRefreshView
 * paging over a local DataHelper, cancelling a request by tag, and DialogManage showing queued
 * dialogs. newServer adds Test.refuse, which fails with code 1001 and a message built from the who
 * parameter. It also adds Test.slow, which sleeps 400 ms before answering ok. HTTP answers arrive
 * on other threads, so the tests wait through the base class's waitFor, which idles the main
 * looper between checks.
 */
package com.pelbelia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.backend.BackendServer;
import com.pelbelia.common.R;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.adapter.TwoLineAdapter;
import com.pelbelia.common.dialog.dialog.BaseDialog;
import com.pelbelia.common.dialog.dialog.DialogManage;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.main.activity.AreaActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The area picker and the shared parts the jobs rest on: CommonRefreshView, HttpCallback,
 * HttpClient.cancel, DialogManage.
 */
public class AreaTest extends BackendTestBase {

    @Override
    protected BackendServer newServer() throws Exception {
        return new BackendServer() {
            {
                // The test expects onSuccess to be called even for this failure, with the code and
                // the message, e.g. "1001 refused me".
                on("Test.refuse", p -> fail(1001, "refused " + p.get("who")));
                on("Test.slow", p -> {
                    try {
                        // The 400 ms delay gives cancelledRequestAnswersNothing time to cancel
                        // before any answer; an interrupt only ends the sleep early.
                        Thread.sleep(400);
                    } catch (InterruptedException ignored) {
                    }
                    return ok();
                });
            }
        };
    }

    @Test
    public void tappingAnAreaReturnsItsCode() {
        AreaActivity activity = Robolectric.setupActivity(AreaActivity.class);
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.refreshView)).getChildAt(0);
        // RecyclerView creates item views only after measure and layout, so the list gets a 480 by
        // 800 frame before a child is tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertTrue(list.getAdapter().getItemCount() > 5);
        // Child 1 is expected to be area 852; the activity is expected to set result 100 with that
        // code as the "code" extra, and then finish.
        list.getChildAt(1).performClick();
        assertEquals(100, shadowOf(activity).getResultCode());
        assertEquals("852", shadowOf(activity).getResultIntent().getStringExtra("code"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusalReachesOnSuccessWithItsCodeAndDeadServerShowsToast() throws Exception {
        List<String> got = new ArrayList<>();
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                got.add(code + " " + msg);
            }
        };
        HttpClient.getInstance().get("Test.refuse", "t").params("who", "me").execute(callback);
        waitFor(() -> !got.isEmpty());
        assertEquals("1001 refused me", got.get(0));

        // With the server stopped, the next request is expected to end in the load_failure toast
        // and must not reach onSuccess, so got keeps one entry.
        server.stop();
        HttpClient.getInstance().get("Test.refuse", "t").execute(callback);
        waitForToast(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.load_failure));
        assertEquals(1, got.size());
    }

    /** A list whose DataHelper has 20 rows on each of the first pages, then none. */
    private static CommonRefreshView pagedView(AreaActivity activity, int pages, List<String> events) {
        // The pages argument counts how many pages return rows; with 0 the first page is already
        // empty, and with 2 the loads give 20, 20, then 0.
        CommonRefreshView view = new CommonRefreshView(activity, null);
        view.setLayoutManager(new LinearLayoutManager(activity));
        // A platform layout serves as the empty layout; the tests only check that it becomes child
        // 1 and is visible.
        view.setEmptyLayoutId(android.R.layout.simple_list_item_1);
        view.setDataHelper(new CommonRefreshView.DataHelper<String>() {
            final RefreshAdapter<String> adapter = new TwoLineAdapter<String>(activity) {
                protected String getLine1(String bean) {
                    return bean;
                }

                protected String getLine2(String bean) {
                    return bean;
                }
            };

            public RefreshAdapter<String> getAdapter() {
                return adapter;
            }

            public void loadData(int p, HttpCallback callback) {
                String[] info = new String[p <= pages ? 20 : 0];
                Arrays.fill(info, "page " + p);
                // The callback is answered on the calling thread, so the events of initData and of
                // scrolling are present without any waiting.
                callback.onSuccess(0, "", info);
            }

            public List<String> processData(String[] info) {
                return Arrays.asList(info);
            }

            public void onRefreshSuccess(List<String> list, int listCount) {
                events.add("refresh " + listCount);
            }

            public void onLoadMoreSuccess(List<String> loadItemList, int loadItemCount) {
                events.add("more " + loadItemCount);
            }
        });
        return view;
    }

    @Test
    public void emptyFirstPageShowsEmptyLayoutAndScrollingLoadsNextPages() {
        AreaActivity activity = Robolectric.setupActivity(AreaActivity.class);
        List<String> events = new ArrayList<>();
        CommonRefreshView empty = pagedView(activity, 0, events);
        empty.initData();
        // An empty first page is expected to report refresh 0 and show the empty layout as child
        // 1.
        assertEquals(List.of("refresh 0"), events);
        assertEquals(View.VISIBLE, empty.getChildAt(1).getVisibility());

        events.clear();
        CommonRefreshView paged = pagedView(activity, 2, events);
        paged.initData();
        RecyclerView list = (RecyclerView) paged.getChildAt(0);
        // Each round lays the list out and scrolls far past its end to ask for the next page;
        // three rounds reach page 3, which is empty.
        for (int i = 0; i < 3; i++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            list.scrollBy(0, 100000);
        }
        // Pages 1 and 2 give 20 rows each and page 3 gives none, so 40 items remain and no empty
        // layout is added (the child count stays 1).
        assertEquals(List.of("refresh 20", "more 20", "more 0"), events);
        assertEquals(40, list.getAdapter().getItemCount());
        assertEquals(1, paged.getChildCount());
    }

    @Test
    public void cancelledRequestAnswersNothing() throws Exception {
        List<String> got = new ArrayList<>();
        HttpClient.getInstance().get("Test.slow", "slow").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                got.add(msg);
            }
        });
        // Cancels by the tag "slow" that was given to get, well before the 400 ms answer.
        HttpClient.getInstance().cancel("slow");
        // Sleeps past the 400 ms delay, then idles the looper so that any late answer would be
        // delivered; neither the callback nor an error toast is expected.
        Thread.sleep(800);
        shadowOf(getMainLooper()).idle();
        assertTrue(got.isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dialogsShowOneAtATimeByPriority() {
        AreaActivity activity = Robolectric.setupActivity(AreaActivity.class);
        BaseDialog first = new BaseDialog(activity);
        BaseDialog low = new BaseDialog(activity);
        BaseDialog high = new BaseDialog(activity);
        DialogManage.getInstance().addDialog(first, 1);
        DialogManage.getInstance().addDialog(low, 1);
        DialogManage.getInstance().addDialog(high, 9);
        // first shows at once, and the others queue behind it.
        assertTrue(first.isShowing());
        assertFalse(low.isShowing() || high.isShowing());
        first.dismiss();
        shadowOf(getMainLooper()).idle();
        // After first is dismissed, the priority 9 dialog is expected to show before low, even
        // though low was added earlier.
        assertTrue(high.isShowing());
        assertFalse(low.isShowing());
        high.dismiss();
        shadowOf(getMainLooper()).idle();
        assertTrue(low.isShowing());
    }
}
