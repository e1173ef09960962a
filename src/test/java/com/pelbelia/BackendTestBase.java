package com.pelbelia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.mirerio.videos.services.VerifyConnectionService;
import com.pelbelia.backend.BackendServer;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.main.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Starts the backend stand-in for each test and points the app's settings at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {

    /**
     * A fresh server for each test, so no stored user, post or record carries over.
     */
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = newServer().start();
        SpUtil.getInstance().setStringValue("IP_ADDRESS", server.url());
        SpUtil.getInstance().setStringValue("local_urls", server.url());
        HttpClient.getInstance().setUrlHost(server.url());
        cn.lanratra.sdk.SdkConfig.authUrl = server.url() + "/tisdk/auth";
    }

    @After
    public void stopServer() {
        // Also runs after a test has stopped the server itself, as AreaTest does.
        server.stop();
    }

    /**
     * Launches the app as Android would: MainActivity, then the line-check service it starts and
     * binds (Robolectric runs neither service call by itself). Returns once the line check has
     * answered, so that no answer of it reaches a later test.
     */
    protected MainActivity launchMain() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created by hand so that its binder can be handed to bindService below.
        ServiceController<VerifyConnectionService> service = Robolectric.buildService(VerifyConnectionService.class).create();
        VerifyConnectionService.VerifyBinder binder = (VerifyConnectionService.VerifyBinder) service.get().onBind(null);
        // MainActivity's bindService is answered with this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VerifyConnectionService.class), binder);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The activity has to have started the line-check service.
        assertTrue(shadowOf(app).getNextStartedService() != null);
        // Lets the binding callbacks posted to the main looper run.
        shadowOf(getMainLooper()).idle();
        // A one-element array, because the anonymous callback can only capture an effectively
        // final local.
        boolean[] answered = new boolean[1];
        binder.addCallback(new VerifyConnectionService.ICallback() {
            @Override
            public void success(String url) {
                answered[0] = true;
            }

            @Override
            public void fail() {
                answered[0] = true;
            }
        });
        // The callback is registered before startCommand so the line check's answer cannot be
        // missed.
        service.startCommand(0, 1);
        waitFor(() -> answered[0]);
        return activity;
    }

    /** Logs in through LoginActivity, as a person would; returns the uid. */
    protected String loginAs(String phone) throws InterruptedException {
        // Always uses the password "pw", so a later login with the same phone matches the first.
        waitFor(LoginTest.login(phone, "pw")::isFinishing);
        return com.pelbelia.common.CommonAppConfig.getInstance().getUid();
    }

    /** Lays out the list and taps its item. */
    public static void clickItem(androidx.recyclerview.widget.RecyclerView list, int position) {
        // 1600 px tall, so more rows are laid out than with the 800 px used elsewhere.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        list.getChildAt(position).performClick();
    }

    protected BackendServer newServer() throws Exception {
        return new BackendServer();
    }

    /** Runs the main looper until the condition holds: answers come from OkHttp's threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 15 s.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs the callbacks that OkHttp's threads posted before each check.
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    public static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
