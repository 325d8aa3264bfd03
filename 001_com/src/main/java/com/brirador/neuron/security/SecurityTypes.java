/*
 * Maps five security categories between display names and integer codes in both directions. Two
 * static lookups compare the input against each constant's stored name or code.
 */
package com.brirador.neuron.security;

import com.brirador.utils.StringUtils;

/**
 * Security Types
 * 
 */
public enum SecurityTypes {
	EQU("Equities", 1),
	FUT("Futures", 2),
	IND("Index", 3),
	FOREX("Currency", 4),
	OPT("Options", 5);
	private String secTypeName;
	private int secType;
	SecurityTypes(String name,int value) {
		this.secTypeName = name;
		this.secType =value;
	}
	
	/**
	 * Name matching is exact and case-sensitive. A name rejected by
	 * StringUtils.isNullOrWhitespace, or any unrecognised name, returns the Integer.MIN_VALUE
	 * sentinel, so callers must test for that value rather than for null.
	 */
	public static Integer getSecurityType(String secType){
		if(StringUtils.isNullOrWhitespace(secType)){
			return Integer.MIN_VALUE;
		}
		if(EQU.getSecTypeName().equals(secType)){
			return EQU.getSecType();
		}else if(FUT.getSecTypeName().equals(secType)){
			return FUT.getSecType();
		}else if(OPT.getSecTypeName().equals(secType)){
			return OPT.getSecType();
		}else if(FOREX.getSecTypeName().equals(secType)){
			return FOREX.getSecType();
		}else if(IND.getSecTypeName().equals(secType)){
			return IND.getSecType();
		}
		return Integer.MIN_VALUE;
	}
 /**
  * Unlike getSecurityType, an unknown code returns null. For example, 3 gives "Index" and 6 gives
  * null.
  */
 public static String getSecurityTypeName(int secType){
		
		if(EQU.getSecType()== secType){
			return EQU.getSecTypeName();
		}else if(FUT.getSecType()== secType){
			return FUT.getSecTypeName();
		}else if(OPT.getSecType()== secType){
			return OPT.getSecTypeName();
		}else if(FOREX.getSecType()== secType){
			return FOREX.getSecTypeName();
		}else if(IND.getSecType()== secType){
			return IND.getSecTypeName();
		}
		return null;
	}
	public String getSecTypeName() {
		return secTypeName;
	}
	public int getSecType() {
		return secType;
	}

}
