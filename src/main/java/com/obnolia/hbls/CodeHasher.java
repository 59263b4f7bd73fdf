/*
 * Derives two different numbers from one device id by prefixing it with a different label before
 * hashing. A match on the first password therefore says nothing about the second.
 */
package com.obnolia.hbls;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The two passwords an activation code must match for a device id: a keyed MD5 of the id, its
 * first four bytes as a number below 100000000.
 */
public class CodeHasher {
    public static int firstPassword(String deviceId) {
        return hash("first:" + deviceId);
    }

    public static int secondPassword(String deviceId) {
        return hash("second:" + deviceId);
    }

    private static int hash(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Builds a big-endian int from the first four digest bytes. Masking off the sign bit
            // keeps the remainder between 0 and 99999999.
            int value = ((d[0] & 0xff) << 24) | ((d[1] & 0xff) << 16) | ((d[2] & 0xff) << 8) | (d[3] & 0xff);
            return (value & 0x7fffffff) % 100000000;
        } catch (Exception e) {
            // Differs from the -1 default that APP reads when no password is stored, so a hash
            // failure never matches.
            return -2;
        }
    }
}
