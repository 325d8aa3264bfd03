/*
 * Base for access-method columns over Position rows, passing that class and the name "position" to
 * AbstractAccessMethod. Subclasses supply the value lookup.
 */
package com.brirador.neuron.data;

import com.brirador.base.Position;
import com.brirador.neuron.client.IRollup;

public abstract class PositionAccessMethod extends AbstractAccessMethod {

    PositionAccessMethod(String columnName, 
            String code, Class valueClazz, int columnFormat,
            boolean isEditable, IRollup rollup)
    {
        super(Position.class, "position", 
                columnName, code, valueClazz, columnFormat, isEditable, rollup);
    }

    /**
     * Same as the constructor above, but it always builds a read-only column by passing false for
     * isEditable.
     */
    PositionAccessMethod(String columnName, 
            String code, Class valueClazz, int columnFormat, IRollup rollup)
    {
        super(Position.class, "position", 
                columnName, code, valueClazz, columnFormat, false, rollup);
    }
}
