package com.brirador.utils.reports.nyse;

import com.brirador.base.Basket;
import com.brirador.base.OrderData;
import com.brirador.base.Quant;
import com.brirador.base.Ticket;
import com.brirador.message.Message;
import com.brirador.message.MessageUtilities;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.message.ZOrder;
import com.brirador.neuron.gui.MainPTSParentComponent;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.BasketCollection;
import com.brirador.utils.Log;
import com.brirador.utils.SymbolPreferences;
import com.brirador.utils.reports.FieldFormat;
import com.brirador.utils.reports.RecordFormatter;
import com.brirador.utils.reports.ReportUtil;
import com.brirador.utils.reports.ReportingException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * Class for writing Order Transmission System (OTS) report.
 * 
 */
public class OtsWriter
{

    // Maximum number of order records per order transmission (EFP) file
    private static final int MAX_ORDER_RECORDS_PER_EFP_FILE = 26212;
    
    // Number of Special Handling codes allowed
    private static final int NUMBER_SPECIAL_HANDLING_CODES = 5;
    
    // Constants for some OTS fields

    public static class BunchedOrder
    {
        public static final String BUNCHED = "Y";
        public static final String NOT_BUNCHED = " ";
    }
    
    public static class BuySell
    {
        public static final String BUY = "B";
        public static final String SELL = "SL";
        public static final String SELL_SHORT = "SS";
    }
    
    public static class DnrDni
    {
        public static final String DO_NOT_INCREASE = "DNI";
        public static final String DO_NOT_REDUCE = "DNR";
        public static final String NOT_APPLICABLE = " ";
    }
    
    public static class OrderType
    {
        public static final String ORDER = " ";
        public static final String CANCEL = "C";
        public static final String MODIFY = "M";  
    }
    
    public static class Partial
    {
        public static final String PARTIAL = "Y";
        public static final String NOT_PARTIAL = " ";
    }
    
    /* 
     ** Class contains static const fields for NYSE Order Transmission System (OTS) 
     ** record formats.
     */

    public static class RecordFormat
    {      
        // Record header format
        public static final FieldFormat[] OTS_HEADER = new FieldFormat[] {
            new FieldFormat(2, 0),    // Record Type
            new FieldFormat(8, 0),    // Origination date
            new FieldFormat(15, 0),   // Request ID
            new FieldFormat(10, 0),   // Originator MPID
            new FieldFormat(2, 1),    // Number of submitters
            new FieldFormat(2, 1),    // Submitter number
            new FieldFormat(3, 1),    // EFP file number
            new FieldFormat(358, 0)   // FILLER (variable length)
        };
        
        // Record trailer format
        public static final FieldFormat[] OTS_TRAILER = new FieldFormat[] {
            new FieldFormat(2, 0),    // Record Type
            new FieldFormat(8, 0),    // Origination date
            new FieldFormat(15, 0),   // Request ID
            new FieldFormat(10, 0),   // Originator MPID
            new FieldFormat(2, 1),    // Number of submitters
            new FieldFormat(2, 1),    // Submitter number
            new FieldFormat(3, 1),    // EFP number
            new FieldFormat(10, 1),   // Number of records
            new FieldFormat(1, 1),    // COMPLETED
            new FieldFormat(347, 0)   // FILLER (Variable length)
        };
        
        // Receipt Order record format
        public static final FieldFormat[] RECEIPT_ORDER = new FieldFormat[] {
            new FieldFormat(2, 0),    // Record Type 
            new FieldFormat(40, 0),   // Order Reference Number 
            new FieldFormat(10, 0),   // Originator Market Participant 
            new FieldFormat(16, 0),   // Symbol 
            new FieldFormat(10, 0),   // Submitter 
            new FieldFormat(12, 0),   // CUSIP 
            new FieldFormat(12, 0),   // Market Participant ID 
            new FieldFormat(16, 0),   // Office 
            new FieldFormat( 9, 1),   // Quantity 
            new FieldFormat( 1, 0),   // Buy / Sell 
            new FieldFormat( 2, 0),   // Stop Price implied decimals 
            new FieldFormat(18, 1),   // Stop Price 
            new FieldFormat(18, 1),   // Limit Price 
            new FieldFormat( 8, 1),   // Expiration Date 
            new FieldFormat( 6, 1),   // Expiration Time 
            new FieldFormat( 3, 0),   // Time in Force 
            new FieldFormat( 1, 0),   // Reserved 
            new FieldFormat( 3, 0),   // Special Handling 1 
            new FieldFormat( 3, 0),   // Special Handling 2 
            new FieldFormat( 3, 0),   // Special Handling 3 
            new FieldFormat( 3, 0),   // Special Handling 4 
            new FieldFormat( 3, 0),   // Special Handling 5 
            new FieldFormat(14, 1),   // Original Order Time 
            new FieldFormat( 1, 0),   // AIS 80A Reporting flag 
            new FieldFormat( 1, 0),   // Order Receipt Method 
            new FieldFormat(40, 0),   // Account Type & Number 
            new FieldFormat(10, 0),   // Bunched Order 
            new FieldFormat( 3, 0),   // Department 
            new FieldFormat(10, 0),   // Correspondent Market Post 
            new FieldFormat( 1, 0),   // DNR / DNI 
            new FieldFormat(40, 0),   // Instruction A 
            new FieldFormat( 4, 0),   // Instruction B 
            new FieldFormat(77, 0)    // FILLER (variable length)
        };
        
