/*
 * Main activity. On create it hands itself to Tools, Share and both pay handlers, so their later
 * static calls have a context. It then forwards every activity result, such as a QQ share answer,
 * to a Share observer as an "onActivityResult" event.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pririfen.share.Share;

import org.cocos2d.lua.pay.alipay.AliPayHandler;
import org.cocos2d.lua.pay.wxpay.WXPayHandler;
import org.cocos2dx.lua.tools.ActivityObserver;
import org.cocos2dx.lua.tools.Tools;

public class AppActivity extends Activity {

    private final ActivityObserver observer = new Share();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tools.init(this);
        Share.init(this, this);
        AliPayHandler.initContext(this);
        WXPayHandler.initContext(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        observer.excute("onActivityResult", requestCode, resultCode, data);
    }
}
