package com.brirador.sahara.quotefeed.fx;

import java.util.Vector;

/**
 * Interface from the FIX engine 2 higher level part.
 */
public interface IFXQuoteAdapter
{
	/**
	 * The type is either STREAMING or RFQ, as defined by FXAdapterType below.
	 */
	public FXAdapterType getAdapterType();
	public void setAdapterType(FXAdapterType type);
	
    public void handleApplicatonLevelResponse(IFXLevel2Quote lev2Quote);
    public void updateQuoteBook(IFXLevel2Quote lev2Quote);
    public void register(AbstractFXQuoteRequest[] reqs);
    public void unregister(String[] symbol);
    void handleProviderMessages(IFXLevel2Quote quote);
    /**
     * approved and rejected are vectors passed in by the caller.
     */
    public void reCalculateQuoteBook(FXFixSetupParms parms, IFXLevel2Quote quote, Vector<IFXLevel2Quote> approved, Vector<IFXLevel2Quote> rejected);
    
	/**
	 * 
	 * The adapter can be either a streaming adapter
	 * or a RFQ adapter.
	 * 
	 *
	 */
	public static enum FXAdapterType {STREAMING, RFQ};
}
