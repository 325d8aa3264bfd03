package com.aldavio.configuration;

import java.io.Serializable;
import java.util.List;

/**
 * Gives the values a property may take (the entries of its combo box or list editor).
 */
public interface ValueProvider extends Serializable {

    List<?> getValue();

    /**
     * @return true when the editor should show the values sorted
     */
    boolean isSortable();
}
