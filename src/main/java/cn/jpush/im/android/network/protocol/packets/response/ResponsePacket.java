package cn.jpush.im.android.network.protocol.packets.response;

/**
 * A response of the server: the id of the request it answers and its body.
 */
public class ResponsePacket {

    private final long requestId;
    private final Object body;

    public ResponsePacket(long requestId, Object body) {
        this.requestId = requestId;
        this.body = body;
    }

    /**
     * Compare with RequestIdHolder.getCurrentId to tell whether this answers the awaited request.
     */
    public long getRequestId() {
        return requestId;
    }

    public Object getBody() {
        return body;
    }
}
