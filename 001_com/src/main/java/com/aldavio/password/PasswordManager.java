/*
 * Decides whether a user may log in and whether a password change is accepted, using per-user
 * policy values from PMPropertySourceFactory and per-user history from PwdMgmtDBLayerFactory.
 * validateUser runs the policy gates in a fixed order and reports the first one that fails as a
 * PMStatusMessage inside a ValidateUserResultHolder, while validateUserWithoutPM checks only the
 * credentials. changePassword first verifies the old credentials, then validateChangePassword
 * applies the blank, same-as-old, length, format and history checks before the database layer
 * stores the new password. Every date rule counts days through daysBetween, and one lazily created
 * instance is shared through getInstance.
 */
package com.aldavio.password;

import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.zclasses.UserProfile;
import com.aldavio.clientstartup.PMProperty;
import com.aldavio.clientstartup.PMProperty.PM_PROPERTY;
import com.aldavio.clientstartup.PMStatusMessage;
import com.aldavio.clientstartup.PMStatusMessage.PMStatusCode;
import com.aldavio.clientstartup.AldavioPasswordService;
import com.aldavio.password.PasswordFormat.SPECIAL_CHARACTER_OPTION;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Provides functionality to 1. Validate user login and update user activity
 * status 2. Change user password 3. Admin change user password Uses Singleton
 */
public class PasswordManager implements IPasswordManager 
{

	/**
	 * Created on the first getInstance call and reused by every caller after that.
	 */
	private static PasswordManager instance;

	private PasswordManager()
	{
	}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 * PasswordManagerFactory looks this method up by name through reflection, so it must stay
	 * public, static and without parameters.
	 */
	public static synchronized PasswordManager getInstance()
	{
		if (instance == null)
		{
			instance = new PasswordManager();
		}
		return instance;
	}

	@Override
	public ValidateUserResultHolder validateUser(final String user, final String password)
	{
		ValidateUserResultHolder returnValue = new ValidateUserResultHolder();
			try
			{
				// Both policy and history are loaded before the credentials are checked, because
				// the first two gates below need them.
				PMProperty passwordManagementProperty = PMPropertySourceFactory.getSource().getPMProperty(user);
				UserHistoryConfig  userHistoryConfig = PwdMgmtDBLayerFactory.getSource().getUserHistoryConfig(user);

				// The inactivity and attempt gates run before the credential check, so a locked or
				// dormant account is rejected even when the password is correct, and the caller
				// learns nothing about whether the password matched.
				if(isInactivePeriodExceeded(passwordManagementProperty, userHistoryConfig)){
					returnValue.setPMStatusMessage(new PMStatusMessage(PMStatusCode.INACTIVITY_PERIOD_EXCEEDED, new String[]{Integer.toString(passwordManagementProperty.getMaxInactivityDays())}));
					return returnValue;
				}		
				
				// With a limit of 3 and 3 recorded attempts, the comparison (>=) already blocks
				// the login.
				if(isUnsuccessfulLoginAttemptsExceeded(passwordManagementProperty, userHistoryConfig))
				{
					returnValue.setPMStatusMessage(new PMStatusMessage(PMStatusCode.UNSUCCESSFUL_LOGIN_ATTEMPTS_EXCEEDED, new String[]{Integer.toString(passwordManagementProperty.getMaxAttempts())}));
					return returnValue;
				}
					
				
				// A null profile means the user and password pair did not match.
				UserProfile userProfile = UserProfile.getUserProfile(user, password);
				if (userProfile == null)
				{
					returnValue.setPMStatusMessage(new PMStatusMessage(PMStatusCode.INVALID_USER_PASSWORD));
					return returnValue;
				}				
				
				// The forced-change and expiry gates are reached only after the credentials have
				// succeeded.
				if(isPasswordChangeRequired(userHistoryConfig))
				{
					returnValue.setPMStatusMessage(new PMStatusMessage(PMStatusCode.ADMIN_PASSWORD_CHANGE_PASSWORD_REQUIRED));
					return returnValue;
				}
					
				if(isPasswordExpired(userHistoryConfig, passwordManagementProperty))
				{
					returnValue.setPMStatusMessage(new PMStatusMessage(PMStatusCode.PASSWORD_EXPIRED));
					return returnValue;
				}
				
				// When validity days are off, the holder is marked always valid and no
				// remaining-days count is set.
				if(passwordManagementProperty.isPropertyEnabled(PM_PROPERTY.VALIDITY_DAYS))
				{
					returnValue.setPasswordValidAlways(false);
					returnValue.setPasswordExpirationDaysRemaining(getPasswordExpirationDaysRemaining(userHistoryConfig,
							passwordManagementProperty));
				}
				else
					returnValue.setPasswordValidAlways(true);

				returnValue.setPMStatusMessage(new PMStatusMessage(PMStatusCode.VALIDATE_USER_SUCCESSFUL));
				returnValue.setUserProfile(userProfile);

				return returnValue;

			}
			catch (Throwable t)
			{
				// Any failure, including one from the policy or history lookups, becomes
				// VALIDATE_USER_EXCEPTION instead of being thrown to the caller.
				Log.error(getClass().getName(), "validateLogin(user,password)", t);
				returnValue.setPMStatusMessage(new PMStatusMessage(PMStatusCode.VALIDATE_USER_EXCEPTION));
			}
		return returnValue;
	}

	
	/**
	 * Counts whole days since the last change and adds one. With 90 validity days and a change 10
	 * full days ago, it returns 90 + 1 - 10 = 81. On day 90 it returns 1, which matches
	 * isPasswordExpired still returning false on that day.
	 */
	public long getPasswordExpirationDaysRemaining(UserHistoryConfig userHistoryConfig,PMProperty passwordManagementProperty){
		return (passwordManagementProperty.getValidityDays()) + 1
				- daysBetween(new Date(), userHistoryConfig.getLastPasswordChangeDate());
	}
	
