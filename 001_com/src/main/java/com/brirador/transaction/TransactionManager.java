/*
 * Turns order, cancel, replace, manual fill and manual cancel-reject requests into transaction
 * objects and hands each one to the shared TransactionProcessor. The processor either runs the
 * transaction on the caller's thread or queues it for its background thread. Apart from the
 * algorithm branch, each request method takes the same three steps: build the matching
 * transaction, attach the listener, and pass it on with isQueued inverted into the processor's
 * blocking flag. The instance is a lazily created singleton whose constructor starts the
 * processor. When the property file enables it, log() appends raw messages to a file named for the
 * day the instance was built.
 */
package com.brirador.transaction;

import com.brirador.base.Basket;
import com.brirador.base.OrderData;
import com.brirador.base.ReplaceData;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.message.CancelReject;
import com.brirador.message.Execution;
import com.brirador.message.Message;
import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.List;

public final class TransactionManager {
	/**
	 * Created on the first getInstance() call and kept for the life of the class.
	 */
	private static TransactionManager transactionManager;
	/**
	 * The processor singleton that every request method hands its transaction to.
	 */
	private ITransactionProcessor transactionProcessor;
	
	/**
	 * No-op listener for callers that want no progress, exception or completion callbacks; it
	 * holds no state, so one shared instance serves everyone.
	 */
	public final static TransactionListener EMPTY_TRANSACTION_LISTENER 
            = new TransactionListener() {
        public void progressUpdate(TransactionEvent evt) { 
        }

        public void execeptionThrown(TransactionEvent evt) { 
        }

        public void operationComplete(TransactionEvent evt) {
        }
    };

    /**
     * Read once from the property file at construction, and reset to false if the log file cannot
     * be opened, so log() is never reached with a null writer.
     */
    boolean Log_ON = false;
    /**
     * Opened only when Log_ON is true at construction; it stays null otherwise.
     */
    private PrintWriter writer;
	
    private TransactionManager() {
        transactionProcessor = TransactionProcessor.getInstance();
        // The processor is started before any request can arrive, so queued transactions begin
        // draining on the background thread from the first call.
        transactionProcessor.start();
        
        Log_ON = PropertyFile.getInstance().logPaperMessages();
        
        if (Log_ON) {
        	createFileWriter();
        }
    }
    
    /**
     * Synchronized so that two first callers cannot both construct the manager, which would run
     * the constructor's start() twice on the same processor singleton.
     */
    public static synchronized TransactionManager getInstance() {
        if (transactionManager == null) {
            transactionManager = new TransactionManager();
        }

        return transactionManager;
    }

    /** new Order **/
    public void execute(Wave wave, TransactionListener listener, boolean isAsync, boolean isQueued) 
    	throws Throwable {
    	// This holds for every execute, cancel, replace and manual method. With isQueued false,
    	// process() builds and sends on the caller's thread, so failures come back to the caller
    	// as exceptions. With isQueued true, the transaction is queued, and failures go to the
    	// transaction's fireExceptionThrown instead of being thrown.
    	WaveTransaction waveTransaction 
    		= new WaveTransaction(wave, isAsync);
    	// The listener is attached before the transaction is handed over, because a blocking call
    	// builds and sends inside process() and a queued one may be picked up by the worker thread
    	// at once.
    	waveTransaction.setListener(listener);
    	// The processor's second argument means "blocking", so isQueued false becomes true here
    	// and runs build and send now.
    	transactionProcessor.process(waveTransaction, !isQueued);
    }
    
