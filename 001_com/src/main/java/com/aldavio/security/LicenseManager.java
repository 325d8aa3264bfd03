/*
 * Holds one process-wide license and checks the running machine against it. initSingleton
 * Base64-decodes the key, picks a validator by the first decoded byte, and copies the expiration
 * date and allowed IP and host-name sets into a new instance. disableSingleton instead installs an
 * instance whose checks all return at once. initSingleton and disableSingleton share one slot, so
 * only the first of them to run succeeds. After that, callers use getInstance and checkValid or
 * checkExpiration, which throw LicenseException on failure.
 */
package com.aldavio.security;

import com.brirador.utils.Base64;
import com.brirador.utils.Log;
import com.aldavio.exception.LicenseError;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class LicenseManager {

    private static final String CLASSNAME = "LicenseManager";

    /**
     * A whole license IP entry equal to this allows every address. A single octet equal to this
     * matches any byte in that position.
     */
    private static final String WILDCARD = "*";

    /**
     * One shared validator instance per version key, so two licenses parsed in turn reuse and
     * overwrite the same validator fields.
     */
    private static final HashMap<String, ILicenseValidator> LICENSE_VALIDATOR_MAP = new HashMap<String, ILicenseValidator>();
    static {
        LICENSE_VALIDATOR_MAP.put("0", new LicenseValidator_v0());
        LICENSE_VALIDATOR_MAP.put("1", new LicenseValidator_v1());
    }

    /**
     * Stays null until initSingleton or disableSingleton succeeds, and getInstance returns it as
     * is.
     */
    private static LicenseManager singleton = null;

    private Date expirationDate;
    private Set validIpSet;
    private Set validHostNameSet;
    /**
     * When true, every check returns without looking at the license fields, so a disabled instance
     * needs no license at all.
     */
    private boolean isDisabled = false;

    /**
     * Fails if either initializer already ran, so disabling has to happen before any license is
     * loaded.
     */
    public static synchronized void disableSingleton() {
        if (singleton != null) {
            throw new LicenseException(LicenseError.licensemanager_already_initialized_error);
        }
        try {
            LicenseManager licenseManager = new LicenseManager();
            singleton = licenseManager;
            licenseManager.isDisabled = true;
        } catch (Exception e) {
            throw new LicenseException(LicenseError.licensemanager_initialize_error, e);
        }
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public static LicenseManager getInstance() {
        return singleton;
    }

    /**
     * The singleton is assigned only after init returns, so a failing license leaves the slot null
     * and a later call may try again.
     */
    public static synchronized LicenseManager initSingleton(String license) throws LicenseException {
        if (singleton != null) {
            throw new LicenseException(LicenseError.licensemanager_already_initialized_error);
        }
        try {
            LicenseManager licenseManager = new LicenseManager();
            licenseManager.init(license);
            singleton = licenseManager;
        } catch (Exception e) {
            throw new LicenseException(LicenseError.licensemanager_initialize_error, e);
        }
        return singleton;
    }

    /**
     * An empty decoded key or an unknown version is logged and returns without throwing, which
     * leaves the date and sets unset.
     */
    public void init(String license) throws Exception {
        byte[] licenseBytes = Base64.decode(license);
        if (licenseBytes.length == 0) {
            Log.error(this.getClass().getName(), "initialize", "Invalid license key. After decoder process the license key, the result is an empty byte array. Please contact Aldavio support team for further assistance.");
            return;
        }
        // The first byte is sign-extended, so a byte of 1 gives "1" and selects
        // LicenseValidator_v1, while a byte above 127 gives a negative key that matches no
        // validator.
        int version = 0 | licenseBytes[0];
        ILicenseValidator licenseValidator = getLicenseValidator(Integer.toString(version));
        if (licenseValidator == null) {
            Log.error(this.getClass().getName(), "initialize", "Unable to acquire license validator for version " + version + ".");
            return;
        }
        licenseValidator.init(licenseBytes);
        // keep license information
        this.expirationDate = licenseValidator.getExpirationDate();
        // The sets are copied because the shared validator's own sets would change on its next
        // init.
        this.validIpSet = new HashSet(licenseValidator.getValidIpSet());
        this.validHostNameSet = new HashSet(licenseValidator.getValidHostNameSet());
    }

    /**
     * Resolves this machine's own host name back to every address registered for it, as
     * InetAddress objects.
     */
    private Set getLocalIpSet() throws java.net.UnknownHostException {
        InetAddress localHost = InetAddress.getLocalHost();
        String localHostName = localHost.getHostName();
        InetAddress[] localInets = InetAddress.getAllByName(localHostName);
        HashSet localInetSet = new HashSet(Arrays.asList(localInets));
        return localInetSet;
    }

    private String getLocalHostName() throws UnknownHostException {
        return InetAddress.getLocalHost().getHostName();
    }

    public void checkValid() {
        if (isDisabled) {
            return;
        }
        try {
            checkValid(getLocalIpSet(), getLocalHostName());
        } catch (UnknownHostException e) {
            throw new LicenseException(LicenseError.get_host_information_error, e);
        }
    }

    /**
     * Checks expiration before hosts, so an expired license reports expiry even on an allowed
     * host.
     */
    public void checkValid(Set localIpSet, String localHostName) {
        if (isDisabled) {
            return;
        }
        checkExpiration();
        checkLocalIPsAndHostName(localIpSet, localHostName);
    }

    public void checkExpiration() {
        if (isDisabled) {
            return;
        }
        if (daysRemaining() <= 0) {
            throw new LicenseException(LicenseError.expired_license_error);
        }
    }

    public void checkLocalIPsAndHostName(Set localIpSet, String localHostName) {
        if (isDisabled) {
            return;
        }
        // The host passes if either test matches, so a license listing only IPs or only host names
        // still works.
        if (!validateIPs(validIpSet, localIpSet)
                && !validateHostName(validHostNameSet, localHostName)) {
            throw new LicenseException(LicenseError.unlicensed_host_error);
        }

    }

    /**
     * Integer.MAX_VALUE when disabled, so checks of the form "days <= 0" never fail.
     */
    public int daysRemaining() {
        if (isDisabled) {
            return Integer.MAX_VALUE;
        }
        return daysRemaining(this.expirationDate);
    }

    public static int daysRemaining(Date expirationDate) {
        Date nowDate = new Date();
        // Zero or negative means the instant has passed, and the result is clamped to 0.
        long millisRemaining = expirationDate.getTime() - nowDate.getTime();
        if (millisRemaining <= 0) {
            return 0;
        }
        double daysRemaining = millisRemaining / (1.0d * 1000L * 60L * 60L * 24L);
        // Any part of a day counts as a whole one, so 36 hours left gives 1.5 and returns 2, and
        // one millisecond left returns 1.
        int wholeDaysRemaining = (int) Math.ceil(daysRemaining);
        return wholeDaysRemaining;
    }

    private static boolean validateHostName(Set licenseHostNameSet, String localHostName) {
        Log.notice(CLASSNAME, "validateHostName", "Valid host names: " + licenseHostNameSet);

        // An empty or missing list matches nothing here, which leaves the decision to the IP test.
        if (licenseHostNameSet == null || licenseHostNameSet.size() == 0) {
            return false;
        }
        for (Iterator i = licenseHostNameSet.iterator(); i.hasNext();) {
            String licenseHostName = (String) i.next();
            if (checkLicenseHostName(licenseHostName, localHostName)) {
                return true;
            }
        }
        return false;
    }

    private static boolean validateIPs(Set licenseIpSet, Set localIpSet) {
        Log.notice(CLASSNAME, "validateIPs", "Valid IPs: " + licenseIpSet);

        // As with host names, no listed IPs means no IP match.
        if (licenseIpSet == null || licenseIpSet.size() == 0) {
            return false;
        }
        // Check to see if the license allows any IP address
        if (hasAllIpsWildcard(licenseIpSet)) {
            Log.notice(CLASSNAME, "validateIPs", "License allows all IPs, bypassing IP validation.");
            return true;
        }

        Log.notice(CLASSNAME, "validateIPs", "Local IPs: " + localIpSet);

        // Succeeds on the first license entry that matches any local address.
        for (Iterator licenseIpIter = licenseIpSet.iterator(); licenseIpIter.hasNext();) {
            String licenseIP = (String) licenseIpIter.next();
            if (checkLicenseIP(licenseIP, localIpSet)) {
                return true;
            }
        }
        return false;
    }

    private static boolean checkLicenseIP(String licenseIP, Set localIpSet) {
        // A null or empty octet array means the entry could not be parsed, and such an entry
        // matches nothing.
        Byte[] matchOctets = getMatchableOctets(licenseIP);
        if (matchOctets == null || matchOctets.length == 0) {
            return false;
        }
        for (Iterator ipIter = localIpSet.iterator(); ipIter.hasNext();) {
            InetAddress localIP = (InetAddress) ipIter.next();
            byte[] localOctets = localIP.getAddress();
            if (checkMatch(localOctets, matchOctets)) {
                Log.notice(CLASSNAME, "validateIPs", "Matched: " + localIP.getHostAddress() + " --> " + licenseIP);
                return true;
            }
        }
        return false;
    }

    private static boolean checkLicenseHostName(String licenseHostName, String localHostName) {
        // Host names are compared whole and without regard to case, with no wildcard support.
        return licenseHostName.equalsIgnoreCase(localHostName);
    }

    private static boolean checkMatch(byte[] localAddr, Byte[] matchableOctets) {
        // Only the shorter length is compared, so a 4-octet entry checks the first 4 bytes of a
        // 16-byte IPv6 address, and an entry "10" matches any address starting with 10.
        int octetCount = java.lang.Math.min(localAddr.length, matchableOctets.length);
        for (int i = 0; i < octetCount; i++) {
            Byte matchByte = matchableOctets[i];
            if (matchByte != null && matchByte.byteValue() != localAddr[i]) {
                return false;
            }
        }
        return true;
    }

    private static Byte[] getMatchableOctets(String licenseIP) {
        // Splits on literal dots, so "192.168.*.1" gives four parts with the third one null.
        String[] octetStrs = licenseIP.split("\\.");
        int octetCount = octetStrs.length;
        Byte[] octetBytes = new Byte[octetCount];
        for (int i = 0; i < octetCount; i++) {
            String octetStr = octetStrs[i];
            if (WILDCARD.equals(octetStr)) {
                octetBytes[i] = null;
            } else {
                try {
                    int octetVal = Integer.parseInt(octetStr);
                    // Values are masked to one byte, so "300" is stored as 44, and Byte compares
                    // as signed, which matches the signed bytes from getAddress.
                    octetBytes[i] = new Byte((byte) (octetVal & 0xFF));
                } catch (NumberFormatException nfe) {
                    Log.error(CLASSNAME, "getMatchableOctets", "Invalid license IP: " + licenseIP, nfe);
                    return null;
                }
            }
        }
        return octetBytes;
    }

    private static final boolean hasAllIpsWildcard(Set ipSet) {
        // Membership of the bare "*" string, as opposed to a "*" within one octet.
        return ipSet.contains(WILDCARD);
    }

    public static ILicenseValidator getLicenseValidator(String version) {
        ILicenseValidator version1LicenseValidator;
        // Lookups lock the map, which is only written in the static initializer.
        synchronized (LICENSE_VALIDATOR_MAP) {
            version1LicenseValidator = LICENSE_VALIDATOR_MAP.get(version);
        }
        return version1LicenseValidator;
    }
}
