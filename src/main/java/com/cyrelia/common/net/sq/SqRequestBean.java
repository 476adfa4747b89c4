/*
 * Builds and sends signed POST requests to the platform. Builder collects params in a sorted map
 * and build copies it. post copies it again, adds the dev, gaid, version and time params, signs
 * the whole set, encodes it as a form or JSON body, and hands sending to a shared daemon thread
 * pool. send runs there, turns a 2xx body into a Response, and posts onRequestSuccess or
 * onRequestError back through SqThreadHelper.
 */
package com.cyrelia.common.net.sq;

import android.content.Context;

import com.cyrelia.common.data.disk.DeviceInfo;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.base.JsonRequestBuilder;
import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.util.AppUtils;
import com.sq.sdk.tool.util.MD5Util;
import com.sq.sdk.tool.util.SqLogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 平台请求：builder() 表单body，jsonBuilder() json body。
 * post 时加上公共参数(dev, gaid, version, time)与sign，在后台线程发送，结果回调到主线程。
 */
public class SqRequestBean implements JsonRequestBuilder.Request<Response> {

    /**
     * The cached pool adds a thread per concurrent request and reuses idle ones; its threads are
     * daemons, so pending requests do not hold the JVM open.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "sq-http");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * TreeMap keeps keys in ascending order, so the form body lists params in the same order that
     * sign hashes them.
     */
    private final TreeMap<String, String> mParams;
    private final boolean mJson;

    private SqRequestBean(TreeMap<String, String> params, boolean json) {
        mParams = params;
        mJson = json;
    }

    public static Builder builder() {
        return new Builder(false);
    }

    public static JsonRequestBuilder<Response> jsonBuilder() {
        return new Builder(true);
    }

    /**
     * sign = MD5(按key排序的 k=v&k=v (不含sign) + appKey)
     */
    public static String sign(Map<String, String> params) {
        // Worked case: for {b=2, a=1, sign=x} with app key K, the hashed string is "a=1&b=2K"; a
        // null value contributes "key=" with nothing after it, and keys sort by String.compareTo,
        // so uppercase keys come before lowercase ones.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(e.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        String appKey = SqSdkCommonDataRam.getInstance().getAppKey();
        return MD5Util.encode(sb + (appKey == null ? "" : appKey));
    }

    @Override
    public void post(final String url, final HttpCallBack<Response> callBack) {
        Context context = SqThreadHelper.getContext();
        // Copies mParams so the common params added here never enter this object; posting the same
        // bean again gives a fresh time and sign.
        TreeMap<String, String> params = new TreeMap<>(mParams);
        params.put("dev", DeviceInfo.getDev());
        params.put("gaid", SqSdkCommonDataRam.getInstance().getGaidInfo().getGaid());
        params.put("version", "" + AppUtils.getAppVersionCode(context, context.getPackageName()));
        // Epoch seconds by integer division (for example, 12345678 ms gives 12345); like dev, gaid
        // and version, it overwrites any caller param with the same key.
        params.put("time", "" + System.currentTimeMillis() / 1000);
        // Signed last so the hash covers every other param, including the common ones; sign itself
        // skips the sign key.
        params.put("sign", sign(params));
        // JSON mode serialises the same map as a flat object of strings; form mode URL-encodes
        // each key and value in UTF-8.
        final String body = mJson ? new JSONObject(params).toString() : formBody(params);
        final String contentType = mJson ? "application/json; charset=UTF-8"
                : "application/x-www-form-urlencoded; charset=UTF-8";
        SqLogUtil.i("request " + url + " : " + body);
        // Everything above runs on the caller's thread; only connecting, reading and parsing move
        // to the pool.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                send(url, body, contentType, callBack);
            }
        });
    }

    private static String formBody(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * 后台线程发送，非2xx、IO异常或返回无法解析时回调 onRequestError
     */
    private static void send(String url, String body, String contentType, final HttpCallBack<Response> callBack) {
        String error;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            // try-with-resources closes the output stream, which finishes the request body before
            // getResponseCode reads the reply.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            // Any 2xx is accepted; any other code skips the body and is reported as "http status
            // <code>".
            if (code >= 200 && code < 300) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, n);
                    }
                }
                String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
                SqLogUtil.i("response " + url + " : " + text);
                // Parsing runs on the pool thread; a non-JSON body throws a JSONException, which
                // is caught below and reported as an error, not as a success.
                final Response response = Response.parse(text);
                SqThreadHelper.postRunInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onRequestSuccess(response);
                    }
                });
                // Returning here keeps a success from also falling through to the error callback.
                return;
            }
            error = "http status " + code;
        } catch (Exception e) {
            error = e.toString();
        }
        SqLogUtil.e("request " + url + " error : " + error);
        final String msg = error;
        SqThreadHelper.postRunInUiThread(new Runnable() {
            @Override
            public void run() {
                callBack.onRequestError(msg);
            }
        });
    }

    /**
     * 请求参数构建，值为null时按""处理
     */
    public static class Builder implements JsonRequestBuilder<Response> {
        private final TreeMap<String, String> mParams = new TreeMap<>();
        private final boolean mJson;

        private Builder(boolean json) {
            mJson = json;
        }

        @Override
        public Builder addParam(String key, String value) {
            // A repeated key replaces the earlier value; null becomes "" so that signing and
            // encoding always see a string.
            mParams.put(key, value == null ? "" : value);
            return this;
        }

        public Builder addParams(Map<String, String> params) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                addParam(e.getKey(), e.getValue());
            }
            return this;
        }

        @Override
        public SqRequestBean build() {
            // Copies the map so later addParam calls on this builder do not change requests
            // already built.
            return new SqRequestBean(new TreeMap<>(mParams), mJson);
        }
    }
}
