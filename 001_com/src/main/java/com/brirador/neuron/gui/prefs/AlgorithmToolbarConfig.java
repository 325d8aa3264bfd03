/*
 * Holds the saved toolbar and blotter button settings for algorithms in a map keyed by algorithm
 * type, menu type and name. getKey builds the key and getButton reads an entry, turning an entry
 * saved as a plain column-name String into a button bean. Buttons sort by index, then by label,
 * and each one logs itself when restored by deserialization.
 */
package com.brirador.neuron.gui.prefs;

import com.brirador.utils.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AlgorithmToolbarConfig implements Serializable {
    private static final long serialVersionUID = 0L;
    
    public static class AlgoButton implements Serializable, Comparable {
        private static final long serialVersionUID = 0L;
		public static final int NO_BUTTON = 0;
		public static final int TOOLBAR_BUTTON = 1;
		public static final int BLOTTER_BUTTON = 2;

        public String algoName;
        public String columnName = "";
        public String buttonLabel = "";
        public String iconName = "images/icons/16x16/gear_run.png";
        /**
         * Holds one of NO_BUTTON, TOOLBAR_BUTTON or BLOTTER_BUTTON; new beans start with no
         * button.
         */
        public int buttonType = NO_BUTTON;
        public int menuType;
        public int buttonIndex;

        public void setButtonIndex(int index) {
            buttonIndex = index;
        }

        public int getButtonIndex() {
            return buttonIndex;
        }

        public String getIconName() {
            return iconName;
        }

        public void setIconName(String iconName) {
            this.iconName = iconName;
        }

        public String getButtonLabel() {
            return buttonLabel;
        }

        public void setButtonLabel(String buttonLabel) {
            this.buttonLabel = buttonLabel;
        }

        public int getButtonType() {
            return buttonType;
        }

        public void setButtonType(int buttonType) {
            this.buttonType = buttonType;
        }

        public String getAlgoName() {
            return algoName;
        }

        public void setAlgoName(String algoName) {
            this.algoName = algoName;
        }

        public int getMenuType() {
            return menuType;
        }

        public void setMenuType(int menuType) {
            this.menuType = menuType;
        }

        public String getColumnName() {
            return columnName;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        public String toString() {
            return "Algo: " + algoName + "\n" +
                "Col: " + columnName + "\n" +
                "Label: " + buttonLabel + "\n" +
                "Icon: " + iconName + "\n" +
                "Button Type: " + buttonType + "\n" +
                "Menu Type: " + menuType + "\n" +
                "Button Index: " + buttonIndex;
        }
        
        /**
         * A null or non-AlgoButton argument gives 1, so this button sorts after it. Equal indexes
         * fall back to label order. For indexes 2 and 5 the result is -1, and for 5 and 2 it is 1.
         */
        public int compareTo(Object o) {
            if (o == null) {
                return 1;
            }
            if ((o instanceof AlgoButton) == false) {
                return 1;
            }
            int button1Index = getButtonIndex();
            int button2Index = ((AlgoButton) o).getButtonIndex();
            if (button1Index == button2Index) {
                return getButtonLabel().compareTo(((AlgoButton) o).getButtonLabel());
            }
            return button1Index < button2Index ? -1 : 1;
        }
        /**
         * Java serialization calls this when a button is restored; it reads the fields as written
         * and then logs them through toString.
         */
        private synchronized void readObject(ObjectInputStream stream)
			throws IOException, ClassNotFoundException {
			stream.defaultReadObject();
			Log.notice("AlgorithmToolbarConfig", "readObject", "Restored button: " + toString());
		}        
    }

    /**
     * Values are AlgoButton beans or, for entries in the older form, a String column name; keys
     * come from getKey.
     */
    private Map mapAlgorithmButtons = new HashMap();

    public Map getMapAlgorithmButtons() {
        return mapAlgorithmButtons;
    }

    public void setMapAlgorithmButtons(Map map) {
        mapAlgorithmButtons = map;
    }

    /**
     * For example, getKey(1, 3, "X") gives "1,3: X", while getKey(0, 3, "X") gives "0,0: X", so
     * every menu type of algorithm type 0 shares one entry.
     */
    static String getKey(int algoType, int menuType, String algoName) {
        // algo type 0 keys ignore the menu type
        if (algoType == 0) {
            menuType = 0;
        }
        return algoType + "," + menuType + ": " + algoName;
    }

    /**
     * A stored AlgoButton is returned as the same object the map holds, so changes to it change
     * the map entry. A missing key gives a fresh default bean with a null algoName, and that bean
     * is not put into the map.
     */
    AlgoButton getButton(int algoType, int menuType, String algoName) {
        Object o = mapAlgorithmButtons.get(getKey(algoType, menuType, algoName));
        AlgoButton bean = (o instanceof AlgoButton) ? (AlgoButton)o : new AlgoButton();
        // older entries stored only the column name as a String
        if (o instanceof String) {
            bean.setAlgoName(algoName);
            bean.setColumnName((String)o);
            bean.setButtonLabel((String)o);
            bean.setButtonType(AlgoButton.TOOLBAR_BUTTON);
            bean.setMenuType(menuType);
        }
        return bean;
    }
}