    public void execute(Wave wave, Ticket[] tickets, TransactionListener listener, boolean isAsync, boolean isQueued) 
    	throws Throwable {
    	TicketTransaction ticketTransaction 
    		= new TicketTransaction(wave, tickets, isAsync);
    	ticketTransaction.setListener(listener);
    	transactionProcessor.process(ticketTransaction, !isQueued);
    }

    
	public void execute(Wave wave, OrderData orderData,
			TransactionListener listener, boolean isAsync, boolean isQueued)
			throws Throwable {
		// destination option 4 routes the order as an algorithm transaction
		if (orderData.getDestinationOption(0) == OrderData.DEST_OPTION_ALGORITHM) {
			// This path always runs on the caller's thread. The listener, isAsync and isQueued arguments
			// are not used.
			AlgorithmTransaction algorithmTransaction = new AlgorithmTransaction(
					wave, orderData);
			// Passing true makes the processor build and send on this thread.
			transactionProcessor.process(algorithmTransaction, true);
		} else {
			// Any other destination option takes the normal order path, carrying the order data
			// along with the wave.
			WaveTransaction waveTransaction = new WaveTransaction(wave,
					orderData, isAsync);
			waveTransaction.setListener(listener);
			transactionProcessor.process(waveTransaction, !isQueued);
		}
	}

    /**
     * The whole list of waves goes into a single WaveTransaction, so one listener and one
     * processor call cover all of them.
     */
    public void execute(List Waves, OrderData orderData, TransactionListener listener, boolean isAsync, boolean isQueued) 
    	throws Throwable {
    	WaveTransaction waveTransaction 
    		= new WaveTransaction(Waves, orderData, isAsync);
    	waveTransaction.setListener(listener);
    	transactionProcessor.process(waveTransaction, !isQueued);
    }
    
    /** cancel/cancel-replace methods **/
    
    /* cancel */
    public void cancel(Wave wave, TransactionListener listener, boolean isAsync, boolean isQueued) throws Throwable {
    	// The cancel and replace overloads differ only in what they are given (wave, list, basket
    	// or ticket, optionally with symbols). All of them build a CancelReplaceTransaction.
    	CancelReplaceTransaction crTransaction 
    		= new CancelReplaceTransaction(wave, isAsync);
    	crTransaction.setListener(listener);
        transactionProcessor.process(crTransaction, !isQueued);
    }
    
    public void cancel(Wave wave, String[] symbols, TransactionListener listener, boolean isAsync, boolean isQueued) throws Throwable {
    	CancelReplaceTransaction crTransaction 
    		= new CancelReplaceTransaction(wave, symbols, isAsync);
    	crTransaction.setListener(listener);
        transactionProcessor.process(crTransaction, !isQueued);
    }
    
    /**
     * A list of baskets becomes one cancel transaction rather than one per basket.
     */
    public void cancel(List baskets, TransactionListener listener, boolean isAsync, boolean isQueued) throws Throwable {
    	CancelReplaceTransaction crTransaction 
    		= new CancelReplaceTransaction(baskets, isAsync);
    	crTransaction.setListener(listener);
        transactionProcessor.process(crTransaction, !isQueued);
    }
    
    public void cancel(Basket b, TransactionListener listener, boolean isAsync, boolean isQueued) throws Throwable {
    	CancelReplaceTransaction crTransaction 
    		= new CancelReplaceTransaction(b, isAsync);
    	crTransaction.setListener(listener);
        transactionProcessor.process(crTransaction, !isQueued);
    }
    
    /**
     * Same as the basket-list cancel, with the symbol array also handed to the transaction.
     */
    public void cancel(List baskets, String[] symbols, TransactionListener listener, boolean isAsync, boolean isQueued) 
    	throws Throwable {
    	CancelReplaceTransaction crTransaction 
    		= new CancelReplaceTransaction(baskets, symbols, isAsync);
    	crTransaction.setListener(listener);
        transactionProcessor.process(crTransaction, !isQueued);
    }
    
    public void cancel(Basket b, String[] symbols, TransactionListener listener, boolean isAsync, boolean isQueued) 
    	throws Throwable {
    	CancelReplaceTransaction crTransaction 
    		= new CancelReplaceTransaction(b, symbols, isAsync);
    	crTransaction.setListener(listener);
        transactionProcessor.process(crTransaction, !isQueued);
    }
    
    /**
     * Cancel for a single ticket, built the same way as the wave and basket forms.
     */
    public void cancel(Ticket t, TransactionListener listener, boolean isAsync, boolean isQueued) throws Throwable {
    	CancelReplaceTransaction crTransaction 
    		= new CancelReplaceTransaction(t, isAsync);
    	crTransaction.setListener(listener);
        transactionProcessor.process(crTransaction, !isQueued);
    }
    
