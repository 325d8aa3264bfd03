package com.brirador.utils.gui;

import java.awt.event.KeyEvent;

import javax.swing.JButton;

/**
 * Creates the standard dialog buttons, so every dialog labels them alike.
 */
public class ButtonUtil {

    private ButtonUtil() {
    }

    /**
     * @return a new "OK" button
     */
    public static JButton createConfirmButton() {
        JButton button = new JButton("OK");
        button.setMnemonic(KeyEvent.VK_O);
        return button;
    }

    /**
     * @return a new "Cancel" button
     */
    public static JButton createCancelButton() {
        JButton button = new JButton("Cancel");
        button.setMnemonic(KeyEvent.VK_C);
        return button;
    }
}
