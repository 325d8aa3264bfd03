package com.brirador.utils.gui.profile.compstate;

import com.brirador.utils.gui.profile.ComponentState;

/**
 * <code>SymbolComponent</code> state store.
 */
public class SymbolComponentState extends ComponentState
{
}
