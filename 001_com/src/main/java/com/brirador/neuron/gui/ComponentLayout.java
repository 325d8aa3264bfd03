package com.brirador.neuron.gui;

import java.awt.Point;
import java.io.Serializable;

import javax.swing.JLayeredPane;

/**
 * Serializable snapshot of one window: bounds, state flags, layer, docking, filter and the layout
 * and grouping it belongs to.
 */
public class ComponentLayout	implements java.io.Serializable{

	public ComponentLayout () {
	}

	/**
	 * Fixed at 0 so that compatible field changes still read previously written layouts; changing
	 * it makes those streams unreadable.
	 */
	private static final long serialVersionUID = 0L;

	/**
	 * Defaults to an internal frame; the other code in COMPONENT_TYPE is C_JFRAME.
	 */
	private short			componentType	=	LayoutDetails2.COMPONENT_TYPE.C_JINTERNALFRAME;
	private short					objectType = 1;
	private String				componentName	=	"";
	/**
	 * Upper-case field names. Bean introspection sees them only through getX/setX and getY/setY,
	 * as properties x and y.
	 */
	private int X ;
	private int Y ;
	private int width ;
	private int height;

	/**
	 * No accessor exists, so only Java serialization carries this value; bean persistence and
	 * toString ignore it.
	 */
	private	Point				iconLocation ;
	/**
	 * These flags use get/set names such as getSelected rather than is-names, so the bean
	 * properties are selected, icon, maximized, visible and closed.
	 */
	private	boolean isSelected ;
	private	boolean isIcon ;
	private	boolean isMaximized ;
	private	boolean isVisible ;
	private	boolean isClosed;
	/**
	 * Default Layout Name.
	 */
	public static final String DEFAULT_LAYOUT_NAME = "DEFAULT LAYOUT";
	/**
	 * name of the layout to which the component layout belongs to
	 */
	private String			layoutName				=	DEFAULT_LAYOUT_NAME;

	/** Name of the grouping to which the window belongs to in the layout. */
	private String			groupingName		=	"[None]";

	/**
	 * Filter Name.
	 */
	@Deprecated
	private String			filterName	=	"[None]";

	/**
	 * Filter Info.
	 */
	private FilterInfoBean	filterInfo;

	/**
	 * Layer of the UI Component. See {@link javax.swing.JLayeredPane} layer
	 * constants.
	 */
	private int				layer		=	JLayeredPane.DEFAULT_LAYER;

	/** Position of the component inside the layer. */
	private	int				layerPosition = -1;

	/**
	 * Its getter is isTitleBarHidden, giving the bean property titleBarHidden.
	 */
	private boolean			isTitleBarHidden;

	private String			guiComponentType;

    private String			guiComponentInstanceName;

	/**
	 * Whatever component state is stored here must be fully serializable, or writing this layout
	 * fails.
	 */
	private Serializable			guiComponentState;

    /** Relative divider location for the Split Pane. */
    private double			relativeDividerLocationForSplitPane	= Double.NaN;

    /**
     * Null until set.
     */
    private String 			dockingState	;

	/**
	 * @return the componentName
	 */
	public String getComponentName () {
		return componentName;
	}

	/**
	 * @param componentName
	 *            the componentName to set
	 */
	public void setComponentName (String componentName) {
		this.componentName = componentName;
	}

	/**
	 * Returns the Layout Name. {@link #DEFAULT_LAYOUT_NAME} represents the
	 * default layout.
	 *
	 * @return the layoutName
	 */
	public String getLayoutName () {
		return layoutName;
	}

	/**
	 * @param layoutName
	 *            the layoutName to set
	 */
	public void setLayoutName (String layoutName) {
		this.layoutName = layoutName;
	}

	/**
	 * @return the filterName
	 */
	@Deprecated
	public String getFilterName () {
		return filterName;
	}

