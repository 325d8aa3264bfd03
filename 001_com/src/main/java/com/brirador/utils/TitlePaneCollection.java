package com.brirador.utils;

import com.brirador.neuron.gui.CustomTitlePanel;

import java.util.HashMap;
import java.util.Map;

/**
 * The title panel of the open blotter of each blotter type (the IPTSData codes, e.g. 20 for
 * outbound and 21 for inbound tickets). Adding a panel for a type replaces the earlier one.
 */
public class TitlePaneCollection {

    private static final TitlePaneCollection INSTANCE = new TitlePaneCollection();

    private final Map<Short, CustomTitlePanel> titles = new HashMap<Short, CustomTitlePanel>();

    private TitlePaneCollection() {
    }

    public static TitlePaneCollection getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the title panel of the blotter of the given type.
     */
    public synchronized void addTitle(short type, CustomTitlePanel title) {
        titles.put(Short.valueOf(type), title);
    }
}
