/*
 * Picks the position class for a symbol by looking up its security type in ZConnection's security
 * master: currency securities get an FXPositionImpl, and all others a plain PositionImpl. It also
 * holds the quote-registration setting that PositionImpl.getQuote reads.
 */
package com.brirador.base;

import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.properties.PropertyFile;

/**
 * Factory for PositionImpl objects; FX securities get an FXPositionImpl.
 */
public abstract class PositionImplFactory {

    /**
     * Read once when the class loads, defaulting to true when the property is absent.
     */
    private static boolean shouldRegisterQuotesOnPositionLoad = PropertyFile.getInstance().getBoolean("QUOTE_REGISTRATION_ON_POSITIONLOAD", true);

    public static PositionImpl createPosition(String customer, String account, String strategy, String symbol, double openPosition, double openPosPrx) {
        if (getSecurityType(symbol) == Security.TYPE.CURRENCY) // FX
            return new FXPositionImpl(customer, account, strategy, symbol, openPosition, openPosPrx);
    	return new PositionImpl(customer, account, strategy, symbol, openPosition, openPosPrx);
    }

    public static PositionImpl createPosition(String customer, String account, String strategy, String symbol, double openPosition, double openPosPrx, String time){
        if (getSecurityType(symbol) == Security.TYPE.CURRENCY) // FX
            return new FXPositionImpl(customer, account, strategy, symbol, openPosition, openPosPrx, time);
    	return new PositionImpl(customer, account, strategy, symbol, openPosition, openPosPrx, time);
    }

    public static boolean shouldRegisterQuotesOnPositionLoad(){
        return shouldRegisterQuotesOnPositionLoad;
    }
    
    /**
     * Looks the symbol up again on every createPosition call.
     */
    private static int getSecurityType(String symbol) {
    	Security s = ZConnection.getInstance().getSecurityMaster().getSecurity(symbol);
    	return s.getSecurityType();
    }

}
