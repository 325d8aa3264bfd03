/*
 * Singleton whose getCheckSumImp returns a new MD5 MessageDigest on each call, so each caller
 * updates its own digest state. CheckSumFileOperator takes every digest it computes from here.
 */
package com.aldavio.utils.checksum;

import java.security.MessageDigest;

public class CheckSumFactory {
	private static CheckSumFactory instance = new CheckSumFactory();

	private CheckSumFactory() {
	}

	/**
	 * @return CheckSumFactory
	 */
	public static CheckSumFactory getInstance() {
		return instance;
	}

	/**
	 * @return MessageDigest
	 * @throws Exception
	 */
	public MessageDigest getCheckSumImp() throws Exception {
		return MessageDigest.getInstance("MD5");
	}
}
