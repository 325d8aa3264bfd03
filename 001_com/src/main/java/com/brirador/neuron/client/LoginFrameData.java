/*
 * Holds login form input: a user name, a password, a license-key day count and a status. The
 * status is either STATUS_LOGIN (0) or STATUS_EXIT (1), and a new instance starts at 0.
 */
package com.brirador.neuron.client;

public class LoginFrameData
{	
	public LoginFrameData()
	{
	}

	public static final int STATUS_LOGIN = 0;
	public static final int STATUS_EXIT  = STATUS_LOGIN+1;
	
	private String user = "";
	private String password = "";
	private int    validDays;
	private int    status;
	
	public void setStatus(int status)
	{
		this.status = status;
	}
	
	public int getStatus()
	{
		return status;
	}

	/**
	 * A null name becomes empty and surrounding whitespace is trimmed, so " abc " is stored as
	 * "abc".
	 */
	public void setUserName(String user)
	{
		if (user == null)
			user = "";
		user = user.trim();
		this.user = user;
	}

	public String getUserName()
	{
		return user;
	}

	/**
	 * Applies the same null and trim handling as setUserName.
	 */
	public void setPassword(String password)
	{
		if (password == null)
			password = "";
		password = password.trim();
		this.password = password;
	}

	public String getPassword()
	{
		return password;
	}
	
	// Resets the stored password to an empty string
	public void clearPassword()
	{
		this.password = "";
	}
	
	public void setLicenseKeyExpirationDays(int days)
	{
		validDays = days;
	}
	
	public int getLicenseKeyExpirationDays()
	{
		return validDays;		
	}
	
	
	
}
