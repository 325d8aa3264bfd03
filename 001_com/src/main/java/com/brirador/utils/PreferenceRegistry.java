/*
 * Reads and writes user settings in the single java.util.prefs node held in PREF. The settings are
 * file-chooser folders, a file filter, two list indices, the font, many table colors each paired
 * with an on/off flag, two Level 2 color lists plus two single Level 2 colors, per-id internal
 * frame geometry, the main window bounds and a toolbar row count. Every member is static and most
 * accessors read or write a single key, so no call order is needed. Defaults come from
 * PropertyFile, ResourceBundleAccess and the theme manager, and are read once while the class
 * initializes. Most color getters return null while their select flag is false, and the color
 * setters ignore a null color.
 */
package com.brirador.utils;

import com.brirador.utils.gui.ColorUtilities;
import com.brirador.utils.gui.FontUtil;
import com.brirador.utils.gui.ResourceBundleAccess;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.themes.ThemeFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.util.prefs.Preferences;

public final class PreferenceRegistry {

    /**
     * The one node that every getter and setter here reads and writes. It must stay declared above
     * DEFAULT_FONT_STRING: static initializers run in textual order, and createDefaultFontString
     * reads PREF through getFontSize. If PREF were moved below that field, it would still be null
     * at that point and class initialization would fail.
     */
    private static Preferences PREF = Util.getBlotterPreferencesNode("com.brirador.neuron.gui.MainPTSFrame");

    /**
     * Keys for the last file or folder each file chooser used. The matching get...FileChooserPath
     * method reads each key and setFileChooserPath writes it. Preferences keys are case-sensitive
     * strings, so changing a value here orphans whatever was already saved under the old text.
     */
    private static final String ALLOCATIONS_FILE_CHOOSER_PATH = "allocationsFileChooserPath";
    private static final String PAIRS_FILE_CHOOSER_PATH = "pairsFileChooserPath";
    private static final String ACTIVITY_FILE_CHOOSER_PATH = "activityFileChooserPath";
    private static final String BASKETS_FILE_CHOOSER_PATH = "basketsFileChooserPath";
    private static final String POSITIONS_FILE_CHOOSER_PATH = "positionsFileChooserPath";
    private static final String PROFILES_FILE_CHOOSER_PATH = "profilesFileChooserPath";
    private static final String FILTERS_FILE_CHOOSER_PATH = "filtersFileChooserPath";
    private static final String SORTS_FILE_CHOOSER_PATH = "sortsFileChooserPath";
    private static final String ALGORITHMS_FILE_CHOOSER_PATH = "algorithmsFileChooserPath";
    private static final String REPORTS_FILE_CHOOSER_PATH = "reportsFileChooserPath";
    /**
     * The file filter is stored as a string. The delimiter and quoter are stored as int indices,
     * and the font size as an int. The font itself is stored as the text that
     * FontUtil.getStorageString produces.
     */
    private static final String FILE_FILTER = "fileFilter";
    private static final String DELIMITER_INDEX = "delimiterIndex";
    private static final String QUOTER_INDEX = "quoterIndex";
    private static final String FONT = "font";
    private static final String FONT_SIZE = "fontSize";

    /**
     * Keys under which each table color is saved as the text from getStorageString. The text of
     * the key, not the constant name, is what is stored; for example, EXECUTION_COMPLETE_COLOR
     * saves under "executionCompleted". Because they are public, these keys can also be passed to
     * getColor(String, String, boolean).
     */
    public static final String STATUS_NEW_COLOR = "statusNewColor";
    public static final String STATUS_LEAVES_COLOR = "statusLeavesColor";
    public static final String STATUS_NO_LEAVES_COLOR = "statusNoLeavesColor";
    public static final String PROFIT_COLOR = "profitColor";
    public static final String LOSS_COLOR = "lossColor";
    public static final String STATUS_PENDING_ACK_COLOR = "statusPendingAckColor";
    public static final String BUY_TEXT_COLOR = "buyTextColor";
    public static final String SELL_TEXT_COLOR = "sellTextColor";
    public static final String BUY_TO_COVER_TEXT_COLOR = "buyToCoverTextColor";
    public static final String SELL_SHORT_TEXT_COLOR = "sellShortTextColor";
    public static final String BUY_MINUS_TEXT_COLOR = "buyMinusTextColor";
    public static final String SELL_PLUS_TEXT_COLOR = "sellPlusTextColor";
    public static final String EXECUTION_COMPLETE_COLOR = "executionCompleted";
    public static final String UNDISCLOSED_TEXT_COLOR = "undisclosedTextColor";
    public static final String ROW_SELECTION_COLOR = "rowSelectionColor";
    public static final String ROW_SELECTION_BACKGROUND_COLOR = "rowSelectionBackgroundColor";
    public static final String GROUP_COL_HEADER_COLOR_1 = "groupColHeaderColor1";
    public static final String GROUP_COL_HEADER_COLOR_2 = "groupColHeaderColor2";
    public static final String GROUP_COL_HEADER_COLOR_3 = "groupColHeaderColor3";
    public static final String SUMMARY_ROW_COLOR = "summaryRowColor";
    public static final String SUMMARY_TEXT_COLOR = "summaryTextColor";
    public static final String EVEN_ROW_COLOR = "evenRowColor";
    public static final String ODD_ROW_COLOR = "oddRowColor";

    public static final String GROUP_COL_HEADER_TEXT_COLOR_1 = "groupColHeaderTextColor1";
    public static final String GROUP_COL_HEADER_TEXT_COLOR_2 = "groupColHeaderTextColor2";
    public static final String GROUP_COL_HEADER_TEXT_COLOR_3 = "groupColHeaderTextColor3";

    /**
     * Boolean flag keys that switch the matching color on or off. The color getters read them
     * through isSelected(key), which defaults to true, so a color applies until setSelected stores
     * false under its key. ROW_SELECTION_SELECT stores under "rowSelectionBorderSelect".
     */
    public static final String STATUS_NEW_SELECT = "statusNewSelect";
    public static final String STATUS_LEAVES_SELECT = "statusLeavesSelect";
    public static final String STATUS_NO_LEAVES_SELECT = "statusNoLeavesSelect";
    public static final String EXECUTION_COMPLETE_SELECT = "executionCompletedSelect";
    public static final String PROFIT_SELECT = "profitSelect";
    public static final String LOSS_SELECT = "lossSelect";
    public static final String STATUS_PENDING_ACK_SELECT = "statusPendingAckSelect";
    public static final String BUY_TEXT_SELECT = "buyTextSelect";
    public static final String SELL_TEXT_SELECT = "sellTextSelect";
    public static final String ROW_SELECTION_SELECT = "rowSelectionBorderSelect";
    public static final String ROW_SELECTION_BACKGROUND_SELECT = "rowSelectionBackgroundSelect";
    public static final String GROUP_COL_HEADER_1_SELECT = "groupColHeaderSelect1";
    public static final String GROUP_COL_HEADER_2_SELECT = "groupColHeaderSelect2";
    public static final String GROUP_COL_HEADER_3_SELECT = "groupColHeaderSelect3";

    public static final String GROUP_COL_HEADER_TEXT_1_SELECT = "groupColHeaderTextSelect1";
    public static final String GROUP_COL_HEADER_TEXT_2_SELECT = "groupColHeaderTextSelect2";
    public static final String GROUP_COL_HEADER_TEXT_3_SELECT = "groupColHeaderTextSelect3";

    public static final String SUMMARY_ROW_SELECT = "summaryRowSelect";
    public static final String SUMMARY_TEXT_SELECT = "summaryTextSelect";
    public static final String BUY_TO_COVER_TEXT_SELECT = "buyToCoverTextSelect";
    public static final String SELL_SHORT_TEXT_SELECT = "sellShortTextSelect";
    public static final String BUY_MINUS_TEXT_SELECT = "buyMinusTextSelect";
    public static final String SELL_PLUS_TEXT_SELECT = "sellPlusTextSelect";

    public static final String EVEN_ROW_SELECT = "evenRowSelect";
    public static final String ODD_ROW_SELECT = "oddRowSelect";


    /**
     * Each Level 2 list is stored as a count plus one entry per index, keyed by the base name
     * followed by the index. For example, a three-color background list writes level2Colors.count
     * = 3 and the keys "level2Colors0", "level2Colors1" and "level2Colors2". The getters read
     * exactly count entries.
     */
    private static final String L2_BG_COLORS_COUNT = "level2Colors.count";
    private static final String L2_BG_COLORS = "level2Colors";
    private static final String L2_FG_COLORS_COUNT = "level2ForegroundColors.count";
    private static final String L2_FG_COLORS = "level2ForegroundColors";