        // Receipt Order modification record format
        public static final FieldFormat[] RECEIPT_ORDER_MODIFY = new FieldFormat[] {
            new FieldFormat( 2, 0),   // Record Type 
            new FieldFormat(40, 0),   // Order Reference Number 
            new FieldFormat(10, 0),   // Originator Market Participant 
            new FieldFormat(16, 0),   // Symbol 
            new FieldFormat(10, 0),   // Submitter 
            new FieldFormat(12, 0),   // CUSIP 
            new FieldFormat(12, 0),   // Market Participant ID 
            new FieldFormat(16, 0),   // Office 
            new FieldFormat( 9, 1),   // Quantity 
            new FieldFormat( 1, 0),   // Buy / Sell 
            new FieldFormat( 2, 0),   // Stop Price implied decimals 
            new FieldFormat(18, 1),   // Stop Price 
            new FieldFormat(18, 1),   // Limit Price 
            new FieldFormat( 8, 1),   // Expiration Date 
            new FieldFormat( 6, 1),   // Expiration Time 
            new FieldFormat( 3, 0),   // Time in Force 
            new FieldFormat( 1, 0),   // Reserved 
            new FieldFormat( 3, 0),   // Special Handling 1 
            new FieldFormat( 3, 0),   // Special Handling 2 
            new FieldFormat( 3, 0),   // Special Handling 3 
            new FieldFormat( 3, 0),   // Special Handling 4 
            new FieldFormat( 3, 0),   // Special Handling 5 
            new FieldFormat(14, 1),   // Modification Order Time 
            new FieldFormat( 1, 0),   // AIS 80A Reporting flag 
            new FieldFormat( 1, 0),   // Order Receipt Method 
            new FieldFormat(40, 0),   // Account Type & Number 
            new FieldFormat(10, 0),   // Bunched Order 
            new FieldFormat( 3, 0),   // Department 
            new FieldFormat(10, 0),   // Correspondent Market Post 
            new FieldFormat(14, 1),   // Original Order Time
            new FieldFormat(40, 0),   // Original EFP file number 
            new FieldFormat(68, 0)    // FILLER (variable length)
        };
        
        // Receipt Order cancel record format
        public static final FieldFormat[] RECEIPT_ORDER_CANCEL = new FieldFormat[] {
            new FieldFormat( 2, 0),    // Record Type 
            new FieldFormat(40, 0),   // Order Reference Number 
            new FieldFormat(10, 0),   // Originator Market Participant 
            new FieldFormat(16, 0),   // Symbol 
            new FieldFormat(10, 0),   // Submitter 
            new FieldFormat(14, 1),   // Cancel Order Time 
            new FieldFormat( 9, 1),   // Balance Canceled 
            new FieldFormat( 1, 0),   // Partial Order Cancellation 
            new FieldFormat(14, 1),   // Original Order Time 
            new FieldFormat(284, 0)   // FILLER (variable length)
        };
        
        // Transmit Order Within record format
        public static final FieldFormat[] TRANSMIT_ORDER_WITHIN = new FieldFormat[] {
            new FieldFormat( 2, 0),   // Record Type 
            new FieldFormat(40, 0),   // Order Reference Number 
            new FieldFormat(10, 0),   // Originator Market Participant 
            new FieldFormat(16, 0),   // Symbol 
            new FieldFormat(10, 0),   // Submitter 
            new FieldFormat(12, 0),   // CUSIP 
            new FieldFormat(14, 1),   // Executing Market Post 
            new FieldFormat(14, 1),   // Branch Number 
            new FieldFormat( 1, 0),   // Partial Flag 
            new FieldFormat( 1, 0),   // Branch Partial Flag 
            new FieldFormat(40, 0),   // Clearance Instructions 
            new FieldFormat(240, 0)   // FILLER (variable length)
        };
        
        // Transmit Order Outside record format
        public static final FieldFormat[] TRANSMIT_ORDER_OUTSIDE = new FieldFormat[] {
            new FieldFormat( 2, 0),   // Record Type 
            new FieldFormat(40, 0),   // Order Reference Number 
            new FieldFormat(10, 0),   // Originator Market Participant 
            new FieldFormat(16, 0),   // Symbol 
            new FieldFormat(10, 0),   // Submitter 
            new FieldFormat(10, 0),   // Recipient Symbol 
            new FieldFormat( 1, 0),   // Broker Recipient Type 
            new FieldFormat(34, 0),   // Filler
            new FieldFormat( 9, 1),   // Quantity 
            new FieldFormat(14, 1),   // Origination Time 
            new FieldFormat(14, 1),   // Routing Time 
            new FieldFormat( 1, 0),   // Routing Method 
            new FieldFormat( 1, 0),   // Order Partial 
            new FieldFormat( 1, 0),   // Numbered Account Flag 
            new FieldFormat(40, 0),   // Account Type and Number 
            new FieldFormat(10, 0),   // Bunched Order 
            new FieldFormat( 4, 0),   // Department Code 
            new FieldFormat( 1, 0),   // DNR / DNI 
            new FieldFormat(40, 0),   // Reserved
            new FieldFormat(142, 0)   // FILLER (variable length)
        };
    }

    /* 
     ** Class contains static const fields for NYSE Order Transmission System (OTS) 
     ** record types.
     */

    public static class RecordType
    {
        /**
         * Each record begins with one of these codes; every part is framed by one HD record at the
         * start and one EN record at the end.
         */
        public static final String OTS_HEADER = "HD";
        public static final String OTS_TRAILER = "EN";
        public static final String RECEIPT_ORDER = "NW";
        public static final String RECEIPT_ORDER_MODIFY = "CR";
        public static final String RECEIPT_ORDER_CANCEL = "CL";
        public static final String TRANSMIT_ORDER_WITHIN = "DS";
        public static final String TRANSMIT_ORDER_OUTSIDE = "RT";
    }
    
    public static class ReceiptMethod
    {
        public static final String ELECTRONIC = "E";
        public static final String NON_ELECTRONIC = "N";
        public static final String NOT_FROM_OUTSIDE = " ";
    }
    
    public static class RoutingMethod
    {
        public static final String ELECTRONIC = "E";
        public static final String NON_ELECTRONIC = "N";
        public static final String NOT_APPLICABLE = " ";
    }

    /* 
     ** Class contains static const fields for NYSE Order Transmission System (OTS) 
     ** Special Handling codes.
     */

    public static class SpecialHandling
    {
        public static final String ALL_OR_NONE = "AON";
        public static final String NOT_HELD = "NH";
        public static final String AT_THE_CLOSE = "MOC";
        public static final String SCALE = "SCL";
        public static final String ALTERNATIVE = "ACT";
        public static final String PERCENTAGE = "PCT";
        public static final String SELL_PLUS_BUY_MINUS = "POM";
        public static final String SWITCH = "SWC";
        public static final String TIME = "TMO";
        public static final String IMMEDIATE_OR_CANCEL = "IOC";
        public static final String FILL_OR_KILL = "FOK";
        public static final String LIMIT_AT_THE_CLOSE = "LOC";
    }

