/*
 * Stand-in for ShareSDK's WeChat entry, which can't be had here: the activity WeChat opens
 * delivers the request its intent carries ("wx_command": COMMAND_SHOW_MESSAGE or
 * COMMAND_GET_MESSAGE, "wx_message": a WXMediaMessage), then closes.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    public static final int COMMAND_GET_MESSAGE = 3;
    public static final int COMMAND_SHOW_MESSAGE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXMediaMessage message = (WXMediaMessage) getIntent().getSerializableExtra("wx_message");
        int command = getIntent().getIntExtra("wx_command", 0);
        if (command == COMMAND_SHOW_MESSAGE) {
            onShowMessageFromWXReq(message);
        } else if (command == COMMAND_GET_MESSAGE) {
            onGetMessageFromWXReq(message);
        }
        finish();
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }
}
