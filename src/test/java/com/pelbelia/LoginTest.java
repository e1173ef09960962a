/*
 * Tests login and logout by typing into LoginActivity's own fields and tapping its button;
 * BackendTestBase.loginAs shares the login helper. Results are checked in CommonAppConfig, in
 * JMessageClient's current uid, in LoginSuccessEvent posts collected while registered, in toasts
 * and in the server's request log.
 */
package com.pelbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.event.LoginSuccessEvent;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.AreaActivity;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.utils.LoginUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;

/** Login and logout. */
public class LoginTest extends BackendTestBase {

    private final List<String> loggedIn = new ArrayList<>();

    @Subscribe
    public void onLoginSuccessEvent(LoginSuccessEvent e) {
        loggedIn.add(e.getUid());
    }

    /** Logs in through LoginActivity as a person would; the activity stays open on refusal. */
    public static LoginActivity login(String phone, String pwd) throws InterruptedException {
        // Fills in phone and pwd and taps btn_login without waiting; callers wait on isFinishing
        // or a toast.
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.pwd)).setText(pwd);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void loginStoresUserPostsEventAndCloses() throws Exception {
        // Registered only around this login so that loggedIn holds just its event; finally
        // unregisters even if the wait times out.
        EventBus.getDefault().register(this);
        try {
            LoginActivity activity = login("13800001234", "secret");
            waitFor(activity::isFinishing);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        CommonAppConfig config = CommonAppConfig.getInstance();
        assertTrue(config.isLogin());
        // The expected nickname ends with the phone's last four digits.
        assertEquals("用户1234", config.getUserBean().getUserNiceName());
        assertEquals(config.getUid(), loggedIn.get(0));
        assertEquals(config.getUid(), JMessageClient.getMyUid());
        assertFalse(config.getUserBean().isVip());

        // Logout is expected to clear the login, the user bean and the chat uid.
        LoginUtil.logout();
        assertFalse(config.isLogin());
        assertNull(config.getUserBean());
        assertNull(JMessageClient.getMyUid());
        // forwardLogin is expected to start LoginActivity from the application.
        RouteUtil.forwardLogin(false);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStoresNothing() throws Exception {
        // A successful login with "secret" comes first, so the later try with another password is
        // expected to be refused with the server's message.
        waitFor(login("13800001234", "secret")::isFinishing);
        LoginUtil.logout();
        LoginActivity activity = login("13800001234", "other");
        waitForToast("密码错误");
        assertFalse(activity.isFinishing());
        assertFalse(CommonAppConfig.getInstance().isLogin());
    }

    @Test
    public void emptyPasswordSendsNothing() throws Exception {
        LoginActivity activity = login("13800001234", "");
        waitForToast(activity.getString(R.string.login_input));
        // An empty password is expected to be rejected before any request, leaving the server's
        // log empty.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void pickedAreaIsShownAndSent() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.area).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AreaActivity.class.getName(), pick.getComponent().getClassName());
        // Feeds back the answer AreaActivity gives, result 100 with code 852, as if that area had
        // been picked.
        shadowOf(activity).receiveResult(pick, 100, new Intent().putExtra("code", "852"));
        assertEquals("+852", ((TextView) activity.findViewById(R.id.area)).getText().toString());

        ((EditText) activity.findViewById(R.id.phone)).setText("61234567");
        ((EditText) activity.findViewById(R.id.pwd)).setText("pw");
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(activity::isFinishing);
        // The picked code is expected in the area parameter of the login request.
        assertEquals("852", server.requests.get(0).get("area"));
    }
}
