package com.brirador.pair.pairexpress;

import com.brirador.sahara.quotefeed.split.QuoteRates;
import com.brirador.utils.Log;

/**
 * This class gets FX related quotes from QuoteRates class.
 */
public class QuoteRateFXQuoteProvider implements IFXQuoteProvider {

    /** Time to wait between getting successive quotes */
    private static final int WAIT_TO_REGISTER = 1000;

    /** Max times we try getting a quote if result is 0 */
    private static final int MAX_WAIT_TRY = 5;

    /**
     * Registers the FX quote with Quote Rates.
     * @param fxSym the FX symbol.
     */
    public void register(String fxSym) {

        // fxSym must split into at least two currencies on QuoteRates.CURRSPLIT, which
        // String.split treats as a regular expression.
        String[] syms = fxSym.split(QuoteRates.CURRSPLIT);
        double r = QuoteRates.getRate(syms[0], syms[1]);
        int retry = 0;

        // Retries up to MAX_WAIT_TRY times, a second apart, while the rate is 0, then returns
        // without error even if it is still 0. An interrupt is logged and uses up one attempt.
        while (r == 0.0 && retry++ < MAX_WAIT_TRY) {

            try {
                Thread.sleep(WAIT_TO_REGISTER);
                r = QuoteRates.getRate(syms[0], syms[1]);
            } catch (InterruptedException e) {
                Log.error(QuoteRateFXQuoteProvider.class.getSimpleName(), "Thread interrupted.", e);
            }
        }
    }

    /**
     * Gets the Quote price.
     *
     * @param fxSym         the FX symbol.
     * @param type          the quote type.
     *
     * @return a price.
     *
     * @throws IllegalArgumentException if quote cannot be obtained.
     */
    @Override
    public double getQuotePx(String fxSym, CurrencyConverter.QuoteType type) {

        String[] syms = fxSym.split(QuoteRates.CURRSPLIT);
        // type is not used; every quote type gets the same rate.
        double rate = QuoteRates.getRate(syms[0], syms[1]);

        if (rate == 0.0) {
            throw new IllegalArgumentException(
                    "Error getting quote for FX symbol=" + fxSym + ". Quote received = 0.");
        }

        return rate;
    }
}
