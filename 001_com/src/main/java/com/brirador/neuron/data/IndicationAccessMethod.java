/*
 * Base for read-only IOI columns using DEFAULT_ROLLUP. The name "ioi" matches the prefix used in
 * the IndicationMethods code strings.
 */
package com.brirador.neuron.data;

import com.brirador.message.IOI;

public abstract class IndicationAccessMethod extends AbstractAccessMethod {

    IndicationAccessMethod(String columnName,
            String code, Class valueClazz, int columnFormat)
    {
        super(IOI.class, "ioi",
                columnName, code, valueClazz, columnFormat, false, DEFAULT_ROLLUP);
    }
}
