/*
 * Fetches a URL or server-relative path asynchronously with a shared OkHttp client and delivers
 * the whole body as bytes through a CompletableFuture, which completes on OkHttp's callback
 * thread.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.helper;

import com.ellalia.exhibition.view.exhibition_mobile_view.api.API;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;

import okhttp3.Request;
import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

public class HttpFetcher {
    /**
     * One client for all calls, so connections and threads are pooled.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .build();

    public static CompletableFuture<byte[]> fetchBytes(String path, String token) {
        // Profile resources are requested without authorization
        if (path.startsWith("/profile")) {
            token = null;
        }
        // A path that does not start with http is treated as relative and appended to the base
        // returned by API.server, so '/profile/a.png' is requested from the API server.
        if (!path.startsWith("http")) {
            path = API.server("https://api.exhibition.example") + path;
        }
        CompletableFuture<byte[]> future = new CompletableFuture<>();
        Request.Builder req = new Request.Builder().url(path);
        // A null or empty token sends no Authorization header.
        if (token != null && token.length() > 0) {
            req.header("Authorization", "Bearer " + token);
        }
        client.newCall(req.build())
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.code() != 200) {
                            response.close();
                            future.completeExceptionally(new RuntimeException("请求失败，code:" + response.code()));
                            return;
                        }
                        // bytes() loads the entire body into memory and closes it afterward.
                        future.complete(response.body().bytes());
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        future.completeExceptionally(e);
                    }
                });
        return future;
    }
}
