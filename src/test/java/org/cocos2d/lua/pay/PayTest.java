/*
 * Robolectric tests of both pay paths. The Alipay test makes a fresh RSA key and runs the pay
 * until an answer reaches Lua. It then rebuilds an order from the same inputs and checks that
 * getSign's SHA256withRSA signature verifies over the decoded order string. The WeChat tests check
 * three things: the refusal when WeChat is missing, the fields and MD5 sign of the PayReq sent
 * once it is installed, and how each PayResp is passed to Lua.
 */
package org.cocos2d.lua.pay;

import static org.cocos2dx.lua.TestApps.WECHAT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Duration;
import java.util.Map;

import org.cocos2d.lua.pay.alipay.AliPayConfig;
import org.cocos2d.lua.pay.alipay.AliPayHandler;
import org.cocos2d.lua.pay.alipay.OrderInfoUtil2_0;
import org.cocos2d.lua.pay.wxpay.MD5;
import org.cocos2d.lua.pay.wxpay.WXPayConfig;
import org.cocos2d.lua.pay.wxpay.WXPayHandler;
import org.cocos2dx.lua.TestApps;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void aliPayHandsTheUnpaidAnswerToLua() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // For an RSA private key, getEncoded gives PKCS#8 bytes, the form getSign decodes.
        String privateKey = Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP);
        AliPayConfig.initKeys("2021000000000001", "2088000000000001", privateKey);
        TestApps.start();

        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        AliPayHandler.aliToPay("orderid=A7;price=6.00;warename=gems;url=http://localhost/notify");
        // The pay answer arrives off the main thread, so the looper is run until Lua has a call,
        // for at most 30 s.
        TestApps.idleUntil(() -> !TestApps.luaCalls().isEmpty());
        JSONObject event = new JSONObject(TestApps.luaCalls().get(0));
        // The test expects status 4000, passed to Lua as a failure of type ZhiFuBao with the order
        // id kept.
        assertEquals("4000", event.getString("paycode"));
        assertEquals("支付失败", event.getString("payinfo"));
        assertEquals("ZhiFuBao", event.getString("paytype"));
        assertEquals("paypoint", event.getString("event"));
        assertEquals("A7", event.getString("orderId"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // the order it sent: signed over the sorted, unencoded pairs
        Map<String, String> order = OrderInfoUtil2_0.buildOrderParamMap("2021000000000001", true, "A7", "6.00", "gems", "http://localhost/notify");
        // The timestamp may differ from the one actually sent, so this checks signing of an order
        // of the same shape, not the exact bytes sent.
        String orderParam = OrderInfoUtil2_0.buildOrderParam(order);
        // substring(5) drops "sign=", and decoding undoes the URL encoding that getSign adds.
        String sign = URLDecoder.decode(OrderInfoUtil2_0.getSign(order, privateKey, true).substring(5), "UTF-8");
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(keys.getPublic());
        // Decoding the order string gives back the unencoded sorted join that getSign signed,
        // since no value here contains & or =.
        verifier.update(URLDecoder.decode(orderParam, "UTF-8").getBytes("UTF-8"));
        assertTrue(verifier.verify(Base64.decode(sign, Base64.DEFAULT)));
        JSONObject biz = new JSONObject(order.get("biz_content"));
        assertEquals("A7", biz.getString("out_trade_no"));
        assertEquals("6.00", biz.getString("total_amount"));
        assertEquals("gems", biz.getString("subject"));
        // With rsa2 true, the order string says RSA2 and the signature uses SHA256withRSA.
        assertTrue(orderParam.contains("sign_type=RSA2"));
    }

    @Test
    public void weChatPaySignsThePayReq() {
        // The app id, partner id and key used below. The key shows up only inside the sign string
        // at the end.
        WXPayConfig.initKeys("wxtest", "1900000109", "paykey");
        TestApps.start();
        WXPayHandler.weChatPay("wx20261215");
        // With WeChat missing, the handler only shows a toast and starts nothing.
        assertEquals("您没有安装微信，或者微信版本过低，请要先安装或者升级", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        TestApps.install(WECHAT);
        // The same call, now that WeChat is installed, sends the request.
        WXPayHandler.weChatPay("wx20261215");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PayReq req = new PayReq();
        req.fromBundle(intent.getExtras());
        assertEquals("wxtest", req.appId);
        assertEquals("1900000109", req.partnerId);
        assertEquals("wx20261215", req.prepayId);
        assertEquals("Sign=WXPay", req.packageValue);
        // The sign is MD5 over the fields in key order as key=value joined by &, with &key=
        // appended and the result upper-cased. Nonce and timestamp are read back from the request
        // because the test cannot know them.
        String signed = "appid=wxtest&noncestr=" + req.nonceStr + "&package=Sign=WXPay&partnerid=1900000109"
                + "&prepayid=wx20261215&timestamp=" + req.timeStamp + "&key=paykey";
        assertEquals(MD5.getMessageDigest(signed.getBytes()).toUpperCase(), req.sign);
    }

    @Test
    public void weChatPayAnswerGoesToLua() throws Exception {
        PayResp paid = new PayResp();
        paid.errCode = 0;
        // errCode 0 shows the success toast, with its trailing space.
        TestApps.wechatAnswers(paid);
        assertEquals("支付成功 ", ShadowToast.getTextOfLatestToast());

        PayResp failed = new PayResp();
        failed.errCode = -1;
        // errCode -1 reaches Lua as 支付失败; the answers reach Lua in the order they were sent.
        assertTrue(TestApps.wechatAnswers(failed).get().isFinishing());
        JSONObject first = new JSONObject(TestApps.luaCalls().get(0));
        assertEquals("0", first.getString("paycode"));
        assertEquals("支付成功", first.getString("payinfo"));
        assertEquals("WeiXin", first.getString("paytype"));
        assertEquals("paypoint", first.getString("event"));
        assertEquals("支付失败", new JSONObject(TestApps.luaCalls().get(1)).getString("payinfo"));
    }
}
