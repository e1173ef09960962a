package com.pelbelia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.pelbelia.backend.BackendServer;
import com.pelbelia.common.R;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.http.JsonBean;
import com.pelbelia.main.activity.AreaActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** J5 (area picker) and the shared parts it rests on: CommonRefreshView, HttpCallback. */
public class AreaTest extends BackendTestBase {

    @Override
    protected BackendServer newServer() throws Exception {
        return new BackendServer() {
            {
                on("Test.refuse", p -> fail(1001, "refused " + p.get("who")));
            }
        };
    }

    @Test
    public void tappingAnAreaReturnsItsCode() {
        AreaActivity activity = Robolectric.setupActivity(AreaActivity.class);
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.refreshView)).getChildAt(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertTrue(list.getAdapter().getItemCount() > 5);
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

        server.stop();
        HttpClient.getInstance().get("Test.refuse", "t").execute(callback);
        waitForToast(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.load_failure));
        assertEquals(1, got.size());
    }

    @Test
    public void emptyFirstPageShowsEmptyLayout() {
        ActivityController<AreaActivity> controller = Robolectric.buildActivity(AreaActivity.class).setup();
        CommonRefreshView view = new CommonRefreshView(controller.get(), null);
        view.setLayoutManager(new LinearLayoutManager(controller.get()));
        view.setEmptyLayoutId(android.R.layout.simple_list_item_1);
        List<String> events = new ArrayList<>();
        view.setDataHelper(new CommonRefreshView.DataHelper<String>() {
            final RefreshAdapter<String> adapter = new RefreshAdapter<String>(controller.get()) {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new RecyclerView.ViewHolder(new FrameLayout(parent.getContext())) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                }
            };

            public RefreshAdapter<String> getAdapter() {
                return adapter;
            }

            public void loadData(int p, HttpCallback callback) {
                callback.onSuccess(0, "", new String[0]);
            }

            public List<String> processData(String[] info) {
                return Collections.emptyList();
            }

            public void onRefreshSuccess(List<String> list, int listCount) {
                events.add("refresh " + listCount);
            }

            public void onRefreshFailure() {
                events.add("failure");
            }

            public void onLoadMoreSuccess(List<String> loadItemList, int loadItemCount) {
            }

            public void onLoadMoreFailure() {
            }
        });
        view.initData();
        assertEquals(Collections.singletonList("refresh 0"), events);
        assertEquals(2, view.getChildCount());
        assertEquals(View.VISIBLE, view.getChildAt(1).getVisibility());
    }
}
