/*
 * Gathers screen, build, network and identifier details into the shared JSON object phoneinfo,
 * which getPhoneInfo returns as a string. init fills most keys in one pass. The oaid key is
 * written through OnSupport, the listener callback of the MDID SDK that getDeviceIds starts, so it
 * may appear after getPhoneInfo has already returned. isNeedInit allows init to re-run only during
 * the first five calls, and only while the stored device id is missing or not 14 to 17 digits.
 * Collectors catch their own exceptions, and finally blocks put empty strings for missing device,
 * mobile, imsi, android_id and oaid keys.
 */
package org.cocos2dx.lua.tools;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfo implements IIdentifierListener {
	private static int ANDROID_N = Build.VERSION_CODES.N;
	private static int ANDROID_P = Build.VERSION_CODES.P;
	private static PhoneInfo info = new PhoneInfo();
	public static PackageInfo pi;
	public static String oaid = "";
	public static JSONObject phoneinfo = new JSONObject();
	/**
	 * Counts calls to isNeedInit; after five calls init is never re-run through getPhoneInfo.
	 */
	private static int tryGetPhoneInfoCount = 0;

	/**
	 * Both helpers quote the value, so ints become strings, e.g. jsonInt("w", 5) gives "w":"5";
	 * jsonString turns a null value into an empty string.
	 */
	public static String jsonInt(String key, int val) {
		return "\"" + key + "\":\"" + val + "\"";
	}

	public static String jsonString(String key, String val) {
		if (val == null) {
			return "\"" + key + "\":\"\"";
		}
		return "\"" + key + "\":\"" + val + "\"";
	}
	
	private static Boolean isNeedInit(){
		Boolean need = false;
		// The post-increment advances the counter on every call, so calls one to five (tried 0 to
		// 4) may re-init and the sixth call onward never does.
		int tried = tryGetPhoneInfoCount++;
		if( tried >= 5){
			return need;
		}
		if(info.device == null){
			return true;
		}
		Matcher matcher = Pattern.compile("[0-9]{14,17}").matcher(info.device);
		if(!matcher.matches()){
			need = true;
		}
		return need;
	}
	
	public static String getPhoneInfo(Context context) {
		if(isNeedInit()){
			init(context);
		}
		return phoneinfo.toString();
	}

    public static void init(Context context) {
        try {
			JLibrary.InitEntry(context);
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

			//获取屏幕长宽()
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			info.height = dm.heightPixels;
			phoneinfo.put("height", info.height);
			info.width = dm.widthPixels;
			phoneinfo.put("width", info.width);
			info.brand = Build.BRAND;
			phoneinfo.put("brand", info.brand);
			info.model = Build.MODEL;
			phoneinfo.put("model", info.model);
			//设备标识信息(设备的指纹)
			phoneinfo.put("device_info", Build.DEVICE);
			phoneinfo.put("fingerprint", Build.FINGERPRINT);
			phoneinfo.put("board", Build.BOARD);
			phoneinfo.put("display", Build.DISPLAY);
			phoneinfo.put("hardware", Build.HARDWARE);
			
			//取序列号
			String serial = getSerialNumber();
			phoneinfo.put("serial", serial);

			String channel = Tools.getChannel();
			// For the two excluded channels neither the MDID SDK nor android_id is queried here,
			// so this pass writes no oaid or android_id for them.
			if (!channel.contains("XiaoMi") && !channel.equals("vivo")) {
				getDeviceIds(context);
				String id = getAndroidId(context);
				phoneinfo.put("android_id", id);
			}

			String ip = getIPAddress(context);
			phoneinfo.put("ip", ip);

			String ua = getDeviceUA();
			phoneinfo.put("ua", ua);

			// Kept in info.device so that isNeedInit can tell whether a numeric id was obtained.
			String device = getCustomDeviceId(context);
			info.device = device;
			phoneinfo.put("device", device);


			String imsi;
			// Without READ_PHONE_STATE, an imsi from an earlier run is kept and only a missing one
			// is set to empty.
			int res1 = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
			if (res1 == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				imsi = tm.getSubscriberId();
				info.imsi = imsi;
				phoneinfo.put("imsi", info.imsi);
			}else if(!phoneinfo.has("imsi")){
				phoneinfo.put("imsi", "");
			}

			int res2 = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
			int res3 = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS);
			int res4 = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS);
			// Any one of the three permissions is enough to try getLine1Number; a null number is
			// stored as empty.
			if (res2 == PackageManager.PERMISSION_GRANTED || res3 == PackageManager.PERMISSION_GRANTED || res4 == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				String Phone = tm.getLine1Number();
				if (Phone == null) {
					Phone = "";
				}
				info.mobile = Phone;
				phoneinfo.put("mobile", info.mobile);
			}else if(!phoneinfo.has("mobile")){
				phoneinfo.put("mobile", "");
			}
			Log.i("LoginInfo", "init" + phoneinfo.toString());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
		finally {
			// Runs even when an exception stops init midway, so these three keys are always
			// present afterwards.
			try {
				if(!phoneinfo.has("device")){
					phoneinfo.put("device", "");
				}
				if(!phoneinfo.has("mobile")){
					phoneinfo.put("mobile", "");
				}
				if(!phoneinfo.has("imsi")){
					phoneinfo.put("imsi", "");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static void getDeviceIds(Context context)
	{
		// The result code is only logged; the OAID, if supported, comes back through OnSupport.
		int ret = initMdidSdk(context);
		Log.d("LoginInfo", "return value: " + ret);
	}

	public static String getSerialNumber() {
		String serial = "";
		try {
			// The serial is read one of three ways by API level: reflection on Build.getSerial
			// from Android 9, Build.SERIAL above Android 7, and the ro.serialno system property
			// below that; any exception leaves the empty string.
			if (Build.VERSION.SDK_INT >= ANDROID_P) { //android 9
				Class c = Class.forName("android.os.Build");
				Method m = c.getMethod("getSerial");
				// getSerial is static, so the Class object passed as the receiver is ignored.
				serial = (String) m.invoke(c);
			} else if (Build.VERSION.SDK_INT > ANDROID_N) { //android 7以上
				serial = Build.SERIAL;
			} else {
				Class c = Class.forName("android.os.SystemProperties");
				Method m = c.getMethod("get", String.class);
				serial = (String) m.invoke(c, "ro.serialno");
			}
        } catch (Exception e) {
			Log.e("org.cocos2dx.lua.tools.LoginInfo", "getSerialNumber Exception!" + e.getLocalizedMessage());
		}
		return serial;
	}

    /*
     * 获取android id
     */
    public static String getAndroidId(Context ctx) {
        String id = "";
        try {
            id = Settings.Secure.getString(ctx.getContentResolver(), "android_id");
            // Whatever either branch stores, the finally block adds an empty android_id if no key
            // was written.
            if (id.equals("")) {
				phoneinfo.put("android_id", "");
            }
			else {
				phoneinfo.put("android_id", id);
			}
        }
        catch (Exception e) {
            e.printStackTrace();
        }
		finally {
			try {
				if(!phoneinfo.has("android_id")){
					phoneinfo.put("android_id", "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        return id;
    }

	private static int initMdidSdk(Context context){
        // Registers a fresh LoginInfo as the listener; its OnSupport writes only to the static
        // phoneinfo, so instance state plays no part.
        return MdidSdkHelper.InitSdk(context, true, new LoginInfo());
    }

	@Override
	public void OnSupport(boolean isSupport, IdSupplier _supplier) {
		if (_supplier == null)
            return;
        try {

            // Only a supported supplier yields an OAID; otherwise the finally block puts an empty
            // oaid.
            if (_supplier.isSupported())
            {

				oaid = _supplier.getOAID();
            	Log.i("cxx","oiad====="+oaid);
				if (oaid == null) {
					phoneinfo.put("oaid", "");
				}
				else {
					phoneinfo.put("oaid", oaid);
				}
            }
        } catch (JSONException e) {
        	e.printStackTrace();
        }
		finally {
			try {
				if(!phoneinfo.has("oaid")){
					phoneinfo.put("oaid", "");
				}
				// shutDown is looked up by reflection and invoked; if the method does not exist,
				// getMethod throws NoSuchMethodException, which the generic catch absorbs.
				Class c = _supplier.getClass();
				Method m = c.getMethod("shutDown");
				if (m != null) {
					m.invoke(_supplier);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.i("LoginInfo", "OnSupport" + phoneinfo.toString());
	}

	public static String getCustomDeviceId(Context context) {
		String device = "";//获取设备固定标识号(deviceId)
		try {
			int res = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
			// Below API 26 getDeviceId is called directly, and from 26 on getImei is reached
			// through reflection; without the permission, or on any exception, the id is empty.
			if (res == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
					device = tm.getDeviceId();
				} else {
					Class cc = tm.getClass();
					Method method = cc.getMethod("getImei");
					if (method != null) {
						device = (String) method.invoke(tm);
					} else {
						device = "";
					}
				}
			} else {
				device = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			device = "";
		}
		// The fallback id is I + brand_model_device_serial, with android_id replacing a blank or
		// unknown serial except on the excluded channels, e.g. brand X, model Y Z, device d and
		// serial 123 give IX_Y-Z_d_123 after spaces are replaced.
		if (null == device || "".equals(device)) {
			String serial = getSerialNumber();
			if (serial.equals("") || serial.equals("unknown")) {
				String channel = Tools.getChannel();
				if (!channel.contains("XiaoMi") && !channel.equals("vivo")) {
					serial = getAndroidId(context);//获取设备固定标识号(android_id)
				}
			}
			StringBuffer buffer = new StringBuffer();
			buffer.append("I");
			buffer.append(Build.BRAND);
			buffer.append("_");
			buffer.append(Build.MODEL);
			buffer.append("_");
			buffer.append(Build.DEVICE);
			buffer.append("_");
			buffer.append(serial);
			device = buffer.toString();
		}
		String formatDevice = device.replaceAll(" ", "-");//空格替换为"-"
		Log.i("cxx","IMEINumber===="+formatDevice);
		return formatDevice;
	}

	//获取IP地址
	public static String getIPAddress(Context context) {
		try {
			int res = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE);
			if (res == PackageManager.PERMISSION_GRANTED) {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = cm.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected()) {
					if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
						try {
							// Interfaces are scanned in enumeration order, and the first
							// non-loopback IPv4 address found on any of them is returned.
							for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
								NetworkInterface intf = en.nextElement();
								for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
									InetAddress inetAddress = enumIpAddr.nextElement();
									if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
										return inetAddress.getHostAddress();
									}
								}
							}
						} catch (SocketException e) {
							e.printStackTrace();
						}
					} else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
						WifiInfo wifiInfo = wifiManager.getConnectionInfo();
						int ipAddress = wifiInfo.getIpAddress();
						// Wi-Fi reports the address as an int with the first octet in the low
						// byte.
						return intIP2StringIP(ipAddress);
					}
				}
			}
		} catch (Exception e) {
			Log.e("org.cocos2dx.lua.tools.LoginInfo", "getIPAddress Exception!" + e.getLocalizedMessage());
		}
		return "";
	}

	public static String intIP2StringIP(int ip) {
		return (ip & 0xFF) + "." +
				((ip >> 8) & 0xFF) + "." +
				((ip >> 16) & 0xFF) + "." +
				(ip >> 24 & 0xFF);
	}

	public static String getDeviceUA() {
		try {
			return System.getProperty("http.agent");
		} catch (Exception e) {
			Log.e("org.cocos2dx.lua.tools.LoginInfo", "getDeviceUA Exception!" + e.getLocalizedMessage());
			return "";
		}

	}
}
