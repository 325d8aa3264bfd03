/*
 * Exposes the static doclet entry points that the javadoc tool finds by name, and forwards each
 * one to a single shared PwDoclet. Option counting, option validation and document generation
 * therefore all act on the same object.
 */
package com.sun.tools.doclets.standard;

import com.sun.javadoc.DocErrorReporter;
import com.sun.javadoc.LanguageVersion;
import com.sun.javadoc.RootDoc;
import com.sun.tools.doclets.formats.html.PwDoclet;

public class PwStandard extends Standard
{
   public static final PwDoclet htmlDoclet = new PwDoclet();

   public static int optionLength(String option)
   {
      return htmlDoclet.optionLength(option);
   }

   public static boolean start(RootDoc root)
   {
      return htmlDoclet.start(root);
   }

   public static boolean validOptions(String[][] options,
                                      DocErrorReporter reporter)
   {
      return htmlDoclet.validOptions(options, reporter);
   }

   public static LanguageVersion languageVersion()
   {
      return htmlDoclet.languageVersion();
   }
}
