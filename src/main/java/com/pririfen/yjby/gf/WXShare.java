/*
 * Shares text or web-page messages through the WeChat OpenSDK from one lazily created instance.
 * getInstance builds the API object and registers the app id once. The send methods fill a
 * WXMediaMessage and pass it to sendMediaToWX, which checks that the app is installed, tags the
 * request with a transaction id and sends it to the chat or timeline scene the caller names.
 */
package com.pririfen.yjby.gf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pririfen.share.Util;

import lib.cocos2dx.org.share.R;

public class WXShare {

	private Context mContext;
	private IWXAPI api;
	
	private static WXShare instance;
	
	/**
	 * The context and appId of the first call are kept; later calls ignore their arguments and
	 * return the same instance.
	 */
	public static WXShare getInstance(Context mContext,String appId){
		if(instance==null){
			instance = new WXShare(mContext, appId);
		}
		return instance;
	}
	
	private WXShare(Context mContext, String app_id){
		this.mContext = mContext;
		api = WXAPIFactory.createWXAPI(mContext, app_id, false);
		api.registerApp(app_id);
	}
	
	/**
	 * These codes are used only as the prefix of the transaction id.
	 */
	public class MediaType {
		public static final int TYPE_TEXT = 1;
		public static final int TYPE_IMG_LOCAL = 2;
		public static final int TYPE_IMG_WEB = 3;
		public static final int TYPE_IMG_DATA = 4;
		public static final int TYPE_WEBPAGE = 5;
	}
	
	public void sendTextToWX(String mWXScene, String text){
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
		WXMediaMessage msg  = new WXMediaMessage();
		msg.mediaObject = textObj;
		// The text also serves as the message description.
		msg.description = text;
		
		sendMediaToWX(mWXScene, MediaType.TYPE_TEXT, msg);
	}
	
	public void sendWebPageToWX(String mWXScene, String url,String title, String description) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		// The thumbnail is always the bundled share_img drawable, decoded again on every call.
		msg.thumbData = getThumbData();
		
		sendMediaToWX(mWXScene, MediaType.TYPE_WEBPAGE, msg);
	}

	private byte[] getThumbData(){
		Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_img);
		return Util.bmpToByteArray(thumb, true, true);
	}
	
	private void sendMediaToWX(String mWXScene,int type, WXMediaMessage msg){
		boolean iswxAppInstalled = api.isWXAppInstalled();
		// When the app is missing, only a notice is shown and nothing is sent.
		if(!iswxAppInstalled){
			Toast.makeText(mContext, "您没有安装微信，或者微信版本过低，请要先安装或者升级", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(mContext, "正在准备分享界面，请稍后", Toast.LENGTH_SHORT).show();
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction(type);
		req.message = msg;
		// A scene name other than these two exact strings builds the request but never sends it,
		// after the preparing toast has already been shown.
		if("WXSceneSession".equals(mWXScene)){
			req.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		}else if("WXSceneTimeline".equals(mWXScene)){
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		}
	}

	/**
	 * Joins the type code and the current millis, e.g. type 5 at 1700000000000 gives
	 * "51700000000000", so ids differ between shares made in different milliseconds.
	 */
	private String buildTransaction(int type) {  
	    return String.valueOf(type) + System.currentTimeMillis();  
	}
}
