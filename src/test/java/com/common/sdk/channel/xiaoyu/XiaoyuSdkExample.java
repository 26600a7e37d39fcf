/*
 * Runs the whole adapter once under Robolectric against the local LoginServer, printing every game
 * callback and Android log to standard output instead of asserting anything. Login answers come
 * from a worker thread through the main looper, so the test idles that looper until a login answer
 * has arrived. Only then does it report roles, pay, switch, exit and end the lifecycle.
 */
package com.common.sdk.channel.xiaoyu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.common.sdk.m.interfaces.PlatformCallBack;
import com.common.sdk.m.model.constant.MsdkConstant;
import com.common.sdk.server.LoginServer;

import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Plays the game: drives every job of the adapter once and prints each answer and log. */
@RunWith(RobolectricTestRunner.class)
public class XiaoyuSdkExample {
    /**
     * Set by the proxy once onLoginSuccess or onLoginFail arrives, and the |= keeps it true after
     * that.
     */
    private boolean loginAnswered;

    @Test
    public void play() throws Exception {
        // Sends Android log lines, including those of the KLSDK stub, to standard output.
        ShadowLog.stream = System.out;
        LoginServer server = new LoginServer();
        server.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XiaoyuSdk sdk = new XiaoyuSdk();
        sdk.setPlatformCallBack((PlatformCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {PlatformCallBack.class}, (proxy, method, args) -> {
                    // args is null for callbacks with no parameters, such as onInitSuccess, so
                    // only the name is printed.
                    System.out.println("GAME <- " + method.getName() + (args == null ? "" : " " + args[0]));
                    loginAnswered |= method.getName().startsWith("onLogin");
                    return null;
                }));

        sdk.mInit(activity);
        sdk.mUserLogin(activity);
        // Waits at most 500 rounds of 10 ms, about 5 seconds, idling the main looper so that
        // posted answers run.
        for (int i = 0; i < 500 && !loginAnswered; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        HashMap<String, String> role = new HashMap<>();
        role.put(MsdkConstant.SUBMIT_ROLE_ID, "10086");
        role.put(MsdkConstant.SUBMIT_ROLE_NAME, "Hero");
        sdk.serverSelect(role);
        sdk.mRoleCreate(role);
        sdk.mRoleEnterGame(role);

        HashMap<String, String> order = new HashMap<>();
        order.put(MsdkConstant.PAY_ORDER_CCH_DATA, "{\"\":\"600\"}");
        sdk.mUserPay(activity, order);

        sdk.mUserSwitch(activity);
        sdk.mExitGame(activity);
        sdk.mOnPause();
        sdk.mOnStop();
        sdk.mOnDestroy();
        // Frees the login port.
        server.stop();
    }
}
