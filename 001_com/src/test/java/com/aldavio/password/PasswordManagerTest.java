/*
 * Drives PasswordManager through login, password change and administrator reset on a played user
 * database. Before each test, reflection replaces the static sources of PMPropertySourceFactory,
 * PwdMgmtDBLayerFactory and SessionFactory with objects that return this test's policy and
 * history. The played database layer records each write in dbCalls and returns dbError. The played
 * login session returns a profile only for "jdoe" with the stored hash. Because PasswordManager is
 * a singleton, the replaced statics, not the manager, carry the per-test state.
 */
package com.aldavio.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import com.aldavio.clientstartup.AldavioPasswordService;
import com.aldavio.clientstartup.PMProperty;
import com.aldavio.clientstartup.PMStatusMessage.PMStatusCode;
import com.brirador.utils.db.ILoginSession;
import com.brirador.utils.db.SessionFactory;
import com.brirador.zclasses.UserProfile;

/**
 * Password management on a user database played in the test: the login session knows one user
 * "jdoe" whose stored (hashed) password is {@link #STORED}; the history and the policy are set per
 * test.
 */
public class PasswordManagerTest {

    /**
     * Milliseconds in one day: 24 * 3600 * 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Hash of the user name followed by the password; tests pass this hash itself as the login
     * password, and change tests treat it as the current password.
     */
    private static final String STORED = AldavioPasswordService.hashAndHex("jdoe" + "Old#pass1");

    private final PasswordManager manager = PasswordManager.getInstance();
    private final UserHistoryConfig history = new UserHistoryConfig();
    private final PMProperty policy = new PMProperty();
    private final List<String> dbCalls = new ArrayList<String>();
    /**
     * Null makes every played database write report success; any text makes it report that text as
     * an error.
     */
    private String dbError;

    private static void setStatic(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Before
    public void database() throws Exception {
        // Policy: valid 90 days, 3 attempts, 30 inactive days, length 8 to 16, at least 2 letters,
        // 1 digit, 1 upper, 1 lower and 1 special character ("AND"), 2 past passwords remembered.
        policy.setValidityDays(90);
        policy.setMaxAttempts(3);
        policy.setMaxInactivityDays(30);
        policy.setMinPasswordLength(8);
        policy.setMaxPasswordLength(16);
        policy.setMinAlphaLength(2);
        policy.setMinNumericLength(1);
        policy.setMinUppercaseLength(1);
        policy.setMinLowercaseLength(1);
        policy.setSpecialCharacterOption("AND");
        policy.setMinSpecialCharacterLength(1);
        policy.setMaxPastPasswords(2);
        // The password was changed 10 days ago and the user was active yesterday, so a correct
        // login is inside every limit.
        history.setLastPasswordChangeDate(new Date(System.currentTimeMillis() - 10 * DAY));
        history.setLastActiveDate(new Date(System.currentTimeMillis() - DAY));
        history.setPastPasswords(new ArrayList<String>());

        setStatic(PMPropertySourceFactory.class, "source", new IPMPropertySource() {
            public PMProperty getPMProperty(String user) {
                return policy;
            }
        });
        setStatic(PwdMgmtDBLayerFactory.class, "source", new IPwdMgmtDBLayer() {
            public UserHistoryConfig getUserHistoryConfig(String user) {
                return history;
            }
            public String changePassword(String user, String oldPassword, String newPassword) {
                dbCalls.add("change " + user + " " + newPassword);
                return dbError;
            }
            public String adminChangePassword(String user, String newPassword) {
                dbCalls.add("reset " + user + " " + newPassword);
                return dbError;
            }
            public void updateActiveDate(String user) {
                dbCalls.add("active " + user);
            }
        });
        // Sets the session straight on SessionFactory, so login never reaches a real user
        // database.
        setStatic(SessionFactory.class, "loginSession", Proxy.newProxyInstance(ILoginSession.class.getClassLoader(),
                new Class<?>[] {ILoginSession.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        // A profile is returned only for user "jdoe" called with exactly two
                        // arguments whose second is STORED; anything else gives null, which the
                        // manager reports as a bad password.
                        return "jdoe".equals(args[0]) && args.length == 2 && STORED.equals(args[1]) ? new UserProfile() : null;
                    }
                }));
    }

    private PMStatusCode login(String password) {
        return manager.validateUser("jdoe", password).getPMStatusMessage().getPMStatusCode();
    }

    @Test
    public void aUserWithTheRightPasswordIsLoggedInAndToldWhenThePasswordExpires() {
        ValidateUserResultHolder result = manager.validateUser("jdoe", STORED);
        assertEquals(PMStatusCode.VALIDATE_USER_SUCCESSFUL, result.getPMStatusMessage().getPMStatusCode());
        assertNotNull(result.getUserProfile());
        // With 90 valid days and a change 10 days (plus a few milliseconds) back, the manager's
        // day count gives 81.
        assertEquals(81, result.getPasswordExpirationDaysRemaining());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        assertEquals(PMStatusCode.INVALID_USER_PASSWORD, login("guess"));
    }

