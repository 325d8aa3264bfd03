package com.brirador.utils;

import java.util.EventObject;

/**
 * Object used for algorithm listener notification.
 */
public class AlgorithmEvent extends EventObject
{
	private int algorithmType;
	private String algorithmName;
	private int menuType;
	private int sliderValue;
	
	/**
	 * Constructor for when sliderValue is present
	 * @param algorithmName
	 * @param algorithmType
	 * @param menuType
	 * @param sliderValue
	 */
	public AlgorithmEvent(String algorithmName, int algorithmType, int menuType, int sliderValue)
	{
		// The name becomes the event source. EventObject rejects a null source, so algorithmName
		// must not be null.
		super(algorithmName);
		this.algorithmName = algorithmName;
		this.algorithmType = algorithmType;
		this.menuType = menuType;
		this.sliderValue = sliderValue;
	}
	
	/**
	 * Constructor for when sliderValue is not present
	 * @param algorithmName
	 * @param algorithmType
	 * @param menuType
	 */
	public AlgorithmEvent(String algorithmName, int algorithmType, int menuType)
	{
		// A missing sliderValue is stored as 0, which cannot be told apart from an explicit zero.
		this(algorithmName, algorithmType, menuType, 0);
	}

	/**
	 * Constructor for when menuType and sliderValue are not present or needed
	 * @param algorithmName
	 * @param algorithmType
	 */
	public AlgorithmEvent(String algorithmName, int algorithmType)
	{
		// Both menuType and sliderValue default to 0 here.
		this(algorithmName, algorithmType, 0, 0);
	}

	/**
	 * @return the algorithmName
	 */
	public String getAlgorithmName()
	{
		return algorithmName;
	}
	
	/**
	 * @return the algorithmType
	 */
	public int getAlgorithmType()
	{
		return algorithmType;
	}
	
	/**
	 * Use this method to get the type for the Algorithm menu item.
	 * Returns 0 if no menu type was given.
	 * @return the menuType
	 */
	public int getMenuType()
	{
		return menuType;
	}

	/**
	 * Use this method to get the sliders value for the Algorithm menu item.
	 * Returns 0 if no slider value was given.
	 * @return the sliderValue
	 */
	public int getSliderValue()
	{
		return sliderValue;
	}
}
