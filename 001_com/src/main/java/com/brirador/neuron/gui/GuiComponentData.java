/*
 * Pairs a live IGuiComponent with its preferences. Because the instance field is transient, only
 * the preferences survive serialization, and getGuiComponentInstance returns null after
 * deserialization or the no-argument constructor.
 */
package com.brirador.neuron.gui;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class GuiComponentData implements Serializable {

    private static final long	serialVersionUID	= 1L;

	private transient IGuiComponent instance;

    private GuiComponentPreferences preferences;

    public GuiComponentData () {
	}

	public GuiComponentData ( IGuiComponent instance, GuiComponentPreferences preferences) {
        this.instance = instance;
		this.preferences = preferences;
    }

	public String getName () {
		// Returns null when there are no preferences, without creating them, unlike
		// getPreferences.
		return this.preferences == null	?	null	:	this.preferences.getDisplayName();
	}

	public GuiComponentPreferences getPreferences () {
		// Created lazily, so callers can always change the returned object and the change is kept.
		if(preferences == null) {
			preferences = new GuiComponentPreferences();
		}
		return preferences;
	}

	public void setPreferences ( GuiComponentPreferences preferences) {
		this.preferences = preferences;
    }

    @Override
	public String toString () {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    public IGuiComponent getGuiComponentInstance () {
		return this.instance;
    }
}