    /**
     * Single colors with no select flag and no index, read and written by the Level2My accessors.
     */
    private static final String L2_MY_BG_COLOR = "level2MyBackgroundColor";
    private static final String L2_MY_FG_COLOR = "level2MyForegroundColor";

    /**
     * Default text for the two single Level 2 colors. These strings go through getColor just like
     * stored values, both in the getters and in getDefaultLevel2My...Color.
     */
    private static final String DEFAULT_L2_MY_BG_COLOR = "255,190,25";
    private static final String DEFAULT_L2_MY_FG_COLOR = "0,0,0";
    /**
     * Background defaults by tier index. The length of this array, 6, is also the default
     * background count. getDefaultLevel2BackgroundColor clamps any tier of 6 or more, or below 0,
     * to the last entry.
     */
    private static final Color DEFAULT_L2_BG_COLORS[] = {
        new Color(66, 158, 254), new Color(16, 142, 254), new Color(0, 113, 239),
        new Color(0, 89, 189), new Color(0, 73, 148), new Color(0, 48, 99)
    };

    /**
     * Six foreground defaults by tier, all white, clamped the same way. getLevel2ForegroundColors
     * uses a default count of 1, not this array's length, so with nothing stored it returns one
     * white entry.
     */
    private static final Color DEFAULT_L2_FG_COLORS[] = {
        Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE

    };

    /**
     * Base names for per-frame settings. Each accessor appends ':' and the frame id, so every id
     * gets its own entries; id "quotes" reads "internalFramePosX:quotes". Preferences keys are
     * limited to Preferences.MAX_KEY_LENGTH (80) characters. The longest prefix with its colon,
     * "internalFrameMaximized:", is 23 characters, so ids of up to 57 characters fit in every key.
     * A longer id makes the put throw IllegalArgumentException.
     */
    private static final String INTERNAL_FRAME_POS_X = "internalFramePosX";
    private static final String INTERNAL_FRAME_POS_Y = "internalFramePosY";
    private static final String INTERNAL_FRAME_WIDTH = "internalFrameWidth";
    private static final String INTERNAL_FRAME_HEIGHT = "internalFrameHeight";
    private static final String INTERNAL_FRAME_LAYER = "internalFrameLayer";
    private static final String INTERNAL_FRAME_ICONIFIED = "internalFrameIconified";
    private static final String INTERNAL_FRAME_MAXIMIZED = "internalFrameMaximized";
    private static final String INTERNAL_FRAME_VISIBLE = "internalFrameVisible";

    /**
     * Default folders taken from PropertyFile once, during class initialization. The fields are
     * final, so values that PropertyFile returns later are never seen here. Allocations, pairs,
     * activity and baskets share the baskets directory. There is no separate positions default;
     * getPositionsFileChooserPath uses the baskets one.
     */
    private static final String DEFAULT_REPORTS_FILE_CHOOSER_PATH = PropertyFile.getInstance().getReportsDir();
    private static final String DEFAULT_ALLOCATIONS_FILE_CHOOSER_PATH = PropertyFile.getInstance().getBasketsDir();
    private static final String DEFAULT_PAIRS_FILE_CHOOSER_PATH = PropertyFile.getInstance().getBasketsDir();
    private static final String DEFAULT_ACTIVITY_FILE_CHOOSER_PATH = PropertyFile.getInstance().getBasketsDir();
    private static final String DEFAULT_BASKETS_FILE_CHOOSER_PATH = PropertyFile.getInstance().getBasketsDir();
    private static final String DEFAULT_PROFILES_FILE_CHOOSER_PATH = PropertyFile.getInstance().getProfilesDir();
    private static final String DEFAULT_FILTERS_FILE_CHOOSER_PATH = PropertyFile.getInstance().getFiltersDir();
    private static final String DEFAULT_SORTS_FILE_CHOOSER_PATH = PropertyFile.getInstance().getSortsDir();
    private static final String DEFAULT_ALGORITHMS_FILE_CHOOSER_PATH = PropertyFile.getInstance().getAlgorithmsDir();
    /**
     * Built once, from whatever font size is stored at class load, so a later setFontSize does not
     * change this default. It may call getFontSize even though DEFAULT_FONT_SIZE is declared
     * further down. That field is a static final int with a literal initializer, which makes it a
     * compile-time constant that is inlined, so it is never seen as 0.
     */
    private static final String DEFAULT_FONT_STRING = createDefaultFontString();
    /**
     * The default filter text comes from ResourceBundleAccess under the given resource key, with
     * "All Files" passed as the second argument.
     */
    private static final String DEFAULT_FILE_FILTER = ResourceBundleAccess.getInstance().
            getString("defaultprefs.DEFAULT__FILE_FILTER", "All Files");
    /**
     * The delimiter and quoter indices default to 0, and the font size defaults to 12. That size
     * feeds DEFAULT_FONT_STRING when no size has been stored yet.
     */
    private static final int DEFAULT_DELIMITER_INDEX = 0;
    private static final int DEFAULT_QUOTER_INDEX = 0;
    private static final int DEFAULT_FONT_SIZE = 12;

    /**
     * Each public color default is filled by its own static block. The block asks the theme
     * manager for the given resource-style key and passes the literal text as the second argument.
     * The blocks run once, in declaration order, during class initialization, and the results are
     * final. Every color getter with no stored value parses one of these.
     */
    public static final String DEFAULT_STATUS_NEW_COLOR;

    static {
        DEFAULT_STATUS_NEW_COLOR = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesColor("defaultprefs.DEFAULT_STATUS_NEW_COLOR",
                "253,253,253");
    }
    public static final String DEFAULT_STATUS_LEAVES_COLOR;

    static {
        DEFAULT_STATUS_LEAVES_COLOR = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesColor("defaultprefs.DEFAULT_STATUS_LEAVES_COLOR",
                "255,255,100");
    }
    public static final String DEFAULT_STATUS_NO_LEAVES_COLOR;

    static {
        DEFAULT_STATUS_NO_LEAVES_COLOR = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesColor("defaultprefs.DEFAULT_STATUS_NO_LEAVES_COLOR",
                "50,255,0");
    }
    /**
     * The profit fallback text matches the leaves fallback, and the loss fallback matches the
     * no-leaves fallback. They are still separate keys, so the theme manager can answer each one
     * differently.
     */
    public static final String DEFAULT_PROFIT_COLOR;

    static {
        DEFAULT_PROFIT_COLOR = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesColor("defaultprefs.DEFAULT_PROFIT_COLOR",
                "255,255,100");
    }
    public static final String DEFAULT_LOSS_COLOR;

    static {
        DEFAULT_LOSS_COLOR = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesColor("defaultprefs.DEFAULT_LOSS_COLOR",
                "50,255,0");
    }
    public static final String DEFAULT_STATUS_PENDING_ACK_COLOR;

    static {
        DEFAULT_STATUS_PENDING_ACK_COLOR = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesColor("defaultprefs.DEFAULT_STATUS_PENDING_ACK_COLOR",
                "255,0,255");
    }

    public static final String DEFAULT_BUY_TEXT_COLOR;

    static {
        DEFAULT_BUY_TEXT_COLOR = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesColor("defaultprefs.DEFAULT_BUY_TEXT_COLOR",
                "0,0,0");
    }
    public static final String DEFAULT_SELL_TEXT_COLOR;

    static {
        DEFAULT_SELL_TEXT_COLOR = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesColor("defaultprefs.DEFAULT_SELL_TEXT_COLOR",
                "255,0,0");
    }
    public static final String DEFAULT_UNDISCLOSED_TEXT_COLOR;

    static {
        DEFAULT_UNDISCLOSED_TEXT_COLOR = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesColor("defaultprefs.DEFAULT_UNDISCLOSED_TEXT_COLOR",
                "0,0,255");
    }
    public static final String DEFAULT_ROW_SELECTION_COLOR;

    static {
        DEFAULT_ROW_SELECTION_COLOR = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesColor("defaultprefs.DEFAULT_ROW_SELECTION_COLOR",
                "0,0,0");
    }
    public static final String DEFAULT_ROW_SELECTION_BACKGROUND_COLOR;

    static {
        DEFAULT_ROW_SELECTION_BACKGROUND_COLOR = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesColor("defaultprefs.DEFAULT_ROW_SELECTION_BACKGROUND_COLOR",
                "0,0,0");
    }
    public static final String DEFAULT_GROUP_COL_HEADER_COLOR_1;

