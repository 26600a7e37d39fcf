/*
 * Sends one login request off the main thread and returns its outcome on the main thread through
 * HttpCallBack. Only status 200 counts as success; any other status, and any I/O failure, becomes
 * onFail.
 */
package com.common.sdk.m.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.m.model.PlatformConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Requests to the framework's server. */
public class MReqPublic {

    /** POSTs the login JSON to login_url on a worker thread and answers on the main thread. */
    public static void mLogin(Activity activity, String json, HttpCallBack callBack, boolean showLoading) {
        // A new PlatformConfig reads the properties file again on every call.
        String url = new PlatformConfig().getPropValue("login_url");
        Handler main = new Handler(Looper.getMainLooper());
        // The network work runs on a new thread, since Android rejects network access on the main
        // thread.
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // Closing the stream here finishes the request body before the status is read.
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
                int status = conn.getResponseCode();
                // A non-200 status reads the error stream instead; that stream can be null, and
                // then the body stays empty.
                InputStream in = status == 200 ? conn.getInputStream() : conn.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    in.transferTo(body);
                    in.close();
                }
                String text = body.toString(StandardCharsets.UTF_8);
                main.post(() -> {
                    if (status == 200) {
                        callBack.onSuccess(text);
                    } else {
                        callBack.onFail(status, text);
                    }
                });
            } catch (IOException e) {
                // Connection and read failures, such as a refused connection, report code -1 with
                // the exception's message.
                main.post(() -> callBack.onFail(-1, String.valueOf(e.getMessage())));
            }
        }).start();
    }
}
