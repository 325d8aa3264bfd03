/*
 * Stores the Level2 tier colors as two lists, one for foreground and one for background, plus one
 * separate foreground/background pair for "my" entries. The tier lists start empty. A list getter
 * or tier getter fills a list from the static default arrays when it finds it empty. Tier lookups
 * move an out-of-range tier to the last entry and use the default array when an entry is null. The
 * "my" colors stay null until set, and until then the default strings are parsed.
 */
package com.brirador.neuron.gui;

import com.brirador.utils.gui.ColorUtilities;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p><b>Title:</b>
 * Level2Bean
 * <p/>
 * <p/>
 * <p><b>Description:</b>
 * bean for Level2 color and tier setting
 * <p/>
 */
public class Level2Bean implements Serializable {

    private static final long serialVersionUID = 0;

    /**
     * There are six default tiers. The getters copy these elements into the ArrayLists, so later
     * set calls change the lists and never this array.
     */
    private static final Color[] DEFAULT_L2_BG_COLORS = {
        new Color(66, 158, 254), new Color(16, 142, 254), new Color(0, 113, 239), new Color(0, 89, 189), new Color(0, 73, 148), new Color(0, 48, 99)};
    private static final Color[] DEFAULT_L2_FG_COLORS = {Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE};
    private static final String DEFAULT_L2_MY_BG_COLOR = "255,190,25";
    private static final String DEFAULT_L2_MY_FG_COLOR = "0,0,0";
    /**
     * These raw lists of Color are handed to callers as they are, so a caller's edits to a
     * returned list change the bean's tier colors.
     */
    private List l2_fg_color_list = new ArrayList();
    private List l2_bg_color_list = new ArrayList();
    private Color l2MyForegroundColor;
    private Color l2MyBackgroundColor;

    /**
     * The defaults are added only when the list is empty, so a list the caller emptied is refilled
     * on the next call.
     */
    public List getMyForegroundColorList() {
        if (l2_fg_color_list.isEmpty()) {
            l2_fg_color_list.addAll(Arrays.asList(DEFAULT_L2_FG_COLORS));
        }
        return l2_fg_color_list;
    }

    public List getMyBackgroundColorList() {
        if (l2_bg_color_list.isEmpty()) {
            l2_bg_color_list.addAll(Arrays.asList(DEFAULT_L2_BG_COLORS));
        }
        return l2_bg_color_list;
    }

    /**
     * The list reference is replaced outright. The tier getters cast each element to Color, so any
     * other element type fails there.
     */
    public void setMyForegroundColorList(List l2_fg_color_list) {
        this.l2_fg_color_list = l2_fg_color_list;
    }

    public void setMyBackgroundColorList(List l2_bg_color_list) {
        this.l2_bg_color_list = l2_bg_color_list;
    }

    /**
     * The default string is parsed on every call until a non-null color has been set.
     */
    public Color getLevel2MyForegroundColor() {
        if (l2MyForegroundColor == null) {
            return ColorUtilities.parseColor(DEFAULT_L2_MY_FG_COLOR);
        }
        return l2MyForegroundColor;
    }

    /**
     * A null is ignored, so a set color can't be cleared back to the default here;
     * getDefaultLevel2MyForegroundColor still gives the default.
     */
    public void setLevel2MyForegroundColor(Color fgColor) {
        if (fgColor != null) {
            this.l2MyForegroundColor = fgColor;
        }
    }

    /**
     * With the defaults, tier 9 or -1 becomes index 5. A null at index 7 of an eight-entry list
     * goes to getDefaultLevel2ForegroundColor(7), which moves it to default index 5.
     */
    public Color getLevel2ForegroundColor(int tier) {
        if (l2_fg_color_list.isEmpty()) {
            l2_fg_color_list.addAll(Arrays.asList(DEFAULT_L2_FG_COLORS));

        }
        if ((tier < 0) || (tier >= l2_fg_color_list.size())) {
            tier = l2_fg_color_list.size() - 1;
        }
        Color color = (Color) l2_fg_color_list.get(tier);
        if (color != null) {
            return color;
        }
        return getDefaultLevel2ForegroundColor(tier);
    }

    /**
     * An out-of-range tier is dropped, and the list isn't filled here. On a fresh bean this does
     * nothing until a getter or setLevel2ForegroundColors has filled the list.
     */
    public void setLevel2ForegroundColor(int tier, Color color) {
        if ((tier < 0) || (tier >= l2_fg_color_list.size())) {
            return;
        }
        l2_fg_color_list.set(tier, color);
    }

    /**
     * The array's elements are copied into the existing list, so the tier count becomes
     * colors.length.
     */
    public void setLevel2ForegroundColors(Color[] colors) {
        l2_fg_color_list.clear();
        l2_fg_color_list.addAll(Arrays.asList(colors));
    }

    public Color getLevel2MyBackgroundColor() {
        if (l2MyBackgroundColor == null) {
            return ColorUtilities.parseColor(DEFAULT_L2_MY_BG_COLOR);
        }
        return l2MyBackgroundColor;
    }

    public void setLevel2MyBackgroundColor(Color bgColor) {
        if (bgColor != null) {
            this.l2MyBackgroundColor = bgColor;
        }
    }

    /**
     * With the defaults, tier 3 gives Color(0, 89, 189), and tier 6 is moved to index 5, giving
     * Color(0, 48, 99).
     */
    public Color getLevel2BackgroundColor(int tier) {
        if (l2_bg_color_list.isEmpty()) {
            l2_bg_color_list.addAll(Arrays.asList(DEFAULT_L2_BG_COLORS));
        }
        if ((tier < 0) || (tier >= l2_bg_color_list.size())) {
            tier = l2_bg_color_list.size() - 1;
        }
        Color color = (Color) l2_bg_color_list.get(tier);
        if (color != null) {
            return color;
        }
        return getDefaultLevel2BackgroundColor(tier);
    }

    public void setLevel2BackgroundColor(int tier, Color color) {
        if ((tier < 0) || (tier >= l2_bg_color_list.size())) {
            return;
        }
        l2_bg_color_list.set(tier, color);
    }

    public void setLevel2BackgroundColors(Color[] colors) {
        l2_bg_color_list.clear();
        l2_bg_color_list.addAll(Arrays.asList(colors));
    }

    public Color getDefaultLevel2MyBackgroundColor() {
        return ColorUtilities.parseColor(DEFAULT_L2_MY_BG_COLOR);
    }

    public Color getDefaultLevel2MyForegroundColor() {
        return ColorUtilities.parseColor(DEFAULT_L2_MY_FG_COLOR);
    }

    /**
     * The tier is limited by the fixed six-entry array, whatever the size of the live list.
     */
    public Color getDefaultLevel2ForegroundColor(int tier) {
        if ((tier < 0) || (tier >= DEFAULT_L2_FG_COLORS.length)) {
            tier = DEFAULT_L2_FG_COLORS.length - 1;
        }
        return DEFAULT_L2_FG_COLORS[tier];
    }

    public Color getDefaultLevel2BackgroundColor(int tier) {
        if ((tier < 0) || (tier >= DEFAULT_L2_BG_COLORS.length)) {
            tier = DEFAULT_L2_BG_COLORS.length - 1;
        }
        return DEFAULT_L2_BG_COLORS[tier];
    }

    /**
     * Only the background list is counted, and 6 is returned while that list is still empty.
     */
    public int getLevel2TierCount() {
        if (!l2_bg_color_list.isEmpty()) {
            return l2_bg_color_list.size();
        }
        return DEFAULT_L2_BG_COLORS.length;
    }
}