    static {
        DEFAULT_GROUP_COL_HEADER_COLOR_1 = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesColor("defaultprefs.DEFAULT_GROUP_COL_HEADER_COLOR_1",
                "150,255,200");
    }
    public static final String DEFAULT_GROUP_COL_HEADER_COLOR_2;

    static {
        DEFAULT_GROUP_COL_HEADER_COLOR_2 = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesColor("defaultprefs.DEFAULT_GROUP_COL_HEADER_COLOR_2",
                "50,100,255");
    }
    public static final String DEFAULT_GROUP_COL_HEADER_COLOR_3;

    static {
        DEFAULT_GROUP_COL_HEADER_COLOR_3 = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesColor("defaultprefs.DEFAULT_GROUP_COL_HEADER_COLOR_3",
                "150,150,255");
    }

    public static final String DEFAULT_GROUP_COL_HEADER_TEXT_COLOR_1;

    static {
        DEFAULT_GROUP_COL_HEADER_TEXT_COLOR_1 = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesColor("defaultprefs.DEFAULT_GROUP_COL_HEADER_TEXT_COLOR_1",
                "0,0,0");
    }
    public static final String DEFAULT_GROUP_COL_HEADER_TEXT_COLOR_2;

    static {
        DEFAULT_GROUP_COL_HEADER_TEXT_COLOR_2 = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesColor("defaultprefs.DEFAULT_GROUP_COL_HEADER_TEXT_COLOR_2",
                "0,0,0");
    }
    public static final String DEFAULT_GROUP_COL_HEADER_TEXT_COLOR_3;

    static {
        DEFAULT_GROUP_COL_HEADER_TEXT_COLOR_3 = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesColor("defaultprefs.DEFAULT_GROUP_COL_HEADER_TEXT_COLOR_3",
                "0,0,0");
    }

    public static final String DEFAULT_SUMMARY_TEXT_COLOR;

    static {
        DEFAULT_SUMMARY_TEXT_COLOR = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesColor("defaultprefs.DEFAULT_SUMMARY_TEXT_COLOR",
                "0,0,0");
    }
    public static final String DEFAULT_EXECUTION_COMPLETE_COLOR;

    static {
        DEFAULT_EXECUTION_COMPLETE_COLOR = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesColor("defaultprefs.DEFAULT_EXECUTION_COMPLETE_COLOR",
                "0,0,0");
    }
    /**
     * The even and odd row fallbacks differ, so alternating rows stay distinguishable when neither
     * color has been stored.
     */
    public static final String DEFAULT_EVEN_ROW_COLOR;

    static {
        DEFAULT_EVEN_ROW_COLOR = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesColor("defaultprefs.DEFAULT_EVEN_ROW_COLOR",
                "35,35,35");
    }
    public static final String DEFAULT_ODD_ROW_COLOR;

    static {
        DEFAULT_ODD_ROW_COLOR = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesColor("defaultprefs.DEFAULT_ODD_ROW_COLOR",
                "50,50,50");
    }
    public static final String DEFAULT_BUY_TO_COVER_TEXT_COLOR;

    static {
        DEFAULT_BUY_TO_COVER_TEXT_COLOR = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesColor("defaultprefs.DEFAULT_BUY_TO_COVER_TEXT_COLOR",
                "0,0,0");
    }
    public static final String DEFAULT_SELL_SHORT_TEXT_COLOR;

    static {
        DEFAULT_SELL_SHORT_TEXT_COLOR = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesColor("defaultprefs.DEFAULT_SELL_SHORT_TEXT_COLOR",
                "0,0,0");
    }
    public static final String DEFAULT_BUY_MINUS_TEXT_COLOR;

    static {
        DEFAULT_BUY_MINUS_TEXT_COLOR = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesColor("defaultprefs.DEFAULT_BUY_MINUS_TEXT_COLOR",
                "0,0,0");
    }
    public static final String DEFAULT_SELL_PLUS_TEXT_COLOR;

    static {
        DEFAULT_SELL_PLUS_TEXT_COLOR = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesColor("defaultprefs.DEFAULT_SELL_PLUS_TEXT_COLOR",
                "0,0,0");
    }

    /**
     * Boolean defaults from the theme manager, each with true passed as the second argument. The
     * color getters in this class read their flags through isSelected(key), whose default is a
     * literal true. To get a theme-supplied default instead, a caller passes one of these to
     * isSelected(key, defaultValue).
     */
    public static final boolean DEFAULT_STATUS_NEW_SELECTION;

    static {
        DEFAULT_STATUS_NEW_SELECTION = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesSelection("defaultprefs.DEFAULT_STATUS_NEW_SELECTION",
                true);
    }
    public static final boolean DEFAULT_STATUS_LEAVES_SELECTION;

    static {
        DEFAULT_STATUS_LEAVES_SELECTION = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesSelection("defaultprefs.DEFAULT_STATUS_LEAVES_SELECTION",
                true);
    }
    public static final boolean DEFAULT_STATUS_NO_LEAVES_SELECTION;

    static {
        DEFAULT_STATUS_NO_LEAVES_SELECTION = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesSelection("defaultprefs.DEFAULT_STATUS_NO_LEAVES_SELECTION",
                true);
    }

    public static final boolean DEFAULT_STATUS_PENDING_ACK_SELECTION;

    static {
        DEFAULT_STATUS_PENDING_ACK_SELECTION = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesSelection("defaultprefs.DEFAULT_STATUS_PENDING_ACK_SELECTION",
                true);
    }

    public static final boolean DEFAULT_EXECUTION_COMPLETE_SELECTION;

    static {
        DEFAULT_EXECUTION_COMPLETE_SELECTION = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesSelection("defaultprefs.DEFAULT_EXECUTION_COMPLETE_SELECTION",
                true);
    }
    public static final boolean DEFAULT_PROFIT_SELECTION;

    static {
        DEFAULT_PROFIT_SELECTION = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesSelection("defaultprefs.DEFAULT_PROFIT_SELECTION",
                true);
    }
    public static final boolean DEFAULT_LOSS_SELECTION;

    static {
        DEFAULT_LOSS_SELECTION = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesSelection("defaultprefs.DEFAULT_LOSS_SELECTION",
                true);
    }

    public static final boolean DEFAULT_BUY_TEXT_SELECTION;

    static {
        DEFAULT_BUY_TEXT_SELECTION = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesSelection("defaultprefs.DEFAULT_BUY_TEXT_SELECTION",
                true);
    }
    public static final boolean DEFAULT_SELL_TEXT_SELECTION;

    static {
        DEFAULT_SELL_TEXT_SELECTION = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesSelection("defaultprefs.DEFAULT_SELL_TEXT_SELECTION",
                true);
    }
    public static final boolean DEFAULT_BUY_MINUS_TEXT_SELECTION;

    static {
        DEFAULT_BUY_MINUS_TEXT_SELECTION = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesSelection("defaultprefs.DEFAULT_BUY_MINUS_TEXT_SELECTION",
                true);
    }
    public static final boolean DEFAULT_BUY_TO_COVER_TEXT_SELECTION;

    static {
        DEFAULT_BUY_TO_COVER_TEXT_SELECTION = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesSelection("defaultprefs.DEFAULT_BUY_TO_COVER_TEXT_SELECTION",
                true);
    }

    public static final boolean DEFAULT_SELL_SHORT_TEXT_SELECTION;

    static {
        DEFAULT_SELL_SHORT_TEXT_SELECTION = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesSelection("defaultprefs.DEFAULT_SELL_SHORT_TEXT_SELECTION",
                true);
    }
    public static final boolean DEFAULT_SELL_PLUS_TEXT_SELECTION;

    static {
        DEFAULT_SELL_PLUS_TEXT_SELECTION = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesSelection("defaultprefs.DEFAULT_SELL_PLUS_TEXT_SELECTION",
                true);
    }

    public static final boolean DEFAULT_ROW_SELECTION_SELECTION;

    static {
        DEFAULT_ROW_SELECTION_SELECTION = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesSelection("defaultprefs.DEFAULT_ROW_SELECTION_SELECTION",
                true);
    }

    public static final boolean DEFAULT_ROW_SELECTION_BACKGROUND_SELECTION;

    static {
        DEFAULT_ROW_SELECTION_BACKGROUND_SELECTION = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesSelection("defaultprefs.DEFAULT_ROW_SELECTION_BACKGROUND_SELECTION",
                true);
    }
    public static final boolean DEFAULT_GROUP_COL_HEADER_1_SELECTION;