	/**
	 * @param filterName
	 *            the filterName to set
	 */
	@Deprecated
	public void setFilterName (String filterName) {
		this.filterName = filterName;
	}

	/**
	 * @return the filterInfo
	 */
	public FilterInfoBean getFilterInfo () {
		return filterInfo;
	}

	/**
	 * @param filterInfo the filterInfo to set
	 */
	public void setFilterInfo ( FilterInfoBean filterInfo) {
		this.filterInfo = filterInfo;
	}

	/**
	 * @return Grouping Name.
	 */
	public String getGroupingName () {
		return groupingName;
	}

	/**
	 * Sets the Grouping Name.
	 *
	 * @param groupingName
	 *            Grouping Name.
	 */
	public void setGroupingName (String groupingName) {
		this.groupingName = groupingName;
	}

	/**
	 * @return the isSelected
	 */
	public boolean getSelected () {
		return isSelected;
	}

	/**
	 * @param isSelected
	 *            the isSelected to set
	 */
	public void setSelected (boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * @return the isIcon
	 */
	public boolean getIcon () {
		return isIcon;
	}

	/**
	 * @param isIcon
	 *            the isIcon to set
	 */
	public void setIcon (boolean isIcon) {
		this.isIcon = isIcon;
	}

	/**
	 * @return the isMaximized
	 */
	public boolean getMaximized () {
		return isMaximized;
	}

	/**
	 * @param isMaximized
	 *            the isMaximized to set
	 */
	public void setMaximized (boolean isMaximized) {
		this.isMaximized = isMaximized;
	}

	/**
	 * @return the isVisible
	 */
	public boolean getVisible () {
		return isVisible;
	}

	/**
	 * @param isVisible
	 *            the isVisible to set
	 */
	public void setVisible (boolean isVisible) {
		this.isVisible = isVisible;
	}


	/**
	 * @return the x
	 */
	public int getX () {
		// Reads the upper-case field X.
		return X;
	}

	/**
	 * @param x the x to set
	 */
	public void setX (int x) {
		this.X = x;
	}

	/**
	 * @return the y
	 */
	public int getY () {
		return Y;
	}

	/**
	 * @param y
	 *            the y to set
	 */
	public void setY (int y) {
		this.Y = y;
	}

	/**
	 * @return the width
	 */
	public int getWidth () {
		return width;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth (int width) {
		this.width = width;
	}

	/**
	 * @return the height
	 */
	public int getHeight () {
		return height;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	public void setHeight (int height) {
		this.height = height;
	}

	/**
	 * @return Returns the objectType.
	 */
	public short getObjectType () {
		return objectType;
	}

	/**
	 * @param objectType
	 *            The objectType to set.
	 */
	public void setObjectType (short objectType) {
		this.objectType = objectType;
	}

	/**
	 * @return Returns the componentType.
	 */
	public short getComponentType () {
		return componentType;
	}

	/**
	 * @param componentType
	 *            The componentType to set.
	 */
	public void setComponentType (short componentType) {
		this.componentType = componentType;
	}

	/**
	 * @return the layer
	 */
	public int getLayer () {
		return layer;
	}

	/**
	 * @param layer
	 *            the layer to set
	 */
	public void setLayer ( int layer ) {
		this.layer = layer;
	}

	/**
	 * @return Returns the layerPosition.
	 */
	public int getLayerPosition () {
		return this.layerPosition;
	}

	/**
	 * @param layerPosition The layerPosition to set.
	 */
	public void setLayerPosition ( int layerPosition ) {
		this.layerPosition = layerPosition;
	}

	public boolean isTitleBarHidden () {
		return isTitleBarHidden;
	}

	public void setTitleBarHidden ( boolean isTitleBarHidden ) {
		this.isTitleBarHidden = isTitleBarHidden;
	}

	public String getGuiComponentType () {
		return guiComponentType;
	}

	public void setGuiComponentType ( String guiComponentType ) {
		this.guiComponentType = guiComponentType;
	}

	public String getGuiComponentInstanceName () {
		return guiComponentInstanceName;
	}

	public void setGuiComponentInstanceName ( String guiComponentInstanceName ) {
		this.guiComponentInstanceName = guiComponentInstanceName;
	}

	public Serializable getGuiComponentState () {
		return guiComponentState;
	}

	public void setGuiComponentState ( Serializable guiComponentState ) {
		this.guiComponentState = guiComponentState;
	}

    public boolean getClosed () {
        return isClosed;
    }

    public void setClosed ( boolean isClosed ) {
        this.isClosed = isClosed;
    }

    public double getRelativeDividerLocationForSplitPane () {
        // NaN means no divider location was recorded. Test it with Double.isNaN, because NaN ==
        // NaN is false.
        return relativeDividerLocationForSplitPane;
    }

    public void setRelativeDividerLocationForSplitPane ( double relativeDividerLocationForSplitPane) {
        this.relativeDividerLocationForSplitPane = relativeDividerLocationForSplitPane;
    }

    /**
     * @return Returns the dockingState.
     */
    public String getDockingState () {
        return dockingState;
    }

    /**
     * @param dockingState The dockingState to set.
     */
    public void setDockingState ( String dockingState ) {
        this.dockingState = dockingState;
    }

	@Override
	public String toString () {
		// Meant for logging only. Layer, layer position, filter info, title-bar flag, icon
		// location and divider location are not included.
		StringBuffer sb = new StringBuffer ();
		sb.append( "ComponentLayout{" );
		sb.append( "componentName=" ).append( getComponentName() ).append( "," );
		sb.append( "objectType=" ).append( getObjectType() ).append( "," );
		sb.append( "x=" ).append( getX() ).append( "," );
		sb.append( "y=" ).append( getY() ).append( "," );
		sb.append( "width=" ).append( getWidth() ).append( "," );
		sb.append( "height=" ).append( getHeight() ).append( "," );
        sb.append( "closed=" ).append( getClosed() ).append( "," );
		sb.append( "icon=" ).append( getIcon() ).append( "," );
		sb.append( "maximized=" ).append( getMaximized() ).append( "," );
		sb.append( "selected=" ).append( getSelected() ).append( "," );
		sb.append( "visible=" ).append( getVisible() ).append( "," );
		sb.append( "layoutName=" ).append( getLayoutName() ).append( "," );
		sb.append( "filterName=" ).append( getFilterName() ).append( "," );
		sb.append( "groupingName=" ).append( getGroupingName() ).append( "," );
		sb.append( "guiComponentType=" ).append( this.guiComponentType ).append( "," );
		sb.append( "guiComponentInstaneName=" ).append( this.guiComponentInstanceName ).append( "," );
		sb.append( "guiComponentState=" ).append( this.guiComponentState ).append( "," );
		sb.append( "dockingState=" ).append( this.dockingState ).append( "," );
		sb.append( "}" );
		return sb.toString();
	}

	/**
	 * This class is a the JavaBean for Persisting the Filter Info using JavaBean
	 * Persistence.
	 */
	public static class FilterInfoBean implements Serializable {

		/**
		 * Fixed UID, so previously written filter info still reads after compatible field changes.
		 */
		private static final long serialVersionUID = 0L;

		/** Name of the Filter. */
		private String			filterName		=	"[None]";

		/** Whether the filter is permanent. */
		private boolean			isPermanentFilter;

		public String getFilterName () {
			return filterName;
		}

		public void setFilterName ( String filterName ) {
			this.filterName = filterName;
		}

		/**
		 * Paired with setIsPermanentFilter, so the bean property is named isPermanentFilter, not
		 * permanentFilter.
		 */
		public boolean getIsPermanentFilter () {
			return isPermanentFilter;
		}

		public void setIsPermanentFilter ( boolean isPermanentFilter ) {
			this.isPermanentFilter = isPermanentFilter;
		}
	}
}
