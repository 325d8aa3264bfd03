/*
 * Builds a pipe-delimited order audit trail report file from baskets of tickets. The file holds a
 * header record, one order-event record per qualifying event, and a trailer with the record total.
 * The static writeReport entry points resolve the basket store and configuration, falling back to
 * the connection's store and the database. A fresh instance's write then opens the file, writes
 * the header, the per-basket records and the trailer in that order, and closes the file. An inner
 * iterator filters each basket's tickets by direction, destination, listing and status, and a
 * symbol allow set filters them further. For each kept ticket, replace messages yield
 * cancel/replace and routing records ahead of one combined order/route record, and instance
 * counters feed the trailer.
 */
package com.brirador.utils.reports.oats;

import com.brirador.base.Basket;
import com.brirador.base.OrderData;
import com.brirador.base.Quant;
import com.brirador.base.Ticket;
import com.brirador.message.Message;
import com.brirador.message.MessageUtilities;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderMessage;
import com.brirador.message.OrderReplace;
import com.brirador.message.SymbolMessage;
import com.brirador.message.ZOrder;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.BasketCollection;
import com.brirador.utils.FixedWidthWriter;
import com.brirador.utils.Log;
import com.brirador.utils.SymbolPreferences;
import com.brirador.utils.format.Dates;
import com.brirador.utils.reports.ReportUtil;
import com.brirador.utils.reports.ReportingException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.Vector;

/**
 * OatsWriter -- writes the OATS audit trail report.
 */
public class OatsWriter { 

  // ---------------------------------------------------------------------------
  // Static

  // OATS version
  public static final String OATS_VERSION = "OATS D1999-01";

  /**
   * Used as the class tag in most of this class's log calls.
   */
  private static final String   CLASSNAME  = "OatsWriter";


  // ---------------------------------------------------------------------------
  // Members

  private Set              validSymbolSet = null;
  /**
   * Assigned at the start of write; every record builder and the destination lookups read it.
   */
  private OatsConfig        oatsConfig;
  private FixedWidthWriter  fieldWriter;
  /**
   * Assigned by openWriter; stays null if the formatter or file could not be created, which
   * closeWriter checks.
   */
  private FileWriter        fileWriter;
  /**
   * "Y" when the configuration marks a resubmission, else empty; copied into every order-event
   * record.
   */
  private String            resubmitFlag;
  /**
   * The record counters are reset at the start of each write and summed into the trailer; this one
   * counts combined order/route records.
   */
  private int               newOrderRecordCount;
  private int					  	  routingRecordCount;
  private int               cancelRecordCount;
  private int               replaceRecordCount;
  private ReportUtil        reportUtil = new ReportUtil();

  // ---------------------------------------------------------------------------
  // Iterator for ticket's that are valid for OATS


  private class OutboundTicketIterator implements Iterator {

    /**
     * The basket's tickets; index always rests on the next ticket to hand out or at the end of the
     * list.
     */
    private Vector   ticketList;
    private int        index = 0;


    // -------------------------------------------------------------------------

    public OutboundTicketIterator(Vector tickets) {
      ticketList = tickets;
      // Skipping ignored tickets here lets the first hasNext answer correctly before any next
      // call.
      rollToNextValidTicket();
    }

    // Items cannot be removed from this interface.

    public void remove() {
      throw new UnsupportedOperationException("Remove not supported.");
    }

    /**
     * The checks run in order and stop at the first failure: inbound direction, simulator or paper
     * destination, listed symbol, then status. Each rejection logs once, here or inside the
     * helper.
     */
    private boolean shouldIgnore(Ticket ticket) {

      final String METHOD = "OutboundTicketIterator.shouldIgnore";

      // ---
      if (!ticket.isOutbound()) {
        Log.info(CLASSNAME, METHOD, "Ignoring inbound ticket: " + ticket.getID());
        return true;
      }

      // ---
      if (!isDestinationValid(ticket)) {
        return true;
      }

      // ---
      if (SymbolPreferences.isListed(ticket.getSymbol())) {
        Log.info(this.getClass().getName(), "shouldIgnoreTicket", "Ignoring listed ticket: " + ticket.getID());
        return true;
      }

      // ---
      if (!isStatusValid(ticket)) {
        return true;
      }

      // ---
      return false;

    }