    static {
        DEFAULT_GROUP_COL_HEADER_1_SELECTION = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesSelection("defaultprefs.DEFAULT_GROUP_COL_HEADER_1_SELECTION",
                true);
    }
    public static final boolean DEFAULT_GROUP_COL_HEADER_2_SELECTION;

    static {
        DEFAULT_GROUP_COL_HEADER_2_SELECTION = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesSelection("defaultprefs.DEFAULT_GROUP_COL_HEADER_2_SELECTION",
                true);
    }
    public static final boolean DEFAULT_GROUP_COL_HEADER_3_SELECTION;

    static {
        DEFAULT_GROUP_COL_HEADER_3_SELECTION = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesSelection("defaultprefs.DEFAULT_GROUP_COL_HEADER_3_SELECTION",
                true);
    }

    public static final boolean DEFAULT_GROUP_COL_HEADER_TEXT_1_SELECTION;

    static {
        DEFAULT_GROUP_COL_HEADER_TEXT_1_SELECTION = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesSelection("defaultprefs.DEFAULT_GROUP_COL_HEADER_TEXT_1_SELECTION",
                true);
    }
    public static final boolean DEFAULT_GROUP_COL_HEADER_TEXT_2_SELECTION;

    static {
        DEFAULT_GROUP_COL_HEADER_TEXT_2_SELECTION = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesSelection("defaultprefs.DEFAULT_GROUP_COL_HEADER_TEXT_2_SELECTION",
                true);
    }
    public static final boolean DEFAULT_GROUP_COL_HEADER_TEXT_3_SELECTION;

    static {
        DEFAULT_GROUP_COL_HEADER_TEXT_3_SELECTION = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesSelection("defaultprefs.DEFAULT_GROUP_COL_HEADER_TEXT_3_SELECTION",
                true);
    }

    public static final boolean DEFAULT_SUMMARY_BG_SELECTION;

    static {
        DEFAULT_SUMMARY_BG_SELECTION = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesSelection("defaultprefs.DEFAULT_SUMMARY_BG_SELECTION",
                true);
    }
    public static final boolean DEFAULT_SUMMARY_TEXT_SELECTION;

    static {
        DEFAULT_SUMMARY_TEXT_SELECTION = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesSelection("defaultprefs.DEFAULT_SUMMARY_TEXT_SELECTION",
                true);
    }

    public static final boolean DEFAULT_EVEN_ROW_SELECTION;

    static {
        DEFAULT_EVEN_ROW_SELECTION = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesSelection("defaultprefs.DEFAULT_EVEN_ROW_SELECTION",
                true);
    }

    public static final boolean DEFAULT_ODD_ROW_SELECTION;

    static {
        DEFAULT_ODD_ROW_SELECTION = ThemeFactory.getThemeManager().getDefaultBlotterPreferencesSelection("defaultprefs.DEFAULT_ODD_ROW_SELECTION",
                true);
    }

    /**
     * Main window geometry keys. The maximized-state default is 0, which equals Frame.NORMAL.
     */
    private static final String MAIN_WINDOW_X = "mainWindowPositionX";
    private static final String MAIN_WINDOW_Y = "mainWindowPositionY";
    private static final String MAIN_WINDOW_WIDTH = "mainWindowWidth";
    private static final String MAIN_WINDOW_HEIGHT = "mainWindowHeight";
    private static final String MAIN_WINDOW_MAXIMIZED_STATE = "mainWindowMaximizedState";
    private static final int DEFAULT_MAIN_WINDOW_MAXIMIZED_STATE = 0;

    /**
     * Toolbar row count, 0 when nothing is stored.
     */
    private static final String TOOLBAR_ROW_COUNT = "toolbarRowCount";
    private static final int DEFAULT_TOOLBAR_ROW_COUNT = 0;

    /**
     * Every member is static, so the private constructor keeps the class from being instantiated.
     */
    private PreferenceRegistry() {
    }

    /**
     * Each folder setter passes its own key to setFileChooserPath. The argument must not be null,
     * because setFileChooserPath calls isDirectory on it first.
     */
    public static void setAllocationsFileChooserPath(File allocationsFilePath) {
        setFileChooserPath(allocationsFilePath, ALLOCATIONS_FILE_CHOOSER_PATH);
    }

    public static void setPairsFileChooserPath(File pairsFilePath) {
        setFileChooserPath(pairsFilePath, PAIRS_FILE_CHOOSER_PATH);
    }

    public static void setActivityFileChooserPath(File activityFilePath) {
        setFileChooserPath(activityFilePath, ACTIVITY_FILE_CHOOSER_PATH);
    }

    public static void setBasketsFileChooserPath(File basketsFilePath) {
        setFileChooserPath(basketsFilePath, BASKETS_FILE_CHOOSER_PATH);
    }

    public static void setPositionsFileChooserPath(File positionsFilePath) {
        setFileChooserPath(positionsFilePath, POSITIONS_FILE_CHOOSER_PATH);
    }

    public static void setProfilesFileChooserPath(File profilesFilePath) {
        setFileChooserPath(profilesFilePath, PROFILES_FILE_CHOOSER_PATH);
    }

    public static void setFiltersFileChooserPath(File filtersFilePath) {
        setFileChooserPath(filtersFilePath, FILTERS_FILE_CHOOSER_PATH);
    }

    public static void setSortsFileChooserPath(File sortsFilePath) {
        setFileChooserPath(sortsFilePath, SORTS_FILE_CHOOSER_PATH);
    }

    /**
     * Returns the stored path, or the default folder when nothing is stored. If that path does not
     * exist on disk, for example because the folder was deleted, it returns "" instead. Callers
     * therefore get either an existing path or an empty string. The path can be a file rather than
     * a folder, since setFileChooserPath stores the argument's own path.
     */
    public static String getAllocationsFileChooserPath() {
        String filePath = PREF.get(ALLOCATIONS_FILE_CHOOSER_PATH, DEFAULT_ALLOCATIONS_FILE_CHOOSER_PATH);
        return isFileExists(filePath) ? filePath : "";
    }

    public static String getPairsFileChooserPath() {
        String filePath = PREF.get(PAIRS_FILE_CHOOSER_PATH, DEFAULT_PAIRS_FILE_CHOOSER_PATH);
        return isFileExists(filePath) ? filePath : "";
    }


    public static String getActivityFileChooserPath() {
        String filePath = PREF.get(ACTIVITY_FILE_CHOOSER_PATH, DEFAULT_ACTIVITY_FILE_CHOOSER_PATH);
        return isFileExists(filePath) ? filePath : "";
    }

    public static String getBasketsFileChooserPath() {
        String filePath = PREF.get(BASKETS_FILE_CHOOSER_PATH, DEFAULT_BASKETS_FILE_CHOOSER_PATH);
        return isFileExists(filePath) ? filePath : "";
    }

    /**
     * This getter has no positions-specific default and falls back to the baskets folder.
     */
    public static String getPositionsFileChooserPath() {
        String filePath = PREF.get(POSITIONS_FILE_CHOOSER_PATH, DEFAULT_BASKETS_FILE_CHOOSER_PATH);
        return isFileExists(filePath) ? filePath : "";
    }

    public static String getProfilesFileChooserPath() {
        String filePath = PREF.get(PROFILES_FILE_CHOOSER_PATH, DEFAULT_PROFILES_FILE_CHOOSER_PATH);
        return isFileExists(filePath) ? filePath : "";
    }

    public static String getSortsFileChooserPath() {
        String filePath = PREF.get(SORTS_FILE_CHOOSER_PATH, DEFAULT_SORTS_FILE_CHOOSER_PATH);
        return isFileExists(filePath) ? filePath : "";
    }

    public static String getFiltersFileChooserPath() {
        String filePath = PREF.get(FILTERS_FILE_CHOOSER_PATH, DEFAULT_FILTERS_FILE_CHOOSER_PATH);
        return isFileExists(filePath) ? filePath : "";
    }

    public static String getAlgorithmsFileChooserPath() {
        String filePath = PREF.get(ALGORITHMS_FILE_CHOOSER_PATH, DEFAULT_ALGORITHMS_FILE_CHOOSER_PATH);
        return isFileExists(filePath) ? filePath : "";
    }

    /**
     * File.exists is true for both files and directories, so this only checks that something is
     * present at the path. A null filePath makes the File constructor throw NullPointerException.
     */
    public static boolean isFileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Note the singular name: this setter writes the key that getAlgorithmsFileChooserPath reads.
     */
    public static void setAlgorithmFileChooserPath(File algorithmFilePath) {
        setFileChooserPath(algorithmFilePath, ALGORITHMS_FILE_CHOOSER_PATH);
    }

