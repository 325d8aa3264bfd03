package com.brirador.base;

public interface BasketUDFField {
	/**
	 * Last userid who updated the basket
	 */
	static final String LAST_UPDATE_USER = "LAST_UPDATE_USER";
	/**
	 * Its value is one of SKIP_VALIDATION_VALUES, "Y" or "N".
	 */
	static final String SKIP_VALIDATION = "SKIP_VALIDATION";	
	public interface SKIP_VALIDATION_VALUES {		
		String YES = "Y";
		String NO = "N";
	}

}
