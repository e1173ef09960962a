/*
 * Checks the beauty SDK's start-up and settings and the WeChat entry activity. Online init reports
 * a code through its callback, while the offline path ends in JniMethod.init, which in this
 * document refuses every key. The WeChat cases build the intent WechatHandlerActivity reads, with
 * "wx_command" and "wx_message" extras, and check the toast that results.
 */
package com.pelbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.mirerio.videos.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import cn.lanratra.sdk.SdkConfig;
import cn.lanratra.sdk.TiSDK;
import cn.lanratra.sdk.bean.InitStatus;
import cn.lanratra.sdk.library.JniMethod;
import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/** The beauty SDK entry (the licence check refuses) and the WeChat entry. */
public class SdkEntryTest extends BackendTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Turns the callback form of init into a blocking call that returns the reported code; waitFor
     * holds until the callback has fired.
     */
    private int initWithCallback() throws InterruptedException {
        AtomicReference<InitStatus> status = new AtomicReference<>();
        TiSDK.init("any-key", context, status::set);
        waitFor(() -> status.get() != null);
        return status.get().getCode();
    }

    @Test
    public void licenceServerRefusesEveryKey() throws Exception {
        assertEquals(-102, initWithCallback());

        // initStatus is private, so it is reached by reflection; setting its code to 0 first means
        // the wait below ends only once the callback-less init has written -102 into that same
        // shared object.
        java.lang.reflect.Field field = TiSDK.class.getDeclaredField("initStatus");
        field.setAccessible(true);
        InitStatus shared = (InitStatus) field.get(TiSDK.getInstance());
        shared.setCode(0);
        TiSDK.init("any-key", context);
        waitFor(() -> shared.getCode() == -102);

        // With the server gone, both init forms come back with KEY_REFUSED, the answer of
        // JniMethod.init.
        server.stop();
        assertEquals(JniMethod.KEY_REFUSED, initWithCallback());
        assertEquals(JniMethod.KEY_REFUSED, TiSDK.initOffline("any-key", context).getCode());
    }

    @Test
    public void urlsPathsAndLog() {
        TiSDK.setStickerUrl("s");
        TiSDK.setGiftThumbUrl("gt");
        TiSDK.setWatermarkUrl("w");
        TiSDK.setLog(true);
        assertEquals("s", SdkConfig.stickerUrl);
        assertEquals("gt", SdkConfig.giftThumbUrl);
        assertEquals("w", SdkConfig.watermarkUrl);
        assertTrue(SdkConfig.logEnabled);
        // The model and gift paths are folders under the app's files directory, checked here
        // against the Robolectric application.
        assertEquals(context.getFilesDir() + "/tisdk/model", TiSDK.getModelPath(context));
        assertEquals(context.getFilesDir() + "/tisdk/gift", TiSDK.getGiftPath(context));
    }

    private static Intent wxRequest(WXMediaMessage.IMediaObject object) {
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = object;
        return new Intent().putExtra("wx_command", WechatHandlerActivity.COMMAND_SHOW_MESSAGE).putExtra("wx_message", message);
    }

    @Test
    public void weChatShowMessageToastsExtInfo() {
        // A bare media object that is not an app-extend object must produce no toast at all.
        Robolectric.buildActivity(WXEntryActivity.class, wxRequest(new WXMediaMessage.IMediaObject() {
        })).setup();
        assertNull(ShadowToast.getTextOfLatestToast());

        WXAppExtendObject extend = new WXAppExtendObject();
        extend.extInfo = "room=42";
        // WechatHandlerActivity calls finish() in onCreate after dispatching the command, so the
        // activity is finishing once setup returns.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, wxRequest(extend)).setup().get();
        assertEquals("room=42", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
