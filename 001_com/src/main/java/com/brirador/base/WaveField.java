/*
 * Declares two single-letter string keys for wave fields.
 */
package com.brirador.base;

public interface WaveField 
{
	public static final String WAVE_TYPE = "a";
	public static final String SENDASORDERLIST = "b";
}
