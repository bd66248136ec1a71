package com.ellalia.exhibition.view.exhibition_mobile_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ellalia.exhibition.view.exhibition_mobile_view.helper.HttpFetcher;
import com.ellalia.exhibition.view.exhibition_mobile_view.helper.ResourceCache;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ResourceCacheTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> authorizations = new ArrayList<>();

    /** Loads the URLs into category 7 and returns what the listeners were handed, in URL order. */
    private List<String> load(String... urls) {
        ResourceCache.CallbackMap callbacks = new ResourceCache.CallbackMap();
        String[] paths = new String[urls.length];
        for (int i = 0; i < urls.length; i++) {
            int index = i;
            callbacks.addListener(urls[i], path -> paths[index] = path);
        }
        CompletableFuture<Void> done = ResourceCache.fetchAndApply(context, null, 7, callbacks, () -> { });
        Hall.waitFor(done::isDone);
        return Arrays.asList(paths);
    }

    private File file(String path) {
        return new File(context.getExternalFilesDir(""), path);
    }

    /** A server that answers /evil.zip with an entry that leaves its folder, /created with 201, else "ok". */
    private HttpServer server() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("ok.txt"));
            out.putNextEntry(new ZipEntry("../outside.txt"));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            authorizations.add(path + " " + exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] body = path.endsWith(".zip") ? zip.toByteArray() : "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(path.equals("/created") ? 201 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void filesAreCachedOnceAndRevalidatedWithTheirStamp() throws Exception {
        List<String> paths = load("/profile/exhibit/1.png", "/front/vexhall/file/fbxlods/1/3.zip", "/profile/none.png");
        assertTrue(paths.get(0), paths.get(0).startsWith("/cache/7/"));
        assertTrue(file(paths.get(0)).isFile());
        String[] unpacked = paths.get(1).split("\\|");
        assertEquals(2, unpacked.length);
        assertTrue(file(unpacked[0]).isFile() && file(unpacked[1]).isFile());
        assertNull(paths.get(2));
        JSONObject stamps = new JSONObject(Files.readString(file("cache/7/7.json").toPath()));
        assertEquals(2, stamps.length());

        Files.writeString(file(paths.get(0)).toPath(), "kept");
        assertEquals(paths, load("/profile/exhibit/1.png", "/front/vexhall/file/fbxlods/1/3.zip", "/profile/none.png"));
        assertEquals("kept", Files.readString(file(paths.get(0)).toPath()));
        stamps.put("/profile/exhibit/1.png", "0");
        Files.writeString(file("cache/7/7.json").toPath(), stamps.toString());
        load("/profile/exhibit/1.png");
        assertTrue(file(paths.get(0)).length() > 4);
    }

    @Test
    public void aZipThatLeavesItsFolderIsDroppedAndStampsOfZeroAreNotStored() throws Exception {
        HttpServer server = server();
        String root = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            List<String> paths = load(root + "/evil.zip", root + "/plain.txt");
            assertNull(paths.get(0));
            assertFalse(file("cache/7/outside.txt").exists());
            assertFalse(file("cache/7").list((dir, name) -> name.endsWith(".zip")).length > 0);
            assertEquals("ok", Files.readString(file(paths.get(1)).toPath()));
            assertFalse(file("cache/7/7.json").exists() && Files.readString(file("cache/7/7.json").toPath()).contains("plain"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void cacheSizesAreListedAndClearedByCategory() throws Exception {
        for (String path : List.of("cache/11/a", "cache/12/b", "cache/other/c")) {
            file(path).getParentFile().mkdirs();
            Files.writeString(file(path).toPath(), "1234");
        }
        assertEquals(12L, (long) ResourceCache.getCacheSize(context));
        assertEquals(Map.of(11, 4L, 12, 4L), ResourceCache.listCachedSizes(context));
        ResourceCache.clearCache(context, List.of(11, 13));
        assertEquals(Map.of(12, 4L), ResourceCache.listCachedSizes(context));
        ResourceCache.clearCache(context, null);
        assertEquals(0L, (long) ResourceCache.getCacheSize(context));
    }

    @Test
    public void fetchBytesSendsTheTokenExceptForProfilesAndWantsA200() throws Exception {
        HttpServer server = server();
        String stub = System.getProperty("exhibition.server");
        System.setProperty("exhibition.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            CompletableFuture<byte[]> ok = HttpFetcher.fetchBytes("/front/a", "tok");
            CompletableFuture<byte[]> profile = HttpFetcher.fetchBytes("/profile/b", "tok");
            CompletableFuture<byte[]> created = HttpFetcher.fetchBytes("/created", "");
            Hall.waitFor(() -> ok.isDone() && profile.isDone() && created.isDone());
            assertEquals("ok", new String(ok.join(), StandardCharsets.UTF_8));
            assertTrue(authorizations.containsAll(List.of("/front/a Bearer tok", "/profile/b null", "/created null")));
            CompletionException failure = assertThrows(CompletionException.class, created::join);
            assertEquals("请求失败，code:201", failure.getCause().getMessage());
        } finally {
            System.setProperty("exhibition.server", stub);
            server.stop(0);
        }
    }
}
