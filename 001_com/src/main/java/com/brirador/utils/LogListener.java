package com.brirador.utils;

import java.util.logging.Logger;

/**
 * @description Implemented by clients who want to get callbacks when a logger is writing to log.
 */
public interface LogListener
{
	public void write(String message);
	public void writeln(String message);
	public int getLogLevel();
	public void displayException(String message, Throwable t);
	public void displayException(Throwable t);
	public void displayException(Throwable t, Logger log);
	public void emergency(String subj);
}
