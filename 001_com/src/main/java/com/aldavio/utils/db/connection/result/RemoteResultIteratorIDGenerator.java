/*
 * Hands out unique registry IDs as a fixed prefix plus a counter; the first call returns the
 * prefix followed by 1001.
 */
package com.aldavio.utils.db.connection.result;

public class RemoteResultIteratorIDGenerator {

	private static final String APPEND_STRING = "com.aldavio.utils.db.connection.result";
	
	private static long incrementor = 1000;
	
	public static synchronized String getNextID(){
		StringBuilder sb = new StringBuilder(APPEND_STRING);
		return sb.append(++incrementor).toString();
	}
}
