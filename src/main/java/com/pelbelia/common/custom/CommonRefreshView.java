/*
 * Wraps a RecyclerView with an empty view that is added on first need and pages through a
 * DataHelper, which supplies the adapter, fetches a page and turns its reply into items. mPage
 * holds the last page that loaded, and mLoading stops a second request from starting while one
 * runs. setDataHelper must be called before initData, which installs the adapter once and reloads
 * page 1.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.pelbelia.common.R;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.JsonBean;

import java.util.List;

/**
 * A list that loads its pages through a DataHelper: initData loads page 1, scrolling to the end
 * loads the next; an empty first page shows the empty layout ("no data" unless set).
 */
public class CommonRefreshView extends FrameLayout {

    private final RecyclerView mRecyclerView;
    private int mEmptyLayoutId = R.layout.view_empty_recharge_vip;
    private View mEmptyView;
    private DataHelper mDataHelper;
    /**
     * Updated only on success, so a page that failed is asked for again on the next scroll to the
     * end.
     */
    private int mPage;
    private boolean mLoading;

    public CommonRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) being false means the bottom is reached; dy > 0 skips
                // upward scrolls and calls with no movement.
                if (dy > 0 && !mLoading && !recyclerView.canScrollVertically(1)) {
                    loadData(mPage + 1);
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void setEmptyLayoutId(int emptyLayoutId) {
        mEmptyLayoutId = emptyLayoutId;
    }

    public <T> void setDataHelper(DataHelper<T> dataHelper) {
        mDataHelper = dataHelper;
    }

    public void initData() {
        // The adapter is set only once, so calling initData again just reloads page 1 into the
        // same adapter.
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mDataHelper.getAdapter());
        }
        loadData(1);
    }

    public void showEmpty() {
        if (mEmptyView == null) {
            // Inflated with this view as parent for its layout params and then added above the
            // list; later calls only make it visible.
            mEmptyView = LayoutInflater.from(getContext()).inflate(mEmptyLayoutId, this, false);
            addView(mEmptyView);
        }
        mEmptyView.setVisibility(VISIBLE);
    }

    private void hideEmpty() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(GONE);
        }
    }

    /**
     * Marks a request as running and asks the helper for page p. A reply with code 0 goes to the
     * list; any other code, and any network error, goes to onFailure.
     */
    @SuppressWarnings("unchecked")
    private void loadData(final int p) {
        mLoading = true;
        mDataHelper.loadData(p, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                mLoading = false;
                if (code != 0) {
                    onFailure(p);
                    return;
                }
                List list = mDataHelper.processData(info);
                RefreshAdapter adapter = mDataHelper.getAdapter();
                // The page counts as loaded even when it is empty, so the next scroll asks for p +
                // 1.
                mPage = p;
                if (p == 1) {
                    // Page 1 replaces the whole list; an empty result shows the empty view, and a
                    // non-empty one hides it.
                    adapter.refreshData(list);
                    if (list.isEmpty()) {
                        showEmpty();
                    } else {
                        hideEmpty();
                    }
                    mDataHelper.onRefreshSuccess(list, list.size());
                } else {
                    // Later pages are appended only when non-empty, but the helper hears of every
                    // result together with its size, including 0.
                    if (!list.isEmpty()) {
                        adapter.insertList(list);
                    }
                    mDataHelper.onLoadMoreSuccess(list, list.size());
                }
            }

            @Override
            public void onError(Response<JsonBean> response) {
                // The base handling runs first; then mLoading is cleared so a later scroll can
                // retry.
                super.onError(response);
                mLoading = false;
                onFailure(p);
            }
        });
    }

    /**
     * Page 1 and later pages report failure through separate helper methods.
     */
    private void onFailure(int p) {
        if (p == 1) {
            mDataHelper.onRefreshFailure();
        } else {
            mDataHelper.onLoadMoreFailure();
        }
    }

    /**
     * Only getAdapter, loadData and processData must be implemented; the four outcome hooks
     * default to doing nothing. loadData must invoke the given callback, or the view stays in the
     * loading state.
     */
    public interface DataHelper<T> {
        RefreshAdapter<T> getAdapter();

        void loadData(int p, HttpCallback callback);

        List<T> processData(String[] info);

        default void onRefreshSuccess(List<T> list, int listCount) {
        }

        default void onRefreshFailure() {
        }

        default void onLoadMoreSuccess(List<T> loadItemList, int loadItemCount) {
        }

        default void onLoadMoreFailure() {
        }
    }
}
