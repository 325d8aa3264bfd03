/*
 * Serializable holder of a raw, publicly settable list of components; toString prints the list.
 * COMPONENT_TYPE defines short codes 1 and 2 for frames and internal frames, and code 2 is the
 * componentType default in ComponentLayout.
 */
package com.brirador.neuron.gui;

import java.util.ArrayList;
import java.util.List;

public class LayoutDetails2	implements java.io.Serializable{

	private static final long serialVersionUID = 0L;

	public static final class COMPONENT_TYPE {
		private static final long serialVersionUID = 0L;
		public static final short C_JFRAME = 1;
		public static final short C_JINTERNALFRAME = 2;
	}
	public LayoutDetails2 () {
	}
	public ArrayList componentList = new ArrayList ();
	public ArrayList getComponentList () {
		return componentList;
	}
	public void setComponentList(ArrayList componentList)
	{
	    // Replaces the list by reference, so later changes to the caller's list show up here.
	    this.componentList = componentList;
	}
	
	public String toString () {
		List compLayoutList		=	this.getComponentList();
		
		return	compLayoutList.toString();
	}
}