    /**
     * Works out the parent folder only to decide whether to save at all. A directory counts as its
     * own target. Anything else, including a path that does not exist yet (isDirectory is false
     * for it), uses getParentFile.
     */
    private static void setFileChooserPath(File fileOrFolder, String key) {
        File targetDirectory;
        if (fileOrFolder.isDirectory()) {
            targetDirectory = fileOrFolder;
        } else {
            targetDirectory = fileOrFolder.getParentFile();
        }
        try {
            if (targetDirectory != null) {
                // Stores the canonical path of the argument itself, not targetDirectory. Passing
                // "/data/../baskets/a.csv" therefore stores "/baskets/a.csv", a file path. The
                // canonical form resolves "." and ".." and, depending on the platform, symbolic
                // links.
                PREF.put(key, fileOrFolder.getCanonicalPath());
            } else {
                // Reached for a bare relative file such as new File("a.csv"), which has no parent.
                // The previous value under the key is kept.
                Log.info(PreferenceRegistry.class.getSimpleName(), "saveFileChooserPath", "Unable to save file chooser path for key: " + key);
            }
        } catch (IOException ioe) {
            // getCanonicalPath can throw IOException. It is logged rather than rethrown, and the
            // stored value stays unchanged.
            Log.error(PreferenceRegistry.class.getSimpleName(), "saveFileChooserPath", "Unable to save file chooser path for key: " + key, ioe);
        }
    }

    public static String getReportsFileChooserPath() {
        String filePath = PREF.get(REPORTS_FILE_CHOOSER_PATH, DEFAULT_REPORTS_FILE_CHOOSER_PATH);
        return isFileExists(filePath) ? filePath : "";
    }

    public static void setReportsFileChooserPath(File reportsFilePath) {
        setFileChooserPath(reportsFilePath, REPORTS_FILE_CHOOSER_PATH);
    }

    /**
     * Returns the stored filter text, or DEFAULT_FILE_FILTER when none is stored.
     */
    public static String getFileFilter() {
        return PREF.get(FILE_FILTER, DEFAULT_FILE_FILTER);
    }

    /**
     * Preferences.put throws NullPointerException for a null value, so fileFilter must not be
     * null.
     */
    public static void setFileFilter(String fileFilter) {
        PREF.put(FILE_FILTER, fileFilter);
    }

    /**
     * Returns a stored index, 0 by default. No range check happens here, so a caller using it
     * against a list must check it fits that list.
     */
    public static int getDelimiterIndex() {
        return PREF.getInt(DELIMITER_INDEX, DEFAULT_DELIMITER_INDEX);
    }

    public static void setDelimiterIndex(int index) {
        PREF.putInt(DELIMITER_INDEX, index);
    }

    public static int getQuoterIndex() {
        return PREF.getInt(QUOTER_INDEX, DEFAULT_QUOTER_INDEX);
    }

    public static void setQuoterIndex(int index) {
        PREF.putInt(QUOTER_INDEX, index);
    }

    /**
     * Builds a plain SansSerif font at the currently stored size and turns it into the same
     * storage text that setFont writes. getFont can then parse the default exactly like a stored
     * value. Example: with 14 stored under fontSize, the default is a 14-point SansSerif string.
     */
    private static String createDefaultFontString() {
        Font defaultFont = new Font("SansSerif", Font.PLAIN, getFontSize());
        return FontUtil.getStorageString(defaultFont);
    }

    public static void setFontSize(int size) {
        PREF.putInt(FONT_SIZE, size);
    }

    /**
     * This size is independent of the size inside the stored font string. Setting it only affects
     * DEFAULT_FONT_STRING if it happens before class initialization.
     */
    public static int getFontSize() {
        return PREF.getInt(FONT_SIZE, DEFAULT_FONT_SIZE);
    }

    /**
     * Parses the stored font text, or DEFAULT_FONT_STRING when nothing is stored. Any exception
     * from parsing is logged and null is returned, so callers must handle a null font.
     */
    public static Font getFont() {
        String storage = PREF.get(FONT, DEFAULT_FONT_STRING);
        try {
            return FontUtil.getFont(storage);
        } catch (Exception e) {
            Log.error(PreferenceRegistry.class.getName(), "getFont", "Unable to acquire stored Font: " + storage, e);
            return null;
        }
    }

    /**
     * The font is saved as FontUtil's storage text, which getFont later hands back to
     * FontUtil.getFont.
     */
    public static void setFont(Font font) {
        String storage = FontUtil.getStorageString(font);
        PREF.put(FONT, storage);
    }

    /**
     * All color values pass through this pair of helpers, so the stored text format is whatever
     * ColorUtilities formats and parses. The string defaults above must be in that same form.
     */
    private static Color getColor(String storage) {
        return ColorUtilities.parseColor(storage);
    }

    private static String getStorageString(Color color) {
        return ColorUtilities.formatColor(color);
    }

    /**
     * A null color is ignored, so these setters cannot remove a stored color. To stop a color from
     * applying, store false under its select key with setSelected.
     */
    public static void setStatusNewColor(Color statusNewColor) {
        if (statusNewColor != null) {
            PREF.put(STATUS_NEW_COLOR, getStorageString(statusNewColor));
        }
    }

    /**
     * Returns null when the flag is stored as false. Otherwise it parses the stored text, or the
     * theme default when none is stored. Example: on a fresh node, STATUS_NEW_SELECT reads true
     * and STATUS_NEW_COLOR is absent, so the result is the parsed DEFAULT_STATUS_NEW_COLOR.
     */
    public static Color getStatusNewColor() {
        if (!isSelected(STATUS_NEW_SELECT)) {
            return null;
        }

        return getColor(PREF.get(STATUS_NEW_COLOR, DEFAULT_STATUS_NEW_COLOR));
    }

    public static void setStatusLeavesColor(Color statusLeavesColor) {
        if (statusLeavesColor != null) {
            PREF.put(STATUS_LEAVES_COLOR, getStorageString(statusLeavesColor));
        }
    }

    public static Color getStatusLeavesColor() {
        if (!isSelected(STATUS_LEAVES_SELECT)) {
            return null;
        }
        return getColor(PREF.get(STATUS_LEAVES_COLOR, DEFAULT_STATUS_LEAVES_COLOR));
    }

    public static void setStatusNoLeavesColor(Color statusNoLeavesColor) {
        if (statusNoLeavesColor != null) {
            PREF.put(STATUS_NO_LEAVES_COLOR, getStorageString(statusNoLeavesColor));
        }
    }

    /**
     * Returns the raw stored text, or its default, before parsing. getStatusNoLeavesColor runs its
     * flag check before calling this.
     */
    private static String getNoLeavesRGB() {
        return PREF.get(STATUS_NO_LEAVES_COLOR, DEFAULT_STATUS_NO_LEAVES_COLOR);
    }

    public static Color getStatusNoLeavesColor() {
        if (!isSelected(STATUS_NO_LEAVES_SELECT)) {
            return null;
        }
        return getColor(getNoLeavesRGB());
    }

    /**
     * Follows the same flag-then-parse pattern. Its setter, setExecutionCompleteColor, sits
     * further down, and the key text it reads is "executionCompleted".
     */
    public static Color getExecutionCompleteColor() {
        if (!isSelected(EXECUTION_COMPLETE_SELECT)) {
            return null;
        }
        return getColor(PREF.get(EXECUTION_COMPLETE_COLOR, DEFAULT_EXECUTION_COMPLETE_COLOR));
    }

    public static void setProfitColor(Color profitColor) {
        if (profitColor != null) {
            PREF.put(PROFIT_COLOR, getStorageString(profitColor));
        }
    }

    public static Color getProfitColor() {
        if (!isSelected(PROFIT_SELECT)) {
            return null;
        }
        return getColor(PREF.get(PROFIT_COLOR, DEFAULT_PROFIT_COLOR));
    }

    public static void setLossColor(Color lossColor) {
        if (lossColor != null) {
            PREF.put(LOSS_COLOR, getStorageString(lossColor));
        }
    }

    public static Color getLossColor() {
        if (!isSelected(LOSS_SELECT)) {
            return null;
        }
        return getColor(PREF.get(LOSS_COLOR, DEFAULT_LOSS_COLOR));
    }

    public static void setStatusPendingAckColor(Color statusPendingAckColor) {
        if (statusPendingAckColor != null) {
            PREF.put(STATUS_PENDING_ACK_COLOR, getStorageString(statusPendingAckColor));
        }
    }

