/*
 * Receives the callbacks that the WeChat app delivers after a payment or a share. The intent from
 * onCreate or onNewIntent goes to handleIntent, which calls onResp. Payment results become a toast
 * plus a JSON event sent to Lua. Share results go to Share.processShareCallback. Both paths then
 * close the activity.
 */
package com.pririfen.yjby.gf.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pririfen.share.Share;

import org.cocos2d.lua.pay.wxpay.WXPayConfig;
import org.cocos2dx.lua.tools.Tools;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		api = WXAPIFactory.createWXAPI(this, WXPayConfig.APP_ID, false);
		api.registerApp(WXPayConfig.APP_ID);
		
		try {
			// handleIntent dispatches the launching intent to onReq or onResp; any exception it
			// throws is only printed.
			api.handleIntent(getIntent(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest callback intent when the activity is
		// reused.
		this.setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){ //支付      
            // errCode 0 counts as success; any other code is reported as failure, and the raw code
            // is kept in paycode.
            if (resp.errCode == 0) {
            	Toast.makeText(this, "支付成功 ", Toast.LENGTH_SHORT).show();
            	uploadPayInfo(resp.errCode + "", "支付成功","WeiXin");
            } else {
            	Toast.makeText(this, "支付失败，请重试 ", Toast.LENGTH_SHORT).show();
            	uploadPayInfo(resp.errCode + "", "支付失败","WeiXin");
            }
            this.finish();
        }else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
        	// Code 0 reports "completed", while -2 and every other code report "fail", so Lua
        	// cannot tell them apart. Responses of other types leave the activity open.
        	switch (resp.errCode) {
        	case 0:
        		Share.processShareCallback("completed");
        		this.finish();
                break;
        	case -2:
        		Share.processShareCallback("fail");
        		this.finish();
                break;
        	default:
        		Share.processShareCallback("fail");
        		this.finish();
			}
        }
	}
	
	/**
	 * Sends e.g. {"paycode":"0","payinfo":...,"paytype":"WeiXin","event":"paypoint"} to Lua; if
	 * the JSON fails to build, the event is dropped after the stack trace is printed.
	 */
	private void uploadPayInfo(String paycode, String payinfo,String paytype){
        JSONObject obj = new JSONObject();
        try {
        	obj.put("paycode",paycode);
		
			obj.put("payinfo",payinfo);
			obj.put("paytype", paytype);
			obj.put("event","paypoint");
			Tools.call_lua(obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

}
