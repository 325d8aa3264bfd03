/*
 * Holds one table column's display preferences: colors, flashing, a user icon flag, a progress bar
 * range, number pattern and locale, alignment and a display name. It serves the table as a
 * ColorProvider, DecimalProvider and FlashProvider, each of which reads these fields. Equality and
 * hashing both come from toString, so every field printed there takes part and name does not.
 * Setters for colors, pattern, locale and alignment ignore null and keep the prior value.
 */
package com.brirador.neuron.gui.prefs;

import com.brirador.neuron.gui.CountryLocale;
import com.brirador.utils.resourcebundle.ResourceBundleUtility;

import java.awt.Color;
import java.io.Serializable;
import java.util.Locale;

import javax.swing.JTable;

public class ColumnPreferences implements ColorProvider, DecimalProvider, FlashProvider, Serializable, Cloneable {
    private static final long serialVersionUID = 0L;
	
    //Alignment
    public static final String LEFT = ResourceBundleUtility.getInstance("columnprefs").getName("align.left","left");
    public static final String CENTER = ResourceBundleUtility.getInstance("columnprefs").getName("align.center","center");
    public static final String RIGHT = ResourceBundleUtility.getInstance("columnprefs").getName("align.right","right");
    /**
     * The alignment labels are read from the columnprefs resource bundle, with left, center and
     * right as fallbacks, and the array keeps that order.
     */
    public static final String[] COLUMN_ALIGNS = {LEFT, CENTER, RIGHT};
    
    /**
     * Not printed by toString, so it plays no part in equals or hashCode.
     */
    private String name;

	//Major types
    public static final String INTEGER = "Integer";
    public static final String PERCENT = "Percent";
    public static final String CURRENCY = "Currency";
    
    //Decimal patterns
    public static final String PATTERN_1 = "###,##0.0";
    /**
     * As DecimalFormat patterns, these group thousands with commas and fix one to four decimals;
     * PATTERN_2 renders 1234.5 as 1,234.50 in the US locale.
     */
    public static final String PATTERN_2 = "###,##0.00";
    public static final String PATTERN_3 = "###,##0.000";
    public static final String PATTERN_4 = "###,##0.0000";
    
    //Date patterns
    public static final String MMDDYYYYHHMMSS = "MM/dd/yyyy HH:mm:ss";
    public static final String DDMMYYYY = "dd/MM/yyyy";
    public static final String YYYYMMDD = "yyyy/MM/dd";
    public static final String MMDDYYYY = "MM/dd/yyyy";
    public static final String MMDD = "MM/dd";
    public static final String MMMDD = "MMM dd";
    public static final String HHMMSS = "HH:mm:ss";
    public static final String HHMM = "HH:mm";

    
    public ColumnPreferences() {
    }
    
    /**
     * Two preferences are equal when their toString texts match, so colors, patterns and locales
     * compare by value while name is ignored.
     */
    public boolean equals(Object obj) {
        if (obj instanceof ColumnPreferences) {
            ColumnPreferences colPrefs = (ColumnPreferences) obj;
            this.toString();
            colPrefs.toString();
            if (this.toString().equals(colPrefs.toString())) {
                return true;
            }
        }
        return false;
    }
    
    public int hashCode() {
        return toString().hashCode();
    }
    
    /**
     * The fields printed here fix the text used for equality and hashing; a field left out of it
     * stops counting for equals and hashCode.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("ColumnPreferences{");
        sb.append(customBackground).append(",");
        sb.append(backgroundColor).append(",");
        sb.append(customForeground).append(",");
        sb.append(foregroundColor).append(",");
        sb.append(customFormat).append(",");
        sb.append(decimalPattern).append(",");
        sb.append(locale).append(",");
        sb.append(flashOnChange).append(",");
        sb.append(userIcon).append(",");
        sb.append(progressBar).append(",");
        sb.append(minimumProgressBarValue).append(",");
        sb.append(maximumProgressBarValue).append(",");
        sb.append(customAlignment).append(",");
        sb.append(alignment).append(",");
        sb.append(customDisplayName).append(",");
        sb.append(displayName);
        sb.append("}");
        return sb.toString();
    }
    
    private boolean customForeground = false;
    private Color foregroundColor = Color.BLACK;
    
    public boolean isCustomForeground() {
        return customForeground;
    }
    
    public void setCustomForeground(boolean customFG) {
        this.customForeground = customFG;
    }
    
    public Color getForegroundColor() {
        return foregroundColor;
    }
    
    public void setForegroundColor(Color fgColor) {
        if (fgColor == null) return;
        this.foregroundColor = fgColor;
    }
    
    private boolean customBackground = false;
    private Color backgroundColor = Color.WHITE;
    
    public boolean isCustomBackground() {
        return customBackground;
    }
    
    public void setCustomBackground(boolean customBG) {
        this.customBackground = customBG;
    }
    
    public Color getBackgroundColor() {
        return backgroundColor;
    }
    
    public void setBackgroundColor(Color bgColor) {
        if (bgColor == null) return;
        this.backgroundColor = bgColor;
    }
    
    private boolean flashOnChange = false;
    
    public boolean isBlinking() {
        return flashOnChange;
    }
    
    public void setBlinking(boolean flashOnChange) {
        this.flashOnChange = flashOnChange;
    }
    
    /**
     * Ignores the row, column and table, so either every cell of the column flashes or none does.
     */
    public boolean isFlashOn(int row, int column, JTable table) {
        return isBlinking();
    }
    
