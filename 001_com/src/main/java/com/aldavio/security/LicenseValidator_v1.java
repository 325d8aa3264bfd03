/*
 * Reads version-1 licenses, whose payload after the version byte is RSA-decrypted with the
 * embedded public key. The decrypted bytes start with 4 checksum bytes, which are checked together
 * with the rest. An XMLDecoder-serialized Map follows them. From that map the code pulls a
 * required "MM/dd/yyyy" expiration date, a required IP array and an optional host-name array. init
 * must be called before the getters, and each call replaces the fields of this shared instance.
 */
package com.aldavio.security;

import com.brirador.utils.Base64;
import com.brirador.utils.BitUtility;
import com.brirador.utils.Log;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

final class LicenseValidator_v1 implements ILicenseValidator {

    private static final String CLASSNAME = LicenseValidator_v1.class.getSimpleName();

    /**
     * X.509 SubjectPublicKeyInfo encoding of the RSA key, turned into a PublicKey by getPublicKey.
     */
    private static final String PUBLIC_KEY_BASE64 =
        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDRVWmNpTDWrxc8OK2dV/dWJU93"   +
        "yPkAkdD5NlsBlhvqnUdnZwyh5mktZwfqEJ7FDQ3VXpXxGXMHxMHtIVf4rbtdUF0I"   +
        "eF5lpkqM2JUTIuBKynpavTCrYPiAg0qFc9D2YFuSfWk8NdrXlVdjPLVfmea5TJyR"   +
        "2cUO/dJfyyhHf1hsiQIDAQAB";

    /**
     * Property names in the decoded license map.
     */
    private static final class LicenseMapKeys {
        static final String EXPIRATION_DATE = "expiration.date";
        static final String VALID_IPS = "valid.ips";
        static final String VALID_HOST_NAMES = "valid.host.names";
    }

    private static final String KEY_PAIR_ALGORITHM = "RSA";

