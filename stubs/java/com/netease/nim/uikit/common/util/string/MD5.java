/*
 * Stand-in for the NIM UIKit: lower-case hex MD5 and SHA-1 digests of a string's UTF-8 bytes.
 */
package com.netease.nim.uikit.common.util.string;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5 {
    private MD5() {
    }

    public static String getStringMD5(String value) {
        return digest("MD5", value);
    }

    public static String getStringSha1(String value) {
        return digest("SHA-1", value);
    }

    private static String digest(String algorithm, String value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
