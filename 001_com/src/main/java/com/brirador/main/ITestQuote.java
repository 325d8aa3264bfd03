/*
 * Filter that takes a quote and returns one in its place.
 */
package com.brirador.main;

import com.brirador.sahara.quotefeed.Quote;

public interface ITestQuote
{

   public Quote filter(Quote q);
}
