/*
 * Class with no fields and only an empty public constructor.
 */
package com.brirador.message;

public class News {

	public News() {
	}
}
