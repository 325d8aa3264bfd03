/*
 * Exposes one named field together with its untyped value.
 */
package com.brirador.sahara.quotefeed.query;

public interface FieldQueryData {
   String getFieldName();

   Object getFieldValue();
}
