package com.brirador.basketserver;

/**
 * Interface to use external authentication service to process login
 *
 */
public interface IExternalAuthentication {
	/**
	 * Reports failure only through the false return; declares no checked exception.
	 */
	public boolean authenticate(String userId, String password);
	public String getAldavioUser(String userId);
}
