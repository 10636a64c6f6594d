/*
 * Wraps one Tencent SDK handle to share a web page or a local image to QQ and to report the
 * outcome to a Lua function. Each send method fills a Bundle of share parameters and passes it
 * through _doShareToQQ to shareToQQ together with qqShareListener. The listener shows a toast and
 * schedules the Lua call with the id held in shareLuaFuncId on the GL thread. The host must
 * forward its activity result to onActivityResultData so the SDK can deliver the outcome to that
 * same listener, and the Lua id must be set before the outcome arrives.
 */
package com.pririfen.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * QQ分享
 */
public class QQShare {

    private Tencent mTencent;

    private Activity mActivity;

    /**
     * Created lazily by getInstance, so later calls return the first instance and ignore the appId
     * and activity they pass.
     */
    private static QQShare instance;

    public static QQShare getInstance(String appId, Activity context) {
        if (instance == null) {
            instance = new QQShare(appId, context);
        }
        return instance;
    }

    private QQShare(String appId, Activity context) {
        this.mActivity = context;
        mTencent = Tencent.createInstance(appId, this.mActivity);
    }

    /**
     * Static, so every QQShare shares it, and it is read only when the GL-thread runnable runs;
     * the default -1, or any value not above zero, means no Lua function is called.
     */
    private static int shareLuaFuncId = -1;

    public void setShareLuaFuncId(int shareLuaFuncId) {
        this.shareLuaFuncId = shareLuaFuncId;
    }

    /**
     * 发送网页
     *
     * @param title
     * @param url
     * @param summary
     */
    public void sendWebPageToQQ(String title, String url, String summary) {
        // 图片地址 - 必填
        String imageUrl = "http://cdn.example/share1/share_img.png";

        Bundle params = new Bundle();

        params.putString("title", title);
        params.putString("targetUrl", url);
        params.putString("summary", summary);
        params.putString("imageUrl", imageUrl);
        params.putInt("req_type", 1);
        params.putInt("cflag", 2);

        _doShareToQQ(params);
    }

    /**
     * 发送图片
     *
     * @param imageLocalUrl
     */
    public void sendImgToQQ(String imageLocalUrl) {
        // 判断必填
        if (TextUtils.isEmpty(imageLocalUrl)) {
            // An empty or null path returns before the SDK is called, so neither the listener nor
            // the Lua callback runs for this request.
            Toast.makeText(mActivity, "缺少关键参数 ", Toast.LENGTH_SHORT).show();
            return;
        }

        Bundle params = new Bundle();

        params.putString("imageLocalUrl", imageLocalUrl);
        params.putInt("req_type", 5);
        params.putInt("cflag", 2);
        _doShareToQQ(params);
    }

    /**
     * args must hold, in order, an Integer request code, an Integer result code and an Intent; a
     * shorter array or other types throw. Only the matching request code with RESULT_OK reaches
     * the listener.
     */
    public void onActivityResultData(Object... args) {
        int requestCode = (Integer) args[0];
        int resultCode = (Integer) args[1];
        Intent data = (Intent) args[2];
        // 10103: QQ分享请求码
        if (requestCode == 10103 && resultCode == Activity.RESULT_OK) {
            Tencent.handleResultData(data, qqShareListener);
        }
    }

    private void _doShareToQQ(Bundle params) {
        mTencent.shareToQQ(this.mActivity, params, qqShareListener);
    }

    public IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Toast.makeText(mActivity, "取消分享成功", Toast.LENGTH_SHORT).show();
            processShareListener("cancel");
        }

        @Override
        public void onComplete(Object response) {
            Toast.makeText(mActivity, "分享成功", Toast.LENGTH_SHORT).show();
            processShareListener("completed");
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
            processShareListener("fail");
        }

        // Passes one of "cancel", "completed" or "fail" to Lua on the Cocos2d-x GL thread, where
        // the Lua state runs.
        public void processShareListener(final String result) {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    if (shareLuaFuncId > 0) {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareLuaFuncId, result);
                    }
                }
            });
        }
    };
}
