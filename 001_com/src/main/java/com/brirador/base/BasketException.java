/*
 * Unchecked basket exception whose message comes from the given BasketError's message field, with
 * an optional cause and values passed to AldavioRuntimeException.
 */
package com.brirador.base;

import com.aldavio.exception.BasketError;
import com.aldavio.exception.AldavioRuntimeException;

public class BasketException extends AldavioRuntimeException
{

	private static final long serialVersionUID = 1L;

	public BasketException(BasketError exceptVal, Throwable cause, Object ... values)
	{
        super(exceptVal.message, cause, values);
    }

	public BasketException(BasketError exceptVal, Object ... values)
	{
    	super(exceptVal.message, values);
    }

}
