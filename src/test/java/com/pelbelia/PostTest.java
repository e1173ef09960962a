/*
 * Drives the post feature end to end against the test backend: publishing through the activity,
 * listing my posts, and each PostHttpUtil request. Each test instance registers itself on the
 * default EventBus for the length of one test and records every posted event in events. event()
 * later picks the first recorded event of a wanted type. Direct requests go through call(), which
 * turns the callback into a blocking return of the info array. Some steps depend on which user is
 * logged in, so the tests switch accounts with LoginUtil.logout and loginAs before calls that only
 * the author, or only another user, may make.
 */
package com.pelbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.MyPostActivity;
import com.pelbelia.main.activity.PostPublishActivity;
import com.pelbelia.main.event.AddViewEvent;
import com.pelbelia.main.event.CollectEvent;
import com.pelbelia.main.event.DelPostEvent;
import com.pelbelia.main.event.PostInsertListEvent;
import com.pelbelia.main.event.PraiseEvent;
import com.pelbelia.main.http.PostHttpUtil;
import com.pelbelia.main.utils.LoginUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** Publishing, my posts and the post API. */
public class PostTest extends BackendTestBase {

    /**
     * Copy-on-write because events may be added from the thread that posts them while event()
     * streams over the list on the test thread.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    /**
     * Takes Object, so every event posted to the default bus while this instance is registered is
     * recorded, in arrival order.
     */
    @Subscribe
    public void onEvent(Object e) {
        events.add(e);
    }

