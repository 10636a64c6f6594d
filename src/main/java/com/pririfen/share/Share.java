/*
 * Routes a JSON share request from Lua to WeChat or QQ on the UI thread. init must run first: it
 * stores the activity and context and fills the app names shown when the target app is missing,
 * and share returns silently while either is null. inner_share parses the JSON, checks that
 * packageName is installed, then chooses by shareType between a WXShare class found by reflection
 * and the QQShare singleton. The QQShare instance is kept in a static field so excute can forward
 * activity results to it.
 */
package com.pririfen.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.tools.ActivityObserver;
import org.cocos2dx.lua.tools.Tools;
import org.json.JSONObject;

/**
 * 分享入口：微信与QQ网页分享
 */
public class Share implements ActivityObserver {

    /**
     * Lua function id stored by share and read by processShareCallback on the GL thread; values
     * not above zero skip the call.
     */
    private static int shareCallback = -1;
    /**
     * Maps shareType to the name in the not-installed toast; both WeChat scenes map to the same
     * name, and repeated init calls overwrite the same four keys.
     */
    private static HashMap<String, String> applicationNames = new HashMap<>();
    private static QQShare qqShare;

    private static Context context;
    private static Activity activity;

    //初始化上下文环境
    public static void init(Activity activity, Context context) {
        Share.activity = activity;
        Share.context = context;

        applicationNames.put("WXSceneSession", "微信");
        applicationNames.put("WXSceneTimeline", "微信");
        applicationNames.put("QQ", "qq");
        applicationNames.put("QQ_ZONE", "qq空间");
    }

    /**
     * callback is stored before the work is posted to the UI thread; an exception from parsing or
     * dispatch becomes a toast and a log entry, and no callback follows.
     */
    public static void share(String shareInfo, final int callback) {
        //上下文环境不能为null
        if (context == null || activity == null) return;

        setShareCallback(callback);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    inner_share(shareInfo, callback);
                } catch (Exception e) {
                    Toast.makeText(activity, "出现异常，分享失败", Toast.LENGTH_SHORT).show();
                    Log.e("Share", e.toString());
                }
            }
        });
    }

    public static void setShareCallback(int shareCallback) {
        Share.shareCallback = shareCallback;
    }

    /**
     * 处理回调
     *
     * @param eventType
     */
    public static void processShareCallback(final String eventType) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (shareCallback > 0) {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareCallback, eventType);
                }
            }
        });
    }

    private static void inner_share(String shareInfo, int callback) throws Exception {
        JSONObject shareObj = new JSONObject(shareInfo);

        // Missing keys become empty strings. Example: shareType "QQ_ZONE" with a package that is
        // not installed shows the toast ending in "qq空间", while an unknown shareType falls back to
        // "相应应用".
        String shareType = shareObj.has("shareType") ? shareObj.getString("shareType") : "";

        String packageName = shareObj.has("packageName") ? shareObj.getString("packageName") : "";
        // 检测是否安装了相应的应用
        boolean installedShareApp = checkInstallApp(packageName);
        if (!installedShareApp) {
            String applicationName = applicationNames.containsKey(shareType) ? applicationNames.get(shareType) : "相应应用";
            Toast.makeText(activity, "您当前还未安装" + applicationName, Toast.LENGTH_SHORT).show();
            return;
        }

        String url = shareObj.has("url") ? shareObj.getString("url") : "";
        String title = shareObj.has("title") ? shareObj.getString("title") : "";
        String description = shareObj.has("description") ? shareObj.getString("description") : "";

        // A shareType other than the two WeChat scenes, QQ or QQ_ZONE ends here with nothing
        // shared and no callback.
        if ("WXSceneSession".equals(shareType)  ||  "WXSceneTimeline".equals(shareType)) {
            // 分享网页到微信
            shareWebPageToWX(shareType, url, title, description, shareObj);
        } else if ("QQ".equals(shareType) || "QQ_ZONE".equals(shareType)) {
            // 分享网页到qq
            shareWebPageToQQ(title, url, description, shareObj, callback);
        }
    }

    /**
     * 分享网页到qq
     *
     * @param shareObj
     * @param callback
     * @throws Exception
     */
    public static void shareWebPageToQQ(String title, String url, String description, JSONObject shareObj, int callback) throws Exception {
        if (context == null || activity == null) return;

        JSONObject qqObj = shareObj.has("qq") ? shareObj.getJSONObject("qq") : null;

        boolean hasAppId = qqObj != null && qqObj.has("APP_ID");

        // Without qq.APP_ID the id is empty; because QQShare is a singleton, only the id from the
        // first QQ share is ever used.
        String appId = hasAppId ? qqObj.getString("APP_ID") : "";
        qqShare = QQShare.getInstance(appId, activity);
        qqShare.setShareLuaFuncId(callback);
        qqShare.sendWebPageToQQ(title, url, description);
    }

    /**
     * 分享网页到微信，通过反射调用应用包下的 WXShare 类
     */
    public static void shareWebPageToWX(String shareType, String url, String title, String description, JSONObject shareObj) throws Exception {
        //上下文环境不能为null
        if (context == null || activity == null) return;

        JSONObject wxObj = shareObj.has("wx") ? shareObj.getJSONObject("wx") : null;

        boolean hasAppId = wxObj != null && wxObj.has("APP_ID");

        String appId = hasAppId ? wxObj.getString("APP_ID") : "";

        try {
            // The class name is the package from Tools.getNameOfPackage plus ".WXShare", and that
            // class must have a static getInstance(Context, String) and an instance
            // sendWebPageToWX taking four Strings. Any lookup or invoke failure is only logged, so
            // no toast or callback follows.
            String wxshareClassName = Tools.getNameOfPackage() + ".WXShare";

            Class<?> cls = Class.forName(wxshareClassName);

            Class[] argsClass = new Class[]{Context.class, String.class};
            Method method = cls.getMethod("getInstance", argsClass);
            // For a static method invoke ignores its receiver, so passing cls here works.
            Object obj = method.invoke(cls, new Object[]{context, appId});

            method = cls.getMethod("sendWebPageToWX", String.class, String.class, String.class, String.class);

            method.invoke(obj, new Object[]{shareType, url, title, description});
        } catch (Exception e) {
            Log.e("Share", "shareWebPageToWX fail: " + e.getMessage());
        }
    }

    /**
     * 检测是否安装相应的软件
     *
     * @return
     */
    private static boolean checkInstallApp(String packageName) {
        if (context == null) return false;

        PackageInfo packageInfo = null;
        try {
            // NameNotFoundException leaves packageInfo null, so a package the PackageManager does
            // not report yields false; any reported package yields true.
            packageInfo = context
                    .getPackageManager()
                    .getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo == null) {
            return false;
        }
        return true;
    }


    /**
     * Only "onActivityResult" is handled, and only after a QQ share has created qqShare; args are
     * passed on in the order onActivityResultData expects.
     */
    @Override
    public void excute(String type, Object... args) {
        if ("onActivityResult".equals(type)) {
            if (qqShare != null) {
                qqShare.onActivityResultData(args);
            }
        }
    }
}
