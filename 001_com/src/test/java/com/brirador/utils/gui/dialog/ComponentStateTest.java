/*
 * Checks that a text field's saved state keeps the component name and enabled flag, stores its
 * text encoded and decodes it back, and keys itself by name and dialog class. It also checks that
 * a DialogConfig reports whether each of its states has a name.
 */
package com.brirador.utils.gui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;

import org.junit.Test;

/** Saved dialog states: a component's name, enabled flag and its text kept Base64-encoded. */
public class ComponentStateTest {

    @Test
    public void stateOfANamedComponentRoundTrips() {
        JTextField field = new JTextField();
        field.setName("account");
        field.setEnabled(false);
        ComponentState state = new ComponentState.TextFieldState(field);
        state.setClassName("OrderDialog");
        // A non-ASCII character checks that the encoding round trip is not limited to ASCII.
        state.storeEncodedString("ACC-1 / ü");
        assertNotEquals("ACC-1 / ü", state.getState());
        assertEquals("ACC-1 / ü", state.restoreEncodedString());
        assertFalse(state.isEnabled());
        // The key is the component name, a colon, then the class name set above.
        assertEquals("account:OrderDialog", state.getHashKey());

        DialogConfig dialog = new DialogConfig();
        dialog.add(state);
        assertTrue(dialog.areAllStatesNamed());
        // A field never given setName makes the dialog's check fail.
        dialog.add(new ComponentState.TextFieldState(new JTextField()));
        assertFalse(dialog.areAllStatesNamed());
    }
}