    /* replace */
    public void replace(Wave wave, ReplaceData replaceData, TransactionListener listener, boolean isAsync, boolean isQueued) throws Throwable {
    	// The ReplaceData selects the replace constructor of CancelReplaceTransaction; the
    	// processor call is the same as for a cancel.
    	CancelReplaceTransaction crTransaction 
    		= new CancelReplaceTransaction(wave, replaceData, isAsync);
    	crTransaction.setListener(listener);
        transactionProcessor.process(crTransaction, !isQueued);
    }
    
    public void replace(Wave wave, String[] symbols, ReplaceData replaceData, TransactionListener listener, boolean isAsync
    		, boolean isQueued) throws Throwable {
    	CancelReplaceTransaction crTransaction 
    		= new CancelReplaceTransaction(wave, symbols, replaceData, isAsync);
    	crTransaction.setListener(listener);
        transactionProcessor.process(crTransaction, !isQueued);
    }
    
    public void replace(List baskets, ReplaceData replaceData, TransactionListener listener, boolean isAsync, boolean isQueued) 
    	throws Throwable {
    	CancelReplaceTransaction crTransaction 
    		= new CancelReplaceTransaction(baskets, replaceData, isAsync);
    	crTransaction.setListener(listener);
        transactionProcessor.process(crTransaction, !isQueued);
    }
    
    public void replace(Basket b, ReplaceData replaceData, TransactionListener listener, boolean isAsync, boolean isQueued) 
    	throws Throwable {
    	CancelReplaceTransaction crTransaction 
    		= new CancelReplaceTransaction(b, replaceData, isAsync);
    	crTransaction.setListener(listener);
        transactionProcessor.process(crTransaction, !isQueued);
    }
    
    public void replace(List baskets, String[] symbols, ReplaceData replaceData, TransactionListener listener, boolean isAsync, boolean isQueued) 
    	throws Throwable {
    	CancelReplaceTransaction crTransaction 
    		= new CancelReplaceTransaction(baskets, symbols, replaceData, isAsync);
    	crTransaction.setListener(listener);
        transactionProcessor.process(crTransaction, !isQueued);
    }
    
    public void replace(Basket b, String[] symbols, ReplaceData replaceData, TransactionListener listener, boolean isAsync, boolean isQueued) 
    	throws Throwable {
    	CancelReplaceTransaction crTransaction 
    		= new CancelReplaceTransaction(b, symbols, replaceData, isAsync);
    	crTransaction.setListener(listener);
        transactionProcessor.process(crTransaction, !isQueued);
    }

    public void replace(Ticket t, ReplaceData replaceData, TransactionListener listener, boolean isAsync, boolean isQueued) 
		throws Throwable {
		CancelReplaceTransaction crTransaction 
			= new CancelReplaceTransaction(t, replaceData, isAsync);
		crTransaction.setListener(listener);
	    transactionProcessor.process(crTransaction, !isQueued);
	}

	/** manual fill **/
    public void manualFill(Execution[] exec, TransactionListener listener
    		, boolean isAsync, boolean isQueued) throws Throwable {
    	// The whole array is handled as one ExecutionTransaction, so the listener sees a single
    	// transaction for all fills.
    	ExecutionTransaction eTransaction 
    		= new ExecutionTransaction(exec, isAsync);
    	eTransaction.setListener(listener);
        transactionProcessor.process(eTransaction, !isQueued);
    }
    
    public void manualFill(Execution exec, TransactionListener listener
    		, boolean isAsync, boolean isQueued) throws Throwable {
    	// Single-fill form of the method above.
    	ExecutionTransaction eTransaction 
    		= new ExecutionTransaction(exec, isAsync);
    	eTransaction.setListener(listener);
        transactionProcessor.process(eTransaction, !isQueued);
    }

    /** manual cancel-reject **/
    public void manualCancelReject(CancelReject[] canRej, TransactionListener listener
    		, boolean isAsync, boolean isQueued) throws Throwable {
    	// The whole array is handled as one CancelRejectTransaction, the same way as the manual
    	// fill array.
    	CancelRejectTransaction crTransaction 
    		= new CancelRejectTransaction(canRej, isAsync);
    	crTransaction.setListener(listener);
        transactionProcessor.process(crTransaction, !isQueued);
    }
    