    /**
     * Moves index forward until it rests on a ticket that passes shouldIgnore or reaches the end.
     * For tickets [inbound, valid, inbound] starting at 0, it stops at 1.
     */
    private void rollToNextValidTicket() {
      while (index < ticketList.size()) {
        Ticket ticket = (Ticket) ticketList.get(index);
        if (!shouldIgnore(ticket)) {
          return;
        }
        index++;
      }
    }

    public boolean hasNext() {
      // This is enough because rollToNextValidTicket never leaves index on an ignored ticket.
      return index < ticketList.size();
    }

    public Object next() {
      // Calling next when hasNext is false makes Vector.get throw ArrayIndexOutOfBoundsException.
      Object ticket = ticketList.get(index);
      index++;
      // Prepares the following hasNext by skipping any ignored tickets after the one being
      // returned.
      rollToNextValidTicket();
      return ticket;
    }

  }



  // ---------------------------------------------------------------------------
  // Interface Inner Types

  // Defines the layout for the generated fixed width fields in an order record.
  private static final class FieldLengths {
    /**
     * Widths pair by position with the fields array given to format. The counts match their
     * builders: 8 header, 2 trailer, 44 combined, 38 replace and 18 routing, so adding or removing
     * a field means editing both places.
     */
    public static final int[] HEADER = { 4, 16, 8, 20, 8, 20, 20, 4 };
    public static final int[] TRAILER = { 4, 8 };

    public static final int[] COMBINED_ORDER_ROUTE = {4, 2, 1, 12, 14, 1, 4, 14, 20, 4, 20,
    												  14, 1, 14, 2, 18, 1, 18, 3, 8, 6, 3,
    												  3, 3, 3, 3, 3, 12, 12, 12, 1, 1, 1, 20,
    												  4, 14, 9, 1, 1, 1, 1, 1, 14, 1};

    public static final int[] REPLACE               = {4, 2, 1, 12, 14, 1, 4, 14, 20, 14, 20,
      												   4, 20, 14, 1, 14, 2, 9, 18, 1, 18, 3, 8,
      												   6, 3, 3, 3, 3, 3, 3, 12, 12, 12, 1, 1, 1, 1, 1};

    public static final int[] ROUTING               = { 4, 2, 1, 12, 14, 1, 4, 14, 20, 4, 20, 14, 14, 9, 1, 1, 4, 1};
  }


  // Defines the record types used for the write request.
  private static final class RecordType {
    public static final String HEADER    = "#HD#";
    public static final String ORDER_EVENT     = "#OE#";
    public static final String TRAILER   = "#TR#";
  }


  // Defines the event types used for OatsOrders.
  private static final class EventType {
    /**
     * Only OR, CR and RT are written by this class.
     */
    public static final String COMBINED_ORDER_ROUTE = "OR";
    public static final String CANCEL_REPLACE = "CR";
    public static final String ROUTING = "RT";
    public static final String EXECUTION   = "EX";
    public static final String DESK_REPORT = "DS";
  }


  // ---------------------------------------------------------------------------
  // Constructor


  private OatsWriter() {
    // Private, so instances are created only inside writeReport, one per report, which keeps
    // counters and state per report.
    super();
  }



  // ---------------------------------------------------------------------------
  // Public Static


  public static void writeReport(BasketCollection basketStore, OatsConfig _oatsConfig, File reportFile) throws ReportingException, IOException
  {

    // Build the basket collection
    if (basketStore == null) {
      // A null store means reporting on the connection's own basket store.
      basketStore = ZConnection.getBasketStore();
    }

    // Build the configuration object
    if (_oatsConfig == null) {
      _oatsConfig = OatsConfig.loadFromDatabase();
    }

    // Reached when no configuration was passed and the database load also gave none.
    if (_oatsConfig == null) {
      throw new ReportingException("No configuration found for the report.");
    }

    // Write the report around the configuration and basket store.
    OatsWriter oatsWriter = new OatsWriter();
    oatsWriter.write(_oatsConfig, reportFile, basketStore);
  }