    private boolean userIcon = false;
    
    private boolean progressBar = false;
    private int minimumProgressBarValue = 0;
    private int maximumProgressBarValue = 100;
    
    public boolean isProgressBar() {
        return progressBar;
    }

    public void setProgressBar(boolean progressBar) {
        this.progressBar = progressBar;
    }

    public int getMinimumProgressBarValue() {
        return minimumProgressBarValue;
    }

    public void setMinimumProgressBarValue(int minimum) {
        this.minimumProgressBarValue = minimum;
    }

    public int getMaximumProgressBarValue() {
        return maximumProgressBarValue;
    }

    public void setMaximumProgressBarValue(int maximum) {
        this.maximumProgressBarValue = maximum;
    }

    private boolean customFormat = false;
    /**
     * Defaults to two decimals in the US locale; decimalPattern is also the value behind
     * getCustomFormatString.
     */
    private String decimalPattern = PATTERN_2;
    private Locale locale = Locale.US;
    
    public boolean isCustomFormat() {
        return customFormat;
    }

    public void setCustomFormat(boolean customFormat) {
        this.customFormat = customFormat;
    }

    public String getDecimalPattern() {
        return decimalPattern;
    }

    public void setDecimalPattern(String pattern) {
        if (pattern == null) return;
        this.decimalPattern = pattern;
    }

    /**
     * True when any one custom flag is on; the values themselves, such as the colors or the
     * pattern, do not count.
     */
    public boolean isActive() {
        return customForeground || 
        	customBackground || 
        	flashOnChange || 
        	userIcon || 
        	progressBar || 
        	customFormat ||
        	customAlignment ||
        	customDisplayName;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        if (locale == null) return;
        this.locale = locale;
    }
    
    private boolean customAlignment = false;
    /**
     * Package-private, so classes in this package can read or set it without the null check in
     * setAlignment.
     */
    String alignment = "left";
    
    public boolean isCustomAlignment() {
        return customAlignment;
    }

    public void setCustomAlignment(boolean customAlignment) {
        this.customAlignment = customAlignment;
    }

    public String getAlignment() {
        return alignment;
    }

    public void setAlignment(String align) {
        if (align == null) return;
        this.alignment = align;
    }
    
    /**
     * @return Returns the customFormatString.
     */
    public String getCustomFormatString() {
        // Reads the same field as getDecimalPattern, so both getter and setter pairs work on one
        // pattern.
        return decimalPattern;
    }

    /**
     * @param customFormatString The customFormatString to set.
     */
    public void setCustomFormatString(String customFormatString) {
        if (customFormatString == null) return;
        this.decimalPattern = customFormatString;
    }
    
    public void setLocaleString(String localeString) {
        // If the lookup gives null, or a CountryLocale without a locale, the current locale stays.
        CountryLocale countryLocale = CountryLocale.getCountryLocale(localeString);
        if (countryLocale != null) {
            Locale lc = countryLocale.getLocale();
            if (lc != null) {
                this.locale = lc;
            }
        }
    }

    public String getLocaleString() {
        // Returns the country name in the JVM's default display language, such as "United States"
        // for the default Locale.US in an English setting.
        return this.locale.getDisplayCountry();
    }
    
    /**
     * super.clone copies each field reference. The shared Color, Locale and String values are
     * immutable, and setters replace references, so changing the copy leaves the original
     * untouched.
     */
    public ColumnPreferences clone() {
        try {
            return (ColumnPreferences) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Prints two default instances and their hashes, then false for identity and true for equals,
     * since both produce the same toString text.
     */
    public static void main(String args[]) {
        ColumnPreferences cp1 = new ColumnPreferences();
        ColumnPreferences cp2 = new ColumnPreferences();
        System.out.println(cp1);
        System.out.println(cp2);
        System.out.println(cp1.hashCode());
        System.out.println(cp2.hashCode());
        System.out.println(cp1 == cp2);
        System.out.println(cp1.equals(cp2));
    }

	public boolean isUserIcon() {
		return userIcon;
	}
	
	public void setUserIcon(boolean userIcon) {
		this.userIcon = userIcon;
	}

    /**
     * Counted by isActive and printed in toString; displayName itself may be null and is then
     * printed as "null".
     */
    private boolean customDisplayName = false;
    
    private String displayName;
    
	public boolean isCustomDisplayName() {
		return customDisplayName;
	}

	public void setCustomDisplayName(boolean customDisplayName) {
		this.customDisplayName = customDisplayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Unlike the other object setters here, this one stores null.
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
