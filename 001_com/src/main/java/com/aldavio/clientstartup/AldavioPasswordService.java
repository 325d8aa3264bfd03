package com.aldavio.clientstartup;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * One-way hashing of passwords. Callers hash the user id followed by the password, and the stored
 * passwords and password history hold these hashes.
 */
public final class AldavioPasswordService {

    private static final String ALGORITHM = "SHA-256";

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
        return HexFormat.of().formatHex(digest);
    }
}