  public static void writeReport(Basket[] baskets, OatsConfig _oatsConfig, File reportFile) throws ReportingException, IOException
  {

    // Build the basket collection
    BasketCollection basketStore = null;
    // A null array passes on as a null collection, so the other overload falls back to the
    // connection's basket store.
    if (baskets == null) {
      basketStore = null;
    } else {
      basketStore = new BasketCollection(baskets);
    }

    writeReport(basketStore, _oatsConfig, reportFile);
  }

  // ---------------------------------------------------------------------------
  // Private



  // ......
  // Write

  private synchronized void write(OatsConfig _oatsConfig, File reportFile, BasketCollection basketStore) throws IOException {

    // Set members
    oatsConfig = _oatsConfig;
    resubmitFlag        = (oatsConfig.isResubmission() ? "Y" : "");
    newOrderRecordCount = 0;
    routingRecordCount = 0;
    cancelRecordCount  = 0;
    replaceRecordCount = 0;

    // Get a set of the valid symbols.
    validSymbolSet = getValidSymbolSet();

    // Write report
    try {
      // The order matters: the header goes first and the trailer last, with totals gathered while
      // records were written. The finally closes the file even when a section throws.
      openWriter(reportFile);
      createHeader();
      createReports(basketStore);
      createTrailer();
    } finally {
      closeWriter();
    }

  }


  private void openWriter(File file) throws IOException {
    fieldWriter = new FixedWidthWriter();
    // Fields are separated by pipes and records end with the platform line separator.
    fieldWriter.setFieldDelimeter("|");
    fieldWriter.setRecordDelimeter(System.getProperty("line.separator"));
    fieldWriter.setPadding(false);
    // The File constructor creates or truncates the report file and writes with the platform
    // default encoding.
    fileWriter = new FileWriter(file);
  }


  private void closeWriter() throws IOException {
    if (fileWriter != null) {
      try {
        // The nested finally closes the stream even if the flush throws.
        fileWriter.flush();
      } finally {
        fileWriter.close();
      }
    }
  }



  // ................
  // Report Sections


  private void createHeader() throws IOException {
    // One timestamp serves both the generation date and the file ID, so they always match; the ID
    // is the receiving firm ID followed by that date.
    String generationDate   = Dates.getFixUtcDate();
    String[]             fields = {
      RecordType.HEADER,
      OATS_VERSION,
      generationDate,
      oatsConfig.getOrderReceivingFirmID() + generationDate,
      oatsConfig.getReportingID(),
      oatsConfig.getUserID(),
      oatsConfig.getPassword(),
      oatsConfig.getOrderReceivingFirmID()
    };

    fileWriter.write(fieldWriter.format(fields, FieldLengths.HEADER));
  }


  private void createTrailer() throws IOException {
    // Only order-event records are counted; the header and trailer themselves are not.
    int totalRecordCount = newOrderRecordCount + routingRecordCount + cancelRecordCount + replaceRecordCount;
    String[] fields = {
    		RecordType.TRAILER,
    		Integer.toString(totalRecordCount)
    		};

    fileWriter.write(fieldWriter.format(fields, FieldLengths.TRAILER));
  }



  // ...............
  // Report Records


  private void createReports(BasketCollection basketStore) {

    Log.info(CLASSNAME, "createReports", "Writing OATS report for " + basketStore.size() + " baskets.");
    // Baskets are processed one at a time, in key-set order.
    Iterator basketIdIter = basketStore.keySet().iterator();
    while (basketIdIter.hasNext()) {
      String basketID = (String) basketIdIter.next();
      Basket basket = null;
      try {
        basket = basketStore.get(basketID);
        // Hydrate loads the basket's contents before its tickets are read. The finally flushes the
        // basket afterwards whether or not its records were written.
        basket.hydrate();
        createReports(basket);
      } finally {
        // Null when the lookup itself threw, leaving nothing to flush.
        if (basket != null) {
          basket.flush();
        }
      }
    }
  }

