/*
 * Shows the signed-in user's profile and VIP expiry, lists VIP plans in a CommonRefreshView, and
 * starts payment for a tapped plan. The plan request's handler fills the header and plan list. It
 * also stores the switchs and paySite flags and hands payment settings to the PayPresenter.
 * onItemClick reads those flags and either opens paySite outside the app or shows a PayDialog. The
 * dialog's selection writes code and its submit reads it to pick "ali" or "wx" for pay(). The
 * presenter is built right after initData(), so the request handler relies on it existing by the
 * time the response arrives.
 */
package com.pelbelia.common.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.pelbelia.common.CommonAppConfig
import com.pelbelia.common.HtmlConfig
import com.pelbelia.common.R
import com.pelbelia.common.adapter.RechargeVipAdapter
import com.pelbelia.common.adapter.RefreshAdapter
import com.pelbelia.common.bean.PayBean
import com.pelbelia.common.bean.UserBean
import com.pelbelia.common.bean.VipBean
import com.pelbelia.common.custom.CommonRefreshView
import com.pelbelia.common.custom.ItemDecoration
import com.pelbelia.common.dialog.dialog.BaseDialog
import com.pelbelia.common.dialog.dialog.PayDialog
import com.pelbelia.common.glide.ImgLoader
import com.pelbelia.common.http.CommonHttpUtil
import com.pelbelia.common.http.HttpCallback
import com.pelbelia.common.http.RechargeVipHttpCallback
import com.pelbelia.common.interfaces.OnItemClickListener
import com.pelbelia.common.pay.PayCallback
import com.pelbelia.common.pay.PayPresenter
import com.pelbelia.common.utils.DialogUitl
import com.pelbelia.common.utils.RouteUtil
import com.pelbelia.common.utils.StringUtil
import com.pelbelia.common.utils.ToastUtil
import com.pelbelia.common.utils.ToolDateTime
import com.pelbelia.common.utils.WordUtil

import java.util.Arrays

/**
 * Registered under this ARouter path; forward() below starts the same screen by class instead.
 */
@Route(path = "/main/RechargeVipActivity")
class RechargeVipActivity : AbsActivity(), OnItemClickListener<VipBean> {
    private var dialog: Dialog? = null
    /**
     * Created in main; onDestroy checks whether it is showing to decide if the order request
     * should be cancelled too.
     */
    private var loading: Dialog? = null
    private var mAvatar: ImageView? = null
    private var mNickName: TextView? = null
    private var mSex: TextView? = null
    private var mAge: TextView? = null
    private var mUid: TextView? = null

