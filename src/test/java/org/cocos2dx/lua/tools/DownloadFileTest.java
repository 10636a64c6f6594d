package org.cocos2dx.lua.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.TestApps;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileTest {

    private static final byte[] APK = "PK\u0003\u0004 update".getBytes();

    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            exchange.getResponseBody().write(APK);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void downloadedApkIsHandedToTheInstaller() throws Exception {
        AppActivity app = TestApps.start();
        new DownloadFile(app).downloadFile(base + "/game.apk", false);
        TestApps.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the installer reads the APK through the app's FileProvider: Android 7+ refuses a file:// address
        assertEquals("content://com.pririfen.yjby.gf.fileprovider/update/com.pririfen.yjby.gf.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(APK, Files.readAllBytes(new File(app.getCacheDir(), "com.pririfen.yjby.gf.apk").toPath()));
    }

    @Test
    public void failedDownloadClosesTheDialog() throws Exception {
        AppActivity app = TestApps.start();
        new DownloadFile(app).downloadFile(base + "/missing.apk", false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestApps.idleUntil(() -> !dialog.isShowing());

        assertFalse(dialog.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
