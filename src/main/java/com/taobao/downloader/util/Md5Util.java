/*
 * Static helper that hashes a string with MD5 and writes the 16-byte digest as lowercase hex, two
 * characters per byte.
 */
package com.taobao.downloader.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * The 32 lowercase hex digits of the MD5 of the string's UTF-8 bytes.
     */
    public static String computeMD5(String content) {
        try {
            // A null content throws NullPointerException here, before any hashing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking turns the signed byte into 0 to 255, so a byte of -1 becomes 255 and
                // prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must supply MD5, so the checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
