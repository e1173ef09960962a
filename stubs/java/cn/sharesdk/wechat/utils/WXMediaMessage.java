/* Stand-in for WeChat's media message (see WechatHandlerActivity). */
package cn.sharesdk.wechat.utils;

import java.io.Serializable;

public class WXMediaMessage implements Serializable {

    public IMediaObject mediaObject;

    public interface IMediaObject extends Serializable {
    }
}