    @Test
    public void anAccountPastTheFailedAttemptLimitIsLockedEvenWithTheRightPassword() {
        // Attempts equal to the limit of 3 already lock the account, before the password is
        // checked.
        history.setLoginAttempts(3);
        assertEquals(PMStatusCode.UNSUCCESSFUL_LOGIN_ATTEMPTS_EXCEEDED, login(STORED));
    }

    @Test
    public void anAccountInactiveTooLongIsLocked() {
        // One second past 31 days exceeds the 30-day inactivity limit.
        history.setLastActiveDate(new Date(System.currentTimeMillis() - 31 * DAY - 1000));
        assertEquals(PMStatusCode.INACTIVITY_PERIOD_EXCEEDED, login(STORED));
    }

    @Test
    public void anExpiredOrAdministratorSetPasswordMustBeChangedFirst() {
        // One second past 91 days exceeds the 90-day validity.
        history.setLastPasswordChangeDate(new Date(System.currentTimeMillis() - 91 * DAY - 1000));
        assertEquals(PMStatusCode.PASSWORD_EXPIRED, login(STORED));
        history.setDefaultFlag(true);
        // The password is still expired, yet the default flag gives the administrator code, so
        // that case is checked first.
        assertEquals(PMStatusCode.ADMIN_PASSWORD_CHANGE_PASSWORD_REQUIRED, login(STORED));
    }

    private PMStatusCode change(String oldPassword, String newPassword) {
        return manager.changePassword("jdoe", oldPassword, newPassword).getPMStatusCode();
    }

    @Test
    public void aNewPasswordThatBreaksARuleIsRefused() {
        history.setPastPasswords(Arrays.asList(AldavioPasswordService.hashAndHex("jdoe" + "Older#pass1"),
                AldavioPasswordService.hashAndHex("jdoe" + "Used#pass2")));
        // Each call breaks one rule: wrong current password, blank new password, the current
        // password again, 4 characters under the minimum of 8, no uppercase letter, no special
        // character with "AND", and a match with a hashed past password.
        assertEquals(PMStatusCode.INVALID_USER_PASSWORD, change("wrong", "New#pass3"));
        assertEquals(PMStatusCode.NULL_EMPTY_NEW_PASSWORD, change(STORED, " "));
        assertEquals(PMStatusCode.SAME_OLD_NEW_PASSWORD, change(STORED, "Old#pass1"));
        assertEquals(PMStatusCode.INVALID_PASSWORD_LENGTH, change(STORED, "N#w1"));
        assertEquals(PMStatusCode.INVALID_PASSWORD_FORMAT, change(STORED, "newpass#word1"));
        assertEquals(PMStatusCode.INVALID_PASSWORD_FORMAT, change(STORED, "NewPassword1"));
        assertEquals(PMStatusCode.SAME_AS_OLD_PASSWORDS, change(STORED, "Used#pass2"));
        // No refused change may reach the database.
        assertTrue(dbCalls.isEmpty());
    }

    @Test
    public void aNewPasswordThatKeepsTheRulesIsStored() {
        assertEquals(PMStatusCode.CHANGE_PASSWORD_SUCCESSFUL, change(STORED, "New#pass3"));
        assertEquals(Arrays.asList("change jdoe New#pass3"), dbCalls);
        // A database error turns an otherwise valid change into CHANGE_PASSWORD_ERROR.
        dbError = "ORA-20001";
        assertEquals(PMStatusCode.CHANGE_PASSWORD_ERROR, change(STORED, "New#pass4"));
    }

    @Test
    public void anAdministratorResetsEachUserAndGetsOneAnswerPerUser() {
        // LinkedHashSet keeps the credentials in the order given.
        Map<String, com.aldavio.clientstartup.PMStatusMessage> answers = manager.adminChangePassword(
                new LinkedHashSet<AdminChangePasswordCredential>(Arrays.asList(
                        new AdminChangePasswordCredential("ann", "Temp#1234"),
                        new AdminChangePasswordCredential("bob", ""),
                        new AdminChangePasswordCredential(" ", "Temp#1234"))));
        // The blank user name gets no answer at all, and the empty password for "bob" is refused
        // before any database call, so only "ann" is reset.
        assertEquals(2, answers.size());
        assertEquals(PMStatusCode.ADMIN_CHANGE_PASSWORD_SUCCESSFUL, answers.get("ann").getPMStatusCode());
        assertEquals(PMStatusCode.NULL_EMPTY_NEW_PASSWORD, answers.get("bob").getPMStatusCode());
        assertEquals(Arrays.asList("reset ann Temp#1234"), dbCalls);
    }
}
