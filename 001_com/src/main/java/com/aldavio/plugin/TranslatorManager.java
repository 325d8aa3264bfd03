/*
 * Passes trading messages through chains of pluggable translators, where each chain is attached to
 * a Destination. A lazily created singleton registers the translator plugin. loadTranslators or
 * reloadTranslator then create instances of the classes each Destination names, using that
 * plugin's class loader, and store them on the Destination. Each translate method picks a
 * Destination from ZConnection's remote table, either inbound or outbound, and runs the message
 * through its translators in array order, with each translator receiving the previous one's
 * result. Translators are loaded only in processes that report being a basket or strategy server.
 */
package com.aldavio.plugin;

import com.brirador.base.Allocation;
import com.brirador.base.Ticket;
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
import com.brirador.message.Message;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderList;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.message.SettlementInstructions;
import com.brirador.message.TicketMessage;
import com.brirador.message.ZOrder;
import com.brirador.neuron.client.IOrderTranslator;
import com.brirador.sahara.communicator.TicketIDMapper;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.server.Destination;
import com.brirador.utils.Log;
import com.aldavio.base.AldavioProcess;
import com.aldavio.library.util.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Comprehensive container for all Translator related code, especially to initialize different
 * Destination Translators
 */
public class TranslatorManager {
	
  /**
   * init registers the plugin under this key and loadTranslator looks it up by the same key, so
   * the two stay linked through this one constant.
   */
  public final static String TRANSLATOR_PLUGIN_NAME = "Translator Plugin";
  /**
   * Set by the first getInstance call and never cleared afterwards.
   */
  private static TranslatorManager instance = null;
  /**
   * Used only as the logging source name in isTranslatorLoadRequired; the other methods build
   * their logging names inline.
   */
  public String className = this.getClass().getName();
  
  /**
   * Private so that getInstance is the only way to obtain a manager, which keeps the plugin
   * registration to a single call.
   */
  private TranslatorManager() {
  }
  
  /**
   * Synchronized so that two threads calling for the first time cannot both construct a manager
   * and register the plugin twice. If init throws, the error is logged, but the instance has
   * already been assigned and is still returned. Later calls see a non-null instance and never
   * retry init.
   */
  public static synchronized TranslatorManager getInstance() {
    if (instance == null) {
      instance = new TranslatorManager();
      try {
        // init runs after the assignment, so a failure here still leaves the singleton in place.
        instance.init();
      }
      catch (Exception e) {
        Log.error("TranslatorManager", "getInstance", "Unable to initialize TranslatorManager", e);
      }
    }
    return instance;
  }
  
  /**
   * Registers the plugin whose class loader loadTranslator later uses to instantiate translator
   * classes. Any exception propagates to getInstance, which logs it.
   */
  private void init() throws Exception {
    Plugin translatorPlugin = new Plugin(TRANSLATOR_PLUGIN_NAME, "translator");
    PluginManager.getInstance().addPlugin(translatorPlugin);
    Log.notice(this.getClass().getName(), "init", "Translator plugin initialized and added");
  }
	
  /**
   * Replaces the translator chain of one destination with freshly created instances of the classes
   * it names. It does nothing unless isTranslatorLoadRequired is true. Unlike loadTranslators, it
   * never reuses instances: every call creates new objects, even for classes that another
   * destination already uses.
   */
  public void reloadTranslator(Destination dest) {
    if (!isTranslatorLoadRequired())
      return;
    
    String[] translatorClasses = dest.getTranslatorClasses();
	
    // An empty array is stored, rather than leaving the old chain, so a destination whose class
    // list was removed stops translating. Callers treat the empty array the same as null.
    if (StringUtils.nullOrEmpty(translatorClasses)) {
      dest.setTranslators(new IOrderTranslator[0]);
      Log.notice(this.getClass().getName(), "reloadTranslator", "Cleared translators for " + dest.getDestinationName());
      return;
    }
	
    List<IOrderTranslator> translatorList = new ArrayList<IOrderTranslator>();      
    // Blank entries are skipped. Untrimmed names still load correctly because loadTranslator trims
    // its argument.
    for (String translatorClass : translatorClasses) {
      if (StringUtils.nullOrEmpty(translatorClass))
        continue;
	  
      IOrderTranslator translator = null;
	  
      // Throwable is caught so that a missing jar, a class-loading error or a failed constructor
      // drops only this class. The remaining translators still load, and the destination gets a
      // shorter chain.
      try {
        translator = loadTranslator(translatorClass);    	    	
      }
      catch (Throwable t) {
        handleTranslatorLoadingErrors(t, dest.getDestinationName(), translatorClass, "reloadTranslator");
        continue;
      }
	  
      translatorList.add(translator);
    }
    // The array keeps the configured order of the classes that loaded successfully. For configured
    // classes A, B and C where B fails, the chain becomes A then C.
    dest.setTranslators(translatorList.toArray(new IOrderTranslator[translatorList.size()]));
    // Builds the log text with a trailing separator. For example, two loaded classes A and B
    // produce "A, B, ".
    StringBuffer sb = new StringBuffer();
    for (IOrderTranslator translator : translatorList) {
      sb.append(translator.getClass().getName() + ", ");
    }
    Log.notice(this.getClass().getName(), "reloadTranslator", "Reloaded translator classes : " + sb.toString() + " for " + dest.getDestinationName());
  }
	
	
  /**
   * Looks up an outbound destination by name and returns its chain. It returns null when the name
   * is null or no such destination exists, and it may return an empty array after reloadTranslator
   * cleared the destination.
   */
  public IOrderTranslator[] getOutboundOrderTranslators(String destinationName) {
    Destination dest = null;
	
    if (destinationName != null) {
      dest = ZConnection.getInstance().getRemoteTable().getOutboundDestination(destinationName);
    }
	
    if (dest == null)
      return null;

    return dest.getTranslators();
  }
  
  /**
   * Variant used for replies that arrive for an order sent out. getLookupValue first tries to
   * resolve the destination from the order's ticket, and otherwise falls back to a "sender|target"
   * key. When a destination is found, its name is written onto the message, so later processing
   * sees the resolved destination even if no translator runs.
   */
  private IOrderTranslator[] getOutboundOrderTranslators(TicketMessage msg) {
    Destination dest = null;

    String lookupValue = getLookupValue(msg);

    if (lookupValue != null) {
      dest = ZConnection.getInstance().getRemoteTable().getOutboundDestination(lookupValue);
    }

    if (dest == null){
      return null;
    }
    // Reached only when a destination was found. A message with no matching destination keeps its
    // existing destination name.
    msg.setDestinationName( dest.getDestinationName() );
    return dest.getTranslators();
  }
  
	
  /**
   * Same as the outbound lookup, but it searches the inbound destinations in the remote table.
   * Incoming messages call it with the sender id, and the outgoing Execution and CancelReject
   * translations call it with the target id.
   */
  public IOrderTranslator[] getInboundOrderTranslators(String destinationName) {
    Destination dest = null;
	
    if (destinationName != null) {
      dest = ZConnection.getInstance().getRemoteTable().getInboundDestination(destinationName);
    }
	
    if (dest == null) {
      return null;
    }
	
    return dest.getTranslators();
  }

  /**
   * Returns the single translator the outbound destination exposes through getTranslator. It
   * returns null for a null name or an unknown destination.
   */
  public IOrderTranslator getOutboundOrderTranslator(String destinationName) {
    Destination dest = null;
	
    if (destinationName != null) {
      dest = ZConnection.getInstance().getRemoteTable().getOutboundDestination(destinationName);
    }
	
    if (dest == null) {
      return null;
    }
	
    return dest.getTranslator();
  }

