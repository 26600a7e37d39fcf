/*
 * Outcome of a login check: account details, a switch, or a failure message.
 */
package com.common.sdk.m.interfaces;

import android.os.Bundle;

public interface MLoginCallback {
    void onSuccess(Bundle ext);

    void onSwitch();

    void onFail(String msg);
}
