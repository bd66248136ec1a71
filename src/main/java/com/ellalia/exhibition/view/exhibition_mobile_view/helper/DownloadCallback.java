/*
 * OkHttp callback that saves a downloaded resource at a cache path that ResourceCache derives from
 * the request URI, and reports the outcome through a CompletableFuture. A 200 writes the body to
 * that file or, for paths ending in zip, unpacks each entry into a directory of that name; a 304
 * leaves the existing copy alone. On success the future receives the cache File and the
 * Last-Modified time in epoch milliseconds, which is 0 when the header is absent or unparseable.
 * Other status codes, transport errors and write failures complete the future exceptionally.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.helper;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.Headers;

import org.apache.commons.io.FileUtils;

class DownloadCallback implements Callback {
    private final CompletableFuture<Object[]> future;
    private final File cacheDir;

    DownloadCallback(CompletableFuture<Object[]> future, File cacheDir) {
        this.future = future;
        this.cacheDir = cacheDir;
    }

    public static long parseLastModified(String timeString) {
        try {
            // A new SimpleDateFormat per call avoids sharing one across OkHttp callback threads,
            // since the class is not thread-safe; the pattern expects the HTTP date form with a
            // literal GMT suffix.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            return simpleDateFormat.parse(timeString).getTime();
        } catch (Exception e) {
            Log.d(ResourceCache.TAG, "buildFuture: 缓存时间:" + e.getMessage());
        }
        // Any parse failure, including a null header value, is logged and yields 0.
        return 0;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.code() == 200 || response.code() == 304) {
            File cacheFile = new File(ResourceCache.cacheFilePath(cacheDir, call.request()
                    .url()
                    .uri()));
            try {
                // 304 keeps the cached copy; 200 writes the body or unpacks the zip archive
                if (response.code() == 200) {
                    if (call.request()
                            .url()
                            .uri()
                            .getPath()
                            .endsWith("zip")) {
                        FileUtils.forceMkdir(cacheFile);
                        // The trailing separator makes the prefix check below exact, so a sibling
                        // directory whose name merely starts with the cache directory's name does
                        // not pass.
                        String cacheRoot = cacheFile.getCanonicalPath() + File.separator;
                        try (ZipInputStream zipInput = new ZipInputStream(new ByteArrayInputStream(response.body()
                                .bytes()))) {
                            ZipEntry zipEntry;
                            while ((zipEntry = zipInput.getNextEntry()) != null) {
                                File targetFile = new File(cacheFile, zipEntry.getName());
                                // Canonical paths resolve '..' segments, so an entry that would
                                // land outside the extraction directory aborts the whole download.
                                if (!targetFile.getCanonicalPath().startsWith(cacheRoot)) {
                                    throw new IOException("Zip entry outside target directory: " + zipEntry.getName());
                                }
                                // ZipInputStream reports end of data at the end of each entry, so
                                // copyToFile writes just this entry and leaves the stream open for
                                // the next one.
                                FileUtils.copyToFile(zipInput, targetFile);
                                zipInput.closeEntry();
                            }
                        }
                    } else {
                        FileUtils.copyInputStreamToFile(
                                response.body()
                                        .byteStream(),
                                cacheFile
                        );
                    }
                }
                long lastModified = 0;
                Headers headers = response.headers();
                // Header names are compared case-insensitively, and the first Last-Modified header
                // found is used.
                for (int i = 0; i < headers.size(); ++i) {
                    String name = headers.name(i);
                    if (name.equalsIgnoreCase("last-modified")) {
                        lastModified = parseLastModified(headers.get(name));
                        break;
                    }
                }
                response.close();
                Log.d(ResourceCache.TAG, "buildFuture: 缓存成功:" + call.request()
                                                        .url());
                // Slot 0 holds the File and slot 1 a boxed Long, and consumers must read them in
                // that order.
                future.complete(new Object[] { cacheFile, lastModified });
            } catch (Throwable error) {
                // Any failure, including a rejected zip entry, passes cacheFile to FileUtils.deleteQuietly before
                // the future fails.
                FileUtils.deleteQuietly(cacheFile);
                future.completeExceptionally(error);
            }
            return;
        }
        response.close();
        future.completeExceptionally(new RuntimeException("请求失败," +
                "失败code:" + response.code() +
                ";request:" + call.request()));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        future.completeExceptionally(e);
    }
}
