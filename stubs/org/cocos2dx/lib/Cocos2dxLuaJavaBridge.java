/*
 * Stand-in for the cocos2d-x engine's Lua bridge, which can't be had here: no Lua VM runs, so
 * each call is logged (tag Cocos2dxLuaJavaBridge) with the function it names and the value.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    private static final String TAG = "Cocos2dxLuaJavaBridge";

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "function " + luaFunctionId + ": " + value);
        // Always 0 here; the engine returns the Lua function's result.
        return 0;
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i(TAG, "global " + luaFunctionName + ": " + value);
        // Also always 0, whatever the Lua global returns.
        return 0;
    }
}
