/*
 * Gives callers a single AWT Component through getComponent.
 */
package com.brirador.neuron.gui;

import java.awt.Component;

public interface ParentComponent {
	public Component getComponent();
}