    public static Color getStatusPendingAckColor() {
        if (!isSelected(STATUS_PENDING_ACK_SELECT)) {
            return null;
        }
        return getColor(PREF.get(STATUS_PENDING_ACK_COLOR, DEFAULT_STATUS_PENDING_ACK_COLOR));
    }

    public static void setBuyTextColor(Color buyTextColor) {
        if (buyTextColor != null) {
            PREF.put(BUY_TEXT_COLOR, getStorageString(buyTextColor));
        }
    }

    public static void setSellTextColor(Color sellTextColor) {
        if (sellTextColor != null) {
            PREF.put(SELL_TEXT_COLOR, getStorageString(sellTextColor));
        }
    }

    /**
     * These two helpers return the raw stored sell and buy text, with the theme defaults used when
     * absent. Only the flag-checked getters below call them.
     */
    private static String getSellRGB() {
        return PREF.get(SELL_TEXT_COLOR, DEFAULT_SELL_TEXT_COLOR);
    }

    private static String getBuyRGB() {
        return PREF.get(BUY_TEXT_COLOR, DEFAULT_BUY_TEXT_COLOR);
    }

    public static Color getBuyTextColor() {
        if (!isSelected(BUY_TEXT_SELECT)) {
            return null;
        }
        return getColor(getBuyRGB());
    }

    public static Color getSellTextColor() {
        if (!isSelected(SELL_TEXT_SELECT)) {
            return null;
        }
        return getColor(getSellRGB());
    }

    /**
     * The buy-to-cover, sell-short, buy-minus and sell-plus colors each check their own select key
     * before parsing. Disabling one does not affect the plain buy or sell text colors.
     */
    public static Color getBuyToCoverTextColor() {
        if (!isSelected(BUY_TO_COVER_TEXT_SELECT)) {
            return null;
        }
        return getColor(PREF.get(BUY_TO_COVER_TEXT_COLOR, DEFAULT_BUY_TO_COVER_TEXT_COLOR));
    }

    public static Color getSellShortTextColor() {
        if (!isSelected(SELL_SHORT_TEXT_SELECT)) {
            return null;
        }
        return getColor(PREF.get(SELL_SHORT_TEXT_COLOR, DEFAULT_SELL_SHORT_TEXT_COLOR));
    }

    public static Color getBuyMinusTextColor() {
        if (!isSelected(BUY_MINUS_TEXT_SELECT)) {
            return null;
        }
        return getColor(PREF.get(BUY_MINUS_TEXT_COLOR, DEFAULT_BUY_MINUS_TEXT_COLOR));
    }

    public static Color getSellPlusTextColor() {
        if (!isSelected(SELL_PLUS_TEXT_SELECT)) {
            return null;
        }
        return getColor(PREF.get(SELL_PLUS_TEXT_COLOR, DEFAULT_SELL_PLUS_TEXT_COLOR));
    }

    /**
     * Setters for the four order text colors above, plus execution complete. Each one ignores null
     * like the rest.
     */
    public static void setSellShortTextColor(Color c) {
        if (c != null) {
            PREF.put(SELL_SHORT_TEXT_COLOR, getStorageString(c));
        }
    }

    public static void setBuyToCoverTextColor(Color c) {
        if (c != null) {
            PREF.put(BUY_TO_COVER_TEXT_COLOR, getStorageString(c));
        }
    }

    public static void setBuyMinusTextColor(Color c) {
        if (c != null) {
            PREF.put(BUY_MINUS_TEXT_COLOR, getStorageString(c));
        }
    }

    public static void setSellPlusTextColor(Color c) {
        if (c != null) {
            PREF.put(SELL_PLUS_TEXT_COLOR, getStorageString(c));
        }
    }

    public static void setExecutionCompleteColor(Color c) {
        if (c != null) {
            PREF.put(EXECUTION_COMPLETE_COLOR, getStorageString(c));
        }
    }

    public static void setUndisclosedTextColor(Color undisclosedTextColor) {
        if (undisclosedTextColor != null) {
            PREF.put(UNDISCLOSED_TEXT_COLOR, getStorageString(undisclosedTextColor));
        }
    }

    /**
     * The color saved by setUndisclosedTextColor is returned, or the default constant when nothing
     * is stored. No select flag applies.
     */
    public static Color getUndisclosedTextColor() {
        return getColor(PREF.get(UNDISCLOSED_TEXT_COLOR, DEFAULT_UNDISCLOSED_TEXT_COLOR));
    }

    /**
     * The flag read here is stored under "rowSelectionBorderSelect", while the color is stored
     * under "rowSelectionColor".
     */
    public static void setRowSelectionColor(Color rowSelectionColor) {
        if (rowSelectionColor != null) {
            PREF.put(ROW_SELECTION_COLOR, getStorageString(rowSelectionColor));
        }
    }

    public static Color getRowSelectionColor() {
        if (!isSelected(ROW_SELECTION_SELECT)) {
            return null;
        }
        return getColor(PREF.get(ROW_SELECTION_COLOR, DEFAULT_ROW_SELECTION_COLOR));
    }

    /**
     * The parameter name is reused from setRowSelectionColor. The value is written to the
     * background key.
     */
    public static void setRowSelectionBackgroundColor(Color rowSelectionColor) {
        if (rowSelectionColor != null) {
            PREF.put(ROW_SELECTION_BACKGROUND_COLOR, getStorageString(rowSelectionColor));
        }
    }

    public static Color getRowSelectionBackgroundColor() {
        if (!isSelected(ROW_SELECTION_BACKGROUND_SELECT)) {
            return null;
        }
        return getColor(PREF.get(ROW_SELECTION_BACKGROUND_COLOR, DEFAULT_ROW_SELECTION_BACKGROUND_COLOR));
    }

    /**
     * Shared by getGroupColHeaderColor1 and getSummaryRowColor. A stored group header 1 color
     * therefore also becomes the summary row fallback.
     */
    private static String getGroup1RGB() {
        return PREF.get(GROUP_COL_HEADER_COLOR_1, DEFAULT_GROUP_COL_HEADER_COLOR_1);
    }

    public static void setGroupColHeaderColor1(Color groupColHeaderColor1) {
        if (groupColHeaderColor1 != null) {
            PREF.put(GROUP_COL_HEADER_COLOR_1, getStorageString(groupColHeaderColor1));
        }
    }

    public static Color getGroupColHeaderColor1() {
        if (!isSelected(GROUP_COL_HEADER_1_SELECT)) {
            return null;
        }
        return getColor(getGroup1RGB());
    }

    public static void setGroupColHeaderColor2(Color groupColHeaderColor2) {
        if (groupColHeaderColor2 != null) {
            PREF.put(GROUP_COL_HEADER_COLOR_2, getStorageString(groupColHeaderColor2));
        }
    }

    public static Color getGroupColHeaderColor2() {
        if (!isSelected(GROUP_COL_HEADER_2_SELECT)) {
            return null;
        }
        return getColor(PREF.get(GROUP_COL_HEADER_COLOR_2, DEFAULT_GROUP_COL_HEADER_COLOR_2));
    }

    public static void setGroupColHeaderColor3(Color groupColHeaderColor3) {
        if (groupColHeaderColor3 != null) {
            PREF.put(GROUP_COL_HEADER_COLOR_3, getStorageString(groupColHeaderColor3));
        }
    }

    public static Color getGroupColHeaderColor3() {
        if (!isSelected(GROUP_COL_HEADER_3_SELECT)) {
            return null;
        }
        return getColor(PREF.get(GROUP_COL_HEADER_COLOR_3, DEFAULT_GROUP_COL_HEADER_COLOR_3));
    }

    public static void setGroupColHeaderTextColor1(Color groupColHeaderTextColor1) {
        if (groupColHeaderTextColor1 != null) {
            PREF.put(GROUP_COL_HEADER_TEXT_COLOR_1, getStorageString(groupColHeaderTextColor1));
        }
    }

    public static Color getGroupColHeaderTextColor1() {
        if (!isSelected(GROUP_COL_HEADER_TEXT_1_SELECT)) {
            return null;
        }
        return getColor(PREF.get(GROUP_COL_HEADER_TEXT_COLOR_1, DEFAULT_GROUP_COL_HEADER_TEXT_COLOR_1));
    }

    public static void setGroupColHeaderTextColor2(Color groupColHeaderTextColor2) {
        if (groupColHeaderTextColor2 != null) {
            PREF.put(GROUP_COL_HEADER_TEXT_COLOR_2, getStorageString(groupColHeaderTextColor2));
        }
    }

