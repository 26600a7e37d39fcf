/*
 * One shared instance logs each call under KLSDK at info level. Init succeeds only for a positive
 * id and a non-empty key; before that, login hands its listener null, and after it a random uid.
 * switchAccount reports to a user listener only if one is set, and exit fails before init.
 */
package com.mxsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.mxsdk.listener.ApiListenerInfo;
import com.mxsdk.listener.IDdtListener;
import com.mxsdk.listener.IKLExitListener;
import com.mxsdk.listener.InitListener;
import com.mxsdk.listener.UserApiListenerInfo;
import com.mxsdk.model.data.LoginMessageInfo;
import com.mxsdk.model.data.PaymentInfo;
import com.mxsdk.model.data.RoleData;

import java.util.Arrays;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the Xiaoyu channel SDK, a sign-in and billing service that can't be had here.
 * It logs each call under the tag KLSDK and answers from what it is given; billing answers unpaid.
 */
public class KLSDK {
    private static final String TAG = "KLSDK";
    private static final KLSDK INSTANCE = new KLSDK();
    private boolean initialised;
    private UserApiListenerInfo userListener;

    public static KLSDK getInstance() {
        return INSTANCE;
    }

    private static void log(String call, Object... args) {
        Log.i(TAG, call + " " + Arrays.deepToString(args));
    }

    public void onCreate(Activity activity) { log("onCreate", activity); }

    public void onRestart(Activity activity) { log("onRestart", activity); }

    public void onStart(Activity activity) { log("onStart", activity); }

    public void onResume(Activity activity) { log("onResume", activity); }

    public void onPause(Activity activity) { log("onPause", activity); }

    public void onStop(Activity activity) { log("onStop", activity); }

    public void onDestroy(Activity activity) { log("onDestroy", activity); }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult", activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult", requestCode, permissions, grantResults);
    }

    public void onNewIntent(Intent intent) { log("onNewIntent", intent); }

    public void onConfigurationChanged(Configuration newConfig) { log("onConfigurationChanged", newConfig); }

    public void initInterface(Activity activity, int appId, String appKey, InitListener listener) {
        log("initInterface", activity, appId, appKey);
        initialised = appId > 0 && appKey != null && !appKey.isEmpty();
        if (initialised) {
            listener.Success("init success");
        } else {
            listener.fail("bad app id or key");
        }
    }

    public void setUserListener(UserApiListenerInfo listener) {
        userListener = listener;
    }

    public void login(Activity activity, int appId, String appKey, IDdtListener<LoginMessageInfo> listener) {
        log("login", activity, appId, appKey);
        if (!initialised) {
            listener.onSuccess(null);
            return;
        }
        listener.onSuccess(new LoginMessageInfo("success", "login success", String.valueOf(new Random().nextInt(1000000)),
                UUID.randomUUID().toString(), String.valueOf(System.currentTimeMillis() / 1000), UUID.randomUUID().toString()));
    }

    public void switchAccount() {
        log("switchAccount");
        if (userListener != null) {
            userListener.onLogout("logout");
        }
    }

    public void payment(Activity activity, PaymentInfo info, ApiListenerInfo listener) {
        log("payment", info);
    }

    public void exit(Activity activity, IKLExitListener listener) {
        log("exit", activity);
        if (initialised) {
            listener.exitSuccess("exit");
        } else {
            listener.fail("not initialised");
        }
    }

    public void setExtData(Activity activity, RoleData roleData) {
        log("setExtData", roleData);
    }
}