	private boolean isPasswordChangeRequired(UserHistoryConfig userHistoryConfig)
	{	
		
		boolean returnValue = false;
		// The history's default flag alone decides whether a change is forced before login can
		// complete.
		if (userHistoryConfig.getDefaultFlag())
		{
			returnValue = true;
		}
		return returnValue;
	}
	
	private boolean isPasswordExpired(UserHistoryConfig userHistoryConfig,
			PMProperty passwordManagementProperty)
	{	
		
		boolean returnValue = false;
		
		// The test is strictly greater than, so with 90 validity days the password expires once 91
		// whole days have passed since the last change.
		if (passwordManagementProperty.isPropertyEnabled(PM_PROPERTY.VALIDITY_DAYS) && daysBetween(new Date(), userHistoryConfig.getLastPasswordChangeDate()) > passwordManagementProperty.getValidityDays())
		{
			returnValue = true;
		}
		return returnValue;
	}
	
	private boolean isUnsuccessfulLoginAttemptsExceeded(PMProperty passwordManagementProperty,UserHistoryConfig  userHistoryConfig)
	{
		boolean returnValue = false;
		// The attempt limit applies only when MAX_ATTEMPTS is enabled; otherwise the count is
		// ignored.
		if (passwordManagementProperty.isPropertyEnabled(PM_PROPERTY.MAX_ATTEMPTS) && userHistoryConfig.getLoginAttempts() >= passwordManagementProperty.getMaxAttempts())
			returnValue = true;
		
		return returnValue;
	}
	
	private boolean isInactivePeriodExceeded(PMProperty passwordManagementProperty,UserHistoryConfig  userHistoryConfig)
	{
		boolean returnValue = false;
		
		if (passwordManagementProperty.isPropertyEnabled(PM_PROPERTY.MAX_INACTIVITY_DAYS))
		{
			// The last active date is used when it is present. Without it the creation date is
			// used, and when both are null the period never counts as exceeded.
			if (userHistoryConfig.getLastActiveDate() != null){
				if(daysBetween(new Date(), userHistoryConfig.getLastActiveDate()) > passwordManagementProperty.getMaxInactivityDays())
				{
					returnValue = true;
				}
			}else if(userHistoryConfig.getCreationDate()!=null){
				if(daysBetween(new Date(), userHistoryConfig.getCreationDate()) > passwordManagementProperty.getMaxInactivityDays())
				{
					returnValue = true;
				}
			}
		}
		
		return returnValue;
	}

	/**
	 * Subtracts d2 from d1 in milliseconds and divides by one day using integer division, so
	 * partial days are dropped: 36 hours gives 1. The arguments are passed as (now, past) so that
	 * the result is non-negative.
	 */
	private long daysBetween(Date d1, Date d2)
	{
		return ((d1.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24));
	}