    /* 
     ** Class contains static const fields for NYSE Order Transmission System (OTS) 
     ** Time In Force values.
     */

    public static class TimeInForce
    {
        public static final String DAY = "DAY";
        public static final String GOOD_TIL_CANCELLED = "GTC";
        public static final String OPENING_ONLY = "OPG";
        public static final String GOOD_TIL_CANCELLED_CROSSING = "GTX";
        public static final String XPRESS = "XPR";
        public static final String AUTOMATIC = "NX";
    }
    
    /*
     ** Iterator class for Ticket lists. Field currentValidTicket contains the next "valid" ticket. 
     ** Don't want orders sent to sim dest or paper trading, pending orders, orders with
     ** status "8", orders without executions or unlisted symbols.
     */
    private static class OutboundTicketIterator implements Iterator
    {
        private ListIterator ticketIterator;
        private Ticket currentValidTicket;
        
        /**
         * Fetching the first valid ticket here lets hasNext() answer with a null check, without
         * moving through the list.
         */
        public OutboundTicketIterator(List ticketList)
        {
            ticketIterator = ticketList.listIterator();
            currentValidTicket = nextValidTicket();
        }

        public boolean hasNext()
        {
            if (currentValidTicket == null)
                return false;
            else
                return true;
        }

        /**
         * Returns the prefetched ticket and moves on to the next valid one. Past the end it
         * returns null rather than throwing, so callers must check hasNext() first.
         */
        public Object next()
        {
            Ticket ticket = currentValidTicket;
            currentValidTicket = nextValidTicket();
            return ticket;
        }

        /**
         * The iterator always reads one ticket ahead. The underlying ListIterator's last element
         * is therefore the lookahead, not the ticket just returned, and removing through it would
         * drop the wrong ticket.
         */
        public void remove()
        {
            throw new UnsupportedOperationException(getClass().getName() + " does not support method remove() of interface Iterator."); //$NON-NLS-1$
        }
        
        /**
         * The checks run in this order and stop at the first failure, so only the first failing
         * reason gets logged. An unlisted symbol is dropped without a log entry.
         */
        private boolean isValid(Ticket t)
        {
            // Ticket's destination must be valid
            if (!hasValidDestination(t))
                return false;
            
            // Ticket's status must be valid
            if (!hasValidStatus(t))
                return false;
            
            // Ticket's symbol must be listed
            if (!SymbolPreferences.isListed(t.getSymbol()))
                return false;
            else
                return true;
        }

        /**
         * Skips tickets that fail isValid. A null result means the list is used up, and hasNext()
         * relies on that.
         */
        private Ticket nextValidTicket()
        {
            while (ticketIterator.hasNext())
            {
                Ticket ticket = (Ticket) ticketIterator.next();
                if (isValid(ticket))
                    return ticket;
            }
            return null;
        }

        private static boolean hasValidDestination(Ticket ticket) 
        {
            String destination = ticket.getOrder().getDestinationName();
            // The "simulator" match ignores case. Paper destinations are whatever
            // OrderData.isPaper accepts.
            if ("simulator".equalsIgnoreCase(destination) || OrderData.isPaper(destination)) //$NON-NLS-1$
            {
                Log.info(
                    OutboundTicketIterator.class.getName(), 
                    "hasValidDestination", //$NON-NLS-1$
                    "Invalid destination <" + destination + "> for ticket: " + ticket.getID()); //$NON-NLS-1$ //$NON-NLS-2$
                return false;
            }
            else
                return true;
        }

        private static boolean hasValidStatus(Ticket ticket) 
        {
            // A ticket is dropped if it still awaits acknowledgement, has status "8", or has no
            // executions at all. A ticket with any execution passes this check.
            if (ticket.isPendingAck() || "8".equals(ticket.getStatus())) //$NON-NLS-1$
            {
                Log.info(
                    OutboundTicketIterator.class.getName(), 
                    "hasValidStatus", //$NON-NLS-1$
                    "Invalid status <" + ticket.getStatus() + "> for ticket: " + ticket.getID()); //$NON-NLS-1$ //$NON-NLS-2$
                return false;
            }
            else if (ticket.getAllExecutions().size() == 0) 
            {
                Log.info(
                    OutboundTicketIterator.class.getName(), 
                    "hasValidStatus", //$NON-NLS-1$
                    "No executions for ticket: " + ticket.getID()); //$NON-NLS-1$
                return false;
            }
            else
                return true;
        }
    }

    // For formatting numbers we need to output
    private static final SimpleDateFormat FORMAT_yyyyMMdd = new SimpleDateFormat("yyyyMMdd"); //$NON-NLS-1$
	/**
	 * These formatters are shared statics, and neither SimpleDateFormat nor DecimalFormat is
	 * thread-safe. Every use therefore goes through the synchronized helpers below.
	 */
	private static final SimpleDateFormat FORMAT_HHmmss = new SimpleDateFormat("HHmmss"); //$NON-NLS-1$
	private static final SimpleDateFormat FORMAT_MM$dd$yyyy = new SimpleDateFormat("MM/dd/yyyy"); //$NON-NLS-1$
	private static final SimpleDateFormat FORMAT_HH$mm$ss = new SimpleDateFormat("HH:mm:ss"); //$NON-NLS-1$
    /**
     * Gives at least one integer digit, up to ten fraction digits, no trailing zeros and no
     * grouping. For example, 0.0 gives "0", 12.50 gives "12.5" and 3.125 gives "3.125".
     */
    private static final DecimalFormat FORMAT_8v10 = new DecimalFormat("#######0.##########"); //$NON-NLS-1$
    
    // Used to format tickets into records
    private final ReportUtil reportUtil = new ReportUtil();
    
    // Utility for formatting record into fields
    private RecordFormatter recordFormatter;
    
    // Report Writer
    private Writer reportWriter;
    
    // Bean we use to configure report
    private OtsConfig.OtsConfigBean otsConfigBean;
    
    // List to store order records while we're creating them all
    private ArrayList recordList;
    
    // HiddenConstructor
    private OtsWriter(OtsConfig.OtsConfigBean otsConfigBean)
    {
        this.otsConfigBean = otsConfigBean;
        this.recordList = new ArrayList();
        this.recordFormatter = new RecordFormatter();
        this.recordFormatter.setRecordDelimeter("\r\n"); //$NON-NLS-1$
    }
    
