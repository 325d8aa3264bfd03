package com.brirador.neuron.gui.components.smfhints.configuration;

import com.brirador.neuron.gui.components.smfhints.SMFSearchComponentState;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base property validator class.
 *
 */
abstract class PropertyValidator {

    /**
     * This one list is reused and returned by validate. A later call clears and refills the list
     * an earlier caller still holds.
     */
    protected final List<String> errorList = new ArrayList<String>();

    public PropertyValidator() {
        super();
    }

    /**
     * Validates the input property set, returning the list of error messages.
     *
     * @param param state properties to be validated.
     * @return list of error messages; null if no errors.
     */
    public List<String> validate(SMFSearchComponentState param) {
        errorList.clear();
        runValidationTests(param);
        // No errors is signalled by null, not by an empty list, so callers must test for null.
        return (errorList.size() == 0) ? null : errorList;
    }

    /**
     * Runs validation tests on the specified state properties.
     *
     * @param param state properties to be validated.
     */
    protected abstract void runValidationTests(SMFSearchComponentState param);
}
