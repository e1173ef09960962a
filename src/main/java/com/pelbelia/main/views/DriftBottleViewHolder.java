/*
 * Runs the drift-bottle tab page, where a three-button tab group routes each tap through
 * onItemClick. Position 0 opens post publishing and position 2 opens the user's own posts.
 * Position 1 plays a loading animation, waits 5000 ms, fetches one post, then lets the user tap
 * the bottle to view it in a dialog. Positions 0 and 1 are gated: a guest or non-VIP user instead
 * gets a dialog queued through DialogManage. A second animation view shows a send-success overlay
 * when a PostInsertListEvent arrives or the bottle dialog is cancelled. init registers with
 * EventBus and onDestroy unregisters and clears pending handler tasks, so init must run first.
 */
package com.pelbelia.main.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.TabButtonGroup;
import com.pelbelia.common.dialog.dialog.BaseDialog;
import com.pelbelia.common.dialog.dialog.BaseDialogFragment;
import com.pelbelia.common.dialog.dialog.DialogManage;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.jpush.activity.ChatRoomActivity;
import com.pelbelia.jpush.utils.ImMessageUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.MyPostActivity;
import com.pelbelia.main.activity.PostPublishActivity;
import com.pelbelia.main.activity.RechargeVipActivity;
import com.pelbelia.main.bean.PostBean;
import com.pelbelia.main.dialog.BottleShowDialog;
import com.pelbelia.main.event.PostInsertListEvent;
import com.pelbelia.main.http.PostHttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : 漂流瓶
 */
