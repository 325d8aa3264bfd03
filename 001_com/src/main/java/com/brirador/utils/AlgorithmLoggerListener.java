/*
 * Log listener that AlgorithmLogger informs when it clamps a requested log file number.
 */
package com.brirador.utils;

public interface AlgorithmLoggerListener extends LogListener
{
	public void setFileNumber(int fileNumber);
	public int getFileNumber();
}
