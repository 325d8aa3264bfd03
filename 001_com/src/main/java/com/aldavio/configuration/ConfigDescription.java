/*
 * Holds the schema of a config tree as a tree of descriptions: a root description collects
 * property descriptions through its add helpers, and each helper builds the child with
 * ConfigDescriptionFactory, then sets the display name, default or validator the factory did not
 * take. It appends the child to the ordered child list and returns it so the caller can keep
 * setting it up. The package-private init, setValueProvider and setDisplayCustomEditor are how the
 * factory fills a new description. Children are found by a linear scan on key, and custom
 * properties are a free map keyed by string.
 */
package com.aldavio.configuration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The schema of a config tree. A root description has the description path as key (e.g.
 * "/Properties/Client") and says how its instances are kept (global, single or multiple
 * instances, assignable to users); each child describes one property: key, display name, type,
 * category, default value, whether it is required, and how it is edited and validated.
 */
public class ConfigDescription implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Keys of the free-form custom properties a description may carry.
     */
    public enum CUSTOM_PROPERTY {
        /** Boolean: the editor offers to restore the defaults. */
        RESTORE_TO_DEFAULT("RESTORE_TO_DEFAULT"),
        /** Boolean: an obfuscated value is masked but stored as typed. */
        DONT_ENCRYPT_PASSWORD("DONT_ENCRYPT_PASSWORD"),
        /** Regular expression: values matching it are shown unmasked. */
        INTELLIGENT_MASKING_PATTERN("INTELLIGENT_MASKING_PATTERN"),
        /** Boolean: the custom editor opens in a pop-up. */
        DISPLAY_CUSTOM_EDITOR_AS_POP_UP("DISPLAY_CUSTOM_EDITOR_AS_POP_UP");

        /**
         * The key string of each constant is the same text as the constant's name.
         */
        private final String key;

        private CUSTOM_PROPERTY(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Whether the instances of a description can be assigned to users.
     */
    public enum USER_ASSINABILITY {
        ASSIGNABLE, UN_ASSIGNABLE
    }

    private String key;
    private String displayName;
    private Class<?> type;
    private String category;
    private String description;
    /**
     * Typed as Object because the value depends on the type: a Boolean for boolean fields, an
     * Integer for integer fields, and a new ArrayList for orderable lists.
     */
    private Object defaultValue;
    private boolean required;
    private boolean obfuscate;
    /**
     * The combo-box factory sets this to the opposite of its editable argument, so a non-editable
     * combo allows only the provider's values.
     */
    private boolean allowOnlyProviderValues;
    /**
     * This flag and the next one are only ever set together, by setDisplayCustomEditor.
     */
    private boolean displayCustomEditorAsPopup;
    private boolean displayCustomEditorPopupAsDialog;
    private IPropertyValidator propertyValidator;
    private ValueProvider valueProvider;
    private EditorProperty editorProperty;
    private boolean global;
    private boolean multipleInstances;
    private boolean supportUDFs;
    private boolean addOnlyRequiredPropertiesInDefaultConfig;
    /**
     * Starts as ASSIGNABLE, so a description is assignable to users unless setAssignability says
     * otherwise.
     */
    private USER_ASSINABILITY assignability = USER_ASSINABILITY.ASSIGNABLE;
    /**
     * Final and keyed by plain strings; the CUSTOM_PROPERTY keys are passed through their getKey
     * text. Adding the same key again replaces the earlier value.
     */
    private final Map<String, Object> customProperties = new HashMap<String, Object>();
    /**
     * Final, so the list object never changes; only its contents do, and insertion order is kept.
     */
    private final List<ConfigDescription> children = new ArrayList<ConfigDescription>();

    public ConfigDescription() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Class<?> getType() {
        return type;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isObfuscate() {
        return obfuscate;
    }

    public void setObfuscate(boolean obfuscate) {
        this.obfuscate = obfuscate;
    }

    public void setAllowOnlyProviderValues(boolean allowOnlyProviderValues) {
        this.allowOnlyProviderValues = allowOnlyProviderValues;
    }

    public void setPropertyValidator(IPropertyValidator propertyValidator) {
        this.propertyValidator = propertyValidator;
    }

    public void setEditorProperty(EditorProperty editorProperty) {
        this.editorProperty = editorProperty;
    }

    public boolean isGlobal() {
        return global;
    }

    /**
     * @param global true when a global instance serves users who have none of their own
     */
    public void setGlobal(boolean global) {
        this.global = global;
    }

    public void setMultipleInstances(boolean multipleInstances) {
        this.multipleInstances = multipleInstances;
    }

    public void setSupportUDFs(boolean supportUDFs) {
        this.supportUDFs = supportUDFs;
    }

    public void setAssignability(USER_ASSINABILITY assignability) {
        this.assignability = assignability;
    }

    public boolean isAddOnlyRequiredPropertiesInDefaultConfig() {
        return addOnlyRequiredPropertiesInDefaultConfig;
    }

    /**
     * @param onlyRequired true when the default config holds only the required properties
     */
    public void setAddOnlyRequiredPropertiesInDefaultConfig(boolean onlyRequired) {
        this.addOnlyRequiredPropertiesInDefaultConfig = onlyRequired;
    }

    public void addCustomProperty(String propertyKey, Object value) {
        customProperties.put(propertyKey, value);
    }

    /**
     * True when the default value is a String holding a $$NAME$$ reference to the active
     * environment.
     */
    public boolean hasEnvironmentSupportPattern() {
        // Works on the default value, not on a stored value, so it tells whether the schema's
        // default refers to the environment.
        return EnvPropertiesConfigManager.hasEnvironmentPattern(defaultValue);
    }

    /**
     * Returns the live list, so anything a caller adds or removes changes this description
     * directly, bypassing addChild.
     */
    public List<ConfigDescription> getChildren() {
        return children;
    }

    /**
     * The child with the given key, or null.
     */
    public ConfigDescription getChild(String childKey) {
        // Linear scan in insertion order, so the first match wins. A null key matches a child
        // whose key is null, because the comparison uses Objects.equals.
        for (ConfigDescription child : children) {
            if (Objects.equals(childKey, child.getKey())) {
                return child;
            }
        }
        return null;
    }

    public void addChild(ConfigDescription child) {
        // Nothing stops a duplicate key; getChild then keeps returning the earlier child, so the
        // later one cannot be reached by key.
        children.add(child);
    }

    public ConfigDescription addStringFieldConfigDescription(String childKey, String category, String defaultValue,
            String description, boolean required, IPropertyValidator validator, boolean obfuscate) {
        // Delegates with a null display name, so toString shows only the key for such a child.
        return addStringFieldConfigDescription(childKey, null, category, defaultValue, description, required, validator,
                obfuscate);
    }

    public ConfigDescription addStringFieldConfigDescription(String childKey, String displayName, String category,
            String defaultValue, String description, boolean required, IPropertyValidator validator, boolean obfuscate) {
        ConfigDescription child = ConfigDescriptionFactory.createConfigDescription(childKey, String.class, category,
                defaultValue, description, required, validator, obfuscate, false);
        child.setDisplayName(displayName);
        addChild(child);
        return child;
    }

    public ConfigDescription addIntegerFieldConfigDescription(String childKey, String category, Integer defaultValue,
            String description, boolean required, IPropertyValidator validator, boolean obfuscate) {
        // Unlike the string helper, no display name is set here, so it stays null.
        ConfigDescription child = ConfigDescriptionFactory.createConfigDescription(childKey, Integer.class, category,
                defaultValue, description, required, validator, obfuscate, false);
        addChild(child);
        return child;
    }

    public ConfigDescription addBooleanConfigDescription(String childKey, String displayName, boolean defaultValue,
            String description, String category, boolean required) {
        ConfigDescription child = ConfigDescriptionFactory.createConfigDescription(childKey, Boolean.class, category,
                Boolean.valueOf(defaultValue), description, required, null);
        child.setDisplayName(displayName);
        addChild(child);
        return child;
    }

    public ConfigDescription addComboBoxFieldDescription(String childKey, ValueProvider valueProvider, Class<?> type,
            String category, String description, boolean required, boolean editable, Object defaultValue) {
        // Same as the overload below with a null display name.
        return addComboBoxFieldDescription(childKey, null, valueProvider, type, category, description, required, editable,
                defaultValue);
    }

    public ConfigDescription addComboBoxFieldDescription(String childKey, String displayName, ValueProvider valueProvider,
            Class<?> type, String category, String description, boolean required, boolean editable, Object defaultValue) {
        // The combo factory always leaves the default null, so the default must be set afterwards,
        // as the next lines do.
        ConfigDescription child = ConfigDescriptionFactory.createComboBoxConfigDescription(childKey, type, valueProvider,
                category, description, required, editable);
        child.setDisplayName(displayName);
        child.setDefaultValue(defaultValue);
        addChild(child);
        return child;
    }

    public ConfigDescription addCustomEditorConfigDescription(String childKey, String displayName,
            EditorProperty editorProperty, Class<?> type, Object defaultValue, String category, String description,
            boolean required, boolean displayAsPopup, boolean popupAsDialog, IPropertyValidator validator) {
        // The factory passes a null validator, so the validator set just below must come after
        // this call or it would be lost.
        ConfigDescription child = ConfigDescriptionFactory.createCustomEditorConfigDescription(childKey, editorProperty, type,
                defaultValue, category, description, required, displayAsPopup, popupAsDialog);
        child.setDisplayName(displayName);
        child.setPropertyValidator(validator);
        addChild(child);
        return child;
    }

    public ConfigDescription addOrderableListConfigDescription(String childKey, String displayName,
            ValueProvider valueProvider, String category, String description, boolean required, boolean editable,
            String[] defaultSelection) {
        // The factory already turns the selection array into the default value, so no default is
        // set here; a null selection leaves the default null.
        ConfigDescription child = ConfigDescriptionFactory.createOrderableListConfigDescription(childKey, valueProvider,
                category, description, required, editable, defaultSelection);
        child.setDisplayName(displayName);
        addChild(child);
        return child;
    }

    /**
     * Used by the factory to fill in a new description.
     */
    void init(String key, Class<?> type, String category, Object defaultValue, String description, boolean required) {
        this.key = key;
        this.type = type;
        this.category = category;
        this.defaultValue = defaultValue;
        this.description = description;
        this.required = required;
    }

    void setValueProvider(ValueProvider valueProvider) {
        this.valueProvider = valueProvider;
    }

    /**
     * Keeps the two display flags consistent: popupAsDialog is meant together with asPopup, and
     * one call sets both.
     */
    void setDisplayCustomEditor(boolean asPopup, boolean popupAsDialog) {
        this.displayCustomEditorAsPopup = asPopup;
        this.displayCustomEditorPopupAsDialog = popupAsDialog;
    }

    @Override
    public String toString() {
        // Leaves out each missing part. For example, key "port", no display name, type Integer,
        // category "Network" and no description give "port : java.lang.Integer, Network".
        return key + (displayName == null ? "" : " (" + displayName + ")") + " : " + (type == null ? "" : type.getName())
                + (category == null ? "" : ", " + category) + (description == null ? "" : ", " + description);
    }
}
