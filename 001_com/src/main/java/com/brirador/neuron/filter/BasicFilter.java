/*
 * Serializable holder for one filter's tab display settings: a name, tab name, tab and font
 * colors, a visibility flag, and sort and layout strings. FilterConfig.setFilterTabProperties
 * copies every setting except name and visibility from one of these onto the stored filter of the
 * same name.
 */
package com.brirador.neuron.filter;

import java.awt.Color;
import java.io.Serializable;

public class BasicFilter implements Serializable {
    
    private static final long serialVersionUID = 0L;

    /**
     * Leaves name as "", tabName and both colors null, tabVisible true, and tabSort and tabLayout
     * as "".
     */
    public BasicFilter () {
    }

    @Deprecated
    public BasicFilter (String name, String tabName) {
        // Delegates with both colors null, so getTabColor and getFontColor return null until they
        // are set.
        this(name, tabName, null, null);
    }

    public BasicFilter (String name, String tabName, Color tabColor, Color fontColor) {
        // Field initializers run before this body, so the default "" for name is overwritten here,
        // with null if null is passed.
        this.name = name;
        this.tabName = tabName;
        this.tabColor = tabColor;
        this.fontColor = fontColor;
    }

    private String name = "";

    private String tabName = null;

    private Color tabColor;

    private Color fontColor;

    /**
     * No constructor assigns this, so every new filter starts visible.
     */
    private boolean tabVisible = true;

    private String tabSort = "";

    private String tabLayout = "";

    public String getTabName () {
        return tabName;
    }

    public void setTabName (String tabName) {
        this.tabName = tabName;
    }

    public String getName () {
        return name;
    }

    public void setName (String name) {
        this.name = name;
    }

    public Color getTabColor () {
        return tabColor;
    }

    public void setTabColor (Color tabColor) {
        this.tabColor = tabColor;
    }

    public Color getFontColor () {
        return fontColor;
    }

    public void setFontColor (Color fontColor) {
        this.fontColor = fontColor;
    }

    public boolean isTabVisible () {
        return tabVisible;
    }

    public void setTabVisible (boolean tabVisible) {
        this.tabVisible = tabVisible;
    }

    public String getTabSort () {
        return tabSort;
    }

    public void setTabSort (String tabSort) {
        this.tabSort = tabSort;
    }

    public String getTabLayout () {
        return tabLayout;
    }

    public void setTabLayout (String tabLayout) {
        this.tabLayout = tabLayout;
    }

}
