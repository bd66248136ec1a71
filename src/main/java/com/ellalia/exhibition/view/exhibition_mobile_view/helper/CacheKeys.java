package com.ellalia.exhibition.view.exhibition_mobile_view.helper;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class CacheKeys {
    /**
     * The MD5 of the key in hex, plus the extension of its last path segment, so the same key
     * always names the same file. For example, "null?/a/b.png" gives "<32 hex digits>.png".
     */
    static String toFileName(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            String name = key.substring(key.lastIndexOf('/') + 1);
            String extension = name.matches(".*\\.\\w+") ? name.substring(name.lastIndexOf('.')) : "";
            return String.format("%032x", new BigInteger(1, digest)) + extension;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
