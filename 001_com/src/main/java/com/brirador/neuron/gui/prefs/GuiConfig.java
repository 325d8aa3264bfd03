/*
 * GuiConfig holds a user's GUI preferences as a Serializable bean. Each scalar field starts from a
 * constant in the nested Defaults holder, and the static getDefault* methods return those same
 * constants so callers can compare against them or reset to them. Most instance setters store
 * their value as given; setVolumeSpinnerStepSize drops values that are not positive, and the
 * Boolean show-all setters convert to enum values. Three raw HashMaps keyed by an int data type
 * hold per-type refresh frequency, summary table visibility and scrolling flags, and each getter
 * falls back to a fixed value when a key is absent. Two nested enums map display descriptions back
 * to constants through a lookup map built on first use.
 */
package com.brirador.neuron.gui.prefs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class GuiConfig implements Serializable {

	/**
	 * Java serialization compares this value with the one stored in a serialized stream, so
	 * changing it makes previously saved configs fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 0L;
	
	/**
	 * These three codes are the intended values of increaseTargetQty;
	 * setIncreaseTargetQuantityOption does not check its argument, so any other int is stored as
	 * given and isAutoIncreaseTargetQuantity reports false for it.
	 */
	public static final int NEVER_INCREASE_TARGET_QTY = 1;
	public static final int AUTO_INCREASE_TARGET_QTY = 2;
	public static final int PROMPT_INCREASE_TARGET_QTY = 3;
	
    /**
     * Supplies the starting value of each instance field and the results of the static getDefault*
     * methods, so a value changed here changes both.
     */
    private static class Defaults {
        private static final long serialVersionUID = 0L;
        private static final boolean ASK_FOR_CONFIRMATION = true;
        private static final boolean ASK_FOR_CANCELS = true;
        private static final boolean AUTO_COMPLETE_TEXT_FIELDS = true;
        private static final int INCREASE_TARGET_QUANTITY = NEVER_INCREASE_TARGET_QTY;
        private static final boolean REMEMBER_LAST_USED_DESTINATION = false;
        private static final boolean AUTO_CREATE_CHART = false;
        private static final int VOLUME_SPINNER_STEP_SIZE = 100;
        private static final int ORDER_ENTRY_QUOTES_DISPLAYED = 1;
        private static final boolean PROMPT_ON_SHUTDOWN = true;
        private static final boolean SAVE_CURRENT_VIEW_ON_SHUTDOWN = true;
        private static final boolean SHOW_RUNNING_ALGOS_ON_SHUTDOWN = true;
        /**
         * Read only through getDefaultShowBaskets; the showBaskets field itself starts as null,
         * not from this constant.
         */
        private static final ShowBaskets SHOW_BASKETS = ShowBaskets.BASKET_SELECTION;
        private static final ShowOutboundTickets SHOW_OUTBOUND_TICKETS = ShowOutboundTickets.ALL;
        private static final boolean ROW_SELECTIONS_ONLY_IN_FOCUSED_BLOTTER = false;
        private static final boolean SAVE_CURR_VIEW_CHECKBOX = true;
    }

	public static boolean getDefaultAskForConfirmation() {
        return Defaults.ASK_FOR_CONFIRMATION;
	}
    public static boolean getDefaultAutoCompleteTextFields() {
        return Defaults.AUTO_COMPLETE_TEXT_FIELDS;
    }
	/**
	 * Returns the int option code NEVER_INCREASE_TARGET_QTY (1), not a boolean, even though the
	 * name reads like a flag.
	 */
	public static int getDefaultAutoIncreaseTargetQuantity() {
        return Defaults.INCREASE_TARGET_QUANTITY;
	}
    public static boolean getDefaultRememberLastUsedDestination() {
        return Defaults.REMEMBER_LAST_USED_DESTINATION;
    }
    public static boolean getDefaultAutoCreateChart() {
        return Defaults.AUTO_CREATE_CHART;
    }
    public static int getDefaultVolumeSpinnerStepSize() {
        return Defaults.VOLUME_SPINNER_STEP_SIZE;
    }
    public static int getDefaultOrderEntryQuotesDisplayed() {
        return Defaults.ORDER_ENTRY_QUOTES_DISPLAYED;
    }
    public static boolean getDefaultPromptForShutdown() {
        return Defaults.PROMPT_ON_SHUTDOWN;
    }
    public static boolean getDefaultSaveCurrentViewOnShutdown() {
        return Defaults.SAVE_CURRENT_VIEW_ON_SHUTDOWN;
    }
    public static boolean getDefaultShowRunningAlgoOnShutdown() {
        return Defaults.SHOW_RUNNING_ALGOS_ON_SHUTDOWN;
    }
    public static ShowBaskets getDefaultShowBaskets() {
        return Defaults.SHOW_BASKETS;
    }
    public static ShowOutboundTickets getDefaultShowOutboundTickets() {
        return Defaults.SHOW_OUTBOUND_TICKETS;
    }
    public static boolean getDefaultRowSelectionsOnlyInFocusedBlotter() {
    	return Defaults.ROW_SELECTIONS_ONLY_IN_FOCUSED_BLOTTER;
    }

	/**
     * Returns whether the app should ask for stage order confirmation.
     * 
     * @return true if should ask for stage order confirmation, false otherwise
	 */
    public boolean isAskForConfirmation() {
        return askForConfirmation;
    }

	/**
     * Returns whether the app should ask for cancel order confirmation.
     * 
     * @return true if should ask for cancel order confirmation, false otherwise
	 */
    public boolean isAskForCancels() {
        return askForCancels;
    }

	/**
     * Set whether the app should ask for stage order confirmation.
	 * 
     * @param askForConfirmation true if should ask for stage order confirmation, false otherwise
	 */
    public void setAskForConfirmation(boolean askForConfirmation) {
        this.askForConfirmation = askForConfirmation;
    }

	/**
     * Set whether the app should ask for cancel order confirmation.
	 * 
     * @param AskForCancels true if should ask for cancel order confirmation, false otherwise
	 */
	public void setAskForCancels(boolean AskForCancels) {
        this.askForCancels = AskForCancels;
	}

    /**
     * Returns the configured volume spinner step size value 
     * @return step size
     */
	public int getVolumeSpinnerStepSize() {
        return volumeSpinnerStepSize;
    }
	
    /**
     * Sets the volume spinner step size value; values that are not positive are ignored
     * @param stepSize step size
     */
	public void setVolumeSpinnerStepSize(int stepSize) {
        // The previous value stays when the check fails: after setVolumeSpinnerStepSize(50), a
        // call with -10 or 0 leaves the step at 50.
        if (stepSize > 0)
            this.volumeSpinnerStepSize = stepSize;
    }

	/**
     * Returns whether text fields should auto complete.
     * 
     * @return true if text should auto complete, false otherwise
	 */
    public boolean isAutoCompleteTextFields() {
        return autoCompleteTextFields;
    }

	/**
     * Set whether text fields should auto complete.
     * 
     * @param autoCompleteTextFields
	 */
    public void setAutoCompleteTextFields(boolean autoCompleteTextFields) {
        this.autoCompleteTextFields = autoCompleteTextFields;
    }
    
    /**
     * True only for code 2 (AUTO). NEVER (1) and PROMPT (3) both give false, so a caller that must
     * tell prompting apart from never needs getIncreaseTargetQuantityOption.
     */
    public boolean isAutoIncreaseTargetQuantity() {
    	return increaseTargetQty == AUTO_INCREASE_TARGET_QTY;
    }
    
    /**
     * Get the option to increase target quantity.
     * @return the increase target quantity option
     */
    public int getIncreaseTargetQuantityOption() {
        return increaseTargetQty;
    }
    
    /**
     * Sets the option to increase target quantity.
     * @param increaseTargetQtyOption
     */
    public void setIncreaseTargetQuantityOption(int increaseTargetQtyOption) {
        this.increaseTargetQty = increaseTargetQtyOption;
    }

    public boolean isRememberLastUsedDestination() {
        return rememberLastUsedDestination;
    }

    public void setRememberLastUsedDestination(boolean rememberLastUsedDestination) {
        this.rememberLastUsedDestination = rememberLastUsedDestination;
    }

    public boolean isAutoCreateChart() {
        return autoCreateChart;
    }

    public void setAutoCreateChart(boolean autoCreateChart) {
        this.autoCreateChart = autoCreateChart;
    }
    
    public int getOrderEntryQuotesDisplayed() {
        return orderEntryQuotesDisplayed;
    }
    
    /**
     * Unlike the step size setter, this stores zero or negative counts unchanged.
     */
    public void setOrderEntryQuotesDisplayed(int quotesDisplayed) {
        this.orderEntryQuotesDisplayed = quotesDisplayed;
    }

    public boolean isPromptOnShutdown() {
        return promptOnShutdown;
    }

    public void setPromptOnShutdown(boolean promptOnShutdown) {
        this.promptOnShutdown = promptOnShutdown;
    }

    public boolean isSaveCurrentViewOnShutdown() {
        return saveCurrentViewOnShutdown;
    }

    public void setSaveCurrentViewOnShutdown(boolean saveCurrentViewOnShutdown) {
        this.saveCurrentViewOnShutdown = saveCurrentViewOnShutdown;
    }

    public boolean isShowRunningAlgosOnShutdown() {
        return showRunningAlgosOnShutdown;
    }

    public void setShowRunningAlgosOnShutdown(boolean showRunningAlgosOnShutdown) {
        this.showRunningAlgosOnShutdown = showRunningAlgosOnShutdown;
    }

    /**
     * Tri-state result: null while showBaskets is unset, which is its starting state, true only
     * for ALL, and false for both basket selection variants.
     */
    public Boolean getShowAllBaskets() {
        if (this.showBaskets != null) {
            if (this.showBaskets == ShowBaskets.ALL)
                return true;
            else
                return false;
        } else {
            return null;
        }
    }

    /**
     * The Boolean is unboxed by the if, so a null argument throws NullPointerException. False
     * always maps to BASKET_SELECTION, so the active refresh variant can only be set through
     * setShowBaskets, and passing a getShowAllBaskets result back in turns that variant into plain
     * BASKET_SELECTION.
     */
    public void setShowAllBaskets(Boolean showAllBaskets) {
        if (showAllBaskets) 
            this.showBaskets = ShowBaskets.ALL;
        else 
            this.showBaskets = ShowBaskets.BASKET_SELECTION;
    }
    
    /**
     * Same tri-state mapping as getShowAllBaskets, applied to the outbound tickets setting.
     */
    public Boolean getShowAllOutboundTickets() {
        if (this.showOutboundTickets != null) {
            if (this.showOutboundTickets == ShowOutboundTickets.ALL)
                return true;
            else
                return false;
        } else {
            return null;
        }
    }

    /**
     * Unboxing makes a null argument throw NullPointerException; false maps to
     * ShowOutboundTickets.BASKET_SELECTION.
     */
    public void setShowAllOutboundTickets(Boolean showAllOutboundTickets) {
        if (showAllOutboundTickets)
            this.showOutboundTickets = ShowOutboundTickets.ALL;
        else
            this.showOutboundTickets = ShowOutboundTickets.BASKET_SELECTION;

    }
    public ShowBaskets getShowBaskets() {
        return showBaskets;
    }

    /**
     * Accepts null, which puts getShowAllBaskets back to returning null.
     */
    public void setShowBaskets(ShowBaskets showBaskets) {
        this.showBaskets = showBaskets;
    }

    public ShowOutboundTickets getShowOutboundTickets() {
        return showOutboundTickets;
    }

    public void setShowOutboundTickets(ShowOutboundTickets showOutboundTickets)
    {
        this.showOutboundTickets = showOutboundTickets;
    }

    /**
     * This property determines how the selections in a blotter should behave when the focused blotter changes. 
     */
    public boolean isRowSelectionsOnlyInFocusedBlotter() {
    	return rowSelectionsOnlyInFocusedBlotter;
    }

	public void setRowSelectionsOnlyInFocusedBlotter(boolean rowSelectionsOnlyInFocusedBlotter) {
        this.rowSelectionsOnlyInFocusedBlotter = rowSelectionsOnlyInFocusedBlotter;
	}

	/**
	 * A raw map from boxed int data type to Integer frequency. The getter hands out this same map,
	 * so changes made by the caller change this config, and the setter replaces it as a whole.
	 */
	private HashMap frequencyMap = new HashMap();
	public HashMap getFrequencyMap() {
		return frequencyMap;
	}
	public void setFrequencyMap(HashMap frequencyMap) {
		this.frequencyMap = frequencyMap;
	}
	/**
	 * The int key is autoboxed to Integer; a second call for the same type overwrites the earlier
	 * frequency.
	 */
	public void setRefreshFrequency(int ptsDataType,int frequency) {
		frequencyMap.put(ptsDataType, frequency);
	}
	public int getRefreshFrequency(int ptsDataType) {
		// The cast assumes Integer values; a map given to setFrequencyMap that holds other value
		// types makes this throw ClassCastException. Example: with nothing stored for type 7 the
		// result is 15, and after setRefreshFrequency(7, 30) it is 30.
		Integer frequency = (Integer) frequencyMap.get(ptsDataType);
		if (null == frequency) {
			return 15;
		}
		return frequency;
	}
	private HashMap summaryTableMap = new HashMap();
	public HashMap getSummaryTableMap() {
		return summaryTableMap;
	}
	public void setSummaryTableMap(HashMap summaryTableMap) {
		this.summaryTableMap = summaryTableMap;
	}
	/**
	 * The cast widens the short to int so the key boxes as Integer, the same type getSummaryTable
	 * looks up; a boxed Short key would never equal that Integer, and the lookup would miss.
	 */
	public void setSummaryTable(short ptsDataType, boolean visible) {
		summaryTableMap.put((int)ptsDataType, visible);
	}
	/**
	 * An absent entry means visible, so every data type shows its summary table until it is set to
	 * false.
	 */
	public boolean getSummaryTable(short ptsDataType) {
		Boolean visible = (Boolean) summaryTableMap.get((int) ptsDataType);
		if (null == visible) {
			return true;
		}
		return visible;
	}
	private HashMap scrollingTableMap = new HashMap();
	public HashMap getScrollingTableMap() {
		return scrollingTableMap;
	}
	public void setScrollingTableMap(HashMap scrollingTableMap) {
		this.scrollingTableMap = scrollingTableMap;
	}
	/**
	 * Keys are widened to int for the same reason as in setSummaryTable.
	 */
	public void setScrollingTable(short ptsDataType, boolean scroll) {
		scrollingTableMap.put((int)ptsDataType, scroll);
	}
	/**
	 * An absent entry means not scrolling, the opposite fallback from getSummaryTable.
	 */
	public boolean getScrollingTable(short ptsDataType) {
		Boolean isScrolling = (Boolean) scrollingTableMap.get((int) ptsDataType);
		if (null == isScrolling) {
			return false;
		}
		return isScrolling;
	}
    /**
     * Each constant carries a display description, and getShowBaskets maps a description back to
     * its constant.
     */
    public enum ShowBaskets {
        ALL("All"), BASKET_SELECTION("Basket Selection"), BASKET_SELECTION_WITH_ACTICE_REFRESH(
                "Basket Selection with Active Refresh");

        /**
         * Stays null until the first getShowBaskets call fills it, and it is not rebuilt after
         * that.
         */
        private static Map<String, ShowBaskets> descriptionToShowBasketsMapping;

        String descrption;

        ShowBaskets(String descrption) {
            this.descrption = descrption;
        }

        public String getDescrption() {
            return descrption;
        }

        /**
         * Matching is exact and case-sensitive on the description text; an unknown string or null
         * returns null.
         */
        public static ShowBaskets getShowBaskets(String descrption) {
            if (descriptionToShowBasketsMapping == null) {
                initMapping();
            }
            return descriptionToShowBasketsMapping.get(descrption);
        }

        private static void initMapping() {
            descriptionToShowBasketsMapping = new HashMap<String, ShowBaskets>();
            for (ShowBaskets s : values()) {
                descriptionToShowBasketsMapping.put(s.getDescrption(), s);
            }

        }

    }

    /**
     * Has the same constants and descriptions as ShowBaskets but is a separate type, so values of
     * one cannot be assigned to the other.
     */
    public enum ShowOutboundTickets {
        ALL("All"), BASKET_SELECTION("Basket Selection"), BASKET_SELECTION_WITH_ACTICE_REFRESH(
                "Basket Selection with Active Refresh");

        private static Map<String, ShowOutboundTickets> descriptionToShowOutboundTicketsMapping;

        String descrption;

        ShowOutboundTickets(String descrption) {
            this.descrption = descrption;
        }

        public String getDescrption() {
            return descrption;
        }

        /**
         * Built on first use like getShowBaskets; an unmatched description or null returns null.
         */
        public static ShowOutboundTickets getShowOutboundTickets(
                String descrption) {
            if (descriptionToShowOutboundTicketsMapping == null) {
                initMapping();
            }
            return descriptionToShowOutboundTicketsMapping.get(descrption);
        }

        private static void initMapping() {
            descriptionToShowOutboundTicketsMapping = new HashMap<String, ShowOutboundTickets>();
            for (ShowOutboundTickets s : values()) {
                descriptionToShowOutboundTicketsMapping.put(s.getDescrption(),
                        s);
            }

        }
    
    }
    
    /**
     * Default checkbox state is true, from Defaults.SAVE_CURR_VIEW_CHECKBOX.
     */
    public static boolean getDefaultSaveCurrViewChkBoxState() {
    	return Defaults.SAVE_CURR_VIEW_CHECKBOX;
    }

    public boolean isSaveCurrViewChkBoxState() {
        return saveCurrViewChkBoxState;
    }

    public void setSaveCurrViewChkBoxState(boolean saveCurrViewChkBoxState) {
        this.saveCurrViewChkBoxState = saveCurrViewChkBoxState;
    }
    
	/**
	 * Field initializers run on construction but not when a Serializable object is deserialized,
	 * so any field missing from a saved stream comes back as false, 0 or null rather than its
	 * Defaults value.
	 */
	private boolean askForConfirmation = Defaults.ASK_FOR_CONFIRMATION;
	private boolean askForCancels = Defaults.ASK_FOR_CANCELS;
	private boolean autoCompleteTextFields = Defaults.AUTO_COMPLETE_TEXT_FIELDS;
	private boolean autoCreateChart = Defaults.AUTO_CREATE_CHART;
	private int volumeSpinnerStepSize = Defaults.VOLUME_SPINNER_STEP_SIZE;
	private int orderEntryQuotesDisplayed = Defaults.ORDER_ENTRY_QUOTES_DISPLAYED;
	private int increaseTargetQty = Defaults.INCREASE_TARGET_QUANTITY;
    private boolean rememberLastUsedDestination = Defaults.REMEMBER_LAST_USED_DESTINATION;
    private boolean promptOnShutdown = Defaults.PROMPT_ON_SHUTDOWN;
    private boolean saveCurrentViewOnShutdown = Defaults.SAVE_CURRENT_VIEW_ON_SHUTDOWN;
    private boolean showRunningAlgosOnShutdown = Defaults.SHOW_RUNNING_ALGOS_ON_SHUTDOWN;
    /**
     * Null means no choice has been made yet; both Boolean show-all getters rely on this to return
     * null.
     */
    private ShowBaskets showBaskets = null;
    private ShowOutboundTickets showOutboundTickets = null;
    private boolean rowSelectionsOnlyInFocusedBlotter = Defaults.ROW_SELECTIONS_ONLY_IN_FOCUSED_BLOTTER;
    private boolean saveCurrViewChkBoxState = Defaults.SAVE_CURR_VIEW_CHECKBOX;
}
