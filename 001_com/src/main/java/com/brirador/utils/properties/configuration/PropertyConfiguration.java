/*
 * Holds one configurable property as a mutable, serializable bean: key, display text, category,
 * type, default value, validation and editing options, which PropertiesConfigDescription reads.
 * Each shorter constructor delegates to the next longer one and fills the missing options with
 * null or false, so the shortest form describes a String property with no default. Some getters
 * return fallbacks instead of the raw field: category becomes Miscellaneous, type becomes String,
 * and a missing description is looked up by key in a resource bundle loaded once for the class.
 * Custom properties collect in a map that the getter returns as is.
 */
package com.brirador.utils.properties.configuration;

import com.brirador.utils.Log;
import com.aldavio.configuration.EditorProperty;
import com.aldavio.configuration.IPropertyValidator;
import com.aldavio.configuration.ValueProvider;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class PropertyConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Loaded once when the class initializes; it stays null if the bundle is missing, and
     * getDescription checks for that. Being static, it is not part of the serialized state.
     */
    private static ResourceBundle propertyDescriptions = getResourceBundle();

    private String key;
    private String displayName;
    private String category;
    private boolean required;
    private String description;
    private Class<?> type;
    private Object defaultValue;
    private ValueProvider valueProvider;
    private boolean allowOnlyProviderValues;
    private IPropertyValidator propertyValidator;
    private boolean systemWideProperty;
    private EditorProperty editorProperty;
    private boolean displayCustomEditorAsPopup;
    private boolean displayCustomEditorPopupAsDialog;
    private boolean isObfuscate;
    /**
     * Created eagerly so addCustomProperty never meets null; adding the same key twice keeps only
     * the later value.
     */
    private Map<String, Object> customPropertyMap = new HashMap<String, Object>();
    
    /**
     * Shortest form: String type, no default, and no validator, provider, description or editor.
     */
    public PropertyConfiguration(String key, String displayName, String category, boolean required) {
	this(key, displayName, category, required, String.class, null);
    }

    public PropertyConfiguration(String key, String displayName, String category, boolean required, Class<?> type, Object defaultValue) {
	this(key, displayName, category, required, type, defaultValue, null, null, false);
    }

    public PropertyConfiguration(String key, String displayName, String category, boolean required, Class<?> type, Object defaultValue, IPropertyValidator propertyValidator, ValueProvider valueProvider,
	    boolean allowOnlyProviderValues) {
	this(key, displayName, category, required, type, defaultValue, propertyValidator, valueProvider, allowOnlyProviderValues, null, false);
    }

    public PropertyConfiguration(String key, String displayName, String category, boolean required, Class<?> type, Object defaultValue, IPropertyValidator propertyValidator, ValueProvider valueProvider,
	    boolean allowOnlyProviderValues, String description, boolean systemWideProperty) {
	this(key, displayName, category, required, type, defaultValue, propertyValidator, valueProvider, allowOnlyProviderValues, description, systemWideProperty, null, false, false);
    }

    /**
     * Full constructor. The remaining flag and the custom map are not parameters; they start as
     * false and empty and are changed only through their setters.
     */
    public PropertyConfiguration(String key, String displayName, String category, boolean required, Class<?> type, Object defaultValue, IPropertyValidator propertyValidator, ValueProvider valueProvider,
    boolean allowOnlyProviderValues, String description, boolean systemWideProperty, EditorProperty editorProperty , boolean displayCustomEditorAsPopup , boolean displayCustomEditorPopupAsDialog) {
	this.key = key;
	this.displayName = displayName;
	this.category = category;
	this.required = required;
	this.description = description;
	this.type = type;
	this.defaultValue = defaultValue;
	this.propertyValidator = propertyValidator;
	this.valueProvider = valueProvider;
	this.allowOnlyProviderValues = allowOnlyProviderValues;
	this.systemWideProperty = systemWideProperty;
	this.editorProperty = editorProperty;
	this.displayCustomEditorAsPopup = displayCustomEditorAsPopup;
	this.displayCustomEditorPopupAsDialog = displayCustomEditorPopupAsDialog;
    }

    public String getKey() {
	return key;
    }

    public void setKey(String key) {
	this.key = key;
    }

    public String getCategory() {
	// Only null is replaced, so all uncategorised properties share "Miscellaneous", while an empty
	// string is kept as is.
	if (category == null) {
	    return "Miscellaneous";
	}
	return category;
    }

    public void setCategory(String category) {
	this.category = category;
    }

    public boolean isRequired() {
	return required;
    }

    public void setRequired(boolean required) {
	this.required = required;
    }

    /**
     * An explicitly set description, even an empty one, takes precedence; the bundle is consulted
     * only when the field is null. containsKey guards getString, which would throw for an absent
     * key.
     */
    public String getDescription() {
	// if description is not set by the caller and resource bundle is loaded and contains the value then return it.
	if (description == null && propertyDescriptions != null && propertyDescriptions.containsKey(key)) {
	    return propertyDescriptions.getString(key);
	}
	return description;
    }

    public void setDescription(String description) {
	this.description = description;
    }

    public Object getDefaultValue() {
	return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
	this.defaultValue = defaultValue;
    }

    public IPropertyValidator getPropertyValidator() {
	return propertyValidator;
    }

    public void setPropertyValidator(IPropertyValidator propertyValidator) {
	this.propertyValidator = propertyValidator;
    }

    public ValueProvider getValueProvider() {
	return valueProvider;
    }

    public void setValueProvider(ValueProvider valueProvider) {
	this.valueProvider = valueProvider;
    }

    public Class<?> getType() {
	// Callers never see a null type; an unset type reads as String.
	return type != null ? type : String.class;
    }

    public void setType(Class<?> type) {
	this.type = type;
    }

    public boolean isAllowOnlyProviderValues() {
	return allowOnlyProviderValues;
    }

    public void setAllowOnlyProviderValues(boolean allowOnlyProviderValues) {
	this.allowOnlyProviderValues = allowOnlyProviderValues;
    }

    public boolean isSystemWideProperty() {
	return systemWideProperty;
    }

    public void setSystemWideProperty(boolean systemWideProperty) {
	this.systemWideProperty = systemWideProperty;
    }

    public EditorProperty getEditorProperty() {
        return editorProperty;
    }

    public void setEditorProperty(EditorProperty editorProperty) {
        this.editorProperty = editorProperty;
    }

	public void setDisplayCustomEditorAsPopup(boolean displayCustomEditorAsPopup) {
		this.displayCustomEditorAsPopup = displayCustomEditorAsPopup;
	}
	
	public boolean isDisplayCustomEditorAsPopup() {
		return displayCustomEditorAsPopup;
	}
	
	public void setDisplayCustomEditorPopupAsDialog(boolean displayCustomEditorPopupAsDialog) {
		this.displayCustomEditorPopupAsDialog = displayCustomEditorPopupAsDialog;
	}
	
	public boolean isDisplayCustomEditorPopupAsDialog() {
		return displayCustomEditorPopupAsDialog;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public boolean isObfuscate() {
		return isObfuscate;
	}

	public void setObfuscate(boolean isObfuscate) {
		this.isObfuscate = isObfuscate;
	}

	public void addCustomProperty(String key, Object value){
	    customPropertyMap.put(key, value);
	}

	public Map<String, Object> getCustomPropertyMap(){
	    // Returns the live map, so changes made through it show up in later reads.
	    return customPropertyMap;
	}

	/**
	 * Resolves the bundle for the default locale. If the bundle is missing, the error is logged
	 * and null is returned instead of failing class initialization.
	 */
	private static ResourceBundle getResourceBundle() {
	
	try {
	    return ResourceBundle.getBundle("com.brirador.utils.properties.configuration.resources.propertyconfiguration");
	}
	catch (MissingResourceException e) {
	    Log.error("PropertyConfiguration", "getResourceBundle", "Propertyconfiguration resource file missing : \n" + e.getMessage());
	}
	return null;
    }
}
