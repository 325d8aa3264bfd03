/*
 * Annotation kept at runtime and placed on types, giving each a display name, a description and a
 * version string.
 */
package com.aldavio.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = { ElementType.TYPE })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface AldavioAnnotation {
   public String nameToDisplay();
   public String description();
   public String version();
}