  /**
   * Inbound counterpart of getOutboundOrderTranslator, with the same null results for a null name
   * or an unknown destination.
   */
  public IOrderTranslator getInboundOrderTranslator(String destinationName) {
    Destination dest = null;
	
    if (destinationName != null) {
      dest = ZConnection.getInstance().getRemoteTable().getInboundDestination(destinationName);
    }
	
    if (dest == null) {
      return null;
    }
	
    return dest.getTranslator();
  }
	
	  
  /**
   * Applies the chain of the outbound destination named on the IOI. The ID and symbol are read
   * before the loop so that log lines still identify the IOI after a translator replaces or nulls
   * it. A missing or empty chain returns the IOI untouched.
   */
  public TicketMessage translateOutgoingIOI(IOI ioi) {
    IOrderTranslator[] translators = getOutboundOrderTranslators(ioi.getDestinationName());
    String ioiId = ioi.IOIID;
    String symbol = ioi.getSymbolWithSuffix();
    
    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingIOI", "No translation done for IOI : " + ioiId + " to " + ioi.getDestinationName());
      return ioi;
    }
    for (IOrderTranslator translator : translators) {
      try {
        // Each translator receives the previous translator's output, so the order of the
        // configured classes determines the final result.
        ioi = translator.setIOISpecificData(ioi);
        // A null result stops the chain at once, and the remaining translators are not called. The
        // caller receives null and must handle it.
        if (ioi == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingIOI", "Translator " + translator.getClass().getName() + " returned null for ioi: " + ioiId + " : " + symbol);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateOutgoingIOI", "Translation for ioi : " + ioiId + " : " + symbol + " failed for " + translator.getClass().getName() + " : " + e.getMessage(), e);
        // On the outgoing side, an exception gives the same result as a null return: the caller
        // gets null, not a partially translated message.
        return null;
      }
    }
    Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingIOI", "IOI : " + ioiId + " to " + ioi.getDestinationName() + " translated");
    return ioi;
  }
  
	
  /**
   * Runs an outgoing order through the chain of its outbound destination. msg is declared as
   * TicketMessage because a translator's result is a general ticket message. That result is cast
   * back to ZOrder on the next pass.
   */
  public TicketMessage translateOutgoingZOrder(ZOrder ord) {
    IOrderTranslator[] translators = getOutboundOrderTranslators(ord.getDestinationName());
    String orderId = ord.getClOrdID();
    String symbol = ord.getSymbolWithSuffix();
	TicketMessage msg = ord;

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingZOrder", "No translation done for ZOrder : " + orderId + " to " + msg.getDestinationName());
      return msg;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        // Every translator except the last must return a ZOrder. Any other TicketMessage makes the
        // next cast throw ClassCastException, which is caught below and turns the whole result
        // into null.
        msg = translator.setOrderSpecificData((ZOrder) msg);
        if (msg == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingZOrder", "Translator " + translator.getClass().getName() + " returned null for order : " + orderId + " : " + symbol);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateOutgoingZOrder", "Translation for order : " + orderId + " : " + symbol + " failed for " + translator.getClass().getName() + " : " +
                              e.getMessage(), e);
        // Any failure yields null. The caller cannot tell from the return value whether a
        // translator threw or deliberately returned null; only the log shows the difference.
        return null;
      }
    }
    Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingZOrder", "ZOrder : " + orderId + " to " + msg.getDestinationName() + " translated");
    return msg;
  }

	
  /**
   * Same chain rules as the outgoing ZOrder translation, applied to a replace request. Each
   * intermediate result must still be an OrderReplace for the cast on the next pass to succeed.
   */
  public TicketMessage translateOutgoingOrderReplace(OrderReplace ordRep) {
    IOrderTranslator[] translators = getOutboundOrderTranslators(ordRep.getDestinationName());
    String orderId = ordRep.getClOrdID();
    String symbol = ordRep.getSymbolWithSuffix();
	TicketMessage msg = ordRep;

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingOrderReplace", "No translation done for OrderReplace : " + orderId + " to " + msg.getDestinationName());
      return msg;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        msg = translator.setOrderReplaceSpecificData((OrderReplace) msg);
        if (msg == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingOrderReplace", "Translator " + translator.getClass().getName() + " returned null for : " + orderId + " : " + symbol);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateOutgoingOrderReplace", "Translation for order replace : " + orderId + " : " + symbol + " failed for " + translator.getClass().getName() +
                              " : " + e.getMessage(), e);
        return null;
      }
    }
	
    Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingOrderReplace", "OrderReplace : " + orderId + " to " + msg.getDestinationName() + " translated");
    return msg;
  }

	
  /**
   * Outgoing cancel requests follow the same pattern. Each intermediate result must be an
   * OrderCancel, and an empty chain or a missing destination passes the request through untouched.
   */
  public TicketMessage translateOutgoingOrderCancel(OrderCancel ordCan) {
    IOrderTranslator[] translators = getOutboundOrderTranslators(ordCan.getDestinationName());
    String orderId = ordCan.getClOrdID();
    String symbol = ordCan.getSymbolWithSuffix();
	TicketMessage msg = ordCan;

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingOrderCancel", "No translation done for OrderCancel : " + orderId + " to " + msg.getDestinationName());
      return msg;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        msg = translator.setOrderCancelSpecificData((OrderCancel) msg);
        if (msg == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingOrderCancel", "Translator " + translator.getClass().getName() + " returned null for : " + orderId + " : " + symbol);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateOutgoingOrderCancel", "Translation for order cancel : " + orderId + " : " + symbol + " failed for " + translator.getClass().getName() +
                              " : " + e.getMessage(), e);
        return null;
      }
    }
	
    // The ClOrdID is read from the original request, not from the translated message, so the log
    // shows the ID as it was before any translator changed it.
    Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingOrderCancel", "OrderCancel : " + ordCan.getClOrdID() + " to " + msg.getDestinationName() + " translated");
    return msg;
  }
	
  
  /**
   * Outgoing order-status requests use the same chain rules. Each intermediate result must remain
   * an OrderStatus.
   */
  public TicketMessage translateOutgoingOrderStatus(OrderStatus ordStat) {
    IOrderTranslator[] translators = getOutboundOrderTranslators(ordStat.getDestinationName());
    String orderId = ordStat.getClOrdID();
    String symbol = ordStat.getSymbolWithSuffix();
	TicketMessage msg = ordStat;
    
    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingOrderStatus", "No translation done for OrderStatus : " + orderId + " to " + msg.getDestinationName());
      return msg;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        msg = translator.setOrderStatusSpecificData((OrderStatus) msg);
        if (msg == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingOrderStatus", "Translator " + translator.getClass().getName() + " returned null for : " + orderId + " : " + symbol);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateOutgoingOrderStatus", "Translation for order status : " + orderId + " : " + symbol + " failed for " +
                              translator.getClass().getName() + " : " + e.getMessage(), e);
        return null;
      }
    }
	
    // As with cancels, the logged ID comes from the original request object.
    Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingOrderStatus", "OrderStatus : " + ordStat.getClOrdID() + " to " + msg.getDestinationName() + " translated");
    return msg;
  }
	
  
  /**
   * Outgoing DKTrade messages are identified by their unique ID, because they are logged by that
   * ID rather than by a client order ID. Each intermediate result must remain a DKTrade.
   */
  public TicketMessage translateOutgoingDKTrade(DKTrade dkTrade) {
    IOrderTranslator[] translators = getOutboundOrderTranslators(dkTrade.getDestinationName());
    String orderId = dkTrade.getUniqueID();
    String symbol = dkTrade.getSymbolWithSuffix();
	TicketMessage msg = dkTrade;

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingDKTrade", "No translation done for DKTrade : " + orderId + " to " + msg.getDestinationName());
      return msg;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        msg = translator.setDKTradeSpecificData((DKTrade) msg);
        if (msg == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingDKTrade", "Translator " + translator.getClass().getName() + " returned null for : " + orderId + " : " + symbol);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateOutgoingDKTrade", "Translation for DK Trade : " + orderId + " : " + symbol + " failed for " + translator.getClass().getName() + " : " +
                              e.getMessage(), e);
        return null;
      }
    }
	
    Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingDKTrade", "DKTrade : " + orderId + " to " + msg.getDestinationName() + " translated");
    return msg;
  }


  /**
   * Unlike the other outgoing methods, this one takes the destination name as a parameter instead
   * of reading it from the list. Because the list itself is reassigned, a translator may return a
   * different OrderList instance, and the caller must use the returned value.
   */
  public OrderList translateOutgoingOrderList(OrderList ol, String destName) {
    IOrderTranslator[] translators = getOutboundOrderTranslators(destName);
    String orderId = ol.getClOrdID();

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingOrderList", "No translation done for OrderList : " + orderId + " to " + destName);
      return ol;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        ol = translator.setOrderListSpecificData(ol);
        if (ol == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingOrderList", "Translator " + translator.getClass().getName() + " returned null for : " + orderId);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateOutgoingOrderList", "Translation for Order list : " + orderId + " failed for " + translator.getClass().getName() + " : " +
                              e.getMessage(), e);
        return null;
      }
    }
	
    Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingOrderList", "OrderList : " + orderId + " to " + destName + " translated");
    return ol;
  }
  
  /**
   * Chooses the chain from the instruction source code. "2" selects the outbound destination named
   * by SenderCompID and "1" selects the inbound destination under that same id. Any other code is
   * logged as an emergency, translators stay null, and the instructions are returned untranslated.
   */
  public SettlementInstructions translateOutgoingSettlementInstructions(SettlementInstructions instructions) {
    IOrderTranslator[] translators = null;

    if (instructions.getSettlInstSource().equals("2")) {
      translators = getOutboundOrderTranslators(instructions.SenderCompID);
    } else if (instructions.getSettlInstSource().equals("1")) {
      translators = getInboundOrderTranslators(instructions.SenderCompID);
    } else {
      Log.emergency(TranslatorManager.class.getSimpleName(), "translateOutgoingSettlementInstructions", "IncomingSettlementInstructions has unknown SettlInstSource " + instructions.getSettlInstID());
    }

    String orderId = instructions.getSettlInstID();

    // This check covers both an unknown source code and a destination without translators.
    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingSettlementInstructions", "No translation done for SettlementInstructions : " + orderId + " to " + instructions.SenderCompID);
      return instructions;
    }

    for (IOrderTranslator translator : translators) {
      try {
        instructions = translator.setSettlementInstructionsSpecificData(instructions);
        if (instructions == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingSettlementInstructions", "Translator " + translator.getClass().getName() + " returned null for : " + orderId);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateOutgoingSettlementInstructions", "Translation for Settlement instruction : " + orderId + " failed for " + translator.getClass().getName() + " : " +
                              e.getMessage(), e);
        return null;
      }
    }
	
    Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingSettlementInstructions", "SettlementInstructions : " + orderId + " to " + instructions.SenderCompID + " translated");
    return instructions;
  }
  
  /**
   * Outgoing bid responses are keyed by BidID in the logs. They use the same null-on-failure rules
   * as the other outgoing translations.
   */
  public BidResponse translateOutgoingBidResponse(BidResponse bidResponse) {
    IOrderTranslator[] translators = getOutboundOrderTranslators(bidResponse.getDestinationName());
    String orderId = bidResponse.getBidID();

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingBidResponse", "No translation done for BidResponse : " + orderId + " to " + bidResponse.getDestinationName());
      return bidResponse;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        bidResponse = translator.setBidResponseSpecificData(bidResponse);
        if (bidResponse == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingBidResponse", "Translator " + translator.getClass().getName() + " returned null for : " + orderId);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateOutgoingBidResponse", "Translation for Bid response : " + orderId + " failed for " + translator.getClass().getName() + " : " +
                              e.getMessage(), e);
        return null;
      }
    }
	
    Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingBidResponse", "BidResponse : " + orderId + " to " + bidResponse.getDestinationName() + " translated");
    return bidResponse;
  }


  /**
   * The sell-side flag decides which table supplies the chain. Sell-side allocations use the
   * inbound destination of that name, and all others use the outbound destination. In both cases
   * the lookup uses the allocation's destination name, not a sender or target id.
   */
  public Allocation translateOutgoingAllocation(Allocation allocation) {
    IOrderTranslator[] translators = null;

    if (allocation.isSellSide()) {
      translators = getInboundOrderTranslators(allocation.getDestinationName());
    } else {
      translators = getOutboundOrderTranslators(allocation.getDestinationName());
    }

    String orderId = allocation.getAllocID();
    String symbol = allocation.getSymbol();

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingAllocation", "No translation done for Allocation : " + orderId + " to " + allocation.getDestinationName());
      return allocation;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        allocation = translator.setAllocationSpecificData(allocation);
        if (allocation == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingAllocation", "Translator " + translator.getClass().getName() + " returned null for : " + orderId + " : " + symbol);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateOutgoingAllocation", "Translation for allocation : " + orderId + " : " + symbol + " failed for " + translator.getClass().getName() + " : " +
                              e.getMessage(), e);
        return null;
      }
    }
	
    Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingAllocation", "Allocation : " + orderId + " to " + allocation.getDestinationName() + " translated");
    return allocation;
  }
  
  /**
   * Finds the chain from the stored allocation this ack refers to. If the AllocID is in the
   * inbound allocation collection, the inbound destination named by SenderCompID is used;
   * otherwise the outbound collection is tried. The inbound check runs first, so it wins when an
   * ID appears in both collections. An ID found in neither is logged as an emergency, and the ack
   * is returned untranslated.
   */
  public AllocationAck translateOutgoingAllocationAck(AllocationAck ack) {
    IOrderTranslator[] translators = null;
    if (ZConnection.getInboundAllocationCollection().containsKey(ack.getAllocID())) {
      translators = getInboundOrderTranslators(ack.SenderCompID);
    } else if (ZConnection.getOutboundAllocationCollection().containsKey(ack.getAllocID())) {
      translators = getOutboundOrderTranslators(ack.SenderCompID);
    } else {
      Log.emergency(TranslatorManager.class.getSimpleName(), "translateIncomingAllocationAck", "Original Allocation not found with AllocID " + ack.getAllocID() +
                        " for allocationack");
    }
    String orderId = ack.getAllocID();

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingAllocationAck", "No translation done for AllocationAck : " + orderId + " to " + ack.SenderCompID);
      return ack;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        ack = translator.setAllocationAckSpecificData(ack);
        if (ack == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingAllocationAck", "Translator " + translator.getClass().getName() + " returned null for : " + orderId);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateOutgoingAllocationAck", "Translation for allocation ack : " + orderId + " failed for " + translator.getClass().getName() + " : " +
                              e.getMessage(), e);
        return null;
      }
    }
	
    Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingAllocationAck", "AllocationAck : " + orderId + " to " + ack.SenderCompID + " translated");
    return ack;
  }
  
  /**
   * Outgoing bid requests use the same chain rules as bid responses: the logs are keyed by BidID,
   * and the result is null on any failure.
   */
  public BidRequest translateOutgoingBidRequest(BidRequest bidRequest) {
    IOrderTranslator[] translators = getOutboundOrderTranslators(bidRequest.getDestinationName());
    String orderId = bidRequest.getBidID();

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingBidRequest", "No translation done for BidRequest : " + orderId + " to " + bidRequest.getDestinationName());
      return bidRequest;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        bidRequest = translator.setBidRequestSpecificData(bidRequest);
        if (bidRequest == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingBidRequest", "Translator " + translator.getClass().getName() + " returned null for : " + orderId);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateOutgoingBidRequest", "Translation for bid request : " + orderId + " failed for " + translator.getClass().getName() + " : " +
                              e.getMessage(), e);
        return null;
      }
    }
	
    Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingBidRequest", "BidRequest : " + orderId + " to " + bidRequest.getDestinationName() + " translated");
    return bidRequest;
  }
  
  
  /**
   * Outgoing custom messages go through the chain of their outbound destination and are identified
   * in the logs by their unique ID.
   */
  public CustomMessage translateOutgoingCustomMessage(CustomMessage customMsg) {
    IOrderTranslator[] translators = getOutboundOrderTranslators(customMsg.getDestinationName());
    String orderId = customMsg.getUniqueID();

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingCustomMessage", "No translation done for CustomMessage : " + orderId + " to " + customMsg.getDestinationName());
      return customMsg;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        customMsg = translator.setCustomMessageSpecificData(customMsg);
        if (customMsg == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingCustomMessage", "Translator " + translator.getClass().getName() + " returned null for : " + orderId);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateOutgoingCustomMessage", "Translation for custom message : " + orderId + " failed for " + translator.getClass().getName() + " : " +
                              e.getMessage(), e);
        return null;
      }
    }
	
    Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingCustomMessage", "CustomMessage : " + orderId + " to " + customMsg.getDestinationName() + " translated");
    return customMsg;
  }
	
  /**
   * Outgoing list-cancel requests use the same pattern. A missing destination or an empty chain
   * returns the request untouched.
   */
  public ListCancelRequest translateOutgoingListCancelRequest(ListCancelRequest lcr) {
    IOrderTranslator[] translators = getOutboundOrderTranslators(lcr.getDestinationName());
    String orderId = lcr.getUniqueID();

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingListCancelRequest", "No translation done for ListCancelRequest : " + orderId + " to " + lcr.getDestinationName());
      return lcr;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        lcr = translator.setListCancelRequestSpecificData(lcr);
        if (lcr == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingListCancelRequest", "Translator " + translator.getClass().getName() + " returned null for : " + orderId);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateOutgoingListCancelRequest", "Translation for list cancel request : " + orderId + " failed for " + translator.getClass().getName() +
                              " : " + e.getMessage(), e);
        return null;
      }
    }
	
    Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingListCancelRequest", "ListCancelRequest : " + orderId + " to " + lcr.getDestinationName() + " translated");
    return lcr;
  }
  
  /**
   * Outgoing list-execute messages use the same rules as the other outgoing list messages.
   */
  public ListExecute translateOutgoingListExecute(ListExecute listExecute) {
    IOrderTranslator[] translators = getOutboundOrderTranslators(listExecute.getDestinationName());
    String orderId = listExecute.getUniqueID();

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingListExecute", "No translation done for ListExecute : " + orderId + " to " + listExecute.getDestinationName());
      return listExecute;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        listExecute = translator.setListExecuteSpecificData(listExecute);
        if (listExecute == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingListExecute", "Translator " + translator.getClass().getName() + " returned null for : " + orderId);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateOutgoingListExecute", "Translation for list execute : " + orderId + " failed for " + translator.getClass().getName() + " : " +
                              e.getMessage(), e);
        return null;
      }
    }
	
    Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingListExecute", "ListExecute : " + orderId + " to " + listExecute.getDestinationName() + " translated");
    return listExecute;
  }
  	
  /**
   * Outgoing list-status messages are passed through the outbound chain, and any translator
   * failure yields null.
   */
  public ListStatus translateOutgoingListStatus(ListStatus listStatus) {
    IOrderTranslator[] translators = getOutboundOrderTranslators(listStatus.getDestinationName());
    String orderId = listStatus.getUniqueID();

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingListStatus", "No translation done for ListStatus : " + orderId + " to " + listStatus.getDestinationName());
      return listStatus;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        listStatus = translator.setListStatusSpecificData(listStatus);
        if (listStatus == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingListStatus", "Translator " + translator.getClass().getName() + " returned null for : " + orderId);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateOutgoingListStatus", "Translation for list status : " + orderId + " failed for " + translator.getClass().getName() + " : " +
                              e.getMessage(), e);
        return null;
      }
    }
	
    Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingListStatus", "ListStatus : " + orderId + " to " + listStatus.getDestinationName() + " translated");
    return listStatus;
  }

  /**
   * Outgoing list-status requests follow the same pattern as list-status messages.
   */
  public ListStatusRequest translateOutgoingListStatusRequest(ListStatusRequest lsr) {
    IOrderTranslator[] translators = getOutboundOrderTranslators(lsr.getDestinationName());
    String orderId = lsr.getUniqueID();

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingListStatusRequest", "No translation done for ListStatusRequest : " + orderId + " to " + lsr.getDestinationName());
      return lsr;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        lsr = translator.setListStatusRequestSpecificData(lsr);
        if (lsr == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingListStatusRequest", "Translator " + translator.getClass().getName() + " returned null for : " + orderId);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateOutgoingListStatusRequest", "Translation for list status request : " + orderId + " failed for " + translator.getClass().getName() + " : " +
                              e.getMessage(), e);
        return null;
      }
    }
	
    Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingListStatusRequest", "ListStatusRequest : " + orderId + " to " + lsr.getDestinationName() + " translated");
    return lsr;
  }
  
  /**
   * Outgoing list strike-price messages follow the same pattern. The parameter is named lsr here
   * as well, but it holds a ListStrikePrice.
   */
  public ListStrikePrice translateOutgoingListStrikePrice(ListStrikePrice lsr) {
    IOrderTranslator[] translators = getOutboundOrderTranslators(lsr.getDestinationName());
    String orderId = lsr.getUniqueID();

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingListStrikePrice", "No translation done for ListStrikePrice : " + orderId + " to " + lsr.getDestinationName());
      return lsr;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        lsr = translator.setListStrikePriceSpecificData(lsr);
        if (lsr == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingListStrikePrice", "Translator " + translator.getClass().getName() + " returned null for : " + orderId);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateOutgoingListStrikePrice", "Translation for list strike price : " + orderId + " failed for " + translator.getClass().getName() + " : " +
                              e.getMessage(), e);
        return null;
      }
    }
	
    Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingListStrikePrice", "ListStrikePrice : " + orderId + " to " + lsr.getDestinationName() + " translated");
    return lsr;
  }
	
  /**
   * An execution arriving from a venue is translated with the chain of the outbound destination
   * its order went to. The private overload finds that destination through the order's ticket and
   * writes the destination name onto the execution. Incoming translations differ from outgoing
   * ones on failure: an exception returns the message instead of null.
   */
  public TicketMessage translateIncomingExecution(Execution exec) {
    IOrderTranslator[] translators = getOutboundOrderTranslators(exec);
    String orderId = exec.getExecID();
    String symbol = exec.getSymbolWithSuffix();
	
    // The original execution stays in exec so that the catch block can return it. msg holds each
    // translator's result.
    TicketMessage msg = exec;
	
    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingExecution", "No translation done for Execution : " + orderId + " from Destination " + exec.SenderCompID);
      return msg;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        // Each intermediate result must still be an Execution, or the cast on the next pass
        // throws. That exception is handled by the catch below.
        msg = translator.setExecutionSpecificData((Execution) msg);
        if (msg == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingExecution", "Translator " + translator.getClass().getName() + " returned null for : " + orderId + " : " + symbol);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateIncomingExecution", "Translation for incoming execution : " + orderId + " : " + symbol + " failed for " + translator.getClass().getName() +
                              " : " + e.getMessage(), e);
        // The original exec reference is returned. Any changes a translator already made to that
        // object remain in place.
        return exec;
      }
    }
	
    Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingExecution", "Execution : " + exec.getExecID() + " from Destination " + exec.SenderCompID + " translated");
    return msg;
  }

	
  /**
   * Cancel rejects are routed like executions: the destination of the original order is found
   * through its ticket, and the translated reject is still returned to the caller on failure.
   */
  public TicketMessage translateIncomingCancelReject(CancelReject canRej) {
    IOrderTranslator[] translators = getOutboundOrderTranslators(canRej);
    String orderId = canRej.getClOrdID();
    String symbol = canRej.getSymbol();

    TicketMessage msg = canRej;

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingCancelReject", "No translation done for CancelReject : " + canRej.getClOrdID() + " from Destination " + canRej.SenderCompID);
      return msg;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        msg = translator.setCancelRejectSpecificData((CancelReject) msg);
        if (msg == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingCancelReject", "Translator " + translator.getClass().getName() + " returned null for : " + orderId + " : " + symbol);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateIncomingCancelReject", "Translation for cancel reject : " + orderId + " : " + symbol + " failed for " + translator.getClass().getName() +
                              " : " + e.getMessage(), e);
        // Returns the original reject object, not the result of the last translator that
        // succeeded.
        return canRej;
      }
    }
	
    Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingCancelReject", "CancelReject : " + canRej.getClOrdID() + " from Destination " + canRej.SenderCompID + " translated");
    return msg;
  }

	
  /**
   * Incoming IOIs use the chain of the inbound destination named by the sender id.
   */
  public TicketMessage translateIncomingIOI(IOI ioi) {
    IOrderTranslator[] translators = getInboundOrderTranslators(ioi.SenderCompID);
    String orderId = ioi.IOIID;
    String symbol = ioi.getSymbolWithSuffix();
    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingIOI", "No translation done for IOI : " + orderId + " from compID " + ioi.SenderCompID);
      return ioi;
    }
    for (IOrderTranslator translator : translators) {
      try {
        ioi = translator.setIOISpecificData(ioi);
        if (ioi == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingIOI", "Translator " + translator.getClass().getName() + " returned null for : " + orderId + " : " + symbol);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateIncomingIOI", "Translation for incoming ioi : " + orderId + " : " + symbol + " failed for " + translator.getClass().getName() + " : " +
                              e.getMessage(), e);
        // ioi has already been reassigned by each translator that succeeded, so this returns the
        // output of the last translator that ran successfully, or the original IOI if the first
        // one threw.
        return ioi;
      }
    }
    Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingIOI", "IOI : " + orderId + " from compID " + ioi.SenderCompID + " translated");
    return ioi;
  }

  /**
   * New orders arriving from a client use the inbound destination matching their SenderCompID. On
   * a translator exception the caller gets back the original order object.
   */
  public TicketMessage translateIncomingZOrder(ZOrder ord) {
    IOrderTranslator[] translators = getInboundOrderTranslators(ord.SenderCompID);
    String orderId = ord.getClOrdID();
    String symbol = ord.getSymbolWithSuffix();
	
    TicketMessage msg = ord;
	
    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingZOrder", "No translation done for ZOrder : " + orderId + " from compID " + ord.SenderCompID);
      return msg;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        msg = translator.setOrderSpecificData((ZOrder) msg);
        if (msg == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingZOrder", "Translator " + translator.getClass().getName() + " returned null for : " + orderId + " : " + symbol);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateIncomingZOrder", "Translation for incoming order : " + orderId + " : " + symbol + " failed for " + translator.getClass().getName() +
                              " : " + e.getMessage(), e);
        return ord;
      }
    }
    Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingZOrder", "ZOrder : " + orderId + " from compID " + ord.SenderCompID + " translated");
    return msg;
  }

  /**
   * Incoming list messages reassign their parameter. On an exception they return the last
   * successful translator output, or the original message if the first translator failed. A null
   * return from a translator still yields null.
   */
  public ListCancelRequest translateIncomingListCancelRequest(ListCancelRequest msg) {
    IOrderTranslator[] translators = getInboundOrderTranslators(msg.SenderCompID);
    String orderId = msg.getUniqueID();

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingListCancelRequest", "No translation done for ListCancelRequest : " + orderId + " from compID " + msg.SenderCompID);
      return msg;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        msg = translator.setListCancelRequestSpecificData(msg);
        if (msg == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingListCancelRequest", "Translator " + translator.getClass().getName() + " returned null for : " + orderId);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateIncomingListCancelRequest", "Translation for list cancel request : " + orderId + " failed for " + translator.getClass().getName() +
                              " : " + e.getMessage(), e);
        return msg;
      }
    }
	
    Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingListCancelRequest", "ListCancelRequest : " + orderId + " from compID " + msg.SenderCompID + " translated");
    return msg;
  }
  
  /**
   * Incoming list-execute messages use the same rules: the chain is chosen by sender id, and on
   * failure the last successful result is returned.
   */
  public ListExecute translateIncomingListExecute(ListExecute msg) {
    IOrderTranslator[] translators = getInboundOrderTranslators(msg.SenderCompID);
    String orderId = msg.getUniqueID();

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingListExecute", "No translation done for ListExecute : " + orderId + " from compID " + msg.SenderCompID);
      return msg;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        msg = translator.setListExecuteSpecificData(msg);
        if (msg == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingListExecute", "Translator " + translator.getClass().getName() + " returned null for : " + orderId);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateIncomingListExecute", "Translation for list execute : " + orderId + " failed for " + translator.getClass().getName() +
                              " : " + e.getMessage(), e);
        return msg;
      }
    }
	
    Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingListExecute", "ListExecute : " + orderId + " from compID " + msg.SenderCompID + " translated");
    return msg;
  }
  	
  /**
   * Incoming list-status messages use the same rules as the other incoming list messages.
   */
  public ListStatus translateIncomingListStatus(ListStatus msg) {
    IOrderTranslator[] translators = getInboundOrderTranslators(msg.SenderCompID);
    String orderId = msg.getUniqueID();

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingListStatus", "No translation done for ListStatus : " + orderId + " from compID " + msg.SenderCompID);
      return msg;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        msg = translator.setListStatusSpecificData(msg);
        if (msg == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingListStatus", "Translator " + translator.getClass().getName() + " returned null for : " + orderId);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateIncomingListStatus", "Translation for list status : " + orderId + " failed for " + translator.getClass().getName() +
                              " : " + e.getMessage(), e);
        return msg;
      }
    }
	
    Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingListStatus", "ListStatus : " + orderId + " from compID " + msg.SenderCompID + " translated");
    return msg;
  }

  /**
   * Incoming list-status requests use the same rules.
   */
  public ListStatusRequest translateIncomingListStatusRequest(ListStatusRequest msg) {
    IOrderTranslator[] translators = getInboundOrderTranslators(msg.SenderCompID);
    String orderId = msg.getUniqueID();

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingListStatusRequest", "No translation done for ListStatusRequest : " + orderId + " from compID " + msg.SenderCompID);
      return msg;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        msg = translator.setListStatusRequestSpecificData(msg);
        if (msg == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingListStatusRequest", "Translator " + translator.getClass().getName() + " returned null for : " + orderId);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateIncomingListStatusRequest", "Translation for list status request : " + orderId + " failed for " + translator.getClass().getName() +
                              " : " + e.getMessage(), e);
        return msg;
      }
    }
	
    Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingListStatusRequest", "ListStatusRequest : " + orderId + " from compID " + msg.SenderCompID + " translated");
    return msg;
  }
  
  /**
   * Incoming list strike-price messages use the same rules.
   */
  public ListStrikePrice translateIncomingListStrikePrice(ListStrikePrice msg) {
    IOrderTranslator[] translators = getInboundOrderTranslators(msg.SenderCompID);
    String orderId = msg.getUniqueID();

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingListStrikePrice", "No translation done for ListStrikePrice : " + orderId + " from compID " + msg.SenderCompID);
      return msg;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        msg = translator.setListStrikePriceSpecificData(msg);
        if (msg == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingListStrikePrice", "Translator " + translator.getClass().getName() + " returned null for : " + orderId);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateIncomingListStrikePrice", "Translation for list strike price : " + orderId + " failed for " + translator.getClass().getName() +
                              " : " + e.getMessage(), e);
        return msg;
      }
    }
	
    Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingListStrikePrice", "ListStrikePrice : " + orderId + " from compID " + msg.SenderCompID + " translated");
    return msg;
  }

  /**
   * Incoming bid responses are logged by BidID. On an exception they return the last successful
   * result.
   */
  public BidResponse translateIncomingBidResponse(BidResponse msg) {
    IOrderTranslator[] translators = getInboundOrderTranslators(msg.SenderCompID);
    String orderId = msg.getBidID();

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingBidResponse", "No translation done for BidResponse : " + orderId + " from compID " + msg.SenderCompID);
      return msg;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        msg = translator.setBidResponseSpecificData(msg);
        if (msg == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingBidResponse", "Translator " + translator.getClass().getName() + " returned null for : " + orderId);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateIncomingBidResponse", "Translation for bid response : " + orderId + " failed for " + translator.getClass().getName() + " : " +
                              e.getMessage(), e);
        return msg;
      }
    }
	
    Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingBidResponse", "BidResponse : " + orderId + " from compID " + msg.SenderCompID + " translated");
    return msg;
  }

  /**
   * Decides the direction from the AllocTransType code, and sets the sell-side flag before any
   * translator runs so the translators can read it. Codes "0" and "3" use the inbound chain of the
   * sender and clear the flag. Codes "5" and "4" resolve an outbound destination through
   * getLookupValue and set the flag. For any other code, the referenced allocation's collection
   * decides the direction.
   */
  public Allocation translateIncomingAllocation(Allocation allocation) {
    IOrderTranslator[] translators = null;

    String transType = allocation.getAllocTransType();
    if (transType.equals("0") || transType.equals("3")) {
      translators = getInboundOrderTranslators(allocation.SenderCompID);
      allocation.setSellSide(false);
    } else if (transType.equals("5") || transType.equals("4")) {
      translators = getOutboundOrderTranslators(getLookupValue(allocation));
      allocation.setSellSide(true);
    } else {
      // The RefAllocID is checked against the inbound collection first, then the outbound one. If
      // it is found in neither, the flag is left as it was and no translation is done.
      if (ZConnection.getInboundAllocationCollection().containsKey(allocation.getRefAllocID())) {
        translators = getInboundOrderTranslators(allocation.SenderCompID);
        allocation.setSellSide(false);
      } else if (ZConnection.getOutboundAllocationCollection().containsKey(allocation.getRefAllocID())) {
        translators = getOutboundOrderTranslators(getLookupValue(allocation));
        allocation.setSellSide(true);
      } else {
        Log.emergency(TranslatorManager.class.getSimpleName(), "translateIncomingAllocation", "Original Allocation not found with RefAllocID " + allocation.getRefAllocID() + " for allocation with AllocID " + allocation.getAllocID() + " and AllocTransType " + transType);
      }
    }

    String orderId = allocation.getAllocID();
    String symbol = allocation.getSymbol();

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingAllocation", "No translation done for Allocation : " + orderId + " from Destination " + allocation.SenderCompID);
      return allocation;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        allocation = translator.setAllocationSpecificData(allocation);
        if (allocation == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingAllocation", "Translator " + translator.getClass().getName() + " returned null for : " + orderId + " : " + symbol);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateIncomingAllocation", "Translation for allocation : " + orderId + " : " + symbol + " failed for " + translator.getClass().getName() +
                              " : " + e.getMessage(), e);
        // allocation has been reassigned by each translator that succeeded, so this returns the
        // last good result, not necessarily the original message.
        return allocation;
      }
    }
	
    Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingAllocation", "Allocation : " + orderId + " from Destination " + allocation.SenderCompID + " translated");
    return allocation;
  }
  
  /**
   * Mirrors the outgoing ack lookup, but it also sets the sell-side flag. The flag is cleared when
   * the AllocID is an inbound allocation and set when it is an outbound one. The outbound case
   * resolves the destination through getLookupValue instead of using SenderCompID directly.
   */
  public AllocationAck translateIncomingAllocationAck(AllocationAck ack) {
    IOrderTranslator[] translators = null;
    if (ZConnection.getInboundAllocationCollection().containsKey(ack.getAllocID())) {
      translators = getInboundOrderTranslators(ack.SenderCompID);
      ack.setSellSide(false);
    } else if (ZConnection.getOutboundAllocationCollection().containsKey(ack.getAllocID())) {
      translators = getOutboundOrderTranslators(getLookupValue(ack));
      ack.setSellSide(true);
    } else {
      Log.emergency(TranslatorManager.class.getSimpleName(), "translateIncomingAllocationAck", "Original Allocation not found with AllocID " + ack.getAllocID() +
                        " for allocationack");
    }
    String orderId = ack.getAllocID();

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingAllocationAck", "No translation done for AllocationAck : " + orderId + " from Destination " + ack.SenderCompID);
      return ack;
    }

    for (IOrderTranslator translator : translators) {
      try {
        ack = translator.setAllocationAckSpecificData(ack);
        if (ack == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingAllocationAck", "Translator " + translator.getClass().getName() + " returned null for : " + orderId);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateIncomingAllocationAck", "Translation for allocation ack : " + orderId + " failed for " + translator.getClass().getName() + " : " +
                              e.getMessage(), e);
        return ack;
      }
    }

    Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingAllocationAck", "AllocationAck : " + orderId + " from Destination " + ack.SenderCompID + " translated");
    return ack;
  }

  /**
   * Incoming bid requests take the inbound chain of their sender. On an exception they return the
   * last successful result.
   */
  public BidRequest translateIncomingBidRequest(BidRequest msg) {
    IOrderTranslator[] translators = getInboundOrderTranslators(msg.SenderCompID);
    String orderId = msg.getBidID();

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingBidRequest", "No translation done for BidRequest : " + orderId + " from compID " + msg.SenderCompID);
      return msg;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        msg = translator.setBidRequestSpecificData(msg);
        if (msg == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingBidRequest", "Translator " + translator.getClass().getName() + " returned null for : " + orderId);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateIncomingBidRequest", "Translation for bid request : " + orderId + " failed for " + translator.getClass().getName() + " : " +
                              e.getMessage(), e);
        return msg;
      }
    }
	
    Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingBidRequest", "BidRequest : " + orderId + " from compID " + msg.SenderCompID + " translated");
    return msg;
  }

  /**
   * Incoming custom messages follow the same incoming pattern and are keyed in the logs by their
   * unique ID.
   */
  public CustomMessage translateIncomingCustomMessage(CustomMessage msg) {
    IOrderTranslator[] translators = getInboundOrderTranslators(msg.SenderCompID);
    String orderId = msg.getUniqueID();

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingCustomMessage", "No translation done for CustomMessage : " + orderId + " from compID " + msg.SenderCompID);
      return msg;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        msg = translator.setCustomMessageSpecificData(msg);
        if (msg == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingCustomMessage", "Translator " + translator.getClass().getName() + " returned null for : " + orderId);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateIncomingCustomMessage", "Translation for custom message : " + orderId + " failed for " + translator.getClass().getName() + " : " +
                              e.getMessage(), e);
        return msg;
      }
    }
	
    Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingCustomMessage", "CustomMessage : " + orderId + " from compID " + msg.SenderCompID + " translated");
    return msg;
  }

  /**
   * Incoming order lists are logged by ClOrdID. They use the same failure rules as the other
   * incoming list messages.
   */
  public OrderList translateIncomingOrderList(OrderList msg) {
    IOrderTranslator[] translators = getInboundOrderTranslators(msg.SenderCompID);
    String orderId = msg.getClOrdID();

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingOrderList", "No translation done for OrderList : " + orderId + " from compID " + msg.SenderCompID);
      return msg;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        msg = translator.setOrderListSpecificData(msg);
        if (msg == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingOrderList", "Translator " + translator.getClass().getName() + " returned null for : " + orderId);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateIncomingOrderList", "Translation for order list : " + orderId + " failed for " + translator.getClass().getName() + " : " +
                              e.getMessage(), e);
        return msg;
      }
    }
	
    Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingOrderList", "OrderList : " + orderId + " from compID " + msg.SenderCompID + " translated");
    return msg;
  }

  /**
   * Maps the source codes in the opposite direction from the outgoing method. Here "2" selects the
   * sender's inbound chain and clears the sell-side flag, while "1" resolves an outbound
   * destination through getLookupValue and sets the flag. An unknown code leaves the flag
   * unchanged and returns the instructions untranslated.
   */
  public SettlementInstructions translateIncomingSettlementInstructions(SettlementInstructions instructions) {
    IOrderTranslator[] translators = null;

    if (instructions.getSettlInstSource().equals("2")) {
      translators = getInboundOrderTranslators(instructions.SenderCompID);
      instructions.setSellSide(false);
    } else if (instructions.getSettlInstSource().equals("1")) {
      translators = getOutboundOrderTranslators(getLookupValue(instructions));
      instructions.setSellSide(true);
    } else {
      Log.emergency(TranslatorManager.class.getSimpleName(), "translateIncomingSettlementInstructions", "IncomingSettlementInstructions has unknown SettlInstSource " + instructions.getSettlInstID());
    }

    String orderId = instructions.getSettlInstID();

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingSettlementInstructions", "No translation done for SettlementInstructions : " + orderId + " from " + instructions.SenderCompID);
      return instructions;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        instructions = translator.setSettlementInstructionsSpecificData(instructions);
        if (instructions == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingSettlementInstructions", "Translator " + translator.getClass().getName() + " returned null for : " + orderId);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateIncomingSettlementInstructions", "Translation for settlement instructions : " + orderId + " failed for " + translator.getClass().getName() +
                              " : " + e.getMessage(), e);
        return instructions;
      }
    }
    Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingSettlementInstructions", "SettlementInstructions : " + orderId + " from " + instructions.SenderCompID + " translated");
    return instructions;
  }

  /**
   * Incoming replace requests use the sender's inbound chain. Each intermediate result must remain
   * an OrderReplace, and on an exception the original request object is returned.
   */
  public TicketMessage translateIncomingOrderReplace(OrderReplace ordRep) {
    IOrderTranslator[] translators = getInboundOrderTranslators(ordRep.SenderCompID);
    String orderId = ordRep.getClOrdID();
    String symbol = ordRep.getSymbolWithSuffix();

    TicketMessage msg = ordRep;

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingOrderReplace", "No translation done for OrderReplace : " + orderId + " from compID " + msg.SenderCompID);
      return msg;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        msg = translator.setOrderReplaceSpecificData((OrderReplace) msg);
        if (msg == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingOrderReplace", "Translator " + translator.getClass().getName() + " returned null for : " + orderId + " : " + symbol);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateIncomingOrderReplace", "Translation for order replace : " + orderId + " : " + symbol + " failed for " + translator.getClass().getName() +
                              " : " + e.getMessage(), e);
        return ordRep;
      }
    }
    Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingOrderReplace", "OrderReplace : " + orderId + " from compID " + msg.SenderCompID + " translated");
    return msg;
  }

  /**
   * Incoming cancel requests follow the same rules. The logs read the ClOrdID from msg, which at
   * the end is the translated message.
   */
  public TicketMessage translateIncomingOrderCancel(OrderCancel ordCan) {
    IOrderTranslator[] translators = getInboundOrderTranslators(ordCan.SenderCompID);
    String orderId = ordCan.getClOrdID();
    String symbol = ordCan.getSymbolWithSuffix();

	TicketMessage msg = ordCan;

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingOrderCancel", "No translation done for OrderCancel : " + msg.getClOrdID() + " from compID " + msg.SenderCompID);
      return msg;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        msg = translator.setOrderCancelSpecificData((OrderCancel) msg);
        if (msg == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingOrderCancel", "Translator " + translator.getClass().getName() + " returned null for : " + orderId + " : " + symbol);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateIncomingOrderCancel", "Translation for order cancel : " + orderId + " : " + symbol + " failed for " + translator.getClass().getName() +
                              " : " + e.getMessage(), e);
        return ordCan;
      }
    }

    Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingOrderCancel", "OrderCancel : " + msg.getClOrdID() + " from compID " + msg.SenderCompID + " translated");
    return msg;
  }
	
  /**
   * Incoming status requests follow the same rules as incoming cancels: the original object is
   * returned on an exception, and null is returned when a translator returns null.
   */
  public TicketMessage translateIncomingOrderStatus(OrderStatus ordStat) {
    IOrderTranslator[] translators = getInboundOrderTranslators(ordStat.SenderCompID);
    String orderId = ordStat.getClOrdID();
    String symbol = ordStat.getSymbolWithSuffix();

    TicketMessage msg = ordStat;

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingOrderStatus", "No translation done for OrderStatus : " + msg.getClOrdID() + " from compID " + msg.SenderCompID);
      return msg;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        msg = translator.setOrderStatusSpecificData((OrderStatus) msg);
        if (msg == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingOrderStatus", "Translator " + translator.getClass().getName() + " returned null for : " + orderId + " : " + symbol);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateIncomingOrderStatus", "Translation for order status : " + orderId + " : " + symbol + " failed for " + translator.getClass().getName() +
                              " : " + e.getMessage(), e);
        return ordStat;
      }
    }

    Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingOrderStatus", "OrderStatus : " + msg.getClOrdID() + " from compID " + msg.SenderCompID + " translated");
    return msg;
  }

  /**
   * Incoming DKTrade messages are logged by their unique ID. On an exception the original object
   * is returned.
   */
  public TicketMessage translateIncomingDKTrade(DKTrade dkTrade) {
    IOrderTranslator[] translators = getInboundOrderTranslators(dkTrade.SenderCompID);
    String orderId = dkTrade.getUniqueID();
    String symbol = dkTrade.getSymbolWithSuffix();

    TicketMessage msg = dkTrade;
	
    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingDKTrade", "No translation done for DKTrade : " + orderId + " from compID " + msg.SenderCompID);
      return msg;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        msg = translator.setDKTradeSpecificData((DKTrade) msg);
        if (msg == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingDKTrade", "Translator " + translator.getClass().getName() + " returned null for : " + orderId + " : " + symbol);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateIncomingDKTrade", "Translation for DK Trade : " + orderId + " : " + symbol + " failed for " + translator.getClass().getName() + " : " +
                              e.getMessage(), e);
        return dkTrade;
      }
    }
	
    Log.notice(TranslatorManager.class.getSimpleName(), "translateIncomingDKTrade", "DKTrade : " + orderId + " from compID " + msg.SenderCompID + " translated");
    return msg;
  }


  /**
   * An execution sent back to a client is translated with the chain of the inbound destination
   * named by its TargetCompID, the same destination that supplied the client's orders. This is an
   * outgoing path, so an exception yields null, as in the other outgoing methods.
   */
  public TicketMessage translateOutgoingExecution(Execution exec) {
    IOrderTranslator[] translators = getInboundOrderTranslators(exec.TargetCompID);
    String orderId = exec.getExecID();
    String symbol = exec.getSymbolWithSuffix();
	
    TicketMessage msg = exec;
	
    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingExecution", "No translation done for Execution : " + orderId + " to compID " + exec.TargetCompID);
      return msg;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        msg = translator.setExecutionSpecificData((Execution) msg);
        if (msg == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingExecution", "Translator " + translator.getClass().getName() + " returned null for : " + orderId + " : " + symbol);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateOutgoingExecution", "Translation for execution : " + orderId + " : " + symbol + " failed for " + translator.getClass().getName() + " : " +
                              e.getMessage(), e);
        return null;
      }
    }
	
    Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingExecution", "Execution : " + exec.getExecID() + " to compID " + msg.TargetCompID + " translated");
    return msg;
  }

	
  /**
   * Outgoing cancel rejects are routed like outgoing executions, by TargetCompID through the
   * inbound table. Any failure yields null.
   */
  public TicketMessage translateOutgoingCancelReject(CancelReject canRej) {
    IOrderTranslator[] translators = getInboundOrderTranslators(canRej.TargetCompID);
    String orderId = canRej.getClOrdID();
    String symbol = canRej.getSymbol();

	TicketMessage msg = canRej;

    if ((translators == null) || (translators.length == 0)) {
      Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingCancelReject", "No translation done for CancelReject : " + canRej.getClOrdID() + " to compID " + msg.TargetCompID);
      return msg;
    }
	
    for (IOrderTranslator translator : translators) {
      try {
        msg = translator.setCancelRejectSpecificData((CancelReject) msg);
        if (msg == null) {
          Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingCancelReject", "Translator " + translator.getClass().getName() + " returned null for : " + orderId + " : " + symbol);
          return null;
        }
      }
      catch (Exception e) {
        Log.error(TranslatorManager.class.getSimpleName(), "translateOutgoingCancelReject", "Translation for cancel reject : " + orderId + " : " + symbol + " failed for " + translator.getClass().getName() +
                              " : " + e.getMessage(), e);
        return null;
      }
    }

    Log.notice(TranslatorManager.class.getSimpleName(), "translateOutgoingCancelReject", "CancelReject : " + canRej.getClOrdID() + " to compID " + msg.TargetCompID + " translated");
    return msg;
  }

	
  /**
   * Initial bulk load for many destinations. Within one call, each trimmed class name is
   * instantiated once and the same instance is shared by every destination that names it. A
   * destination with a null or empty class list is skipped and keeps whatever chain it already
   * had. reloadTranslator, by contrast, clears the chain in that case.
   */
  public void loadTranslators(Destination[] destinations) {
    if (!isTranslatorLoadRequired())
      return;
    
    // Cache that lives only for this call and maps a trimmed class name to its instance. If
    // destinations D1 and D2 both list "X", D2 receives the very object created for D1.
    Map<String, IOrderTranslator> translators = new HashMap<String, IOrderTranslator>();
    
    for (Destination destination : destinations) {
      List<IOrderTranslator> translatorsList = new ArrayList<IOrderTranslator>();
      String[] translatorClasses = destination.getTranslatorClasses();
      
      if (StringUtils.nullOrEmpty(translatorClasses))
        continue;
    
      for (String translatorClass : translatorClasses) {
        if (StringUtils.nullOrEmpty(translatorClass))
          continue;
        
        // Trimming before the cache lookup lets " X" and "X" resolve to one shared instance.
        translatorClass = translatorClass.trim();
        IOrderTranslator translator = translators.get(translatorClass);
        
        if (translator != null) {
          translatorsList.add(translator);
        }
        else {
          // A failed class is not cached, so each later destination that names it tries to load it
          // again and logs the error again.
          try {
            translator = loadTranslator(translatorClass);
            translatorsList.add(translator);
            translators.put(translatorClass, translator);
          }
          catch (Throwable t) {
            handleTranslatorLoadingErrors(t, destination.getDestinationName(), translatorClass, "loadTranslators");
          }
        }
      }
      // Set even when every class failed, leaving the destination with an empty chain rather than
      // its previous one.
      destination.setTranslators(translatorsList.toArray(new IOrderTranslator[translatorsList.size()]));
    }
    
    Log.debug(this.getClass().getName(), "loadTranslators", "Translators are loaded");
  }
  
  /**
   * Loads the class through the translator plugin's class loader, not the caller's, so translator
   * jars deployed with the plugin can be found. The class needs a no-argument constructor that
   * newInstance can call and must implement IOrderTranslator, or the cast throws. Every error is
   * thrown to the two load methods, which log it and skip the class.
   */
  private IOrderTranslator loadTranslator(String translatorClassName) throws Throwable {
    translatorClassName = translatorClassName.trim();
    
    Plugin plugin = PluginManager.getInstance().getPlugin(TRANSLATOR_PLUGIN_NAME);
    ClassLoader classLoader = plugin.getClassLoader();
    
    if (classLoader == null) {
      throw new Exception("ClassLoader not initialized properly");
    }
    
    Class translatorClass = classLoader.loadClass(translatorClassName);
    return (IOrderTranslator)translatorClass.newInstance();    
  }
  
  /**
   * Works out the destination key for a reply to an order sent out. The mapped ticket ID is looked
   * up in the ticket store. When a ticket exists, the key is the destination name of its order,
   * and the message also gets the ticket ID and the order's sender sub ID as its TargetSubID.
   * Otherwise the key is sender and target joined by "|"; for example, sender "ABC" and target
   * "XYZ" give "ABC|XYZ".
   */
  private String getLookupValue(TicketMessage msg) {
    String returnValue = null;

    String ticketID = TicketIDMapper.getInstance().getOutboundOrderTicketID(msg.getOutgoingTicketIdMapKey());
    Ticket ticket = ZConnection.getTicketStore().get(ticketID);
    
    if (ticket != null) {
      returnValue = ticket.getOrder().getDestinationName();
      msg.setTicketID(ticketID);
      msg.TargetSubID = ticket.getOrder().getSenderSubID();
    } else {
      returnValue = new StringBuffer(msg.getSenderCompID()).append("|").append(msg.getTargetCompID()).toString();
    }

    return returnValue;
  }
  
  /**
   * Builds the same "sender|target" key without consulting any ticket and changes nothing on the
   * message. Java chooses between the two overloads at compile time from the argument's declared
   * type.
   */
  private String getLookupValue(Message msg) {
    return new StringBuffer(msg.getSenderCompID()).append("|").append(msg.getTargetCompID()).toString();
  }
  
  /**
   * Logs the formatted message naming the class and the destination, with the throwable attached.
   * It does not rethrow, so loading continues with the next class.
   */
  private void handleTranslatorLoadingErrors(Throwable t, String destinationName, String translatorClass, String method) {
    MessageFormat errFormat = new MessageFormat("Please check if the jar that contains \"{0}\" is deployed for \"{1}\". Contact Northwind development team if problem persists.");
    Log.error(this.getClass().getName(), "handleTranslatorLoadingErrors", errFormat.format(new Object [] { translatorClass, destinationName }), t);
    
  }
  
  /**
   * Returns true only when the process is a basket server or a strategy server. If reading the
   * process state throws, the exception is logged and false is returned, so no translators are
   * loaded or reloaded.
   */
  private boolean isTranslatorLoadRequired() {
    boolean returnValue = false;
    
    try {
      AldavioProcess aldavioProcess = AldavioProcess.getInstance();
      
      if (aldavioProcess.isBasketServer() || aldavioProcess.isStrategyServer()) {
        returnValue = true;
      }
    }
    catch (Exception e) {
      Log.error(className, "isTranslatorLoadRequired()", e);
    }
    
    return returnValue;
  }
}
