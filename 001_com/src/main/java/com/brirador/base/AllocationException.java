/*
 * Turns an AllocationError into an exception by passing its message, any replacement values and an
 * optional cause to AldavioRuntimeException.
 */
package com.brirador.base;

import com.aldavio.exception.AllocationError;
import com.aldavio.exception.AldavioRuntimeException;

public class AllocationException
	extends AldavioRuntimeException
{

		private static final long serialVersionUID = 1L;


		public AllocationException(AllocationError error, 
				Throwable th, 
				Object... replacements)
		{
			super(error.message, th, replacements);
		}
		public AllocationException(AllocationError error, 
				Object... replacements)
		{
			super(error.message, replacements);
		}		
	

}
