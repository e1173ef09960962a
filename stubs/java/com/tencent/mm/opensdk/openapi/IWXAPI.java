/*
 * Stand-in for WeChat's open SDK, a billing service: no payment is ever made; sendReq answers
 * false, as when the payment can't be made.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    boolean sendReq(PayReq req);
}
