/*
 * Marker for FX quote listeners, adding nothing to ILevel2QuoteListener.
 */
package com.brirador.sahara.quotefeed.fx;

import com.brirador.sahara.quotefeed.level2.ILevel2QuoteListener;

public interface IFXQuoteListener extends ILevel2QuoteListener {}
