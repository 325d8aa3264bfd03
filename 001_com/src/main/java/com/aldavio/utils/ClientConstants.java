/*
 * Groups client-side constants into nested classes: rollup behaviours for grouped table rows,
 * display colours, component type codes, order-entry property names, sort and group labels,
 * default layout details and filter refresh settings. Each rollup returns one value for a set of
 * grouped values, with "*" as the placeholder when no common value applies. DepthRollup composes
 * two other rollups and chooses between them by depth.
 */
package com.aldavio.utils;

import com.brirador.neuron.client.IRollup;
import com.brirador.neuron.client.RollupIterator;
import com.aldavio.themes.ThemeFactory;

import java.awt.Color;

public class ClientConstants {
	public static class GroupedTableModel {
	    public static final String GROUPED_ROW = "*";
	    /**
	     * Ignores all its arguments and always returns the placeholder, so a column using it never
	     * shows a summarised value.
	     */
	    public static final IRollup NO_ROLLUP = new IRollup(){
	      @Override
	      public Object rollup(RollupIterator values, RollupIterator rows, int columnIndex, int depth){
	        return GROUPED_ROW;
	      }
	    };
	    public static final IRollup ALL_EQUAL_STRINGS = new IRollup(){
	      @Override
	      public Object rollup(RollupIterator values, RollupIterator rows, int columnIndex, int depth){
	        // An empty group has no common value, so it gets the placeholder.
	        if(!values.hasNext()){
	          return GROUPED_ROW;
	        }
	        // Values are cast to String, so a column holding other types throws ClassCastException
	        // here.
	        String first = (String)values.next();
	        if(first == null)
	          return GROUPED_ROW;

	        // Any later value that differs, null included, ends the scan with the placeholder; for
	        // example A, A, A returns "A" while A, B returns "*".
	        while(values.hasNext()){
	          if(!first.equals(values.next()))
	            return GROUPED_ROW;
	        }
	        return first;
	      }
	    };

	    /**
	     * Picks a rollup by depth: with levels set to 2, depths 0 and 1 use the near rollup and
	     * depth 2 or more uses the far one. Both rollups are called without a null check, so both
	     * must be given.
	     */
	    public static class DepthRollup implements IRollup {
	      private final int THRESHOLD;
	      private final IRollup ROLLUP1, ROLLUP2;

	      public DepthRollup(IRollup nearRollup, IRollup farRollup, int levels){
	        ROLLUP1 = nearRollup;
	        ROLLUP2 = farRollup;
	        THRESHOLD = levels;
	      }

	      @Override
	      public Object rollup(RollupIterator values, RollupIterator rows, int columnIndex, int depth){
	        if(depth < THRESHOLD)
	          return ROLLUP1.rollup(values, rows, columnIndex, depth);
	        return ROLLUP2.rollup(values, rows, columnIndex, depth);
	      }
	    }
	}
	
	/**
	 * Reading any colour here initialises the whole class, which also queries the theme factory
	 * for the toolbar background at that moment.
	 */
	public static class TableColorChooser {

		/**
		 * Dark blue color.
		 */
		public static final Color ALDAVIO_BLUE = new Color(0, 102, 153);
		/**
		 * Light Blue color
		 */
		public static final Color ALDAVIO_LIGHT_BLUE = new Color(204, 255, 255);
		/**
		 * Lightest blue color.
		 */
		public static final Color ALDAVIO_SEAFORM = new Color(153, 204, 204);
		/**
		 * The background color for the toolbar, taken from the current theme.
		 */
		public static final Color TOOLBAR_BACKGROUND = ThemeFactory.getThemeManager().getToolBarBackground(true);
		
		/**
		 * Color for desktop background.
		 */
		public static final Color DESKTOP_BKGD = new Color(99,117,214);

		/**
		 * RGB components, each in the range 0 to 255.
		 */
		public static final Color ALDAVIO_LIGHT_GRAY = new Color(206,203,189);
		public static final Color ALDAVIO_DARK_GRAY = new Color(128,128,128);
	}
	
