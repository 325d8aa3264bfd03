package com.brirador.sahara.quotefeed.fx;

import com.brirador.sahara.quotefeed.level2.Level2Quote;

import java.util.List;

/**
 *<p>Interface which defines an object whose internal representation is an
 * ArrayList containing Level2Quote objects. This object will be used along
 * with the IFXQuoteAdapterImpl in order to implement the Level2 Quoting status
 * for each Adapter.</p>
 *<p>Any Adapter aware object which uses this interface will be used to update the
 * internal representation of the Quoteboards for Level2Quoting.</p>
 */
public interface IFXLevel2Quote
{
    /**
     * <p>InterfaceMethod to return the Arraylist containing any number of Level2Quote
     * objects for a requested symbol.</p>
     * @return The value of the property. if null, no Quotes available
     */
    public List<Level2Quote> getLevel2Quotes();
    /**
     * <p>InterfaceMethod to set the Arraylist containing any number of Level2Quote
     * objects for a requested symbol.</p>
     *
     */
    public void setLevel2Quotes(List<Level2Quote> level2Quotes);
    /**
     * <p>InterfaceMethod to inspect a freely defined FixMessageType, to determine
     * the type of message received from an external source.</p>
     * <p>Examples would be for 4.2 (S,Y,W,X), 4.4 (T,U,W,X), Proprietary ...
     * Any message that can be assiged a Fix Message type should be mapped to
     * PROPRIETARY for valid management.</p>
     * <p>Key Message types needed beyond base assignments as:</p><br>
     * <ul>T - FIX 4.4 UnRegister Quotes
     * <ul>U - FIX 4.4 Quotes for a Symbol
     * <ul>S - FIX 4.2 UnRegister Quotes
     * <ul>Y - FIX 4.2 Quotes for a Symbol
     * @return The 'typeof' the quote.
     */
    public String getFixMessageType();
    /**
     * <p>InterfaceMethod to set aFixMessageType, see above for list of current
     * FixMessageTypes</p>
     */
    public void   setFixMessageType(String fixMessageType);
}
