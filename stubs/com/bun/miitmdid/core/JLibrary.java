/*
 * Stand-in for the MSA device-id SDK's loader (the SDK is not served): there is no native
 * library to load, so it does nothing.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
