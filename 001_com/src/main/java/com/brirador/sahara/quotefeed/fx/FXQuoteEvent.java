/*
 * Quote event type for FX feeds, adding nothing to Level2QuoteEvent.
 */
package com.brirador.sahara.quotefeed.fx;

import com.brirador.sahara.quotefeed.level2.Level2QuoteEvent;

public class FXQuoteEvent extends Level2QuoteEvent {}
