/* Stand-in for WeChat's open SDK (see IWXAPI): every payment ends unpaid. */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return req -> false;
    }
}