    public static Color getGroupColHeaderTextColor2() {
        if (!isSelected(GROUP_COL_HEADER_TEXT_2_SELECT)) {
            return null;
        }
        return getColor(PREF.get(GROUP_COL_HEADER_TEXT_COLOR_2, DEFAULT_GROUP_COL_HEADER_TEXT_COLOR_2));
    }

    public static void setGroupColHeaderTextColor3(Color groupColHeaderTextColor3) {
        if (groupColHeaderTextColor3 != null) {
            PREF.put(GROUP_COL_HEADER_TEXT_COLOR_3, getStorageString(groupColHeaderTextColor3));
        }
    }

    public static Color getGroupColHeaderTextColor3() {
        if (!isSelected(GROUP_COL_HEADER_TEXT_3_SELECT)) {
            return null;
        }
        return getColor(PREF.get(GROUP_COL_HEADER_TEXT_COLOR_3, DEFAULT_GROUP_COL_HEADER_TEXT_COLOR_3));
    }

    /**
     * There is no summary-row default constant. The getter falls back to group header 1 instead.
     */
    public static void setSummaryRowColor(Color summaryRowColor) {
        if (summaryRowColor != null) {
            PREF.put(SUMMARY_ROW_COLOR, getStorageString(summaryRowColor));
        }
    }

    public static Color getSummaryRowColor() {
        if (!isSelected(SUMMARY_ROW_SELECT)) {
            return null;
        }
        // If no summary row color is stored, this uses group header 1's stored color, or that
        // header's theme default. Example: set group header 1 to some color, never set the summary
        // row, and this returns that same color. The flags are still separate: disabling group
        // header 1 does not disable the summary row.
        return getColor(PREF.get(SUMMARY_ROW_COLOR, getGroup1RGB()));
    }

    public static void setSummaryTextColor(Color summaryTextColor) {
        if (summaryTextColor != null) {
            PREF.put(SUMMARY_TEXT_COLOR, getStorageString(summaryTextColor));
        }
    }

    public static Color getSummaryTextColor() {
        if (!isSelected(SUMMARY_TEXT_SELECT)) {
            return null;
        }
        return getColor(PREF.get(SUMMARY_TEXT_COLOR, DEFAULT_SUMMARY_TEXT_COLOR));
    }

    public static void setEvenRowColor(Color evenRowColor) {
        if (evenRowColor != null) {
            PREF.put(EVEN_ROW_COLOR, getStorageString(evenRowColor));
        }
    }

    /**
     * The even and odd row colors are independent keys with independent flags. Either one can
     * return null while the other returns a color.
     */
    public static Color getEvenRowColor() {
        if (!isSelected(EVEN_ROW_SELECT)) {
            return null;
        }
        return getColor(PREF.get(EVEN_ROW_COLOR, DEFAULT_EVEN_ROW_COLOR));
    }

    public static void setOddRowColor(Color oddRowColor) {
        if (oddRowColor != null) {
            PREF.put(ODD_ROW_COLOR, getStorageString(oddRowColor));
        }
    }

    public static Color getOddRowColor() {
        if (!isSelected(ODD_ROW_SELECT)) {
            return null;
        }
        return getColor(PREF.get(ODD_ROW_COLOR, DEFAULT_ODD_ROW_COLOR));
    }

    /**
     * General form of the flag-then-parse pattern, with the caller supplying the flag value
     * instead of a flag key. If isSelected is false, PREF is never read.
     */
    public static Color getColor(String storageKey, String defaultColor, boolean isSelected) {
        if (isSelected) {
            return getColor(PREF.get(storageKey, defaultColor));
        }

        return null;
    }

    /**
     * Defaults to true, so a flag that was never stored counts as on. Every color getter here that
     * checks a flag uses this overload.
     */
    public static boolean isSelected(String key) {
        return PREF.getBoolean(key, true);
    }

    /**
     * Lets the caller pick what an unstored flag means, for example one of the
     * DEFAULT_..._SELECTION constants.
     */
    public static boolean isSelected(String key, boolean defaultValue) {
        return PREF.getBoolean(key, defaultValue);
    }

    /**
     * A null key is skipped, because Preferences.putBoolean would throw NullPointerException for
     * it.
     */
    public static void setSelected(String key, boolean isSelected) {
        if (key != null) {
            PREF.putBoolean(key, isSelected);
        }
    }

    /**
     * No select flag guards these two colors, so a flag never causes them to return null. The
     * default text is parsed when nothing is stored.
     */
    public static Color getLevel2MyBackgroundColor() {
        String storage = PREF.get(L2_MY_BG_COLOR, DEFAULT_L2_MY_BG_COLOR);
        return getColor(storage);
    }

    public static void setLevel2MyBackgroundColor(Color color) {
        if (color != null) {
            String storage = getStorageString(color);
            PREF.put(L2_MY_BG_COLOR, storage);
        }
    }

    public static Color getLevel2MyForegroundColor() {
        String storage = PREF.get(L2_MY_FG_COLOR, DEFAULT_L2_MY_FG_COLOR);
        return getColor(storage);
    }

    public static void setLevel2MyForegroundColor(Color color) {
        if (color != null) {
            String storage = getStorageString(color);
            PREF.put(L2_MY_FG_COLOR, storage);
        }
    }

    /**
     * Passing null makes the array overload allocate a fresh array sized to the stored count.
     */
    public static Color[] getLevel2BackgroundColors() {
        return getLevel2BackgroundColors(null);
    }

    /**
     * If the caller's array is non-null and holds at least count entries, it is reused and only
     * indices 0 to count-1 are overwritten. Later entries keep their old contents, so the returned
     * array can be longer than count. Otherwise a new array of length count is made. A negative
     * stored count with a null array throws NegativeArraySizeException, though
     * setLevel2BackgroundColors only ever stores a length.
     */
    public static Color[] getLevel2BackgroundColors(Color[] colors) {
        int count = PREF.getInt(L2_BG_COLORS_COUNT, DEFAULT_L2_BG_COLORS.length);
        if (colors == null || count > colors.length) {
            colors = new Color[count];
        }
        String key, storage;
        for (int i = 0; i < count; i++) {
            // Reset on each pass, so the debug log shows the text that failed for this index, or
            // null if the failure came before the read.
            storage = null;
            try {
                key = L2_BG_COLORS + i;
                storage = PREF.get(key, null);
                // A missing index falls back to the tier default. With a stored count of 8,
                // indices 6 and 7 both get the last default color because of the clamp.
                if (storage == null) {
                    colors[i] = getDefaultLevel2BackgroundColor(i);
                } else {
                    colors[i] = getColor(storage);
                }
            } catch (Exception e) {
                Log.debug(PreferenceRegistry.class.getName(), "getLevel2BackgroundColors", "Unable to acquire stored Color: " + storage, e);
                colors[i] = getDefaultLevel2BackgroundColor(i);
            }
        }
        return colors;
    }

    /**
     * Stores the count as colors.length and writes only the non-null entries. A null entry leaves
     * that index's earlier stored text in place, or leaves it absent so the default applies.
     * Shrinking the list lowers the count without removing higher keys; those are ignored until
     * the count grows again.
     */
    public static void setLevel2BackgroundColors(Color[] colors) {
        if (colors != null) {
            PREF.putInt(L2_BG_COLORS_COUNT, colors.length);
            String key;
            Color color;
            for (int i = 0; i < colors.length; i++) {
                color = colors[i];
                if (color != null) {
                    key = L2_BG_COLORS + i;
                    PREF.put(key, getStorageString(color));
                }
            }
        }
    }

    public static Color[] getLevel2ForegroundColors() {
        return getLevel2ForegroundColors(null);
    }

    /**
     * Same reading rules as the background overload, but the count defaults to 1 rather than the
     * default array's length.
     */
    public static Color[] getLevel2ForegroundColors(Color[] colors) {
        int count = PREF.getInt(L2_FG_COLORS_COUNT, 1);
        if (colors == null || count > colors.length) {
            colors = new Color[count];
        }
        String key, storage;
        for (int i = 0; i < count; i++) {
            storage = null;
            try {
                key = L2_FG_COLORS + i;
                storage = PREF.get(key, null);
                if (storage == null) {
                    colors[i] = getDefaultLevel2ForegroundColor(i);
                } else {
                    colors[i] = getColor(storage);
                }
            } catch (Exception e) {
                Log.debug(PreferenceRegistry.class.getName(), "getLevel2ForegroundColors", "Unable to acquire stored Color: " + storage, e);
                colors[i] = getDefaultLevel2ForegroundColor(i);
            }
        }
        return colors;
    }

