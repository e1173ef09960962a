/*
 * Screen where a user pays to promote one short video into the hot list. forward passes the video
 * in as a Parcelable. main fills the header from it, sets up the payment presenter and fetches
 * options from the server. The response fills three lists: amounts, durations in hours and payment
 * methods. The first entry of each is preselected. Selection callbacks update mMoneyValue,
 * mTimeValue and mPayType and recompute the estimate. The pay button then either calls the
 * coin-balance endpoint or hands an external order to PayPresenter. onDestroy cancels the pending
 * info request and detaches every listener.
 */
package com.pelbelia.video.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.pay.PayCallback;
import com.pelbelia.common.pay.PayPresenter;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.video.R;
import com.pelbelia.video.adapter.VideoHotAdapter;
import com.pelbelia.video.adapter.VideoHotPayAdapter;
import com.pelbelia.video.bean.VideoBean;
import com.pelbelia.video.bean.VideoHotBean;
import com.pelbelia.video.bean.VideoHotPayBean;
import com.pelbelia.video.custom.MyGridLayoutManager;
import com.pelbelia.video.custom.MyLinearLayoutManager;
import com.pelbelia.video.dialog.VideoHotUpDiyDIalogFragment;
import com.pelbelia.video.event.HotUpCoinEvent;
import com.pelbelia.video.http.VideoHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 短视频热门推荐
 */

public class VideoHotUpActivity extends AbsActivity implements View.OnClickListener {

    /**
     * The extra key "videoBean" must match the key read back in main, or mVideoBean stays null and
     * pay() does nothing.
     */
    public static void forward(Context context, VideoBean videoBean) {
        Intent intent = new Intent(context, VideoHotUpActivity.class);
        intent.putExtra("videoBean", videoBean);
        context.startActivity(intent);
    }

