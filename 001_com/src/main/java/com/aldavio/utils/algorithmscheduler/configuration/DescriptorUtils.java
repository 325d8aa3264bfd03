/*
 * Turns an AlgorithmSchedulerConfig constant into a ConfigDescription for the configuration UI, in
 * one of three forms: a general one that picks a combo box or plain field, a custom editor one,
 * and an orderable list one. Each reads the constant's key, type, default, description, required
 * and editable values, and attaches its validator. Choices come from the constant's value
 * provider, or else from its possible values.
 */
package com.aldavio.utils.algorithmscheduler.configuration;

import com.brirador.utils.Log;
import com.aldavio.configuration.AbstractValueProvider;
import com.aldavio.configuration.ConfigDescription;
import com.aldavio.configuration.ConfigDescriptionFactory;
import com.aldavio.configuration.EditorProperty;
import com.aldavio.configuration.ValueProvider;
import com.aldavio.library.util.StringUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DescriptorUtils {
	private static final String	CLASS_NAME	= DescriptorUtils.class.getName();

	/**
	 * The value provider wins over possible values. With neither, a plain description holding the
	 * default is built; otherwise the possible values are wrapped in a sortable provider.
	 * Descriptions go through createMultilineText with a limit of 100 on every path.
	 */
	public static ConfigDescription getCD(ConfigConstants.AlgorithmSchedulerConfig algoSchedulerConfig) {
		ConfigDescription cd = null;
		if (algoSchedulerConfig.getValueProvider() != null) {
			cd = ConfigDescriptionFactory.createComboBoxConfigDescription(algoSchedulerConfig.getKey(), algoSchedulerConfig.getType(),
					algoSchedulerConfig.getValueProvider(), null,
					StringUtils.createMultilineText(algoSchedulerConfig.getDescription(), 100),
					algoSchedulerConfig.isRequired(), algoSchedulerConfig.isEditable());
		} else if ((algoSchedulerConfig.getPossibleValues() == null) || (algoSchedulerConfig.getPossibleValues().length == 0)) {
			cd = ConfigDescriptionFactory.createConfigDescription(algoSchedulerConfig.getKey(), algoSchedulerConfig.getType(), null,
					algoSchedulerConfig.getDefaultValue(), StringUtils.createMultilineText(algoSchedulerConfig.getDescription(), 100),
					algoSchedulerConfig.isRequired(), null);

		} else {
			final String values[] = algoSchedulerConfig.getPossibleValues();
			ValueProvider valueProvider = new AbstractValueProvider() {
				public List<?> getValue() {
					return Arrays.asList(values);
				}

				public boolean isSortable() {
					return true;
				}
			};
			cd = ConfigDescriptionFactory.createComboBoxConfigDescription(algoSchedulerConfig.getKey(), algoSchedulerConfig.getType(),
					valueProvider, null,
					StringUtils.createMultilineText(algoSchedulerConfig.getDescription(), 100), algoSchedulerConfig.isRequired(),
					algoSchedulerConfig.isEditable());
		}
		// Editor property, validator and default are applied after the form is chosen, so they
		// hold for each of the three forms.
		if (algoSchedulerConfig.getEditorProperty() != null) {
			cd.setEditorProperty(algoSchedulerConfig.getEditorProperty());
		}		
		
		if(algoSchedulerConfig.getValidator() != null) {
			Log.debug(CLASS_NAME, "getCD", "Setting validator " +  algoSchedulerConfig.getValidator() + " for CD for snap config : " + algoSchedulerConfig);
			cd.setPropertyValidator(algoSchedulerConfig.getValidator());
		} else {
			Log.debug(CLASS_NAME, "getCD", "No validator found for snap config : " + algoSchedulerConfig);
		}
		cd.setDefaultValue(algoSchedulerConfig.getDefaultValue());

		return cd;

	}
	
	
	/**
	 * Converts the given AlgorithmSchedulerConfig to a Custom Editor CD,
	 * adding an editable property to the editor property.
	 */
	public static ConfigDescription getCustomEditorCD(ConfigConstants.AlgorithmSchedulerConfig algoSchedulerConfig) {
	
		// The editor property is the object held by the enum constant, so the added editable entry
		// stays on it for later callers too.
		EditorProperty editorProperty = algoSchedulerConfig.getEditorProperty();
		//pass the editable property to the editor.
		if ((editorProperty != null) && (algoSchedulerConfig.isEditable() != null)) {
			editorProperty.addProperty("editable", algoSchedulerConfig.isEditable());
		}

		ConfigDescription cd = ConfigDescriptionFactory.createCustomEditorConfigDescription(algoSchedulerConfig.getKey(), editorProperty,
				algoSchedulerConfig.getType(), algoSchedulerConfig.getDefaultValue(), algoSchedulerConfig.getCategory(),
				algoSchedulerConfig.getDescription(), algoSchedulerConfig.isRequired(), true, false);

		// A null validator is passed on as is here, whereas getCD skips setting one.
		cd.setPropertyValidator(algoSchedulerConfig.getValidator());

		return cd;
	}
	
	/**
	 * Gives an empty list when there are no possible values, so getListCD always has a provider.
	 */
	private static ValueProvider getValueProviderFromPossibleValues(final String possibleValues[]){
		ValueProvider valueProvider = new AbstractValueProvider() {
			public List<?> getValue() {
				if ((possibleValues != null) && (possibleValues.length != 0)) {
					return Arrays.asList(possibleValues);
				}
				return Collections.EMPTY_LIST;
			}
			
			public boolean isSortable() {
				return true;
			}
		};
		return valueProvider;
	}

	public static ConfigDescription getListCD(ConfigConstants.AlgorithmSchedulerConfig algoSchedulerConfig) {
		ValueProvider provider = algoSchedulerConfig.getValueProvider(); 
		if (provider == null) {
			provider = getValueProviderFromPossibleValues(algoSchedulerConfig.getPossibleValues());
		}		
		// A String[] default is used as the selection, and a single String such as "SUNDAY"
		// becomes a one-element array. Any other type, including a List, leaves no initial
		// selection.
		String [] defaultSelection = null;
		Object defaults = algoSchedulerConfig.getDefaultValue();
		if (defaults != null) {
			if (defaults instanceof String[] ) {
				defaultSelection = (String[])defaults;
			} else if (defaults instanceof String ) {
				defaultSelection = new String [] {(String)defaults};
			}
		}		
		ConfigDescription listValueProviderCd = ConfigDescriptionFactory.createOrderableListConfigDescription(algoSchedulerConfig.getKey(), provider,
				algoSchedulerConfig.getCategory(), algoSchedulerConfig.getDescription(), algoSchedulerConfig.isRequired(), algoSchedulerConfig.isEditable(), defaultSelection);
		// The list's custom editor opens as a pop-up.
		listValueProviderCd.addCustomProperty(ConfigDescription.CUSTOM_PROPERTY.DISPLAY_CUSTOM_EDITOR_AS_POP_UP.getKey(), true);
		listValueProviderCd.setAllowOnlyProviderValues(!algoSchedulerConfig.isEditable()); //Allow values only if the value provider is not editable.
		// The raw default is also set, without the conversion applied above.
		listValueProviderCd.setDefaultValue(algoSchedulerConfig.getDefaultValue());
		return listValueProviderCd;
	}

}
