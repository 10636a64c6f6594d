/*
 * Mutable record of device details; fields start as zero or null until filled.
 */
package org.cocos2dx.lua.tools;

/**
 * 设备信息
 */
public class PhoneInfo {
    public int height;
    public int width;
    public String brand;
    public String model;
    public String device;
    public String imsi;
    public String mobile;
}
