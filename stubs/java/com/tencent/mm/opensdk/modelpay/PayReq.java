/* Stand-in for WeChat's pay request (see com.tencent.mm.opensdk.openapi.IWXAPI). */
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
