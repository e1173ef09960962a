/*
 * Lets the user write a text post and send it. main() wires the publish button, and publish()
 * checks the trimmed text and sends it through PostHttpUtil.setPost. A successful reply is parsed
 * into a PostBean and broadcast on EventBus before the screen closes. onDestroy cancels the
 * pending request by its tag.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.PostBean;
import com.pelbelia.main.event.PostInsertListEvent;
import com.pelbelia.main.http.PostHttpConsts;
import com.pelbelia.main.http.PostHttpUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;

/**
 * 发布(扔瓶子)
 */
public class PostPublishActivity extends AbsActivity {

    private EditText mContent;

    /**
     * Starts the screen from any Context with no extras, so the screen keeps no state beyond its
     * text field.
     */
    public static void forward(Context context) {
        context.startActivity(new Intent(context, PostPublishActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_publish;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.post_publish));
        mContent = findViewById(R.id.content);
        findViewById(R.id.btn_publish).setOnClickListener(v -> publish());
    }

    private void publish() {
        // Trimming makes text of only spaces count as empty, so it is refused with a toast and no
        // request is sent.
        String content = mContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(R.string.post_input);
            return;
        }
        PostHttpUtil.setPost(content, "", "", "", "", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A nonzero code is a server refusal: its message is shown and the screen stays
                // open, so the typed text is kept.
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                PostBean bean = JSON.parseObject(info[0], PostBean.class);
                // Wraps the one new post in a singleton list and tags the event with
                // GET_MY_POST_LIST, so lists keyed to that request can insert it.
                EventBus.getDefault().post(new PostInsertListEvent(Collections.singletonList(bean), PostHttpConsts.GET_MY_POST_LIST, 0, 1));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels requests under the SET_POST tag before the activity is torn down, since the
        // callback would otherwise toast and call finish on a destroyed screen.
        PostHttpUtil.cancel(PostHttpConsts.SET_POST);
        super.onDestroy();
    }
}
