/*
 * Minimal text HTTP client over HttpURLConnection. get and post both go through request, which
 * writes a form body only for post; readResponse then decodes the body with the same charset. An
 * IOException or a non-200 status gives null, and an opened connection is disconnected in every
 * case.
 */
package com.nd.hilauncherdev.myphone.mytheme.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 简单的HTTP请求
 */
public final class HttpHelper {

    /**
     * Used for both the connect and the read timeout, in milliseconds, so each phase may wait
     * about 15 seconds.
     */
    private static final int TIMEOUT = 15000;

    /**
     * GET请求, 返回应答文本; 失败(网络错误或非200)返回null
     */
    public static String get(String url, String charset) {
        return request(url, null, charset);
    }

    /**
     * 以表单方式POST, 返回应答文本; 失败返回null
     */
    public static String post(String url, Map<String, String> form, String charset) {
        return request(url, encodeForm(form, charset), charset);
    }

    /**
     * URL编码 (null为""; 编码失败时为"")
     */
    public static String encode(String value, String charset) {
        try {
            return URLEncoder.encode(value == null ? "" : value, charset);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * 表单编码: key=value&..., 键和值都经URL编码
     */
    public static String encodeForm(Map<String, String> form, String charset) {
        StringBuilder body = new StringBuilder();
        if (form != null) {
            for (Map.Entry<String, String> entry : form.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // For example, {q: "a b"} in UTF-8 gives q=a+b, since URLEncoder writes spaces as
                // '+'. Entries follow the map's iteration order.
                body.append(encode(entry.getKey(), charset)).append('=').append(encode(entry.getValue(), charset));
            }
        }
        return body.toString();
    }

    /**
     * GET when form is null, else POST of the encoded form; the answer's text, or null on a network error or non-200
     */
    private static String request(String url, String form, String charset) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // post always passes a non-null string, empty for a null or empty map, so it always
            // sends a POST, possibly with an empty body.
            if (form != null) {
                byte[] data = form.getBytes(charset);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
                // Content-Length comes from the encoded byte count, so multi-byte characters are
                // counted correctly.
                conn.setFixedLengthStreamingMode(data.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            }
            return readResponse(conn, charset);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String readResponse(HttpURLConnection conn, String charset) throws IOException {
        // Only exactly 200 counts; other success codes such as 204 also give null.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            // Decoding all the bytes once at the end keeps a multi-byte character from being split
            // at a 4096-byte buffer boundary.
            return new String(bytes.toByteArray(), charset);
        } finally {
            in.close();
        }
    }
}
