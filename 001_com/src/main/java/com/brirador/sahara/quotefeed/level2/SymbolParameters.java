package com.brirador.sahara.quotefeed.level2;

/**
 * Wraps a SymParams bit mask that is checked once, in the constructor.
 */
public class SymbolParameters {

    private int symParams;

    /**
     * Creates new instance of SymbolParameters. Results in
     * <tt>RuntimeException</tt>, if combination of parameters combines Level2 and OpenBook,
     * or is empty (zero).
     * 
     * @param symParams combination of parameters
     * @throws RuntimeException if combination of parameters combines Level2 and OpenBook,
     *         or is empty (zero).
     */
    public SymbolParameters(int symParams) {
        this.symParams = symParams;
        // Example: LEVEL2|OPENBOOK (0x06) is rejected and REGIONAL|LEVEL2 (0x03) is accepted. Bits
        // outside the three flags are kept and count for equality. A mask made only of such bits,
        // such as 0x08, is rejected.
        if (isLevel2() && isNYSEOpenBook()) {
            throw new RuntimeException("Cannot combine Level 2 and NYSE OpenBook.");
        }
        if (!isLevel2() && !isNYSEOpenBook() && !isRegional()) {
            throw new RuntimeException("Must specify at least one data source.");
        }
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // The class must match exactly, so a subclass instance is never equal.
        if (obj.getClass() == SymbolParameters.class) {
            return ((SymbolParameters) obj).symParams == this.symParams;
        } else {
            return false;
        }
    }

    /**
     * The mask is its own hash, which keeps hashCode consistent with equals.
     */
    public int hashCode() {
        return this.symParams;
    }

    public int getSymParams() {
        return this.symParams;
    }

    public boolean isLevel2() {
        return ((symParams & SymParams.LEVEL2) == SymParams.LEVEL2);
    }

    public boolean isNYSEOpenBook() {
        return ((symParams & SymParams.OPENBOOK) == SymParams.OPENBOOK);
    }

    public boolean isRegional() {
        return ((symParams & SymParams.REGIONAL) == SymParams.REGIONAL);
    }

}
