package com.brirador.neuron.actions;

import com.brirador.utils.Util;

import java.awt.Color;
import java.io.Serializable;
import java.util.Comparator;

/**
 * Simple bean holding type, ID, and action number as well as optional display data.
 */
public class StoredActionBean implements Cloneable, java.io.Serializable
{
	private static final long serialVersionUID = 0L;

	public static final Comparator USER_NAME_ORDER = new UserNameComparator(); 
	
	private String type;
	private String id;
	private String actionID;
	private Object state;
	private String userName;
	private Color fgColor;
	private Color bgColor;
	private boolean iconVisible;
	
	public StoredActionBean()
	{}
	
	public String getID()
	{
		return id;
	}
	
	public void setID( String id )
	{
		this.id = id;
	}
	
	public String getType()
	{
		return type;
	}
	
	public void setType( String type )
	{
		this.type = type;
	}
	
	public String getActionID()
	{
		return actionID;
	}
	
	public void setActionID( String actionID )
	{
		this.actionID = actionID;
	}
	
	public Object getState()
	{
		return state;
	}
	
	public void setState( Object state )
	{
		this.state = state;
	}
	
	/**
	 * Returns the optional String to use for display.
	 */
	public String getUserName()
	{
		return userName;
	}
	
	/**
	 * Sets the optional String to use for display.
	 */
	public void setUserName( String name )
	{
		this.userName = name;
	}

	/**
	 * Returns the optional Color to use for a background color.  Can return null.
	 */
	public Color getBackgroundColor()
	{
		return bgColor;
	}
	
	/**
	 * Sets the optional Color to use for a background color.  Can be null.
	 */
	public void setBackgroundColor(Color bg)
	{
		this.bgColor = bg;
	}

	/**
	 * Returns the optional Color to use for a foreground color.  Can return null.
	 */
	public Color getForegroundColor()
	{
		return fgColor;
	}
	
	/**
	 * Sets the optional Color to use for a foreground color.  Can be null.
	 */
	public void setForegroundColor(Color fg)
	{
		this.fgColor = fg;
	}

	/**
	 * Returns if the icon button should be visible.
	 */
	public boolean isIconVisible()
	{
		return iconVisible;
	}
	
	/**
	 * Sets if the icon button should be visible.
	 */
	public void setIconVisible( boolean iconVisible )
	{
		this.iconVisible = iconVisible;
	}

	public Object clone()
	{
		try
	    {
			// Shallow copy, so the clone shares its state object and colors with the original.
			StoredActionBean b = (StoredActionBean) super.clone();
	        return b;
	    }
		catch (CloneNotSupportedException cnse)
	    {
	    	throw new InternalError();
	    }
	}
	
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append( "StoredActionBean[" );
		buffer.append( getID() ).append( "/" );
		buffer.append( getType() ).append( "/" );
		buffer.append( getUserName() ).append( "/" );
		buffer.append( getActionID() ).append( "/" );
		buffer.append( getBackgroundColor() ).append( "/" );
		buffer.append( getForegroundColor() ).append( "/" );
		buffer.append( getState() ).append( "]" );
		return buffer.toString();
	}

	/**
	 * Equals must be overridden to compare performing a deep compare of the key data.
	 */
	public boolean equals( Object obj )
	{	
        // Equality looks only at type and id. Beans that differ only in state, user name, colors
        // or icon visibility compare equal.
        return obj instanceof StoredActionBean && equals( (StoredActionBean) obj );
    }
 
    /**
     * Returns true only if the type and id of the objects are the same.
     */
    public boolean equals( StoredActionBean that )
    {
		if( that == null )
			return false;
        
        return Util.eq( this.getType(), that.getType() ) && Util.eq( this.getID(), that.getID() );
    }
 
    /**
	 * The hashCode method must be overridden to use the same algorithm used by equals.
	 */
	public int hashCode()
	{
        // This agrees with equals because the key is built only from type and id.
        return getHashKey().hashCode();
    }
 
    /**
     * Returns the instance specific hashKey based of the type and ID values.
     */
    public String getHashKey()
    {
    	return getHashKey( getType(), getID() );
    }
    
    /**
     * Returns the hashKey based on the supplied type and ID values.
     */
    public static String getHashKey( String type, String id )
    {
    	// type and id joined by a colon delimiter
		return type + ":" + id;
    }
    
    /**
	 * Compares StoredActionBeans by user name.
	 */
	private static class UserNameComparator implements Comparator
	{
		/**
		 * Return negative integer if o1 < o2, zero if o1 == o2, and positive integer if o1 > o2.
		 */
		public int compare( Object o1, Object o2 )
		{
			// get the two StoredActionBeans
			StoredActionBean a = (StoredActionBean) o1;
			StoredActionBean b = (StoredActionBean) o2;

			// and get the user names
			String userNameA = a.getUserName();
			String userNameB = b.getUserName();
			
			// A null user name in either bean throws NullPointerException, so every bean needs a
			// name before sorting with USER_NAME_ORDER.
			return userNameA.compareTo( userNameB );
		}
	}
}
