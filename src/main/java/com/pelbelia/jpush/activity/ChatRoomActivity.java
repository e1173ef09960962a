/*
 * Shows the messages exchanged with one user in a two-line list and sends new text to that user.
 * main reads the peer's uid and name from the intent that forward builds, and both opening the
 * screen and each send reload the whole list from ImMessageUtil.
 */
package com.pelbelia.jpush.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.TwoLineAdapter;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.jpush.R;
import com.pelbelia.jpush.utils.ImMessageUtil;

import cn.jpush.im.android.api.JMessageClient;

/**
 * The text conversation with one user.
 */
public class ChatRoomActivity extends AbsActivity {

    private String mToUid;
    private String mToName;
    private EditText mInput;
    private TwoLineAdapter<JMessageClient.Message> mAdapter;

    public static void forward(Context context, UserBean userBean, boolean following) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("uid", userBean.getId());
        intent.putExtra("name", userBean.getUserNiceName());
        intent.putExtra("following", following);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_room;
    }

    @Override
    protected void main() {
        mToUid = getIntent().getStringExtra("uid");
        mToName = getIntent().getStringExtra("name");
        setTitle(mToName);
        mInput = findViewById(R.id.input);
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new TwoLineAdapter<JMessageClient.Message>(mContext) {
            @Override
            protected String getLine1(JMessageClient.Message message) {
                // A message from the peer's uid is labeled with the peer's name; any other sender,
                // that is your own messages, gets the chat_me string.
                return mToUid.equals(message.from) ? mToName : getString(R.string.chat_me);
            }

            @Override
            protected String getLine2(JMessageClient.Message message) {
                return message.text;
            }
        };
        list.setAdapter(mAdapter);
        findViewById(R.id.btn_send).setOnClickListener(v -> send());
        // refresh is called only here and after a send, so the list is loaded once when the screen
        // opens.
        refresh();
    }

    private void send() {
        String text = mInput.getText().toString().trim();
        // The text is trimmed first, so blank or whitespace-only input is ignored.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ImMessageUtil.getInstance().sendText(mToUid, text);
        // The input is cleared and the list is reloaded right after sendText, so the sent text
        // shows as soon as getMessages returns it.
        mInput.setText("");
        refresh();
    }

    private void refresh() {
        mAdapter.refreshData(ImMessageUtil.getInstance().getMessages(mToUid));
    }
}
