/*
 * Exit outcome callbacks.
 */
package com.mxsdk.listener;

/** Stand-in for the Xiaoyu channel SDK's listener of the same name. */
public interface IKLExitListener {
    void exitSuccess(String message);

    void fail(String message);
}
