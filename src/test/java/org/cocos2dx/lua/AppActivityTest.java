/*
 * Checks that starting AppActivity gives Share, AliPayHandler and Tools their context. Each then
 * answers with its own toast or value instead of failing for lack of one.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;

import com.pririfen.share.Share;

import org.cocos2d.lua.pay.alipay.AliPayConfig;
import org.cocos2d.lua.pay.alipay.AliPayHandler;
import org.cocos2dx.lua.tools.Tools;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startJoinsTheClassesThatLuaCalls() {
        TestApps.start();

        Share.share("{\"shareType\":\"WXSceneSession\",\"packageName\":\"com.tencent.mm\"}", 1);
        assertEquals("您当前还未安装微信", ShadowToast.getTextOfLatestToast());

        // With empty keys, the pay stops at the APPID check with a toast and goes no further.
        AliPayConfig.initKeys("", "", "");
        AliPayHandler.aliToPay("orderid=1;price=1");
        assertEquals("未初始化支付参数，APPID为空", ShadowToast.getTextOfLatestToast());

        // This is the test app's package name, read from the context that Tools stored.
        assertEquals("com.pririfen.yjby.gf", Tools.getNameOfPackage());
    }
}
