package com.pelbelia.common;

/**
 * Server pages the payment services call back.
 */
public class HtmlConfig {

    /**
     * Relative paths; no host is part of them.
     */
    public static final String ALI_PAY_NOTIFY_URL = "/appapi/pay/notify_ali";
    public static final String VIP_ALI_PAY_NOTIFY_URL = "/appapi/pay/notify_ali_vip";
}