    /**
     * Create an order transmission system (OTS) report containing the requested baskets using the
     * providede OTS configuration
     * @param basketCollection specifies the baskets to report. If null then report on all baskets
     * stored in the basket store.
     * @param otsConfigBean specifies the configuration to use for this report. If null then load 
     * the default configuration from database.
     * @throws ReportingException 
     */
    public static void writeReport(
        BasketCollection basketCollection, 
        OtsConfig.OtsConfigBean otsConfigBean, 
        File file) 
        throws ReportingException, IOException
    {
        // A null collection means every basket in the basket store.
        if (basketCollection == null)
            basketCollection = ZConnection.getBasketStore();
        
        // Falls back to the stored default configuration. If that is missing too, the report fails
        // before any file is opened.
        if (otsConfigBean == null)
            otsConfigBean = OtsConfig.loadFromDatabase();
        
        if (otsConfigBean == null)
            throw new ReportingException("No OTS configuration found."); //$NON-NLS-1$

        OtsWriter writer = new OtsWriter(otsConfigBean);
        writer.writeReportFiles(basketCollection, file);
    }
    
    /**
     * Create an order transmission system (OTS) report containing the requested baskets using the
     * providede OTS configuration
     * @param baskets specifies the baskets to report. If null then report on all baskets
     * stored in the basket store.
     * @param otsConfigBean specifies the configuration to use for this report. If null then load 
     * the default configuration from database.
     * @throws ReportingException 
     */
    public static void writeReport(
        Basket[] baskets, 
        OtsConfig.OtsConfigBean otsConfigBean, 
        File file) 
        throws ReportingException, IOException
    {
        BasketCollection basketCollection = null;
        // A null array becomes a null collection, which means all stored baskets. An empty array
        // becomes an empty collection, which yields only a header and a trailer.
        if (baskets != null)
            basketCollection = new BasketCollection(baskets);
        
        writeReport(basketCollection, otsConfigBean, file);
    }
    
    /**
     * Initialize report writer with the given file, creating a new file.
     */
    private void openReportWriter(File file) throws IOException
    {
        // FileWriter truncates an existing file and writes in the platform default charset.
        reportWriter = new BufferedWriter(new FileWriter(file));
    }

    /**
     * Close report writer, flushing buffers.
     */
    private void closeReportWriter() throws IOException
    {
        // The null check makes repeated closes harmless; writeReportFiles can reach its finally
        // after the loop has already closed the writer.
        if (reportWriter != null) 
        {
            try
            {
                reportWriter.flush();
            }
            finally
            {
                reportWriter.close();
                reportWriter = null;
            }
        }
    }
    
    /**
     * Builds a sibling of the first file by adding "_p" and the part number. For example,
     * "ots.dat" part 2 becomes "ots.dat_p2" in the same directory. Part 1 always uses the original
     * file itself. A file with no parent path resolves against the working directory.
     */
    private File getNextOutputFile(File file, int part)
    {
        String partName = file.getName() + "_p" + part; //$NON-NLS-1$
        return new File(file.getParentFile(), partName);
    }
    
    private void writeReportFiles(BasketCollection basketCollection, File outputFile) throws IOException
    {
        Basket basket = null;
        int part = 1;
        Iterator basketIter = basketCollection.keySet().iterator();
        try
        {
            openReportWriter(outputFile);
            
            while (basketIter.hasNext())
            {
                String basketID = (String) basketIter.next();
                basket = basketCollection.get(basketID);
                basket.hydrate();
                // Within a basket all receipt, cancel and modify records are queued before that
                // basket's transmit records, so the file keeps that grouping.
                createInboundRecords(basket);
                createOutboundRecords(basket);
                basket.flush();
                basket = null;
                
                // Break the list of order records up into EFP files having a maximum number
                // of order records each
                while (recordList.size() > MAX_ORDER_RECORDS_PER_EFP_FILE)
                {
                    // Each full part gets a header, exactly MAX_ORDER_RECORDS_PER_EFP_FILE records
                    // taken from the head of recordList, and a trailer without the finished flag.
                    // Records build up across baskets and are written only once the list goes over
                    // the maximum, so one file can hold records from several baskets. For example,
                    // 60000 records after one basket give two parts of 26212 records each, and the
                    // 7576 left over go into the last part.
                    writeOtsHeader(part);
                    writeOtsTrailer(part, writeOrderRecords(part, MAX_ORDER_RECORDS_PER_EFP_FILE), false);
                    
                    // If we're going to write more than MAX_ORDER_RECORDS_PER_EFP_FILE order 
                    // records for this report, then prepare the next output file
                    part++;
                    closeReportWriter();
                    File nextFile = getNextOutputFile(outputFile, part);
                    // Only the second and later parts are checked here; the first output file is
                    // opened without a prompt. If the user declines, the method returns at once.
                    // The records still in the list are never written, and no file gets the
                    // finished trailer. The writer is already closed, so the close in finally does
                    // nothing.
                    if (overwriteIfExists(nextFile))
                        openReportWriter(nextFile);
                    else
                        return;
                }
            }
            
            // Write the final set of record out to a report file
            writeOtsHeader(part);
            // The loop above leaves at most the maximum number of records, so this call empties
            // the list. With no baskets, or no ticket passing the filter, the file still gets a
            // header and a finished trailer with no order records between them.
            writeOtsTrailer(part, writeOrderRecords(part, MAX_ORDER_RECORDS_PER_EFP_FILE), true);
        }
        finally
        {
            if (basket != null)
                basket.flush();
            closeReportWriter();                
        }
    }
    
    /**
     * Writes records from the head of the list and removes each one as it goes, so recordList
     * afterwards holds only records not yet written. Removing through the iterator avoids a
     * ConcurrentModificationException.
     */
    private int writeOrderRecords(int part, int maxRecords) throws IOException
    {
        ListIterator it = recordList.listIterator();
        
        // Write at most maxRecords order records
        int count = Math.min(recordList.size(), maxRecords);
        for (int i = 0; i < count; i++)
        {
            String record = (String) it.next();
            reportWriter.write(record);
            it.remove();
        }
        return count;
    }
    