  private void createReports(Basket basket) {

    Iterator ticketIterator = new OutboundTicketIterator(basket.getTickets());
    while (ticketIterator.hasNext()) {

      Ticket ticket = (Ticket) ticketIterator.next();

      // Check symbol validity
      if (!isSymbolValid(ticket)) {
        // Runs after the iterator's filters and logs its own exclusion.
        continue;
      }

      // Write reports

      try {

        // Extract the basic order info from the ticket.
        ZOrder order = ticket.getOrder();

        // The original order's sending time stamps every record for this ticket, including those
        // written for later replace messages.
        String   sendTime                  = reportUtil.fixToYYYYMMDDHHMMSS(order.getSendingTime());
        String   cancelTime               = "";


        // Children are walked in list order. A cancel only stores its time, so a later cancel
        // overwrites an earlier one, while each replace immediately writes a cancel/replace record
        // and then a routing record with the replace's quantity. Children [replace, cancel]
        // therefore give CR, RT, then an OR record carrying the cancel time.
        ListIterator messageIter = ticket.getChildren().listIterator();
        while (messageIter.hasNext()) {

          Message message = (Message) messageIter.next();

          if (message instanceof OrderCancel) {

            OrderCancel orderCancel = (OrderCancel) message;
            cancelTime = reportUtil.fixToYYYYMMDDHHMMSS(orderCancel.getSendingTime());

          } else if (message instanceof OrderReplace) {

            OrderReplace orderReplace = (OrderReplace) message;
            createCancelReplaceReport(sendTime, orderReplace);
            createRouteReport(sendTime, orderReplace, orderReplace.getOrderQuantity());

          }

        }

        // Written last so it can carry the cancel time gathered from the children.
        createCombinedOrderRouteReport(sendTime, cancelTime, order);

      } catch (Exception e) {
        // A failure is logged and the loop moves on to the next ticket; records already written
        // for this ticket stay in the file and in the counts.
        Log.error(CLASSNAME, "createInboundReports", "Failed to write report for inbound ticket: " + ticket.getID(), e);
      }

    }

  }


  /**
   * The sent-to firm comes from the destination's configured firm ID and the destination code from
   * the configured code map; the routing method is fixed at "E".
   */
  private void createRouteReport(String sendTime, SymbolMessage order, double orderQty) throws IOException {

	    String actionType      = "N";

	    // reportingFirmOrdID and routedOrderID are built the same way, so both hold the sender
	    // comp ID plus the ClOrdID without hyphens.
	    String       reportingFirmOrdID       = getReceivingFirmOrdID(order);
	    String       sentToFirmMPID          = getFirmID(order);
	    String       routingMethodCode    = "E";
	    String       bunchedOrders        = "";
	    String       destCode             = getDestCode(order);
	    String       routedOrderID        = getRoutedOrderID(order);

	    String[]             fields = {
	      RecordType.ORDER_EVENT,
	      EventType.ROUTING,
	      actionType,

	      "",
	      "",
	      resubmitFlag,
	      "",
	      sendTime,
	      reportingFirmOrdID,

	      sentToFirmMPID,
	      routedOrderID,
	      order.getSymbolWithSuffix(),
	      sendTime,
	      Quant.getDisplayQuantityInString(orderQty),

	      routingMethodCode,
	      bunchedOrders,
	      "",
	      destCode
	    };

	    fileWriter.write(fieldWriter.format(fields, FieldLengths.ROUTING));

	    routingRecordCount++;

	  }