    /**
     * Set from the server "vip" level in the plan response, not from the cached user.
     */
    private var mivVip: ImageView? = null
    /**
     * Shows the VIP end day only when the compareDate check says membership has not lapsed; hidden
     * otherwise or when no end time exists.
     */
    private var mVipTip: TextView? = null
    private var mRefreshView: CommonRefreshView? = null
    /**
     * Created in main after initData(); the plan response handler calls its setters with !!, and
     * pay() returns early while it is null.
     */
    private var mPayPresenter: PayPresenter? = null
    /**
     * Created lazily by the DataHelper's getAdapter, so repeated refreshes reuse one adapter and
     * one click listener.
     */
    var mAdapter: RechargeVipAdapter? = null
    private var userBean: UserBean? = null
    /**
     * Reset to 10 on every plan tap, written by the dialog's onSelected and read by onSubmit.
     */
    internal var code = 10//支付宝为10,微信为12,未选择为0
    /**
     * Filled from the plan response; when it equals "0", plan taps open paySite instead of the
     * in-app payment dialog.
     */
    private var switchs: String? = null
    private var paySite: String? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_recharge_vip
    }

    /**
     * Keeps both server flags so a recreated activity can route taps before the list reloads.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        outState.putString("switchs", switchs)
        outState.putString("paySite", paySite)
    }

    override fun main(savedInstanceState: Bundle?) {
        super.main(savedInstanceState)
        // Dereferenced with !! below, so the screen requires a cached user, which forward()
        // ensures by checking login first.
        userBean = CommonAppConfig.getInstance().userBean
        if (savedInstanceState != null) {
            switchs = savedInstanceState.getString("switchs")
            paySite = savedInstanceState.getString("paySite")
        }
        loading = DialogUitl.loadingDialog(mContext, WordUtil.getString(R.string.pay_order_loading))
        mAvatar = findViewById<ImageView>(R.id.avatar)
        mNickName = findViewById<TextView>(R.id.name)
        mUid = findViewById<TextView>(R.id.id_val)
        mivVip = findViewById<ImageView>(R.id.iv_vip_flag)
        mSex = findViewById<TextView>(R.id.sex)
        mAge = findViewById<TextView>(R.id.age)
        mVipTip = findViewById<TextView>(R.id.tv_vip_time)

        mRefreshView = findViewById<CommonRefreshView>(R.id.refreshView)
        ImgLoader.displayAvatar(mContext, userBean!!.getAvatarThumb(), mAvatar)
        mNickName!!.text = userBean!!.getUserNiceName()
        mUid!!.text = "ID:" + userBean!!.getId()
        mSex!!.setText(if (userBean!!.getSex() == 1) R.string.sex_male else R.string.sex_female)
        mAge!!.text = userBean!!.getAge()
        // First fills the tip from the cached user; the plan response repeats the same check with
        // fresher server data.
        if (!TextUtils.isEmpty(userBean!!.getmVipEndTime())) {
            val currentDate = ToolDateTime.stampToDate(userBean!!.getmVipEndTime())
            if (ToolDateTime.compareDate(currentDate, ToolDateTime.gainCurrentDate())) {
                mVipTip!!.visibility = View.GONE

            } else {
                mVipTip!!.visibility = View.VISIBLE

                mVipTip!!.text = String.format("(有效至：%s)", ToolDateTime.stampToDateDay(userBean!!.getmVipEndTime()))

            }
        } else {
            mVipTip!!.visibility = View.GONE
        }
        mRefreshView!!.setLayoutManager(LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false))

        val itemDecoration = ItemDecoration(mContext, 0, .0f, 10f)
        // Items are spaced apart but no divider is drawn.
        itemDecoration.setOnlySetItemOffsetsButNoDraw(true)
        mRefreshView!!.setItemDecoration(itemDecoration)
        mRefreshView!!.setEmptyLayoutId(R.layout.view_empty_recharge_vip)
        setTitle(WordUtil.getString(R.string.vip_recharge_title))
        // The view calls getAdapter for its adapter and loadData for a page. processData then
        // turns what loadData passes to callback.onSuccess into beans.
        mRefreshView!!.setDataHelper(object : CommonRefreshView.DataHelper<VipBean> {
            override fun getAdapter(): RefreshAdapter<VipBean>? {

                if (mAdapter == null) {
                    mAdapter = RechargeVipAdapter(mContext!!)
                    mAdapter!!.setOnItemClickListener(this@RechargeVipActivity)
                }
                return mAdapter
            }

            override fun loadData(p: Int, callback: HttpCallback) {
                // Plans come as a single page: only p == 1 sends a request, and other pages get no
                // callback.
                if (p == 1) {
                    CommonHttpUtil.getVipInfoList(object : RechargeVipHttpCallback() {
                        override fun onSuccess(code: Int, msg: String, vipinfo: Array<String>, vipList: Array<String>, switchs: String, paysite: String) {
                            // Index 0 carries the user's VIP state and index 1 the payment
                            // settings; either block is skipped when its parse returns null.
                            val vipMap = JSON.parseObject(vipinfo[0])
                            val payType = JSON.parseObject(vipinfo[1])
                            if (payType != null) {
                                mPayPresenter!!.setAliPartner(payType.getString("aliapp_partner"))
                                mPayPresenter!!.setAliSellerId(payType.getString("aliapp_seller_id"))
                                mPayPresenter!!.setAliPrivateKey(payType.getString("aliapp_key"))
                                mPayPresenter!!.setWxAppID(payType.getString("wx_appid"))
                            }
                            if (vipMap != null) {
                                val date = vipMap.getString("vip_endtime")
                                if (!TextUtils.isEmpty(date)) {
                                    val currentDate = ToolDateTime.stampToDate(date)
                                    if (ToolDateTime.compareDate(currentDate, ToolDateTime.gainCurrentDate())) {
                                        mVipTip!!.visibility = View.GONE
                                    } else {
                                        mVipTip!!.visibility = View.VISIBLE
                                        mVipTip!!.text = String.format("(有效至：%s)", ToolDateTime.stampToDateDay(date))
                                    }
                                } else {
                                    mVipTip!!.visibility = View.GONE
                                }

                                // Levels 0–3 each map to a badge (0 is the grey one); any other
                                // value leaves the current image unchanged.
                                val vip = vipMap.getIntValue("vip")
                                if (vip == 0) {
                                    ImgLoader.display(mContext, R.drawable.gary_vip1, mivVip)
                                } else if (vip == 1) {
                                    ImgLoader.display(mContext, R.drawable.vip1, mivVip);

                                } else if (vip == 2) {
                                    ImgLoader.display(mContext, R.drawable.vip2, mivVip);
                                } else if (vip == 3) {
                                    ImgLoader.display(mContext, R.drawable.vip3, mivVip);
                                }
                            }
                            // Qualified with the activity because the callback's parameters shadow
                            // these fields; onItemClick reads them later.
                            this@RechargeVipActivity.switchs = switchs
                            this@RechargeVipActivity.paySite = paysite

                            // Passes the raw JSON strings on; the view turns them into beans
                            // through processData.
                            callback.onSuccess(0, "", vipList)
                        }
                    })
                }
            }

            override fun processData(vipList: Array<String>): List<VipBean> {
                // Arrays.toString wraps the elements as "[a, b]", so two JSON object strings such
                // as {"x":1} and {"x":2} become the array text [{"x":1}, {"x":2}] for fastjson to
                // parse.
                return JSON.parseArray(Arrays.toString(vipList), VipBean::class.java);
            }

            // List updates are handled by the view and adapter; these hooks add nothing.
            override fun onRefreshSuccess(list: List<VipBean>, listCount: Int) {

            }

            override fun onRefreshFailure() {

            }

            override fun onLoadMoreSuccess(loadItemList: List<VipBean>, loadItemCount: Int) {

            }

            override fun onLoadMoreFailure() {

            }
        })
        // onResume calls initData as well, so every return to the screen reloads the plans and
        // header.
        mRefreshView!!.initData()
        // Orders go through the VIP service names, and Alipay notifications go to the VIP notify
        // URL. The result only shows a toast and does not reload the list.
        mPayPresenter = PayPresenter(this)
        mPayPresenter?.setServiceNameAli("Vip.getAliOrder")
        mPayPresenter?.setServiceNameWx("Vip.getWxOrder")
        mPayPresenter?.setAliCallbackUrl(HtmlConfig.VIP_ALI_PAY_NOTIFY_URL)
        mPayPresenter?.setPayCallback(object : PayCallback {
            override fun onSuccess() {
                ToastUtil.show(R.string.pay_success)
            }

            override fun onFailed() {
                ToastUtil.show(R.string.pay_fail)
            }
        })
    }

    override fun onItemClick(bean: VipBean, position: Int) {
        // Server-side routing: the plan page opens in an external viewer, and any exception from
        // building or starting the intent turns into a toast.
        if (!TextUtils.isEmpty(switchs) && switchs == "0") {
            try {
                val intent = Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(this.paySite));
                mContext!!.startActivity(intent)
            } catch (e: Exception) {
                ToastUtil.show(R.string.reful_tip_16)
            }

            return
        }
        // Matches the Alipay entry, which is built already checked, so submitting without touching
        // the list pays with Alipay.
        code = 10
        //支付方式选择
        val list = ArrayList<PayBean>()
        // Each entry carries the code that onSelected copies into code when that entry is checked.
        list.add(PayBean(R.drawable.pay_ali, WordUtil.getString(R.string.pay_dialog_ali), true, 10))
        list.add(PayBean(R.drawable.pay_wechat, WordUtil.getString(R.string.pay_dialog_wechat), false, 12))
        PayDialog.Builder(this)
            .setAutoDismiss(false)//选择支付方式时，点击确定按钮后，是否自动关闭弹窗
            .setVipType(bean.getTitle())
            .setMoney(bean.getPay())
            .setList(list)
            .setListener(object : PayDialog.OnListener<PayBean> {

                override fun onSelected(dialog: BaseDialog, position: Int, payBean: PayBean) {
                    // Unchecking an entry sets code to 0, which makes onSubmit refuse and keep the
                    // dialog open.
                    if (payBean.isCheck()) {
                        code = payBean.getCode()
                    } else {
                        code = 0
                    }
                }

                override fun onCancel(dialog: BaseDialog) {
                    dialog.dismiss()
                }


                override fun onSubmit(dialog: BaseDialog) {
                    // Auto-dismiss is off, so the dialog stays open on the toast; 10 pays via
                    // "ali", and any other non-zero code via "wx".
                    if (code == 0) {
                        ToastUtil.show("请选择支付方式")
                        return
                    } else {
                        dialog.dismiss()
                        if (code == 10) {
                            pay("ali", bean.getTitle(), bean.getPay(), bean.level.toString(), bean.days.toString());
                        } else {
                            pay("wx", bean.getTitle(), bean.getPay(), bean.level.toString(), bean.days.toString());
                        }


                    }

                }
            }).show()
    }

    /**
     * Does nothing if the presenter is not yet created. The trailing argument joins uid, token,
     * level, days and money as query pairs. For example, level 2, days 30 and money "68" end with
     * "&level=2&days=30&money=68".
     */
    private fun pay(payType: String, goodsName: String, money: String, level: String, days: String) {
        if (mPayPresenter == null) {
            return
        }
        mPayPresenter!!.pay(payType, money, goodsName, StringUtil.contact("&uid=", CommonAppConfig.getInstance().uid, "&token=", CommonAppConfig.getInstance().token, "&level=", level, "&days=", days, "&money=", money));
    }

    override fun onResume() {
        super.onResume()
        mRefreshView!!.initData()
    }

    override fun onDestroy() {
        // Plan requests are always cancelled; the order request is cancelled only while the
        // loading dialog is showing.
        CommonHttpUtil.cancel("getVipsInfo")
        if (loading != null && loading!!.isShowing) {
            CommonHttpUtil.cancel("GetVipOrder")
        }
        super.onDestroy()
    }

    fun getList(view: View) {
    }

    companion object {
        fun forward(context: Context) {
            // Logged-out users go to login instead, which keeps main's non-null user assumption
            // true.
            if (!CommonAppConfig.getInstance().isLogin()) {
                RouteUtil.forwardLogin(false)
            } else {
                val intent = Intent(context, RechargeVipActivity::class.java)
                context.startActivity(intent)
            }
        }
    }


}