    /**
     * The origination date is the day the header is written, not a date taken from any order. The
     * part number goes into the EFP file number field.
     */
    private void writeOtsHeader(int part) throws IOException
    {
        String[] fieldValues = new String[] {
            RecordType.OTS_HEADER,
            format_yyyyMMdd(new Date()),
            otsConfigBean.getOtsRequestID(), 
            otsConfigBean.getMarketParticipantSymbol(),
            Integer.toString(otsConfigBean.getNumberOfSubmitters()),
            Integer.toString(otsConfigBean.getSubmitterNumber()),
            Integer.toString(part),
            new String()
        };
        reportWriter.write(recordFormatter.format(fieldValues, RecordFormat.OTS_HEADER));
    }

    /**
     * Only the last part carries "F" in the COMPLETED field; earlier parts leave it blank. The
     * date is read again here, so a part written across midnight has a trailer date one day after
     * its header date.
     */
    private void writeOtsTrailer(int part, int recordCount, boolean isFinished) throws IOException
    {
        String strIsFinished = ""; //$NON-NLS-1$
        if (isFinished)
            strIsFinished = "F"; //$NON-NLS-1$
        String[] fieldValues = new String[] {
            RecordType.OTS_TRAILER,
            format_yyyyMMdd(new Date()),
            otsConfigBean.getOtsRequestID(), 
            otsConfigBean.getMarketParticipantSymbol(),
            Integer.toString(otsConfigBean.getNumberOfSubmitters()),
            Integer.toString(otsConfigBean.getSubmitterNumber()),
            Integer.toString(part),
            Integer.toString(recordCount),
            strIsFinished,
            new String()
        };
        reportWriter.write(recordFormatter.format(fieldValues, RecordFormat.OTS_TRAILER));
    }


    /**
     * For each ticket that passes the filter, writes one receipt record for the order, then one
     * cancel or modify record per child message, in child order. Other kinds of child message add
     * nothing.
     */
    private void createInboundRecords(Basket basket)
    {
        OutboundTicketIterator ticketIter = new OutboundTicketIterator(basket.getTickets());
        while (ticketIter.hasNext())
        {
            Ticket ticket = (Ticket) ticketIter.next();
            
            // Create the receipt order record
            recordList.add(createReceiptOrder(ticket, ticket.getOrder()));
                
            // Create modify and cancel records for this ticket
            Iterator childIter = ticket.getChildren().iterator();
            while (childIter.hasNext())
            {
            	Message msg = (Message) childIter.next();
                if (msg instanceof OrderCancel)
                    recordList.add(createReceiptOrderCancel(ticket, (OrderCancel) msg));
                else if (msg instanceof OrderReplace)
                    recordList.add(createReceiptOrderModify(ticket, (OrderReplace) msg));
            }
        }
    }
    
    /**
     * Uses the same filter as the inbound pass, so every reported ticket gets both a receipt
     * record and a transmit record.
     */
    private void createOutboundRecords(Basket basket)
    {
        OutboundTicketIterator ticketIter = new OutboundTicketIterator(basket.getTickets());
        while (ticketIter.hasNext())
        {
            Ticket ticket = (Ticket) ticketIter.next();
            
            // Create the transmit order outside record
            recordList.add(createTransmitOrderOutside(ticket));
        }
    }
    
    private String createReceiptOrder(Ticket ticket, ZOrder order)
    {
        // Symbol and suffix are joined with a space; for example, "XYZ" and "PR" give "XYZ PR".
        String symbol = order.getSymbol() + " " + order.getSymbolSfx(); //$NON-NLS-1$
        String[] specialHandling = getSpecialHandling(order);
        String originalOrderTime = reportUtil.fixToYYYYMMDDHHMMSS(ticket.getSendingTime());
        String[] fieldValues = new String[] {
            /* Record Type */ RecordType.RECEIPT_ORDER,
            /* Order Reference Number */ order.getClOrdID(), 
            /* Originator Market Participant */ "", 
            /* Symbol */ symbol,
            /* Submitter */ otsConfigBean.getMarketParticipantSymbol(),
            /* CUSIP */ "", 
            /* Contra MPID */ "", 
            /* Office */ "", 
            /* Quantity */ Quant.getDisplayQuantityInString(order.getOrderQuantity()),
            /* Reserved */ "", //$NON-NLS-1$
            /* Buy / Sell */ getBuySell(order.Side),
            /* Stop Price */ getStopPrice(order),
            /* Limit Price */ getLimitPrice(order),
            /* Expiration Date */ getExpirationDate(order.TimeInForce, order),
            /* Expiration Time */ getExpirationTime(order.ExpireTime),    
            /* Time In Force */ getTimeInForce(order),
            /* Reserved */ "", //$NON-NLS-1$
            /* Special Handling Instruction 1 */ specialHandling[0],
            /* Special Handling Instruction 2 */ specialHandling[1],
            /* Special Handling Instruction 3 */ specialHandling[2],
            /* Special Handling Instruction 4 */ specialHandling[3],
            /* Special Handling Instruction 5 */ specialHandling[4],
            /* Original Order Time */ originalOrderTime,
            /* 80A Reporting Flag */ order.Rule80A,
            /* Order Receipt Method */ "E", //$NON-NLS-1$
            /* Account Type and Number */ "", //$NON-NLS-1$
            /* Bunched Order */ "", //$NON-NLS-1$
            /* DNR / DNI */ getDoNotReduceDoNotIncrease(order.ExecInst),
            /* Reserved */ "", //$NON-NLS-1$
            /* Reserved */ "", //$NON-NLS-1$
            /* Reserved */ "", //$NON-NLS-1$
            /* Reserved */ "", //$NON-NLS-1$
            /* Reserved */ ""}; //$NON-NLS-1$

        return recordFormatter.format(fieldValues, RecordFormat.RECEIPT_ORDER);
    }
    
