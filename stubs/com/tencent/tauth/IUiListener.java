/*
 * Stand-in for the QQ open SDK's listener (the SDK is not served): the answers of a QQ share.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