	/** Validates the user login information without the password management checks. */
	@Override
	public ValidateUserResultHolder validateUserWithoutPM(final String user, final String password)
	{
		ValidateUserResultHolder returnValue = new ValidateUserResultHolder();
			try
			{
				// No policy gates are applied here: no inactivity, attempt, forced-change or
				// expiry checks.
				UserProfile userProfile = UserProfile.getUserProfile(user, password);
				if (userProfile == null)
				{
					returnValue.setPMStatusMessage(new PMStatusMessage(PMStatusCode.INVALID_USER_PASSWORD));
				}
				else{
					returnValue.setPMStatusMessage(new PMStatusMessage(PMStatusCode.VALIDATE_USER_SUCCESSFUL));
					returnValue.setUserProfile(userProfile);
				}
								
				return returnValue;
			}
			catch (Throwable t)
			{
				Log.error(getClass().getName(), "validateUserWithoutPM(user,password)", t);
				returnValue.setPMStatusMessage(new PMStatusMessage(PMStatusCode.VALIDATE_USER_EXCEPTION));

			}
		return returnValue;
	}

	/** Admin changes the password. Return value - messages keyed by user. */
	@Override
	public Map<String,PMStatusMessage> adminChangePassword(Set<AdminChangePasswordCredential> adminChangePasswordCredentials)
	{
		// Each processed user gets exactly one entry. If two credentials name the same user, the
		// one iterated later overwrites the earlier entry, and Set iteration order decides which
		// one that is.
		Map<String,PMStatusMessage> returnValue = new HashMap<String,PMStatusMessage>();
		if (adminChangePasswordCredentials != null)
		{
			for (AdminChangePasswordCredential adminChangePasswordCredential : adminChangePasswordCredentials)
			{
				// Null credentials and credentials with a blank user are skipped without any
				// entry, because there is no key to report them under.
				if (adminChangePasswordCredential == null)
					continue;

				String user = adminChangePasswordCredential.getUser();
				String newPassword = adminChangePasswordCredential.getNewpassword();

				if (StringUtils.isNullOrWhitespace(user))
					continue;

				if (StringUtils.isNullOrWhitespace(newPassword))
				{
					returnValue.put(user, new PMStatusMessage(PMStatusCode.NULL_EMPTY_NEW_PASSWORD));
					continue;
				}

				try
				{
					// A non-blank string returned from the database layer is treated as an error
					// text and passed back to the caller together with the user.
					String error = PwdMgmtDBLayerFactory.getSource().adminChangePassword(user, newPassword);
					if (!StringUtils.isNullOrWhitespace(error))
					{
						returnValue.put(user, new PMStatusMessage(PMStatusCode.ADMIN_CHANGE_PASSWORD_ERROR, new String[]
						{ user, error }));
						continue;
					}
					returnValue.put(user, new PMStatusMessage(PMStatusCode.ADMIN_CHANGE_PASSWORD_SUCCESSFUL, new String[]
					{ user }));
				}
				catch (Throwable t)
				{
					// An exception is caught per user, so one failure does not stop the remaining
					// credentials from being processed.
					Log.error(getClass().getName(), "adminChangePassword(Set<AdminChangePasswordCredential>)", t);
					returnValue.put(user, new PMStatusMessage(PMStatusCode.ADMIN_CHANGE_PASSWORD_EXCEPTION, new String[]
					{ user }));
				}

			}
		}

		return returnValue;
	}

	@Override
	public PMStatusMessage changePassword(final String user, final String oldPassword, final String newPassword)
	{

			try
			{
				// checks for valid user + encrypted password
				if (!isValidUser(user, oldPassword))
				{
					return new PMStatusMessage(PMStatusCode.INVALID_USER_PASSWORD);
				}

				// A null result means every rule passed; otherwise the first failing rule's
				// message is returned as it is.
				PMStatusMessage validatePMStatusMessage = validateChangePassword(user, oldPassword, newPassword);

				if (validatePMStatusMessage != null){
					return validatePMStatusMessage;
				}
				
				// if all requirements are satisfied
				String error = PwdMgmtDBLayerFactory.getSource().changePassword(user, oldPassword, newPassword);
				if (!StringUtils.isNullOrWhitespace(error))
					return new PMStatusMessage(PMStatusCode.CHANGE_PASSWORD_ERROR, new String[]
					{ user, error });

				return new PMStatusMessage(PMStatusCode.CHANGE_PASSWORD_SUCCESSFUL, new String[]
				{ user });
			}
			catch (Throwable t)
			{
				Log.error(getClass().getName(), "changePassword(user,oldPassword,newPassword)", t);
				return new PMStatusMessage(PMStatusCode.CHANGE_PASSWORD_EXCEPTION, new String[]
				{ user });

			}
	}

