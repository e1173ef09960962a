/*
 * Logs in with an area code, phone and password: main wires the area picker and the login button,
 * onActivityResult takes the picked code, and login calls MainHttpUtil with the trimmed input. On
 * success it saves the uid, the token and the raw user JSON, logs into the IM client, posts
 * LoginSuccessEvent and closes; requests tagged "userLogin" are cancelled when the screen is
 * destroyed.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.event.LoginSuccessEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.jpush.utils.ImMessageUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机号登录
 */
public class LoginActivity extends AbsActivity {

    private static final int REQUEST_AREA = 100;
    private TextView mArea;
    private EditText mPhone;
    private EditText mPwd;
    /**
     * Sent with every login unless a code is picked on the area screen.
     */
    private String mAreaCode = "86";

    public static void forward(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.login));
        mArea = findViewById(R.id.area);
        mPhone = findViewById(R.id.phone);
        mPwd = findViewById(R.id.pwd);
        mArea.setOnClickListener(v -> startActivityForResult(new Intent(mContext, AreaActivity.class), REQUEST_AREA));
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with code 100 and data replaces mAreaCode and the "+code" label.
        if (resultCode == 100 && data != null) {
            mAreaCode = data.getStringExtra("code");
            mArea.setText("+" + mAreaCode);
        }
    }

    private void login() {
        String phone = mPhone.getText().toString().trim();
        String pwd = mPwd.getText().toString().trim();
        // The input is trimmed, so text of only spaces counts as empty and shows login_input
        // instead of sending a request.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
            ToastUtil.show(R.string.login_input);
            return;
        }
        MainHttpUtil.login(phone, pwd, mAreaCode, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0 || info.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                JSONObject obj = JSON.parseObject(info[0]);
                String uid = obj.getString("id");
                // info[0] holds the user as JSON; it is stored whole, with its id and token split
                // out, before the IM login and the event, so the stored login is already set when
                // the event is posted.
                CommonAppConfig.getInstance().setLoginInfo(uid, obj.getString("token"), info[0]);
                ImMessageUtil.getInstance().loginImClient(uid);
                EventBus.getDefault().post(new LoginSuccessEvent(uid));
                // finish runs only on success, so a failed login keeps the screen and its input.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        MainHttpUtil.cancel("userLogin");
        super.onDestroy();
    }
}
