/*
 * Checks that LicenseManager refuses a malformed licence and a host that no licence names, and
 * that daysRemaining rounds part days up and stops at zero. The helper assertRefused
 * Base64-encodes raw bytes and passes them to initSingleton. It then expects a LicenseException
 * carrying the initialise error message, optionally with a given cause. Afterwards no singleton
 * may remain.
 */
package com.aldavio.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;

import com.aldavio.exception.LicenseError;

/**
 * The licence checks refuse what they must refuse. No valid licence is built here.
 */
public class LicenseManagerTest {

    /**
     * The outer message is always compared, but the wrapped cause's message is compared only when
     * cause is not null.
     */
    private static void assertRefused(byte[] licence, String cause) {
        try {
            LicenseManager.initSingleton(Base64.getEncoder().encodeToString(licence));
            fail("licence accepted");
        } catch (LicenseException e) {
            assertEquals(LicenseError.licensemanager_initialize_error.message.getMessage(), e.getMessage());
            if (cause != null) {
                assertEquals(cause, e.getCause().getMessage());
            }
        }
        // Runs after the catch, so a refused licence must leave getInstance returning null rather
        // than a half-initialised manager.
        assertNull(LicenseManager.getInstance());
    }

    @Test
    public void aVersion0LicenceWithABadChecksumIsRefused() {
        assertRefused(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 127, 0, 0, 1}, "License is corrupt: invalid checksum.");
    }

    @Test
    public void aVersion1LicenceThatIsNotSignedIsRefused() {
        // A null cause means only the outer initialise error is checked here.
        assertRefused(new byte[] {1, 5, 6, 7, 8, 9}, null);
    }

    @Test
    public void aHostThatNoLicenceNamesIsRefused() throws Exception {
        LicenseManager manager = new LicenseManager();
        try {
            // The manager is built directly, with no licence loaded, so the loopback address and
            // "localhost" cannot match any licensed host.
            manager.checkLocalIPsAndHostName(Collections.singleton(InetAddress.getLoopbackAddress()), "localhost");
            fail("unlicensed host accepted");
        } catch (LicenseException e) {
            assertEquals(LicenseError.unlicensed_host_error.message.getMessage(), e.getMessage());
        }
    }

    @Test
    public void daysRemainingCountsPartDaysAsWholeAndEndsAtZero() {
        // One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
        long day = 24L * 3600 * 1000;
        // An expiry one day in the past gives 0, not -1.
        assertEquals(0, LicenseManager.daysRemaining(new Date(System.currentTimeMillis() - day)));
        // An expiry 1.5 days ahead counts as 2, because the part day is counted whole.
        assertEquals(2, LicenseManager.daysRemaining(new Date(System.currentTimeMillis() + day + day / 2)));
    }
}
