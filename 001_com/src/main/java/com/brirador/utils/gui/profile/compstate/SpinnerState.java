/*
 * Adds no fields or methods; ComponentState supplies everything it does.
 */
package com.brirador.utils.gui.profile.compstate;

import com.brirador.utils.gui.profile.ComponentState;

public class SpinnerState extends ComponentState
{
}
