package com.brirador.pair.pairexpress;

import com.brirador.base.Security;
import com.brirador.utils.SecurityMaster;

/**
 * Uses the FX rate seen in SMF to convert prices.
 */
public class SMFFXQuoteProvider implements IFXQuoteProvider {

    /** SMF instance */
    private static final SecurityMaster smf = SecurityMaster.getInstance();

    /**
     * Gets the Quote price.
     *
     * @param fxSym         the FX symbol.
     * @param type          the quote type.
     *
     * @return the exchange rate from SMF.
     *
     * @throws IllegalArgumentException if quote cannot be obtained.
     */
    @Override
    public double getQuotePx(String fxSym, CurrencyConverter.QuoteType type) {

        // type is not used; the security's SMF exchange rate is returned. A security not marked
        // natural throws IllegalArgumentException.
        Security sec = smf.getSecurity(fxSym);

        if (!sec.isNatural()) {
            throw new IllegalArgumentException("Quote for " + fxSym + " is not setup in the SMF.");
        }

        return sec.getExchangeRate();
    }
}
