/*
 * Declares a serializable node that exposes its children as a Vector.
 */
package com.brirador.neuron.client;

import java.io.Serializable;
import java.util.Vector;

public interface IData extends Serializable
{
	public Vector getChildren();
}
