/*
 * PlatformCore's handle methods call the login and switch-account pairs; the other methods carry
 * the init, logout, pay and exit results.
 */
package com.common.sdk.m.interfaces;

import android.os.Bundle;

/** The game's side: every answer of the platform reaches the game here. */
public interface PlatformCallBack {
    void onInitSuccess();

    void onInitFail(String msg);

    void onLoginSuccess(Bundle bundle);

    void onLoginFail(String msg);

    void onSwitchAccountSuccess(Bundle bundle);

    void onSwitchAccountFail(String msg);

    void onLogoutSuccess();

    void onPayFail(String msg);

    void onExitGameSuccess();

    void onExitGameFail();
}
