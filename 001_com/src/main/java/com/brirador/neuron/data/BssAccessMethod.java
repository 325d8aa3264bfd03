/*
 * Base for access-method columns over BasketSymbolStatus rows, passing that class and the name
 * "bss" to AbstractAccessMethod. Subclasses add the value lookup.
 */
package com.brirador.neuron.data;

import com.brirador.base.BasketSymbolStatus;
import com.brirador.neuron.client.IRollup;

public abstract class BssAccessMethod extends AbstractAccessMethod {

    BssAccessMethod(String columnName,
            String code, Class valueClazz, int columnFormat,
            boolean isEditable, IRollup rollup)
    {
        super(BasketSymbolStatus.class, "bss",
                columnName, code, valueClazz, columnFormat, isEditable, rollup);
    }

    /**
     * Same as the constructor above, but it always builds a read-only column by passing false for
     * isEditable.
     */
    BssAccessMethod(String columnName,
            String code, Class valueClazz, int columnFormat, IRollup rollup)
    {
        super(BasketSymbolStatus.class, "bss",
                columnName, code, valueClazz, columnFormat, false, rollup);
    }
}
