package com.mobile.paycloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the cloud pay server (not served: billing). An HTTP server on the loopback address
 * and an ephemeral port that answers from what it holds: its package list, the active orders
 * added to it, change-date requests for devices with an order, and orders, which it refuses as
 * unpaid unless free orders were accepted (then only for a package whose price is 0). It records
 * the last request. Answers are JSON with "ret" (0 for done) and "msg".
 */
public class PayCloudServer {
    private final HttpServer server;
    private final JsonArray packages = new JsonArray();
    private final Map<String, JsonArray> activeOrders = new HashMap<>();
    private volatile boolean acceptFreeOrders;
    public volatile String lastPath;
    public volatile Headers lastHeaders;
    public volatile JsonObject lastBody;
    public volatile int requestCount;

    private PayCloudServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public static PayCloudServer start() throws IOException {
        PayCloudServer payCloudServer = new PayCloudServer();
        payCloudServer.server.start();
        return payCloudServer;
    }

    /** The base address the app's pay host setting takes, ending with "/". */
    public String getBaseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addPackage(String id, int priceSale) {
        JsonObject pkg = new JsonObject();
        pkg.addProperty("id", id);
        pkg.addProperty("priceSale", priceSale);
        packages.add(pkg);
    }

    public synchronized void addActiveOrder(String hostId, String deviceId, String endTime, int days) {
        JsonObject order = new JsonObject();
        order.addProperty("deviceId", deviceId);
        order.addProperty("endTime", endTime);
        order.addProperty("days", days);
        activeOrders.computeIfAbsent(hostId, k -> new JsonArray()).add(order);
    }

    public void acceptFreeOrders() {
        acceptFreeOrders = true;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        lastPath = exchange.getRequestURI().getPath();
        lastHeaders = exchange.getRequestHeaders();
        lastBody = body;
        requestCount++;
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", 0);
        answer.addProperty("msg", "");
        switch (lastPath) {
            case "/app/pku/app/list":
                answer.add("content", packages.deepCopy());
                break;
            case "/app/order/active":
                JsonArray orders = activeOrders.get(body.get("hostId").getAsString());
                answer.add("channelPayStates", orders == null ? new JsonArray() : orders.deepCopy());
                break;
            case "/app/order/changeDate":
                if (!hasOrderFor(body.get("deviceId").getAsString())) {
                    answer.addProperty("ret", 1);
                    answer.addProperty("msg", "No active order for this device");
                }
                break;
            case "/app/order/create":
                if (acceptFreeOrders && isFreePackage(body.get("pkuId").getAsString())) {
                    answer.addProperty("free", true);
                    answer.addProperty("msg", "Free trial opened");
                } else {
                    answer.addProperty("ret", 1);
                    answer.addProperty("msg", "Order not paid");
                }
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private boolean hasOrderFor(String deviceId) {
        for (JsonArray orders : activeOrders.values()) {
            for (JsonElement order : orders) {
                if (deviceId.equals(order.getAsJsonObject().get("deviceId").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isFreePackage(String pkuId) {
        for (JsonElement pkg : packages) {
            JsonObject p = pkg.getAsJsonObject();
            if (pkuId.equals(p.get("id").getAsString()) && p.get("priceSale").getAsInt() == 0) {
                return true;
            }
        }
        return false;
    }
}
