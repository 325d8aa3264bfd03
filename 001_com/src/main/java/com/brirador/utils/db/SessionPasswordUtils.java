/*
 * Converts configured passwords: the gatekeeper database password is Base64-decoded, while
 * property passwords are passed to ConfigHelper for encryption or decryption.
 */
package com.brirador.utils.db;

import com.brirador.utils.Base64;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.aldavio.configuration.util.ConfigHelper;

public class SessionPasswordUtils {
	public static String decryptGatekeeperDBLoginPassword(String encryptedDBLoginPassword) {
		Log.notice(SessionPasswordUtils.class.getName(), "decryptGatekeeperDBLoginPassword", "Attemting to decrypt gate keeper password");
		String decodedPwd = Base64.decodeString(encryptedDBLoginPassword);
		// A null or empty input is returned as whatever the decode gives back, but a non-empty
		// input that decodes to null or empty raises a RuntimeException.
		if (!StringUtils.isNullOrEmpty(encryptedDBLoginPassword) && StringUtils.isNullOrEmpty(decodedPwd)) {
			throw new RuntimeException("Failed decrypting gatekeeper login password");
		}
		return decodedPwd;
	}
	
	public static String decryptPasswordProperty(String passwordProp) throws Exception {
		return ConfigHelper.decrypt(passwordProp);
	}
	
	public static String encryptPasswordProperty(String passwordProp) throws Exception{
		return ConfigHelper.encrypt(passwordProp);
	}
}
