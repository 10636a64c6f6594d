/*
 * Stand-in for the QQ open SDK's error answer (the SDK is not served).
 */
package com.tencent.tauth;

/**
 * Empty here, unlike the SDK's class, which carries error fields.
 */
public class UiError {
}
