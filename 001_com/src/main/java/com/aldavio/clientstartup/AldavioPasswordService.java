package com.aldavio.clientstartup;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way hashing of passwords. Callers hash the user id followed by the password, and the stored
 * passwords and password history hold these hashes.
 */
public final class AldavioPasswordService {

    private static final String ALGORITHM = "SHA-256";

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private AldavioPasswordService() {
    }

    /**
     * SHA-256 of the text's UTF-8 bytes, as 64 lower-case hex digits.
     */
    public static String hashAndHex(String text) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance(ALGORITHM).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // every Java platform must provide SHA-256
            throw new IllegalStateException(e);
        }
        char[] hex = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            hex[2 * i] = HEX_DIGITS[(digest[i] >> 4) & 0xF];
            hex[2 * i + 1] = HEX_DIGITS[digest[i] & 0xF];
        }
        return new String(hex);
    }
}
