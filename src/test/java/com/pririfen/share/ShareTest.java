/*
 * Robolectric tests of Share, WXShare and QQShare. Each test starts AppActivity through TestApps
 * and installs the WeChat or QQ package when needed. It then shares a JSON request and reads what
 * was sent from the next started activity or from the latest toast. WeChat answers arrive through
 * TestApps.wechatAnswers and QQ answers through the activity's received result. What reached Lua
 * is read back from TestApps.luaCalls.
 */
package com.pririfen.share;

import static org.cocos2dx.lua.TestApps.QQ;
import static org.cocos2dx.lua.TestApps.WECHAT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pririfen.yjby.gf.WXShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.Arrays;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.TestApps;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Builds the request that Share.share parses. shareType picks the target, for example
     * "WXSceneTimeline" or "QQ_ZONE", and wx and qq carry the app ids.
     */
    private static String json(String shareType, String packageName) {
        return "{\"shareType\":\"" + shareType + "\",\"packageName\":\"" + packageName + "\","
                + "\"url\":\"https://example.com/p\",\"title\":\"T\",\"description\":\"D\","
                + "\"wx\":{\"APP_ID\":\"wxtest\"},\"qq\":{\"APP_ID\":\"1100\"}}";
    }

    private static SendMessageToWX.Req sentToWeChat() {
        // Takes the WeChat send intent off the queue, so a second call reads the next share.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WECHAT, intent.getComponent().getPackageName());
        // Rebuilds the request from the intent's extras, the way WeChat would read it.
        return new SendMessageToWX.Req(intent.getExtras());
    }

    @Test
    public void webPageToWeChatSessionAndTimeline() {
        // Without this install, the share ends in a not-installed toast, as AppActivityTest shows.
        TestApps.install(WECHAT);
        TestApps.start();

        Share.share(json("WXSceneSession", WECHAT), 3);
        SendMessageToWX.Req req = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("https://example.com/p", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("T", req.message.title);
        assertEquals("D", req.message.description);
        // A thumbnail must be attached; its size is not checked here.
        assertTrue(req.message.thumbData.length > 0);

        Share.share(json("WXSceneTimeline", WECHAT), 3);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sentToWeChat().scene);
    }

    @Test
    public void weChatShareAnswerGoesToLua() {
        // The callback id is set before any answer arrives. Results are checked only through the
        // strings that reach Lua, in order.
        Share.setShareCallback(4);
        SendMessageToWX.Resp ok = new SendMessageToWX.Resp();
        ok.errCode = 0;
        // The entry activity finishes itself once it has handled an answer.
        assertTrue(TestApps.wechatAnswers(ok).get().isFinishing());

        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = -2;
        assertTrue(TestApps.wechatAnswers(cancelled).get().isFinishing());
        // For a share, errCode 0 becomes "completed" and -2 (cancel) becomes "fail".
        assertEquals(Arrays.asList("completed", "fail"), TestApps.luaCalls());
    }

    @Test
    public void webPageToQQWithItsAnswer() {
        TestApps.install(QQ);
        ShadowActivity activity = shadowOf(TestApps.start());

        Share.share(json("QQ", QQ), 5);
        ShadowActivity.IntentForResult sent = activity.getNextStartedActivityForResult();
        assertEquals(QQ, sent.intent.getPackage());
        // 10103 is Tencent.REQUEST_QQ_SHARE, the request code shareToQQ starts QQ with.
        assertEquals(10103, sent.requestCode);
        assertEquals("T", sent.intent.getStringExtra("title"));
        assertEquals("https://example.com/p", sent.intent.getStringExtra("targetUrl"));
        assertEquals("D", sent.intent.getStringExtra("summary"));
        // The result returns through AppActivity.onActivityResult to the observer, and "complete"
        // shows the success toast.
        activity.receiveResult(sent.intent, Activity.RESULT_OK, new Intent().putExtra("result", "complete"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        Share.share(json("QQ_ZONE", QQ), 5);
        sent = activity.getNextStartedActivityForResult();
        activity.receiveResult(sent.intent, Activity.RESULT_OK, new Intent().putExtra("result", "cancel"));
        // A QQ success gives "completed" and a QQ cancel gives "cancel", unlike WeChat's cancel,
        // which gives "fail".
        assertEquals(Arrays.asList("completed", "cancel"), TestApps.luaCalls());
    }

    @Test
    public void imageToQQ() {
        AppActivity app = TestApps.start();
        // TestApps.start has cleared the singleton, so this call builds it for the new activity.
        QQShare qq = QQShare.getInstance("1100", app);

        qq.sendImgToQQ("/sdcard/shot.png");
        assertEquals("/sdcard/shot.png", shadowOf(app).getNextStartedActivityForResult().intent.getStringExtra("imageLocalUrl"));

        // An empty path is refused with a toast before any activity starts.
        qq.sendImgToQQ("");
        assertEquals("缺少关键参数 ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivityForResult());
    }

    @Test
    public void textToWeChat() {
        TestApps.install(WECHAT);
        WXShare.getInstance(TestApps.start(), "wxtest").sendTextToWX("WXSceneSession", "hello");
        assertEquals("hello", ((WXTextObject) sentToWeChat().message.mediaObject).text);
    }

    @Test
    public void malformedJsonEndsInAToast() {
        TestApps.start();
        // Malformed JSON is caught inside share, which shows a failure toast instead of throwing.
        Share.share("{not json", 5);
        assertEquals("出现异常，分享失败", ShadowToast.getTextOfLatestToast());
    }
}