  /**
   * The record describes the replacement order and links it to the order being replaced through an
   * ID built from OrigClOrdID.
   */
  private void createCancelReplaceReport(String sendTime, OrderReplace orderReplace) throws IOException {

    String      actionType               = "N";
    String       receivedMethodCode            = "E";
    String limitPrice               = "";
    String limitIndicator         = "N";
    String       stopPrice                = "";
    String       orderExpirationDate          = "";
    String       orderExpirationTime         = "";
    String       accountTypeCode             = "R";
    String       memberTypeCode              = "N";
    String       ecnFlag  = "";
    String       orderTimeInForce                    = getTimeInForce(orderReplace);
    String       programTradeCode        = getProgramTradingCode(orderReplace.Rule80A);
    String       arbitrageCode       = getArbitrageCode(orderReplace.Rule80A);
    String       reportingFirmOrderId         = getReceivingFirmOrdID(orderReplace);
	String    reportingFirmOrigOrderId         = getReceivingFirmOrigOrdID(orderReplace);
    String       routedOrderID               = getRoutedOrderID(orderReplace);
    String       dnrDni = getDnrDni(orderReplace.ExecInst);


    // A zero or negative price leaves the limit price empty and the indicator "N"; a price of 12.5
    // gives "12.5" and "Y".
    if (orderReplace.getPrice() > 0) {
      limitPrice = formatPrice(orderReplace.getPrice());
      limitIndicator = "Y";
    }

    if (orderReplace.StopPx > 0) {
      stopPrice = formatPrice(orderReplace.StopPx);
    }

    // getTimeInForce returns "GTD" for time-in-force code "6", so only those orders carry an
    // expiration date.
    if ("GTD".equals(orderTimeInForce)) {
      orderExpirationDate = reportUtil.fixToYYYYMMDD(orderReplace.ExpireTime);
    }

    if ("GTT".equals(orderTimeInForce)) {
      orderExpirationTime = reportUtil.fixToHHMMSS(orderReplace.ExpireTime);
    }

    // Always at least five entries, so indexes 0 to 4 below are in range.
    String[] handlingCodes = getHandlingCodes(orderReplace);

    // Position for position, this order must match FieldLengths.REPLACE.
    String[] fields = {
      RecordType.ORDER_EVENT,
      EventType.CANCEL_REPLACE,
      actionType,

      "",
      "",
      resubmitFlag,
      "",
      sendTime,
      reportingFirmOrigOrderId,
      sendTime,
      reportingFirmOrderId,
      "",
      routedOrderID,
      sendTime,
      receivedMethodCode,

      orderReplace.getSymbolWithSuffix(),
      translateSide(orderReplace.Side),
      Quant.getDisplayQuantityInString(orderReplace.getOrderQuantity()),
      limitPrice,
      limitIndicator,
      stopPrice,

      orderTimeInForce,
      orderExpirationDate,
      orderExpirationTime,
      dnrDni,
      handlingCodes[0],
      handlingCodes[1],
      handlingCodes[2],
      handlingCodes[3],
      handlingCodes[4],
      "",
      "",
      "",

      accountTypeCode,
      programTradeCode,
      arbitrageCode,
      memberTypeCode,
      ecnFlag
    };

    fileWriter.write(fieldWriter.format(fields, FieldLengths.REPLACE));
    replaceRecordCount++;

  }

