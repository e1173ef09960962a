/* Stand-in for WeChat's app-extend object (see WechatHandlerActivity). */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