	/**
	 * Defined to eliminate magic numbers from framework.
	 */
	public static class LayoutDetails {
		/**
		 * Short codes that tell a JFrame (1) apart from a JInternalFrame (2).
		 */
		public static final class COMPONENT_TYPE {
			public static final short C_JFRAME 				= 1;
			public static final short C_JINTERNALFRAME 		= 2;
		}
	}
	
	public static class RepeatingGroups {
		public static final String REPEATING_GROUP_TITLE = "Repeating Group";
		public static final String REPEATING_GROUP_TREE_NAME = "Repeating Group Tree";
	}
	
    /**
     * Non-static inner class: its constants are read through the class name, but creating an
     * instance needs an enclosing ClientConstants object.
     */
    public class OrderEntryBlotterProperty {

        public static final String ACCOUNT = "Account";
        public static final String BASKET_ID = "BasketID";
        public static final String BILLING_TYPE = "BillingType";
        public static final String COMMISSION = "Commission";
        public static final String COMMISSION_TYPE = "CommissionType";
        public static final String CUSTOMER = "Customer";
        public static final String DESTINATION = "Destination";
        public static final String DISCRETION_INST = "DiscretionInst";
        public static final String DISCRETION = "Discretion";
        public static final String DISPLAY_QUANTITY = "DisplayQuantity";
        public static final String EXEC_DESTINATION = "ExecDestination";
        public static final String EXEC_INSTRUCTIONS = "ExecInstructions";
        public static final String HANDLING_INSTRUCTION = "HandlingInstruction";
        public static final String INCREMENT = "Increment";
        public static final String LIMIT_PRICE = "LimitPrice";
        public static final String MATURITY_DATE = "MaturityDate";
        public static final String MINIMUM_QUANTITY = "MinimumQuantity";
        public static final String ORDER_QUANTITY = "OrderQuantity";
        public static final String ORDER_TYPE = "OrderType";
        public static final String PEG_OFFSET = "PegOffset";
        public static final String PEG_TYPE = "PegType";
        public static final String POSITION_EFFECT = "PositionEffect";
        public static final String PUT_OR_CALL = "PutOrCall";
        public static final String RULE80A = "Rule80A";
        public static final String SECURITY_TYPE = "SecurityType";
        public static final String SIDE = "Side";
        public static final String STOP_PRICE = "StopPrice";
        public static final String STRATEGY = "Strategy";
        public static final String STRIKE_PRICE = "StrikePrice";
        public static final String SYMBOL = "Symbol";
        public static final String SYMBOLS = "Symbols";
        public static final String TARGET_QUANTITY = "TargetQuantity";
        public static final String TEXT = "Text";
        public static final String TIME_IN_FORCE = "TimeInForce";
        public static final String USER_DEFINED_FIELDS = "UserDefinedFields";
        public static final String UNSOLICITED = "Unsolicited";
        public static final String BUTTONS = "Buttons";
        public OrderEntryBlotterProperty() {
        }        
    }

    /**
     * Sort group utility class.
     */
    public class SortGroupUtility {
    	public static final String NONE_LABEL = "[None]";
    	public static final String CUSTOMIZE_LABEL = "[Customize...]";
    	public static final String DELETE_LABEL = "[DELETE]";
    	public SortGroupUtility() { }
    }

    /**
     * Default layout details.
     */
    public class DefaultLayoutDetails {
    	public static final short OBJECT_TYPE = -1;
    	public static final String LAYOUT_NAME = "DEFAULT LAYOUT";
    	/**
    	 * Filter and grouping default to the None label, so changing NONE_LABEL also changes what
    	 * the default layout reports.
    	 */
    	public static final String FILTER_NAME = SortGroupUtility.NONE_LABEL;
    	public static final String GROUPING_NAME = SortGroupUtility.NONE_LABEL;
    	public DefaultLayoutDetails() { }
    }
    
    
    /**
     * Filter refresh rates. 
     */
    public class FilterRefresh {
    	/**
    	 * Zero means no refresh; the other values rise from FAST to SLOW in steps of five.
    	 */
    	public static final int NO_REFRESH = 0;
    	public static final int FAST = 5;
    	public static final int MEDIUM = 10;
    	public static final int SLOW = 15;
    	public FilterRefresh() { }
    }
}
