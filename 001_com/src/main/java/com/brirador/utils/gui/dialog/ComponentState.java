/*
 * Snapshot of one Swing component's settings that can be serialized: the live component, which is
 * not serialized, an arbitrary state object, an enabled flag, and the component and class names.
 * The component constructor copies the name and enabled flag from the component; the no-argument
 * constructors leave everything at defaults until the setters are called. getHashKey joins
 * componentName and className into a single lookup key. The nested subclasses add no fields and
 * differ only in type, which is exactly what equals and hashCode compare.
 */
package com.brirador.utils.gui.dialog;

import com.brirador.utils.Base64;
import com.brirador.utils.Log;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.io.Serializable;

import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;

/**
 * Abstract wrapper around a GUI component
 */
public abstract class ComponentState implements Serializable {
	private static final long serialVersionUID = 0L;

	/**
	 * Marked transient, so after deserialization this is null until setComponent supplies the live
	 * component again.
	 */
	private transient Component component;
	/**
	 * Starts as an empty string; restoreEncodedString casts it to String, so it expects a prior
	 * storeEncodedString or a String passed to setState.
	 */
	private Object state = "";
	private boolean isEnabled = true;
	/**
	 * Both names default to "", so a fresh state's getHashKey returns ":" rather than null.
	 */
	private String componentName = "";
	private String className = "";
	
	/**
	 * Paired flags for callers; WITHOUT_LISTENERS is simply false.
	 */
	public static final boolean WITH_LISTENERS = true;
	public static final boolean WITHOUT_LISTENERS = ! WITH_LISTENERS;


	public ComponentState() {
	}
	
	/**
	 * The component must be non-null because its name and enabled flag are read at once; later
	 * changes to the component are not tracked here.
	 */
	protected ComponentState(Component component) {
        this.component = component;
		this.componentName = component.getName();
		setEnabled(component.isEnabled());   // Gets enabled state from 'real' component
		// An unnamed component is only logged, not rejected; a null name here later makes
		// getHashKey return null.
		if (componentName == null || componentName.length() == 0) {
            Log.error(getClass().getName(), "<init>", "Unnamed Component: " + component);
        }
    }

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public boolean isEnabled() {
		return isEnabled;
	}


	public Object getState() {
		return state;
	}
    
    public void setComponentName(final String componentName) {
        this.componentName = componentName;
    }
    
    public String getComponentName() {
        return this.componentName;
    }
    
	public void storeEncodedString(String state) {
		this.state = Base64.encodeString(state);
	}

	public String restoreEncodedString() {
		return Base64.decodeString((String)state);
	}

	public void setEnabled(boolean b) {
		isEnabled = b;
	}

    public void setState(Object state) {
        this.state = state;
    }

    public Component getComponent() {
		return component;
	}

	public void setComponent(Component c) {
		this.component = c;
	}

    // Two states are considered equal when they are of the same state class
    @Override
	public boolean equals(final Object obj) {
		// Equality ignores every field: any two ComboState objects are equal, while a ComboState
		// never equals a ListState.
		return (obj != null && getClass() == obj.getClass() ); 
	}

    @Override
	public int hashCode() {
		// Uses the class hash so it agrees with the class-only equals.
		return getClass().hashCode();
	}

	/**
	 * For example, componentName "okButton" and className "ToggleButtonState" give
	 * "okButton:ToggleButtonState"; null is returned if either part is null.
	 */
	public String getHashKey() {
		if (componentName != null && className != null) {
			return componentName + ":" + className;
		} else {
			return null;
		}
	}
    
    /**
     * Empty hook that subclasses may override to capture the component's current state.
     */
    public void saveState() {}

	// STATE DEFINITION AREA

    private static final Package SWING_PACKAGE = Package.getPackage("javax.swing");
    private static final ActionListener[] EMPTY_ACTION_LISTENERS = new ActionListener[0];
    private static final ChangeListener[] EMPTY_CHANGE_LISTENERS = new ChangeListener[0];
    private static final ItemListener[] EMPTY_ITEM_LISTENERS = new ItemListener[0];
    private static final ListSelectionListener[] EMPTY_LIST_LISTENERS = new ListSelectionListener[0];
    
	/**
	 * Marker subclass: its type alone separates it from the other states in equals and hashCode.
	 */
	public static class ComboState extends ComponentState {
		public ComboState() { super(); }
		public ComboState(Component c) { super(c); }
    }

    public static class SpinnerState extends ComponentState {
        public SpinnerState() { super(); }
        public SpinnerState(Component c) { super(c); }
    }
    
    public static class SliderState extends ComponentState {
        public SliderState() { super(); }
        public SliderState(Component c) { super(c); }
    }
    
    public static class TextFieldState extends ComponentState {
        public TextFieldState() { super(); }
        public TextFieldState(Component c) { super(c); }
    }
    
    public static class TextAreaState extends ComponentState {
        public TextAreaState() { super(); }
        public TextAreaState(Component c) { super(c); }
    }
    
    public static class ToggleButtonState extends ComponentState {
        public ToggleButtonState() { super(); }
        public ToggleButtonState(Component c) { super(c); }
    }
    
    public static class TabbedPaneState extends ComponentState {
        public TabbedPaneState() { super(); }
        public TabbedPaneState(Component c) { super(c); }
    }
    
    public static class ListState extends ComponentState {
        public ListState() { super(); }
        public ListState(Component c) { super(c); }
    }
    
    public static class TableState extends ComponentState {
        public TableState() { super(); }
        public TableState(Component c) { super(c); }
    }
    
    public static class PlusMinusButtonState extends ComponentState {
        public PlusMinusButtonState() { super(); }
        public PlusMinusButtonState(Component c) { super(c); }
    }
}
