package com.ellalia.exhibition.view.exhibition_mobile_view.helper;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import k.f_2;
import k.g0;
import k.g_2;

import m.a.a.a.d_2;

class DownloadCallback implements g_2 {
    private final CompletableFuture<Object[]> future;
    private final File cacheDir;

    DownloadCallback(CompletableFuture<Object[]> future, File cacheDir) {
        this.future = future;
        this.cacheDir = cacheDir;
    }

    /**
     * Parses an HTTP date in GMT, such as a Last-Modified header. Returns 0 when the text is null
     * or does not match.
     */
    public static long parseLastModified(String timeString) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = simpleDateFormat.parse(timeString);
            return date.getTime();
        } catch (Exception e) {
            Log.d(ResourceCache.TAG, "buildFuture: 缓存时间:" + e.getMessage());
        }
        return 0;
    }

    @Override
    public void a(f_2 call, g0 response) throws IOException {
        // Only 200 and 304 reach the cache path. Any other code fails the future with the code and
        // the request.
        if (response.l() == 200 || response.l() == 304) {
            String cacheFilePath = ResourceCache.cacheFilePath(cacheDir, call.j()
                    .j()
                    .s());
            File cacheFile = new File(cacheFilePath);
            try {
                // 304 keeps the cached copy; 200 writes the body or unpacks the zip archive
                if (response.l() == 200) {
                    // A path ending in zip, with or without a dot, is unpacked with cacheFile as
                    // the root.
                    if (call.j()
                            .j()
                            .s()
                            .getPath()
                            .endsWith("zip")) {
                        d_2.g(cacheFile);
                        // The trailing separator keeps sibling paths from passing the prefix test.
                        // With root /c/abc/, an entry resolving to /c/abcd/x is rejected.
                        String cacheRoot = cacheFile.getCanonicalPath() + File.separator;
                        try (ZipInputStream zipInput = new ZipInputStream(new ByteArrayInputStream(response.b()
                                .f()))) {
                            ZipEntry zipEntry;
                            while ((zipEntry = zipInput.getNextEntry()) != null) {
                                File targetFile = new File(cacheFile, zipEntry.getName());
                                // One entry resolving outside the root aborts the whole unpack and
                                // goes to the catch below.
                                if (!targetFile.getCanonicalPath().startsWith(cacheRoot)) {
                                    throw new IOException("Zip entry outside target directory: " + zipEntry.getName());
                                }
                                d_2.c(zipInput, targetFile);
                                zipInput.closeEntry();
                            }
                        }
                    } else {
                        d_2.b(
                                response.b()
                                        .b(),
                                cacheFile
                        );
                    }
                }
                // Stays 0 when the header is missing or unparseable, and also on 304.
                long lastModified = 0;
                k.x headers = response.D();
                int headersSize = headers.size();
                // Only the first Last-Modified header is used, matched case-insensitively.
                for (int i = 0; i < headersSize; ++i) {
                    String name = headers.b(i);
                    if (name.equalsIgnoreCase("last-modified")) {
                        String value = headers.a(name);
                        lastModified = parseLastModified(value);
                        break;
                    }
                }
                Log.d(ResourceCache.TAG, "buildFuture: 缓存成功:" + call.j()
                                                        .j());
                // Callers receive {File, Long}, since lastModified is boxed to Long.
                future.complete(new Object[] { cacheFile, lastModified });
            } catch (Throwable error) {
                // Any failure, including a rejected zip entry, passes cacheFile to d_2.e before
                // the future fails.
                d_2.e(cacheFile);
                future.completeExceptionally(error);
            }
            return;
        }
        future.completeExceptionally(new RuntimeException("请求失败," +
                "失败code:" + response.l() +
                ";request:" + call.j()));
    }

    @Override
    public void b(f_2 call, IOException e) {
        future.completeExceptionally(e);
    }
}
