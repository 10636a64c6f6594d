/*
 * Static helpers for the Lua side. init must run first, as AppActivity does, because
 * getNameOfPackage reads the stored context. call_lua queues a JSON string for the Lua global
 * onJavaEvent on the GL thread rather than calling it directly.
 */
package org.cocos2dx.lua.tools;

import android.content.Context;

import com.by.BuildConfig;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Tools {

    /** Lua 端接收 Java 事件的全局函数 */
    private static final String LUA_EVENT_FUNCTION = "onJavaEvent";

    private static Context context;

    public static void init(Context context) {
        Tools.context = context;
    }

    /** 渠道：构建时的 flavor */
    public static String getChannel() {
        return BuildConfig.FLAVOR;
    }

    public static String getNameOfPackage() {
        return context.getPackageName();
    }

    /** 在GL线程把json事件交给Lua */
    public static void call_lua(final String json) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(LUA_EVENT_FUNCTION, json);
            }
        });
    }
}
