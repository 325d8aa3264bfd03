/*
 * Per-version license parser: init reads the raw license bytes, then the getters return what it
 * extracted.
 */
package com.aldavio.security;

import java.util.Date;
import java.util.Set;

public interface ILicenseValidator {

	public abstract void init(byte[] license) throws Exception;

	public abstract Date getExpirationDate();

	public abstract Set getValidIpSet();

	public abstract Set getValidHostNameSet();

}
