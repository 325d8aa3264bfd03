/*
 * Holds one table column's display state, which is serializable: name, width, position,
 * visibility, a fixed flag and a COLUMN_TYPE code. Width is paired with widthBeforeHide so that
 * hiding and then showing a column restores its last positive width. setState ignores layout
 * changes while the column is hidden, and sorting uses position alone through compareTo.
 */
package com.brirador.neuron.client;

import java.io.Serializable;

public class ColumnState implements Serializable, Comparable 
{

	private static final long serialVersionUID = 0L;

  /**
   * Values for the type field; new states start as BASIC_COLUMN.
   */
  public static final class COLUMN_TYPE 
  {
    public static final int BASIC_COLUMN     = 1;
    public static final int CUSTOM_COLUMN    = 2;
    public static final int UDF_COLUMN       = 3;
    public static final int ALGORITHM_COLUMN = 4;
  }
  
		
	private int width = 75;		// The current width of this column. 
	private int position;			// The current position of this column.
	private int widthBeforeHide = 75; //width used when column is set to invisible.
	private boolean visible = true;		//Indicates whether this column is currently visble.
	private boolean fixed =false;		//Indicates whether this column is fixed.
	private String name= "";		//the column name.
	private int type = COLUMN_TYPE.BASIC_COLUMN; // default type
	
	
	public ColumnState() 
	{	
		// default to basic column 	
	}
	
	public void setWidthBeforeHide(int wid)
	{
		widthBeforeHide = wid;
	}
	
	public int getWidthBeforeHide()
	{
		return widthBeforeHide;
	}
	
	public boolean isFixed()
	{
		return fixed; 
	}
	
	public void setFixed(boolean f)
	{
		fixed = f;
	}
	
	public boolean isVisible()
	{
		return visible;
	}
	
	public void setVisible(boolean v)
	{
		visible = v;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String n)
	{
		name = n;
	}
	
	public void setWidth(int w)
	{
		width =w;
	}
	
	public int getWidth()
	{
		return width;
	}
	
	public int getPosition()
	{
		return position;
	}
	
	public void setPosition(int p)
	{
		position = p;
	}
	
	
  public int getType()
  {
    return type;
  }
  
  public void setType(int t)
  {
    type = t;
  }
  
	/**
	 * widthBeforeHide keeps its default of 75 unless the given width is positive.
	 */
	public ColumnState(String n, int w, int p) 
	{
		name = n;
	  width = w;
		position = p;
		if(w>0)
			widthBeforeHide =w;
	}
	
	
	/**
	 * Copies all seven fields, including type, through the seven-argument constructor.
	 */
	public ColumnState(ColumnState cs) 
	{
		this(cs.getName(), cs.getWidth(), cs.getPosition(),cs.getWidthBeforeHide(), cs.isVisible(), cs.isFixed(), cs.getType());
	}

	/**
	 * Leaves type at BASIC_COLUMN.
	 */
	public ColumnState(String n, int w, int p,int wid,boolean visible, boolean fixed) 
	{
			name = n;
			width = w;
			position = p;
			widthBeforeHide = wid;
			this.visible = visible;
			this.fixed = fixed;
	}
	
	public ColumnState(String n, int w, int p,int wid,boolean visible, boolean fixed, int t) 
	{
			name = n;
			width = w;
			position = p;
			widthBeforeHide = wid;
			this.visible = visible;
			this.fixed = fixed;
			type = t;
	}
	
	/**
	 * Compares six fields but not type, so states that differ only in type are equal.
	 */
	public boolean equals(Object that) 
	{
		if(this == that) 
			return true;
		if (that instanceof ColumnState) 
		{
			ColumnState cs = (ColumnState)that;
			return this.visible == cs.visible && 
			this.width == cs.width && 
			this.position == cs.position  &&
			this.widthBeforeHide == cs.widthBeforeHide && 
			this.fixed == cs.fixed && 
			this.name.equals(cs.name);
		} 
		else
		{
			return false; 
		}
	}
		
	/**
	 * Orders by position only. Two states at the same position return 0 even when equals is false,
	 * and a non-ColumnState argument throws ClassCastException.
	 */
	public int compareTo(Object o) 
	{
		ColumnState cs = (ColumnState)o;	// Cast to a ColumnState
		if (this.getPosition() < cs.getPosition())
			return -1;				// Indicate smaller
		else if (this.getPosition() > cs.getPosition())
			return 1;				// Indicate larger
		else
			return 0;				// Indicate equal
	}
	
	/**
	 * Applies width and position only while the column is visible. E.g. setState(120, 3) also sets
	 * widthBeforeHide to 120; a later setState(0, 3) sets width to 0 but keeps 120 for restoring.
	 */
	public void setState(int width, int position)
	{		
		if (visible)		
		{			
			this.width = width;			
			this.position = position;			
			if(width>0)				
				widthBeforeHide = width;		
		}	
	}		
	
	/**
	 * Hiding saves a positive width into widthBeforeHide without changing width, and showing a
	 * hidden column restores width from it. E.g. width 90, hide, then show gives width 90 again. A
	 * call that does not change visibility only reassigns the flag.
	 */
	public void updateVisibility(boolean v)
	{
		if(v && !visible)
			width = widthBeforeHide;
		else if (!v && visible)
		{
			if(width > 0)
				widthBeforeHide = width;
		}
		visible = v;
	}
	
	/**
	 * type is not included in this text.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		sb.append("name=").append(name).append(", ");
		sb.append("position=").append(position).append(", ");
		sb.append("fixed=").append(fixed).append(", ");
		sb.append("visible=").append(visible).append(", ");
		sb.append("width=").append(width).append(", ");
		sb.append("widthBeforeHide=").append(widthBeforeHide);
		sb.append("]");
		return sb.toString();
	}
	/**
	 * Prints the state of a default-constructed column.
	 */
	public static void main(String[] args)
	{
		ColumnState cs = new ColumnState();
		System.out.println("default ColumnState:");
		System.out.println("\t" + cs.toString());
	}

	
	
	
	}