    /**
     * The order reference is the original ClOrdID, which ties the cancel to the order it cancels.
     * The cancel time is the cancel message's own sending time, while the original order time
     * comes from the ticket.
     */
    private String createReceiptOrderCancel(Ticket ticket, OrderCancel oc)
    {
        String symbol = oc.getSymbol() + " " + oc.getSymbolSfx(); //$NON-NLS-1$
        String marketPartSymbol = otsConfigBean.getMarketParticipantSymbol();
        String orderCancelTime = reportUtil.fixToYYYYMMDDHHMMSS(oc.getSendingTime());
        String originalOrderTime = reportUtil.fixToYYYYMMDDHHMMSS(ticket.getSendingTime());
        String[] fieldValues = new String[] {
            /*  Record Type */ RecordType.RECEIPT_ORDER_CANCEL,
            /*  Order Reference Number */ oc.getOrigClOrdID(),
            /*  Originator Market Participant */ "", //$NON-NLS-1$
            /*  Symbol */ symbol,
            /*  Submitter */ marketPartSymbol,
            /*  Cancel Order Time */ orderCancelTime,
            /*  Balance Canceled */ Quant.getDisplayQuantityInString(oc.getOrderQuantity()),
            /*  Partial Order Cancellation */ Partial.NOT_PARTIAL,
            /*  Original Order Time */ originalOrderTime,
            /*  Blank string for the filler field */
            "",  //$NON-NLS-1$
        };

        return recordFormatter.format(fieldValues, RecordFormat.RECEIPT_ORDER_CANCEL);
    }
    
    /**
     * Side, price, TIF and instruction fields come from the replace message, but the expiration
     * date falls back to the ticket's original order. The replace's OrigClOrdID goes into the
     * Original EFP File Number field.
     */
    private String createReceiptOrderModify(Ticket ticket, OrderReplace or)
    {
        String symbol = or.getSymbol() + " " + or.getSymbolSfx(); //$NON-NLS-1$
        String[] specialHandling = getSpecialHandling(or);
        String marketPartSymbol = otsConfigBean.getMarketParticipantSymbol();
        String orderModificationTime = reportUtil.fixToYYYYMMDDHHMMSS(or.getSendingTime());
        String originalOrderTime = reportUtil.fixToYYYYMMDDHHMMSS(ticket.getSendingTime());
        String[] fieldValues = new String[] {
            /*  Record Type */ RecordType.RECEIPT_ORDER_MODIFY,
            /*  Order Reference Number */ or.getClOrdID(),
            /*  Originator Market Participant */ "", //$NON-NLS-1$
            /*  Symbol */ symbol,
            /*  Submitter */ marketPartSymbol,
            /*  CUSIP */ "", //$NON-NLS-1$
            /*  Contra MPID */ "", //$NON-NLS-1$
            /*  Office */ "", //$NON-NLS-1$
            /*  Quantity */ Quant.getDisplayQuantityInString(or.getOrderQuantity()),
            /*  Reserved */ "", //$NON-NLS-1$
            /*  Buy / Sell */ getBuySell(or.Side),
            /*  Stop Price */ getStopPrice(or),
            /*  Limit Price */ getLimitPrice(or),
            /*  Expiration Date */ getExpirationDate(or.TimeInForce, ticket.getOrder()),
            /*  Expiration Time */ getExpirationTime(or.ExpireTime),    
            /*  Time In Force */ getTimeInForce(or),
            /*  Reserved */ "", //$NON-NLS-1$
            /*  Special Handling Instruction 1 */ specialHandling[0],
            /*  Special Handling Instruction 2 */ specialHandling[1],
            /*  Special Handling Instruction 3 */ specialHandling[2],
            /*  Special Handling Instruction 4 */ specialHandling[3],
            /*  Special Handling Instruction 5 */ specialHandling[4],
            /*  Modification Order Time */ orderModificationTime,
            /*  80A Reporting Flag */ or.Rule80A,
            /*  Order Receipt Method E(Electronic) */ "E", //$NON-NLS-1$
            /*  Account Type and Number */ "", //$NON-NLS-1$
            /*  Bunched Order Id */ "", //$NON-NLS-1$
            /*  DNR / DNI */ getDoNotReduceDoNotIncrease(or.ExecInst),
            /*  Reserved */ "", //$NON-NLS-1$
            /*  Original Order Time */ originalOrderTime, 
            /*  Original EFP File Number */ or.OrigClOrdID,
            /*  Blank string for the filler field */
            ""  //$NON-NLS-1$
        };

        return recordFormatter.format(fieldValues, RecordFormat.RECEIPT_ORDER_MODIFY);
    }
    
    /**
     * Routing time and original order time both come from the order's sending time, so the two
     * fields always match. If a destination has no mapping, the recipient fields are left empty
     * and a warning is logged; the report still goes on.
     */
    private String createTransmitOrderOutside(Ticket ticket)
    {
        ZOrder order = ticket.getOrder();
        String symbol = order.getSymbol() + " " + order.getSymbolSfx(); //$NON-NLS-1$
        String marketPartSymbol = otsConfigBean.getMarketParticipantSymbol();
        String recipientType = getRecipientType(ticket);
        String recipientMarketPartSymbol = getRecipientSymbol(ticket);
        String orderTransmitTime = reportUtil.fixToYYYYMMDDHHMMSS(order.getSendingTime());
        String originalOrderTime = reportUtil.fixToYYYYMMDDHHMMSS(order.getSendingTime());
        
        // TODO: include original submitter? if not, no reason for orignal order time?
        String[] fieldValues = new String[] {
            /* Record Type */ RecordType.TRANSMIT_ORDER_OUTSIDE,
            /* Order Reference Number */ ticket.getClOrdID(),
            /* Originator Market Participant */ "", //$NON-NLS-1$
            /* Symbol */ symbol,
            /* Submitter */ marketPartSymbol,
            /* Recipient Symbol */ recipientMarketPartSymbol,
            /* Broker Recipient Type */ recipientType,
            /* Filler, 34 spaces */ "",
            /* Quantity */ Quant.getDisplayQuantityInString(order.getOrderQuantity()),
            /* Routing Time */ orderTransmitTime,
            /* Original Order Time */ originalOrderTime,
            /* Routing Method */ "E", //$NON-NLS-1$
            /* Order Partial Flag */ " ", //$NON-NLS-1$
            /* Numbered Account Flag */ "", //$NON-NLS-1$
            /* Account Type and Number */ "", //$NON-NLS-1$
            /* Bunched Order */ "", //$NON-NLS-1$
            /* Department Code */ "", //$NON-NLS-1$
            /* DNR / DNI */ " ", //$NON-NLS-1$
            /* Reserved */ "", //$NON-NLS-1$
            /* Blank string for the filler field */ 
            "" //$NON-NLS-1$
        };

        return recordFormatter.format(fieldValues, RecordFormat.TRANSMIT_ORDER_OUTSIDE);
    }