  /**
   * One combined record per reported ticket describes the original order, its route to the
   * destination, and cancel details when the ticket had a cancel child.
   */
  private void createCombinedOrderRouteReport(String sendTime, String cancelTime, ZOrder order) throws IOException {

    String actionType      = "N";
    String       routedOrderID         = getRoutedOrderID(order);
    String limitPrice               = "";
    String limitIndicator         = "N";
    String       stopPrice                = "";
    String receivedMethodCode = "E";
    String       orderTIF                    = getTimeInForce(order);
    String       orderExpirationDate      = "";
    String       orderExpirationTime      = "";
    String       accountTypeCode      = "R";
    String       memberTypeCode       = "N";
    String       ecnFlag                 = "";
    String[]     handlingCodes        = getHandlingCodes(order);
    String       routingMethodCode    = "E";
    String       orderCancelTimeStamp = "";
    String       canceledByFirmCode            = "";
    String       reportingFirmOrderID         = getReceivingFirmOrdID(order);

    // A cancel on the ticket marks the order as canceled by the customer.
    if (cancelTime != null && !"".equals(cancelTime)) {
      // Any non-empty cancel time fills the timestamp and sets the canceled-by code "C".
      orderCancelTimeStamp = cancelTime;
      canceledByFirmCode = "C";
    }

    if (order.getPrice() > 0) {
      limitPrice = formatPrice(order.getPrice());
      limitIndicator = "Y";
    }

    if (order.StopPx > 0) {
      stopPrice = formatPrice(order.StopPx);
    }

    if ("GTD".equals(orderTIF)) {
      orderExpirationDate = reportUtil.fixToYYYYMMDD(order.ExpireTime);
    }

    if ("GTT".equals(orderTIF)) {
      orderExpirationTime = reportUtil.fixToHHMMSS(order.ExpireTime);
    }

    // accountTypeCode is "R" here, so this clears routedOrderID. The route section further down
    // calls getRoutedOrderID again and is unaffected.
    if (!"W".equals(accountTypeCode))
    {
    	routedOrderID = "";
    }

    String[]             fields = {
      RecordType.ORDER_EVENT,
      EventType.COMBINED_ORDER_ROUTE,
      actionType,

      "",
      "",
      resubmitFlag,
      "",
      sendTime,

      reportingFirmOrderID,
      "",
      routedOrderID,
      sendTime,
      receivedMethodCode,
      order.getSymbolWithSuffix(),
      translateSide(order.Side),

      limitPrice,
      limitIndicator,
      stopPrice,
      orderTIF,
      orderExpirationDate,
      orderExpirationTime,
      getDnrDni(order.ExecInst),

      handlingCodes[0],
      handlingCodes[1],
      handlingCodes[2],
      handlingCodes[3],
      handlingCodes[4],
      "",
      "",
      "",

      accountTypeCode,
      getProgramTradingCode(order.Rule80A),
      getArbitrageCode(order.Rule80A),

      getRoutedOrderID(order),
      getFirmID(order),
      sendTime,
      Quant.getDisplayQuantityInString(order.getOrderQuantity()),
      routingMethodCode,
      "",
      memberTypeCode,
      getDestCode(order),
      ecnFlag,
      orderCancelTimeStamp,

      canceledByFirmCode
    };

    // Must follow FieldLengths.COMBINED_ORDER_ROUTE position for position.
    fileWriter.write(fieldWriter.format(fields, FieldLengths.COMBINED_ORDER_ROUTE));
    newOrderRecordCount++;

  }



  // ------------------------------------------------------------------------
  // Helpers


  // ........................
  // Symbol Validity Helpers

  private Set getValidSymbolSet() {

    List validList = oatsConfig.getValidSymbols();

    Set validSet = new HashSet();

    // A null or empty configured list both give an empty set.
    if(validList != null && validList.size() > 0)
    {
       validSet.addAll(validList);
    }

    return validSet;
  }

  // An empty valid symbol set allows every symbol.
  private boolean isSymbolValid(Ticket ticket) {

    String symbol = ticket.getSymbol();

    // Lookup is an exact string match on the ticket's symbol.
    if (validSymbolSet.size() > 0 && !validSymbolSet.contains(symbol)) {
      Log.info(CLASSNAME, "isSymbolValid", "Excluding invalid symbol '" + symbol + "': " + ticket.getID());
      return false;
    }
    return true;

  }


  // ........................
  // Destination Validity Helpers


  private boolean isDestinationValid(Ticket ticket) {

    String dest = ticket.getOrder().getDestinationName();
    // Orders bound for simulator or paper destinations are excluded from the report.
    if (OrderData.isSimulator(dest) || OrderData.isPaper(dest)) {
      Log.info(CLASSNAME, " isDestinationValid", "Ignoring ticket with invalid destination '" + dest + "': " + ticket.getID());
      return false;
    }
    return true;

  }


  // ......................
  // Status Validity Helper

  private boolean isStatusValid(Ticket ticket) {

    // Only acknowledged, non-rejected tickets with at least one execution are reported.
    if((!ticket.isPendingAck() && (!"8".equals(ticket.getStatus()) && ticket.getAllExecutions().size()!=0) ))
    {
    	// Example: an acknowledged ticket with status "8", or one with no executions, falls
    	// through to the ignore branch.
    	return true;
    }
    else
    {
    	Log.info(CLASSNAME, "isTicketStatusValid", "Ignoring unacknowledged/rejected ticket: " + ticket.getID());
    	return false;
    }
  }


  // .....................................................
  // Fields Derived From Order/Execution/Ticket Values

