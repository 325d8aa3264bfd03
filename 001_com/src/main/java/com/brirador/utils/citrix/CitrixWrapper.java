/*
 * Loads a 64-bit or 32-bit native library once, when the class initialises, chosen by the JVM data
 * model, and exposes one native string method.
 */
package com.brirador.utils.citrix;

import com.brirador.utils.NativeLibraryLoaderUtils;

public class CitrixWrapper {
	
	static {
		// Any value other than "64", including a missing property, loads the non-64 library.
		if ("64".equals(System.getProperty("sun.arch.data.model")))
			NativeLibraryLoaderUtils.loadLibrary("CitrixWrapper64");
		else
			NativeLibraryLoaderUtils.loadLibrary("CitrixWrapper");
	}

	public native String getCitrixClientAddress();
}
