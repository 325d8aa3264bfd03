package com.brirador.utils.securitymaster;

/**
 * Listeners that are not SecurityListener receive add, edit and remove events through
 * securityChanged.
 */
public interface SecurityChangeListener
{
    /**
     * This method is called whenever information about a particular symbol changes.
     * If the CUSIP changes for example, this method would be fired.
     *
     * @param symbols List of symbols for which information changed
     * @param reRegisterForQuotes true if the securityMaster should re-register
     * to the quote server for the symbols in symbols[]
     */
    public void securityChanged(String[] symbols, boolean reRegisterForQuotes);
}
