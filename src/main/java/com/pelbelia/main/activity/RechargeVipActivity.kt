/*
 * Shows the signed-in user's profile and VIP status, lists purchasable VIP plans and starts
 * payment for a chosen plan. main sends users without a UserBean to login, fills the header from
 * the cached user, then wires CommonRefreshView to a DataHelper whose first-page load fetches the
 * plan list together with fresh user status and payment settings. That response updates the expiry
 * tip, the level icon, the PayPresenter settings and the switchs/paySite pair. onItemClick then
 * reads switchs: "0" opens paySite outside the app, and anything else opens PayDialog and then
 * pay().
 */
package com.pelbelia.main.activity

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
import com.lzy.okgo.model.Response
import com.pelbelia.common.CommonAppConfig
import com.pelbelia.common.HtmlConfig
import com.pelbelia.common.activity.AbsActivity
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
import com.pelbelia.common.http.JsonBean
import com.pelbelia.common.interfaces.OnItemClickListener
import com.pelbelia.common.pay.PayCallback
import com.pelbelia.common.pay.PayPresenter
import com.pelbelia.common.utils.DialogUitl
import com.pelbelia.common.utils.RouteUtil
import com.pelbelia.common.utils.StringUtil
import com.pelbelia.common.utils.ToastUtil
import com.pelbelia.common.utils.ToolDateTime
import com.pelbelia.common.utils.WordUtil
import com.pelbelia.main.R
import com.pelbelia.common.adapter.RechargeVipAdapter
import com.pelbelia.main.http.MainHttpUtil
import com.pelbelia.common.http.RechargeVipHttpCallback

import java.util.ArrayList
import java.util.Arrays

/**
 * 开通vip
 */
@Route(path = "/main/RechargeVipActivity")
class RechargeVipActivity : AbsActivity(), OnItemClickListener<VipBean> {
    /**
     * Loading dialog created in main; onDestroy cancels the "GetVipOrder" request only while this
     * dialog is showing.
     */
    private var loading: Dialog? = null

    private var mNickName: TextView? = null
    private var mAge: TextView? = null
    private var mAvatar: ImageView? = null
    private var mUid: TextView? = null
    private var mivVip: ImageView? = null
    private var mSex: TextView? = null

