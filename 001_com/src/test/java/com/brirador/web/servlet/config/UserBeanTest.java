/*
 * Checks the user account bean's validation. Required fields count as missing when blank, null or
 * padded with spaces, and all missing fields are named in one message. Field lengths are checked
 * against a map from column name to maximum length.
 */
package com.brirador.web.servlet.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

/** The user account form's checks: required fields, and lengths against the user table's columns. */
public class UserBeanTest {

    /**
     * Every required field is filled here, so each test changes only the fields it checks.
     */
    static UserBean complete() {
        UserBean u = new UserBean();
        u.setLoginID("jsmith");
        u.setFirstName("John");
        u.setLastName("Smith");
        u.setSubID("JS");
        u.setCompID("BROKER");
        u.setUsrLevel("1");
        u.setPassword("pw");
        u.setConfirmPassword("pw");
        u.setRoles(new String[] {"trader"});
        return u;
    }

    @Test
    public void blankOrPaddedRequiredFieldsAreNamed() {
        UserBean u = complete();
        assertFalse(u.isMissingField());
        u.setLoginID(" jsmith");
        u.setCompID("");
        u.setRoles(null);
        assertTrue(u.isMissingField());
        // Missing fields are listed in a fixed order, joined by commas, in a single sentence.
        assertEquals("Login ID, Comp ID, Roles cannot be blank", u.toMissingFieldString());
    }

    @Test
    public void tooLongFieldsAreReported() {
        UserBean u = complete();
        u.setLoginID("abcdefghij");
        HashMap<String, Integer> columns = new HashMap<String, Integer>();
        // "abcdefghij" has 10 characters against a limit of 8, so it is reported; "John" is
        // exactly 4 and passes; EMAIL is never set and is not reported.
        columns.put("LOGINID", 8);
        columns.put("FIRSTNAME", 4);
        columns.put("EMAIL", 30);
        assertEquals("LoginID length cannot be greater than 8. ", u.getValidLengthConstraint(columns));
        u.setLoginID("jsmith");
        // When every field fits, the result is an empty string.
        assertEquals("", u.getValidLengthConstraint(columns));
    }
}
