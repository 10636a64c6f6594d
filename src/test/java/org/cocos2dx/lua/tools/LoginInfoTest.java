/*
 * Tests the JSON from LoginInfo.getPhoneInfo with and without phone permissions. LoginInfo keeps
 * its PhoneInfo, a retry counter and the JSON in static fields across calls. Before each test
 * these are reset by reflection and the Android id is fixed, so each test sees a first call.
 */
package org.cocos2dx.lua.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.cocos2dx.lua.TestApps;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class LoginInfoTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshInfo() {
        // Without this reset, the first test's IMEI would carry into the second test.
        TestApps.setStatic(LoginInfo.class, "info", new PhoneInfo());
        TestApps.setStatic(LoginInfo.class, "tryGetPhoneInfoCount", 0);
        LoginInfo.phoneinfo = new JSONObject();
        // A fixed ANDROID_ID makes the fallback device id predictable.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    }

    @Test
    public void phoneInfoWithPermissions() throws Exception {
        // Both permissions are granted so the telephony values are read.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setImei("861234567890123");
        phone.setSubscriberId("460001234567890");
        phone.setLine1Number("13800000000");

        JSONObject info = new JSONObject(LoginInfo.getPhoneInfo(app));
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, info.getInt("width"));
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, info.getInt("height"));
        assertEquals(Build.BRAND, info.getString("brand"));
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals("a1b2c3d4", info.getString("android_id"));
        assertEquals("861234567890123", info.getString("device"));
        assertEquals("460001234567890", info.getString("imsi"));
        assertEquals("13800000000", info.getString("mobile"));
        // The OAID comes from MdidSdkHelper as a random UUID, so only that it is non-empty is
        // checked.
        assertFalse(info.getString("oaid").isEmpty());

        // an IMEI was found: no second init, so a new IMSI is not read
        phone.setSubscriberId("460009999999999");
        assertEquals("460001234567890", new JSONObject(LoginInfo.getPhoneInfo(app)).getString("imsi"));
    }

    @Test
    public void phoneInfoWithoutPermissions() throws Exception {
        // No permission is granted in this test.
        JSONObject info = new JSONObject(LoginInfo.getPhoneInfo(app));
        // Without permission, imsi and mobile are empty strings, not missing keys: getString would
        // throw on a missing key.
        assertEquals("", info.getString("imsi"));
        assertEquals("", info.getString("mobile"));
        // no IMEI and no serial here: the id is made of the build and the android id
        assertEquals(("I" + Build.BRAND + "_" + Build.MODEL + "_" + Build.DEVICE + "_a1b2c3d4").replace(' ', '-'),
                info.getString("device"));
    }
}
