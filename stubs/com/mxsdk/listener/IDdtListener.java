/*
 * One result callback, typed by T.
 */
package com.mxsdk.listener;

/** Stand-in for the Xiaoyu channel SDK's listener of the same name. */
public interface IDdtListener<T> {
    void onSuccess(T result);
}
