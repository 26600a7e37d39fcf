package com.common.sdk.server;

import com.common.sdk.m.model.PlatformConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the framework's login server, on this machine at the port of the settings' login_url.
 * A JSON body that holds a non-empty value is accepted: code 0, a user id made from that value
 * and a fresh token; anything else is refused with code 1.
 */
public class LoginServer {
    private final HttpServer server;

    public LoginServer() throws IOException {
        URI url = URI.create(new PlatformConfig().getPropValue("login_url"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        server.createContext(url.getPath(), this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer = "{\"code\":1,\"msg\":\"login refused\"}";
        try {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String value = "";
            for (Iterator<String> keys = body.keys(); keys.hasNext() && value.isEmpty(); ) {
                value = body.optString(keys.next());
            }
            if (!value.isEmpty()) {
                JSONObject data = new JSONObject();
                data.put("user_id", "u" + Integer.toHexString(value.hashCode()));
                data.put("token", UUID.randomUUID().toString());
                answer = new JSONObject().put("code", 0).put("msg", "ok").put("data", data).toString();
            }
        } catch (Exception e) {
            // an unreadable body is refused
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
