/*
 * Test helper that acts for the other apps. It starts AppActivity, installs WeChat or QQ packages
 * in Robolectric's package manager, delivers WeChat answers to WXEntryActivity and reads the
 * strings logged for Lua. Tests call start first and install before anything that checks for the
 * other app, then read luaCalls afterwards. The reflection helpers reach private static fields of
 * the SDK and of the app.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.pririfen.yjby.gf.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Plays the outside apps (WeChat, QQ) and reads what reached Lua. */
public final class TestApps {

    public static final String WECHAT = "com.tencent.mm";
    public static final String QQ = "com.tencent.mobileqq";

    private TestApps() {
    }

    /** Starts the app the way Android does; the singletons that keep the last run's activity are cleared first. */
    public static AppActivity start() {
        setStatic(com.pririfen.share.QQShare.class, "instance", null);
        setStatic(com.pririfen.yjby.gf.WXShare.class, "instance", null);
        // setup runs create, start and resume, so the init calls in onCreate have run when this
        // returns.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    public static void install(String packageName) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = packageName;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = packageName;
        pi.applicationInfo.metaData = new Bundle();
        // Any other name, as with QQ, is installed as a bare package with empty meta-data.
        if (WECHAT.equals(packageName)) {
            // WeChat's own signature, and the pay entry that WeChat declares
            pi.signatures = new Signature[]{new Signature((String) getStatic(
                    "com.tencent.mm.opensdk.openapi.WXApiImplComm", "WX_APP_SIGNATURE"))};
            pi.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "PayEntry");
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    /** WeChat answers: the answer reaches WXEntryActivity as WeChat sends it. */
    public static ActivityController<WXEntryActivity> wechatAnswers(BaseResp resp) {
        Bundle bundle = new Bundle();
        // The response is flattened into a bundle, as the SDK does when WeChat sends it.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.pririfen.yjby.gf";
        args.targetClassName = "com.pririfen.yjby.gf.wxapi.WXEntryActivity";
        // "wxtest" matches the app id the tests give to WeChat.
        args.content = "weixin://sendresp?appid=wxtest";
        args.bundle = bundle;
        // send starts an activity through the app context. The next line takes that intent off the
        // queue at once, so callers will not find it with getNextStartedActivity.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // Building with the intent runs WXEntryActivity's create and resume, where the answer is
        // handled. The controller lets a test check that the activity finished.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    /** The values that the Lua bridge stand-in was handed, in order. */
    public static List<String> luaCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            // The text after the first ": " is kept, so "x: completed" gives "completed". A
            // message without ": " makes indexOf return -1, and then all but the first character
            // is kept.
            calls.add(item.msg.substring(item.msg.indexOf(": ") + 2));
        }
        return calls;
    }

    /** Runs the main looper until the condition holds, for work done on a background thread. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // After 30 s of wall time it gives up without failing, and the caller's assertions then
        // report what is missing.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // The sleep lets the background thread progress, then idle runs whatever it posted to
            // the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static Object getStatic(String className, String name) {
        try {
            Field field = Class.forName(className).getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }

    public static void setStatic(Class<?> cls, String name, Object value) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            // For a static field the object argument is ignored, so null is passed.
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
