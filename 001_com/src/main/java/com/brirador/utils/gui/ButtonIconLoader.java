package com.brirador.utils.gui;

import javax.swing.AbstractButton;
import javax.swing.JButton;

/**
 * Puts class path icons on buttons. Bare icon names ("apply.gif") are looked up in
 * "images/icons/"; full resource paths are used as given.
 */
public class ButtonIconLoader {

    /**
     * Directory of the button icons that are named without a path.
     */
    private static final String ICON_DIRECTORY = "images/icons/";

    private ButtonIconLoader() {
    }

    /**
     * @param iconPath resource path of the icon, for example "images/icons/save.gif"
     * @param text     the button text
     * @return a button with the text and, when the resource exists, the icon
     */
    public static JButton createButton(String iconPath, String text) {
        JButton button = new JButton(text);
        button.setIcon(ImageLoader.loadAsIcon(iconPath));
        return button;
    }

    /**
     * Sets the icon named <code>iconName</code> (a file in "images/icons/") on the button.
     */
    public static void loadIcon(String iconName, AbstractButton button) {
        button.setIcon(ImageLoader.loadAsIcon(ICON_DIRECTORY + iconName));
    }
}
