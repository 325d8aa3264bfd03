/*
 * Holds one user's password policy values and which of them are switched on. Setters other than
 * setMaxIdleMinutes store their value and add a PM_PROPERTY to the enabled set, and nothing
 * removes one, so a property stays on for the object's lifetime. Getters return the raw int, which
 * is 0 for a value never set, so callers check isPropertyEnabled first. getPasswordRules turns the
 * enabled length, format and history values into sentences and leaves the format wording to
 * PasswordFormat.
 */
package com.aldavio.clientstartup;

import com.aldavio.password.PasswordFormat;
import com.aldavio.password.PasswordFormat.SPECIAL_CHARACTER_OPTION;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * The password-management policy of one user, as configured under "/PasswordManagement". A policy
 * value takes part in the checks only once it has been set: setting it enables its PM_PROPERTY.
 */
public class PMProperty {

    /** The policy values that can be switched on. */
    public enum PM_PROPERTY {
        /**
         * VALIDITY_DAYS, MAX_ATTEMPTS and MAX_INACTIVITY_DAYS are only recorded here;
         * getPasswordRules reads just the length, format and history ones.
         */
        VALIDITY_DAYS, MAX_ATTEMPTS, MAX_INACTIVITY_DAYS, PASSWORD_MAX_LEN, PASSWORD_MIN_LEN, PASSWORD_FORMAT,
        MAX_PAST_PASSWORDS
    }

    /**
     * Starts empty, so a freshly built policy switches on no check at all.
     */
    private final Set<PM_PROPERTY> enabled = EnumSet.noneOf(PM_PROPERTY.class);

    private int validityDays;
    private int maxAttempts;
    private int maxInactivityDays;
    private int maxIdleMinutes;
    private int maxPasswordLength;
    private int minPasswordLength;
    private int maxPastPasswords;
    /**
     * The five format minimums and the special-character option share the single PASSWORD_FORMAT
     * flag: setting any one of them turns on the whole format check, with the others left at 0 or
     * null.
     */
    private int minAlphaLength;
    private int minNumericLength;
    private int minUppercaseLength;
    private int minLowercaseLength;
    private int minSpecialCharacterLength;
    private String specialCharacterOption;

    public boolean isPropertyEnabled(PM_PROPERTY property) {
        return enabled.contains(property);
    }

    public int getValidityDays() {
        return validityDays;
    }

    public void setValidityDays(int validityDays) {
        this.validityDays = validityDays;
        // Each enabling setter stores the value before the flag; calling it again overwrites the
        // value and leaves the flag set.
        enabled.add(PM_PROPERTY.VALIDITY_DAYS);
    }

    public int getMaxAttempts() {
        return maxAttempts;
    }