    /**
     * Mirrors setLevel2BackgroundColors, writing the foreground count and indexed keys.
     */
    public static void setLevel2ForegroundColors(Color[] colors) {
        if (colors != null) {
            PREF.putInt(L2_FG_COLORS_COUNT, colors.length);
            String key;
            Color color;
            for (int i = 0; i < colors.length; i++) {
                color = colors[i];
                if (color != null) {
                    key = L2_FG_COLORS + i;
                    PREF.put(key, getStorageString(color));
                }
            }
        }
    }

    /**
     * Out-of-range tiers, negative or too large, are clamped to the last default. Tier 9 therefore
     * returns DEFAULT_L2_FG_COLORS[5].
     */
    public static Color getDefaultLevel2ForegroundColor(int tier) {
        if (tier < 0 || tier >= DEFAULT_L2_FG_COLORS.length) {
            tier = DEFAULT_L2_FG_COLORS.length - 1;
        }
        return DEFAULT_L2_FG_COLORS[tier];
    }

    /**
     * Clamps the same way. Tier 6 or -1 returns the last background default.
     */
    public static Color getDefaultLevel2BackgroundColor(int tier) {
        if (tier < 0 || tier >= DEFAULT_L2_BG_COLORS.length) {
            tier = DEFAULT_L2_BG_COLORS.length - 1;
        }
        return DEFAULT_L2_BG_COLORS[tier];
    }

    /**
     * Parses the fixed default text, ignoring anything stored under the "my" keys.
     */
    public static Color getDefaultLevel2MyBackgroundColor() {
        return getColor(DEFAULT_L2_MY_BG_COLOR);
    }

    public static Color getDefaultLevel2MyForegroundColor() {
        return getColor(DEFAULT_L2_MY_FG_COLOR);
    }

    /**
     * Returns Integer.MIN_VALUE when nothing is stored for this id. That lets callers tell "no
     * saved position" apart from a stored 0 or a negative coordinate. A null id is not rejected:
     * string concatenation turns it into the key "internalFramePosX:null".
     */
    public static int getInternalFrameX(String id) {
        return PREF.getInt(INTERNAL_FRAME_POS_X + ':' + id, Integer.MIN_VALUE);
    }

    /**
     * A null id is ignored, so the getters' ":null" keys are never written by these setters.
     */
    public static void setInternalFrameX(String id, int x) {
        if (id != null) {
            PREF.putInt(INTERNAL_FRAME_POS_X + ':' + id, x);
        }
    }

    /**
     * Uses the same Integer.MIN_VALUE sentinel and null-id handling as getInternalFrameX.
     */
    public static int getInternalFrameY(String id) {
        return PREF.getInt(INTERNAL_FRAME_POS_Y + ':' + id, Integer.MIN_VALUE);
    }

    public static void setInternalFrameY(String id, int y) {
        if (id != null) {
            PREF.putInt(INTERNAL_FRAME_POS_Y + ':' + id, y);
        }
    }

    /**
     * Width and height share the Integer.MIN_VALUE sentinel, so callers must check for it before
     * sizing a frame.
     */
    public static int getInternalFrameWidth(String id) {
        return PREF.getInt(INTERNAL_FRAME_WIDTH + ':' + id, Integer.MIN_VALUE);
    }

    public static void setInternalFrameWidth(String id, int width) {
        if (id != null) {
            PREF.putInt(INTERNAL_FRAME_WIDTH + ':' + id, width);
        }
    }

    public static int getInternalFrameHeight(String id) {
        return PREF.getInt(INTERNAL_FRAME_HEIGHT + ':' + id, Integer.MIN_VALUE);
    }

    public static void setInternalFrameHeight(String id, int height) {
        if (id != null) {
            PREF.putInt(INTERNAL_FRAME_HEIGHT + ':' + id, height);
        }
    }

    /**
     * The layer also uses Integer.MIN_VALUE when nothing is stored for the id.
     */
    public static int getInternalFrameLayer(String id) {
        return PREF.getInt(INTERNAL_FRAME_LAYER + ':' + id, Integer.MIN_VALUE);
    }

    public static void setInternalFrameLayer(String id, int layer) {
        if (id != null) {
            PREF.putInt(INTERNAL_FRAME_LAYER + ':' + id, layer);
        }
    }

    /**
     * The iconified, maximized and visible flags default to false for an id that has never been
     * saved.
     */
    public static boolean getInternalFrameIconified(String id) {
        return PREF.getBoolean(INTERNAL_FRAME_ICONIFIED + ':' + id, false);
    }

    public static void setInternalFrameIconified(String id, boolean isIconified) {
        if (id != null) {
            PREF.putBoolean(INTERNAL_FRAME_ICONIFIED + ':' + id, isIconified);
        }
    }

    public static boolean getInternalFrameMaximized(String id) {
        return PREF.getBoolean(INTERNAL_FRAME_MAXIMIZED + ':' + id, false);
    }

    public static void setInternalFrameMaximized(String id, boolean isMaximized) {
        if (id != null) {
            PREF.putBoolean(INTERNAL_FRAME_MAXIMIZED + ':' + id, isMaximized);
        }
    }

    public static boolean getInternalFrameVisible(String id) {
        return PREF.getBoolean(INTERNAL_FRAME_VISIBLE + ':' + id, false);
    }

    public static void setInternalFrameVisible(String id, boolean isVisible) {
        if (id != null) {
            PREF.putBoolean(INTERNAL_FRAME_VISIBLE + ':' + id, isVisible);
        }
    }

    /**
     * Returns the screen area minus the insets (such as a taskbar), placed at the top-left inset.
     * Example: a 1920x1080 screen with a 40-pixel bottom inset gives (0, 0, 1920, 1040). The size
     * comes from the default toolkit screen, while the insets come from the window's own graphics
     * configuration.
     */
    private static Rectangle getMaximizedWindowSize(Frame window) {
        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(window.getGraphicsConfiguration());
        return new Rectangle(insets.left, insets.top, size.width - (insets.left + insets.right), size.height - (insets.top + insets.bottom));
    }

    /**
     * A stored width or height of 0 or less, which includes the case where nothing is stored,
     * yields the maximized area. Otherwise the stored rectangle is returned as is, with no check
     * that it lies on a current screen.
     */
    public static Rectangle getMainWindowBounds(Frame frame) {
        Rectangle bounds;
        int x = PREF.getInt(MAIN_WINDOW_X, 0);
        int y = PREF.getInt(MAIN_WINDOW_Y, 0);
        int width = PREF.getInt(MAIN_WINDOW_WIDTH, 0);
        int height = PREF.getInt(MAIN_WINDOW_HEIGHT, 0);
        if (width <= 0 || height <= 0) {
            bounds = getMaximizedWindowSize(frame);
        } else {
            bounds = new Rectangle(x, y, width, height);
        }
        return bounds;
    }

    /**
     * Only an extended state equal to MAXIMIZED_BOTH saves the computed maximized area. Any other
     * state, including one that combines maximized with iconified bits, saves frame.getBounds().
     * The four values are written as separate keys.
     */
    public static void setMainWindowBounds(Frame frame) {
        Rectangle bounds;
        if (frame.getExtendedState() == Frame.MAXIMIZED_BOTH) {
            bounds = getMaximizedWindowSize(frame);
        } else {
            bounds = frame.getBounds();
        }

        PREF.putInt(MAIN_WINDOW_X, bounds.x);
        PREF.putInt(MAIN_WINDOW_Y, bounds.y);
        PREF.putInt(MAIN_WINDOW_WIDTH, bounds.width);
        PREF.putInt(MAIN_WINDOW_HEIGHT, bounds.height);
    }

    /**
     * The state is stored as an int, in the form of Frame extended-state values, and is read back
     * with a default of 0.
     */
    public static int getMainWindowMaximizedState() {
        return PREF.getInt(MAIN_WINDOW_MAXIMIZED_STATE, DEFAULT_MAIN_WINDOW_MAXIMIZED_STATE);
    }

    public static void setMainWindowMaximizedState(int state) {
        PREF.putInt(MAIN_WINDOW_MAXIMIZED_STATE, state);
    }

    /**
     * Returns the stored row count, or 0. No range check is applied when it is read or written.
     */
    public static int getToolbarRowCount() {
        return PREF.getInt(TOOLBAR_ROW_COUNT, DEFAULT_TOOLBAR_ROW_COUNT);
    }

    public static void setToolbarRowCount(int count) {
        PREF.putInt(TOOLBAR_ROW_COUNT, count);
    }
}
