package com.brirador.neuron.algorithm.vwap;

import com.aldavio.exception.AldavioException;
import com.aldavio.exception.VwapError;

public class VwapException extends AldavioException {
	private static final long serialVersionUID = 1L;

	public VwapException(VwapError error, Throwable th, Object... replacements){
		// Passes error.message, the cause and the replacements on to AldavioException.
		super(error.message, th, replacements);
	}

	public VwapException(VwapError error, Object... replacements){
		super(error.message, replacements);
	}
}
