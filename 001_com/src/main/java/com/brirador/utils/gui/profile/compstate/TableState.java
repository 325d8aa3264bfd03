package com.brirador.utils.gui.profile.compstate;

import com.brirador.utils.gui.profile.ComponentState;

/**
 *  handling state of table
 */
public class TableState extends ComponentState
{
}
