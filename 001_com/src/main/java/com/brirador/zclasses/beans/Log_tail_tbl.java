/*
 * Pairs a log_file_name with a numeric file_len in a chainable, serializable, cloneable object.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Log_tail_tbl implements Serializable, Cloneable {

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
	private String log_file_name;
	public String getLog_file_name() {
		return log_file_name;
	}
	public Log_tail_tbl setLog_file_name(String newLog_file_name) {
		log_file_name = newLog_file_name;
		return this;
	}
	/**
	 * file_len is a double, exact for byte counts up to 2^53, and it reads 0.0 until set.
	 */
	private double file_len;
	public double getFile_len() {
		return file_len;
	}
	public Log_tail_tbl setFile_len(double newFile_len) {
		file_len = newFile_len;
		return this;
	}
}
