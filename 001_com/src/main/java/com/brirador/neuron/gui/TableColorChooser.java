package com.brirador.neuron.gui;

import java.awt.Color;

/**
 * The colours blotter tables paint with. The fields are shared by every blotter and read each time
 * a table paints, so a change shows at the next repaint.
 */
public class TableColorChooser {

    /**
     * Header colour of the column sorted first.
     */
    public static Color groupColheaderColor1 = new Color(150, 255, 200);
    /**
     * Header colour of the column sorted second.
     */
    public static Color groupColheaderColor2 = new Color(50, 100, 255);
    /**
     * Header colour of the column sorted third.
     */
    public static Color groupColheaderColor3 = new Color(150, 150, 255);
    /**
     * Background of selected rows.
     */
    public static Color rowSelection = new Color(184, 207, 229);

    private TableColorChooser() {
    }
}