	/**
	 * Policy and history are loaded once here and shared by the length, format and history checks
	 * below.
	 */
	private PMStatusMessage validateChangePassword(String user, final String oldPassword, String newPassword) throws Exception
	{
		PMProperty passwordManagementProperty = PMPropertySourceFactory.getSource().getPMProperty(user);
		UserHistoryConfig  userHistoryConfig = PwdMgmtDBLayerFactory.getSource().getUserHistoryConfig(user);
		
		
		// 1. check for password null/blank
		if (isNewPasswordNullEmpty(newPassword))
		{
			return new PMStatusMessage(PMStatusCode.NULL_EMPTY_NEW_PASSWORD);
		}

		// 2. check if old and new passwords same
		if (isPasswordsSame(user, oldPassword, newPassword))
		{
			return new PMStatusMessage(PMStatusCode.SAME_OLD_NEW_PASSWORD);
		}
		

		// Validations that are considered only if password management is enabled.
		// 1. checks for password length - min and max.
		PMStatusMessage pmStatusMessageForInvalidPasswordLength = getPMMessageForPasswordLength(newPassword,passwordManagementProperty);
		// The length and format checks run in sequence, and only the first failure is reported.
		if (pmStatusMessageForInvalidPasswordLength != null) {
			return pmStatusMessageForInvalidPasswordLength;
		}
		
		// 2. setup for valid password format (case and special characters)
		PMStatusMessage pmStatusMessageForInvalidPasswordFormat = getPMMessageForPasswordFormat(newPassword,passwordManagementProperty);
        if (pmStatusMessageForInvalidPasswordFormat != null) {
			return pmStatusMessageForInvalidPasswordFormat;
		}		
		
        // 3. check password has not been used in the last X passwords
		if (isPasswordSameAsOldPasswords(user, newPassword,userHistoryConfig,passwordManagementProperty))
		{
			return new PMStatusMessage(PMStatusCode.SAME_AS_OLD_PASSWORDS, new String[]
					{ "" + (passwordManagementProperty.getMaxPastPasswords()) });
		}
				
		return null;		
	}
	
	private PMStatusMessage getPMMessageForPasswordLength(
			String newPassword, PMProperty passwordManagementProperty) {

		// When both limits are enabled, one combined message reports both bounds. With min 8, max
		// 16 and a 7-character password, the result is INVALID_PASSWORD_LENGTH with "8" and "16".
		if (passwordManagementProperty.isPropertyEnabled(PM_PROPERTY.PASSWORD_MAX_LEN)
				&& passwordManagementProperty.isPropertyEnabled(PM_PROPERTY.PASSWORD_MIN_LEN))
		{
			if (newPassword.length() > passwordManagementProperty.getMaxPasswordLength()
					|| newPassword.length() < passwordManagementProperty.getMinPasswordLength())
			{
				return new PMStatusMessage(PMStatusCode.INVALID_PASSWORD_LENGTH, new String[]
				{ Integer.toString(passwordManagementProperty.getMinPasswordLength()),Integer.toString(passwordManagementProperty.getMaxPasswordLength()) });				
			}
		}
		else if (passwordManagementProperty.isPropertyEnabled(PM_PROPERTY.PASSWORD_MAX_LEN))
		{
			if (newPassword.length() > passwordManagementProperty.getMaxPasswordLength())
			{
				return new PMStatusMessage(PMStatusCode.INVALID_MAX_PASSWORD_LENGTH, new String[]
				{ Integer.toString(passwordManagementProperty.getMaxPasswordLength()) });				
			}
		}
		else if (passwordManagementProperty.isPropertyEnabled(PM_PROPERTY.PASSWORD_MIN_LEN))
		{
			if (newPassword.length() < passwordManagementProperty.getMinPasswordLength())
			{
				return new PMStatusMessage(PMStatusCode.INVALID_MIN_PASSWORD_LENGTH, new String[]
				{ Integer.toString(passwordManagementProperty.getMinPasswordLength()) }); 
			}
		}		
		
		return null;
	}

