/*
 * Stand-in for the cocos2d-x engine's Cocos2dxHelper, which can't be had here: there is no
 * GL thread, so the task runs at once on the caller's thread.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {

    public static void runOnGLThread(final Runnable runnable) {
        // Exceptions from the task reach the caller here, unlike the engine's queued call.
        runnable.run();
    }
}
