/*
 * onSuccess ignores its result.
 */
package com.mxsdk.listener;

/** Stand-in for the Xiaoyu channel SDK's listener of the same name. */
public class ApiListenerInfo {
    public void onSuccess(Object result) {
    }
}