	private PMStatusMessage getPMMessageForPasswordFormat(String newPassword, PMProperty passwordManagementProperty) 
	{
		// The failure message is built in advance and holds every configured format rule, so the
		// same message is returned whichever format check fails.
		PMStatusMessage returnValue = getPasswordFormatRules(passwordManagementProperty);
		
		int alphaCount = 0;
		int numericCount = 0;
		int uppercaseCount = 0;
		int lowerCaseCount = 0;
		int specialCharacterCount = 0;
		
		// Only ASCII A-Z, a-z and 0-9 are treated as letters or digits. Any other character,
		// including a space or an accented letter, counts as special.
		Set<String> uppercaseSet = new HashSet<String>();
		Set<String> lowercaseSet = new HashSet<String>();
		Set<String> alphaSet = new HashSet<String>();
		Set<String> numericSet = new HashSet<String>();	
		
		for (char c = 'A'; c <= 'Z'; c++)
			uppercaseSet.add(Character.toString(c));
		for (char c = 'a'; c <= 'z'; c++)
			lowercaseSet.add(Character.toString(c));
		
		alphaSet.addAll(lowercaseSet);
		alphaSet.addAll(uppercaseSet);
		
		for(int i = 0; i <= 9; i++)
		{
			numericSet.add(Integer.toString(i));
		}
		
		char[] passwordArr = newPassword.toCharArray();
		for(int i = 0; i < passwordArr.length; i++)
		{
			String letter = Character.toString(passwordArr[i]);
			if(alphaSet.contains(letter) )
			{
				alphaCount++;
				if(uppercaseSet.contains(letter))
				{
					uppercaseCount++;
				}
				else
				{
					lowerCaseCount++;
				}
			}
			else if(numericSet.contains(letter) )
			{
				numericCount++;
			}
			else
			{
				specialCharacterCount++;
			}
		}	
		
		// Characters are counted whether or not the format rules are enabled, but the counts are
		// only compared when PASSWORD_FORMAT is enabled.
		if(passwordManagementProperty.isPropertyEnabled(PM_PROPERTY.PASSWORD_FORMAT))
		{
			// The alpha and numeric minimums always apply, whichever special-character option is
			// set.
			if(alphaCount < passwordManagementProperty.getMinAlphaLength() || numericCount < passwordManagementProperty.getMinNumericLength())
			{
				return returnValue;
			}
			
			
			boolean isCaseLengthError = false;
			boolean isSpecialCharacterLengthError = false;
			String specialCharacterOption = passwordManagementProperty.getSpecialCharacterOption();

			if(uppercaseCount < passwordManagementProperty.getMinUppercaseLength()
					|| lowerCaseCount < passwordManagementProperty.getMinLowercaseLength())
			{
				isCaseLengthError = true;
			}
			
			if(specialCharacterCount < passwordManagementProperty.getMinSpecialCharacterLength())
			{
				isSpecialCharacterLengthError = true;
			}

			// With AND, the case minimums and the special minimum must all be met.
			if(SPECIAL_CHARACTER_OPTION.AND.toString().equals(specialCharacterOption))
			{
				if(isCaseLengthError || isSpecialCharacterLengthError)
				{
					return returnValue;
				}
			}
			else if(SPECIAL_CHARACTER_OPTION.OR.toString().equals(specialCharacterOption))
			{
				// With OR, only the minimums greater than zero take part. If both take part, the
				// password passes when it meets either one. For example, with min uppercase 1 and
				// min special 1, "abc123" fails and "Abc123" passes. If neither takes part, or the
				// option is neither AND nor OR, there is no case or special check.
				boolean isMinCaseLengthEnabled = (passwordManagementProperty.getMinUppercaseLength() > 0) || (passwordManagementProperty.getMinLowercaseLength() > 0);
				boolean isMinSpecialCharacterLengthEnabled = (passwordManagementProperty.getMinSpecialCharacterLength() > 0);

				if(isMinCaseLengthEnabled && isMinSpecialCharacterLengthEnabled)
				{
					if(isCaseLengthError && isSpecialCharacterLengthError)
					{
						return returnValue;
					}
				}
				else if(isMinCaseLengthEnabled)
				{
					if(isCaseLengthError)
					{
						return returnValue;
					}
				}
				else if(isMinSpecialCharacterLengthEnabled)
				{
					if(isSpecialCharacterLengthError)
					{
						return returnValue;
					}
				}
				
			}
		
		}

		return null;  
	}
	
