/*
 * Turns a set of PropertyConfiguration definitions into child entries of a parent
 * ConfigDescription. The kind of entry depends on each property's editor, type, value provider and
 * default value. A first pass adds one child per property. A second pass looks each child up again
 * by key and copies the remaining per-property settings and custom properties onto it, so it needs
 * every key to have been added by the first pass. For numeric types the default value's text is
 * checked, and a default that is not a number is logged and left out of the child.
 */
package com.brirador.utils.properties.configuration;

import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.configuration.ConfigDescription;
import com.aldavio.configuration.ConfigDescriptionFactory;
import com.aldavio.configuration.ConfigDescriptor;
import com.aldavio.configuration.EditorProperty;
import com.aldavio.configuration.ValueProvider;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.math.NumberUtils;

public abstract class PropertiesConfigDescription implements ConfigDescriptor {

    /**
     * Branches are tried in a fixed order: a custom editor wins over everything, then a List type,
     * then a value provider, then the wrapped declared type. Children are added to the parent in
     * the set's iteration order.
     */
    public void createPropertiesConfigDescriptions(ConfigDescription parentConfigDescription,
                                                   Set<PropertyConfiguration> propertyConfigurations) {

        for (PropertyConfiguration property : propertyConfigurations) {
            String key = property.getKey();
            // getType never returns null; a property with no type reports String and so reaches
            // the String branch below.
            Class<?> type = property.getType();

            EditorProperty editorProperty = property.getEditorProperty();

            if (editorProperty != null) {
                parentConfigDescription.addCustomEditorConfigDescription(key, property.getDisplayName(), editorProperty, type, property.getDefaultValue(), property.getCategory(), property.getDescription(), property.isRequired(), property.isDisplayCustomEditorAsPopup(),
                        property.isDisplayCustomEditorPopupAsDialog(), null);
            }
            else if (List.class.equals(type)) {
                // List types become an orderable list fed by the value provider; the default value
                // is not passed on this path.
                ConfigDescription child = parentConfigDescription.addOrderableListConfigDescription(key, property.getDisplayName(), property.getValueProvider(), property.getCategory(),
                                                                                                    property.getDescription(), property.isRequired(), true, null);
                child.setAllowOnlyProviderValues(property.isAllowOnlyProviderValues());
                child.setPropertyValidator(property.getPropertyValidator());
            }
            else {

                ValueProvider valueProvider = property.getValueProvider();
                if (valueProvider != null) {
                    // The combo box receives the negation of allowOnlyProviderValues, so a
                    // property restricted to provider values passes false here.
                    ConfigDescription comboCd = parentConfigDescription.addComboBoxFieldDescription(key, property.getDisplayName(), valueProvider, type, property.getCategory(), property.getDescription(), property.isRequired(),
                            !property.isAllowOnlyProviderValues(), property.getDefaultValue());
                    comboCd.setPropertyValidator(property.getPropertyValidator());
                }
                else {
                    // The default's text is used for the numeric check and the boolean parse; a
                    // null default becomes "".
                    String strValue = property.getDefaultValue() != null ? property.getDefaultValue().toString() : "";
                    // Maps primitives such as int to Integer so that primitive and boxed types
                    // take the same branches; other classes come back unchanged.
                    Class<?> wrappedType = ClassUtils.primitiveToWrapper(type);

                    if (Number.class.isAssignableFrom(wrappedType)) {
                        // A numeric property with no default still gets a child, but with a null
                        // value and no text check.
                        if (property.getDefaultValue() == null) {
                            // if default value is null add ConfigDescription without value
                            ConfigDescription child = ConfigDescriptionFactory.createConfigDescription(key, type, property.getCategory(), null,
                                                                                                       property.getDescription(), property.isRequired(), property.getPropertyValidator(), false, false);
                            child.setDisplayName(property.getDisplayName());
                            parentConfigDescription.addChild(child);
                            continue;
                        }

                        // NumberUtils.isNumber accepts Java number literals. With an Integer type,
                        // "42" or "-3.5" passes and keeps its default, while "abc" fails and falls
                        // to the logged branch, whose child has a null default.
                        if (NumberUtils.isNumber(strValue)) {
                            ConfigDescription child = ConfigDescriptionFactory.createConfigDescription(key, type, property.getCategory(), property.getDefaultValue(),
                                                                                                       property.getDescription(), property.isRequired(), property.getPropertyValidator(), false, false);
                            child.setDisplayName(property.getDisplayName());
                            parentConfigDescription.addChild(child);
                            continue;
                        }
                        else {
                            Log.error(this.getClass().getName(), "createPropertiesConfigDescriptions", "Mentioned type and default value for the following key are not matching : " + key + ", type : " + type
                                    + ", default value : " + property.getDefaultValue());
                            ConfigDescription child = ConfigDescriptionFactory.createConfigDescription(key, type, property.getCategory(), null, property.getDescription(), property.isRequired(), property.getPropertyValidator(), false,
                                                                                                       false);
                            child.setDisplayName(property.getDisplayName());
                            parentConfigDescription.addChild(child);
                            continue;
                        }
                    }

                    if (Boolean.class.equals(wrappedType)) {
                        // The default's text is interpreted by PropertyFile.isTrue. No validator
                        // is passed for booleans.
                        boolean booleanValue = PropertyFile.isTrue(strValue);
                        parentConfigDescription.addBooleanConfigDescription(key, property.getDisplayName(), booleanValue, property.getDescription(), property.getCategory(), property.isRequired());
                    }
                    else if (String.class.equals(wrappedType)) {
                        // Unlike strValue, a null default stays null here instead of becoming "".
                        parentConfigDescription.addStringFieldConfigDescription(key, property.getDisplayName(), property.getCategory(), property.getDefaultValue() != null ? property.getDefaultValue().toString() : null,
                                                                                property.getDescription(), property.isRequired(), property.getPropertyValidator(), false);
                    }
                    else {
                        // Every other type, such as an enum or a date, goes to the generic factory
                        // with the default object unchanged.
                        ConfigDescription child = ConfigDescriptionFactory.createConfigDescription(key, type, property.getCategory(), property.getDefaultValue(), property.getDescription(), property.isRequired(),
                                                                                                   property.getPropertyValidator(), false, false);
                        child.setDisplayName(property.getDisplayName());
                        parentConfigDescription.addChild(child);
                    }
                }
            }
        }// for

        // Second pass: each property's flag and custom properties are applied to the child created
        // under the same key above.
        for (PropertyConfiguration property : propertyConfigurations) {
            String key = property.getKey();
            ConfigDescription childConfigDescription = parentConfigDescription.getChild(key);
            childConfigDescription.setObfuscate(property.isObfuscate());

            // MapUtils.isEmpty treats null and empty alike; only the custom-property copy is
            // skipped, and the flag above is already set.
            if (MapUtils.isEmpty(property.getCustomPropertyMap())) {
                continue;
            }
            for (Map.Entry<String, Object> entry : property.getCustomPropertyMap().entrySet()) {
                childConfigDescription.addCustomProperty(entry.getKey(), entry.getValue());
            }
        }

    }

}
