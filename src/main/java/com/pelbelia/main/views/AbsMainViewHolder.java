/*
 * A page object that owns one content view inside a parent view. Callers construct it and then
 * call addToParent, which inflates the layout, adds it and only then runs init(). findViewById
 * searches only that content view, so it works only after addToParent. subscribeActivityLifeCycle
 * requires mContext to be a LifecycleOwner.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * A page shown inside a parent view of an activity: addToParent inflates getLayoutId() and runs
 * init(); subscribeActivityLifeCycle passes the activity's resume, pause and destroy on.
 */
public abstract class AbsMainViewHolder {

    protected Context mContext;
    protected ViewGroup mParentView;
    private View mContentView;

    public AbsMainViewHolder(Context context, ViewGroup parentView) {
        mContext = context;
        mParentView = parentView;
    }

    protected abstract int getLayoutId();

    public abstract void init();

    public void addToParent() {
        // Inflated with attachToRoot false, so the parent's layout params apply while addView
        // below does the single attach.
        mContentView = LayoutInflater.from(mContext).inflate(getLayoutId(), mParentView, false);
        mParentView.addView(mContentView);
        init();
    }

    public void subscribeActivityLifeCycle() {
        ((LifecycleOwner) mContext).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {
                onResume();
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                onPause();
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                onDestroy();
            }
        });
    }

    public <T extends View> T findViewById(int id) {
        // mContentView is null before addToParent, so a call from the constructor would throw.
        return mContentView.findViewById(id);
    }

    /**
     * Empty hooks; subclasses override only the ones they need.
     */
    public void loadData() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
