/*
 * Holds the three server domains and rewrites each one through an optional server root, checked on
 * every lookup. It also builds the request command strings and lazily keeps one shared
 * OkHttpClient. A static block, run when the class loads, tells RxHttp to add a freshly filled
 * base block to any request that lacks one. StreamChatService and the request classes read their
 * addresses, commands and base block from here.
 */
package com.drariro.aizzppt.network.rxhttp;

import com.drariro.aizzppt.network.mine.EventCallRequest;
import com.drariro.aizzppt.network.ppt.PPTRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import rxhttp.RxHttpPlugins;

/**
 * The app's server addresses (RxHttp's default, StreamUrl and BizUrl domains) and the common
 * request parts: the "cmd" of a request code, the "base" device/user block and the v9 client.
 * <p>
 * The server address setting lives here and only here: {@link #setServerRoot(String)} (or the
 * system property {@value #SERVER_ROOT_PROPERTY}) replaces the scheme and host of every address the
 * app names, see {@link #toServer(String)}. Unset, the named addresses are used as they are.
 */
public class RxHttpUtils {
    public static final String SERVER_ROOT_PROPERTY = "aizzppt.serverRoot";

    /** RxHttp's default domain: /ppt/api.php requests. */
    public static final String DEFAULT_URL = "https://api.example";
    /** RxHttp's StreamUrl domain: /tools/api requests. */
    public static final String STREAM_URL = "https://api.example";
    /** RxHttp's BizUrl domain: rights, products, users, coupons, orders. */
    public static final String BIZ_URL = "https://api.example";

    /**
     * volatile so a root set on one thread is seen by requests built on other threads.
     */
    private static volatile String serverRoot;
    /**
     * Created once, guarded by the synchronized getter.
     */
    private static OkHttpClient okHttpClientV9;

    static {
        // Every request that keeps RxHttp's assembly on carries the base block, as the v9
        // requests add it themselves.
        RxHttpPlugins.setOnParamAssembly(param -> {
            // A request that already has its own base keeps it, so base is never added twice.
            if (!param.has("base")) {
                param.add("base", getBaseV9());
            }
        });
    }

    /**
     * Points the app at another server, e.g. "http://127.0.0.1:8080"; null goes back to the
     * addresses the app names.
     */
    public static void setServerRoot(String root) {
        serverRoot = root;
    }

    public static String getServerRoot() {
        String root = serverRoot;
        // A root set here, even "", overrides the system property. Only null falls back to the
        // property.
        return root != null ? root : System.getProperty(SERVER_ROOT_PROPERTY);
    }

    /**
     * The given absolute address with its scheme and host (and port) replaced by the server
     * setting, when one is set; relative or empty addresses are returned as given.
     */
    public static String toServer(String url) {
        String root = getServerRoot();
        // With no root, or a root set to "", every address is returned as given.
        if (root == null || root.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        // "://" must start within the first nine characters, so a path or query that merely
        // contains "://" is not treated as having a scheme.
        if (scheme < 0 || scheme > 8) {
            return url;
        }
        int pathStart = url.indexOf('/', scheme + 3);
        String rest = pathStart < 0 ? "" : url.substring(pathStart);
        if (root.endsWith("/")) {
            root = root.substring(0, root.length() - 1);
        }
        return root + rest;
    }

    public static String getDefaultUrl() {
        // The root is applied on every call, so a new setting affects all later lookups.
        return toServer(DEFAULT_URL);
    }

    public static String getStreamUrl() {
        return toServer(STREAM_URL);
    }

    public static String getBizUrl() {
        return toServer(BIZ_URL);
    }

    /** The "cmd" of a /tools/api request, e.g. "ppt1100". */
    public static String getPptCmdStr(String requestCode) {
        return "ppt" + requestCode;
    }

    /** The "cmd" of a /ppt/api.php or rights request, e.g. "api1145". */
    public static String getBaseCmdStr(String requestCode) {
        return "api" + requestCode;
    }

    public static synchronized OkHttpClient getOkHttpClientV9() {
        if (okHttpClientV9 == null) {
            // All three timeouts are 30 seconds. StreamChatService builds its client from this one
            // and turns the read timeout off.
            okHttpClientV9 = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClientV9;
    }

    /** The device/user block sent as "base". */
    public static EventCallRequest.BaseInfo getBaseV9() {
        // A new object on every call, so each request carries the current user and settings.
        EventCallRequest.BaseInfo baseInfo = new EventCallRequest.BaseInfo();
        PPTRequest.fillBaseParams(baseInfo);
        return baseInfo;
    }
}
