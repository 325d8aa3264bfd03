package com.brirador.utils.securitymaster;

import com.brirador.base.Security;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/* The Multi-Asset Security Master Class that is implemented to handle symbols of different asset classes.
It extends the base Security Master to provide the relevant symbol details for symbols in different asset classes.
*/

public class ServerSideMultiAssetSecurityMaster extends ServerSideSecurityMaster {


    /*
    * The Pattern to recognise an FX symbol: currency pair separated by a slash ("/"), followed by a "." and a suffix
    */
    private static final Pattern FXPattern = Pattern.compile("[A-Z]{3,}[/][A-Z]{3,}[\\.].*");


    /**
     * If any symbol in the symbols array matches the FX pattern, thus if it is a FX symbol, the suffix starting at
     * the first "." is stripped before looking up for symbol details in the security master.
     *
     * @param symbols Array of symbols that need to be looked up in security master
     * @return - Security Objects map for all symbols
     */
    @Override
    public HashMap getSecurity(String[] symbols) {
        ArrayList base = new ArrayList();
        HashMap baseSymbolCol = null;
        Security sec = null;
        Security newSecurity = null;
        HashMap multiSymbols = new HashMap();
        boolean hasMulti = false;

        // Each FX symbol is cut at its first "." so the base pair is looked up, e.g. "EUR/USD.X"
        // becomes "EUR/USD". The pattern allows only letters before the slash and the dot, so the
        // first "." always ends the pair.
        for (int i = 0; i < symbols.length; i++) {
            if (FXPattern.matcher(symbols[i]).matches()) {
                int j = symbols[i].indexOf(".");
                base.add(symbols[i].substring(0, j));
                hasMulti = true;
            } else {
                base.add(symbols[i]);
            }
        }

        // One lookup covers all symbols, both stripped and unchanged, so each FX pair is fetched
        // once even when several suffixes share it.
        baseSymbolCol = super.getSecurity((String[]) base.toArray(new String[0]));
        // With no FX symbol the base map is returned unchanged, keyed however the base master keys
        // it.
        if (hasMulti) {
            for (int i = 0; i < symbols.length; i++) {
                if (FXPattern.matcher(symbols[i]).matches()) {
                    int j = symbols[i].indexOf(".");
                    // The stripped pair must be in the base result; otherwise sec is null and the
                    // next statement throws NullPointerException.
                    sec = (Security) baseSymbolCol.get(symbols[i].substring(0, j));
                    // The full suffixed symbol fills the first two arguments, and the type is
                    // Security.TYPE.CURRENCY; every other field is copied from the base pair.
                    newSecurity = new Security(symbols[i], symbols[i], Security.TYPE.CURRENCY, sec.getExchange(),
                            sec.getRIC(), sec.getCusip(), sec.getSector(), sec.getIndustry(),
                            sec.getMultiplier(),sec.getExchangeRate(),sec.getCurrency(),
                            sec.getSmfTickSize(),sec.getPriceMultiplier(),sec.getLotSize(),
                            sec.getDisplayName());

                    // Copy the custom data of the base security
                    HashMap<String, String> customData = sec.getCustomDataMap();
                    if (customData != null) {
                        for (Map.Entry<String, String> entry : customData.entrySet()) {
                            newSecurity.setValue(entry.getKey(), entry.getValue());
                        }
                    }

                    // Keyed by the full suffixed symbol, so "EUR/USD.X" and "EUR/USD.Y" get
                    // separate entries built from the same base.
                    multiSymbols.put(symbols[i], newSecurity);
                } else {
                    sec = (Security) baseSymbolCol.get(symbols[i]);
                    // Non-FX entries are keyed by getSymbol() of the result, not by the requested
                    // string. A symbol missing from the base result throws NullPointerException
                    // here.
                    multiSymbols.put(sec.getSymbol(), sec);
                }

            }
            return multiSymbols;
        } else {
            return baseSymbolCol;
        }

    }


    /**
     * If any symbol in the symbols array matches the FX pattern, thus if it is a FX symbol,
     * the suffix starting at the first "." is stripped before validating the symbols in the security master.
     *
     * @param symbols Array of symbols
     * @return - The result of the base security master validation
     */
    @Override
    public String[] validateSymbols(String[] symbols) {

        ArrayList base = new ArrayList();
        for (int i = 0; i < symbols.length; i++) {
            if (FXPattern.matcher(symbols[i]).matches()) {
                int j = symbols[i].indexOf(".");
                base.add(symbols[i].substring(0, j));
            } else {
                base.add(symbols[i]);
            }
        }

        // The base master sees only stripped symbols, so whatever it returns refers to them and
        // not to the suffixed input.
        return super.validateSymbols((String[]) base.toArray(new String[0]));
    }


}
