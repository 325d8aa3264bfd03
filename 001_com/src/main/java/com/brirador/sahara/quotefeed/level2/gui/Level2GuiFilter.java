package com.brirador.sahara.quotefeed.level2.gui;

import com.brirador.sahara.quotefeed.level2.OrderedQuoteList;

/**
 * Each implementation builds its own filter controls and applies them to the quote list it is
 * given.
 */
public interface Level2GuiFilter {

    /** generates the filter gui */
    public void generateFilterGui();

    /** filters the given quote list */
    public void filterList(OrderedQuoteList quoteList);
}
