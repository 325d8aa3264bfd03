package com.brirador.utils.gui;

import com.brirador.utils.resourcebundle.ResourceBundleUtility;

import java.awt.Font;

/**
 * Provides <code>FontUtil</code> methods for using Font info in GUI components.
 *
 */
public class FontUtil {
	
	private static String DISPLAY_PLAIN;
	
	private static String DISPLAY_BOLD;
	
	private static String DISPLAY_ITALIC;
	
	private FontUtil() {
		
	}
	
	private static void initStyleNames() {
		ResourceBundleUtility resourceBundleUtility = ResourceBundleUtility.getInstance("fonts.style");
		DISPLAY_PLAIN = resourceBundleUtility.getName("plain");
		DISPLAY_BOLD = resourceBundleUtility.getName("bold");
		DISPLAY_ITALIC = resourceBundleUtility.getName("italic");
	}
	
	private static String getStyleDisplayString(Font font) {
		// Style names load on first use. If the bundle's plain name is null, they are reloaded on
		// every call.
		if (DISPLAY_PLAIN == null) {
			initStyleNames();
		}
		StringBuffer sb = new StringBuffer();
		
		if (font.isPlain()) {
			sb.append(DISPLAY_PLAIN);
		}
		else {
			if (font.isBold()) {
				sb.append(DISPLAY_BOLD);
			}
			if (font.isItalic()) {
				sb.append(DISPLAY_ITALIC);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Get a string to be used for display purposes.
	 * @param font the font to display.
	 * @return the displayable string.
	 */
	public static String getDisplayString(Font font) {
		// This uses localized names and ", " separators, so getFont cannot read it back. Use
		// getStorageString to round-trip a font.
		return font.getName() + ", " + getStyleDisplayString(font) + ", " + font.getSize();
	}
	
	/**
	 * Get a string for storage.
	 * @param font the font for which to store.
	 * @return the storage string.
	 */
	public static String getStorageString(Font font) {
		// Example: bold 12-point Dialog is stored as "Dialog,1,12".
		return font.getName() + "," + Integer.toString(font.getStyle()) + "," + font.getSize();
	}
	
	/**
	 * Get the font specified by the storage string.
	 * @param storage the font storage string.
	 * @return the font specified by the storage string.
	 */
	public static Font getFont(String storage) {
		
		// A font name containing a comma gives more than three tokens and is rejected.
		String[] tokens = storage.split(",");
		
		if (tokens.length != 3) {
			throw new IllegalArgumentException("Invalid storage String: " + storage);
		}
		
		String name = tokens[0];
		int style = processStyle(tokens[1]);
		int size = processSize(tokens[2]);
		
		return new Font(name, style, size);
	}
	
	private static int processSize(String sizeToken) {
		// A non-numeric size throws NumberFormatException. Only the style has a fallback.
		return Integer.parseInt(sizeToken);
	}
	
	private static int processStyle(String styleToken) {
		try {
			return Integer.parseInt(styleToken);
		}
		catch (Exception e) {
			// Style words are accepted where a number is not.
			return processLegacyStyle(styleToken);
		}
	}
	
	/**
	 * Matching is case-sensitive. Any unrecognised word, including "plain", maps to PLAIN.
	 */
	private static int processLegacyStyle(String styleToken) {
		if (styleToken.equals("bolditalic")) {
			return Font.BOLD | Font.ITALIC;
		}
		if (styleToken.equals("bold")) {
			return Font.BOLD;
		}
		if (styleToken.equals("italic")) {
			return Font.ITALIC;
		}
		else {
			return Font.PLAIN;
		}
	}
	
}
