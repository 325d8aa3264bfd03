/*
 * Reads the version-0 license layout straight from plain bytes. Byte 0 must be 0. The XOR of all
 * bytes must be zero, so some byte makes up the balance. Bytes 2 to 9 hold the expiration time in
 * epoch milliseconds. Every 4 bytes from offset 10 onward form one dotted IPv4 entry. Byte 1 is
 * read only by the checksum, and this format carries no host names, so that set is always empty.
 */
package com.aldavio.security;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

final class LicenseValidator_v0 implements ILicenseValidator {

    private Date expirationDate;
    private Set validIpSet;
    private Set validHostNameSet;

    public LicenseValidator_v0() {
        // nothing
    }

    public void init(byte[] license) throws Exception {
        int version = 0 | license[0];
        if (version != 0) {
            throw new Exception("Validator does not support license version '"+version+"'.");
        }
        // Every byte, including the version, is XORed into one byte, and any nonzero result counts
        // as a corrupt license.
        if (!verifyChecksum(license)) {
            throw new Exception("License is corrupt: invalid checksum.");
        }
        this.expirationDate = extractExpirationDate(license);
        this.validIpSet = extractValidIpSet(license);
        this.validHostNameSet = new HashSet();

    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public Set getValidIpSet() {
        return validIpSet;
    }

    public Set getValidHostNameSet() {
        return validHostNameSet;
    }

    private static boolean verifyChecksum(byte[] license) {
        byte checksum = 0;
        int licenseLength = license.length;
        for (int i = 0; i < licenseLength; i++) {
            checksum = (byte)(checksum ^ license[i]);
        }
        if (checksum == 0) {
            return true;
        }
        return false;
    }

    private static Date extractExpirationDate(byte[] license) {
        // expiration millis are stored big-endian at offsets 2 to 9
        long millis = 0;
        for (int i = 2; i < 10; i++) {
            // Shifting first and then ORing the unsigned byte builds the long high byte first, and
            // the eight steps fill all 64 bits.
            millis <<= 8;
            if (license[i] >= 0) {
                millis |= license[i];
            } else {
                // Adding 256 undoes sign extension, so byte -1 contributes 255 rather than all
                // ones.
                millis |= (256 + license[i]);
            }
        }
        return new Date(millis);
    }

    private static HashSet extractValidIpSet(byte[] license) {
        HashSet ipSet = new HashSet();
        int licenseLength = license.length;
        // first ip address is at offset 10
        for (int i = 10; i < licenseLength; i += 4) {
            String ip = "";
            for (int j = 0; j < 4; j++) {
                ip += (license[i+j] >= 0) ? (int)license[i+j] : (256 + license[i+j]);
                if (j != 3) {
                    ip += ".";
                }
            }
            ipSet.add(ip);
        }
        return ipSet;
    }

}
