package com.aldavio.configuration;

import java.io.Serializable;

/**
 * Checks the value of one property config.
 */
public interface IPropertyValidator extends Serializable {

    /**
     * @return a message saying what is wrong, or null when the value is valid
     */
    String validate(Config config);
}