    /**
     * Read under a lock in parseDate because SimpleDateFormat is not safe to share between
     * threads.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy");

    private Date expirationDate;
    private Set validIpSet;
    private Set validHostNameSet;

    public LicenseValidator_v1() { /* nothing */ }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public Set getValidIpSet() {
        return validIpSet;
    }

    public Set getValidHostNameSet() {
        return validHostNameSet;
    }

    public void init(byte[] license) throws Exception {
        int version = 0 | license[0];
        if (version != 1) {
            throw new Exception("Validator does not support license version '"+version+"'.");
        }
        // Everything after the version byte is ciphertext.
        byte[] encrypted = new byte[license.length-1];
        System.arraycopy(license, 1, encrypted, 0, encrypted.length);
        Log.notice(CLASSNAME, "init", "Decrypting license...");
        byte[] decrypted = blockDecrypt(encrypted, getPublicKey());
        Log.notice(CLASSNAME, "init", "Finished decrypting license.");
        // Checked before XML decoding so a wrong or damaged payload is rejected before it is
        // parsed.
        if (!verifyChecksum(decrypted)) {
            throw new Exception("License is corrupt: invalid checksum.");
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(decrypted);
        // The checksum bytes are skipped rather than checked again, because verifyChecksum already
        // covered them.
        long actualSkipped = bais.skip(4); // skip 4 byte checksum
        if (actualSkipped != 4) {
            throw new Exception("Invalid license format.");
        }
        XMLDecoder xmlDecoder = new XMLDecoder(bais);
        Object xmlObject = xmlDecoder.readObject();
        if (! (xmlObject instanceof Map)) {
            throw new Exception("Invalid license format.");
        }
        // The extract helpers remove their entries from this map as they read them.
        Map licenseMap = (Map)xmlObject;
        this.expirationDate = extractExpirationDate(licenseMap);
        this.validIpSet = extractValidIpSet(licenseMap);
        this.validHostNameSet = extractValidHostNameSet(licenseMap);
    }

    private static boolean verifyChecksum(byte[] src) {
        try {
            int computed = computeChecksum(src, 0, src.length);
            return (computed == 0);
        } catch (Exception e) {
            Log.error(LicenseValidator_v1.class.getName(), "verifyChecksum", e);
            return false;
        }
    }

    /**
     * Stripes bytes into four lanes by absolute index mod 4 and XORs each lane, so byte 5 goes
     * into lane 1. verifyChecksum passes only when the int built from the four lanes is zero.
     */
    private static int computeChecksum(byte[] src, int offset, int length) {
        int divisor = 4;
        int stopIndex = offset + length;
        byte [] b = new byte[divisor];
        for (int i = offset; i < stopIndex; i++) {
            int mod = i % divisor;
            b[mod] = (byte) (b[mod] ^ src[i]);
        }
        int checksum = BitUtility.toInt(b[0], b[1], b[2], b[3]);
        return checksum;
    }

    private static Date extractExpirationDate(Map map) throws Exception {
        try {
            // A missing date fails the whole license, while a missing host-name list is allowed.
            String dateStr = (String) map.remove(LicenseMapKeys.EXPIRATION_DATE);
            if (dateStr == null) {
                throw new Exception("Invalid license format: no expiration date found.");
            }
            // The result is midnight, local time, at the start of that day, so "12/31/2030" stops
            // being valid as 31 December begins.
            Date expireDate = parseDate(dateStr);
            return expireDate;
        } catch (ParseException pe) {
            throw new Exception("Invalid license format: expiration date must be in form MM/DD/YYYY.", pe);
        }
    }

    private static HashSet extractValidIpSet(Map map) throws Exception {
        String[] ips = (String[])map.remove(LicenseMapKeys.VALID_IPS);
        HashSet ipSet = new HashSet(Arrays.asList(ips));
        return ipSet;
    }

    /**
     * Absent host names become an empty set, and then only IPs can match in LicenseManager.
     */
    private static HashSet extractValidHostNameSet(Map map) throws Exception {
        String[] hostNames = (String[])map.remove(LicenseMapKeys.VALID_HOST_NAMES);
        if (hostNames == null) {
            hostNames = new String[0];
        }
        HashSet ipSet = new HashSet(Arrays.asList(hostNames));
        return ipSet;
    }

    private static byte[] blockDecrypt(byte[] input, Key key) throws Exception {
        int inputLength = input.length;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Log.notice(CLASSNAME, "blockDecrypt", "Initializing block Cipher...");
        // Uses the "BC" (Bouncy Castle) provider, so that provider has to be registered or
        // getInstance throws.
        Cipher cipher = Cipher.getInstance(key.getAlgorithm(), "BC");
        cipher.init(Cipher.DECRYPT_MODE, key);
        int cipherBlock = cipher.getBlockSize();
        Log.notice(CLASSNAME, "blockDecrypt", "Finished block Cipher initialization: " + cipher + "/" + cipherBlock);
        Log.notice(CLASSNAME, "blockDecrypt", "Starting block decryption...");
        int inputPos = 0;
        // Each cipher-block-sized slice is decrypted with its own doFinal call and the plaintexts
        // are joined in order, so the ciphertext length has to be a whole number of blocks.
        while (inputPos < inputLength) {
            int inputBlock = Math.min(inputLength - inputPos, cipherBlock);
            byte[] output = cipher.doFinal(input, inputPos, inputBlock);
            baos.write(output);
            inputPos += cipherBlock;
        }
        Log.notice(CLASSNAME, "blockDecrypt", "Finished block decryption.");
        return baos.toByteArray();
    }

    /**
     * Rebuilt from the Base64 text on every call.
     */
    private static PublicKey getPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_PAIR_ALGORITHM);
        byte[] encodedKey = Base64.decode(PUBLIC_KEY_BASE64);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(encodedKey);
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
        return publicKey;
    }

    private static Date parseDate(String source) throws ParseException {
        synchronized (DATE_FORMAT) {
            return DATE_FORMAT.parse(source);
        }
    }

}
