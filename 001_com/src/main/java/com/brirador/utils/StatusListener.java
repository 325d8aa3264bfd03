/*
 * Callback interface that receives an integer status code through updateStatus.
 */
package com.brirador.utils;

public interface StatusListener
{
	public void updateStatus(int status);
}