    /**
     * Cached user from CommonAppConfig. main finishes the screen when it is null, and the !! uses
     * below rely on that early return.
     */
    private var userBean: UserBean? = null
    internal var mAdapter: RechargeVipAdapter? = null
    private var mRefreshView: CommonRefreshView? = null
    internal var mVipTip: TextView? = null
    internal var mPayPresenter: PayPresenter? = null
    private var dialog: Dialog? = null
    /**
     * Selected payment method: 10 for "ali" (the default, matching the pre-checked first PayBean),
     * 12 for "wx", and 0 when the tapped option is reported unchecked. onSubmit maps 10 to "ali"
     * and any other non-zero value to "wx".
     */
    internal var code = 10
    /**
     * Server flag from the VIP list response; "0" makes plan taps open paySite in another app
     * instead of the in-app pay dialog.
     */
    internal var switchs: String? = null
    private var paySite: String? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_recharge_vip
    }

    /**
     * Saves switchs and paySite so main can restore them from savedInstanceState.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        outState.putString("switchs", switchs)
        outState.putString("paySite", paySite)
    }

    override fun main(savedInstanceState: Bundle?) {
        super.main(savedInstanceState)
        userBean = CommonAppConfig.getInstance().userBean
        if(userBean == null){
            LoginActivity.forward(mContext)
            finish()
            return
        }
        // Restored values are overwritten again once the VIP list response arrives.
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

        ImgLoader.displayAvatar(mContext, userBean!!.avatarThumb, mAvatar!!)
        mNickName!!.text = userBean!!.userNiceName
        mUid!!.text = "ID:" + userBean!!.id
        // A sex of 1 shows the male label; any other value shows the female label.
        mSex!!.setText(if (userBean!!.sex == 1) R.string.sex_male else R.string.sex_female)
        mAge!!.text = userBean!!.age

        // The expiry tip is shown only when mVipEndTime is non-empty and compareDate of that date
        // against today returns false; otherwise it is hidden. loadData applies the same rule
        // again to the server's vip_endtime.
        if (!TextUtils.isEmpty(userBean!!.mVipEndTime) && !ToolDateTime.compareDate(ToolDateTime.stampToDate(userBean!!.mVipEndTime), ToolDateTime.gainCurrentDate())) {
            mVipTip!!.visibility = View.VISIBLE
            mVipTip!!.text = String.format("(有效至：%s)", ToolDateTime.stampToDateDay(userBean!!.mVipEndTime))
        } else {
            mVipTip!!.visibility = View.GONE
        }

        mRefreshView!!.setLayoutManager(LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false))
        // Offsets only: rows are spaced, but nothing is drawn between them.
        val decoration = ItemDecoration(mContext, 0, 0f, 10f)
        decoration.setOnlySetItemOffsetsButNoDraw(true)
        mRefreshView!!.setItemDecoration(decoration)
        mRefreshView!!.setEmptyLayoutId(R.layout.view_empty_recharge_vip)
        setTitle(WordUtil.getString(R.string.vip_recharge_title))
        mRefreshView!!.setDataHelper(object : CommonRefreshView.DataHelper<VipBean> {
            override fun getAdapter(): RefreshAdapter<VipBean>? {
                if (mAdapter == null) {
                    mAdapter = RechargeVipAdapter(mContext)
                    mAdapter!!.setOnItemClickListener(this@RechargeVipActivity)
                }
                return mAdapter
            }

            // Only page 1 sends a request; for any other page number no request is made and
            // callback is never invoked.
            override fun loadData(p: Int, callback: HttpCallback) {
                if (p == 1) {
                    CommonHttpUtil.getVipInfoList(object : RechargeVipHttpCallback() {
                        override fun onSuccess(code: Int, msg: String, info: Array<String>, vip: Array<String>,switchs : String , paySite : String) {
                            // info[0] is read as the user's status object and info[1] as the
                            // payment settings; each is applied only when it parses to a non-null
                            // object.
                            val userObject = JSON.parseObject(info[0])
                            val signObject = JSON.parseObject(info[1])
                            if (signObject != null) {
                                // Copies the payment settings into mPayPresenter, which pay()
                                // later uses to place the order.
                                mPayPresenter!!.setAliPartner(signObject.getString("aliapp_partner"))
                                mPayPresenter!!.setAliSellerId(signObject.getString("aliapp_seller_id"))
                                mPayPresenter!!.setAliPrivateKey(signObject.getString("aliapp_key"))
                                mPayPresenter!!.setWxAppID(signObject.getString("wx_appid"))
                            }
                            if (userObject != null) {
                                val vipTime = userObject.getString("vip_endtime")
                                if (!TextUtils.isEmpty(vipTime) && !ToolDateTime.compareDate(ToolDateTime.stampToDate(vipTime), ToolDateTime.gainCurrentDate())) {
                                    mVipTip!!.visibility = View.VISIBLE
                                    mVipTip!!.text = String.format("(有效至：%s)", ToolDateTime.stampToDateDay(vipTime))
                                } else {
                                    mVipTip!!.visibility = View.GONE
                                }
                                // Levels 0 to 3 each pick an icon, with 0 showing the grey one;
                                // any other value leaves the current icon unchanged.
                                val level = userObject.getIntValue("vip")
                                if (level == 0) {
                                    ImgLoader.display(mContext, R.drawable.gary_vip1, mivVip)
                                } else if (level == 1) {
                                    ImgLoader.display(mContext, R.drawable.vip1, mivVip)
                                } else if (level == 2) {
                                    ImgLoader.display(mContext, R.drawable.vip2, mivVip)
                                } else if (level == 3) {
                                    ImgLoader.display(mContext, R.drawable.vip3, mivVip)
                                }

                            }
                            // Stored on the activity so onItemClick and onSaveInstanceState see
                            // the latest server values.
                            this@RechargeVipActivity.switchs = switchs
                            this@RechargeVipActivity.paySite = paySite
                            // Hands the plan strings to CommonRefreshView, which passes them to
                            // processData to build the rows.
                            callback.onSuccess(0, "", vip)
                        }
                        // Replays a cached response through onSuccess, so cached data updates the
                        // header, presenter and list exactly as a live one does; a null response
                        // throws at the !!.
                        override fun onCacheSuccess(response: Response<JsonBean>?) {
                            super.onCacheSuccess(response)
                            val code = response!!.body().data.code
                            val msg = response.body().data.msg
                            val info = response.body().data.info
                            val vip = response.body().data.vip
                            val switchs = response.body().data.switchs
                            val paySite = response.body().data.paySite
                            onSuccess(code, msg, info, vip , switchs ,paySite)
                        }
                    })
                }
            }

            override fun processData(info: Array<String>): List<VipBean> {
                // Arrays.toString wraps the JSON object strings in brackets joined by ", ", giving
                // one JSON array. For example, {"a":1} and {"a":2} become [{"a":1}, {"a":2}] and
                // parse into two VipBean objects, while an empty array becomes [] and yields an
                // empty list.
                return JSON.parseArray(Arrays.toString(info), VipBean::class.java)
            }

            // Left empty: refresh and load-more results need no extra handling here.
            override fun onRefreshSuccess(list: List<VipBean>?, listCount: Int) {

            }

            override fun onRefreshFailure() {

            }

            override fun onLoadMoreSuccess(loadItemList: List<VipBean>?, loadItemCount: Int) {

            }

            override fun onLoadMoreFailure() {

            }
        })
        mRefreshView!!.initData()

        // The presenter is given the server order method names, the notify URL and a result
        // callback that only shows a success or failure toast.
        mPayPresenter = PayPresenter(this)
        mPayPresenter?.setServiceNameAli("Vip.getAliOrder")
        mPayPresenter?.setServiceNameWx("Vip.getWxOrder")
        mPayPresenter?.setAliCallbackUrl(HtmlConfig.VIP_ALI_PAY_NOTIFY_URL)
        mPayPresenter?.setPayCallback(object : PayCallback {
            override fun onSuccess() {
                ToastUtil.show(com.pelbelia.video.R.string.pay_success)
            }

            override fun onFailed() {
                ToastUtil.show(com.pelbelia.video.R.string.pay_fail)
            }
        })
    }

    override fun onItemClick(bean: VipBean, position: Int) {


        // With switchs "0" the plan is not bought in the app. paySite is opened with ACTION_VIEW
        // and the method returns, and a failure to start it shows the reful_tip_16 toast. A null
        // value, or any other value, falls through to the pay dialog.
        if (!TextUtils.isEmpty(switchs) && switchs.equals("0")) {//跳转

            try {

                val action = Intent()
                action.action = Intent.ACTION_VIEW
                action.data = Uri.parse(paySite)
                mContext.startActivity(action)
            } catch (e: Exception) {
                ToastUtil.show(R.string.reful_tip_16)
            }

            return
        }

        // Reset to 10 on every tap, so each new dialog starts on the pre-checked first option
        // whatever was chosen last time.
        code = 10
        val list = ArrayList<PayBean>()
        list.add(PayBean(R.drawable.pay_ali, WordUtil.getString(R.string.pay_dialog_ali), true, 10))
        list.add(PayBean(R.drawable.pay_wechat, WordUtil.getString(R.string.pay_dialog_wechat), false, 12))
        // Auto-dismiss is off, so the dialog stays open until onCancel or a valid onSubmit
        // dismisses it.
        PayDialog.Builder(this).setAutoDismiss(false).setVipType(bean.title).setMoney(bean.pay).setList(list).setListener(object : PayDialog.OnListener<PayBean> {
            override fun onSelected(dialog: BaseDialog, position: Int, bean: PayBean) {
                // Example: selecting the checked wx option sets code to 12, while a selection
                // reported as unchecked sets 0 and blocks submit.
                if (bean.isCheck) {
                    code = bean.code
                } else {
                    code = 0
                }
            }

            override fun onCancel(dialog: BaseDialog) {
                dialog.dismiss()
            }

            override fun onSubmit(dialog: BaseDialog) {
                // A code of 0 means no method is selected, so the dialog stays open and shows a
                // prompt.
                if (code == 0) {
                    ToastUtil.show("请选择支付方式")
                } else {
                    dialog.dismiss()
                    if (code == 10) {
                        // The plan title becomes the goods name and its price the money; level and
                        // days are passed as strings into the extra parameters.
                        pay("ali", bean.title, bean.pay, bean.level.toString(), bean.days.toString())
                    } else {
                        pay("wx", bean.title, bean.pay, bean.level.toString(), bean.days.toString())
                    }
                }
            }
        }).show()


    }

    /**
     * 跳转充值记录
     */
    fun getList(view: View) {
        RechargeListActivity.forward(mContext, 0)
    }

    /**
     * Builds the extra order parameters from uid, token, level, days and money with
     * StringUtil.contact, then hands them to PayPresenter with the pay type, amount and goods
     * name. Does nothing if the presenter has not been created.
     */
    private fun pay(payType: String, goodsName: String, money: String, level: String, days: String) {
        if (mPayPresenter == null) {
            return
        }
        val extendParam = StringUtil.contact("&uid=", CommonAppConfig.getInstance().getUid(), "&token=", CommonAppConfig.getInstance().getToken(), "&level=", level, "&days=", days, "&money=", money)
        mPayPresenter!!.pay(payType, money, goodsName, extendParam)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the plan list and VIP status each time the screen resumes, for example after
        // returning from a payment flow.
        mRefreshView!!.initData()
    }

    override fun onDestroy() {
        // Cancels pending requests by tag; "GetVipOrder" is cancelled only while the loading
        // dialog is showing.
        MainHttpUtil.cancel("getVipsInfo")
        if (loading != null && loading!!.isShowing) {
            MainHttpUtil.cancel("GetVipOrder")
        }
        super.onDestroy()
    }

    companion object {

        /**
         * 跳转开通vip界面，未登录时跳转登录
         */
        fun forward(context: Context) {
            // Entry point from other screens: users who are not logged in go to the login route
            // instead of this screen.
            if (!CommonAppConfig.getInstance().isLogin) {
                RouteUtil.forwardLogin(false)
            } else {
                context.startActivity(Intent(context, RechargeVipActivity::class.java))
            }
        }
    }
}
