/*
 * Runs an Alipay payment from a semicolon-separated parameter string and reports the result to
 * Lua. aliToPay parses the string, then builds and signs the order through OrderInfoUtil2_0. It
 * calls PayTask.payV2 on a new thread and posts the result map, tagged with the order id, to
 * mHandler. The handler shows a toast and sends a paypoint JSON event. initContext and
 * AliPayConfig.initKeys must run before aliToPay.
 */
package org.cocos2d.lua.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lua.tools.Tools;
import org.json.JSONException;
import org.json.JSONObject;

public class AliPayHandler {
	
	/**
	 * Set by initContext; used for toasts, runOnUiThread and the PayTask.
	 */
	private static Activity mContext;
	
    private static final int SDK_PAY_FLAG = 1;
    
    public static void initContext(Activity act){
    	AliPayHandler.mContext = act;
    }
    
    @SuppressWarnings("unused")
	private static Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
					Map<String, String> map = (Map<String, String>) msg.obj;
                    PayResult payResult = new PayResult(map);
                    String resultInfo = payResult.getResult();
                    // 9000 counts as success and 8000 as a result still being confirmed. Every
                    // other status, including a missing one, counts as failure.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                        uploadPayInfo(resultStatus, "支付成功","ZhiFuBao",map.get("orderId"));
                    } else if(TextUtils.equals(resultStatus, "8000")){
                    	Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    	uploadPayInfo(resultStatus, "支付结果确认中","ZhiFuBao",map.get("orderId"));
                    }else {
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                        uploadPayInfo(resultStatus, "支付失败","ZhiFuBao",map.get("orderId"));
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
    /**
     * Same payload as the WeChat variant plus orderId, taken from the entry that aliToPay added to
     * the result map.
     */
    private static void uploadPayInfo(String paycode, String payinfo,String paytype,String orderId){
        JSONObject obj = new JSONObject();
        try {
        	obj.put("paycode",paycode);
			obj.put("payinfo",payinfo);
			obj.put("paytype", paytype);
			obj.put("event","paypoint");
			obj.put("orderId", orderId);
			Tools.call_lua(obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Splits s on s1 (";" when s1 is null) and keeps each piece that matches key=value, where the
     * key has 1 to 25 characters from the class and the value is everything after the first '='.
     * E.g. "orderid=A1;price=0.01;x" gives {orderid=A1, price=0.01}. A later duplicate key
     * overwrites the earlier one.
     */
    private static Hashtable<String, String> parse(String s, String s1) {
		String a[] = s.split(s1 != null ? s1 : ";");
		if (a == null || a.length == 0) {
			return null;
		} else {
			Hashtable<String, String> map = new Hashtable<String, String>();
			Pattern pattern = Pattern.compile("^([a-z|A-Z|0-9|_]{1,25})=(.*)$");
			for (int i = 0; i < a.length; i++) {
				Matcher m = pattern.matcher(a[i]);
				if (m.find()) {
					map.put(m.group(1), m.group(2));
				}
			}
			return map;
		}
	}
    
	private static Hashtable<String, String> parsePayParam(String payParam) {
		if (payParam == null) {
			return null;
		}

		return parse(payParam, ";");
	}
    
	public static void aliToPay(String payParam) {
		// An unset APPID only shows a toast, posted through runOnUiThread so it appears whatever
		// thread calls this.
		if(AliPayConfig.APPID.equals("")){
			mContext.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					Toast.makeText(mContext, "未初始化支付参数，APPID为空", Toast.LENGTH_SHORT).show();
				}
			});
			return;
		}
		
		Map<String, String> params = parsePayParam(payParam);
		
		final String orderid = params.get("orderid");
		String price = params.get("price");
		String warename = params.get("warename");
		String baseurl = params.get("url");
		
		// RSA2 is chosen whenever an RSA2 key is present, and the matching key signs the order
		// params. The signed string is the params joined to the sign with '&'.
		final boolean rsa2 = (AliPayConfig.RSA2_PRIVATE.length() > 0);
		Map<String, String> orderParamsMap = OrderInfoUtil2_0.buildOrderParamMap(AliPayConfig.APPID, rsa2, orderid, price, warename, baseurl);
		String orderParam = OrderInfoUtil2_0.buildOrderParam(orderParamsMap);
		String sign = OrderInfoUtil2_0.getSign(orderParamsMap, rsa2 ? AliPayConfig.RSA2_PRIVATE : AliPayConfig.RSA_PRIVATE, rsa2);
		final String orderInfo = orderParam + "&" + sign;
        // payV2 waits for the payment to finish and returns its result, so it runs on a separate
        // thread and hands the result back through mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // orderId is added so the handler can report which order this result belongs to.
                result.put("orderId", orderid);
                
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
