package com.ellalia.exhibition.view.exhibition_mobile_view.helper;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;

import k.e0;
import k.f_2;
import k.g0;
import k.g_2;

public class HttpFetcher {
    private static k.c0 client = new k.c0.a()
            .a();

    public static CompletableFuture<byte[]> fetchBytes(String path, String token) {
        // Profile resources are requested without authorization
        if (path.startsWith("/profile")) {
            token = null;
        }
        // The prefix check also matches https URLs, so only relative paths get the host prepended.
        // The path must not be null.
        if (!path.startsWith("http")) {
            path = "http://api.exhibition.example" + path;
        }
        CompletableFuture<byte[]> future = new CompletableFuture<>();
        e0.a req = new e0.a().i(path);
        // An empty token sends no Authorization header, the same as null.
        if (token != null && token.length() > 0) {
            req.d("Authorization", "Bearer " + token);
        }
        client.a(req.b())
                .p(new g_2() {
                    @Override
                    public void a(f_2 call, g0 response) throws IOException {
                        // Any status but 200, including other 2xx codes, fails the future with the
                        // code in the message.
                        if (response.l() != 200) {
                            future.completeExceptionally(new RuntimeException("请求失败，code:" + response.l()));
                            return;
                        }
                        future.complete(response.b().f());
                    }

                    @Override
                    public void b(f_2 call, IOException e) {
                        future.completeExceptionally(e);
                    }
                });
        return future;
    }
}
