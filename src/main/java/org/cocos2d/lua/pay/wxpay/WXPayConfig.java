/*
 * Holds the WeChat Pay app id, merchant number and signing key; initKeys must set them before any
 * payment request.
 */
package org.cocos2d.lua.pay.wxpay;

public class WXPayConfig {
    public static String APP_ID;
    public static String PARTNER_ID;	// 商户号
    public static String PAY_KEY;

    public static void initKeys(String appId, String partnerid, String paykey) {
        APP_ID = appId;
        PARTNER_ID = partnerid;
        PAY_KEY = paykey;
    }
}
