/*
 * Names UDF keys, including the skip-validation flag, and the Y/N values that flag takes.
 */
package com.brirador.base;

public interface BSSUDFField {

	//  UDF field names
	
	static final String LAST_UPDATE_USER = "LAST_UPDATE_USER";
	
	static final String SKIP_VALIDATION = "SKIP_VALIDATION";
	
	public interface SKIP_VALIDATION_VALUES{
		
		static final String YES = "Y";
		static final String NO = "N";
		
	}
	
	
}
