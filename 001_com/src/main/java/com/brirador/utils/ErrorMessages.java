package com.brirador.utils;

import com.brirador.utils.resourcebundle.ResourceBundleUtility;

import javax.swing.JOptionPane;

/**
 * Shows error messages from the resource bundle: the text of key "&lt;key&gt;.message" in a dialog
 * titled by "&lt;key&gt;.title" (the key itself when either entry is missing).
 */
public class ErrorMessages {

    /**
     * Keys are used as given, with no parent prefix.
     */
    private static final ResourceBundleUtility RESOURCE_BUNDLE_UTILITY = ResourceBundleUtility.getInstance("");

    private ErrorMessages() {
    }

    /**
     * Logs the message of the key and shows it in an error dialog.
     */
    public static void showErrorByKey(String key) {
        final String message = RESOURCE_BUNDLE_UTILITY.getMessage(key);
        final String title = RESOURCE_BUNDLE_UTILITY.getTitle(key);
        Log.error(ErrorMessages.class.getName(), "showErrorByKey", message);
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
    }
}
