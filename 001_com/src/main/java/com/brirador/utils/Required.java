/*
 * Three fixed severity levels, compared by identity; no other instance can be created.
 */
package com.brirador.utils;

public class Required {
	// Static Enum
	private Required() {} // Block
	public static final Required IGNORE = new Required();
	public static final Required WARNING = new Required();
	public static final Required ERROR = new Required();

}