    /**
     * Side codes map in pairs: "1" and "3" give B, "2" and "4" give SL, and "5" and "6" give SS.
     * Anything else, null included, is logged and leaves the field empty.
     */
    private static String getBuySell(String side)
    {
        if ("1".equals(side)) //$NON-NLS-1$
            return BuySell.BUY;
        else if ("2".equals(side)) //$NON-NLS-1$
            return BuySell.SELL;
        else if ("5".equals(side)) //$NON-NLS-1$
            return BuySell.SELL_SHORT;
        else if ("3".equals(side)) //$NON-NLS-1$
            return BuySell.BUY;
        else if ("6".equals(side)) //$NON-NLS-1$
            return BuySell.SELL_SHORT;
        else if ("4".equals(side)) //$NON-NLS-1$
            return BuySell.SELL;
        else
        {
            Log.notice(OtsWriter.class.getName(), "getBuySell", //$NON-NLS-1$
                "Invalid order side \"" + side + "\" for order."); //$NON-NLS-1$ //$NON-NLS-2$
            return ""; //$NON-NLS-1$
        }
    }

    private static String getDoNotReduceDoNotIncrease(String execInst)
    {
        // "E" is checked first, so an instruction that holds both E and F reports DNI.
        if (MessageUtilities.containsExecInst(execInst, "E")) //$NON-NLS-1$
            return DnrDni.DO_NOT_INCREASE;
        else if (MessageUtilities.containsExecInst(execInst, "F")) //$NON-NLS-1$
            return DnrDni.DO_NOT_REDUCE;
        else
            return DnrDni.NOT_APPLICABLE;
    }
    
    private String getExpirationDate(String TIF, ZOrder order)
    {
        if ("1".equals(TIF)) //$NON-NLS-1$
            return "00000000"; //$NON-NLS-1$
        if ("0".equals(TIF) || order.ExpireTime == null || "".equals(order.ExpireTime) || //$NON-NLS-1$
            ("00000000".equals(order.ExpireTime) && !"1".equals(TIF))) //$NON-NLS-1$ //$NON-NLS-2$
        {
            return reportUtil.fixToYYYYMMDD(order.getSendingTime());
        }
        else 
        {
            return reportUtil.fixToYYYYMMDD(order.ExpireTime);
        }
    }

    private String getExpirationTime(String orderExpireTime)
    {
        // With no expiry time the field is six zeros; otherwise ReportUtil converts the value.
        if (orderExpireTime == null || "".equals(orderExpireTime)) //$NON-NLS-1$
        {
            return "000000"; //$NON-NLS-1$
        }
        else 
        {
            return reportUtil.fixToHHMMSS(orderExpireTime);
        }
    }

    private String getLimitPrice(OrderReplace order)
    {
        return getLimitPrice(order.Price, order.OrdType);
    }

    private String getLimitPrice(ZOrder order)
    {
        return getLimitPrice(order.Price, order.OrdType);
    }

    private String getLimitPrice(double limitPrice, String orderType)
    {
        // A price is reported only for limit order types and for type "4". For any other type the
        // field is "0" whatever the order's price, so a market order priced at 10.25 reports "0".
        if (!ZOrder.isLimit(orderType) && !"4".equals(orderType)) //$NON-NLS-1$
            return formatPrice(0.0);
		return formatPrice(limitPrice);
    }

    /**
     * Origination date/time taken from the date and time the ticket's basket was loaded.
     */
    private static String getOriginationDateTime(Ticket ticket)
    {
    	Basket basket = ticket.getBasket();
    	
    	try
		{
	    	Date date = parse_MM$dd$yyyy(basket.getDateLoaded());
	    	Date time = parse_HH$mm$ss(basket.getTimeLoaded());
	    	
	    	return format_yyyyMMdd(date) + format_HHmmss(time);
		}
		catch (ParseException pe)
		{
			Log.notice(OtsWriter.class.getName(), "getOriginationDate", "Problem parsing origination date/time", pe); //$NON-NLS-1$ //$NON-NLS-2$
			return ""; //$NON-NLS-1$
		}
    }

    /**
     * Looks up the recipient market participant symbol configured for
     * the ticket's destination.
     */
    private String getRecipientSymbol(Ticket ticket)
    {
    	// TODO: special handling for bunching?
    	String dest = ticket.getOrder().getDestinationName();
    	
        // The lookup uses the exact destination name as its key. A missing or empty entry logs a
        // warning and gives an empty field, and the record is still written.
        Map recipientSymbolMap = otsConfigBean.getRecipientSymbolMap();
        String recipientSymbol = (String) recipientSymbolMap.get(dest);
        if (recipientSymbol == null || recipientSymbol.length() == 0)
        {
            Log.warning(getClass().getName(), "getRecipientSymbol", //$NON-NLS-1$
                "No recipient market participant symbol found for destination '" + dest + "'."); //$NON-NLS-1$ //$NON-NLS-2$
            return ""; //$NON-NLS-1$
        }
        
        return recipientSymbol;
    }

    /**
     * Looks up the recipient type configured for the ticket's destination.
     */
    private String getRecipientType(Ticket ticket)
    {
    	// TODO: special handling for bunching?
    	String dest = ticket.getOrder().getDestinationName();
    	
        // The lookup uses the exact destination name as its key. A missing or empty entry logs a
        // warning and gives an empty field, and the record is still written.
        Map recipientTypeMap = otsConfigBean.getRecipientTypeMap();
        String recipientType = (String) recipientTypeMap.get(dest);
        if (recipientType == null || recipientType.length() == 0)
        {
            Log.warning(getClass().getName(), "getRecipientType", //$NON-NLS-1$
                "No recipient type found for destination '" + dest + "'."); //$NON-NLS-1$ //$NON-NLS-2$
            return ""; //$NON-NLS-1$
        }
        
        return recipientType;
    }

    private static String[] getSpecialHandling(OrderReplace order)
    {
        return getSpecialHandling(order.ExecInst, order.OrdType, order.TimeInForce);
    }
    
    private static String[] getSpecialHandling(ZOrder order)
    {
        return getSpecialHandling(order.ExecInst, order.OrdType, order.TimeInForce);	
    }

