/*
 * Builds one Retrofit client when the class loads, using a Gson that reads dates as yyyy-MM-dd
 * HH:mm:ss, and caches one proxy per service interface. enqueueCommon turns Retrofit callbacks
 * into a CompletableFuture, and enqueue and enqueueTable add envelope checks on top of it. Set
 * exhibition.server before the class is first used, because the static block fixes the base URL.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class API {
    private static final Gson GSON;
    private static final Retrofit RETROFIT;
    private static final Map<Class<?>, Object> CACHE;

    /**
     * Exceptions thrown in this lambda reach callers wrapped in a CompletionException. A 200
     * envelope with null data completes with null.
     */
    public static <T> CompletableFuture<T> enqueue(Call<AjaxResult<T>> call) {
        return enqueueCommon(call).thenApply(it -> {
            if (it == null) {
                throw new RuntimeException("获取body失败");
            }
            if (it.getCode() != 200) {
                throw new RuntimeException(it.getMsg());
            }
            return it.getData();
        });
    }

    public static <T> CompletableFuture<T> enqueueCommon(Call<T> call) {
        CompletableFuture<T> result = new CompletableFuture<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onFailure(Call<T> c, Throwable throwable) {
                result.completeExceptionally(throwable);
            }

            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                // Only exactly 200 counts as success, so 201 or 204 also fail. body() may still be
                // null, and the enqueue wrappers reject that case.
                if (response.code() != 200) {
                    result.completeExceptionally(new RuntimeException("请求失败,code:" + response.code()));
                    return;
                }
                result.complete(response.body());
            }
        });
        return result;
    }

    /**
     * Runs the same checks as enqueue but returns the whole envelope instead of unwrapping it.
     */
    public static <T> CompletableFuture<TableDataInfo<T>> enqueueTable(Call<TableDataInfo<T>> call) {
        return enqueueCommon(call).thenApply(it -> {
            if (it == null) {
                throw new RuntimeException("获取响应body失败");
            }
            if (it.getCode() != 200) {
                throw new RuntimeException(it.getMsg());
            }
            return it;
        });
    }

    /**
     * synchronized guards the plain HashMap. The first call for an interface creates its proxy,
     * and later calls reuse that proxy.
     */
    @SuppressWarnings("all")
    public static synchronized <T> T getApi(Class<T> classOfApi) {
        return (T) API.CACHE.computeIfAbsent(classOfApi, API.RETROFIT::create);
    }

    /**
     * With the system property exhibition.server set, for example to http://127.0.0.1:8089, a fixed
     * address keeps its path and takes that scheme and host. Unset, the address stays.
     */
    public static String server(String address) {
        String server = System.getProperty("exhibition.server");
        return server == null ? address : address.replaceFirst("^https?://[^/]+", server);
    }

    static {
        final GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        GSON = builder.create();
        final Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(server("https://api.service.example/"));
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(GSON));
        RETROFIT = retrofitBuilder.build();
        CACHE = new HashMap<Class<?>, Object>();
    }
}
