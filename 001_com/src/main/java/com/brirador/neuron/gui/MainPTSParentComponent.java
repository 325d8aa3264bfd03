/*
 * Holds one AWT Component for the whole process and creates the holder on the first getInstance
 * call. setComponenet must run first, because getComponent throws a RuntimeException while no
 * component is stored.
 */
package com.brirador.neuron.gui;

import java.awt.Component;

public class MainPTSParentComponent implements ParentComponent {
	
	private static MainPTSParentComponent instance;
	private Component component;
	
	/**
	 * Get singleton instance of MainPTSParentComponent 
	 */
	public static MainPTSParentComponent getInstance(){
		if(instance == null)
			instance = new MainPTSParentComponent();
		return instance;
	}	
	
	public void setComponenet(Component component){
		this.component = component;
	}
	
	public Component getComponent() {
		if(component == null)
			throw new RuntimeException("MainPTSFrame parent compoenent is not set");
		return component;
	}
}