    private ImageView mCover;
    private TextView mTitle;
    private TextView mName;
    private TextView mTime;
    private TextView mTip;
    private TextView mTotal;
    private TextView mPirce;
    private RecyclerView mRecyclerViewMoney;
    private RecyclerView mRecyclerViewTime;
    private RecyclerView mRecyclerViewPay;
    private VideoHotAdapter mVideoHotAdapterMoney;
    private VideoHotAdapter mVideoHotAdapterTime;
    private VideoHotPayAdapter mVideoHotPayAdapter;
    private View mBtnPay;
    private VideoBean mVideoBean;
    /**
     * Selected promotion length in hours; starts as the first value of the server's length_list.
     */
    private long mTimeValue;
    private String mMoneySymbol;
    /**
     * Selected amount. It comes from the first money item, a preset click or onMoneyChanged, and
     * is used in the estimate, the balance check and both payment paths.
     */
    private long mMoneyValue;
    private String mPayType;//支付方式
    private long mCoinValue;//余额支付时，自己的余额数量，钻石
    private int mBaseValue;//比率基础值
    /**
     * Created lazily on the first balance payment and reused for later ones.
     */
    private HttpCallback mCoinPayCallback;
    private PayPresenter mPayPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_hot_up;
    }

    @Override
    protected void main() {
        mCover = findViewById(R.id.cover);
        mTitle = findViewById(R.id.title);
        mName = findViewById(R.id.name);
        mTime = findViewById(R.id.time);
        mTip = findViewById(R.id.tip);
        mTotal = findViewById(R.id.total);
        mPirce = findViewById(R.id.price);
        mBtnPay = findViewById(R.id.btn_pay);
        mBtnPay.setOnClickListener(this);
        mRecyclerViewMoney = findViewById(R.id.recyclerView_money);
        // Amounts and durations use three-column grids; payment methods use a vertical list.
        mRecyclerViewMoney.setLayoutManager(new MyGridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        ItemDecoration decorationMoney = new ItemDecoration(mContext, 0, 15, 15);
        decorationMoney.setOnlySetItemOffsetsButNoDraw(true);
        mRecyclerViewMoney.addItemDecoration(decorationMoney);
        mRecyclerViewTime = findViewById(R.id.recyclerView_time);
        mRecyclerViewTime.setLayoutManager(new MyGridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        ItemDecoration decorationTime = new ItemDecoration(mContext, 0, 15, 15);
        decorationTime.setOnlySetItemOffsetsButNoDraw(true);
        mRecyclerViewTime.addItemDecoration(decorationTime);
        mRecyclerViewPay = findViewById(R.id.recyclerView_pay);
        mRecyclerViewPay.setLayoutManager(new MyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Without the bean the header stays empty, but the options request below still runs.
        mVideoBean = getIntent().getParcelableExtra("videoBean");
        if (mVideoBean != null) {
            ImgLoader.display(mContext, mVideoBean.getThumb(), mCover);
            mTitle.setText(mVideoBean.getTitle());
            UserBean u = mVideoBean.getUserBean();
            if (u != null) {
                mName.setText(u.getUserNiceName());
            }
            // Fills the add time into the video_hot_7 format string.
            mTime.setText(String.format(WordUtil.getString(R.string.video_hot_7), mVideoBean.getAddtime()));
        }
        mPayPresenter = new PayPresenter(this);
        // Server service names used to create Alipay and WeChat orders specific to this promotion
        // feature.
        mPayPresenter.setServiceNameAli("Popular.getAliOrder");
        mPayPresenter.setServiceNameWx("Popular.getWxOrder");
        mPayPresenter.setAliCallbackUrl(HtmlConfig.ALI_PAY_NOTIFY_URL);
        mPayPresenter.setPayCallback(new PayCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.show(R.string.pay_success);
            }

            @Override
            public void onFailed() {
                ToastUtil.show(R.string.pay_fail);
            }
        });
        VideoHttpUtil.getHotUpInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Checking info.length keeps info[0] from throwing when the server returns success
                // with no data.
                if (code == 0 && info.length > 0) {
                    mMoneySymbol = WordUtil.getString(R.string.money_symbol);
                    JSONObject obj = JSON.parseObject(info[0]);
                    // moneylist is expected to be a JSON integer array. Each value becomes a
                    // preset whose label is the currency symbol followed by the number, e.g. 10
                    // becomes symbol plus "10".
                    int[] moneyList = JSON.parseObject(obj.getString("moneylist"), int[].class);
                    List<VideoHotBean> list = new ArrayList<>();
                    for (int val : moneyList) {
                        VideoHotBean bean = new VideoHotBean(val, StringUtil.contact(mMoneySymbol, String.valueOf(val)));
                        list.add(bean);
                    }
                    // A custom-amount entry with value 0 is always appended last. The list is
                    // therefore never empty: if moneylist is empty, this entry is preselected and
                    // the price shows its label.
                    VideoHotBean bean = new VideoHotBean(0, WordUtil.getString(R.string.diy));
                    bean.setDiy(true);
                    list.add(bean);
                    if (list.size() > 0) {
                        VideoHotBean b = list.get(0);
                        b.setChecked(true);
                        mMoneyValue = b.getValue();
                        if (mPirce != null) {
                            mPirce.setText(b.getText());
                        }
                    }
                    if (mRecyclerViewMoney != null) {
                        mVideoHotAdapterMoney = new VideoHotAdapter(mContext, list);
                        mVideoHotAdapterMoney.setActionListener(new VideoHotAdapter.ActionListener() {
                            @Override
                            public void onItemClick(VideoHotBean bean, int position) {
                                // A preset click recomputes the estimate and, for balance payment,
                                // re-checks the balance. The price label is updated only here, not
                                // by the custom dialog.
                                onMoneyChanged(bean.getValue());
                                if (mPirce != null) {
                                    mPirce.setText(bean.getText());
                                }
                            }

                            @Override
                            public void onDiyClick(VideoHotBean bean, int position) {
                                // The custom entry opens a dialog instead of selecting a fixed
                                // value.
                                showDiyDialog(bean, position);
                            }
                        });
                        mRecyclerViewMoney.setAdapter(mVideoHotAdapterMoney);
                    }
                    // Duration labels are the number followed by the localized hour word, e.g. 2
                    // gives "2" plus that word. No custom entry is added here.
                    int[] timeList = JSON.parseObject(obj.getString("length_list"), int[].class);
                    List<VideoHotBean> timeList2 = new ArrayList<>();
                    String hour = WordUtil.getString(R.string.hour);
                    for (int val : timeList) {
                        timeList2.add(new VideoHotBean(val, val + hour));
                    }
                    if (timeList2.size() > 0) {
                        VideoHotBean b = timeList2.get(0);
                        b.setChecked(true);
                        mTimeValue = b.getValue();
                    }
                    if (mRecyclerViewTime != null) {
                        mVideoHotAdapterTime = new VideoHotAdapter(mContext, timeList2);
                        mVideoHotAdapterTime.setActionListener(new VideoHotAdapter.ActionListener() {
                            @Override
                            public void onItemClick(VideoHotBean bean, int position) {
                                if (bean != null) {
                                    onTimeChanged(bean.getValue());
                                }
                            }

                            // Duration items have no custom option, so this callback is left
                            // empty.
                            @Override
                            public void onDiyClick(VideoHotBean bean, int position) {

                            }
                        });
                        mRecyclerViewTime.setAdapter(mVideoHotAdapterTime);
                    }
                    List<VideoHotPayBean> payList = JSON.parseArray(obj.getString("paylist"), VideoHotPayBean.class);
                    if (payList.size() > 0) {
                        VideoHotPayBean pb = payList.get(0);
                        pb.setChecked(true);
                        // mPayType holds the server id of the chosen method. The id "balance"
                        // selects coin payment; any other id goes through PayPresenter.
                        mPayType = pb.getId();
                    }
                    // fastjson's getLongValue and getIntValue return 0 when the key is absent. A
                    // missing coin therefore blocks balance payment for any positive amount, and a
                    // missing base makes the estimate 0.
                    mCoinValue = obj.getLongValue("coin");
                    if (mRecyclerViewPay != null) {
                        mVideoHotPayAdapter = new VideoHotPayAdapter(mContext, payList, mMoneySymbol, mCoinValue);
                        mVideoHotPayAdapter.setOnItemClickListener(new OnItemClickListener<VideoHotPayBean>() {
                            @Override
                            public void onItemClick(VideoHotPayBean bean, int position) {
                                if (bean != null) {
                                    mPayType = bean.getId();
                                    if ("balance".equals(mPayType)) {
                                        if (mBtnPay != null) {
                                            // With balance payment the button is enabled only when
                                            // the coins cover the amount. For example, 50 coins
                                            // against an amount of 100 disables it. Switching to
                                            // another method always re-enables it.
                                            mBtnPay.setEnabled(mCoinValue >= mMoneyValue);
                                        }
                                    } else {
                                        if (mBtnPay != null) {
                                            mBtnPay.setEnabled(true);
                                        }
                                    }
                                }
                            }
                        });
                        mRecyclerViewPay.setAdapter(mVideoHotPayAdapter);
                    }
                    if (mTip != null) {
                        mTip.setText(obj.getString("tips"));
                    }
                    mBaseValue = obj.getIntValue("base");
                    // The estimate is computed only after mBaseValue is read, since the earlier
                    // money and time values alone would multiply by a base of 0.
                    showResult();
                    // Alipay and WeChat credentials come from this same response and are given to
                    // the presenter for later external payments.
                    mPayPresenter.setAliPartner(obj.getString("aliapp_partner"));
                    mPayPresenter.setAliSellerId(obj.getString("aliapp_seller_id"));
                    mPayPresenter.setAliPrivateKey(obj.getString("aliapp_key"));
                    mPayPresenter.setWxAppID(obj.getString("wx_appid"));
                }
            }
        });
    }

    /**
     * On confirm the custom bean's value and label are rewritten in place, the row is redrawn and
     * that position is marked checked in the adapter.
     */
    private void showDiyDialog(VideoHotBean bean, int position) {
        VideoHotUpDiyDIalogFragment fragment = new VideoHotUpDiyDIalogFragment();
        fragment.setActionListener(new VideoHotUpDiyDIalogFragment.ActionListener() {
            @Override
            public void onConfirmClick(long value) {
                if (bean != null) {
                    bean.setValue(value);
                    bean.setText(StringUtil.contact(mMoneySymbol, String.valueOf(value)));
                    if (mVideoHotAdapterMoney != null) {
                        mVideoHotAdapterMoney.notifyItemChanged(position);
                        mVideoHotAdapterMoney.setChecked(position);
                    }
                }
            }
        });
        fragment.show(getSupportFragmentManager(), "VideoHotUpDiyDIalogFragment");
    }

    /**
     * The estimate is base × amount × hours, shown with a trailing "+". For example, base 100,
     * amount 10 and 2 hours gives "2000+". The int base is widened to long by the multiplication.
     */
    private void showResult() {
        long total = mBaseValue * mMoneyValue * mTimeValue;
        if (mTotal != null) {
            mTotal.setText(total + "+");
        }
    }

    /**
     * Called for preset amounts. The enable check applies only while balance is the selected
     * method, mirroring the payment-list click handler.
     */
    private void onMoneyChanged(long val) {
        mMoneyValue = val;
        showResult();
        if ("balance".equals(mPayType)) {
            if (mBtnPay != null) {
                mBtnPay.setEnabled(mCoinValue >= mMoneyValue);
            }
        }
    }

    /**
     * Duration has no effect on the balance check, so only the estimate is refreshed.
     */
    private void onTimeChanged(long val) {
        mTimeValue = val;
        showResult();
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending request tagged "getHotUpInfo" so its callback does not build
        // adapters for a destroyed screen.
        VideoHttpUtil.cancel("getHotUpInfo");
        // Clearing adapter listeners drops their references back to this activity.
        if (mVideoHotAdapterMoney != null) {
            mVideoHotAdapterMoney.setActionListener(null);
        }
        if (mVideoHotAdapterTime != null) {
            mVideoHotAdapterTime.setActionListener(null);
        }
        if (mVideoHotPayAdapter != null) {
            mVideoHotPayAdapter.setOnItemClickListener(null);
        }
        if (mPayPresenter != null) {
            mPayPresenter.release();
        }
        // Setting the presenter to null makes any later pay() call return early on the
        // external-payment path.
        mPayPresenter = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pay) {
            pay();
        }
    }

    private void pay() {
        if (mVideoBean == null) {
            return;
        }
        // Coin payment posts the video id, hours and amount to the server directly. Alipay and
        // WeChat go through PayPresenter instead.
        if ("balance".equals(mPayType)) {
            if (mCoinPayCallback == null) {
                mCoinPayCallback = new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // On success the spent amount is subtracted locally, e.g. 500 − 100 leaves
                        // 400. The new balance goes to the payment adapter and is posted as a
                        // HotUpCoinEvent string for other listeners. The server message is toasted
                        // whether or not the code is 0.
                        if (code == 0) {
                            mCoinValue = mCoinValue - mMoneyValue;
                            if (mVideoHotPayAdapter != null) {
                                mVideoHotPayAdapter.updateCoinValue(mCoinValue);
                            }
                            EventBus.getDefault().post(new HotUpCoinEvent(String.valueOf(mCoinValue)));
                        }
                        ToastUtil.show(msg);
                    }
                };
            }
            VideoHttpUtil.getHotUpCoinPay(mVideoBean.getId(), mTimeValue, mMoneyValue, mCoinPayCallback);
        } else {
            if (mPayPresenter == null) {
                return;
            }
            // The amount is sent as its plain decimal string, the same value used in the extend
            // parameters.
            String money = String.valueOf(mMoneyValue);
            String goodsName = WordUtil.getString(R.string.video_hot_13);
            // extend is a query-style string of "&key=value" pairs. It carries the user id, token,
            // video id, hours and amount alongside the order sent through PayPresenter.
            String extend = StringUtil.contact(
                    "&uid=", CommonAppConfig.getInstance().getUid(),
                    "&token=", CommonAppConfig.getInstance().getToken(),
                    "&videoid=", mVideoBean.getId(),
                    "&length=", String.valueOf(mTimeValue),
                    "&money=", money
            );
            mPayPresenter.pay(mPayType, money, goodsName, extend);
        }
    }
}
