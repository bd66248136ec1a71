/*
 * Downloads remote resources into a per-category folder on external storage and keeps a JSON file
 * of per-URL stamps used to revalidate them. fetchAndApply loads the stamps and passes the keys of
 * its listener map to fetchAll. fetchAll starts one asynchronous request per URI through
 * buildFuture and collects the results in input order. Each result pairs a local cache path with a
 * new stamp. Listeners receive the path, or null on failure, and stamps other than "0" are written
 * back to the category's JSON file. The other static methods measure, list and clear the cache
 * folder.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.helper;

import android.content.Context;
import android.util.Log;

import com.ellalia.exhibition.view.exhibition_mobile_view.api.API;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import okhttp3.Request;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.RegexFileFilter;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceCache {
    static final String TAG = ResourceCache.class.getSimpleName();

    /**
     * Shared by every download. The static block gives it a one-hour read timeout and a pool that
     * keeps up to 5 idle connections for an hour, so long downloads and batches to one server
     * reuse sockets.
     */
    private static OkHttpClient httpClient;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(Duration.ofHours(1));
        builder.connectionPool(new ConnectionPool(5, 1L, TimeUnit.HOURS));
        httpClient = builder.build();
    }

    /**
     * Starts one download and maps its outcome to {cache path string, map of originUrl to new
     * stamp}. It yields null when the URL is blank or the request fails, so a failed download does
     * not fail the batch in fetchAll. The stamp map is keyed by the URL as given, not the resolved
     * one, which matches how headersCache is looked up.
     */
    private static CompletableFuture<Object[]> buildFuture(String originUrl, String app, File path, JSONObject headersCache,
                                                         ConcurrentHashMap<String, Object> lockMap) {
        if (originUrl == null || originUrl.trim().equals("")) return CompletableFuture.completedFuture(null);

        String url;
        // Relative paths are appended to the server base returned by API.server; anything starting
        // with http is used as is.
        if (originUrl.startsWith("http")) {
            url = originUrl;
        } else {
            url = API.server("http://api.exhibit-server.example") + originUrl;
        }

        String filepath;
        // The target file name comes from the resolved URL. A malformed URL becomes an unchecked
        // exception thrown right away, before any future exists.
        try {
            filepath = cacheFilePath(path, new URI(url));
        } catch (URISyntaxException ex) {
            throw new RuntimeException(ex);
        }

        // A fresh object per call. computeIfAbsent below returns it only if this call is the first
        // in the batch to claim filepath.
        Object lock = new Object();
        File recipientFile = new File(filepath);

        Request.Builder req = new Request.Builder();
        req = req.get();
        req = req.url(url);
        // Setting Accept-Encoding explicitly turns off OkHttp's transparent gzip, so the body
        // arrives exactly as the server sends it, uncompressed.
        req = req.addHeader("Accept-Encoding", "identity");

        // Revalidate only when the file is already on disk or another request in this batch claimed the same path
        if (lockMap.computeIfAbsent(filepath, s -> lock) != lock || recipientFile.exists()) {
            // Conditional headers are added only when a stamp was saved for this URL. A
            // JSONException while reading the stamp leaves the request unconditional.
            if (headersCache.has(originUrl)) {
                try {
                    req = req.header("If-Modified-Since", headersCache.getString(originUrl));
                    req = req.header("app", "1");
                    req = req.header("Cache-Control", "no-cache");
                    req = req.header("Pragma", "no-cache");
                } catch (JSONException ex) {
                }
            }
        }
        Call getRequest = httpClient.newCall(req.build());

        CompletableFuture<Object[]> ret = new CompletableFuture<>();

        Log.d(TAG, "buildFuture: 开始请求资源：" + url);
        // The mapping below expects the completed array to hold a File at index 0 and a stamp
        // object at index 1.
        getRequest.enqueue(new DownloadCallback(ret, path));

        return ret.thenApply(download -> {
            return new Object[]{cachePathFor((File) download[0], path), singletonMap(originUrl, download[1].toString())};
        }).exceptionally(ex -> {
            Log.e(TAG, "buildFuture:请求资源失败", ex);
            return null;
        });
    }

    /**
     * Total bytes under the app's external cache folder, or 0 when the folder does not exist yet.
     */
    public static Long getCacheSize(Context ctx) {
        File path = ctx.getExternalFilesDir("cache");
        if (!path.exists()) {
            return 0L;
        }
        return FileUtils.sizeOfDirectory(path);
    }

    /**
     * With a non-empty list, only the listed category subfolders are deleted, and ids with no
     * folder are skipped. A null or empty list empties the whole cache folder but keeps the folder
     * itself.
     */
    public static void clearCache(Context ctx, List<Integer> categoryIds) throws IOException {
        File path = ctx.getExternalFilesDir("cache");
        if (!path.exists()) {
            return;
        }

        if (categoryIds != null && !categoryIds.isEmpty()) {
            for (int categoryId : categoryIds) {
                if (new File(path, String.valueOf(categoryId)).exists()) {
                    FileUtils.forceDelete(new File(path, String.valueOf(categoryId)));
                }
            }

            return;
        }

        FileUtils.cleanDirectory(path);
    }

    /**
     * Builds app-relative paths that begin with /cache/. Example: file .../cache/12/abc gives
     * /cache/12/abc. A folder .../cache/12/x holding a.png and b.png gives
     * /cache/12/x/a.png|/cache/12/x/b.png, using only file names, in listFiles order.
     */
    private static String cachePathFor(File file, File cacheBase) {
        String ret = "cache/" + file.getParentFile().getName() + "/" + file.getName();

        if (file.isFile()) {
            if (!ret.startsWith("/")) {
                ret = "/" + ret;
            }
            return ret;
        }

        // A directory yields all contained files joined by "|"
        String finalRet = ret;
        return FileUtils.listFiles(file, null, true).stream().map(f -> finalRet + "/" + f.getName()).map(s -> {
            if (!s.startsWith("/")) {
                return "/" + s;
            }
            return s;
        }).collect(Collectors.joining("|"));
    }

    public static HashMap<String, String> singletonMap(String k, String v) {
        HashMap<String, String> ret = new HashMap<>();
        ret.put(k, v);
        return ret;
    }

    /**
     * The name is CacheKeys.toFileName of query, then "?", then path. The host is not part of the
     * key, so the same path and query on two servers map to one file.
     */
    static String cacheFilePath(File path, URI url) {
        return path.getPath() + "/" + CacheKeys.toFileName(url.getQuery() + "?" + url.getPath());
    }

    /**
     * Reads cache/categoryId/categoryId.json. A missing folder, a missing file, a read error or
     * invalid JSON each yield an empty object, so callers can put stamps into the result directly.
     */
    public static JSONObject loadCacheJson(Context ctx, Integer categoryId) {
        File cachePath = ctx.getExternalFilesDir("cache/" + categoryId);

        if (!cachePath.exists()) {
            return new JSONObject();
        }

        File jsonFile = new File(cachePath.getPath() + "/" + categoryId + ".json");

        if (!jsonFile.exists()) {
            return new JSONObject();
        }

        StringBuilder json = new StringBuilder();
        try {
            Reader reader = new InputStreamReader(new FileInputStream(jsonFile), StandardCharsets.UTF_8);

            int cur;

            while ((cur = reader.read()) != -1) {
                json.append((char) cur);
            }

            reader.close();

            return new JSONObject(json.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * Creates the category folder if needed and overwrites the JSON file. Any write failure is
     * ignored, and the stamps from this run are then simply not kept.
     */
    public static void saveCacheJson(Context ctx, Integer categoryId, JSONObject json) {
        File cachePath = ctx.getExternalFilesDir("cache/" + categoryId);
        cachePath.mkdirs();
        OutputStream output;

        try {
            File jsonFile = new File(cachePath.getPath() + "/" + categoryId + ".json");
            output = new FileOutputStream(jsonFile);
            output.write(json.toString().getBytes());
            output.close();
        } catch (Exception e) {
        }
    }


    /**
     * Groups listeners per URI, so fetchAndApply downloads each URI once and hands the result to
     * every listener registered for it.
     */
    public static class CallbackMap extends HashMap<String, List<Consumer<String>>> {
        public void addListener(String uri, Consumer<String> listener) {
            compute(uri, (key, listeners) -> {
                if (listeners == null) listeners = new ArrayList<>();

                listeners.add(listener);

                return listeners;
            });
        }
    }

    /**
     * Maps each top-level entry of the cache folder whose name is all digits to its size. The root
     * is filtered out because listFilesAndDirs includes the starting folder itself.
     */
    public static Map<Integer, Long> listCachedSizes(Context ctx) {
        File path = ctx.getExternalFilesDir("cache");
        if (!path.exists()) {
            return Collections.emptyMap();
        }
        return FileUtils.listFilesAndDirs(path, new RegexFileFilter("^[0-9]+$"), null).stream().filter(f -> !path.equals(f)).collect(Collectors.toMap(f -> Integer.parseInt(f.getName()), FileUtils::sizeOfDirectory));
    }

    /**
     * Each future runs onProgress when it finishes, on success or failure, so onProgress is called
     * once per URI. All futures share one lockMap, which is how buildFuture notices two URIs in
     * the batch writing the same cache file.
     */
    public static CompletableFuture<List<Object[]>> fetchAll(Context ctx, String app, Integer categoryId,
                                                             List<String> uris, Runnable onProgress) {
        final JSONObject jsonCache = loadCacheJson(ctx, categoryId);
        File path = ctx.getExternalFilesDir("cache/" + categoryId);

        ConcurrentHashMap<String, Object> lockMap = new ConcurrentHashMap<>();
        List<CompletableFuture<Object[]>> futures = uris.stream().map(
                uri -> buildFuture(uri, app, path, jsonCache, lockMap).whenComplete((ret, ex) -> onProgress.run())
        ).collect(Collectors.toList());

        // Joining after allOf does not block. The list keeps the order of uris, which
        // fetchAndApply relies on to match results to keys.
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture[0]))
                .thenApply(nil -> futures.stream().map(CompletableFuture::join).collect(Collectors.toList()));
    }

    public static CompletableFuture<Void> fetchAndApply(Context ctx, String app, Integer categoryId,
                                                        Map<String, List<Consumer<String>>> actions, Runnable onProgress) {
        // Copying the key set fixes one order shared with fetchAll's result list, and index cnt
        // walks both together.
        List<String> uris = new ArrayList<>(actions.keySet());
        JSONObject jsonCache = loadCacheJson(ctx, categoryId);
        return fetchAll(ctx, app, categoryId, uris, onProgress).thenAccept(result -> {
            int cnt = 0;

            for (Object[] item : result) {
                // A null item means the URL was blank or the download failed, and each listener is
                // still called, with null.
                if (item == null) {

                    actions.get(uris.get(cnt)).forEach(action -> action.accept(null));

                } else {
                    try {

                        actions.get(uris.get(cnt)).forEach(action -> action.accept(item[0].toString()));

                        HashMap<String, String> stamp = (HashMap<String, String>) item[1];

                        // A stamp of "0" is not stored, so the previous stamp for that URL stays.
                        // Any exception while handling one item, including one from a listener, is
                        // dropped and the loop moves on.
                        if (!stamp.get(stamp.keySet().toArray()[0]).equals("0"))
                            jsonCache.put(stamp.keySet().toArray()[0].toString(), stamp.get(stamp.keySet().toArray()[0]));
                    } catch (Exception ex) {
                    }
                }

                ++cnt;
            }

            // Saved once, after all items, even when every download failed.
            saveCacheJson(ctx, categoryId, jsonCache);
        });
    }
}
