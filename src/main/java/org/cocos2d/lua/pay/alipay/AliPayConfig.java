/*
 * Holds the app id, PID and signing keys in static fields that initKeys fills and AliPayHandler
 * reads when it builds and signs an order.
 */
package org.cocos2d.lua.pay.alipay;

/**
 * 签名相关的配置，将APPID和两个priavte_key保存起来
 */
public class AliPayConfig {
	/** 商户appid */
	public static String APPID = "";
	public static String PID = "";
	/** 
	 * RSA2私钥，如果填写了就优先使用RSA2
	 * */
	public static String RSA2_PRIVATE = "";
	/** 
	 * RSA私钥，用于签名
	*/
	public static String RSA_PRIVATE = "";
	
	/**
	 * Sets only RSA2_PRIVATE; RSA_PRIVATE stays as declared and signs only when RSA2_PRIVATE is
	 * empty.
	 */
	public static void initKeys(String APPID, String PID, String RSA2_PRIVATE){
		AliPayConfig.APPID = APPID;
		AliPayConfig.PID = PID;
		AliPayConfig.RSA2_PRIVATE = RSA2_PRIVATE;
	}

}
