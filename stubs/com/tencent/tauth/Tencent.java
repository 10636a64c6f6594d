/*
 * Stand-in for the QQ open SDK's client (the SDK is not served). It hands a share to the QQ app
 * (com.tencent.mobileqq) for a result, and reads the QQ app's answer back from the returned
 * intent: extra "result" is "complete" (with "response" beside it), "cancel" or anything else
 * for an error.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_QQ_SHARE = 10103;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * Ignores the context and makes a new client on each call, whereas the real SDK keeps one
     * shared instance.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        intent.putExtras(params);
        intent.putExtra("appid", appId);
        activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
    }

    public static void handleResultData(Intent data, IUiListener listener) {
        String result = data.getStringExtra("result");
        if ("complete".equals(result)) {
            listener.onComplete(data.getStringExtra("response"));
        } else if ("cancel".equals(result)) {
            listener.onCancel();
        } else {
            listener.onError(new UiError());
        }
    }
}
