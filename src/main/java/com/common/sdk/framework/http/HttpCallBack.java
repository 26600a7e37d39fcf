/*
 * Answer of an HTTP request: the body on success, else a status code and message.
 */
package com.common.sdk.framework.http;

public interface HttpCallBack {
    void onSuccess(String result);

    void onFail(int code, String msg);
}
