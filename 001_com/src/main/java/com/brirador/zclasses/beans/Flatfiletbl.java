/*
 * Associates a filename with a numeric filepointer. Setters return this, and clone copies both
 * fields.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Flatfiletbl implements Serializable, Cloneable {

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
	private String filename;
	public String getFilename() {
		return filename;
	}
	public Flatfiletbl setFilename(String newFilename) {
		filename = newFilename;
		return this;
	}
	/**
	 * Nothing ties the pointer to the named file, and it reads 0.0 until set.
	 */
	private double filepointer;
	public double getFilepointer() {
		return filepointer;
	}
	public Flatfiletbl setFilepointer(double newFilepointer) {
		filepointer = newFilepointer;
		return this;
	}
}
