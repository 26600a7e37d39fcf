/*
 * Drives XiaoyuSdk under Robolectric against the KLSDK stub and, where needed, a local
 * LoginServer. A dynamic proxy records every PlatformCallBack call in order, so most tests compare
 * that list, while others read KLSDK's log lines. Login answers arrive from a worker thread
 * through the main looper, so answer() polls and idles the looper. tearDown stops the server so
 * the next test can bind its port.
 */
package com.common.sdk.channel.xiaoyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import com.common.sdk.m.interfaces.PlatformCallBack;
import com.common.sdk.m.model.PlatformConfig;
import com.common.sdk.m.model.constant.MsdkConstant;
import com.common.sdk.server.LoginServer;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class XiaoyuSdkTest {
    private final List<String> answers = new ArrayList<>();
    /**
     * JUnit creates a new test object for each test, so every test gets a fresh adapter and an
     * empty answers list.
     */
    private final XiaoyuSdk sdk = new XiaoyuSdk();
    private Activity activity;
    private LoginServer server;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Records each callback as its name plus a space and the first argument, if any;
        // onLoginFail with an empty message is recorded as onLoginFail followed by a space.
        sdk.setPlatformCallBack((PlatformCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {PlatformCallBack.class}, (proxy, method, args) -> {
                    answers.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return null;
                }));
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private void startServer() throws Exception {
        server = new LoginServer();
        server.start();
    }

    /** Runs the main looper until the callback has had `count` answers, and gives the last. */
    private String answer(int count) throws InterruptedException {
        // Polls at most 500 times, 10 ms apart, about 5 seconds in all; each idle runs whatever
        // the worker thread posted to the main looper.
        for (int i = 0; i < 500 && answers.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly count answers must have arrived, so one answer too many fails as surely as one
        // too few.
        assertEquals(count, answers.size());
        return answers.get(count - 1);
    }

    private String log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    private static HashMap<String, String> map(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        // Reads the arguments as key, value pairs; an odd count throws at keysAndValues[i + 1],
        // and no arguments give an empty map.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void initInitialisesTheChannelOnceWithTheSettings() {
        sdk.mInit(activity);
        assertTrue(log("KLSDK").contains("initInterface [" + activity + ", 10001, 10001]"));
        sdk.mInit(activity);
        assertEquals(List.of("onInitSuccess", "onInitSuccess"), answers);
        // Counts onCreate by splitting: two occurrences give three pieces, and less one that gives
        // 2. Expecting 1 means the second mInit must not reach onCreate again.
        assertEquals(1, log("KLSDK").split("onCreate").length - 1);
    }

    @Test
    public void loginIsVerifiedByTheServer() throws Exception {
        startServer();
        sdk.mInit(activity);
        sdk.mUserLogin(activity);
        // The answer also serves as the failure message; the pattern expects the Bundle to hold a
        // user_id starting with u, as the LoginServer stub builds it.
        assertTrue(answer(2), answer(2).matches("onLoginSuccess Bundle\\[\\{.*user_id=u.*}]"));
    }

    @Test
    public void loginAskedBeforeInitGoesOnOnceInitHasSucceeded() throws Exception {
        startServer();
        sdk.mUserLogin(activity);
        sdk.mInit(activity);
        // Right after init, only the init answer has come; the earlier login has not been answered
        // yet.
        assertEquals(List.of("onInitSuccess"), answers);
        // Advances the main looper's clock by one second, running anything posted with a delay up
        // to then; after that the deferred login is expected to succeed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(answer(2).startsWith("onLoginSuccess Bundle"));
    }

    @Test
    public void loginFailsOnceInitHasFailed() {
        XiaoyuSdk noAppId = new XiaoyuSdk() {
            @Override
            public PlatformConfig getPlatformConfig() {
                return new PlatformConfig() {
                    @Override
                    public String getPropValue(String key) {
                        // Every setting reads 0, so the app id is not positive and the KLSDK stub
                        // fails init.
                        return "0";
                    }
                };
            }
        };
        // Shares the recording proxy, so this adapter's answers land in the same list.
        noAppId.setPlatformCallBack(sdk.getPlatformCallBack());
        noAppId.mInit(activity);
        noAppId.mUserLogin(activity);
        // Login after a failed init is expected to fail at once with an empty message, without any
        // looper run.
        assertEquals(List.of("onInitFail bad app id or key", "onLoginFail "), answers);
    }

    @Test
    public void loginFailsWhenTheServerIsDownOrRefuses() throws Exception {
        sdk.mInit(activity);
        sdk.mUserLogin(activity);
        // No server is running, so the connection is refused; only the prefix is checked because
        // the message can vary.
        assertTrue(answer(2).startsWith("onLoginFail "));

        int port = URI.create(sdk.getPlatformConfig().getPropValue("login_url")).getPort();
        // Listens on login_url's port, so the next login reaches this server.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"code\":7,\"msg\":\"refused\"}".getBytes();
            // Status 200 lets the body reach mLoginSuccess, where code 7 is non-zero and msg
            // refused becomes the failure message.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        try {
            sdk.mUserLogin(activity);
            assertEquals("onLoginFail refused", answer(3));
        } finally {
            // Stops at once even when the assertion fails, freeing the port.
            refusing.stop(0);
        }
    }

    @Test
    public void logoutSignsOut() {
        sdk.mInit(activity);
        sdk.mUserLogout(activity);
        assertEquals(List.of("onInitSuccess", "onLogoutSuccess"), answers);
        // Logout is expected to go through KLSDK's switchAccount, and the stub then reports the
        // logout to the user listener.
        assertTrue(log("KLSDK").contains("switchAccount"));
    }

    @Test
    public void switchLogsInWhenSignedOutAndLogsOutWhenSignedIn() throws Exception {
        startServer();
        sdk.mInit(activity);
        sdk.mUserSwitch(activity);
        // With no session, the first switch is expected to log in and answer as a switch success;
        // the second switch, now signed in, is expected to log out.
        assertTrue(answer(2).startsWith("onSwitchAccountSuccess Bundle"));
        sdk.mUserSwitch(activity);
        assertEquals("onLogoutSuccess", answer(3));
    }

    @Test
    public void payHandsTheOrderToTheChannel() {
        sdk.mInit(activity);
        sdk.mUserPay(activity, map(MsdkConstant.PAY_ORDER_CCH_DATA, "{\"\":\"6\"}"));
        // Pay adds no game answer, because the stub's payment only logs and never calls its
        // listener.
        assertEquals(List.of("onInitSuccess"), answers);
        // Reads the PaymentInfo that the stub's payment logs through toString.
        assertTrue(log("KLSDK").contains("payment [PaymentInfo{appid=6, appKey=6, agent=6,"));
    }

    @Test
    public void payFailsWithAMissingOrBadOrder() {
        sdk.mInit(activity);
        sdk.mUserPay(activity, map());
        sdk.mUserPay(activity, map(MsdkConstant.PAY_ORDER_CCH_DATA, "{not json"));
        // A missing order key and text that isn't JSON each give onPayFail with an empty message,
        // and neither reaches payment.
        assertEquals(List.of("onInitSuccess", "onPayFail ", "onPayFail "), answers);
        assertTrue(!log("KLSDK").contains("payment"));
    }

    @Test
    public void exitAnswersTheGame() {
        sdk.mInit(activity);
        sdk.mExitGame(activity);
        assertEquals(List.of("onInitSuccess", "onExitGameSuccess"), answers);
    }

    @Test
    public void eachRoleReportReachesTheChannel() {
        sdk.mInit(activity);
        HashMap<String, String> role = map(MsdkConstant.SUBMIT_ROLE_ID, "r1", MsdkConstant.SUBMIT_ROLE_NAME, "Ann",
                MsdkConstant.SUBMIT_ROLE_VIP, "2", MsdkConstant.SUBMIT_ROLE_BALANCE, "50");
        sdk.mRoleCreate(role);
        sdk.serverSelect(role);
        sdk.mRoleEnterGame(role);
        sdk.mRoleUpgrade(role);
        sdk.mRoleUpdate(role);
        // Counts matches by splitting, one for each of the five report hooks; '.' does not match a
        // newline, so each match stays inside one log line.
        assertEquals(5, log("KLSDK").split("roleid=r1, rolename=Ann, .*balance=50, vip=2,").length - 1);
    }

    @Test
    public void absentOrEmptyRoleValuesTakeTheirDefaults() {
        sdk.mInit(activity);
        sdk.mRoleEnterGame(map(MsdkConstant.SUBMIT_ROLE_ID, "r1", MsdkConstant.SUBMIT_ROLE_NAME, ""));
        // Absent keys and an empty name are expected to print as empty strings, not as null.
        assertTrue(log("KLSDK").contains("setExtData [RoleData{scene_Id=, roleid=r1, rolename=, rolelevel=, "
                + "zoneid=, zonename=, balance=, vip=, partyname=, rolectime=}]"));
    }

    @Test
    public void lifecycleReachesTheChannel() {
        sdk.mInit(activity);
        sdk.mOnRestart();
        sdk.mOnStart();
        sdk.mOnResume();
        sdk.mOnPause();
        sdk.mOnStop();
        sdk.mOnDestroy();
        // endsWith skips the init logs, which come first.
        assertTrue(log("KLSDK").endsWith(Stream.of("onRestart", "onStart", "onResume", "onPause", "onStop", "onDestroy")
                .map(call -> call + " [" + activity + "]").collect(Collectors.joining("\n"))));
    }

    @Test
    public void activityEventsReachTheChannel() {
        sdk.mInit(activity);
        Intent intent = new Intent("result");
        Configuration config = new Configuration();
        sdk.mOnActivityResult(1, 2, intent);
        sdk.mOnRequestPermissionsResult(3, new String[] {"camera"}, new int[] {0});
        sdk.mOnNewIntent(intent);
        sdk.mOnConfigurationChanged(config);
        // The stub prints arrays through Arrays.deepToString, which gives [camera] and [0]; the
        // permissions log carries no activity.
        assertTrue(log("KLSDK").endsWith("onActivityResult [" + activity + ", 1, 2, " + intent + "]\n"
                + "onRequestPermissionsResult [3, [camera], [0]]\nonNewIntent [" + intent + "]\n"
                + "onConfigurationChanged [" + config + "]"));
    }

    @Test
    public void logsCarryTheChannelNameOnce() {
        sdk.sendLog("hello");
        sdk.sendLog("XiaoyuSdk ready");
        sdk.mOnStart();
        // Each message is expected to start with XiaoyuSdk exactly once: hello gets the prefix,
        // XiaoyuSdk ready keeps its single one, and mOnStart is expected to log XiaoyuSdk alone.
        assertEquals("XiaoyuSdkhello\nXiaoyuSdk ready\nXiaoyuSdk", log("PlatformCore"));
    }
}
