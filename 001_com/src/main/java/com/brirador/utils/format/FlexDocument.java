package com.brirador.utils.format;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * <p>
 * The <code>FlexDocument</code> class is a <code>PlainDocument</code>
 * that can limit the length of its content, accept only digits and
 * force inserted strings to be uppercase characters.
 * </p> 
 */
public class FlexDocument extends PlainDocument {

    public static final int NO_LIMIT = -1;
    
    private int limit = NO_LIMIT;
    private boolean isDigits;
    private boolean isUpperCase;

    public FlexDocument() {
        this(false, false, NO_LIMIT);
    }

    public FlexDocument(boolean isUpperCase) {
        this(isUpperCase, false, NO_LIMIT);
    }

    public FlexDocument(boolean isUpperCase, boolean isDigits) {
        this(isUpperCase, isDigits, NO_LIMIT);
    }

    public FlexDocument(boolean isUpperCase, boolean isDigits, int limit) {
        this.isUpperCase = isUpperCase;
        this.isDigits = isDigits;
        this.limit = limit;
    }

    public boolean isDigits() {
        return isDigits;
    }

    public void setDigits(boolean isDigits) {
        this.isDigits = isDigits;
    }

    public boolean isUpperCase() {
        return this.isUpperCase;
    }

    public void setUpperCase(boolean isUpperCase) {
        this.isUpperCase = isUpperCase;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.text.PlainDocument#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
     */
    @Override
    public void insertString(int offset, String insert, AttributeSet attr) throws BadLocationException {
        // Null and empty inserts return without calling super, so no document event is fired.
        if (insert == null) return; 

        int insertLength = insert.length();
        if (insertLength == 0) return;

        // Converted before the checks, so the limit counts the upper-cased length, which can be
        // longer (German sharp s becomes "SS").
        if (isUpperCase) {
            insert = insert.toUpperCase();
            insertLength = insert.length();
        }

        // The limit applies to the whole document length. An insert that would exceed it is
        // dropped entirely, not truncated. For example, with limit 5 and 3 chars present, pasting
        // 3 chars inserts nothing. A limit of 0, or any negative value other than NO_LIMIT,
        // rejects every non-empty insert.
        if (limit != NO_LIMIT) {
            if ((getLength() + insertLength) > limit) {
                return;
            }
        }

        if (isDigits) {
            // A single non-digit rejects the whole insert. Character.isDigit also accepts
            // non-ASCII Unicode digits.
            for (int dIndex = 0; dIndex < insertLength; dIndex++) {
                char ch = insert.charAt(dIndex);
                if (!Character.isDigit(ch)) {
                    return;
                }
            }
        }

        super.insertString(offset, insert, attr);
    }
}