    public void manualCancelReject(CancelReject canRej, TransactionListener listener
    		, boolean isAsync, boolean isQueued) throws Throwable {
    	CancelRejectTransaction crTransaction 
    		= new CancelRejectTransaction(canRej, isAsync);
    	crTransaction.setListener(listener);
        transactionProcessor.process(crTransaction, !isQueued);
    }
    
    public void recover(List removeCacheIDs){
    }

    /**
     * On return, every later request method waits inside the processor until unblockProcess() is
     * called, so each call to this method must be paired with an unblock.
     */
    public void waitForSaveAll() {
	transactionProcessor.waitForSaveAll();
    }
	
    public void unblockProcess() {
        // Clears the processor's block and wakes every caller waiting in process().
        transactionProcessor.unblockProcess();
    }
	
    public void shutdown() {
	// Waits for the queue to drain and then stops its thread; the processor stays blocked
	// afterwards, so later requests wait unless unblockProcess() is called.
	transactionProcessor.shutdown();
    }

	public void cancel(Basket b, boolean cancelBuyOrders, TransactionListener listener, boolean isAsync, boolean isQueued) 
		throws Throwable {
		// The cancelBuyOrders flag is handed to the transaction unchanged.
		CancelReplaceTransaction crTransaction 
			= new CancelReplaceTransaction(b, cancelBuyOrders, isAsync);
		crTransaction.setListener(listener);
	    transactionProcessor.process(crTransaction, !isQueued);
	}
	
	public void replace(Basket b, ReplaceData replaceData, boolean cancelBuyOrders, TransactionListener listener, boolean isAsync, boolean isQueued) 
	    throws Throwable {
	    	// Replace form of the basket cancel above, passing both the ReplaceData and the flag
	    	// through.
	    	CancelReplaceTransaction crTransaction 
	    		= new CancelReplaceTransaction(b, replaceData, cancelBuyOrders, isAsync);
	    	crTransaction.setListener(listener);
	        transactionProcessor.process(crTransaction, !isQueued);
	}
	
	public void log(Message msg) {
		// Does nothing when logging is off or the writer could not be opened.
		if (Log_ON) {
			writer.write(msg.toRawString());
			// Each message takes one line ending in CRLF, and the flush after it keeps the file
			// current even if the process stops abruptly.
			writer.write("\r\n");
			writer.flush();
		}
	}
    
    /**
     * Opens the message log in append mode under <root>/logs/msgs, named "m" + two-digit month +
     * two-digit day + year + ".txt". The date is taken once, so a run that crosses midnight keeps
     * writing to the first day's file.
     */
    private void createFileWriter() {
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so the +1 gives 1 to 12; for example, index 2 gives 3.
        int mon = (cal.get(Calendar.MONTH))+1;
        String month = "";
        String day = "";

        // Zero-pads to two digits, so 3 becomes "03" while 11 stays "11".
        if (mon < 10) month = "0" + mon;
        else month = "" + mon;
        
        // The day is padded the same way: 5 gives "05", so that month gives a name starting
        // "m0305".
        if (cal.get(Calendar.DAY_OF_MONTH) < 10) {
        	day = "0" + cal.get(Calendar.DAY_OF_MONTH);
        } else {
        	day = "" + cal.get(Calendar.DAY_OF_MONTH);
        }

        String root = PropertyFile.getInstance().getRootDir();

        try {
            File file = new File(root + File.separator + "logs" 
        				+ File.separator + "msgs" + File.separator
            			+ "m" + month + day + cal.get(Calendar.YEAR) + ".txt");
            
            // The true argument to FileWriter appends, so a restart on the same day adds to the
            // existing file instead of overwriting it.
            writer = new PrintWriter(new BufferedWriter(new FileWriter(file.getAbsolutePath(), true)));
        } catch (Throwable e) {
            Log.emergency("TransactionManager", "CreateFileWriter", "Error in creating log for PAPER orders: " + e.getMessage());
            // Turning logging off here keeps log() away from the writer, which was never assigned.
            Log_ON = false;
        }
    }
}
