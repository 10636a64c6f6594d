/*
 * Prepares an Alipay app-pay request. buildOrderParamMap gathers the public parameters and puts
 * the order itself into a JSON biz_content. buildOrderParam turns the map into the URL-encoded
 * order string, and getSign signs the same pairs in unencoded form. Both go through join, which
 * sorts by key, so the signed text and the sent string list the pairs in the same order. The map
 * must stay unchanged between the two calls. Because the timestamp is taken when the map is built,
 * a newly built map gives a different string and a new signature.
 */
package org.cocos2d.lua.pay.alipay;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝 App 支付（alipay.trade.app.pay）的订单串与签名
 */
public class OrderInfoUtil2_0 {

    public static Map<String, String> buildOrderParamMap(String appId, boolean rsa2, String orderid, String price, String warename, String baseurl) {
        // A TreeMap keeps the keys sorted; join also re-sorts whatever map it is given.
        Map<String, String> keyValues = new TreeMap<String, String>();
        keyValues.put("app_id", appId);
        JSONObject biz = new JSONObject();
        try {
            biz.put("timeout_express", "30m");
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            biz.put("total_amount", price);
            biz.put("subject", warename);
            biz.put("out_trade_no", orderid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        keyValues.put("biz_content", biz.toString());
        keyValues.put("charset", "utf-8");
        keyValues.put("method", "alipay.trade.app.pay");
        keyValues.put("sign_type", rsa2 ? "RSA2" : "RSA");
        // The time is formatted in the device's default time zone; the locale only fixes how the
        // digits are written.
        keyValues.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        keyValues.put("version", "1.0");
        // With a null baseurl, notify_url is left out of both the order string and the signed
        // text.
        if (baseurl != null) {
            keyValues.put("notify_url", baseurl);
        }
        return keyValues;
    }

    /** 订单串：按键排序，值做URL编码 */
    public static String buildOrderParam(Map<String, String> map) {
        return join(map, true);
    }

    /** 对排序后未编码的 key=value 串签名，返回 sign=... */
    public static String getSign(Map<String, String> map, String privateKey, boolean rsa2) {
        String content = join(map, false);
        try {
            // privateKey must be Base64 of a PKCS#8 key. Any failure here or below yields "sign="
            // with an empty value instead of an exception.
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the signature on one line. It is then URL-encoded because it is
            // appended to the order string, where a raw + or = would be misread.
            String sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
            return "sign=" + URLEncoder.encode(sign, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "sign=";
        }
    }

    private static String join(Map<String, String> map, boolean encode) {
        StringBuilder sb = new StringBuilder();
        try {
            // Copying into a TreeMap sorts any map passed in: a map holding version and app_id
            // gives "app_id=…&version=…".
            for (Map.Entry<String, String> entry : new TreeMap<String, String>(map).entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(entry.getKey()).append('=');
                // Only values are encoded; keys are written as they stand.
                sb.append(encode ? URLEncoder.encode(entry.getValue(), "UTF-8") : entry.getValue());
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
