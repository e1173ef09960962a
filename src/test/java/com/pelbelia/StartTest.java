/*
 * Covers the first launch of MainActivity: the agreement dialog, its two links and the check that
 * picks a working server address. The agreement choice is kept in the "agreement" preferences, so
 * a second launch must not ask again. The line check reads candidate addresses from the
 * comma-joined "local_urls" value. It stores the first address that answers as "IP_ADDRESS" and
 * reorders the list with that address first. The binder keeps that answer until cleanCacheUrl.
 */
package com.pelbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.elrilin.agreements.WebViewActivity;
import com.mirerio.videos.R;
import com.mirerio.videos.services.VerifyConnectionService;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The start, the agreement links and the line check. */
public class StartTest extends BackendTestBase {

    /**
     * Binding port 0 lets the system pick a free port, and the socket is closed on return, so the
     * address points at a port with no listener.
     */
    private static String deadUrl() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    @Test
    public void agreeIsStoredAndNotAskedAgain() throws Exception {
        MainActivity activity = launchMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_agree).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing hides the dialog, stores agree as true and leaves the activity running.
        assertTrue(activity.getSharedPreferences("agreement", Context.MODE_PRIVATE).getBoolean("agree", false));
        assertFalse(activity.isFinishing());

        launchMain();
        // The latest dialog is still the first one, so the second launch opened no new dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void disagreeClosesTheApp() throws Exception {
        MainActivity activity = launchMain();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_noagree).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkWordOpensWebPage() throws Exception {
        MainActivity activity = launchMain();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The dialog text holds exactly two link spans; the second one is expected to open the
        // privacy page.
        assertEquals(2, links.length);
        links[1].onClick(content);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.agreement_privacy), ((TextView) web.findViewById(R.id.titleView)).getText().toString());
        WebView webView = web.findViewById(R.id.wv_web_view);
        assertEquals("http://backend.example/public/privary.html", shadowOf(webView).getLastLoadedUrl());
        // Back on the web screen finishes it.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }

    @Test
    public void lineCheckTakesFirstAnsweringUrlAndDemotesDeadOnes() throws Exception {
        String dead = deadUrl();
        // The dead address comes first, so the check has to move past it; results come back
        // through the callback registered on the binder.
        SpUtil.getInstance().setStringValue("local_urls", dead + "," + server.url());
        VerifyConnectionService.start(null);
        VerifyConnectionService service = Robolectric.setupService(VerifyConnectionService.class);
        VerifyConnectionService.VerifyBinder binder = (VerifyConnectionService.VerifyBinder) service.onBind(new Intent());
        List<String> results = new ArrayList<>();
        binder.addCallback(new VerifyConnectionService.ICallback() {
            @Override
            public void success(String url) {
                results.add(url);
            }

            @Override
            public void fail() {
                results.add("fail");
            }
        });
        service.onStartCommand(new Intent(), 0, 1);
        waitFor(() -> !results.isEmpty());
        assertEquals(server.url(), results.get(0));
        assertEquals(server.url(), SpUtil.getInstance().getStringValue("IP_ADDRESS"));
        // Worked order: the stored "dead,live" becomes "live,dead" after the check.
        assertEquals(server.url() + "," + dead, SpUtil.getInstance().getStringValue("local_urls"));

        // checked once: obtain answers at once; after cleanCacheUrl it checks again
        binder.obtain();
        // Answered at once from the kept result, without a new check, so the size is already 2
        // with no waiting.
        assertEquals(2, results.size());
        binder.cleanCacheUrl();
        // After the cache is cleared and the server is stopped, both addresses are dead, so the
        // fresh check ends in fail.
        server.stop();
        binder.obtain();
        waitFor(() -> results.size() == 3);
        assertEquals("fail", results.get(2));
    }

    @Test
    public void noAnsweringUrlShowsToastOnStart() throws Exception {
        // With only a dead address stored, the start-up check fails and MainActivity shows its
        // line-check toast.
        SpUtil.getInstance().setStringValue("local_urls", deadUrl());
        MainActivity activity = launchMain();
        waitForToast(activity.getString(R.string.line_check_fail));
    }
}