  private String getDestCode(Message message) {

    String destName = message.getDestinationName();
    // The destination name keys the configured code map. A missing or empty code becomes "M" with
    // an error log, so the record is still written.
    String destCode = (String) oatsConfig.getDestCodes().get(destName);

    if(destCode == null || destCode.length()==0) {
    	destCode = "M";
      Log.error(CLASSNAME, "getDestCode", "No code set for destination '" + destName + "' defaulting to: " + destCode);
    }
    return destCode;
  }

  private String getFirmID(Message message) {

    String destName = message.getDestinationName();
    String firmID = (String) oatsConfig.getDestFirmIDs().get(destName);

    if(firmID == null || firmID.length()==0) {
    	// Without a configured firm ID, the message's target comp ID is used instead.
    	firmID =  message.getTargetCompID();
      Log.error(CLASSNAME, "getFirmID", "No firm MPID set for destination '" + destName + "' defaulting to: " + firmID);
    }
    return firmID;
  }

  private static String getReceivingFirmOrigOrdID(OrderReplace orderReplace) {
    // Sender comp ID plus OrigClOrdID with hyphens removed: "ABC" and "12-34" give "ABC1234".
    // replaceAll takes a regex, but a lone hyphen matches literally.
    String id = orderReplace.getSenderCompID() + orderReplace.getOrigClOrdID();
    return id.replaceAll("-","");
  }

  private static String getReceivingFirmOrdID(Message msg) {
	// The same construction as getRoutedOrderID, using the current ClOrdID.
	String id = msg.getSenderCompID() + msg.getClOrdID();
	return id.replaceAll("-","");
  }

  private static String getRoutedOrderID(Message message) {
	  String id = message.getSenderCompID() + message.getClOrdID();
	  return id.replaceAll("-","");
  }

  private static String getDnrDni(String execInst)
  {
	  // ExecInst letter "E" marks do-not-increase and "F" marks do-not-reduce; both together yield
	  // "DIR".
	  boolean doNotIncrease = MessageUtilities.containsExecInst(execInst, "E");
	  boolean doNotReduce   = MessageUtilities.containsExecInst(execInst, "F");

	  if (doNotIncrease && doNotReduce) {
	    return "DIR";
	  }

	  if (doNotIncrease) {
	    return "DNI";
	  }

      if (doNotReduce) {
        return "DNR";
      }

      return "";
  }


  // -------------------------------------------------
  // Helpers returning values from constants classes


  private static String translateSide(String side) {

    // A null side throws NullPointerException here, which createReports catches and logs for that
    // ticket; an unknown side gives an empty string.
    if (side.equals("1"))
      return "B" ;
    else if (side.equals("2"))
      return "SL";
    else if(side.equals("5"))
      return "SS";
    else if(side.equals("6"))
      return "SX";

    return "";
  }

  private static String getTimeInForce(OrderMessage om) {
    return getTimeInForce(om.getTimeInForce(), om.getPrice());
  }

  /**
   * Checks run in order: "0" gives DAY, "6" gives GTD and "1" gives GTC. Any other code, including
   * null, becomes DAY when the price is positive and empty otherwise; for example, code "3" with
   * price 10 gives "DAY".
   */
  private static String getTimeInForce(String timeInForce, double price) {

    if ("0".equals(timeInForce))
      return "DAY";
    if ("6".equals(timeInForce))
      return "GTD";
    if ("1".equals(timeInForce))
      return "GTC";
    if (price > 0)
      return "DAY";

    return "";
  }

  private static String getProgramTradingCode(String rule80A) {

    // Rule80A values C, K, N and Y mark program trading; null gives "N".
    if("C".equals(rule80A) ||
       "K".equals(rule80A) ||
       "N".equals(rule80A) ||
       "Y".equals(rule80A))
      return "Y";

    // if "I", "P", or anything else is an 'N'
    return "N";
  }

  private static String getArbitrageCode(String rule80A) {

    // Rule80A values D, J, U and M mark arbitrage; every other value gives "N".
    if("D".equals(rule80A) ||
       "J".equals(rule80A) ||
       "U".equals(rule80A) ||
       "M".equals(rule80A))
      return "Y";

    // if "I", "P", or anything else is an 'N'
    return "N";
  }


