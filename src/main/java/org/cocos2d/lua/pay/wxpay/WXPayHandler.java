/*
 * Launches WeChat Pay for a server-issued prepay id. weChatPay builds a PayReq from WXPayConfig's
 * static keys, signs it with genAppSign and sends it to the installed WeChat app, using the
 * Activity stored by initContext. Both initContext and WXPayConfig.initKeys must run first,
 * because every value read here is static and unset until then.
 */
package org.cocos2d.lua.pay.wxpay;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WXPayHandler {

    /**
     * Shared Activity that both creates the API handle and shows the toast; it is null until
     * initContext runs.
     */
    private static Activity mContext;


    public static void initContext(Activity context) {
        mContext = context;
    }

    public static void weChatPay(String prepayId) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, WXPayConfig.APP_ID);
        msgApi.registerApp(WXPayConfig.APP_ID);

        // Without the app nothing can receive the request, so the user only gets a toast and
        // nothing is sent.
        if (!msgApi.isWXAppInstalled()) {
            Toast.makeText(mContext, "您没有安装微信，或者微信版本过低，请要先安装或者升级", Toast.LENGTH_SHORT).show();
            return;
        }

        String nonceStr = genNonceStr();
        String timeStamp = System.currentTimeMillis() + "";
        PayReq req = new PayReq();
        req.appId = WXPayConfig.APP_ID;
        req.partnerId = WXPayConfig.PARTNER_ID;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = "Sign=WXPay";
        // Signing comes last, after every other field is set, because genAppSign reads those
        // fields back from req.
        req.sign = genAppSign(req);
        msgApi.sendReq(req);
    }

    private static String genAppSign(PayReq req) {
        StringBuilder sb = new StringBuilder();

        // Keys are added in ascending alphabetical order and joined as name=value&, then
        // key=PAY_KEY is appended, e.g.
        // appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=Q&timestamp=T&key=K; the
        // upper-cased digest of that string becomes the sign.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        for (int i = 0; i < signParams.size(); i++) {
            sb.append(signParams.get(i).getName());
            sb.append('=');
            sb.append(signParams.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(WXPayConfig.PAY_KEY);

        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        Log.i("WXPayHandler_genAppSign", "appSign=" + appSign); // 打印自己生成的签名
        return appSign;
    }

    private static String genNonceStr() {
        Random random = new Random(System.currentTimeMillis());
        return MD5.getMessageDigest((WXPayConfig.APP_ID + random.nextInt(10000) + System.currentTimeMillis()).getBytes());
    }

}