public class DriftBottleViewHolder extends AbsMainViewHolder implements TabButtonGroup.ActionListener{
    /**
     * Fishing animation view; after a fetch finishes it is also the tap target that opens the
     * fished post.
     */
    private LottieAnimationView mLottie;
    /**
     * Overlay view that only plays the send-success animation and hides itself when that animation
     * ends.
     */
    private LottieAnimationView mLottie2;
    /**
     * Set in onPause and read in onResume, so loadData runs only when returning from a pause.
     */
    private boolean mPaused;
    private TabButtonGroup mTabButtonGroup;
    private int mCurPosition;
    private final Handler mHandler = new Handler();
    /**
     * Post from the latest fish. It is null before any fetch, after a non-zero response code, and
     * from the moment a new fish starts.
     */
    PostBean postBean;
    public DriftBottleViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drift_bottle;
    }

    @Override
    public void init() {
        mTabButtonGroup = findViewById(R.id.tab_group);
        mLottie = findViewById(R.id.lottie);
        mLottie.setVisibility(View.GONE);
        mLottie2 = findViewById(R.id.lottie2);
        mLottie2.setVisibility(View.GONE);
        // Hiding on end keeps the overlay visible only while it plays, so it never covers the page
        // afterwards.
        mLottie2.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLottie2.setVisibility(View.GONE);
            }
        });
        mTabButtonGroup.setActionListener(this);
        EventBus.getDefault().register(this);
    }


    /**
     * MAIN thread mode keeps the view changes below on the UI thread, whatever thread posts the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostInsertListEvent(PostInsertListEvent e) {
        mLottie2.setAnimation(R.raw.send_sucessful);
        mLottie2.setVisibility(View.VISIBLE);
        mLottie2.playAnimation();
    }

    @Override
    public void onItemClick(int position) {
        if (position == 0) {
                // Short-circuit order means getUserBean is read only once isLogin is true.
                // Example: a guest gets the "请登录后查看" title and a "去登录" button, while a logged-in
                // non-VIP gets "去充值".
                if (!CommonAppConfig.getInstance().isLogin() || !CommonAppConfig.getInstance().getUserBean().isVip()) {
                    DialogManage.getInstance().addDialog(
                            new BaseDialogFragment.Builder((AppCompatActivity) mContext)
                                    .setContentView(R.layout.dialog_recharge_vip)
                                    .setText(R.id.title, CommonAppConfig.getInstance().isLogin() ? "非VIP无法仍信息哟" : "请登录后查看")
                                    .setText(R.id.btn_pay, CommonAppConfig.getInstance().isLogin() ? "去充值" : "去登录")
                                    .setOnClickListener(R.id.btn_reful, new BaseDialog.OnClickListener<Button>() {
                                        @Override
                                        public void onClick(BaseDialog dialog, Button view) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setOnClickListener(R.id.btn_pay, new BaseDialog.OnClickListener<Button>() {
                                        @Override
                                        public void onClick(BaseDialog dialog, Button view) {
                                          // forward opens the VIP recharge screen, or login for
                                          // a guest.
                                          RechargeVipActivity.Companion.forward(mContext);
                                            // Both dialog buttons dismiss the dialog; only this
                                            // one also forwards.
                                            dialog.dismiss();
                                        }
                                    })
                                    .create(), 97);
                    // Returning here skips the tab-check update at the end, so the highlight stays
                    // on mCurPosition.
                    return;
                }
                // Reached only by a logged-in VIP user.
                PostPublishActivity.forward(mContext);



        } else if (position == 1) {
            // Same gate as position 0; only the title text differs.
            if (!CommonAppConfig.getInstance().isLogin() || !CommonAppConfig.getInstance().getUserBean().isVip()) {
                DialogManage.getInstance().addDialog(
                        new BaseDialogFragment.Builder((AppCompatActivity) mContext)
                                .setContentView(R.layout.dialog_recharge_vip)
                                .setText(R.id.title, CommonAppConfig.getInstance().isLogin() ? "非VIP无法捞信息哟" : "请登录后查看")
                                .setText(R.id.btn_pay, CommonAppConfig.getInstance().isLogin() ? "去充值" : "去登录")
                                .setOnClickListener(R.id.btn_reful, new BaseDialog.OnClickListener<Button>() {
                                    @Override
                                    public void onClick(BaseDialog dialog, Button view) {
                                        dialog.dismiss();
                                    }
                                })
                                .setOnClickListener(R.id.btn_pay, new BaseDialog.OnClickListener<Button>() {
                                    @Override
                                    public void onClick(BaseDialog dialog, Button view) {
                                        RechargeVipActivity.Companion.forward(mContext);
                                        dialog.dismiss();
                                    }
                                })
                                .create(), 97);
                return;
            }
            // Show the view before starting the loading animation, since it may have been hidden
            // by the previous tap.
            mLottie.setVisibility(View.VISIBLE);
            mLottie.setAnimation(R.raw.bottle_load);
            mLottie.playAnimation();
            // Clears the bottle and the tap listener from any earlier fish before the new request,
            // so a tap never opens a stale post.
            postBean = null;
            mLottie.setOnClickListener(null);
            // The loading animation plays for 5000 ms before the request starts. The Handler is
            // tied to the looper of the thread that built this holder; onDestroy drops the task.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The request starts only after the delay, so a quick exit via onDestroy means
                    // no request is sent.
                    PostHttpUtil.getPost(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            // Code 0 parses the first info element into the post and plays the
                            // bottle animation. Any other code leaves postBean null and plays the
                            // sea turtle animation, so the later tap only shows a toast.
                            if (code == 0) {
                                postBean = JSON.parseObject(info[0], PostBean.class);
                                mLottie.setAnimation(R.raw.bottle);
                                mLottie.playAnimation();
                            } else {
                                postBean = null;
                                mLottie.setAnimation(R.raw.sea_turtle);
                                mLottie.playAnimation();
                            }
                        }

                        @Override
                        public void onFinish() {
                            // The tap listener is attached only here, after the request ends.
                            // Until then, taps on the animation do nothing because the listener
                            // was cleared before the delay.
                            super.onFinish();
                            mLottie.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (postBean != null) {
                                        // The view count is sent without waiting. Its result is
                                        // unused and the dialog opens at once.
                                        PostHttpUtil.addView(postBean.getId(),new CommonCallback<Integer>(){
                                            @Override
                                            public void callback(Integer bean) {

                                            }

                                        });
                                        new BottleShowDialog.Builder((AppCompatActivity) mContext)
                                                .setPost(postBean)
                                                .setListener(new BottleShowDialog.OnListener() {
                                                    @Override
                                                    public void onCancel(BaseDialog dialog) {
                                                        // Cancelling the dialog replays the same success
                                                        // overlay as onPostInsertListEvent.
                                                        mLottie2.setAnimation(R.raw.send_sucessful);
                                                        mLottie2.setVisibility(View.VISIBLE);
                                                        mLottie2.playAnimation();
                                                    }

                                                    @Override
                                                    public void onSubmit(BaseDialog dialog) {
                                                        // The post carries its author as a JSON string in
                                                        // userinfo. It is turned into a UserBean so that
                                                        // chat can target that user's id.
                                                        UserBean u = JSON.toJavaObject(JSON.parseObject(postBean.getUserinfo()), UserBean.class);
                                                        boolean isSucc = ImMessageUtil.getInstance().markAllMessagesAsRead(u.getId());
                                                        // The unread count is refreshed only if marking that
                                                        // conversation read succeeded; the chat room opens
                                                        // either way.
                                                        if (isSucc) {
                                                            ImMessageUtil.getInstance().refreshAllUnReadMsgCount();
                                                        }
                                                        ChatRoomActivity.forward(mContext, u, true);
                                                    }
                                                })
                                                .show();
                                    } else {
                                        ToastUtil.show("啥都没有哦~");
                                    }

                                    // The bottle hides after every tap, with or without a post, so
                                    // each fish gives one look; a new tap on position 1 starts
                                    // over.
                                    mLottie.setVisibility(View.GONE);
                                }
                            });
                        }
                    });
                }
            }, 5000);
        } else if (position == 2) {
            MyPostActivity.forward(mContext);
        }
        // Unchecks the old tab before checking the new one. Example: going from 1 to 2 calls
        // setCheck(1, false), then setCheck(2, true), and sets mCurPosition to 2. mCurPosition
        // starts at 0 as an int default.
        if (mTabButtonGroup != null) {
            mTabButtonGroup.setCheck(mCurPosition, false);
            mTabButtonGroup.setCheck(position, true);
        }
        mCurPosition = position;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending Runnable and message on this handler, including a
        // 5000 ms fetch still waiting.
        mHandler.removeCallbacksAndMessages(null);
        // Pairs with the register call in init; without it the bus keeps a reference to this
        // holder after destroy.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mPaused starts false, so the first resume skips loadData; only a resume after onPause
        // triggers it.
        if (mPaused) {
            loadData();
        }
        mPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mPaused = true;
    }
}
