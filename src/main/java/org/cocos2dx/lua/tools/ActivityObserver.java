/*
 * One callback for activity events, named by type, with loose arguments.
 */
package org.cocos2dx.lua.tools;

/**
 * 接收Activity事件（如 onActivityResult）的观察者
 */
public interface ActivityObserver {

    void excute(String type, Object... args);
}