    /**
     * Codes are added in a fixed order and then padded with empty strings to five. If more than
     * five apply, the array is longer, and callers read only the first five, so the later codes in
     * this order are lost. Because && binds tighter than ||, MOC is set for order type "5", or for
     * TIF "7" with a market type. LOC works the same way: order type "B", or TIF "7" with a limit
     * type.
     */
    private static String[] getSpecialHandling(String execInst, String orderType, String timeInForce)
    {
        ArrayList codes = new ArrayList();
        
        if (MessageUtilities.containsExecInst(execInst, "G")) //$NON-NLS-1$
            codes.add(SpecialHandling.ALL_OR_NONE);
        if (MessageUtilities.containsExecInst(execInst, "1")) //$NON-NLS-1$
            codes.add(SpecialHandling.NOT_HELD);
        if ("5".equals(orderType) || "7".equals(timeInForce) && ZOrder.isMarket(orderType)) //$NON-NLS-1$ //$NON-NLS-2$
            codes.add(SpecialHandling.AT_THE_CLOSE);
        if (MessageUtilities.containsExecInst(execInst, "7")) //$NON-NLS-1$
            codes.add(SpecialHandling.SCALE);
        // TODO: add code for "ACT"
        if (MessageUtilities.containsExecInst(execInst, "D")) //$NON-NLS-1$
            codes.add(SpecialHandling.PERCENTAGE);
        // TODO: add code for "POM"
        // TODO: add code for "SWC"
        // TODO: add code for "TMO"
        if ("3".equals(timeInForce)) //$NON-NLS-1$
            codes.add(SpecialHandling.IMMEDIATE_OR_CANCEL);
        if ("4".equals(timeInForce)) //$NON-NLS-1$
            codes.add(SpecialHandling.FILL_OR_KILL);
        if ("B".equals(orderType) || "7".equals(timeInForce) && ZOrder.isLimit(orderType)) //$NON-NLS-1$ //$NON-NLS-2$
            codes.add(SpecialHandling.LIMIT_AT_THE_CLOSE);

        while (codes.size() < NUMBER_SPECIAL_HANDLING_CODES)
            codes.add(""); //$NON-NLS-1$

        return (String[]) codes.toArray(new String[codes.size()]);
    }
    
    private String getStopPrice(OrderReplace order)
    {
        return getStopPrice(order.StopPx, order.OrdType);
    }

    private String getStopPrice(ZOrder order)
    {
        return getStopPrice(order.StopPx, order.OrdType);
    }

    private String getStopPrice(double stopPrice, String orderType)
    {
        // A stop price is reported only for stop order types; for all others the field is "0".
        if (ZOrder.isStop(orderType))
            return formatPrice(stopPrice);
        else
            return formatPrice(0.0);
    }

    private static String getTimeInForce(OrderReplace order)
    {
        return getTimeInForce(order.TimeInForce);       
    }
    
    private static String getTimeInForce(ZOrder order)
    {
        return getTimeInForce(order.TimeInForce);	
    }

    /**
     * Only "0", "1", "2" and "5" map to a value. Any other code, such as "3", "4" or "7", is
     * logged and leaves the field empty; getSpecialHandling reports those as IOC, FOK or a close
     * code instead.
     */
    private static String getTimeInForce(String orderTIF)
    {
        if ("0".equals(orderTIF)) //$NON-NLS-1$
            return TimeInForce.DAY;
        else if ("1".equals(orderTIF)) //$NON-NLS-1$
            return TimeInForce.GOOD_TIL_CANCELLED;
        else if ("5".equals(orderTIF)) //$NON-NLS-1$
            return TimeInForce.GOOD_TIL_CANCELLED_CROSSING;
        else if ("2".equals(orderTIF)) //$NON-NLS-1$
            return TimeInForce.OPENING_ONLY;
        else
        {
            Log.notice(OtsWriter.class.getName(), "getTimeInForce", //$NON-NLS-1$
                "Invalid order time in force \"" + orderTIF + "\" for order."); //$NON-NLS-1$ //$NON-NLS-2$
            return ""; //$NON-NLS-1$
        }
    }

    /**
     * DecimalFormat is not thread-safe, so synchronize on it.
     * */
    private static String formatPrice(double price)
    {
    	synchronized(FORMAT_8v10)
    	{
    		return FORMAT_8v10.format(price);
    	}
    }

    private static String format_yyyyMMdd(Date date)
    {
    	// Locks for the same reason as formatPrice: SimpleDateFormat keeps mutable state between
    	// calls.
    	synchronized(FORMAT_yyyyMMdd)
    	{
    		return FORMAT_yyyyMMdd.format(date);
    	}
    }

    private static String format_HHmmss(Date time)
    {
    	synchronized(FORMAT_HHmmss)
    	{
    		return FORMAT_HHmmss.format(time);
    	}
    }

    private static Date parse_MM$dd$yyyy(String dateString) throws ParseException
    {
    	// Parsing also changes the formatter's state, so it takes the same lock.
    	synchronized(FORMAT_MM$dd$yyyy)
    	{
    		return FORMAT_MM$dd$yyyy.parse(dateString);
    	}
    }

    private static Date parse_HH$mm$ss(String dateString) throws ParseException
    {
    	synchronized(FORMAT_HH$mm$ss)
    	{
    		return FORMAT_HH$mm$ss.parse(dateString);
    	}
    }
    
    /**
     * If file exists, confirm overwrite of existing file.
     * @return true iff user says its ok
     */
    private static boolean overwriteIfExists(File file)
    {
        // A null file counts as the user declining. A file that does not exist needs no prompt.
        if (file == null) 
        {
            return false;
        }
        if (file.exists()) 
        {
            // Opens a modal Swing dialog over the main application component. This blocks until
            // the user answers, and the main component must exist.
            int confirm = JOptionPane.showConfirmDialog(
                MainPTSParentComponent.getInstance().getComponent(),
                "File \"" + file.getName() + "\" exists. Would you like to overwrite it?", //$NON-NLS-1$ //$NON-NLS-2$
                "Overwrite?", //$NON-NLS-1$
                JOptionPane.YES_NO_OPTION);
            return (confirm == JOptionPane.YES_OPTION);
        }
        else
        {
            return true;
        }
    }
}
