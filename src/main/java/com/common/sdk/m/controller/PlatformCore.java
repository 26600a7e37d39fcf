/*
 * Holds what every channel adapter shares: a config created by mInit and the game's callback. The
 * lifecycle and game hooks all have empty bodies here. A login ends in mLoginSuccess, which turns
 * the server's JSON into a Bundle or a message for an MLoginCallback. The handle methods then send
 * that result to the game's login or switch-account callbacks.
 */
package com.common.sdk.m.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.common.sdk.m.interfaces.MLoginCallback;
import com.common.sdk.m.interfaces.PlatformCallBack;
import com.common.sdk.m.model.PlatformConfig;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/** Base of the channel adapters: the game calls its hooks and hears back through the platform callback. */
public class PlatformCore {
    private static final String TAG = "PlatformCore";
    /**
     * Must be set before any login or switch result arrives, because the handle methods use it
     * without a null check.
     */
    private PlatformCallBack platformCallBack;
    /**
     * Null until mInit runs; each mInit replaces it and reads the properties file again.
     */
    private PlatformConfig platformConfig;

    public void mInit(Context context) {
        platformConfig = new PlatformConfig();
    }

    public void mUserLogin(Context context) {}

    public void mUserLogout(Context context) {}

    public void mUserSwitch(Context context) {}

    public void mUserPay(Context context, HashMap<String, String> data) {}

    public void mExitGame(Context context) {}

    public void mRoleCreate(HashMap<String, String> data) {}

    public void serverSelect(HashMap<String, String> data) {}

    public void mRoleEnterGame(HashMap<String, String> data) {}

    public void mRoleUpgrade(HashMap<String, String> data) {}

    public void mRoleUpdate(HashMap<String, String> data) {}

    public void mOnRestart() {}

    public void mOnStart() {}

    public void mOnResume() {}

    public void mOnPause() {}

    public void mOnStop() {}

    public void mOnDestroy() {}

    public void mOnActivityResult(int requestCode, int resultCode, Intent intent) {}

    public void mOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

    public void mOnNewIntent(Intent intent) {}

    public void mOnConfigurationChanged(Configuration newConfig) {}

    /**
     * Always logs under the PlatformCore tag, even when called from a subclass, and that tag is
     * where the tests look for adapter logs.
     */
    public void sendLog(String msg) {
        Log.d(TAG, msg);
    }

    public PlatformCallBack getPlatformCallBack() {
        return platformCallBack;
    }

    public void setPlatformCallBack(PlatformCallBack platformCallBack) {
        this.platformCallBack = platformCallBack;
    }

    public PlatformConfig getPlatformConfig() {
        return platformConfig;
    }

    public String mapToJson(HashMap<String, String> data) {
        // Writes the map as one JSON object, e.g. role_id=r1 gives {"role_id":"r1"}; the key order
        // is not guaranteed.
        return new JSONObject(data).toString();
    }

    /**
     * Reads the login server's answer {"code":0,"msg":"..","data":{..}}: code 0 hands data's
     * entries on as a Bundle, any other code or an unreadable answer fails with a message.
     */
    public void mLoginSuccess(String result, MLoginCallback callback) {
        try {
            JSONObject json = new JSONObject(result);
            // getInt throws when code is missing or can't be read as an int, and the catch turns
            // that into a failure.
            if (json.getInt("code") != 0) {
                // A missing msg gives an empty string, so {"code":7,"msg":"refused"} fails with
                // refused.
                callback.onFail(json.optString("msg"));
                return;
            }
            // A success answer without a data object throws here and ends as a failure.
            JSONObject data = json.getJSONObject("data");
            Bundle bundle = new Bundle();
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                bundle.putString(key, data.getString(key));
            }
            callback.onSuccess(bundle);
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text null.
            callback.onFail(String.valueOf(e.getMessage()));
        }
    }

    public void handleLoginAndSwitchCallbackBundle(boolean isSwitch, Bundle bundle) {
        // The same result goes to the switch-account callbacks when isSwitch is set, and to the
        // login callbacks otherwise.
        if (isSwitch) {
            platformCallBack.onSwitchAccountSuccess(bundle);
        } else {
            platformCallBack.onLoginSuccess(bundle);
        }
    }

    public void handleLoginAndSwitchCallbackFail(boolean isSwitch, String msg) {
        if (isSwitch) {
            platformCallBack.onSwitchAccountFail(msg);
        } else {
            platformCallBack.onLoginFail(msg);
        }
    }
}
