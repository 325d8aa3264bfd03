package com.brirador.neuron.client;

import com.brirador.base.Allocation;
import com.brirador.base.Basket;
import com.brirador.base.IWaveListener;
import com.brirador.base.MessageEditedEvent;
import com.brirador.base.MessageEditedListener;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.base.WaveEvent;
import com.brirador.base.WaveException;
import com.brirador.config.validators.ValidatorResult;
import com.brirador.events.AlgorithmEventManager;
import com.brirador.events.DateInPastException;
import com.brirador.events.MessageEventFilter;
import com.brirador.events.QuoteEventFilter;
import com.brirador.main.AlgorithmManager;
import com.brirador.main.PTSManager;
import com.brirador.message.AllocationAck;
import com.brirador.message.BidRequest;
import com.brirador.message.BidResponse;
import com.brirador.message.CancelReject;
import com.brirador.message.CustomMessage;
import com.brirador.message.DKTrade;
import com.brirador.message.Execution;
import com.brirador.message.IOI;
import com.brirador.message.ListCancelRequest;
import com.brirador.message.ListExecute;
import com.brirador.message.ListStatus;
import com.brirador.message.ListStatusRequest;
import com.brirador.message.ListStrikePrice;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderList;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.message.RejectMessage;
import com.brirador.message.SettlementInstructions;
import com.brirador.message.ZOrder;
import com.brirador.neuron.gui.MainPTSParentComponent;
import com.brirador.neuron.gui.ParentComponent;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.TickerListener;
import com.brirador.sahara.quotefeed.level2.Level2Quote;
import com.brirador.utils.AlgorithmLogger;
import com.brirador.utils.Log;
import com.brirador.utils.TicketCollectionListenerAdapter;
import com.aldavio.exception.AlgorithmError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public abstract class AbstractAlgorithm extends TicketCollectionListenerAdapter implements Runnable, TickerListener, MessageEditedListener
{
    /**
     * Constant key for algorithms configuration variables.
     */
    public static final String ALGORITHM_CONFIGURATIONS_KEY = "Algorithm Configurations";
    protected ZConnection zconn;
    private Thread thread;

    public interface DEST_OPTIONS
    {
        String ORDER_TYPE = "ORDER_TYPE";
        String PRICE_TYPE = "PRICE_TYPE";
        String PRICE_DELTA = "PRICE_DELTA";
        String PRICE_TYPE_BUY = "PRICE_TYPE_BUY";
        String PRICE_DELTA_BUY = "PRICE_DELTA_BUY";
        String PRICE_DELTA_TYPE_BUY = "PRICE_DELTA_TYPE_BUY";
        String PRICE_TYPE_SELL = "PRICE_TYPE_SELL";
        String PRICE_DELTA_SELL = "PRICE_DELTA_SELL";
        String PRICE_DELTA_TYPE_SELL = "PRICE_DELTA_TYPE_SELL";
        String QUANTITY = "QUANTITY";
        String ROUND_TYPE = "ROUND_TYPE";
        String PEG_TYPE = "PEG_TYPE";
        String PEG_DELTA = "PEG_DELTA";
        String DISPLAY_QTY = "DISPLAY_QTY";
        String DISCRETION_DIST = "DISCRETION_DIST";
        String MIN_QTY = "MIN_QTY";
        String EXEC_OPT = "EXEC_OPT";
        String QTY_OPT = "QTY_OPT";
        String ACCOUNT = "ACCOUNT";
        String EXDESTINATION = "EXDESTINATION";
        String HANDLINST = "HANDLINST";
        String EXECINST = "EXECINST";
        String RULE80A = "RULE80A";
        String TIMEINFORCE = "TIMEINFORCE";
        String STOP_PRICE = "STOP_PRICE";
        String TEXT = "TEXT";
        String UDF = "UDF";
        String LISTID = "LISTID";
        String STOP_PRICE_TYPE_BUY = "STOP_PRICE_TYPE_BUY";
        String STOP_DELTA_BUY = "STOP_DELTA_BUY";
        String STOP_DELTA_TYPE_BUY = "STOP_DELTA_TYPE_BUY";
        String STOP_PRICE_TYPE_SELL = "STOP_PRICE_TYPE_SELL";
        String STOP_DELTA_SELL = "STOP_DELTA_SELL";
        String STOP_DELTA_TYPE_SELL = "STOP_DELTA_TYPE_SELL";
        String PEG_TYPE_BUY = "PEG_TYPE_BUY";
        String PEG_DELTA_BUY = "PEG_DELTA_BUY";
        String PEG_DELTA_TYPE_BUY = "PEG_DELTA_TYPE_BUY";
        String PEG_TYPE_SELL = "PEG_TYPE_SELL";
        String PEG_DELTA_SELL = "PEG_DELTA_SELL";
        String PEG_DELTA_TYPE_SELL = "PEG_DELTA_TYPE_SELL";
    }

    /**
     * Returns the live option map that every getter reads, so changes made through it affect their
     * results.
     */
    public final HashMap getAlgorithmOptions()
    {
        return algorithmOptions;
    }

    /**
     * Pattern for the numeric getters: a missing key, a non-String value, an unparsable string or
     * a null option map all give 0 rather than throwing. For example, "abc" gives 0.
     */
    public final int getPriceType()
    {
        try
        {
            return Integer.parseInt((String)algorithmOptions.get(DEST_OPTIONS.PRICE_TYPE));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    public final int getBuyOrderPriceType()
    {
        try
        {
            return Integer.parseInt((String)algorithmOptions.get(DEST_OPTIONS.PRICE_TYPE_BUY));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    public final int getSellOrderPriceType()
    {
        try
        {
            return Integer.parseInt((String)algorithmOptions.get(DEST_OPTIONS.PRICE_TYPE_SELL));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    /**
     * The value is parsed as an int and widened. "2" gives 2.0, while "2.5" fails to parse and
     * gives 0.
     */
    public final double getBuyOrderPriceDeltaType()
    {
        try
        {
            return Integer.parseInt((String)algorithmOptions.get(DEST_OPTIONS.PRICE_DELTA_TYPE_BUY));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    public final double getSellOrderPriceDeltaType()
    {
        try
        {
            return Integer.parseInt((String)algorithmOptions.get(DEST_OPTIONS.PRICE_DELTA_TYPE_SELL));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    public final double getPriceDelta()
    {
        try
        {
            return Double.parseDouble((String)algorithmOptions.get(DEST_OPTIONS.PRICE_DELTA));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    public final double getBuyOrderPriceDelta()
    {
        try
        {
            return Double.parseDouble((String)algorithmOptions.get(DEST_OPTIONS.PRICE_DELTA_BUY));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    public final double getSellOrderPriceDelta()
    {
        try
        {
            return Double.parseDouble((String)algorithmOptions.get(DEST_OPTIONS.PRICE_DELTA_SELL));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    public final int getBuyStopPriceType()
    {
        try
        {
            return Integer.parseInt((String)algorithmOptions.get(DEST_OPTIONS.STOP_PRICE_TYPE_BUY));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    public final int getSellStopPriceType()
    {
        try
        {
            return Integer.parseInt((String)algorithmOptions.get(DEST_OPTIONS.STOP_PRICE_TYPE_SELL));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    /**
     * Same int-then-double handling as the price delta type getters, so "3" gives 3.0 and "3.5"
     * gives 0.
     */
    public final double getBuyStopPriceDeltaType()
    {
        try
        {
            return Integer.parseInt((String)algorithmOptions.get(DEST_OPTIONS.STOP_DELTA_TYPE_BUY));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    public final double getSellStopPriceDeltaType()
    {
        try
        {
            return Integer.parseInt((String)algorithmOptions.get(DEST_OPTIONS.STOP_DELTA_TYPE_SELL));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    public final double getBuyStopPriceDelta()
    {
        try
        {
            return Double.parseDouble((String)algorithmOptions.get(DEST_OPTIONS.STOP_DELTA_BUY));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    public final double getSellStopPriceDelta()
    {
        try
        {
            return Double.parseDouble((String)algorithmOptions.get(DEST_OPTIONS.STOP_DELTA_SELL));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    /**
     * Unlike the numeric getters, this has no try. A missing key gives "", but a null option map
     * or a non-String value throws. The other plain string getters behave the same way.
     */
    public final String getOrdType()
    {
        String val = (String)algorithmOptions.get(DEST_OPTIONS.ORDER_TYPE);
        return (val == null ? "" : val);
    }

    public final int getExecOpt()
    {
        try
        {
            return Integer.parseInt((String)algorithmOptions.get(DEST_OPTIONS.EXEC_OPT));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    public final int getQuantityOpt()
    {
        try
        {
            return Integer.parseInt((String)algorithmOptions.get(DEST_OPTIONS.QTY_OPT));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    public final String getTimeInForce()
    {
        String val = ((String)algorithmOptions.get(DEST_OPTIONS.TIMEINFORCE));
        return (val == null ? "" : val);
    }

    public final String getExDestination()
    {
        String val = (String)algorithmOptions.get(DEST_OPTIONS.EXDESTINATION);
        return (val == null ? "" : val);
    }

    public final String getText()
    {
        String val = (String)algorithmOptions.get(DEST_OPTIONS.TEXT);
        return (val == null ? "" : val);
    }

    /**
     * When no UDF map is stored, a new empty map is returned. Entries added to it are not kept in
     * the options.
     */
    public final Map getUDFs()
    {
        Map val = (Map)algorithmOptions.get(DEST_OPTIONS.UDF);
        return (val == null ? new HashMap() : val);
    }

    /**
     * The catch turns a null option map or a non-String value into "".
     */
    public final String getListID()
    {
        try
        {
            String listID = (String)algorithmOptions.get(DEST_OPTIONS.LISTID);
            return (listID == null ? "" : listID);
        }
        catch(Exception e)
        {
            return "";
        }
    }

    public final String getRule80A()
    {
        String val = (String)algorithmOptions.get(DEST_OPTIONS.RULE80A);
        return (val == null ? "" : val);
    }

    public final String getHandlInst()
    {
        String val = (String)algorithmOptions.get(DEST_OPTIONS.HANDLINST);
        return (val == null ? "" : val);
    }

    public final String getExecInst()
    {
        String val = (String)algorithmOptions.get(DEST_OPTIONS.EXECINST);
        return (val == null ? "" : val);
    }

    /**
     * A missing key gives 0 through the null check. A malformed value also gives 0 through the
     * catch.
     */
    public final double getStopPrice()
    {
        try
        {
            String val = (String)algorithmOptions.get(DEST_OPTIONS.STOP_PRICE);
            return (val == null ? 0 : Double.parseDouble(val));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    /**
     * Parsed as a float, so large quantities lose precision beyond about seven significant digits.
     */
    public final float getQuantity()
    {
        try
        {
            return Float.parseFloat((String)algorithmOptions.get(DEST_OPTIONS.QUANTITY));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    public final String getAccount()
    {
        String val = (String)algorithmOptions.get(DEST_OPTIONS.ACCOUNT);
        return (val == null ? "" : val);
    }

    public final int getRoundType()
    {
        try
        {
            return Integer.parseInt((String)algorithmOptions.get(DEST_OPTIONS.ROUND_TYPE));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    // Tries the single order type peg first, then the buy/sell peg.
    public final int getPegType()
    {
        // If PEG_TYPE is present, it alone decides the result. An unparsable value gives 0 without
        // trying the sided keys. Otherwise buy wins over sell. For example, PEG_TYPE_BUY "1" and
        // PEG_TYPE_SELL "2" give 1. If neither is present, the result is 0.
        try
        {
            Object pegType = algorithmOptions.get(DEST_OPTIONS.PEG_TYPE);
            if(pegType != null)
            {
                return Integer.parseInt((String) pegType);
            }
            else
            {
                Object sellPegType = algorithmOptions.get(DEST_OPTIONS.PEG_TYPE_SELL);
                Object buyPegType = algorithmOptions.get(DEST_OPTIONS.PEG_TYPE_BUY);
                pegType = buyPegType != null ? buyPegType : sellPegType;
            }

            return Integer.parseInt( (String) pegType);
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    // Tries the single order type peg delta first, then the buy/sell peg delta.
    public final double getPegDelta()
    {
        // Same precedence as getPegType. PEG_DELTA decides alone when present, otherwise
        // PEG_DELTA_BUY is preferred over PEG_DELTA_SELL. A missing or unparsable value gives 0.
        try
        {
            Object pegDelta = algorithmOptions.get(DEST_OPTIONS.PEG_DELTA);
            if(pegDelta != null)
            {
                return Double.parseDouble((String) pegDelta);
            }
            else
            {
                Object sellPegDelta = algorithmOptions.get(DEST_OPTIONS.PEG_DELTA_SELL);
                Object buyPegDelta = algorithmOptions.get(DEST_OPTIONS.PEG_DELTA_BUY);
                pegDelta = buyPegDelta != null ? buyPegDelta : sellPegDelta;
            }

            return Double.parseDouble( (String) pegDelta);
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    /**
     Returns buy order's peg type.

     @return buy order's peg type.
     */
    public final int getBuyPegType()
    {
        try
        {
            return Integer.parseInt((String)algorithmOptions.get(DEST_OPTIONS.PEG_TYPE_BUY));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    /**
     Returns buy order's peg delta.

     @return buy order's peg delta.
     */
    public final double getBuyPegDelta()
    {
        try
        {
            return Double.parseDouble((String)algorithmOptions.get(DEST_OPTIONS.PEG_DELTA_BUY));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    /**
     Returns buy order's peg delta type.

     @return buy order's peg delta type.
     */
    public final double getBuyPegDeltaType()
    {
        try
        {
            return Integer.parseInt((String)algorithmOptions.get(DEST_OPTIONS.PEG_DELTA_TYPE_BUY));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    /**
     Returns sell order's peg type.

     @return sell order's peg type.
     */
    public final int getSellPegType()
    {
        try
        {
            return Integer.parseInt((String)algorithmOptions.get(DEST_OPTIONS.PEG_TYPE_SELL));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    /**
     Returns sell order's peg delta.

     @return sell order's peg delta.
     */
    public final double getSellPegDelta()
    {
        try
        {
            return Double.parseDouble((String)algorithmOptions.get(DEST_OPTIONS.PEG_DELTA_SELL));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    /**
     Returns sell order's peg delta type.

     @return sell order's peg delta type.
     */
    public final double getSellPegDeltaType()
    {
        try
        {
            return Integer.parseInt((String)algorithmOptions.get(DEST_OPTIONS.PEG_DELTA_TYPE_SELL));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    /**
     * Long parse, so "100" gives 100 but "100.5" gives 0. getDisplayQuantity reads the same key
     * and returns 100.5 for it.
     */
    public final long getDisplayQty()
    {
        try
        {
            return Long.parseLong((String)algorithmOptions.get(DEST_OPTIONS.DISPLAY_QTY));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    public final double getDisplayQuantity()
    {
        try
        {
            return Double.parseDouble((String)algorithmOptions.get(DEST_OPTIONS.DISPLAY_QTY));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    public final double getDiscretionDist()
    {
        String discretionDist = (String)algorithmOptions.get(DEST_OPTIONS.DISCRETION_DIST);
        try
        {
            return Double.parseDouble(discretionDist);
        }
        catch(Exception e)
        {
            return 0.0;
        }
    }

    /**
     * Long parse of MIN_QTY, so a fractional value such as "50.5" gives 0. getMinQuantity reads
     * the same key and returns 50.5.
     */
    public final long getMinQty()
    {
        try
        {
            return Long.parseLong((String)algorithmOptions.get(DEST_OPTIONS.MIN_QTY));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    public final double getMinQuantity()
    {
        try
        {
            return Double.parseDouble((String)algorithmOptions.get(DEST_OPTIONS.MIN_QTY));
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    private HashSet frozenSymbols = null;
    private int sliderValue;
    private String algorithmInstance;
    private String className;
    private HashMap algorithmOptions;
    private HashMap level2Data;
    private AlgorithmLogger logger;
    private boolean loggingOff;
    /**
     * Built in the field initializer, so the manager receives this before the constructor body and
     * any subclass constructor have run.
     */
    private AlgorithmEventManager eventManager = new AlgorithmEventManager(this);
    private List waves;
    protected IWaveListener waveListener;
    private ParentComponent parentComponent;
    private int algorithmType;
    private int menuType;
    private ArrayList menuAlgorithmObjects;

    public AbstractAlgorithm()
    {
        logger = AlgorithmLogger.getInstance();
        parentComponent = new MainPTSParentComponent();
    }

    public abstract void processAlgorithm() throws Exception;

    public void configure(boolean isReconfigure) throws Exception
    {}

    /**
     * Invoked during registration. This method should have initialization
     * stuff for the algorithm.
     */
    public void init()
    {}

    /**
     * This method is invoked whenever UDF1 of a wave changes.
     * An algorithm should override this method to receive UDF1 events.
     */
    public void onUDF1Event(String symbol, String udf1value, String clientProvidedID)
    {}

    /**
     * This method is invoked whenever UDF2 of a wave changes.
     * An algorithm should override this method to receive UDF2 events.
     */
    public void onUDF2Event(String symbol, String udf2value, String clientProvidedID)
    {}

    /**
     * This method is invoked whenever a UDF of a wave changes.
     * An algorithm should override this method to receive UDF events.
     */
    public void onUDFEvent(String symbol, String udfName, String udfValue, String clientProvidedID)
    {}

    /**
     * This method is invoked whenever a UDF of a basket changes.
     * An algorithm should override this method to receive basket UDF events.
     */
    public void onBasketUDFEvent(String clientProvidedID, String udfName, String udfValue)
    {}

    /**
     * This method is invoked whenever the hold flag for a symbol is changed.
     * @param symbol Symbol of the wave for which the hold event was triggered
     * @param isOn true if the hold is put on. false if the hold is cleared off.
     */
    public void onHoldEvent(String symbol, boolean isOn, String clientProvidedID)
    {}

    /**
     * This method is invoked whenever the hold flag for a basket is changed.
     * @param isOn true if the hold is put on. false if the hold is cleared off.
     */
    public void onHoldEvent(boolean isOn, String clientProvidedID)
    {}

    /**
     * Register and unregister methods marked synchronized share this object's monitor with cleanUp
     * and startAlgorithm.
     */
    public final synchronized void registerHoldEvent(String clientProvidedID)
    {
        eventManager.registerHoldEvent(clientProvidedID);
    }

    public final synchronized void registerUDF1Event(String clientProvidedID)
    {
        eventManager.registerUDF1Event(clientProvidedID);
    }

    public final synchronized void registerUDF2Event(String clientProvidedID)
    {
        eventManager.registerUDF2Event(clientProvidedID);
    }

    public final synchronized void registerUDFEvent(String clientProvidedID)
    {
        eventManager.registerUDFEvent(clientProvidedID);
    }

    public final synchronized void registerBasketUDFEvent(String clientProvidedID)
    {
        eventManager.registerBasketUDFEvent(clientProvidedID);
    }

    public final synchronized void registerStatusEvents()
    {
        eventManager.registerStatusEvents();
    }

    public final synchronized void unregisterStatusEvents()
    {
        eventManager.unregisterStatusEvents();
    }

    /**
     * This method is invoked when the status of a destination is changed
     *
     * @param destinationName Name of the destination in which the status
     * change event occured
     * @param status          Sahara Status:[Unavailable,DisConnected,Connected,
     * LoggedOn,Normal,WarningLow,WarningMedium,WarningHigh]
     */
    public void onDestinationStatusEvent(String destinationName, int status)
    {}

    /**
     * This method is invoked when the status of a SenderCompID to TargetCompID
     * session within a destination is changed
     *
     * @param senderCompID SenderCompID of the session that triggered this
     * event
     * @param targetCompID TargetCompID of the session that triggered this
     * event
     * @param status       Sahara Status:[Unavailable,DisConnected,Connected,
     * LoggedOn,Normal,WarningLow,WarningMedium,WarningHigh]
     */
    public void onDestinationStatusEvent(String senderCompID, String targetCompID, int status)
    {}

    /**
     * This method is invoked when the status of the Neuron-FixEngine
     * connection is changed
     *
     * @param status Sahara Status:[Unavailable,DisConnected,Connected,
     * LoggedOn,Normal,WarningLow,WarningMedium,WarningHigh]
     */
    public void onFixEngineStatusEvent(int status)
    {}

    /**
     * This method is invoked when the status of the Neuron-DBEngine
     * connection is changed
     *
     * @param statusInfo Object containing the remote host and status
     * information:[host,Sahara Status:[Unavailable,DisConnected,Connected,
     * LoggedOn,Normal,WarningLow,WarningMedium,WarningHigh]]
     */
    public void onDBEngineStatusEvent(StatusInfo statusInfo)
    {}

    /**
     * This method is invoked when the status of the BasketServer
     * connection is changed
     *
     * @param statusInfo Object containing the remote host and status
     * information:[host,Sahara Status:[Unavailable,DisConnected,Connected,
     * LoggedOn,Normal,WarningLow,WarningMedium,WarningHigh]]
     */
    public void onBasketServerStatusEvent(StatusInfo statusInfo)
    {}

    /**
     * This method is invoked when the status of the QuoteEngine
     * connection is changed
     *
     * @param statusInfo Object containing the remote host and status
     * information:[host,Sahara Status:[Unavailable,DisConnected,Connected,
     * LoggedOn,Normal,WarningLow,WarningMedium,WarningHigh]]
     */
    public void onQuoteEngineStatusEvent(StatusInfo statusInfo)
    {}

    /**
     * This method is invoked when the status of the TradeMonitor
     * connection is changed
     *
     * @param statusInfo Object containing the remote host and status
     * information:[host,Sahara Status:[Unavailable,DisConnected,Connected,
     * LoggedOn,Normal,WarningLow,WarningMedium,WarningHigh]]
     */
    public void onTradeMonitorStatusEvent(StatusInfo statusInfo)
    {}

    /**
     * This method is invoked when the status of the SystemHealthMonitor
     * connection is changed
     *
     * @param statusInfo Object containing the remote host and status
     * information:[host,Sahara Status:[Unavailable,DisConnected,Connected,
     * LoggedOn,Normal,WarningLow,WarningMedium,WarningHigh]]
     */
    public void onSystemHealthStatusEvent(StatusInfo statusInfo)
    {}

    /**
     * Unregisters an algorithm from receiving hold events for the given
     * clientProvidedID
     */
    public final synchronized void unregisterHoldEvent(String clientProvidedID)
    {
        eventManager.unregisterHoldEvent(clientProvidedID);
    }

    /**
     * Unregisters an algorithm from receiving UDF1 events for the given
     * clientProvidedID
     */
    public final synchronized void unregisterUDF1Event(String clientProvidedID)
    {
        eventManager.unregisterUDF1Event(clientProvidedID);
    }

    /**
     * Unregisters an algorithm from receiving UDF2 events for the given
     * clientProvidedID
     */
    public final synchronized void unregisterUDF2Event(String clientProvidedID)
    {
        eventManager.unregisterUDF2Event(clientProvidedID);
    }

    /**
     * Unregisters an algorithm from receiving UDF events for the given
     * clientProvidedID
     */
    public final synchronized void unregisterUDFEvent(String clientProvidedID)
    {
        eventManager.unregisterUDFEvent(clientProvidedID);
    }

    /**
     * Unregisters an algorithm from receiving basket UDF events for the given
     * clientProvidedID
     */
    public final synchronized void unregisterBasketUDFEvent(String clientProvidedID)
    {
        eventManager.unregisterBasketUDFEvent(clientProvidedID);
    }

    /**
     * Registers a timer event with the given period.
     */
    public final synchronized void registerTimerEvent(long value)
    {
        eventManager.registerTimerEvent(value);
    }

    /**
     * This method is invoked when the timer event happens
     */
    public void onTimerEvent()
    {}

    /**
     * Sets a new timer value.
     */
    public final synchronized void setTimerValue(long value)
    {
        eventManager.setTimerValue(value);
    }

    /**
     * Unregisters an algorithm from receiving timer events
     */
    public final synchronized void unregisterTimerEvent()
    {
        eventManager.unregisterTimerEvent();
    }

    /**
     * Set the schedule event for particular time.
     *
     * @param id String : The ID of the schedule(could be null)
     * @param timeInHH_MM_SS String: the time of day in HH:mm:ss format
     */
    public final synchronized void registerScheduleEvent(String id, String timeInHH_MM_SS) throws ParseException, DateInPastException
    {
        eventManager.registerScheduleEvent(id, timeInHH_MM_SS);
    }

    /**
     * Set the schedule event for particular time and date.
     *
     * @param id String : The ID of the schedule(could be null)
     * @param date Date: the time and date of the schedule
     */
    public final synchronized void registerScheduleEvent(String id, Date date) throws DateInPastException
    {
        eventManager.registerScheduleEvent(id, date);
    }

    /**
     * This method is invoked at specified schedule time
     * @param id String
     */
    public void onScheduleEvent(String id)
    {}

    /**
     * Sets new time of the schedule identified by given id.
     */
    public final synchronized void setScheduleTime(String id, String timeInHH_MM_SS) throws ParseException, DateInPastException
    {
        eventManager.setScheduleTime(id, timeInHH_MM_SS);
    }

    /**
     * Unregisters a schedule event identified by the given id
     */
    public final synchronized void unregisterScheduleEvent(String id)
    {
        eventManager.unregisterScheduleEvent(id);
    }

    /**
     * Unregisters all the schedule events
     */
    public final synchronized void unregisterScheduleEvents()
    {
        eventManager.unregisterScheduleEvents();
    }

    /**
     * Register client to listen for message events by calling registerMessageEvents() method.
     */
    final public void registerMessageEvents()
    {
        eventManager.registerMessageEvents();
    }

    final synchronized public void registerValidatorEvents()
    {
        eventManager.registerValidatorEvents();
    }

    /**
     Allows an algorithm to listen to the key pressed events in PTS. This eventually calls
     <code>onKeyboardEvent()</code> methods in algorithm classes whenever a key is pressed
     in PTS. <code>onKeyboardEvent()</code> does nothing by default. The algorithms which
     need to listen to the key pressed events should override <code>onKeyboardEvent()</code>
     method.
     @see com.brirador.neuron.client.AbstractAlgorithm#onKeyboardEvent(int )
     @see com.brirador.neuron.client.AbstractAlgorithm#unregisterKeyboardEvents()
     */
    final public void registerKeyboardEvents()
    {
        eventManager.registerKeyboardEvents();
    }

    /**
     Stops an algorithm listening to the key pressed events in PTS.
     @see com.brirador.neuron.client.AbstractAlgorithm#registerKeyboardEvents()
     */
    final synchronized public void unregisterKeyboardEvents()
    {
        eventManager.unregisterKeyboardEvents();
    }

    final synchronized public void unregisterMessageEvents()
    {
        eventManager.unregisterMessageEvents();
    }

    final synchronized public void unregisterValidatorEvents()
    {
        eventManager.unregisterValidatorEvents();
    }

    @Override
    public void messageEdited(MessageEditedEvent messageEditedEvent)
    {}

    public void handleIndication(IOI indication)
    {}

    public void handleOrder(ZOrder order)
    {}

    public void handleOrderCancelRequest(OrderCancel msg)
    {}

    public void handleOrderReplaceRequest(OrderReplace msg)
    {}

    public void handleOrderStatusRequest(OrderStatus msg)
    {}

    public void handleExecution(Execution exec)
    {}

    public void handleIgnoredExecution(Execution exec)
    {}

    public void handleOrderCancelReject(CancelReject msg)
    {}

    public void handleReject(RejectMessage msg)
    {}

    public void handleTicket(Ticket ticket)
    {}

    public void handleOrderList(OrderList orderList)
    {}

    public void handleAllocation(Allocation allocationMsg)
    {}

    /**
     Invoked when an <code>AllocationAck</code> message is received.
     @param allocationAck Allocation Ack message received.
     */
    public void handleAllocationAck(AllocationAck allocationAck)
    {}

    /**
     Invoked when <code>SettlementInstructions</code> are received.
     @param settlement The Settlement instructions received.
     */
    public void handleSettlementInstructions(SettlementInstructions settlement)
    {}

    public void handleListStrikePrice(ListStrikePrice listStrikePrice)
    {}

    public void handleListStatus(ListStatus listStatus)
    {}

    public void handleListExecute(ListExecute listExecute)
    {}

    public void handleListCancelRequest(ListCancelRequest listCancelRequest)
    {}

    public void handleListStatusRequest(ListStatusRequest listStatusRequest)
    {}

    public void handleBidRequest(BidRequest bidRequest)
    {}

    public void handleBidResponse(BidResponse bidResponse)
    {}

    /**
     * Handler methods for custom messages
     */
    public void handleCustomMessage(CustomMessage msg)
    {}

    public void handleDKTrade(DKTrade msg)
    {}

    public void handleOrders(ValidatorResult result)
    {}

    public void handleOrderCancels(ValidatorResult result)
    {}

    public void handleOrderReplaces(ValidatorResult result)
    {}

    @Override
    public void onQuoteEvent(Quote quote)
    {}

    @Override
    public void onSpecialActionEvent(Quote quote)
    {}

    /**
     Override this method to receive key pressed event for the keys.
     @param keyCode KeyCode of the key that was pressed.
     @see com.brirador.neuron.client.AbstractAlgorithm#registerKeyboardEvents()
     */
    public void onKeyboardEvent(int keyCode)
    {}

    public final int getAlgorithmType()
    {
        return algorithmType;
    }

    public final void setAlgorithmType(int algoType)
    {
        algorithmType = algoType;
    }

    /**
     * Returns -1 for any algorithm that is not of type MENU, whatever was set with setMenuType.
     */
    public final int getMenuType()
    {
        if(algorithmType == TYPE.MENU)
        {
            return menuType;
        }
        return -1;
    }

    public final void setMenuType(int menuBlotterType)
    {
        menuType = menuBlotterType;
    }

    /**
     * Returns null for any algorithm that is not of type MENU, even after setMenuAlgorithmObjects.
     */
    public final ArrayList getMenuAlgorithmObjects()
    {
        if(algorithmType == TYPE.MENU)
        {
            return menuAlgorithmObjects;
        }
        return null;
    }

    public final void setMenuAlgorithmObjects(ArrayList menuAlgoObjects)
    {
        menuAlgorithmObjects = menuAlgoObjects;
    }

    public final HashSet getFrozenSymbols()
    {
        return this.frozenSymbols;
    }

    /**
     * The value is kept locally and also forwarded to the event manager.
     */
    public final void setSliderValue(int sliderValue)
    {
        this.sliderValue = sliderValue;
        eventManager.setSliderValue(sliderValue);
    }

    final public int getSliderValue()
    {
        return this.sliderValue;
    }

    /**
     This method causes algorithm to pause the thread for a specified time. Time is
     specified in seconds.
     */
    final public void delay(float delay)
    {
        try
        {
            Thread.sleep((long) (delay * 1000));
        }
        catch (Exception e)
        {
            Log.notice("AbstractAlgorithm", "delay", "Error in Algorithm : run()");
            if(e instanceof InterruptedException)
            {
                Thread.currentThread().interrupt();
            }
        }
    }

    final public void registerQuoteEvent(String symbol)
    {
        eventManager.registerQuoteEvent(symbol);
    }

    final public void registerQuoteEvent(String symbol, String providerID)
    {
        eventManager.registerQuoteEvent(symbol, providerID);
    }

    /**
     * Shared zero-length array that the registerQuoteEvent(s) overloads pass on in place of a null
     * field ID array. It is public and static, so every algorithm sees the same instance.
     */
    public static String[] fidsNull = new String[]
    {
    }
    ;

    final public void registerQuoteEvent(String symbol, String[] fieldIDs)
    {
        // Treat null field IDs as an empty list
        if(fieldIDs == null)
        {
            fieldIDs = fidsNull;
        }
        eventManager.registerQuoteEvent(symbol, fieldIDs);
    }

    final public void registerQuoteEvent(String symbol, String[] fieldIDs, String providerID)
    {
        // Treat null field IDs as an empty list
        if(fieldIDs == null)
        {
            fieldIDs = fidsNull;
        }
        eventManager.registerQuoteEvent(symbol, fieldIDs, providerID);
    }

    final public void registerQuoteEvents(String[] symbols)
    {
        eventManager.registerQuoteEvents(symbols);
    }

    final public void registerQuoteEvents(String[] symbols, String providerID)
    {
        eventManager.registerQuoteEvents(symbols, providerID);
    }

    final public void registerQuoteEvents(String[] symbols, String[] fieldIDs)
    {
        // Treat null field IDs as an empty list
        if(fieldIDs == null)
        {
            fieldIDs = fidsNull;
        }
        eventManager.registerQuoteEvents(symbols, fieldIDs);
    }

    final synchronized public void unregisterQuoteEvent(String symbol)
    {
        eventManager.unregisterQuoteEvent(symbol);
    }

    final synchronized public void unregisterQuoteEvents(String[] symbols)
    {
        eventManager.unregisterQuoteEvents(symbols);
    }

    /**
     * The thread entry point. This should not be called by the algorithm.
     */
    @Override
    final public void run()
    {
        // Step 1:
        // perform initialization before processAlgorithm().
        // By default this is no-op.
        try
        {
            init();
            // Step 2:
            // perform processing of the algorithm.
            processAlgorithm();
        }
        catch(Throwable t)
        {
            Log.logException(Log.NOTICE, t);
        }
        finally
        {
            // Step 3:
            // clean-up.
            cleanUp();
        }
    }

    /**
     * Registers with PTSManager on every call, but the thread is created and started only once.
     * Later calls re-add the algorithm without starting a second thread. The thread is named after
     * the instance name set by setAlgorithmName.
     */
    final public synchronized void startAlgorithm()
    {
        // Add the algorithm to the list of running algorithms.
        PTSManager.addAlgorithm(this);

        if(thread == null)
        {
            thread = new Thread(this, algorithmInstance);
            thread.setPriority(Thread.NORM_PRIORITY);
            thread.start();
        }
    }

    final public void setAlgorithmName(String name, String instanceName)
    {
        className = name;
        algorithmInstance = instanceName;
    }

    /**
     * Returns the instance name, the same as getAlgorithmInstance. The class name is available
     * from getAlgorithmClassName.
     */
    final public String getAlgorithmName()
    {
        return algorithmInstance;
    }

    final public String getAlgorithmInstance()
    {
        return algorithmInstance;
    }

    final public String getAlgorithmClassName()
    {
        return className;
    }

    final public HashMap getLevel2Data()
    {
        return level2Data;
    }

    /**
     * Returns null when no level 2 map is set or the symbol has no entry. A stored value must be a
     * Level2Quote array, or the cast throws.
     */
    final public Level2Quote[] getLevel2Data(String symbol)
    {
        if(level2Data != null && level2Data.containsKey(symbol))
        {
            return (Level2Quote[]) level2Data.get(symbol);
        }
        return null;
    }

    final public void setLevel2Data(HashMap level2Data)
    {
        this.level2Data = level2Data;
    }

    final public void setAlgorithmOptions(HashMap algorithmOptions)
    {
        this.algorithmOptions = algorithmOptions;
    }

    final public void setZConnection(ZConnection zconn)
    {
        this.zconn = zconn;
    }

    /**
     * Writes the same field as setSliderValue but does not forward the value to the event manager,
     * so no slider value reaches it from this call.
     */
    final public void setExecTimeIntervalInSeconds(int execTimeIntervalInSeconds)
    {
        this.sliderValue = execTimeIntervalInSeconds;
    }

    final public int getExecTimeIntervalInSeconds()
    {
        return this.sliderValue;
    }

    final public void setExecStrategy(String execStrategy)
    {
    }

    /**
     * Stores the caller's set itself, so later changes the caller makes to that set show through
     * getFrozenSymbols. Until this is called, getFrozenSymbols returns null.
     */
    final public void stopExecutionForSymbols(HashSet excludedSymbolsSet)
    {
        this.frozenSymbols = excludedSymbolsSet;
    }

    public void onSliderEvent(int val)
    {}

    public void onStopEvent()
    {}

    /**
     * Precondition: startAlgorithm has already created the thread. Before that, thread is null and
     * this call throws a NullPointerException, as does getPriority.
     */
    public final void setPriority(int priority)
    {
        thread.setPriority(priority);
    }

    public final int getPriority()
    {
        return thread.getPriority();
    }

    /**
     * Reports only whether the thread field is set: false before startAlgorithm, true once it has run.
     */
    public final boolean isActive()
    {
        return (thread != null);
    }

    /**
     * Only signals the event manager. The algorithm thread is not interrupted here.
     */
    final public void stopAlgorithm()
    {
        eventManager.notifyStopEvent();
    }

    /**
     * Waits on this object's monitor until the event manager reports that its cleanup is finished.
     * wait() releases the monitor, so the synchronized register and unregister methods can still
     * run meanwhile. An interrupt is swallowed and the check simply repeats. Something else must
     * call notify on this object, or this loop never wakes.
     */
    final private synchronized void cleanUp()
    {
        while(!eventManager.cleanUp())
        {
            try
            {
                wait();
            }
            catch(InterruptedException e)
            {}
        }

        // Runs only after the event manager has finished cleaning up. Any failure to remove the
        // algorithm from PTSManager is ignored, so that destination waves are still released
        // below.
        try
        {
            PTSManager.removeAlgorithm(algorithmInstance, algorithmType, menuType);
        }
        catch(Exception e)
        {}
        // Destination algorithms release the waves they were given.
        if(algorithmType == TYPE.DESTINATION)
        {
            uncommitDestination();
        }
    }

    /**
     * Invoked when a registered custom event occurs
     */
    public void onCustomEvent(String eventType, Object[] message)
    {}

    /**
     * Used to register to a custom event
     */
    public void registerCustomEvent(String eventType)
    {
        eventManager.registerCustomEvent(eventType);
    }

    /**
     * Used to unregister from a custom event
     */
    synchronized public void unregisterCustomEvent(String eventType)
    {
        eventManager.unregisterCustomEvent(eventType);
    }

    /**
     * Used to unregister from all custom events
     */
    synchronized public void unregisterCustomEvents()
    {
        eventManager.unregisterCustomEvents();
    }

    /**
     * Precondition: setWaves has supplied a non-null list. A wave still held by its basket is
     * uncommitted for all. A wave its basket no longer holds is reported to the wave listener as
     * not executed, if a listener is set.
     */
    private void uncommitDestination()
    {
        int size = waves.size();
        for(int i = 0; i < size; i++)
        {
            try
            {
                Wave w = (Wave) waves.get(i);
                Basket basket = w.getBasket();
                if(basket.containsWave(w.getID()))
                {
                    w.uncommitWaveForAll();
                }
                else
                {
                    if(waveListener != null)
                    {
                        waveListener.executionFailed(new WaveEvent(basket, w, new AlgorithmException(AlgorithmError.wave_not_executed_error, className)));
                    }
                }
            }
            catch(WaveException e)
            {
                // Logging a WaveException per wave lets the loop go on to the remaining waves.
                // Other exceptions are not caught here.
                Log.emergency("AbstractAlgorithm", "uncommitDestination", e);
            }
        }
    }

    /**
     * Only destination algorithms commit. Waves are sent in list order, and the first failure
     * propagates, so later waves in the list are not attempted.
     */
    public void commit() throws Exception
    {
        if(algorithmType == TYPE.DESTINATION)
        {
            int size = waves.size();
            for(int i = 0; i < size; i++)
            {
                commit((Wave) waves.get(i));
            }
        }
    }

    /**
     * Sends only for destination algorithms, and only when the basket is known and does not
     * already hold the wave, so a committed wave is not sent twice. An unknown basket id makes
     * this a silent no-op.
     */
    public void commit(Wave w) throws Exception
    {
        Basket basket = ZConnection.getBasketStore().get(w.getBasketID());
        if((algorithmType == TYPE.DESTINATION) && (basket != null) &&
           !basket.containsWave(w.getID()))
        {
            try
            {
                zconn.getClientSideConnection().sendWave(w);
                // The basket's own copy is looked up after sending and given w's algorithm. Any
                // failure in send or lookup, including a missing copy, is logged and rethrown
                // wrapped in an Exception.
                Wave wave = basket.getWave(w.getID());
                wave.setAlgorithm(w.getAlgorithm());
            }
            catch(Throwable t)
            {
                Log.error("AbstractAlgorithm", "commit", "Error in commiting wave:" + w.getID(), t);
                throw new Exception("Error in commiting wave:" + w.getID(), t);
            }
        }
    }

    /**
     * Precondition: setWaves has been called. The basket is taken from the first wave, and an
     * empty list gives null.
     */
    public final Basket getBasket()
    {
        if(waves.size() > 0)
        {
            return ((Wave) waves.get(0)).getBasket();
        }
        return null;
    }

    /**
     * Returns the first wave, or null for an empty list. The list must have been set.
     */
    public final Wave getWave()
    {
        if(waves.size() > 0)
        {
            return (Wave) waves.get(0);
        }
        return null;
    }

    public List getWaves()
    {
        return waves;
    }

    public final void setWaves(List waves, IWaveListener waveListener)
    {
        this.waves = waves;
        this.waveListener = waveListener;
    }

    public void setParentComponent(ParentComponent parentComponent)
    {
        this.parentComponent = parentComponent;
    }

    public ParentComponent getParentComponent()
    {
        return this.parentComponent;
    }

    /**
     * public method to return the schedule queue size.
     */
    public int getScheduleEventQueueSize()
    {
        return eventManager.getScheduleEventQueueSize();
    }

    public int getMessageEventQueueSize()
    {
        return eventManager.getMessageEventQueueSize();
    }

    public int getGUIEventQueueSize()
    {
        return eventManager.getGUIEventQueueSize();
    }

    public int getQuoteEventQueueSize()
    {
        return eventManager.getQuoteEventQueueSize();
    }

    /**
     * The time is parsed strictly, so "24:00:00" or "9:75:00" throws a ParseException. It is
     * placed on today's date in the default time zone. The result may already be in the past, for
     * example "09:30:00" called at 10:00. set() leaves the current milliseconds in place, so the
     * result carries the current millisecond fraction.
     */
    public Date getDate(String timeInHH_MM_SS) throws ParseException
    {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        df.setLenient(false);
        GregorianCalendar calendar = new GregorianCalendar();
        Date datetime = df.parse(timeInHH_MM_SS);
        calendar.setTime(datetime);
        GregorianCalendar currentDate = new GregorianCalendar();
        currentDate.set(currentDate.get(Calendar.YEAR),
            currentDate.get(Calendar.MONTH),
            currentDate.get(Calendar.DAY_OF_MONTH),
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            calendar.get(Calendar.SECOND));
        return currentDate.getTime();
    }

    /**
     * Messages are prefixed with the instance name. Nothing is written once setLogLevel has been
     * given LEVEL.OFF.
     */
    public void log(int level, String s)
    {
        if(loggingOff)
        {
            return;
        }
        logger.log(level, algorithmInstance + ":" + s);
    }

    public void log(int level, String s, Throwable throwable)
    {
        if(loggingOff)
        {
            return;
        }
        logger.log(level, algorithmInstance + ":" + s, throwable);
    }

    public void setLogLevel(int level)
    {
        logger.setLogLevel(level);
        // Only exactly LEVEL.OFF (9) disables logging. Any other value, including values above 9,
        // leaves it on.
        loggingOff = (level == LEVEL.OFF);
    }

    public void setQuoteEventFilter(QuoteEventFilter quoteEventFilter)
    {
        eventManager.setQuoteEventFilter(quoteEventFilter);
    }

    public void setMessageEventFilter(MessageEventFilter msgEventFilter)
    {
        eventManager.setMessageEventFilter(msgEventFilter);
    }

    public QuoteEventFilter getQuoteEventFilter()
    {
        return eventManager.getQuoteEventFilter();
    }

    public MessageEventFilter getMessageEventFilter()
    {
        return eventManager.getMessageEventFilter();
    }

    final public void registerSharedObjectEvents()
    {
        eventManager.registerSharedObjectEvents();
    }

    final synchronized public void unregisterSharedObjectEvents()
    {
        eventManager.unregisterSharedObjectEvents();
    }

    /**
     * This method will be called whenever SharedObject is received to the given
     * identifier from other algorithm that uses PTS.
     * @param obj Object
     */
    public void onSharedObjectEvent(Object obj)
    {}

    /**
     * Allows an algorithm to send a shared object to another algorithm
     * @see com.brirador.neuron.client.AbstractAlgorithm#onSharedObjectEvent(Object )
     * @param obj Object
     * @throws Throwable
     */
    public void sendSharedObject(Object obj) throws Throwable
    {
        AlgorithmManager.sendSharedObject(obj);
    }

    /**
     * Algorithm kinds. getMenuType and getMenuAlgorithmObjects check for MENU. cleanUp and commit
     * act only for DESTINATION.
     */
    public interface TYPE
    {
        int TOPLEVEL = 0;
        int DESTINATION = 1;
        int MENU = 2;
    }

    /**
     * There is no value 4. HIGHEST_MENU_TYPE equals QUOTE and must move with it if a higher type
     * is added.
     */
    public interface MENU_TYPE
    {
        int BASKET = 0; // open basket screen
        int WAVE = 1; // open wave screen
        int BASKET_DETAIL = 2; // open basket inset detail screen
        int WAVE_DETAIL = 3; // open wave inset detail screen
        int INDEX_BASKET = 5; // open basket index screen
        int INDEX_WAVE = 6; // open wave index screen
        int INDEX_BASKET_DETAIL = 7; // open basket index inset detail screen
        int INDEX_WAVE_DETAIL = 8; // open wave inset detail screen
        int OUTBOUND_TICKET_GLOBAL = 9; // open global blotter
        int INBOUND_TICKET_GLOBAL = 10; // open global blotter
        int INDICATION = 11; // open IOI blotter
        int POSITION = 12; // open position blotter screen
        int QUOTE = 13; // open quote blotter screen
        int HIGHEST_MENU_TYPE = 13;
    }

    /**
     * Higher numbers are more severe, from ALL (0) to OFF (9).
     */
    public interface LEVEL
    {
        int OFF = 9;
        int CRITICAL = 8;
        int SEVERE = 7;
        int WARNING = 6;
        int INFO = 5;
        int CONFIG = 4;
        int FINE = 3;
        int FINER = 2;
        int FINEST = 1;
        int ALL = 0;
    }
}
