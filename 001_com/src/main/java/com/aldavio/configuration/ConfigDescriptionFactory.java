package com.aldavio.configuration;

import com.aldavio.configuration.data.ConfigConstants.CUSTOM_EDITOR_DISPLAY_OPTIONS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds property descriptions (children of a root description) of the usual kinds: a plain typed
 * field, a combo box fed by a value provider, a custom editor and an orderable list.
 */
public class ConfigDescriptionFactory {

    private ConfigDescriptionFactory() {
    }

    public static ConfigDescription createConfigDescription(String key, Class<?> type, String category,
            Object defaultValue, String description, boolean required, IPropertyValidator validator) {
        return createConfigDescription(key, type, category, defaultValue, description, required, validator, false, false);
    }

    public static ConfigDescription createConfigDescription(String key, Class<?> type, String category,
            Object defaultValue, String description, boolean required, IPropertyValidator validator, boolean obfuscate,
            boolean allowOnlyProviderValues) {
        ConfigDescription cd = new ConfigDescription();
        cd.init(key, type, category, defaultValue, description, required);
        cd.setPropertyValidator(validator);
        cd.setObfuscate(obfuscate);
        cd.setAllowOnlyProviderValues(allowOnlyProviderValues);
        return cd;
    }

    /**
     * @param editable false when only the provider's values may be chosen
     */
    public static ConfigDescription createComboBoxConfigDescription(String key, Class<?> type,
            ValueProvider valueProvider, String category, String description, boolean required, boolean editable) {
        // The default is null here; callers that need one set it on the returned description.
        ConfigDescription cd = createConfigDescription(key, type, category, null, description, required, null, false,
                !editable);
        cd.setValueProvider(valueProvider);
        return cd;
    }

    public static ConfigDescription createCustomEditorConfigDescription(String key, EditorProperty editorProperty,
            Class<?> type, Object defaultValue, String category, String description, boolean required,
            CUSTOM_EDITOR_DISPLAY_OPTIONS displayOption) {
        // Only the POPUP option turns on the pop-up flag, and every other option turns it off.
        // popupAsDialog is always false on this path.
        return createCustomEditorConfigDescription(key, editorProperty, type, defaultValue, category, description,
                required, displayOption == CUSTOM_EDITOR_DISPLAY_OPTIONS.POPUP, false);
    }

    public static ConfigDescription createCustomEditorConfigDescription(String key, EditorProperty editorProperty,
            Class<?> type, Object defaultValue, String category, String description, boolean required,
            boolean displayAsPopup, boolean popupAsDialog) {
        // No validator is set here; callers that need one set it on the result.
        ConfigDescription cd = createConfigDescription(key, type, category, defaultValue, description, required, null);
        cd.setEditorProperty(editorProperty);
        cd.setDisplayCustomEditor(displayAsPopup, popupAsDialog);
        return cd;
    }

    /**
     * A List property whose entries are picked from the provider and kept in order; the default
     * is the given selection.
     */
    public static ConfigDescription createOrderableListConfigDescription(String key, ValueProvider valueProvider,
            String category, String description, boolean required, boolean editable, String[] defaultSelection) {
        // Passes List.class as the type, so the stored value of such a property is a list of the
        // chosen entries.
        ConfigDescription cd = createComboBoxConfigDescription(key, List.class, valueProvider, category,
                description, required, editable);
        if (defaultSelection != null) {
            // Copies the array into a new, resizable ArrayList, so later changes to the caller's
            // array do not reach the default.
            cd.setDefaultValue(new ArrayList<String>(Arrays.asList(defaultSelection)));
        }
        return cd;
    }
}
