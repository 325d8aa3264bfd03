/*
 * Enumerates three bid types, each holding its integer code, 1 to 3.
 */
package com.brirador.message;

public enum BIDTYPE {
	NONDISCLOSED(1), DISCLOSED(2), BIDDINGPROCESS(3);

	private int value;

	private BIDTYPE(int i) {
		this.value = i;
	}

	int value() {
		return this.value;
	}
}
