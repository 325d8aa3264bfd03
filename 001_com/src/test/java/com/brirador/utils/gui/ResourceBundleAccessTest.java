/*
 * Exercises reading the application texts. ResourceBundleAccess returns strings, formatted
 * messages and numbers by key, with fallbacks for missing keys. ResourceBundleUtility looks up
 * subkeys under a parent key, and FontUtil turns name,style,size strings into fonts and back using
 * the bundle's style names. The main method is also run with standard output captured, to check
 * the key listing it prints.
 */
package com.brirador.utils.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.brirador.utils.Required;
import com.brirador.utils.resourcebundle.ResourceBundleUtility;

/** The application texts (resourcebundles.resources) through ResourceBundleAccess, ResourceBundleUtility and FontUtil. */
public class ResourceBundleAccessTest {

    /**
     * The one instance from getInstance serves every test.
     */
    private final ResourceBundleAccess rba = ResourceBundleAccess.getInstance();

    @Test
    public void mainListsTheKeysOfTheBundle() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // System.out is replaced by a UTF-8 stream so main's output can be read back; finally
        // restores the old stream even if main throws, so later output is not lost.
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        try {
            ResourceBundleAccess.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        String out = bytes.toString("UTF-8");
        // The key is searched with a newline on each side, so it must be printed on a line of its
        // own.
        assertTrue(out, out.contains("\nneuronapp.invalid_user.title\n"));
        assertTrue(out, out.endsWith("default replace\n"));
    }

    @Test
    public void stringsMessagesAndNumbers() {
        assertEquals("Login Failed", rba.getString("neuronapp.invalid_user.title"));
        // A missing key with Required.IGNORE returns the given fallback instead of failing.
        assertEquals("fallback", rba.getString("no.such.key", "fallback", Required.IGNORE));
        // The array fills the message's placeholders in order: algorithm name, then user.
        assertEquals("Algorithm VWAP is already running for user bob.",
                rba.getMessage("exception.algorithm.global_singleton", new Object[] {"VWAP", "bob"}, null));
        // a text that is no number gives the code of its first character
        assertEquals((int) 'L', rba.getInt("neuronapp.invalid_user.title"));
        // Missing keys give sentinel values, Integer.MIN_VALUE for ints and NaN for doubles, which
        // callers have to test for.
        assertEquals(Integer.MIN_VALUE, rba.getInt("no.such.key"));
        assertTrue(Double.isNaN(rba.getDouble("no.such.key")));
    }

    @Test
    public void utilityReadsSubkeysUnderItsParent() {
        ResourceBundleUtility app = ResourceBundleUtility.getInstance("neuronapp");
        // The parent key comes back with a trailing dot, so subkeys are passed without one.
        assertEquals("neuronapp.", app.getParentKey());
        assertEquals("Login Failed", app.getTitle("invalid_user"));
        assertEquals("Invalid user name or password.", app.getMessage("invalid_user"));
        // A missing message falls back to its own subkey, or to null when the third argument is
        // true; a missing name gives ???.
        assertEquals("nothing", app.getMessage("nothing"));
        assertEquals(null, app.getMessage("nothing", null, true));
        assertEquals("???", app.getName("nothing"));
        // For this key the results are -1 and an empty array, not an exception or null.
        assertEquals(-1, app.getMnemonicIndex("invalid_user"));
        assertEquals(0, app.getArray("invalid_user").length);
        // A parent key given with its trailing dot still finds its subkeys.
        assertEquals("Bold", ResourceBundleUtility.getInstance("fonts.style.").getName("bold"));
    }

    @Test
    public void fontsAreStoredAndShownWithTheBundleStyleNames() {
        // Style 3 is Font.BOLD | Font.ITALIC (1 | 2); the storage string keeps the number, and the
        // display string uses the bundle's name.
        Font f = FontUtil.getFont("Dialog,3,12");
        assertEquals(Font.BOLD | Font.ITALIC, f.getStyle());
        assertEquals("Dialog,3,12", FontUtil.getStorageString(f));
        assertEquals("Dialog, BoldItalic, 12", FontUtil.getDisplayString(f));
        assertEquals("Dialog, Plain, 9", FontUtil.getDisplayString(FontUtil.getFont("Dialog,plain,9")));
        // The style may also be given as a name, in lower case here.
        assertEquals(Font.BOLD | Font.ITALIC, FontUtil.getFont("Serif,bolditalic,10").getStyle());
        assertEquals(Font.ITALIC, FontUtil.getFont("Serif,italic,10").getStyle());
        try {
            // With only two tokens IllegalArgumentException is thrown; the AssertionError after
            // the call runs only if no exception came.
            FontUtil.getFont("Serif,10");
            throw new AssertionError("two tokens accepted");
        } catch (IllegalArgumentException expected) {
            // "Name,style,size" is required
        }
    }
}