  // ---------------------------------------------
  // Helper returning formatted primitive values


  private static String formatPrice(double price) {
    // Rounds to eight decimal places. For example, 12.3456789012 becomes 1234567890.12, rounds to
    // 1234567890, and prints as "12.3456789". The value is always printed in plain decimal
    // notation, so 0.0001 prints as "0.00010".
    price *= Math.pow(10, 8);
    // Math.round turns the scaled value into a long, dropping digits beyond the eighth decimal
    // place.
    price = Math.round(price);
    price /= Math.pow(10, 8);
    // valueOf goes through the double's shortest decimal string, so a rounded 0.1 prints as "0.1"
    // rather than its binary expansion.
    return BigDecimal.valueOf(price).toPlainString();
  }


  // -----------------------------------
  // Helpers returning semantic elements


  private static String[] getHandlingCodes(ZOrder order) {
    // Both overloads pass the same five inputs, with display quantity serving as the reserve
    // check.
    return getHandlingCodes(order.TimeInForce, order.ExecInst, order.OrdType, order.getMinQuantity(),order.getDisplayQuantity());
  }

  private static String[] getHandlingCodes(OrderReplace orderReplace) {
	  return getHandlingCodes(orderReplace.TimeInForce, orderReplace.ExecInst, orderReplace.OrdType, orderReplace.getMinQuantity(),orderReplace.getDisplayQuantity());
}

  /**
   * Codes are appended in a fixed priority order that decides their slot. For example,
   * time-in-force "3", ExecInst containing "G" and minimum quantity 100 give ["AON", "IOC", "MQT",
   * "", ""].
   */
  private static String[] getHandlingCodes(String timeInForce, String execInst, String ordType, double minQty, double maxFloor) {
    ArrayList codeList = new ArrayList();

    if ("4".equals(timeInForce)) {
      codeList.add("FOK");
    }

    if (MessageUtilities.containsExecInst(execInst, "G")) {
      codeList.add("AON");
    }

    if (MessageUtilities.containsExecInst(execInst, "1")) {
      codeList.add("NH");
    }

    if ("3".equals(timeInForce)) {
      codeList.add("IOC");
    }

    if ("2".equals(timeInForce) && ZOrder.isMarket(ordType)) {
      codeList.add("MOO");
    }

    // && binds tighter than ||, so order type "5" gives MOC on its own, or time-in-force "7" gives
    // it together with a market order type.
    if ("5".equals(ordType) ||
        "7".equals(timeInForce) && ZOrder.isMarket(ordType)) {
      codeList.add("MOC");
    }

    if (MessageUtilities.containsExecInst(execInst, "4")) {
      codeList.add("OVD");
    }

    if (MessageUtilities.containsExecInst(execInst, "7")) {
      codeList.add("SCL");
    }

    if (MessageUtilities.containsExecInst(execInst, "2")) {
      codeList.add("WRK");
    }

    // Either the order type "P" or any of the listed ExecInst letters marks a pegged order.
    if ("P".equals(ordType) || MessageUtilities.containsExecInst(execInst, new String[] {"L", "M", "O", "P", "R", "T", "W", "a", "d"})) {
      codeList.add("PEG");
    }

    if (minQty > 0) {
      codeList.add("MQT");
    }

    if (maxFloor > 0 ) {
      codeList.add("RSV");
    }

    // The same precedence applies: order type "B" alone, or time-in-force "7" with a limit order
    // type.
    if ("B".equals(ordType) || "7".equals(timeInForce) && ZOrder.isLimit(ordType)) {
      codeList.add("LOC");
    }

    if (ZOrder.isStop(ordType)) {
      codeList.add("TS");
    }

    // Records always carry five handling code fields.
    while (codeList.size() < 5) {
      codeList.add("");
    }

    // When more than five codes apply, the array is longer, and the record builders read only
    // indexes 0 to 4, so codes later in the priority order are not written.
    return (String[]) codeList.toArray(new String[codeList.size()]);
  }


}
