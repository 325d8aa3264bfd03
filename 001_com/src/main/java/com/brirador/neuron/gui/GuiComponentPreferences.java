/*
 * Serializable, cloneable per-component settings: display name, filter name, read-only flag, a
 * list of primary filter names and a free-form map of custom values. The custom map is created
 * lazily. clone gives the copy its own custom map, so adding or removing keys on one does not
 * affect the other.
 */
package com.brirador.neuron.gui;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class GuiComponentPreferences implements Serializable, Cloneable{

	private static final long serialVersionUID = 1L;

	private String displayName;

	private String filterName;

	private boolean readOnly;

	private List<String> primaryFilters;

	private Map<String,Object> customPreferences;

	public String getDisplayName () {
		return displayName;
	}

	public void setDisplayName ( String displayName ) {
		this.displayName = displayName;
	}

	public String getFilterName () {
		return filterName;
	}

	public void setFilterName ( String filterName ) {
		this.filterName = filterName;
	}

	public void setPrimaryFilters ( List<String> primaryFilters ) {
		this.primaryFilters = primaryFilters;
	}

	public List<String> getPrimaryFilters () {
		return primaryFilters;
	}

	public boolean isReadOnly () {
		return readOnly;
	}

	public void setReadOnly ( boolean readOnly ) {
		this.readOnly = readOnly;
	}

	public Map<String, Object> getCustomPreferences () {
		if( customPreferences == null ) {
			// Created on first access so callers can put values straight into the returned map.
			customPreferences = new HashMap<String, Object> ();
		}

		return customPreferences;
	}

	public void setCustomPreferences ( Map<String, Object> customPreferences ) {
		this.customPreferences = customPreferences;
	}

	public String toString() {
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}

	@Override
	public GuiComponentPreferences clone ()	{
		try {
			GuiComponentPreferences o	=	(GuiComponentPreferences)super.clone();

			if ( customPreferences != null ) {
				// Copies only the entries: the values, and the primaryFilters list, stay shared
				// with the original.
				o.customPreferences	=	new HashMap<String,Object>(customPreferences);
			}

			return o;

		} catch (CloneNotSupportedException e) {
			// Cannot happen in practice, because this class implements Cloneable; the checked
			// exception is rethrown unchecked so clone needs no throws clause.
			throw new UnsupportedOperationException	( e.getMessage () , e);
		}
	}
}
