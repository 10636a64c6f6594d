/*
 * Stand-in for the MSA device-id SDK (the SDK is not served) and the phone's id service behind
 * it. The OAID it reports is an anonymous id of this device: a random UUID made on the first
 * call and kept in the app's preferences, as a phone keeps it until the user resets it.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("mdid", Context.MODE_PRIVATE);
        String oaid = prefs.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", oaid).apply();
        }
        // Always reports support synchronously and returns 0, whereas the real SDK can report no
        // support or return an error code.
        listener.OnSupport(true, new Supplier(oaid));
        return 0;
    }

    public static class Supplier implements IdSupplier {

        private final String oaid;

        Supplier(String oaid) {
            this.oaid = oaid;
        }

        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public String getOAID() {
            return oaid;
        }

        @Override
        public void shutDown() {
        }
    }
}
