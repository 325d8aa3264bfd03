/*
 * Base for quote-table columns: it fixes the row type to Quote with the prefix "quote" and always
 * uses the default rollup.
 */
package com.brirador.neuron.data;

import com.brirador.sahara.quotefeed.Quote;

public abstract class QuoteAccessMethod extends AbstractAccessMethod {
    QuoteAccessMethod(String columnName, String code, Class valueClazz, int columnFormat, boolean isEditable) {
        super(Quote.class, "quote", columnName, code, valueClazz, columnFormat, isEditable, DEFAULT_ROLLUP);
    }
}
