package com.brirador.utils;

import java.nio.charset.StandardCharsets;

/**
 * Base64 conversion of stored data (checksums, BLOB columns, workspace files, stored passwords).
 * Encoding writes one line without breaks; decoding also accepts text broken into lines. Null in
 * gives null out.
 */
public final class Base64 {

    private Base64() {
    }

    /**
     * Encodes the bytes as Base64 text.
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * Decodes Base64 text; line breaks are ignored.
     *
     * @throws IllegalArgumentException if the text is not valid Base64
     */
    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        return java.util.Base64.getMimeDecoder().decode(text);
    }

    /**
     * Encodes the UTF-8 bytes of the string as Base64 text.
     */
    public static String encodeString(String s) {
        if (s == null) {
            return null;
        }
        return encode(s.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Decodes Base64 text to a UTF-8 string. Text that is not valid Base64 gives null, which
     * callers treat as a failed decode.
     */
    public static String decodeString(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new String(decode(text), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
