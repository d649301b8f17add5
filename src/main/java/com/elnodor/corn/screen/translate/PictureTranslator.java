/*
 * Runs the upload on a new thread and then posts exactly one callback to the activity's UI thread:
 * onSuccess with the response text, or onError with a message. post does the blocking work. It
 * reads the whole file, builds the form body, sends it with a fixed length and collects the reply
 * into a string.
 */
package com.elnodor.corn.screen.translate;

import android.app.Activity;
import android.util.Base64;

import com.elnodor.corn.screen.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Sends a picture to the translation endpoint (App.getTranslateUrl()).
 * Request: POST, Content-Type application/x-www-form-urlencoded; charset=UTF-8, fields
 * {@code from} (source language code, may be "auto"), {@code to} (target language code) and
 * {@code image} (the picture file's bytes, Base64 without line breaks).
 * Response: the body (JSON that PictureTranslateModel reads) goes to onSuccess; an IO failure or a
 * status other than 200 goes to onError. Both are called on the main thread.
 */
public class PictureTranslator {

    /**
     * Returns immediately. Each call starts its own thread, so concurrent requests run
     * independently and their callbacks may arrive in any order.
     */
    public static void translate(final Activity activity, final String path, final String from, final String to, final TranslateCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error = null;
                try {
                    body = post(App.getInstance().getTranslateUrl(), path, from, to);
                } catch (IOException e) {
                    // Only an IOException becomes onError, including the status failure thrown by
                    // post; the message is this prefix plus the exception text, for example
                    // "翻译失败：HTTP 500".
                    error = "翻译失败：" + e.getMessage();
                }
                // Final copies because the inner Runnable can only capture effectively final
                // variables, and body and error are assigned inside the try.
                final String result = body;
                final String message = error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success is decided by the absence of an error message; on success body
                        // is the non-null string returned by post.
                        if (message == null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(message);
                        }
                    }
                });
            }
        }).start();
    }

    private static String post(String url, String path, String from, String to) throws IOException {
        // The whole picture is held in memory. Base64 makes it about a third larger, and
        // URL-encoding expands each '+', '/' and '=' to three characters.
        byte[] picture = Files.readAllBytes(new File(path).toPath());
        String form = "from=" + URLEncoder.encode(from, "UTF-8")
                + "&to=" + URLEncoder.encode(to, "UTF-8")
                + "&image=" + URLEncoder.encode(Base64.encodeToString(picture, Base64.NO_WRAP), "UTF-8");
        byte[] request = form.getBytes(StandardCharsets.UTF_8);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The body is built before connecting so its exact length is known; fixed-length mode
            // sends that Content-Length, and the written bytes must match it.
            connection.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            int code = connection.getResponseCode();
            // Any status other than 200 is treated as a failure, including other 2xx codes.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                // All bytes are collected before decoding, so a multi-byte UTF-8 character split
                // across two reads is not broken.
                return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
