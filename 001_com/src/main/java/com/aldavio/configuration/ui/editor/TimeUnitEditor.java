/*
 * A length of time is modelled as a count and a unit display name (TimeUnit), and TIME_UNIT_ENUM
 * gives each unit's length in seconds. The editor shows a spinner for the count and a combo box of
 * the unit display names side by side. get builds a new TimeUnit from the two controls, and set
 * copies a TimeUnit's count and unit back into them. Conversion to and from seconds goes through
 * TIME_UNIT_ENUM's lookup by display name.
 */
package com.aldavio.configuration.ui.editor;

import java.awt.FlowLayout;
import java.beans.ConstructorProperties;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Edits a length of time as a number and a unit ({@link TimeUnit}).
 */
public class TimeUnitEditor extends ConfigEditor {

    /**
     * The units a length of time is given in, by display name.
     */
    public enum TIME_UNIT_ENUM {
        /**
         * The constants must stay in ascending order of seconds: getTimeUnitFromSeconds scans from
         * the last one down, and getAll feeds the combo box in declaration order.
         */
        SECONDS("Seconds", 1), MINUTES("Minutes", 60), HOURS("Hours", 3600);

        private final String displayName;
        /**
         * The length of one unit in seconds, used as the multiplier in getSeconds and as the
         * divisor in getTimeUnitFromSeconds.
         */
        private final long seconds;

        private TIME_UNIT_ENUM(String displayName, long seconds) {
            this.displayName = displayName;
            this.seconds = seconds;
        }

        public String getDisplayName() {
            return displayName;
        }

        /**
         * @return the display names of all units, smallest first
         */
        public static List<String> getAll() {
            List<String> all = new ArrayList<String>();
            for (TIME_UNIT_ENUM unit : values()) {
                all.add(unit.getDisplayName());
            }
            return all;
        }

        /**
         * Exact, case-sensitive match on the display name; an unknown or null name gives null.
         */
        static TIME_UNIT_ENUM fromDisplayName(String displayName) {
            for (TIME_UNIT_ENUM unit : values()) {
                if (unit.getDisplayName().equals(displayName)) {
                    return unit;
                }
            }
            return null;
        }
    }

    /**
     * A length of time: a number of units, the unit being a {@link TIME_UNIT_ENUM} display name.
     */
    public static class TimeUnit implements Serializable {

        private static final long serialVersionUID = 1L;

        private final long value;
        /**
         * Kept as a display name, not as an enum constant, so any string can be stored here.
         */
        private final String unit;

        @ConstructorProperties({"value", "unit"})
        public TimeUnit(long value, String unit) {
            this.value = value;
            this.unit = unit;
        }

        public long getValue() {
            return value;
        }

        public String getUnit() {
            return unit;
        }

        /**
         * @return the length in seconds, or null when the unit is not known
         */
        public Double getSeconds() {
            TIME_UNIT_ENUM timeUnit = TIME_UNIT_ENUM.fromDisplayName(unit);
            // The count becomes a double before the multiplication, so 2 Hours gives 2.0 * 3600 =
            // 7200.0, and a large count loses precision instead of overflowing a long.
            return timeUnit == null ? null : Double.valueOf((double) value * timeUnit.seconds);
        }

        /**
         * @return the length in the largest unit that divides it exactly (e.g. 3600 gives 1 Hours,
         *         90 gives 90 Seconds)
         */
        public static TimeUnit getTimeUnitFromSeconds(long seconds) {
            TIME_UNIT_ENUM[] units = TIME_UNIT_ENUM.values();
            // The loop stops above index 0 because the fallback covers SECONDS. 7200 gives 2
            // Hours, 120 fails the Hours check and gives 2 Minutes, and 0 skips every unit because
            // of the zero guard, giving 0 Seconds rather than 0 Hours.
            for (int i = units.length - 1; i > 0; i--) {
                if (seconds != 0 && seconds % units[i].seconds == 0) {
                    return new TimeUnit(seconds / units[i].seconds, units[i].getDisplayName());
                }
            }
            return new TimeUnit(seconds, TIME_UNIT_ENUM.SECONDS.getDisplayName());
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof TimeUnit)) {
                return false;
            }
            TimeUnit other = (TimeUnit) obj;
            // The units are compared null-safely, and hashCode mixes the same two fields, so equal
            // objects hash alike.
            return value == other.value && (unit == null ? other.unit == null : unit.equals(other.unit));
        }

        @Override
        public int hashCode() {
            return Long.hashCode(value) * 31 + (unit == null ? 0 : unit.hashCode());
        }

        @Override
        public String toString() {
            return value + " " + unit;
        }
    }

    /**
     * Long bounds of 0 and Long.MAX_VALUE with a step of 1 keep the spinner's values as Longs and
     * stop negative counts from being entered.
     */
    private final JSpinner valueSpinner = new JSpinner(new SpinnerNumberModel(Long.valueOf(0), Long.valueOf(0),
            Long.valueOf(Long.MAX_VALUE), Long.valueOf(1)));
    private final JComboBox<String> unitComboBox = new JComboBox<String>(TIME_UNIT_ENUM.getAll().toArray(new String[0]));
    private final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));

    public TimeUnitEditor() {
        panel.add(valueSpinner);
        panel.add(unitComboBox);
    }

    public JComponent getEditorComponent() {
        return panel;
    }

    public Object get() {
        // The combo box holds display names, so the unit built here matches what TIME_UNIT_ENUM
        // looks up.
        return new TimeUnit(((Number) valueSpinner.getValue()).longValue(), (String) unitComboBox.getSelectedItem());
    }

    public void set(Object value) {
        // Any other value, null included, leaves both controls as they were.
        if (value instanceof TimeUnit) {
            TimeUnit timeUnit = (TimeUnit) value;
            valueSpinner.setValue(Long.valueOf(timeUnit.getValue()));
            unitComboBox.setSelectedItem(timeUnit.getUnit());
        }
    }
}
