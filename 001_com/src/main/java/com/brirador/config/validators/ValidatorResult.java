/*
 * Collects the outcome of validating messages: a list of valid messages and three maps, invalid,
 * modified and new, keyed by message. Each map value is an Object array pairing Reason data with
 * description text, made by looking up a registered Reason by ID and filling its pattern when
 * arguments are given. Reason keeps one static registry shared by every result, so setDesc and the
 * removal methods change reasons for all results at once.
 */
package com.brirador.config.validators;

import com.brirador.message.Message;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Class which encapsulates the results of a validation. It tracks both valid and invalid messages. And can optionally
 * Use {@link com.brirador.config.validators.ValidatorResult.Reason
 * ValidatorResult.Reason} in order to group certain invalid
 * messages under a specific reason appropriate for that message.
 * 
 * 
 */
public class ValidatorResult implements Serializable {
    private static final long serialVersionUID = 0L;

    private Collection valid = new ArrayList();
    private Map invalid = new HashMap();
    private Map modified = new HashMap();
    private Map news = new HashMap();

    public void addValid(Message m) {
        valid.add(m);
    }

    public int getValidSize() {
        return (valid.size());
    }

    public void addInvalid(Message m, int descID) {
        addInvalid(m, descID, null);
    }

    /**
     * An unknown descID throws IllegalArgumentException from getReason. The value stored is
     * {Reason, text}, and a later call for an equal message replaces it, as invalid is a HashMap.
     */
    public void addInvalid(Message m, int descID, Object[] formatting) {

        Reason r = Reason.getReason(descID);

        String d = null;
        if (formatting != null)
            d = r.getFormattedDesc(formatting);
        else
            d = r.getDesc();

        invalid.put(m, new Object[]{Reason.getReason(descID), d});
    }

    public int getInvalidSize() {
        return (invalid.size());
    }

    public void addModified(Message m, int[] descIDs) {
        addModified(m, descIDs, (Object[][])null);
    }

    /**
     * formatting, when given, parallels descIDs and needs at least as many rows: row i fills
     * reason i, and a null row falls back to the plain text. The stored value is {Reason[],
     * String[]}.
     */
    public void addModified(Message m, int[] descIDs, Object[][] formatting) {
        Reason[] reasons = new Reason[descIDs.length];
        String[] d = new String[descIDs.length];

        if (formatting == null) {
            for (int i = 0; i < reasons.length; i++) {
                reasons[i] = Reason.getReason(descIDs[i]);
                d[i] = reasons[i].getDesc();
            }
        } else {
            for (int i = 0; i < reasons.length; i++) {
                reasons[i] = Reason.getReason(descIDs[i]);
                if (formatting[i] != null)
                    d[i] = reasons[i].getFormattedDesc(formatting[i]);
                else
                    d[i] = reasons[i].getDesc();
            }
        }

        modified.put(m, new Object[]{reasons, d});
    }

    public int getModifiedSize() {
        return (modified.size());
    }

    public void addNew(Message m, int descID) {
        addNew(m, descID, null);
    }

    public void addNew(Message m, int descID, Object[] formatting) {
        Reason r = Reason.getReason(descID);
        String d = r.getDesc();
        if (formatting != null)
            d = r.getFormattedDesc(formatting);
        news.put(m, new Object[]{Reason.getReason(descID), d});
    }

    public int getNewSize() {
        return (news.size());
    }

    public String getDescription(int descID) {
        return (Reason.getDesc(Reason.getReason(descID)));
    }

    public Collection getValid() {
        return (valid);
    }

    public Map getInvalid() {
        return (invalid);
    }

    public Map getModified() {
        return (modified);
    }

    public Map getNew() {
        return (news);
    }

    /**
     * Changes the shared Reason and rebuilds its MessageFormat; text already stored in any result
     * keeps the old wording.
     */
    public void setDesc(int descID, String desc) {
        Reason r = Reason.getReason(descID);
        r.desc = desc;
        r.mf = new MessageFormat(desc);
    }

    public static class Reason implements Serializable {
        private static final long serialVersionUID = 1L;

        private int descID;
        private String desc;
        private MessageFormat mf;
        
        /**
         * Declared before the built-in constants so it exists when their constructors register
         * them; placed below them, static initialization would fail with a NullPointerException.
         */
        private static final Map<Integer, Reason> REASONS = new HashMap<Integer, Reason>();
        
        /**
         * Built-in reasons use negative IDs, which clearUserDefinedReasons keeps; IDs of zero or
         * more count as user-defined.
         */
        public static final Reason PRICE_CHANGE = new Reason(-1, "Price modified from {0} to {1}");
        public static final Reason QUANTITY_CHANGE = new Reason(-2, "Quantity modified from {0} to {1}");
        
        /**
         * Constructor.
         * @param descID
         *          an integer representing the reason.
         * @param desc
         *          a String description for the reason.
         */
        public Reason(int descID, String desc) {
            this.descID = descID;
            this.desc = desc;

            Integer i = descID;
            // A duplicate ID throws before registering, leaving the existing Reason in place; an
            // ID freed by removeReason can be reused.
            if (REASONS.containsKey(i)) {
                throw new IllegalArgumentException("Description ID already in use");
            }

            REASONS.put(i, this);
            mf = new MessageFormat(desc);
        }

        public static int getDescID(Reason r) {
            return (r.descID);
        }

        public static String getDesc(Reason r) {
            return (r.desc);
        }

        public static Reason getReason(int descID) {
            Integer i = descID;
            if (!REASONS.containsKey(i)) {
                throw new IllegalArgumentException("Description ID " + descID + " is unknown");
            }

            return (REASONS.get(i));
        }

        /**
         * Returns null for an unregistered ID, unlike getReason, which throws.
         */
        public static Reason removeReason(int descID) {
            return REASONS.remove(descID);
        }
        
        public static Set<Reason> clearUserDefinedReasons() {
        	Set<Reason> removedReasonSet = new HashSet<Reason>();
        	// Loops over a copy of the keys because removeReason changes the map during the loop.
        	for (Integer i : new HashSet<Integer>(REASONS.keySet())) {
        		if (i >= 0) {
        			removedReasonSet.add(removeReason(i));
        		}
        	}
        	return removedReasonSet;
        }
        
        public int getDescID() {
            return descID;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Arguments fill the pattern by position: QUANTITY_CHANGE with {"5", "7"} gives "Quantity
         * modified from 5 to 7".
         */
        public String getFormattedDesc(Object[] o) {
            return mf.format(o);
        }
    }

}
