package com.brirador.utils.gui;

import java.awt.Color;

/**
 * Converts colours to and from their stored text form, red, green and blue separated by commas,
 * for example "255,0,255".
 */
public class ColorUtilities {

    private ColorUtilities() {
    }

    /**
     * @param storage "r,g,b" with each part 0 to 255; spaces around the parts are allowed
     * @return the colour, or null for null text
     * @throws IllegalArgumentException if the text is not three numbers in range
     */
    public static Color parseColor(String storage) {
        if (storage == null) {
            return null;
        }
        String[] parts = storage.split(",");
        if (parts.length != 3) {
            throw new IllegalArgumentException("Colour must be \"r,g,b\": " + storage);
        }
        return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                Integer.parseInt(parts[2].trim()));
    }

    /**
     * @return the "r,g,b" form that {@link #parseColor(String)} reads back, or null for null
     */
    public static String formatColor(Color color) {
        if (color == null) {
            return null;
        }
        return color.getRed() + "," + color.getGreen() + "," + color.getBlue();
    }
}