    /**
     * Registering per test and unregistering after it keeps the default bus from holding a
     * finished test instance and recording into it.
     */
    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /** Runs a PostHttpUtil call and returns its info once the server's code 0 answer is in. */
    private static String[] call(Consumer<HttpCallback> request) throws InterruptedException {
        // Stays null until a success with code 0 arrives, which is the condition waitFor watches
        // below; any other code keeps it null.
        AtomicReference<String[]> got = new AtomicReference<>();
        request.accept(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                got.set(code == 0 ? info : null);
            }
        });
        waitFor(() -> got.get() != null);
        return got.get();
    }

    private <T> T event(Class<T> type) throws InterruptedException {
        // Holds until at least one event of the type has arrived, then returns the earliest of
        // them; later events of the same type are ignored.
        waitFor(() -> events.stream().anyMatch(type::isInstance));
        return type.cast(events.stream().filter(type::isInstance).findFirst().get());
    }

    @Test
    public void publishThenMyPostsShowsIt() throws Exception {
        loginAs("13700000001");
        PostPublishActivity publish = Robolectric.setupActivity(PostPublishActivity.class);
        ((EditText) publish.findViewById(R.id.content)).setText("第一个瓶子");
        publish.findViewById(R.id.btn_publish).performClick();
        // The publish screen closes once the post is sent, so isFinishing marks completion; the
        // insert event must then carry the new post first in its list.
        waitFor(publish::isFinishing);
        assertEquals("第一个瓶子", event(PostInsertListEvent.class).getmList().get(0).getContent());

        MyPostActivity mine = Robolectric.setupActivity(MyPostActivity.class);
        // The RecyclerView has no id of its own here and is reached as the first child of the
        // refresh layout.
        RecyclerView list = (RecyclerView) ((ViewGroup) mine.findViewById(R.id.refreshView)).getChildAt(0);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Without measure and layout the RecyclerView creates no child views and getChildAt(0)
        // returns null; 480 by 800 gives room for the first row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("第一个瓶子", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());

        // With the server stopped, the same page-1 request can only succeed from a stored earlier
        // answer, so this checks that the list was cached.
        server.stop();
        String[] cached = call(callback -> PostHttpUtil.getMyPostList(1, callback));
        assertTrue(cached[0].contains("第一个瓶子"));
    }

    @Test
    public void emptyContentSendsNothing() throws Exception {
        loginAs("13700000001");
        // Counting requests before the screen opens lets the test show that tapping publish with
        // empty content only toasts the prompt and sends nothing.
        int before = server.requests.size();
        PostPublishActivity publish = Robolectric.setupActivity(PostPublishActivity.class);
        publish.findViewById(R.id.btn_publish).performClick();
        waitForToast(publish.getString(R.string.post_input));
        assertEquals(before, server.requests.size());
    }

    @Test
    public void everyPostCallReachesTheBackend() throws Exception {
        String author = loginAs("13700000002");
        // The author posts first, then the test switches to another account so getPost has a post
        // by someone else to return.
        String postId = JSON.parseObject(call(cb -> PostHttpUtil.setPost("海边的日落 #心情", "", "1", "", "", cb))[0]).getString("id");
        LoginUtil.logout();
        String me = loginAs("13700000003");

        String fished = call(PostHttpUtil::getPost)[0];
        // The post's userinfo is itself a JSON string inside the post JSON, hence the double parse
        // to reach the author id.
        assertEquals(author, JSON.parseObject(JSON.parseObject(fished).getString("userinfo")).getString("id"));
        // Expected counts after the single post: one hit for its text, none for an unknown label,
        // one in the new list and label info, two in both label lists.
        assertEquals(1, call(cb -> PostHttpUtil.searchPost("日落", 1, cb)).length);
        assertEquals(0, call(cb -> PostHttpUtil.searchLabel("不存在", 1, cb)).length);
        assertEquals(1, call(cb -> PostHttpUtil.getPostList(1, PostHttpUtil.POSTS_NEW, cb)).length);
        assertEquals(1, call(cb -> PostHttpUtil.getLabelInfo("1", 1, cb, 0)).length);
        assertEquals(2, call(cb -> PostHttpUtil.getLabelList(1, 1, cb)).length);
        assertEquals(2, call(cb -> PostHttpUtil.getHotLabelList(1, cb)).length);

        // Each of the three calls below also reports an integer through this callback;
        // copy-on-write since callbacks may land off the test thread.
        List<Integer> answers = new CopyOnWriteArrayList<>();
        CommonCallback<Integer> answer = new CommonCallback<Integer>() {
            @Override
            public void callback(Integer bean) {
                answers.add(bean);
            }
        };
        PostHttpUtil.setPostLike(postId, answer);
        assertEquals(1, event(PraiseEvent.class).getIslike());
        PostHttpUtil.setCollect(postId, answer);
        CollectEvent collect = event(CollectEvent.class);
        assertEquals("1", collect.getCollectCount());
        PostHttpUtil.addView(postId, answer);
        assertEquals(postId, event(AddViewEvent.class).getmToPostid());
        waitFor(() -> answers.size() == 3);
        // The answers arrive in call order, like then collect then view, giving 0, 1, 0.
        assertEquals(List.of(0, 1, 0), answers);
        assertEquals(1, call(cb -> PostHttpUtil.getCollect(me, 1, cb)).length);

        // The voice reply below passes the comment id in both comment-id arguments, and
        // getCommentReply then finds it under that comment.
        String commentId = JSON.parseObject(call(cb -> PostHttpUtil.setComment(author, postId, "真美", "0", "0", "", cb))[0]).getString("id");
        call(cb -> PostHttpUtil.setVoiceComment(author, postId, commentId, commentId, "voice.m4a", 3, cb));
        assertEquals(1, call(cb -> PostHttpUtil.getPostCommentList(postId, 1, cb)).length);
        String[] replies = call(cb -> PostHttpUtil.getCommentReply(commentId, "0", cb));
        assertEquals("voice.m4a", JSON.parseObject(replies[0]).getString("voice"));
        assertEquals(1, JSON.parseObject(call(cb -> PostHttpUtil.setCommentLike(commentId, cb))[0]).getIntValue("islike"));

        AtomicReference<String> deleted = new AtomicReference<>();
        CommonCallback<String> onDeleted = new CommonCallback<String>() {
            @Override
            public void callback(String msg) {
                deleted.set(msg);
            }
        };
        // Deleting as a non-author must end with the refusal toast, no DelPostEvent and no
        // callback.
        PostHttpUtil.delPost(postId, onDeleted);
        waitForToast("无权删除");
        assertTrue(events.stream().noneMatch(DelPostEvent.class::isInstance) && deleted.get() == null);

        LoginUtil.logout();
        loginAs("13700000002");
        // Back as the author, the delete posts the event with the post id, then calls back;
        // afterwards search no longer finds the post.
        PostHttpUtil.delPost(postId, onDeleted);
        assertEquals(postId, event(DelPostEvent.class).getmToPostid());
        waitFor(() -> deleted.get() != null);
        assertEquals(0, call(cb -> PostHttpUtil.getMyPostList(2, cb)).length);
        assertEquals(0, call(cb -> PostHttpUtil.searchPost("日落", 1, cb)).length);
    }
}
