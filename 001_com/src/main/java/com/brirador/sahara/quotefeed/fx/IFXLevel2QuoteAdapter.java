package com.brirador.sahara.quotefeed.fx;

import com.brirador.sahara.quotefeed.split.SplitInformationManager;

import java.util.Properties;

public interface IFXLevel2QuoteAdapter extends IFXQuoteAdapter
{
    public static final String QUOTE_ID = "QuoteID";
    public static final String CANCEL_WAIT = "CancelWait";
    public static final String CANCEL = "Cancel";
    public static final String REQUEST_WAIT = "RequestWait";
    public static final String REREGISTER_WAIT = "ReRegisterWait";
    public static final String FXLOG_INTERVAL = "FXLogInterval";
    public static final String DEBUG = "DEBUG";
	/**
	 * The defaults table reads the RFQ flag through SplitInformationManager.PROPERTY, not through
	 * this constant.
	 */
	@Deprecated
	public static final String IS_RFQ_SUPPORTED = "IS_RFQ_SUPPORTED"; 
    
	/**
	 * Default settings as {key, value} rows, with every value held as text. The last two rows take
	 * both key and default from SplitInformationManager.PROPERTY.
	 */
	public static final String[][] adapterProperties = 
																		   { 
		{QUOTE_ID, "true"},
		{DEBUG, "false"},
		{CANCEL, "yes"},
		{CANCEL_WAIT, "30"},
		{REQUEST_WAIT, "50"},
		{FXLOG_INTERVAL, "300"},
		{REREGISTER_WAIT, "60"},
		{SplitInformationManager.PROPERTY.IsRFQSupported.getKey(), SplitInformationManager.PROPERTY.IsRFQSupported.getDefaultValue()},
		{SplitInformationManager.PROPERTY.IsStreamingSupported.getKey(), SplitInformationManager.PROPERTY.IsStreamingSupported.getDefaultValue()},
		};
	
     /**
     * Stops the adapter completly. it is completly out of service. configuration changes can be done.
     */
    void stop()throws Exception;

    /**
     * Reinitiate a connection to the server
     */
    void reConnect()throws Exception;

    /**
     * Receives settings keyed like the rows of adapterProperties.
     */
    void init(Properties props);

    /**
     * Put a request that should be sent to fix. immediate is used for cancels. the
     * same method is used for new requests and unregisters.
     */
    void processRequestQueue(AbstractFXQuoteRequest req, boolean immediate);

}
