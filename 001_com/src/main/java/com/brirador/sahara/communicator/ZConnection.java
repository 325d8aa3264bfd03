package com.brirador.sahara.communicator;

import com.brirador.base.Allocation;
import com.brirador.base.OrderData;
import com.brirador.base.Ticket;
import com.brirador.basketserver.ServerSideConnection;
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
import com.brirador.message.MarketData;
import com.brirador.message.Message;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderList;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.message.QuoteMessage;
import com.brirador.message.RejectMessage;
import com.brirador.message.SettlementInstructions;
import com.brirador.message.TicketMessage;
import com.brirador.message.ZOrder;
import com.brirador.sahara.quotefeed.fx.IFXQuoteManager;
import com.brirador.server.FixEngineException;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.utils.format.Dates;
import com.brirador.utils.iois.IndicationCollection;
import com.brirador.utils.properties.PropertyFile;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public final class ZConnection extends AbstractConnection{

    /**
     * One-shot guard for loadPlugins. It is set before any plugin class is loaded, so a failed
     * load cannot be retried by calling loadPlugins again.
     */
    private boolean pluginsLoaded;
    /**
     * One-shot guard for loadFXQuoteManager, set before loading; a failed load still counts as
     * loaded.
     */
    private boolean fxQuoteManagerLoaded;
    /**
     * Maps a message type (the tag 35 value) to the handler that parses and dispatches it. Later
     * puts replace earlier ones, so a type listed in the CUSTOM_MESSAGE_TYPE property, or passed
     * to addRawStringListener or addCustomMessageType, overrides the built-in handler for that
     * key.
     */
    private Map<String, IRawStringListener> rawStringListeners = Collections.synchronizedMap(new HashMap<String, IRawStringListener>());

    //Listeners List for Incoming Messages

    private List<IIOIListener> ioiListeners = Collections.synchronizedList(new ArrayList<IIOIListener>());
    /**
     * Each per-type list is a synchronized list. The dispatch loops also lock the list for the
     * whole pass, so an add or remove from another thread waits until the current message has
     * reached every listener.
     */
    private List<IOrderListener> orderListeners = Collections.synchronizedList(new ArrayList<IOrderListener>());
    private List<IOrderStatusListener> orderStatusListeners = Collections.synchronizedList(new ArrayList<IOrderStatusListener>());
    private List<IOrderCancelListener> orderCancelListeners = Collections.synchronizedList(new ArrayList<IOrderCancelListener>());
    private List<IExecutionListener> executionListeners = Collections.synchronizedList(new ArrayList<IExecutionListener>());
    private List<ICancelRejectListener> cancelRejectListeners = Collections.synchronizedList(new ArrayList<ICancelRejectListener>());
    private List<IRejectMessageListener> rejectMessageListeners = Collections.synchronizedList(new ArrayList<IRejectMessageListener>());
    private List<IOrderReplaceListener> orderReplaceListeners = Collections.synchronizedList(new ArrayList<IOrderReplaceListener>());
    private List<IQuoteMessageListener> quoteMessageListeners = Collections.synchronizedList(new ArrayList<IQuoteMessageListener>());
    private List<IMarketDataListener> marketDataListeners = Collections.synchronizedList(new ArrayList<IMarketDataListener>());
    private List<IOrderListListener> orderListListeners = Collections.synchronizedList(new ArrayList<IOrderListListener>());
    private List<IDKTradeListener> dkTradeListeners = Collections.synchronizedList(new ArrayList<IDKTradeListener>());
    private List<IListCancelRequestListener> listCancelRequestListeners = Collections.synchronizedList(new ArrayList<IListCancelRequestListener>());
    private List<IListExecuteListener> listExecuteListeners = Collections.synchronizedList(new ArrayList<IListExecuteListener>());
    private List<IListStatusListener> listStatusListeners = Collections.synchronizedList(new ArrayList<IListStatusListener>());
    private List<IListStatusRequestListener> listStatusRequestListeners = Collections.synchronizedList(new ArrayList<IListStatusRequestListener>());
    private List<IListStrikePriceListener> listStrikePriceListeners = Collections.synchronizedList(new ArrayList<IListStrikePriceListener>());
    private List<IBidResponseListener> bidResponseListeners = Collections.synchronizedList(new ArrayList<IBidResponseListener>());
    private List<IBidRequestListener> bidRequestListeners = Collections.synchronizedList(new ArrayList<IBidRequestListener>());

    private List<IAllocationListener> allocationListeners = Collections.synchronizedList(new ArrayList<IAllocationListener>());
    private List<IAllocationAckListener> allocationAckListeners = Collections.synchronizedList(new ArrayList<IAllocationAckListener>());
    private List<ISettlementInstructionsListener> settlementInstructionsListeners = Collections.synchronizedList(new ArrayList<ISettlementInstructionsListener>());
    
    /**
     * Default handler for custom message types. It is mapped to "U", to every type in the
     * CUSTOM_MESSAGE_TYPE property and to types given to addCustomMessageType, so all of those
     * share one listener list.
     */
    private CustomMessageRawStringListener customMessageRawStringListener = new CustomMessageRawStringListener();
    /**
     * Created lazily by getInstance and never reset.
     */
    private static ZConnection singleton;

    /**
     * SOH (0x01), the field separator passed to every message parser and used to find the end of
     * the tag 35 value.
     */
    private static final String FIX_DELIM = "\001";

    /**
     * Property key, not a message type; its value is a comma-separated list of message types that
     * go to the shared custom handler.
     */
    private final String CUSTOM_MESSAGE_TYPE = "CUSTOM_MESSAGE_TYPE";
        
    /**
     * Source name used in log calls.
     */
    private static String className = "ZConnection";
    /**
     * Set only through setErrorHandler; stays null unless a caller installs one, and
     * processIncomingExecution checks for null before using it.
     */
    private ErrorHandler errorHandler;

	/**
	 * Read from PropertyFile in the constructor. When true, an inbound execution with no matching
	 * ticket is answered with a DKTrade.
	 */
	private boolean dkUnknownExecutions = false;
    /**
     * Null until loadFXQuoteManager succeeds; addFxListener and removeFxListener dereference it
     * directly.
     */
    private IFXQuoteManager fxQuoteManager = null;

    /**
     * Built once, from getInstance. It registers the parsing handlers first, then this class's own
     * processIncoming* listeners, then reads configuration. Because the lists are empty when the
     * default listeners are added, each default listener sits at index 0 of its list. A later add
     * with addLast=false can still put another listener ahead of it.
     */
    private ZConnection() {
    	
        // Each handler follows the same pattern. It parses the raw string once, then passes that
        // single object to every listener in the list. A change one listener makes to the object,
        // such as processIncomingOrder setting TicketID, is seen by listeners after it.
        rawStringListeners.put("6", new IRawStringListener() {
            public void handleRawString(String rawString) {
                IOI ioi = new IOI(rawString, FIX_DELIM);
                // Holding the list's own lock keeps the index loop consistent with size(). Other
                // threads cannot add or remove entries mid-dispatch.
                synchronized (ioiListeners) {
                    for (int i = 0; i < ioiListeners.size(); i++) {
                        IIOIListener ioiListener = ioiListeners.get(i);
                        // Each listener runs in its own try block, so an exception or error from
                        // one is logged and the remaining listeners still get the message.
                        try {
                            ioiListener.handleIOI(ioi);
                        }catch (Throwable t) {
                            Log.error(className, "handleRawString", t);
                        }
                    }
                }
            }
        });

        // Parsed orders go to orderListeners, whose first entry is the default listener that calls
        // processIncomingOrder.
        rawStringListeners.put("D", new IRawStringListener() {
            public void handleRawString(String rawString) {
                ZOrder order = new ZOrder(rawString, FIX_DELIM);
                synchronized (orderListeners) {
                    for (int i = 0; i < orderListeners.size(); i++) {
                        IOrderListener orderListener = orderListeners.get(i);
                        try {
                            orderListener.handleOrder(order);
                        } catch (Throwable t) {
                            Log.error(className, "handleRawString", t);
                        }
                    }
                }
            }
        });

        rawStringListeners.put("H", new IRawStringListener() {
            public void handleRawString(String rawString) {
                OrderStatus orderStatus = new OrderStatus(rawString, FIX_DELIM);
                synchronized (orderStatusListeners) {
                    for (int i = 0; i < orderStatusListeners.size(); i++) {
                        IOrderStatusListener orderStatusListener = orderStatusListeners.get(i);
                        try {
                            orderStatusListener.handleOrderStatus(orderStatus);
                        } catch (Throwable t) {
                            Log.error(className, "handleRawString", t);
                        }
                    }
                }
            }
        });

        rawStringListeners.put("F", new IRawStringListener() {
            public void handleRawString(String rawString) {
                OrderCancel orderCancel = new OrderCancel(rawString, FIX_DELIM);
                synchronized (orderCancelListeners) {
                    for (int i = 0; i < orderCancelListeners.size(); i++) {
                        IOrderCancelListener orderCancelListener = orderCancelListeners.get(i);
                        try {
                            orderCancelListener.handleOrderCancel(orderCancel);
                        } catch (Throwable t) {
                            Log.error(className, "handleRawString", t);
                        }
                    }
                }
            }
        });

        // Executions go to executionListeners, which starts with the default listener calling
        // processIncomingExecution.
        rawStringListeners.put("8", new IRawStringListener() {
            public void handleRawString(String rawString) {
                Execution execution = new Execution(rawString, FIX_DELIM);
                synchronized (executionListeners) {
                    for (int i = 0; i < executionListeners.size(); i++) {
                        IExecutionListener executionListener = executionListeners.get(i);
                        try {
                            executionListener.handleExecution(execution);
                        } catch (Throwable t) {
                            Log.error(className, "handleRawString", t);
                        }
                    }
                }
            }
        });

        rawStringListeners.put("9", new IRawStringListener() {
            public void handleRawString(String rawString) {
                CancelReject cancelReject = new CancelReject(rawString, FIX_DELIM);
                synchronized (cancelRejectListeners) {
                    for (int i = 0; i < cancelRejectListeners.size(); i++) {
                        ICancelRejectListener cancelRejectListener = cancelRejectListeners.get(i);
                        try {
                            cancelRejectListener.handleCancelReject(cancelReject);
                        } catch (Throwable t) {
                            Log.error(className, "handleRawString", t);
                        }
                    }
                }
            }
        });

        rawStringListeners.put("3", new IRawStringListener () {
            public void handleRawString (String rawString) {
                RejectMessage rejectMessage = new RejectMessage(rawString, FIX_DELIM);
                synchronized (rejectMessageListeners) {
                    for (int i = 0; i < rejectMessageListeners.size(); i++) {
                        IRejectMessageListener rejectMessageListener = rejectMessageListeners.get(i);
                        try {
                            rejectMessageListener.handleRejectMessage(rejectMessage);
                        } catch (Throwable t) {
                            Log.error(className, "handleRawString", t);
                        }
                    }
                }
            }
        });

        rawStringListeners.put ("G", new IRawStringListener() {
            public void handleRawString(String rawString) {
                OrderReplace orderReplace = new OrderReplace(rawString, FIX_DELIM);
                synchronized (orderReplaceListeners) {
                    for (int i = 0; i < orderReplaceListeners.size(); i++) {
                        IOrderReplaceListener orderReplaceListener = orderReplaceListeners.get(i);
                        try {
                            orderReplaceListener.handleOrderReplace(orderReplace);
                        } catch (Throwable t) {
                            Log.error(className, "handleRawString", t);
                        }
                    }
                }
            }
        });

        // A single handler instance serves all seven keys below, so each of those types is parsed
        // as a QuoteMessage. No default listener is added to quoteMessageListeners, so these
        // messages only reach listeners added through addQuoteMessageListener.
        IRawStringListener quoteMessageListener = new IRawStringListener() {
            public void handleRawString(String rawString) {
               QuoteMessage quoteMessage = new QuoteMessage(rawString, FIX_DELIM);
               synchronized (quoteMessageListeners) {
                   for (int i = 0; i < quoteMessageListeners.size(); i++) {
                       IQuoteMessageListener quoteMessageListener = quoteMessageListeners.get(i);
                       try {
                           quoteMessageListener.handleQuoteMessage(quoteMessage);
                       } catch (Throwable t) {
                            Log.error(className, "handleRawString", t);
                        }
                   }
               }
           }
       };

        // The same object is stored under several keys. Removing one key with
        // removeRawStringListener leaves the others mapped.
        rawStringListeners.put("C", quoteMessageListener);
        rawStringListeners.put("S", quoteMessageListener);
        rawStringListeners.put("b", quoteMessageListener);
        rawStringListeners.put("j", quoteMessageListener);
        rawStringListeners.put("Z", quoteMessageListener);
        rawStringListeners.put("AG", quoteMessageListener);
        rawStringListeners.put("i", quoteMessageListener);

        // Shared by the four keys below, so each of those types is parsed as MarketData. No
        // default listener is registered here; only externally added IMarketDataListener instances
        // receive these messages.
        IRawStringListener marketDataListener = new IRawStringListener() {
            public void handleRawString(String rawString) {
               MarketData marketData = new MarketData(rawString, FIX_DELIM);
               synchronized (marketDataListeners) {
                   for (int i = 0; i < marketDataListeners.size(); i++) {
                       IMarketDataListener marketDataListener = marketDataListeners.get(i);
                       try {
                           marketDataListener.handleMarketData(marketData);
                       } catch (Throwable t) {
                            Log.error(className, "handleRawString", t);
                        }
                   }
               }
           }
       };
        rawStringListeners.put("X", marketDataListener);
        rawStringListeners.put("BF", marketDataListener);
        rawStringListeners.put("W", marketDataListener);
        rawStringListeners.put("Y", marketDataListener);
        // Order lists go to orderListListeners, starting with processIncomingOrderList.
        rawStringListeners.put("E", new IRawStringListener () {
            public void handleRawString (String rawString) {
                OrderList orderList = new OrderList(rawString, FIX_DELIM);
                synchronized (orderListListeners) {
                    for (int i = 0; i < orderListListeners.size(); i++) {
                        IOrderListListener orderListListener = orderListListeners.get(i);
                        try {
                            orderListListener.handleOrderList(orderList);
                        } catch (Throwable t) {
                            Log.error(className, "handleRawString", t);
                        }
                    }
                }
            }
        });

        rawStringListeners.put("Q", new IRawStringListener () {
            public void handleRawString (String rawString) {
                DKTrade dkTrade = new DKTrade(rawString, FIX_DELIM);
                synchronized (dkTradeListeners) {
                    for (int i = 0; i < dkTradeListeners.size(); i++) {
                        IDKTradeListener dkTradeListener = dkTradeListeners.get(i);
                        try {
                            dkTradeListener.handleDKTrade(dkTrade);
                        } catch (Throwable t) {
                            Log.error(className, "handleRawString", t);
                        }
                    }
                }
            }
        });

        rawStringListeners.put("K", new IRawStringListener () {
            public void handleRawString (String rawString) {
                ListCancelRequest listCancelRequest = new ListCancelRequest(rawString, FIX_DELIM);
                synchronized (listCancelRequestListeners) {
                    for (int i = 0; i < listCancelRequestListeners.size(); i++) {
                        IListCancelRequestListener listCancelRequestListener = listCancelRequestListeners.get(i);
                        try {
                            listCancelRequestListener.handleListCancelRequest(listCancelRequest);
                        } catch (Throwable t) {
                            Log.error(className, "handleRawString", t);
                        }
                    }
                }
            }
        });

        rawStringListeners.put("L", new IRawStringListener () {
            public void handleRawString (String rawString) {
                ListExecute listExecute = new ListExecute(rawString, FIX_DELIM);
                synchronized (listExecuteListeners) {
                    for (int i = 0; i < listExecuteListeners.size(); i++) {
                        IListExecuteListener listExecuteListener = listExecuteListeners.get(i);
                        try {
                            listExecuteListener.handleListExecute(listExecute);
                        } catch (Throwable t) {
                            Log.error(className, "handleRawString", t);
                        }
                    }
                }
            }
        });

        rawStringListeners.put("N", new IRawStringListener () {
            public void handleRawString (String rawString) {
                ListStatus listStatus = new ListStatus(rawString, FIX_DELIM);
                synchronized (listStatusListeners) {
                    for (int i = 0; i < listStatusListeners.size(); i++) {
                        IListStatusListener listStatusListener = listStatusListeners.get(i);
                        try {
                            listStatusListener.handleListStatus(listStatus);
                        } catch (Throwable t) {
                            Log.error(className, "handleRawString", t);
                        }
                    }
                }
            }
        });

        rawStringListeners.put("M", new IRawStringListener () {
            public void handleRawString (String rawString) {
                ListStatusRequest listStatusRequest = new ListStatusRequest(rawString, FIX_DELIM);
                synchronized (listStatusRequestListeners) {
                    for (int i = 0; i < listStatusRequestListeners.size(); i++) {
                        IListStatusRequestListener listStatusRequestListener = listStatusRequestListeners.get(i);
                        try {
                            listStatusRequestListener.handleListStatusRequest(listStatusRequest);
                        } catch (Throwable t) {
                            Log.error(className, "handleRawString", t);
                        }
                    }
                }
            }
        });

        rawStringListeners.put("m", new IRawStringListener () {
            public void handleRawString (String rawString) {
                ListStrikePrice listStrikePrice = new ListStrikePrice(rawString, FIX_DELIM);
                synchronized (listStrikePriceListeners) {
                    for (int i = 0; i < listStrikePriceListeners.size(); i++) {
                        IListStrikePriceListener listStrikePriceListener = listStrikePriceListeners.get(i);
                        try {
                            listStrikePriceListener.handleListStrikePrice(listStrikePrice);
                        } catch (Throwable t) {
                            Log.error(className, "handleRawString", t);
                        }
                    }
                }
            }
        });

        rawStringListeners.put("l", new IRawStringListener () {
            public void handleRawString (String rawString) {
                BidResponse bidResponse = new BidResponse(rawString, FIX_DELIM);
                synchronized (bidResponseListeners) {
                    for (int i = 0; i < bidResponseListeners.size(); i++) {
                        IBidResponseListener bidResponseListener = bidResponseListeners.get(i);
                        try {
                            bidResponseListener.handleBidResponse(bidResponse);
                        } catch (Throwable t) {
                            Log.error(className, "handleRawString", t);
                        }
                    }
                }
            }
        });

        rawStringListeners.put("k", new IRawStringListener () {
            public void handleRawString (String rawString) {
                BidRequest bidRequest = new BidRequest(rawString, FIX_DELIM);
                synchronized (bidRequestListeners) {
                    for (int i = 0; i < bidRequestListeners.size(); i++) {
                        IBidRequestListener bidRequestListener = bidRequestListeners.get(i);
                        try {
                            bidRequestListener.handleBidRequest(bidRequest);
                        } catch (Throwable t) {
                            Log.error(className, "handleRawString", t);
                        }
                    }
                }
            }
        });

        // "U" goes to the shared custom handler, which passes it to the listeners added through
        // addCustomMessageListener without a type.
        rawStringListeners.put("U", customMessageRawStringListener);
        // The Allocation parser receives a third argument, true, which the other parsers do not
        // take.
        rawStringListeners.put("J", new IRawStringListener() {
            public void handleRawString(String rawString) {
                Allocation allocation = new Allocation(rawString, FIX_DELIM, true);
                synchronized (allocationListeners) {
                    for (int i = 0; i < allocationListeners.size(); i++) {
                        IAllocationListener allocationListener = allocationListeners.get(i);
                        try {
                            allocationListener.handleAllocation(allocation);
                        } catch (Throwable t) {
                            Log.error(className, "handleRawString", t);
                        }
                    }
                }
            }
        });

        rawStringListeners.put("P", new IRawStringListener() {
            public void handleRawString(String rawString) {
                AllocationAck allocationAck = new AllocationAck(rawString, FIX_DELIM);
                synchronized (allocationAckListeners) {
                    for (int i = 0; i < allocationAckListeners.size(); i++) {
                        IAllocationAckListener allocationAckListener = allocationAckListeners.get(i);
                        try {
                            allocationAckListener.handleAllocationAck(allocationAck);
                        } catch (Throwable t) {
                            Log.error(className, "handleRawString", t);
                        }
                    }
                }
            }
        });

        rawStringListeners.put("T", new IRawStringListener() {
            public void handleRawString(String rawString) {
                SettlementInstructions settlementInstructions = new SettlementInstructions(rawString, FIX_DELIM);
                synchronized (settlementInstructionsListeners) {
                    for (int i = 0; i < settlementInstructionsListeners.size(); i++) {
                        ISettlementInstructionsListener settlementInstructionsListener = settlementInstructionsListeners.get(i);
                        try {
                            settlementInstructionsListener.handleSettlementInstructions(settlementInstructions);
                        } catch (Throwable t) {
                            Log.error(className, "handleRawString", t);
                        }
                    }
                }
            }
        });

        // From here the constructor adds this class's own processing as a listener for each type.
        // Each one only forwards the typed message to the matching processIncoming* method, whose
        // boolean result is discarded.
        addIOIListener(new IIOIListener() {
            public void handleIOI(IOI ioi) {
                processIncomingIOI(ioi);
            }
        });

        addOrderListener(new IOrderListener() {
            public void handleOrder(ZOrder order) {
                processIncomingOrder(order);
            }
        });

        addOrderStatusListener(new IOrderStatusListener() {
            public void handleOrderStatus(OrderStatus orderStatus) {
                processIncomingOrderStatus(orderStatus);
            }
        });

        addOrderCancelListener(new IOrderCancelListener() {
            public void handleOrderCancel(OrderCancel orderCancel) {
                processIncomingOrderCancel(orderCancel);
            }
        });

        addExecutionListener(new IExecutionListener() {
            public void handleExecution(Execution execution) {
                processIncomingExecution(execution);
            }
        });

        addCancelRejectListener(new ICancelRejectListener() {
            public void handleCancelReject(CancelReject cancelReject) {
                processIncomingCancelReject(cancelReject);
            }
        });

        addRejectMessageListener(new IRejectMessageListener() {
            public void handleRejectMessage(RejectMessage rejectMessage) {
                processIncomingReject(rejectMessage);
            }
        });

        addOrderReplaceListener(new IOrderReplaceListener() {
            public void handleOrderReplace(OrderReplace orderReplace) {
                processIncomingOrderReplace(orderReplace);
            }
        });

        addOrderListListener(new IOrderListListener() {
            public void handleOrderList(OrderList orderList) {
                processIncomingOrderList(orderList);
            }
        });

        addDKTradeListener(new IDKTradeListener () {
            public void handleDKTrade (DKTrade dkTrade) {
                processIncomingDKTrade(dkTrade);
            }
        });

        addListCancelRequestListener(new IListCancelRequestListener () {
            public void handleListCancelRequest (ListCancelRequest listCancelRequest) {
                processIncomingListCancelRequest(listCancelRequest);
            }
        });

        addListExecuteListener(new IListExecuteListener () {
            public void handleListExecute (ListExecute listExecute) {
                processIncomingListExecute(listExecute);
            }
        });

        addListStatusListener(new IListStatusListener () {
            public void handleListStatus (ListStatus listStatus) {
                processIncomingListStatus(listStatus);
            }
        });

        addListStatusRequestListener(new IListStatusRequestListener () {
            public void handleListStatusRequest (ListStatusRequest listStatusRequest) {
                processIncomingListStatusRequest(listStatusRequest);
            }
        });

        addListStrikePriceListener(new IListStrikePriceListener () {
            public void handleListStrikePrice (ListStrikePrice listStrikePrice) {
                processIncomingListStrikePrice(listStrikePrice);
            }
        });

        addBidResponseListener(new IBidResponseListener () {
            public void handleBidResponse (BidResponse bidResponse) {
                processIncomingBidResponse (bidResponse);
            }
        });

        addBidRequestListener(new IBidRequestListener () {
            public void handleBidRequest (BidRequest bidRequest) {
                processIncomingBidRequest (bidRequest);
            }
        });

        // Added to the shared customMessageRawStringListener, so every type mapped to that handler
        // reaches processIncomingCustomMessage.
        addCustomMessageListener(new ICustomMessageListener() {
            public void handleCustomMessage(CustomMessage customMessage) {
                processIncomingCustomMessage(customMessage);
            }
        });

        addAllocationListener(new IAllocationListener() {
            public void handleAllocation(Allocation allocation) {
                processIncomingAllocation(allocation);
            }
        });

        addAllocationAckListener(new IAllocationAckListener() {
            public void handleAllocationAck(AllocationAck allocationAck) {
                processIncomingAllocationAck(allocationAck);
            }
        });

        addSettlementInstructionsListener(new ISettlementInstructionsListener() {
            public void handleSettlementInstructions(SettlementInstructions settlementInstructions) {
                processIncomingSettlementInstructions(settlementInstructions);
            }
        });
        
		// Configuration is read after all built-in handlers are in place. A type listed in the
		// CUSTOM_MESSAGE_TYPE property therefore replaces any built-in handler with the same key.
		dkUnknownExecutions = PropertyFile.getInstance().dkUnknownExecutions();
		String msgTypes = PropertyFile.getInstance().getString(CUSTOM_MESSAGE_TYPE);
		// A missing or empty property adds nothing. Otherwise, for example, "U1, X2" is split on
		// commas and trimmed to "U1" and "X2", and both map to the shared custom handler.
		if (msgTypes != null && msgTypes.length() > 0) {
			String [] types = msgTypes.split(",");
			for (String msgType :types) {
				rawStringListeners.put(msgType.trim(), customMessageRawStringListener);
			}
		}
    }

    /**
     * Callback invoked by processIncomingExecution when an execution's ticket id cannot be
     * resolved. It runs before the validity check, so the execution may still be rejected and DK'd
     * afterwards.
     */
    public static interface ErrorHandler {
        @Deprecated
        public void handleUnKnownExecution(Execution execution);
    }

    /**
     * Holds a local name, a remote name and an IFxListener together; the constructor only stores
     * the three arguments.
     */
    static class FxItem {
        String local;
        String remote;
        IFxListener fx;

        public FxItem (String localName, String remoteName, IFxListener fxListener) {
            local = localName;
            remote = remoteName;
            fx = fxListener;
        }
    }

    /**
     * Delegates to fxQuoteManager. Calling it before loadFXQuoteManager has succeeded throws
     * NullPointerException.
     */
    public void addFxListener(String local, String remote, IFxListener fx) {
        fxQuoteManager.addFxListener(local, remote, fx);
    }

    /**
     * Same precondition as addFxListener: fxQuoteManager must already be loaded.
     */
    public void removeFxListener(IFxListener fx) {
        fxQuoteManager.removeFxListener(fx);
    }

    /**
     * Synchronized on the class, so concurrent first calls still build only one instance. The
     * first call runs the constructor, which reads PropertyFile, so configuration must be
     * available by then.
     */
    public synchronized static ZConnection getInstance() {
        if (singleton == null) {
            singleton = new ZConnection();
        }
        return singleton;
    }

    /**
     * Replaces any handler already mapped to messageType, including built-in ones.
     */
    void addRawStringListener(String messageType, IRawStringListener rawStringListener) {
        rawStringListeners.put(messageType, rawStringListener);
    }

    /**
     * Removes whatever handler the type maps to, built-in or custom. Raw strings of that type are
     * then ignored by handleIncomingMessageObject.
     */
    void removeRawStringListener(String messageType) {
        rawStringListeners.remove(messageType);
    }

    void addCustomMessageListener(String messageType, ICustomMessageListener customMessageListener) {
        addCustomMessageListener(messageType, customMessageListener, true);
    }

    /**
     * The existing handler for the type is cast to CustomMessageRawStringListener. The type must
     * be unmapped or already mapped to a custom handler, otherwise the cast throws
     * ClassCastException. An unmapped type gets its own new handler, separate from the shared
     * default. A type mapped to the shared default, such as "U", adds the listener to that shared
     * list.
     */
    void addCustomMessageListener(String messageType, ICustomMessageListener customMessageListener, boolean addLast) {
        CustomMessageRawStringListener rawStringListener = (CustomMessageRawStringListener)rawStringListeners.get(messageType);
        if(rawStringListener == null) {
             rawStringListener = new CustomMessageRawStringListener();
            rawStringListeners.put(messageType, rawStringListener);
        }
        rawStringListener.addCustomMessageListener(customMessageListener, addLast);
    }

    void removeCustomMessageListener(String messageType, ICustomMessageListener customMessageListener) {
        // Same cast precondition as in addCustomMessageListener. An unmapped type is a no-op.
        CustomMessageRawStringListener rawStringListener = (CustomMessageRawStringListener)rawStringListeners.get(messageType);
        if(rawStringListener != null) {
              rawStringListener.removeCustomMessageListener(customMessageListener);
        }
    }

    /**
     * Routes the type to the shared default custom handler, replacing any earlier handler for that
     * key.
     */
    void addCustomMessageType(String messageType) {
            rawStringListeners.put(messageType, customMessageRawStringListener);
    }

    /**
     * Removes the mapping regardless of which handler it held, so this can also unmap a built-in
     * type.
     */
    void removeCustomMessageType(String messageType) {
            rawStringListeners.remove(messageType);
    }

    //add listeners for Incoming messages
    void addIOIListener(IIOIListener ioiListener) {
        addIOIListener(ioiListener, true);
    }

    /**
     * addLast=true appends, so the listener runs after existing ones. addLast=false inserts at
     * index 0, so it runs before everything, including the default processIncomingIOI listener.
     * The same rule applies to every add*Listener(listener, addLast) below.
     */
    void addIOIListener(IIOIListener ioiListener, boolean addLast) {
        if (addLast){
            ioiListeners.add(ioiListener);
        }
        else
            ioiListeners.add(0, ioiListener);
    }

    /**
     * Removal uses List.remove(Object), which removes only the first equal entry. A listener added
     * twice must be removed twice.
     */
    void removeIOIListener(IIOIListener orderListener) {
        ioiListeners.remove(orderListener);
    }

    /**
     * Every one-argument add*Listener below delegates with addLast=true.
     */
    void addOrderListener(IOrderListener orderListener) {
        addOrderListener(orderListener, true);
    }

    void addOrderListener(IOrderListener orderListener, boolean addLast) {
        if (addLast){
            orderListeners.add(orderListener);
        }
        else
            orderListeners.add(0, orderListener);

    }

    void removeOrderListener(IOrderListener orderListener) {
        orderListeners.remove(orderListener);
    }

    void addOrderStatusListener(IOrderStatusListener orderStatusListener) {
        addOrderStatusListener(orderStatusListener, true);
    }

    void addOrderStatusListener(IOrderStatusListener orderStatusListener, boolean addLast) {
        if (addLast){
            orderStatusListeners.add(orderStatusListener);
        }
        else
            orderStatusListeners.add(0, orderStatusListener);

    }

    void removeOrderStatusListener(IOrderStatusListener orderStatusListener) {
        orderStatusListeners.remove(orderStatusListener);
    }

    void addOrderCancelListener(IOrderCancelListener orderCancelListener) {
        addOrderCancelListener(orderCancelListener, true);
    }

    void addOrderCancelListener(IOrderCancelListener orderCancelListener, boolean addLast) {
        if (addLast){
            orderCancelListeners.add(orderCancelListener);
        }
        else
            orderCancelListeners.add(0, orderCancelListener);
    }

    void removeOrderCancelListener(IOrderCancelListener orderCancelListener) {
        orderCancelListeners.remove(orderCancelListener);
    }

    void addExecutionListener(IExecutionListener executionListener) {
        addExecutionListener(executionListener, true);
    }

    void addExecutionListener(IExecutionListener executionListener, boolean addLast) {
        if (addLast){
            executionListeners.add( executionListener);
        }
        else
            executionListeners.add(0, executionListener);
    }

    void removeExecutionListener(IExecutionListener executionListener) {
        executionListeners.remove(executionListener);
    }

    void addCancelRejectListener(ICancelRejectListener cancelRejectListener) {
        addCancelRejectListener(cancelRejectListener, true);
    }

    void addCancelRejectListener(ICancelRejectListener cancelRejectListener, boolean addLast) {
        if (addLast){
            cancelRejectListeners.add(cancelRejectListener);
        }
        else
            cancelRejectListeners.add(0, cancelRejectListener);
    }

    void removeCancelRejectListener(ICancelRejectListener cancelRejectListener) {
        cancelRejectListeners.remove(cancelRejectListener);
    }

    void addRejectMessageListener(IRejectMessageListener rejectMessageListener) {
        addRejectMessageListener(rejectMessageListener, true);
    }

    void addRejectMessageListener(IRejectMessageListener rejectMessageListener, boolean addLast) {
        if (addLast){
            rejectMessageListeners.add(rejectMessageListener);
        }
        else
            rejectMessageListeners.add(0, rejectMessageListener);
    }

    void removeRejectMessageListener(IRejectMessageListener rejectMessageListener) {
        rejectMessageListeners.remove(rejectMessageListener);
    }

    void addOrderReplaceListener (IOrderReplaceListener orderReplaceListener) {
        addOrderReplaceListener (orderReplaceListener, true);
    }

    void addOrderReplaceListener (IOrderReplaceListener orderReplaceListener, boolean addLast) {
        if (addLast) {
            orderReplaceListeners.add (orderReplaceListener);
        } else {
            orderReplaceListeners.add (0, orderReplaceListener);
        }
    }

    void removeOrderReplaceListener (IOrderReplaceListener orderReplaceListener) {
        orderReplaceListeners.remove (orderReplaceListener);
    }

    void addQuoteMessageListener(IQuoteMessageListener quoteMessageListener) {
        addQuoteMessageListener(quoteMessageListener, true);
    }

    void addQuoteMessageListener(IQuoteMessageListener quoteMessageListener, boolean addLast) {
        if (addLast)
            quoteMessageListeners.add(quoteMessageListener);
        else
            quoteMessageListeners.add(0, quoteMessageListener);
    }

    void removeQuoteMessageListener(IQuoteMessageListener quoteMessageListener) {
        quoteMessageListeners.remove(quoteMessageListener);
    }

    void addMarketDataListener(IMarketDataListener marketDataListener) {
        addMarketDataListener(marketDataListener, true);
    }

    void addMarketDataListener(IMarketDataListener marketDataListener, boolean addLast) {
        if (addLast)
            marketDataListeners.add(marketDataListener);
        else
            marketDataListeners.add(0, marketDataListener);
    }

    void removeMarketDataListener(IMarketDataListener marketDataListener) {
        marketDataListeners.remove(marketDataListener);
    }

    void addOrderListListener (IOrderListListener orderListListener) {
        addOrderListListener (orderListListener, true);
    }

    void addOrderListListener (IOrderListListener orderListListener, boolean addLast) {
        if (addLast) {
            orderListListeners.add (orderListListener);
        } else {
            orderListListeners.add (0, orderListListener);
        }
    }

    void removeOrderListListener (IOrderListListener orderListListener) {
        orderListListeners.remove (orderListListener);
    }

    void addDKTradeListener (IDKTradeListener dkTradeListener) {
        addDKTradeListener (dkTradeListener, true);
    }

    void addDKTradeListener (IDKTradeListener dkTradeListener, boolean addLast) {
        if (addLast) {
            dkTradeListeners.add (dkTradeListener);
        } else {
            dkTradeListeners.add (0, dkTradeListener);
        }
    }

    void removeDKTradeListener (IDKTradeListener dkTradeListener) {
        dkTradeListeners.remove (dkTradeListener);
    }

    void addListCancelRequestListener (IListCancelRequestListener listCancelRequestListener) {
        addListCancelRequestListener (listCancelRequestListener, true);
    }

    void addListCancelRequestListener (IListCancelRequestListener listCancelRequestListener, boolean addLast) {
        if (addLast) {
            listCancelRequestListeners.add (listCancelRequestListener);
        } else {
            listCancelRequestListeners.add (0, listCancelRequestListener);
        }
    }

    void removeListCancelRequestListener (IListCancelRequestListener listCancelRequestListener) {
        listCancelRequestListeners.remove (listCancelRequestListener);
    }

    void addListExecuteListener (IListExecuteListener listExecuteListener) {
        addListExecuteListener (listExecuteListener, true);
    }

    void addListExecuteListener (IListExecuteListener listExecuteListener, boolean addLast) {
        if (addLast) {
            listExecuteListeners.add (listExecuteListener);
        } else {
            listExecuteListeners.add (0, listExecuteListener);
        }
    }

    void removeListExecuteListener (IListExecuteListener listExecuteListener) {
        listExecuteListeners.remove (listExecuteListener);
    }

    void addListStatusListener (IListStatusListener listStatusListener) {
        addListStatusListener (listStatusListener, true);
    }

    void addListStatusListener (IListStatusListener listStatusListener, boolean addLast) {
        if (addLast) {
            listStatusListeners.add (listStatusListener);
        } else {
            listStatusListeners.add (0, listStatusListener);
        }
    }

    void removeListStatusListener (IListStatusListener listStatusListener) {
        listStatusListeners.remove (listStatusListener);
    }

    void addListStatusRequestListener (IListStatusRequestListener listStatusRequestListener) {
        addListStatusRequestListener (listStatusRequestListener, true);
    }

    void addListStatusRequestListener (IListStatusRequestListener listStatusRequestListener, boolean addLast) {
        if (addLast) {
            listStatusRequestListeners.add (listStatusRequestListener);
        } else {
            listStatusRequestListeners.add (0, listStatusRequestListener);
        }
    }

    void removeListStatusRequestListener (IListStatusRequestListener listStatusRequestListener) {
        listStatusRequestListeners.remove (listStatusRequestListener);
    }

    void addListStrikePriceListener (IListStrikePriceListener listStrikePriceListener) {
        addListStrikePriceListener (listStrikePriceListener, true);
    }

    void addListStrikePriceListener (IListStrikePriceListener listStrikePriceListener, boolean addLast) {
        if (addLast) {
            listStrikePriceListeners.add (listStrikePriceListener);
        } else {
            listStrikePriceListeners.add (0, listStrikePriceListener);
        }
    }

    void removeListStrikePriceListener (IListStrikePriceListener listStrikePriceListener) {
        listStrikePriceListeners.remove (listStrikePriceListener);
    }

    void addBidResponseListener (IBidResponseListener bidResponseListener) {
        addBidResponseListener (bidResponseListener, true);
    }

    void addBidResponseListener (IBidResponseListener bidResponseListener, boolean addLast) {
        if (addLast) {
            bidResponseListeners.add (bidResponseListener);
        } else {
            bidResponseListeners.add (0, bidResponseListener);
        }
    }

    void removeBidResponseListener (IBidResponseListener bidResponseListener) {
        bidResponseListeners.remove (bidResponseListener);
    }

    void addBidRequestListener (IBidRequestListener bidRequestListener) {
        addBidRequestListener (bidRequestListener, true);
    }

    void addBidRequestListener (IBidRequestListener bidRequestListener, boolean addLast) {
        if (addLast) {
            bidRequestListeners.add (bidRequestListener);
        } else {
            bidRequestListeners.add (0, bidRequestListener);
        }
    }

    void removeBidRequestListener (IBidRequestListener bidRequestListener) {
        bidRequestListeners.remove (bidRequestListener);
    }

    /**
     * Adds to the shared default custom handler, not to a per-type handler created by
     * addCustomMessageListener(String, ...).
     */
    void addCustomMessageListener (ICustomMessageListener customMessageListener) {
        addCustomMessageListener (customMessageListener, true);
    }

    /**
     * Ordering follows the same addLast rule, applied inside the shared
     * CustomMessageRawStringListener.
     */
    void addCustomMessageListener (ICustomMessageListener customMessageListener, boolean addLast) {
        customMessageRawStringListener.addCustomMessageListener(customMessageListener, addLast);
    }

    /**
     * Only affects the shared default handler. Listeners on per-type custom handlers must be
     * removed with the typed overload.
     */
    void removeCustomMessageListener (ICustomMessageListener customMessageListener) {
        customMessageRawStringListener.removeCustomMessageListener (customMessageListener);
    }

    void addAllocationListener (IAllocationListener allocationListener) {
        addAllocationListener(allocationListener, true);
    }

    void addAllocationListener (IAllocationListener allocationListener, boolean addLast) {
        if (addLast) {
            allocationListeners.add(allocationListener);
        } else {
            allocationListeners.add(0, allocationListener);
        }
    }

    void removeAllocationListener (IAllocationListener allocationListener) {
        allocationListeners.remove (allocationListener);
    }

    void addAllocationAckListener (IAllocationAckListener allocationAckListener) {
        addAllocationAckListener(allocationAckListener, true);
    }

    void addAllocationAckListener (IAllocationAckListener allocationAckListener, boolean addLast) {
        if (addLast) {
            allocationAckListeners.add(allocationAckListener);
        } else {
            allocationAckListeners.add(0, allocationAckListener);
        }
    }

    void removeAllocationAckListener (IAllocationAckListener allocationAckListener) {
        allocationAckListeners.remove (allocationAckListener);
    }

    void addSettlementInstructionsListener (ISettlementInstructionsListener settlementInstructionsListener) {
        addSettlementInstructionsListener(settlementInstructionsListener, true);
    }

    void addSettlementInstructionsListener (ISettlementInstructionsListener settlementInstructionsListener, boolean addLast) {
        if (addLast) {
            settlementInstructionsListeners.add(settlementInstructionsListener);
        } else {
            settlementInstructionsListeners.add(0, settlementInstructionsListener);
        }
    }

    void removeSettlementInstructionsListener (ISettlementInstructionsListener settlementInstructionsListener) {
        settlementInstructionsListeners.remove (settlementInstructionsListener);
    }

    /**
     * The input must contain a SOH followed by "35=" and another SOH after the value. The +4 skips
     * those four characters. For example, in "8=FIX.4.2\00135=D\00149=X", off points at "D" and
     * end at the following SOH, so msgType is "D". The search needs a SOH before 35, so tag 35
     * cannot be the very first field.
     */
    public void handleIncomingMessageObject(String rawString) {
        // extract the MsgType (tag 35) value and dispatch to its listener
        int off = rawString.indexOf("\00135=") + 4;
        int end = rawString.indexOf(FIX_DELIM, off);
        String msgType = rawString.substring(off, end);
        // Types with no mapped handler are dropped silently.
        IRawStringListener rawStringListener = rawStringListeners.get(msgType);
        
        if(rawStringListener != null)
            rawStringListener.handleRawString(rawString);
    }

    /**
     * Returns true only when the translated reject resolves to a valid message and is queued. Both
     * a translator block and an unknown ClOrdID return false.
     */
    public boolean processIncomingCancelReject(CancelReject canRej) {
    	setReceiveTime(canRej);
    	TicketMessage msg = translateIncomingCancelReject(canRej);
    	if (msg != null) {
    		// If the translator left no ticket id, it is looked up from the outbound mapping by
    		// ClOrdID, since a cancel reject answers a cancel this side sent.
    		if (StringUtils.isNullOrEmpty(msg.TicketID)) {
    			msg.TicketID = idMapper.getOutboundOrderTicketID(msg.getClOrdID());
    		}
    		// isAValidMessage decides by ClOrdID, not by whether the TicketID lookup above found
    		// anything.
    		if (isAValidMessage(msg.getClOrdID())) {
    			// Persistence is optional on inbound messages. The false first argument to
    			// saveMessage is passed on every inbound save here, while order-side inbound
    			// messages below pass true.
    			if (saveIncoming) {
    				dconn.saveMessage(false, msg, msg.getType());
    			}
    			messageNotifier.addMessage(msg);
    	        return true;
    	    } else {
    	    	String err = "Ticket not found for the CancelReject: ClOrderID " + canRej.getClOrdID() + ". Fix:" + canRej.toRawString();
    	        Log.error(className, "processIncomingCancelReject", err);
    	        return false;
    	    }
    	} else {
			Log.notice(className, "processIncomingCancelReject", "Translator blocked cancelReject:" + canRej.toRawString());
    		return false;
    	}
    }

    /**
     * Same flow as processIncomingCancelReject, except the outbound lookup uses
     * getIncomingTicketIdMapKey instead of ClOrdID. A failed validity check may also send a DK
     * back.
     */
    public boolean processIncomingExecution(Execution exec) {
    	setReceiveTime(exec);
    	TicketMessage msg = translateIncomingExecution(exec);
    	if(msg != null) {
    		if (StringUtils.isNullOrEmpty(msg.TicketID)) {
    			msg.TicketID = idMapper.getOutboundOrderTicketID(msg.getIncomingTicketIdMapKey());
    			// The error handler is told about the execution before the validity check, so it
    			// can act even if the execution is later accepted.
    			if(StringUtils.isNullOrEmpty(msg.TicketID) && (errorHandler != null)) {
    				errorHandler.handleUnKnownExecution(exec);
    			}
    		}

			if (isAValidMessage(msg.getClOrdID())) {
				if (saveIncoming) {
					dconn.saveMessage(false, msg, msg.getType());
				}
				messageNotifier.addMessage(msg);
				return true;
			} else {
				String err = "Ticket not found for the Execution: ExecID = " + exec.ExecID + ". Fix:" + exec.toRawString();
				Log.error(className, "processIncomingExecution", err);
				// With dkUnknownExecutions enabled, an execution that fails validation is answered
				// with a DKTrade carrying reason "D"; the method still returns false.
				if (dkUnknownExecutions) {
					sendDKForUnknownExec(exec, "D");
				}
				return false;
			}
		} else {
			Log.notice(className, "processIncomingExecution", "Translator blocked execution:" + exec.toRawString());
			return false;
		}
	}

    /**
     * Builds a DKTrade that points back at the execution's sender by swapping the routing fields.
     * SenderCompID becomes the execution's TargetCompID, TargetCompID its SenderCompID and
     * TargetSubID its SenderSubID. DeliverTo and OnBehalfOf are also swapped. The send goes
     * through dkTrade.send(this). Any exception is logged at notice level and does not reach the
     * caller.
     */
    private void sendDKForUnknownExec(Execution exec, String reason) {
        try {
            DKTrade dkTrade = new DKTrade();
            dkTrade.setOrderID(exec.getOrderID());
            dkTrade.setExecID(exec.getExecID());
            dkTrade.setDKReason(reason);
            dkTrade.setSymbolWithSuffix(exec.getSymbolWithSuffix());
            dkTrade.Side = exec.getSide();
            dkTrade.SenderCompID = exec.getTargetCompID();
            dkTrade.TargetSubID = exec.getSenderSubID();
            dkTrade.TargetCompID = exec.getSenderCompID();
            // SendingTime is stamped freshly instead of being copied from the execution.
            dkTrade.SendingTime = Dates.getFixUtcTimestamp();
            dkTrade.setDeliverToCompID(exec.getOnBehalfOfCompID());
            dkTrade.setOnBehalfOfCompID(exec.getDeliverToCompID());
            dkTrade.send(this);
        } catch (Exception e) {
            Log.notice(this.getClass().getName(), "sendDKForUnknownExec", e);
        }
    }

    /**
     * When inbound IOIs are disabled, the message is dropped but true is returned, so callers
     * cannot tell a skip from success. Unlike most handlers, the receive time is stamped only
     * after this check.
     */
    public boolean processIncomingIOI(IOI ioi) {
        if(acceptInboundIOIs == false) {
            return true;
        }

    	setReceiveTime(ioi);
        TicketMessage msg = translateIncomingIOI(ioi);
        if(msg == null) {
    		Log.notice(className, "processIncomingIOI", "Translator blocked IOI:" + ioi.toRawString());
    		return false;
		} else {
            IndicationCollection store = getIndicationStore();
            // Duplicate detection checks the untranslated IOI against the indication store.
            // processOutgoingIOI adds sent IOIs to that store, so an IOI already in the store is
            // refused with false and not queued.
            if(store.containsIndication(ioi)) {
                Log.error("ZConnection", "processIncomingIOI", "IOI that exists in the system is received again: " + msg.toRawString());
                return false;
            }

			if (saveIncoming) {
				dconn.saveMessage(false, msg, msg.getType());
			}
			messageNotifier.addMessage(msg);
		}
		return true;        
    }
 
    /**
     * Returns false only for a non-resend duplicate. A translator rejection, or inbound orders
     * being disabled, still returns true.
     */
    public boolean processIncomingOrder(ZOrder ord) {
    	setReceiveTime(ord);
    	boolean rv = true;
    	if(acceptInboundOrders) {
    		// TicketID is overwritten with the incoming map key, so the same key identifies the
    		// order in idMapper and in the duplicate check below.
    		ord.TicketID = ord.getIncomingTicketIdMapKey();
    		// A key not yet known is a new order. A known key is either a resend, which is
    		// ignored, or a duplicate ClOrdID, which is rejected.
    		if(!idMapper.containsInboundOrderKey(ord.TicketID)){
    	        TicketMessage msg = translateIncomingZOrder(ord);
    	        if(msg == null) {
    	        	Log.notice(className, "processIncomingOrder", "Translator rejected Order:"+ord.TicketID);
    	        } else {
    	        	// The ticket id is registered as both key and value, so later cancels and
    	        	// replaces can find it through getInboundOrderTicketID. Registration happens
    	        	// only after the translator accepts the order.
    	        	idMapper.addInboundOrderTicketID(msg.TicketID, msg.TicketID);
                    if (saveIncoming) {
                        dconn.saveMessage(true, msg, Message.ORDER);
                    }

    				messageNotifier.addMessage(msg);
   	        		Log.notice(className, "processIncomingOrder", "OrderReceived:"+msg.TicketID);
    	        }
    		} else {
    			// A known key with PossDup or PossResend set is treated as a resend and dropped
    			// quietly with rv still true. Otherwise the order is answered with a reject.
    			if(!ord.isPossDuplicate() && !ord.isPossResend()){
    				handleDuplicateOrder(ord);
    				rv = false;
    			}
    		}
    	}
    	return rv;
    }

    /**
     * Returns true without processing when inbound orders are disabled. A list is forwarded only
     * if the translator accepts it and none of its orders is a duplicate. The receive time is not
     * stamped on order lists.
     */
    public boolean processIncomingOrderList(OrderList msg) {

        if(!acceptInboundOrders) {
            return true;
        }

        OrderList orderList = translateIncomingOrderList(msg);
        if (orderList == null) {
            Log.notice(className, "processIncomingOrderList", "Translator rejected orderlist: " + msg.getListID());
            return false;
        }
        else {
            // The orders of the translated list are checked, and the translated list is what gets
            // forwarded.
            if (!processIncomingOrderListOrders(orderList.getOrders())) {
                // One duplicate order refuses the whole list. processIncomingOrderListOrders has
                // already sent a reject for that order.
                Log.notice(className, "processIncomingOrderList", "Incoming order list with listid " + msg.getListID() + " rejected");
                return false;
            }
        }

        // The translated list is queued as a whole; its orders are not queued individually.
        messageNotifier.addMessage(orderList);
        return true;
    }

    /**
     * Runs in two passes: all orders are checked before any is registered or saved. A duplicate
     * anywhere in the list leaves nothing from the list in idMapper.
     */
    private boolean processIncomingOrderListOrders (Vector orders) {
        Set ticketIDSet = new HashSet();
        for(int i = 0, j = orders.size(); i < j; i++) {
            ZOrder order = (ZOrder) orders.get(i);
            // Sets each order's TicketID to its incoming map key, the same normalisation
            // processIncomingOrder applies.
            order.TicketID = order.getIncomingTicketIdMapKey();

            // Expands to: duplicate if the key repeats within this list, or if it is already
            // mapped and the order carries neither PossDup nor PossResend. Trace: a list with keys
            // K1, K1 fails on the second K1 even when it is marked PossDup. An already-known K2
            // marked PossResend passes. An already-known K2 with no flags fails.
            if((idMapper.containsInboundOrderKey(order.TicketID) || ticketIDSet.contains(order.TicketID)) && !(!ticketIDSet.contains(order.TicketID) && (order.isPossDuplicate() || order.isPossResend()))) {
				handleDuplicateOrder(order);
				return false;
            }
            // The set only tracks keys seen earlier in this list; it is not shared across lists.
            ticketIDSet.add(order.TicketID);
        }
        // Reached only when every order passed, so registration and saving happen for all orders
        // or for none.
        saveOrdersInOrderList(orders);
        return true;
    }

    private void saveOrdersInOrderList (Vector orders) {
        for(int i = 0, j = orders.size(); i < j; i++) {
            ZOrder order = (ZOrder) orders.get(i);

            // Same key-to-itself registration as single orders, making list members cancellable
            // through processIncomingOrderCancel.
            idMapper.addInboundOrderTicketID(order.TicketID, order.TicketID);
            if (saveIncoming) {
                dconn.saveMessage(true, order, Message.ORDER);
            }
            Log.notice(className, "processIncomingOrderListOrders", "OrderReceived:" + order.TicketID);
        }
    }
    
    /**
     * Returns false when the cancel is rejected back to the sender, either because the original
     * order is not found or because its own ClOrdID was already used. A translator rejection or
     * disabled inbound orders still return true.
     */
    public boolean processIncomingOrderCancel(OrderCancel ordCan) {
    	setReceiveTime(ordCan);
        boolean rv = true;
    	if(acceptInboundOrders) {
            // The key for the cancel's own ClOrdID is SenderCompID, a dot, and ClOrdID. For
            // example, sender "ABC" and ClOrdID "77" give "ABC.77". This key detects reuse of a
            // ClOrdID, while the original order is found separately through
            // getIncomingTicketIdMapKey.
            String key = ordCan.SenderCompID + "." + ordCan.getClOrdID();

            if(!idMapper.containsInboundOrderKey(key)){
                // A null or blank result means no inbound order matches the cancel's target, and a
                // cancel reject is sent.
                String ticketID = idMapper.getInboundOrderTicketID(ordCan.getIncomingTicketIdMapKey());
                if(StringUtils.isNullOrWhitespace(ticketID)) {
                    sendRejectOnIncomingOrderCancel(ordCan, "Orginal message[clorid- " + ordCan.getOrigClOrdID() + "] not found");
                    rv = false;
                } else {
    	        	ordCan.TicketID = ticketID;
        			TicketMessage msg = translateIncomingOrderCancel(ordCan);
	    	        if(msg == null) {
	    	        	Log.notice(className, "processIncomingOrderCancel", "Translator rejected OrderCancel:" + ordCan.TicketID);
    	        	} else {
    		        	// The cancel's own key is mapped to the original order's ticket id. A
    		        	// later message reusing this ClOrdID is then seen as a duplicate, and
    		        	// messages that reference this ClOrdID as the original resolve to the same
    		        	// ticket.
    		        	idMapper.addInboundOrderTicketID(key, msg.TicketID);
                        if (saveIncoming) {
                            dconn.saveMessage(true, msg, msg.getType());
                        }

    	    	        messageNotifier.addMessage(msg);
    	        	}
    	        }
    		} else {
                // Duplicate keys flagged PossDup or PossResend are ignored with rv true. Other
                // duplicates get a cancel reject.
                if(!ordCan.isPossDuplicate() && !ordCan.isPossResend()) {
                    sendRejectOnIncomingOrderCancel(ordCan, "Duplicate ClOrdID[tag:11]");
                    rv = false;
                }
            }
    	}
        return rv;
    }

    /**
     * Same structure and return rules as processIncomingOrderCancel, except that OrderID is also
     * rewritten and the save uses Message.ORDERREPLACE.
     */
    public boolean processIncomingOrderReplace(OrderReplace ordRep) {
        setReceiveTime(ordRep);
        boolean rv = true;
        if (acceptInboundOrders) {

            // OrderID is SenderCompID and ClOrdID joined with no separator. For example, "ABC" and
            // "78" give "ABC78", while the key on the next line is "ABC.78".
            ordRep.OrderID = ordRep.SenderCompID + ordRep.getClOrdID();
            String key = ordRep.SenderCompID + "." + ordRep.getClOrdID();

            if (!idMapper.containsInboundOrderKey(key)) {
                String ticketID = idMapper.getInboundOrderTicketID(ordRep.getIncomingTicketIdMapKey());
                if (StringUtils.isNullOrWhitespace(ticketID)) {
                    sendRejectOnIncomingOrderReplace(ordRep, "Orginal message[clorid- " + ordRep.getOrigClOrdID() + "] not found");
                    rv = false;
                } else {
                    ordRep.setTicketID(ticketID);
                    TicketMessage msg = translateIncomingOrderReplace(ordRep);

                    if (msg == null) {
                        Log.notice(className, "processIncomingOrderReplace", "Translator rejected OrderReplace:" + ordRep.TicketID);
                    } else {
                        // Chaining works as for cancels: the replace's key resolves to the
                        // original order's ticket id, so a further replace naming this ClOrdID as
                        // the original finds the same ticket.
                        idMapper.addInboundOrderTicketID(key, msg.getTicketID());
                        if (saveIncoming) {
                            dconn.saveMessage(true, msg, Message.ORDERREPLACE);
                        }

                        messageNotifier.addMessage(msg);
                    }
                }
            } else {
                if(!ordRep.isPossDuplicate() && !ordRep.isPossResend()) {
                    sendRejectOnIncomingOrderReplace(ordRep, "Duplicate ClOrdID[tag:11]");
                    rv = false;
                }
            }
        }
        return rv;
    }

    /**
     * Returns false only when the status request names a key idMapper does not know. A translator
     * rejection or disabled inbound orders return true.
     */
    public boolean processIncomingOrderStatus(OrderStatus ordStat) {
    	setReceiveTime(ordStat);
    	boolean rv = true;
    	if(acceptInboundOrders) {
            String key = ordStat.getIncomingTicketIdMapKey();
            if(!idMapper.containsInboundOrderKey(key)){
                Log.error("ZConnection", "processIncomingOrderStatus", "OrderStatus request is received on an order that is not in the system:" + ordStat.toRawString());
                return false;
            }
	        // The inbound ticket id is looked up here rather than trusting the incoming key as the
	        // ticket id. Keys added by cancels and replaces map to the original order's ticket.
	        ordStat.TicketID = idMapper.getInboundOrderTicketID(key);
    	    TicketMessage msg = translateIncomingOrderStatus(ordStat);
	        if(msg == null) {
	        	Log.notice(className, "processIncomingOrderStatus", "Translator rejected OrderStatus:" + ordStat.TicketID);
        	} else {
                if (saveIncoming) {
                    dconn.saveMessage(true, msg, Message.ORDERSTATUS);
                }

    	    	messageNotifier.addMessage(msg);
        	}
    	}
    	return rv;
    }

    /**
     * Reject messages bypass translation, persistence and the acceptInboundOrders switch. Each one
     * is stamped and queued as received, and the method always returns true.
     */
    public boolean processIncomingReject (RejectMessage msg) {
        setReceiveTime(msg);
        boolean rv = true;
        messageNotifier.addMessage(msg);
        return rv;
    }

    /**
     * Always returns true, including when inbound orders are disabled or the translator rejects.
     * The receive time is not stamped here.
     */
    public boolean processIncomingAllocation(Allocation msg) {
		if(acceptInboundOrders) {
            // The inbound flag is set before translation so the translator sees the message as
            // incoming.
            msg.setInbound(true);
			Allocation allocation = translateIncomingAllocation(msg);
			if (allocation != null) {
				if (saveIncoming) {
                    // The first saveMessage argument comes from the translated allocation's
                    // isSellSide, not from a fixed value as for order messages.
                    dconn.saveMessage(allocation.isSellSide(), allocation, allocation.getType());
				}
				messageNotifier.addMessage(allocation);
			} else {
				Log.notice(className, "processIncomingAllocation", "Translator rejected Allocation:" + msg.getAllocID());
			}
    	}
       return true;
    }

    /**
     * Same flow as processIncomingAllocation, applied to allocation acknowledgements; always
     * returns true.
     */
    public boolean processIncomingAllocationAck(AllocationAck msg) {
        if (acceptInboundOrders) {
            msg.setInbound(true);
            AllocationAck allocationAck = translateIncomingAllocationAck(msg);
            if (allocationAck != null) {
                if (saveIncoming) {
                    dconn.saveMessage(allocationAck.isSellSide(), allocationAck, allocationAck.getType());
                }
                messageNotifier.addMessage(allocationAck);
            } else {
                Log.notice(className, "processIncomingAllocationAck", "Translator rejected AllocationAck:" + msg.toRawString());
            }
        }
        return true;
    }

    /**
     * Same flow again for settlement instructions; always returns true.
     */
    public boolean processIncomingSettlementInstructions(SettlementInstructions msg) {
        if (acceptInboundOrders) {
            msg.setInbound(true);
            SettlementInstructions settlementInstructions = translateIncomingSettlementInstructions(msg);
            if (settlementInstructions != null) {
                if (saveIncoming) {
                    dconn.saveMessage(settlementInstructions.isSellSide(), settlementInstructions, settlementInstructions.getType());
                }
                messageNotifier.addMessage(settlementInstructions);
            } else {
                Log.notice(className, "processIncomingSettlementInstructions", "Translator rejected SettlementInstructions:" + msg.getUniqueID());
            }
        }
        return true;
    }    
    
    /**
     * Blocks in waitForFixConnectionLoad until the FIX connection is ready, then sends with no
     * translation or persistence.
     */
    public void processDropCopyMessage(Message msg) throws FixEngineException {
        waitForFixConnectionLoad();
            fixConnection.sendMessage(msg);
    }    

    /**
     * Dispatches on getType() and casts to the matching class. A type without a case leaves status
     * false. Any exception, including FixEngineException from the per-type methods, is logged and
     * turned into false, so callers of this method never see it.
     */
    public boolean processOutgoingMessage(Message msg) {
        boolean status = false;
        try {
            switch(msg.getType()) {
                case Message.ORDER :
                    status = processOutgoingOrder((ZOrder) msg);
                    break;
                case Message.EXECUTION :
                    status = processOutgoingExecution((Execution) msg);
                    break;
                case Message.ORDERCANCEL :
                    status = processOutgoingOrderCancel((OrderCancel) msg);
                    break;
                case Message.ORDERSTATUS :
                    status = processOutgoingOrderStatus((OrderStatus) msg);
                    break;
                case Message.IOI:
                    status = processOutgoingIOI((IOI) msg);
                    break;
                case Message.CANCELREJECT :
                    status = processOutgoingCancelReject((CancelReject) msg);
                    break;
                case Message.ORDERREPLACE:
                    status = processOutgoingOrderReplace((OrderReplace) msg);
                    break;
                case Message.REJECT:
                    status = processOutgoingReject((RejectMessage) msg);
                    break;
                case Message.ORDERLIST:
                    status = processOutgoingOrderList((OrderList) msg);
                    break;
                case Message.DKTRADE:
                    status = processOutgoingDKTrade((DKTrade) msg);
                    break;
                case Message.LISTCANCELREQUEST:
                    status = processOutgoingListCancelRequest((ListCancelRequest) msg);
                    break;
                case Message.LISTEXECUTE:
                    status = processOutgoingListExecute((ListExecute) msg);
                    break;
                case Message.LISTSTATUS:
                    status = processOutgoingListStatus((ListStatus) msg);
                    break;
                case Message.LISTSTATUSREQUEST:
                    status = processOutgoingListStatusRequest((ListStatusRequest) msg);
                    break;
                case Message.LISTSTRIKEPRICE:
                    status = processOutgoingListStrikePrice((ListStrikePrice) msg);
                    break;
                // Three request types share one path that only waits for the connection and sends.
                case Message.QUOTEREQUEST:
                case Message.MARKETDATAREQUEST:
                case Message.QUOTECANCEL:
                    status = processOutgoingQuoteRequest(msg);
                    break;
                case Message.BIDRESPONSE:
                    status = processOutgoingBidResponse((BidResponse) msg);
                    break;
                case Message.BIDREQUEST:
                    status = processOutgoingBidRequest((BidRequest) msg);
                    break;
                case Message.CUSTOM:
                    status = processOutgoingCustomMessage((CustomMessage) msg);
                    break;
            }
        } catch (Exception e) {
            Log.error(this.getClass().getName(), "processOutgoingMessage", e);
        }

        return status;
    }

    /**
     * Waits for the FIX connection before sending. Unlike the other outgoing methods, there is no
     * translation, persistence or PAPER check.
     */
    public boolean processOutgoingQuoteRequest(Message msg) throws FixEngineException {
        waitForFixConnectionLoad();
        boolean rv = false;
        try {
            rv = fixConnection.sendMessage(msg);
        } catch (FixEngineException e) {
            throw e;
        }
        return rv;
    }

    /**
     * The reject is saved before the PAPER check, so it is recorded even when not sent. PAPER on
     * either SenderCompID or TargetCompID skips sending and returns true. A reject with Transmit
     * false returns false.
     */
    public boolean processOutgoingCancelReject(CancelReject canRej) throws FixEngineException { 
    	boolean rv = false;
		dconn.saveMessage(true, canRej, Message.CANCELREJECT);
		if(!"PAPER".equalsIgnoreCase(canRej.TargetCompID) && !"PAPER".equalsIgnoreCase(canRej.SenderCompID)) {
   			try {
				if(canRej.Transmit) {
					TicketMessage msg = translateOutgoingCancelReject(canRej);
					if (msg != null) {
						rv = fixConnection.sendMessage(msg);
					} else {
						Log.notice(className, "processOutgoingCancelReject", "Translator blocked cancelReject:" + canRej.toRawString());
					}
				}
			} catch (FixEngineException e) {
				throw e;
			}
    	} else {
    		rv = true;
    	}
    	return rv;   	
    }

    /**
     * The execution is registered in TicketIDMapper before anything else, so an inbound DKTrade
     * about it can be matched by processIncomingDKTrade. This method uses
     * TicketIDMapper.getInstance() instead of idMapper. Transmit false leaves the result false.
     */
    public boolean processOutgoingExecution(Execution exec) throws FixEngineException {
    	boolean rv = false;
    	TicketIDMapper.getInstance().addInboundOrderExecTicketID(exec);
        // Resent executions are not saved again.
        if (!exec.isPossResend()) {
            dconn.saveMessage(true, exec, exec.getType());
        }
    	if(!"PAPER".equalsIgnoreCase(exec.TargetCompID) && !"PAPER".equalsIgnoreCase(exec.SenderCompID)) {
    		try {
    			if(exec.Transmit) {
					TicketMessage msg = translateOutgoingExecution(exec);
					if (msg != null) {
						rv = fixConnection.sendMessage(msg);
					} else {
						Log.notice(className, "processOutgoingExecution", "Translator blocked execution:" + exec.toRawString());
						// A translator block returns false straight away; the result is the same
						// as leaving rv false.
						return false;
					}
    			}
    		} catch (FixEngineException e) {
    			throw e;
			}
    	} else {
    		rv = true;
    	}
    	return rv;
    }

    /**
     * Unlike the other outgoing paths, the PAPER test uses OrderData.isPaper on the target. A
     * non-PAPER IOI that is not transmitted returns false.
     */
    public boolean processOutgoingIOI(IOI ioi) throws FixEngineException {
      	// The IOI goes into the indication store before any send, so a copy echoed back is refused
      	// by processIncomingIOI.
      	getIndicationStore().addIndication(ioi);
      	dconn.saveMessage(true, ioi, ioi.getType());
    	if(!OrderData.isPaper(ioi.TargetCompID)) {
			try {
        		if(ioi.Transmit) {
		        	 TicketMessage msg = translateOutgoingIOI(ioi);
					if (msg != null) {
						return fixConnection.sendMessage(msg);
					} else {
						Log.notice(className, "processOutgoingIOI", "Translator blocked IOI:" + ioi.toRawString());
						return false;
					}
				}
			} catch (FixEngineException e) {
				throw e;
			}
			return false;
    	} else {
    		return true;
    	}
    }

    /**
     * The outbound mapping is recorded first, even when the order is PAPER or not transmitted.
     * Inbound executions and cancel rejects can then resolve their ticket through
     * getOutboundOrderTicketID.
     */
    public boolean processOutgoingOrder(ZOrder ord) throws FixEngineException {
    	idMapper.addOutboundOrderTicketID(ord);
    	boolean rv = false;
    	TicketMessage msg = null;
    	if(!"PAPER".equalsIgnoreCase(ord.TargetCompID)) {
   			try {
   				if(ord.Transmit) {
   					msg = translateOutgoingZOrder(ord);
					if (msg != null) {
						rv = fixConnection.sendMessage(msg);
					} else {
						Log.notice(className, "processOutgoingOrder", "Translator rejected Order: " + ord.TicketID);
					}
				}
			} catch (FixEngineException e) {
				// On a send failure the translated order is rejected internally through
				// rejectMessage before the exception is rethrown, so the caller sees both.
				Log.error(className, "processOutgoingOrder", "Internally rejecting order due to error.", e);
				rejectMessage(msg);
				throw e;
			}
    	} else {
    		rv = true;
    	}
    	return rv;
    }

    /**
     * Same shape as processOutgoingOrder. The mapping is recorded first, and a send failure
     * triggers rejectMessage on the translated cancel and is rethrown.
     */
    public boolean processOutgoingOrderCancel(OrderCancel ordCan) throws FixEngineException {
    	boolean rv = false;
    	idMapper.addOutboundOrderTicketID(ordCan);
    	
    	// TargetCompID must be non-null here, since equalsIgnoreCase is called on it directly; the
    	// same holds for the other outgoing methods written this way.
    	if(!ordCan.TargetCompID.equalsIgnoreCase("PAPER")) {
	    	TicketMessage msg = null;
    		try {
    			if(ordCan.Transmit) {
    		    	msg = translateOutgoingOrderCancel(ordCan);
    		    	if(msg != null) {
		    			rv = fixConnection.sendMessage(msg);
					} else {
						Log.notice(className, "processOutgoingOrderCancel", "Translator rejected OrderCancel: " + ordCan.TicketID);
					}
				}
			} catch (FixEngineException e) {
				Log.error(className, "processOutgoingOrderCancel", "Internally rejecting cancel due to error.", e);
				rejectMessage(msg);
				throw e;
			}
    	} else {
    		rv = true;
    	}
    	return rv;
    }

    /**
     * Same shape as processOutgoingOrderCancel, for replaces.
     */
    public boolean processOutgoingOrderReplace(OrderReplace ordRep) throws FixEngineException {
    	boolean rv = false;
    	idMapper.addOutboundOrderTicketID(ordRep);

    	if(!ordRep.TargetCompID.equalsIgnoreCase("PAPER")) {
	    	TicketMessage msg = null;
    		try {
    			if(ordRep.Transmit) {
    		    	msg = translateOutgoingOrderReplace(ordRep);
    		    	if(msg != null) {
		    			rv = fixConnection.sendMessage(msg);
					} else {
						Log.notice(className, "processOutgoingOrderReplace", "Translator rejected replace: " + ordRep.TicketID);
					}
				}
			} catch (FixEngineException e) {
				Log.error(className, "processOutgoingOrderReplace", "Internally rejecting replace due to error.", e);
				rejectMessage(msg);
				throw e;
			}
    	} else {
    		rv = true;
    	}
    	return rv;
    }

    /**
     * The status request is saved with false as the first argument, before the PAPER check, so
     * PAPER requests are recorded too.
     */
    public boolean processOutgoingOrderStatus(OrderStatus ordStat) throws FixEngineException {
    	boolean rv = false;
    	TicketMessage msg = null;
		dconn.saveMessage(false, ordStat, Message.ORDERSTATUS);
    	
    	if(!ordStat.TargetCompID.equalsIgnoreCase("PAPER")) {
    		try {
    			if(ordStat.Transmit) {
		    		msg = translateOutgoingOrderStatus(ordStat);
		    		if(msg == null) {
		    	        Log.notice(className, "processOutgoingOrderStatus", "Translator rejected OrderStatus:" + ordStat.TicketID);
		    		} else { 
		    			rv = fixConnection.sendMessage(msg);
		    		}
    			}
    		} catch (FixEngineException e) {
    			throw e;
    		}
    	} else {
    		rv = true;
    	}
    	return rv;
    }

    /**
     * Always logs an error and returns false; outgoing rejects are never sent.
     */
    public boolean processOutgoingReject (RejectMessage msg) throws FixEngineException {
        Log.error(className, "processoutgoingreject", "we do not support this message as of yet");
        return false;
    }

    /**
     * Saved before anything else, using the allocation's own isSellSide. It is sent only when it
     * is transmitted and isFixFormat() is true; otherwise rv stays false.
     */
    public boolean processOutgoingAllocation (Allocation allocation) throws FixEngineException {
        Allocation msg = null;
        boolean rv = false;
        dconn.saveMessage(allocation.isSellSide(), allocation, Message.ALLOCATION);
        if(!allocation.TargetCompID.equalsIgnoreCase("PAPER")) {
            if (allocation.Transmit && allocation.isFixFormat()) {
                try {
                    msg = translateOutgoingAllocation(allocation);
                    if (msg != null) {
                        rv = fixConnection.sendMessage(msg);
                    } else {
                        Log.notice(className, "processOutgoingAllocation", "Translator rejected Allocation:" + allocation.getAllocID());
                    }
                } catch (FixEngineException e) {
                    throw e;
                }
            }
        } else {
            rv = true;
        }
        return rv;
    }

    /**
     * Saved first, then translated and sent when Transmit is set. PAPER targets return true
     * without sending.
     */
    public boolean processOutgoingAllocationAck(AllocationAck allocationAck) throws FixEngineException {
        AllocationAck msg = null;
        boolean rv = false;
        dconn.saveMessage(allocationAck.isSellSide(), allocationAck, Message.ALLOCATIONACK);
        if(!allocationAck.TargetCompID.equalsIgnoreCase("PAPER")) {
            if (allocationAck.Transmit) {
                try {
                    msg = translateOutgoingAllocationAck(allocationAck);
                    if (msg != null) {
                        rv = fixConnection.sendMessage(msg);
                    } else {
                        Log.notice(className, "processOutgoingAllocationAck", "Translator rejected AllocationAck:" + allocationAck.toRawString());
                    }
                } catch (FixEngineException e) {
                    throw e;
                }
            }
        } else {
            rv = true;
        }
        return rv;
    }

    /**
     * Same pattern as processOutgoingAllocationAck, for settlement instructions.
     */
    public boolean processOutgoingSettlementInstructions(SettlementInstructions instructions) throws FixEngineException {
        SettlementInstructions msg = null;
        boolean rv = false;
        dconn.saveMessage(instructions.isSellSide(), instructions, Message.SETTLEMENTINSTRUCTIONS);
        if(!instructions.TargetCompID.equalsIgnoreCase("PAPER")) {
            if (instructions.Transmit) {
                try {
                    msg = translateOutgoingSettlementInstructions(instructions);
                    if (msg != null) {
                        rv = fixConnection.sendMessage(msg);
                    } else {
                        Log.notice(className, "processOutgoingSettlementInstructions", "Translator rejected SettlementInstructions:" + instructions.getUniqueID());
                    }
                } catch (FixEngineException e) {
                    throw e;
                }
            }
        } else {
            rv = true;
        }
        return rv;
    }

    /**
     * Saved with false first, then translated and sent when Transmit is set; PAPER targets return
     * true.
     */
    public boolean processOutgoingBidResponse (BidResponse bidResponse) throws FixEngineException {
        BidResponse msg = null;
        boolean rv = false;
        dconn.saveMessage(false, bidResponse, Message.BIDRESPONSE);
        if(!bidResponse.TargetCompID.equalsIgnoreCase("PAPER")) {
            if (bidResponse.Transmit) {
                try {
                    msg = translateOutgoingBidResponse(bidResponse);
                    if (msg == null) {
                        Log.notice(className, "processOutgoingBidResponse", "Translator rejected BidResponse:" + bidResponse.getUniqueID());
                    } else {
                        rv = fixConnection.sendMessage(msg);
                    }
                } catch (FixEngineException e) {
                    throw e;
                }
            }
        } else {
            rv = true;
        }
        return rv;
    }

    /**
     * Same pattern as processOutgoingBidResponse, for bid requests.
     */
    public boolean processOutgoingBidRequest (BidRequest bidRequest) throws FixEngineException {
        BidRequest msg = null;
        boolean rv = false;
        dconn.saveMessage(false, bidRequest, Message.BIDREQUEST);
        if(!bidRequest.TargetCompID.equalsIgnoreCase("PAPER")) {
            if (bidRequest.Transmit) {
                try {
                    msg = translateOutgoingBidRequest(bidRequest);
                    if (msg == null) {
                        Log.notice(className, "processOutgoingBidRequest", "Translator rejected BidRequest:" + bidRequest.getUniqueID());
                    } else {
                        rv = fixConnection.sendMessage(msg);
                    }
                } catch (FixEngineException e) {
                    throw e;
                }
            }
        } else {
            rv = true;
        }
        return rv;
    }
    
    /**
     * Every order in the list is registered in the outbound mapping before translation, even if
     * the translator then rejects the list. The return value is true whenever the translator
     * accepts, whether or not anything is sent, and the send result is ignored.
     */
    public boolean processOutgoingOrderList(OrderList msg) throws FixEngineException {
        processOutgoingOrderListOrders(msg.getOrders());
        Vector orders = (Vector) msg.getOrders();
        // The first order's destination picks the translation, so the list must contain at least
        // one order; get(0) on an empty Vector throws.
        OrderList orderList = translateOutgoingOrderList(msg, ((ZOrder)orders.get(0)).getDestinationName());
        if(orderList == null) {
            Log.notice(className, "processOutgoingOrderList", "Translator rejected orderlist: " + msg.getListID());
            return false;
        }
        else {
            if(orderList.Transmit) {
                if(!"PAPER".equalsIgnoreCase(orderList.TargetCompID)) {
                    // Sent only if Transmit is set and the target is not PAPER; in either other
                    // case the method still returns true.
                    fixConnection.sendMessage(orderList);
                }
            }
        }
        
        return true;
    }

    
    /**
     * Saving depends on persist(), not on the message type. A message with Transmit false returns
     * true, unlike executions, which return false in that case.
     */
    public boolean processOutgoingCustomMessage(CustomMessage customMsg) throws FixEngineException {
        boolean rv = false;
        if (customMsg.persist()) {
            dconn.saveMessage(false, customMsg, Message.CUSTOM);
        }
        if(customMsg.Transmit) {
            try {
                CustomMessage translatedMsg = translateOutgoingCustomMessage(customMsg);
                if (translatedMsg == null) {
                    Log.notice(className, "processOutgoingCustomMessage", "Translator rejected CustomMessage: " + customMsg.toString());
                } else {
                    rv = fixConnection.sendMessage(translatedMsg);
                }
            } catch (FixEngineException e) {
                throw e;
            }
        }else {
            rv = true;
        }
        return rv;
    }

    /**
     * Records each order's outbound ticket id, the same as processOutgoingOrder does for single
     * orders.
     */
    private void processOutgoingOrderListOrders (Vector<ZOrder> orders) {
        for (ZOrder zo : orders) {
            idMapper.addOutboundOrderTicketID(zo);
        }
    }

    /**
     * Matches the DK against the execution keys recorded by processOutgoingExecution, through
     * containsInboundExecKey. An unknown key returns false; a translator rejection still returns
     * true.
     */
    public boolean processIncomingDKTrade(DKTrade dkTrade) {
        boolean rv = true;
        if(acceptInboundOrders) {
            String key = dkTrade.getIncomingTicketIdMapKey();
            if(!idMapper.containsInboundExecKey(key)) {
                Log.error("ZConnection", "processIncomingDKTrade", "DKTrade request is received on an execution that is not in the system:" + dkTrade.toRawString());
                return false;
            }
            dkTrade.TicketID = idMapper.getInboundExecTicketID(key);
            TicketMessage msg = translateIncomingDKTrade(dkTrade);
            if(msg == null) {
                Log.notice(className, "processIncomingDKTrade", "Translator rejected DKTrade:" + dkTrade.TicketID);
            } else {
                if (saveIncoming) {
                    dconn.saveMessage(true, msg, Message.DKTRADE);
                }

                messageNotifier.addMessage(msg);
            }
        }
        return rv;
    }

    /**
     * For a known list, a cancel is built from each stored ticket and run through
     * processIncomingOrderCancel. Each cancel then goes through the same key, duplicate and reject
     * checks as a cancel arriving from the wire.
     */
    public boolean processIncomingListCancelRequest(ListCancelRequest lcr) {
        boolean rv = true;
        if(acceptInboundOrders) {
            ListCancelRequest msg = translateIncomingListCancelRequest(lcr);
            if(msg != null) {
                // inboundOrderListCollection maps a list id to its member ticket ids. A null entry
                // means the list is unknown; it is logged and the request is not queued.
                List<String> orderListTicketIDs = inboundOrderListCollection.get(msg.getListID());

                if(orderListTicketIDs != null) {
                    for(String ticketID : orderListTicketIDs) {
                        try {
                            Ticket t = inboundTicketStore.get(ticketID);
                            // Ticket ids whose ticket is no longer in inboundTicketStore are
                            // skipped without error.
                            if(t != null) {
                                OrderCancel cancel = t.createOrderCancel();

                                processIncomingOrderCancel(cancel);
                            }
                        }catch (Exception e) {
                            // A failure on one member is logged and sets rv false, but the
                            // remaining members are still processed.
                            Log.error(className, "processIncomingListCancelRequest", e);
                            rv = false;
                        }
                    }
                    // The translated list request is queued after all member cancels have been
                    // attempted, even if some failed.
                    messageNotifier.addMessage(msg);
                } else {
                    Log.notice(className, "processIncomingListCancelRequest", "ListCancelRequest with listid " + lcr.getListID() + " rejected as no corresponding order list found");
                }
            }
            else {
                Log.notice(className, "processIncomingListCancelRequest", "Translator rejected ListCancelRequest:" + lcr.getListID());
            }
        }
        return rv;
    }

    /**
     * Translate-and-queue only, with no id mapping, persistence or receive-time stamp; always
     * returns true. The next five handlers follow the same pattern.
     */
    public boolean processIncomingListExecute(ListExecute le) {
        boolean rv = true;
        if(acceptInboundOrders) {
            ListExecute msg = translateIncomingListExecute(le);
            if ( msg == null ) {
                Log.notice(className, "processIncomingListExecute", "Translator rejected ListExecute:" + le.getListID());
            } else {
                messageNotifier.addMessage(msg);
            }
        }
        return rv;
    }

    public boolean processIncomingListStatus(ListStatus ls) {
        boolean rv = true;
        if(acceptInboundOrders) {
            ListStatus msg = translateIncomingListStatus(ls);
            if ( msg == null ) {
                Log.notice(className, "processIncomingListStatus", "Translator rejected ListStatus:" + ls.getListID());
            } else {
                messageNotifier.addMessage(msg);
            }
        }
        return rv;
    }

    public boolean processIncomingListStatusRequest(ListStatusRequest lsr) {
        boolean rv = true;
        if(acceptInboundOrders) {
            ListStatusRequest msg = translateIncomingListStatusRequest(lsr);
            if ( msg == null ) {
                Log.notice(className, "processIncomingListStatusRequest", "Translator rejected ListStatusRequest:" + lsr.getListID());
            } else {
                messageNotifier.addMessage(msg);
            }
        }
        return rv;
    }

    public boolean processIncomingListStrikePrice(ListStrikePrice lsp) {
        boolean rv = true;
        if(acceptInboundOrders) {
            ListStrikePrice msg = translateIncomingListStrikePrice(lsp);
            if ( msg == null ) {
                Log.notice(className, "processIncomingListStrikePrice", "Translator rejected ListStrikePrice:" + lsp.getListID());
            } else {
                messageNotifier.addMessage(msg);
            }
        }
        return rv;
    }

    public boolean processIncomingBidResponse(BidResponse bidResponse) {
        boolean rv = true;
        if(acceptInboundOrders) {
            BidResponse msg = translateIncomingBidResponse(bidResponse);
            if ( msg == null ) {
                Log.notice(className, "processIncomingBidResponse", "Translator rejected BidResponse:" + bidResponse.getUniqueID());
            } else {
                messageNotifier.addMessage(msg);
            }
        }
        return rv;
    }


    public boolean processIncomingCustomMessage(CustomMessage customMsg) {
        boolean rv = true;
        if(acceptInboundOrders) {
            CustomMessage msg = translateIncomingCustomMessage(customMsg);
            if (msg == null) {
                Log.notice(className, "processIncomingCustomMessage", "Translator rejected CustomMessage: " + customMsg.toString());
            } else {
                messageNotifier.addMessage(msg);
            }
        }
        return rv;
    }

    public boolean processIncomingBidRequest(BidRequest bidRequest) {
        boolean rv = true;
        if(acceptInboundOrders) {
            BidRequest msg = translateIncomingBidRequest(bidRequest);
            if ( msg == null ) {
                Log.notice(className, "processIncomingBidRequest", "Translator rejected BidRequest:" + bidRequest.getUniqueID());
            } else {
                messageNotifier.addMessage(msg);
            }
        }
        return rv;
    }


    /**
     * Saved only when the DKTrade carries a TicketID that is found in the ticket store. There is
     * no Transmit check, so any non-PAPER DKTrade the translator accepts is sent.
     */
    public boolean processOutgoingDKTrade(DKTrade dkTrade) throws FixEngineException {
        boolean rv = false;
        TicketMessage msg = null;

        if(dkTrade.TicketID != null) {
           Ticket ticket = this.getTicketStore().get(dkTrade.TicketID);

           if(ticket != null) {
               dconn.saveMessage(false, dkTrade, Message.DKTRADE);
           }
        }

        if(!dkTrade.TargetCompID.equalsIgnoreCase("PAPER")) {
            try {
                msg = translateOutgoingDKTrade(dkTrade);
                if (msg != null) {
                    rv = fixConnection.sendMessage(msg);
                } else {
                    Log.notice(className, "processOutgoingDKTrade", "Translator rejected DKTrade:" + dkTrade.toRawString());
                }
            } catch (FixEngineException e) {
                throw e;
            }
        } else {
            rv = true;
        }
        return rv;
    }

    /**
     * The only outgoing list method that saves nothing. It sends only when Transmit is set and the
     * target is not PAPER.
     */
    public boolean processOutgoingListCancelRequest(ListCancelRequest lcr) throws FixEngineException {
        ListCancelRequest msg = null;
        boolean rv = false;
        if(!lcr.TargetCompID.equalsIgnoreCase("PAPER")) {
            if (lcr.Transmit) {
                try {
                    msg = translateOutgoingListCancelRequest(lcr);
                    if (msg != null) {
                        rv = fixConnection.sendMessage(msg);
                    } else {
                        Log.notice(className, "processOutgoingListCancelRequest", "Translator rejected ListCancelRequest:" + lcr.getListID());
                    }
                } catch (FixEngineException e) {
                    throw e;
                }
            }
        } else {
            rv = true;
        }
        return rv;
    }

    /**
     * Saved first with false, then translated and sent if Transmit is set; PAPER returns true. The
     * list status, status request and strike price methods below follow this same pattern.
     */
    public boolean processOutgoingListExecute(ListExecute le) throws FixEngineException {
        ListExecute msg = null;
        boolean rv = false;
        dconn.saveMessage(false, le, Message.LISTEXECUTE);
        if(!le.TargetCompID.equalsIgnoreCase("PAPER")) {
            if (le.Transmit) {
                try {
                    msg = translateOutgoingListExecute(le);
                    if (msg == null) {
                        Log.notice(className, "processOutgoingListExecute", "Translator rejected ListExecute:" + le.getListID());
                    } else {
                        rv = fixConnection.sendMessage(msg);
                    }
                } catch (FixEngineException e) {
                    throw e;
                }
            }
        } else {
            rv = true;
        }
        return rv;
    }

    public boolean processOutgoingListStatus(ListStatus ls) throws FixEngineException {
        ListStatus msg = null;
        boolean rv = false;
        dconn.saveMessage(false, ls, Message.LISTSTATUS);
        if(!ls.TargetCompID.equalsIgnoreCase("PAPER")) {
            if (ls.Transmit) {
                try {
                    msg = translateOutgoingListStatus(ls);
                    if (msg == null) {
                        Log.notice(className, "processOutgoingListStatus", "Translator rejected ListStatus:" + ls.getListID());
                    } else {
                        rv = fixConnection.sendMessage(msg);
                    }
                } catch (FixEngineException e) {
                    throw e;
                }
            }
        } else {
            rv = true;
        }
        return rv;
    }

    public boolean processOutgoingListStatusRequest(ListStatusRequest lsr) throws FixEngineException {
        ListStatusRequest msg = null;
        boolean rv = false;
        dconn.saveMessage(false, lsr, Message.LISTSTATUSREQUEST);
        if(!lsr.TargetCompID.equalsIgnoreCase("PAPER")) {
            if (lsr.Transmit) {
                try {
                    msg = translateOutgoingListStatusRequest(lsr);
                    if (msg == null) {
                        Log.notice(className, "processOutgoingListStatusRequest", "Translator rejected ListStatusRequest:" + lsr.getListID());
                    } else {
                        rv = fixConnection.sendMessage(msg);
                    }
                } catch (FixEngineException e) {
                    throw e;
                }
            }
        } else {
            rv = true;
        }
        return rv;
    }

    public boolean processOutgoingListStrikePrice(ListStrikePrice lsp) throws FixEngineException {
        ListStrikePrice msg = null;
        boolean rv = false;
        dconn.saveMessage(false, lsp, Message.LISTSTRIKEPRICE);
        if(!lsp.TargetCompID.equalsIgnoreCase("PAPER")) {
            if (lsp.Transmit) {
                try {
                    msg = translateOutgoingListStrikePrice(lsp);
                    if (msg == null) {
                        Log.notice(className, "processOutgoingListStrikePrice", "Translator rejected ListStrikePrice:" + lsp.getListID());
                    } else {
                        rv = fixConnection.sendMessage(msg);
                    }
                } catch (FixEngineException e) {
                    throw e;
                }
            }
        } else {
            rv = true;
        }
        return rv;
    }

    /**
     * Answers a duplicate inbound order with an order reject built from the translated order. The
     * reject is sent straight through fixConnection, not through processOutgoingExecution, so it
     * is neither saved nor registered in the id mappers. Every outcome, including success, is
     * reported through logEmergency.
     */
    private void handleDuplicateOrder(ZOrder order) {
        TicketMessage msg = translateIncomingZOrder(order);
        if(msg == null) {
            logEmergency("handleDuplicateOrder", "Translator rejected Order, TicketID:" + order.TicketID);
            return ;
        } else {
            try {
                // The cast assumes translateIncomingZOrder returns a ZOrder.
                Ticket t = new Ticket((ZOrder)msg);
                Execution exec = t.createOrderReject("Duplicate ClOrdID[tag:11]");

                msg = translateOutgoingExecution(exec);
                if (msg == null) {
                    logEmergency("handleDuplicateOrder", "Translator blocked reject on duplicate order, TicketID:" + order.TicketID);
                    return;
                }
                // The send result is ignored; only an exception leads to the error branch.
                fixConnection.sendMessage(msg);
                logEmergency("handleDuplicateOrder", "Inbound order[" + msg.getTicketID() + "] with duplicate clordid is received and it is rejected.");
            } catch (Exception e) {
                // msg is non-null here: the translated order, or the translated reject once it has
                // been assigned.
                logEmergency("handleDuplicateOrder", "Error sending reject on duplicate order[" + msg.getTicketID() + "]:" + e.getMessage());
                Log.error("ZConnection", "handleDuplicateOrder", e);
            }
        }
    }

    /**
     * The translated incoming cancel is used only to decide whether to respond. The CancelReject
     * is built from the original untranslated cancel, with the given text as its reason.
     */
    private void sendRejectOnIncomingOrderCancel(OrderCancel orderCancel, String message) {
        TicketMessage msg = translateIncomingOrderCancel(orderCancel);
        if(msg == null) {
            logEmergency("sendRejectOnIncomingOrderCancel", "Translator rejected OrderCancel, ClOrdID:" + orderCancel.getClOrdID());
            return ;
        } else {
            try {
                // Used both for "original not found" and for "duplicate ClOrdID" from
                // processIncomingOrderCancel. As in handleDuplicateOrder, the reject bypasses
                // persistence and id mapping.
                CancelReject canRej = new CancelReject(orderCancel);

                canRej.Text = message;
                msg = translateOutgoingCancelReject(canRej);
                if (msg == null) {
                    logEmergency("sendRejectOnIncomingOrderCancel", "Translator blocked reject on OrderCancel, ClOrdID:" + orderCancel.getClOrdID());
                    return;
                }
                fixConnection.sendMessage(msg);
                logEmergency("sendRejectOnIncomingOrderCancel", "OrderCancel[" + msg.getClOrdID() + "] is rejected.Reject reason -- " + message);
            } catch (Exception e) {
                logEmergency("sendRejectOnIncomingOrderCancel", "Error sending reject for OrderCancel[clOrdID-" + msg.getClOrdID() +  ",Reject reason-- " + message  + "]:" + e.getMessage());
                Log.error("ZConnection", "sendRejectOnIncomingOrderCancel", e);
            }
        }
    }

    /**
     * Same as sendRejectOnIncomingOrderCancel, but for replaces; the CancelReject is built from
     * the OrderReplace.
     */
    private void sendRejectOnIncomingOrderReplace(OrderReplace orderReplace, String message) {
        TicketMessage msg = translateIncomingOrderReplace(orderReplace);
        if(msg == null) {
            logEmergency("sendRejectOnIncomingOrderReplace", "Translator rejected OrderReplace, ClOrdID:" + orderReplace.getClOrdID());
            return ;
        } else {
            try {
                CancelReject canRej = new CancelReject(orderReplace);

                canRej.Text = message;
                msg = translateOutgoingCancelReject(canRej);
                if (msg == null) {
                    logEmergency("sendRejectOnIncomingOrderReplace", "Translator blocked reject on OrderReplace, ClOrdID:" + orderReplace.getClOrdID());
                    return;
                }
                fixConnection.sendMessage(msg);
                logEmergency("sendRejectOnIncomingOrderReplace", "OrderReplace[" + msg.getClOrdID() + "] is rejected.Reject reason -- " + message);
            } catch (Exception e) {
                logEmergency("handleDuplicateOrderReplace", "Error sending reject for OrderReplace [clOrdID-" + msg.getClOrdID() +  ",Reject reason-- " + message  + "]:" + e.getMessage());
                Log.error("ZConnection", "sendRejectOnIncomingOrderReplace", e);
            }
        }
    }

    /**
     * Always writes an emergency log entry. In server mode it also pushes the text through the
     * protocol driver's notify. A failure there is caught and logged, so the calling path still
     * continues.
     */
    private void logEmergency(String method, String message) {
        Log.emergency(className, method, message);
        if(PropertyFile.getInstance().isServer()) {
            try {
                ServerSideConnection.getProtocolDriver().notify(message);
            } catch (Throwable t) {
                Log.error(className, "logEmergency", t);
            }
        }
    }

    /**
     * Saves through saveBunchedMessage unless the message is a resend. Only executions and cancel
     * rejects are translated and sent, with no PAPER check; any other type returns false. Unlike
     * processOutgoingMessage, exceptions propagate to the caller.
     */
    public boolean processOutgoingBunchedMessage(Message message) throws Exception {
        boolean rv = false;

        if(!message.isPossResend()) {
            dconn.saveBunchedMessage(false, message);
        }
        if(message.Transmit) {
            TicketMessage msg = null;
            switch(message.getType()) {
                case Message.EXECUTION :
                    msg = translateOutgoingExecution((Execution)message);

                    if (msg != null) {
                        rv = fixConnection.sendMessage(msg);
                    }
                    break;
                case Message.CANCELREJECT :
                    msg = translateOutgoingCancelReject((CancelReject)message);
                    if (msg != null) {
                        rv = fixConnection.sendMessage(msg);
                    }
                    break;
            }
        }
        return rv;
    }

    /**
     * Replaces any previous handler; passing null turns off the unknown-execution callback.
     */
    @Deprecated
    public void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    /**
     * May run only once per instance. A second call throws RuntimeException, even if the first
     * call's plugins all failed to load.
     */
    public void loadPlugins() {
        synchronized (this) {
            if(pluginsLoaded) {
                throw new RuntimeException("Plugins already loaded.");
            }
            // The flag is set inside the lock and the loading happens outside it, so a concurrent
            // second caller fails fast instead of waiting.
            pluginsLoaded = true;
        }

        ClassLoader classLoader = ZConnection.class.getClassLoader();
        // The "plugins" property is a comma-separated list of class names. A missing property
        // yields "", which splits to one empty name and is skipped by the length check.
        String[] classNames = PropertyFile.getInstance().getString("plugins", "").split(",");

        // The loop variable shadows the static className field, so the log calls in this loop use
        // the plugin's class name as their source.
        for(String className : classNames) {
            try {
                className = className.trim();
                if( className.length() != 0) {
                    Log.notice(className, "loadPlugins", "Loading Plugin: " + className);
                    // Each plugin is created through its no-argument constructor and the instance
                    // is not kept. A class that fails to load or construct is logged, and the rest
                    // are still tried.
                    classLoader.loadClass(className).newInstance();
                }
            } catch (Throwable t) {
                Log.error(className, "loadPlugins", t);
            }
        }
    }

    /**
     * One-shot like loadPlugins: a second call throws RuntimeException. The manager class comes
     * from the "FXQuoteManager" property, with a default class name used when the property is
     * absent.
     */
    public void loadFXQuoteManager() {
        synchronized (this) {
            if(fxQuoteManagerLoaded) {
                throw new RuntimeException("FXQuoteManager already loaded.");
            }
            fxQuoteManagerLoaded = true;
        }

        ClassLoader classLoader = getClass().getClassLoader();
        Class clazz = null;
        Method method = null;
        String fxname = PropertyFile.getInstance().getString("FXQuoteManager", "com.brirador.sahara.communicator.DefaultFXQuoteManager");

        try {
            Log.notice("ZConnection", "loadFXQuoteManager", "Loading: " + fxname);
            clazz = classLoader.loadClass(fxname);
            // The class must have a public static no-argument getInstance method returning an
            // IFXQuoteManager. It is invoked with a null target, which only works for a static
            // method.
            method = clazz.getMethod("getInstance", (Class[])null);
            fxQuoteManager = (IFXQuoteManager)method.invoke(null, (Object[])null);
            // init() runs on the returned manager before this method returns.
            fxQuoteManager.init();
            Log.notice("ZConnection", "loadFXQuoteManager", "FXQuoteManager initialized.");
        } catch (Throwable t) {
            // Any failure, from class lookup, invocation, the cast or init, is logged at notice
            // level only, and loading is not retried. If the failure happens before the
            // assignment, fxQuoteManager stays null.
            Log.notice("ZConnection", "loadFXQuoteManager", t);
        }
    }
    
   // user-defined field -11 carries the local receive time in milliseconds
   private void setReceiveTime(Message message) {
       // The inbound handlers call this before translation, so the translator and everything
       // downstream see the stamp. Order lists, allocations, settlement instructions and the list,
       // bid and custom handlers do not stamp.
       message.setUserDefinedField(-11, Long.toString(System.currentTimeMillis()));
   } 
}