    public void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
        enabled.add(PM_PROPERTY.MAX_ATTEMPTS);
    }

    public int getMaxInactivityDays() {
        return maxInactivityDays;
    }

    public void setMaxInactivityDays(int maxInactivityDays) {
        this.maxInactivityDays = maxInactivityDays;
        enabled.add(PM_PROPERTY.MAX_INACTIVITY_DAYS);
    }

    public void setMaxIdleMinutes(int maxIdleMinutes) {
        this.maxIdleMinutes = maxIdleMinutes;
    }

    public int getMaxPasswordLength() {
        return maxPasswordLength;
    }

    public void setMaxPasswordLength(int maxPasswordLength) {
        this.maxPasswordLength = maxPasswordLength;
        enabled.add(PM_PROPERTY.PASSWORD_MAX_LEN);
    }

    public int getMinPasswordLength() {
        return minPasswordLength;
    }

    public void setMinPasswordLength(int minPasswordLength) {
        this.minPasswordLength = minPasswordLength;
        enabled.add(PM_PROPERTY.PASSWORD_MIN_LEN);
    }

    /**
     * 0 while the history check is off; it is also what the password change procedure is given then.
     */
    public int getMaxPastPasswords() {
        return maxPastPasswords;
    }

    public void setMaxPastPasswords(int maxPastPasswords) {
        this.maxPastPasswords = maxPastPasswords;
        enabled.add(PM_PROPERTY.MAX_PAST_PASSWORDS);
    }

    public int getMinAlphaLength() {
        return minAlphaLength;
    }

    public void setMinAlphaLength(int minAlphaLength) {
        this.minAlphaLength = minAlphaLength;
        enabled.add(PM_PROPERTY.PASSWORD_FORMAT);
    }

    public int getMinNumericLength() {
        return minNumericLength;
    }

    public void setMinNumericLength(int minNumericLength) {
        this.minNumericLength = minNumericLength;
        enabled.add(PM_PROPERTY.PASSWORD_FORMAT);
    }

    public int getMinUppercaseLength() {
        return minUppercaseLength;
    }

    public void setMinUppercaseLength(int minUppercaseLength) {
        this.minUppercaseLength = minUppercaseLength;
        enabled.add(PM_PROPERTY.PASSWORD_FORMAT);
    }

    public int getMinLowercaseLength() {
        return minLowercaseLength;
    }

    public void setMinLowercaseLength(int minLowercaseLength) {
        this.minLowercaseLength = minLowercaseLength;
        enabled.add(PM_PROPERTY.PASSWORD_FORMAT);
    }

    public int getMinSpecialCharacterLength() {
        return minSpecialCharacterLength;
    }

    public void setMinSpecialCharacterLength(int minSpecialCharacterLength) {
        this.minSpecialCharacterLength = minSpecialCharacterLength;
        enabled.add(PM_PROPERTY.PASSWORD_FORMAT);
    }

    /**
     * The name of a PasswordFormat.SPECIAL_CHARACTER_OPTION ("AND" or "OR"), or null.
     */
    public String getSpecialCharacterOption() {
        return specialCharacterOption;
    }

    public void setSpecialCharacterOption(String specialCharacterOption) {
        this.specialCharacterOption = specialCharacterOption;
        enabled.add(PM_PROPERTY.PASSWORD_FORMAT);
    }

    /**
     * The format rules in words, as PasswordFormat phrases them; empty while the format check is off.
     */
    public List<String> getPasswordFormatRules() {
        // With the format check off no PasswordFormat is built, so an unset or odd option string
        // never reaches valueOf below.
        if (!isPropertyEnabled(PM_PROPERTY.PASSWORD_FORMAT)) {
            return new ArrayList<String>();
        }
        // Enum.valueOf throws IllegalArgumentException for a string that is not exactly a constant
        // name, such as "and"; null passes through as no option.
        SPECIAL_CHARACTER_OPTION option = specialCharacterOption == null ? null
                : SPECIAL_CHARACTER_OPTION.valueOf(specialCharacterOption);
        return new PasswordFormat(minAlphaLength, minNumericLength, minUppercaseLength, minLowercaseLength, option,
                minSpecialCharacterLength).getPasswordFormatRules();
    }

    /**
     * Every enabled rule a new password must meet, in words: length, format, then history.
     */
    public List<String> getPasswordRules() {
        List<String> rules = new ArrayList<String>();
        boolean maxLengthEnabled = isPropertyEnabled(PM_PROPERTY.PASSWORD_MAX_LEN);
        boolean minLengthEnabled = isPropertyEnabled(PM_PROPERTY.PASSWORD_MIN_LEN);
        // Exactly one length sentence at most: with min 8 and max 20 both set it reads "between 8
        // and 20", and with only max 20 set, "at most 20".
        if (maxLengthEnabled && minLengthEnabled) {
            rules.add("The password must be between " + minPasswordLength + " and " + maxPasswordLength
                    + " characters long.");
        } else if (maxLengthEnabled) {
            rules.add("The password must be at most " + maxPasswordLength + " characters long.");
        } else if (minLengthEnabled) {
            rules.add("The password must be at least " + minPasswordLength + " characters long.");
        }
        rules.addAll(getPasswordFormatRules());
        // History needs both the flag and a positive count: setMaxPastPasswords(0) enables the
        // property but adds no sentence.
        if (isPropertyEnabled(PM_PROPERTY.MAX_PAST_PASSWORDS) && maxPastPasswords > 0) {
            rules.add("The password must differ from the last " + maxPastPasswords + " passwords.");
        }
        // A new list on each call; empty when no length, format or history property is on.
        return rules;
    }
}
