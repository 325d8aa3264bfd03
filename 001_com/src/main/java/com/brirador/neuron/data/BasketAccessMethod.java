/*
 * Binds access-method columns to Basket rows. Subclasses supply the value lookup, and both
 * constructors fix the row class and the name "basket".
 */
package com.brirador.neuron.data;

import com.brirador.base.Basket;
import com.brirador.neuron.client.IRollup;

public abstract class BasketAccessMethod extends AbstractAccessMethod {

    BasketAccessMethod(String columnName,
            String code, Class valueClazz, int columnFormat,
            boolean isEditable, IRollup rollup)
    {
        super(Basket.class, "basket",
                columnName, code, valueClazz, columnFormat, isEditable, rollup);
    }

    /**
     * Shorthand for the six-argument form, with isEditable forced to false so the column is
     * read-only.
     */
    BasketAccessMethod(String columnName,
            String code, Class valueClazz, int columnFormat, IRollup rollup)
    {
        super(Basket.class, "basket",
                columnName, code, valueClazz, columnFormat, false, rollup);
    }
}
