package com.aldavio.themes;

import com.brirador.utils.Required;
import com.brirador.utils.gui.ColorUtilities;
import com.brirador.utils.gui.ResourceBundleAccess;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Gives the theme manager of the client: the theme's colours and default blotter preferences.
 * The theme's values are entries of the client resource bundle (resourcebundles/resources); a value
 * the bundle lacks falls back to the caller's default or the look and feel.
 */
public final class ThemeFactory {

    private static final ThemeManager THEME_MANAGER = new ThemeManager();

    private ThemeFactory() {
    }

    public static ThemeManager getThemeManager() {
        return THEME_MANAGER;
    }

    /**
     * Answers for the current theme.
     */
    public static class ThemeManager {

        private ThemeManager() {
        }

        /**
         * The theme's default for a blotter colour preference, in the stored "r,g,b" form.
         */
        public String getDefaultBlotterPreferencesColor(String key, String defaultColor) {
            String value = getThemeValue(key);
            return value == null ? defaultColor : value.trim();
        }

        /**
         * The theme's default for whether a blotter colour preference is switched on.
         */
        public boolean getDefaultBlotterPreferencesSelection(String key, boolean defaultSelection) {
            String value = getThemeValue(key);
            return value == null ? defaultSelection : Boolean.parseBoolean(value.trim());
        }

        /**
         * The toolbar background of an active (true) or inactive toolbar: the theme's
         * "theme.toolbar.background" or "theme.toolbar.background.inactive" ("r,g,b"), else the
         * look and feel's ToolBar.background.
         */
        public Color getToolBarBackground(boolean active) {
            String value = getThemeValue(active ? "theme.toolbar.background" : "theme.toolbar.background.inactive");
            Color color = null;
            if (value != null) {
                try {
                    color = ColorUtilities.parseColor(value.trim());
                } catch (RuntimeException e) {
                    // a malformed theme value counts as none
                }
            }
            return color != null ? color : UIManager.getColor("ToolBar.background");
        }

        /** The bundle's value for the key, or null if it has none or there is no bundle. */
        private String getThemeValue(String key) {
            try {
                return ResourceBundleAccess.getInstance().getString(key, null, Required.IGNORE);
            } catch (RuntimeException e) {
                return null;
            }
        }
    }
}