	/**
	 * Builds the invalid password format message from the password format rules.
	 * @param passwordManagementProperty
	 * @return PMStatusMessage listing all Password Format Rules.
	 */
	private PMStatusMessage getPasswordFormatRules(PMProperty passwordManagementProperty)
	{
		
		// A newline is inserted before the first occurrence of the substring "and" in each rule,
		// and each rule ends with its own newline.
		List<String> passwordFormatRules = passwordManagementProperty.getPasswordFormatRules();
		StringBuilder message = new StringBuilder();
		
		for(String rule : passwordFormatRules) {
			int index = rule.indexOf("and");
			if(index != -1){
				StringBuilder ruleSB = new StringBuilder(rule);
				ruleSB.insert(index, '\n');
				rule = ruleSB.toString();
			}
			message.append(rule).append('\n');
		}
		return new PMStatusMessage(PMStatusCode.INVALID_PASSWORD_FORMAT, new String[] {message.toString()});
	}
	
	private boolean isPasswordSameAsOldPasswords(String user, final String newPassword,UserHistoryConfig userHistoryConfig,PMProperty pmProperty) throws Exception
	{
		if(pmProperty.isPropertyEnabled(PM_PROPERTY.MAX_PAST_PASSWORDS))
		{ 
			// Past passwords are compared in their stored form, as the hex hash of user +
			// password, so the new password is hashed the same way first.
			String encryptedNewPassword = AldavioPasswordService.hashAndHex(user + newPassword);

			List<String> passwords = getPastPasswords(userHistoryConfig.getPastPasswords(),pmProperty);
			return passwords.contains(encryptedNewPassword);
		}
		
		return false;
	}
	
	private List<String> getPastPasswords(List<String> userHistoryConfigPastPasswords,PMProperty pmProperty){
		List<String> returnValue = userHistoryConfigPastPasswords;
		
		// Only the most recent maxPastPasswords entries are kept, taken from the end of the list.
		// With 7 stored entries and a limit of 5, entries 2 to 6 are checked. A list at or below
		// the limit is used in full.
		int userHistoryConfigPastPasswordsSize = userHistoryConfigPastPasswords.size();
		int maxPastPasswords = pmProperty.getMaxPastPasswords();
	
		if(userHistoryConfigPastPasswordsSize > maxPastPasswords){
			returnValue = userHistoryConfigPastPasswords.subList(userHistoryConfigPastPasswordsSize - maxPastPasswords, userHistoryConfigPastPasswordsSize);
		}
		
		return returnValue;
	}
	
	private boolean isNewPasswordNullEmpty(final String newPassword)
	{
		return StringUtils.isNullOrWhitespace(newPassword);
	}
	
	private boolean isPasswordsSame(String user, final String oldPassword, final String newPassword) throws Exception
	{
		// The old password is already encrypted, so encrypt user and new password
		// and compare it to the old encrypted password.
		String encryptedNewPassword = AldavioPasswordService.hashAndHex(user + newPassword);
		
		// oldPassword is compared as if it were already in the hashed user + password form.
		return oldPassword.equals(encryptedNewPassword);
	}
	
	private boolean isValidUser(final String user, final String password) throws Exception
	{
		boolean returnValue = true;
		// Credentials are checked by looking up the profile; a null profile means they did not
		// match.
		UserProfile userProfile = UserProfile.getUserProfile(user, password);
		if (userProfile == null)
		{
			returnValue = false;
		}

		return returnValue;
	}

	@Override
	public List<String> getPasswordRules(String user) throws Exception
	{
		PMProperty passwordManagementProperty = PMPropertySourceFactory.getSource().getPMProperty(user);
		List<String> passwordRules = passwordManagementProperty.getPasswordRules();
		List<String> returnValue = new ArrayList<String>();
		StringBuilder ruleSB;
		for(String rule : passwordRules) {
			// The HTML line break is inserted before the first occurrence of the substring "and"
			// in each rule.
			int index = rule.indexOf("and");
			if(index != -1){
				ruleSB = new StringBuilder(rule);
				ruleSB.insert(index, "<br>");
				rule = ruleSB.toString();
			}
			returnValue.add(rule);
		}
		return returnValue;
	}
	
	@Override
	public void updateActiveDate(String user) throws Exception
	{
		// This only delegates to the database layer and does not check the user.
		PwdMgmtDBLayerFactory.getSource().updateActiveDate(user);
	}
}
