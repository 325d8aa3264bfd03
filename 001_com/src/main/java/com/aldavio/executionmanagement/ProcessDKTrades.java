/*
 * Caches DK trades by execution ID and sends each one at most once: either all cached trades in
 * one batch when the FIX engine first reports UP, or a single trade when an execution with the
 * same ID is reported as ignored. Entries whose tickets leave the ticket store are dropped unsent.
 * The one instance is built lazily through a holder class, and its constructor registers the
 * status, execution and ticket listeners. The map is shared by all three listeners and addDKTrade,
 * and the flush and the ignored-execution path both lock it, so they cannot send the same trade
 * twice.
 */
package com.aldavio.executionmanagement;

import com.brirador.base.FillInfo;
import com.brirador.base.MessageBinder;
import com.brirador.base.Ticket;
import com.brirador.message.DKTrade;
import com.brirador.message.Execution;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.server.FixConnectionStatusType;
import com.brirador.server.IFixConnectionStatus;
import com.brirador.server.IFixConnectionStatusListener;
import com.brirador.utils.FixEngineStateInfo;
import com.brirador.utils.Log;
import com.brirador.utils.MessageListenerAdapter;
import com.brirador.utils.TicketCollectionEvent;
import com.brirador.utils.TicketCollectionListenerAdapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProcessDKTrades {
    private static String CLASS_NAME = ProcessDKTrades.class.getSimpleName();
    /**
     * Static and volatile so listener threads see the change; the shown code only ever sets it to
     * true, so the batch flush can happen once per process.
     */
    private static volatile boolean isFixEngineStarted = false;
    /**
     * The wrapper makes single put and remove calls atomic, but iterating needs the map's own
     * monitor, which both sending paths take.
     */
    private Map<String, DKTrade> execIDToDKTradeMap = Collections.synchronizedMap(new HashMap<String, DKTrade>());

    private ProcessDKTrades()
    {
        // If the engine is already UP at construction, no status listener is registered, and
        // cached trades are then sent only through handleIgnoredExecution.
        FixConnectionStatusType status = FixEngineStateInfo.getInstance().getCachedFixConnectionStatus().getFixEngineStatus();
        if(status != FixConnectionStatusType.UP) {
            FixEngineStateInfo.getInstance().addFixConnectionStatusListener(new FixConnectionStatusListener());
        }
        else {
            isFixEngineStarted = true;
        }
        addMessageListener(new ExecutionListener());
        addTicketListener(new TicketListener());
    }

    private void addTicketListener(TicketListener ticketListener) {
        ZConnection.getTicketStore().addListener(ticketListener);
    }

    private void addMessageListener(ExecutionListener executionListener) {
        MessageBinder.getInstance().addMessageListener(executionListener);
    }

    private static class InstanceHolder {
        /**
         * The JVM initialises this holder on the first getInstance call, so construction and
         * listener registration happen exactly once and only when needed.
         */
        private static final ProcessDKTrades INSTANCE = new ProcessDKTrades();
    }

    public static ProcessDKTrades getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A second trade with the same ExecID replaces the first, so only the latest one can be sent.
     */
    public void addDKTrade(DKTrade dkTrade) {
        execIDToDKTradeMap.put(dkTrade.ExecID, dkTrade);
    }

    private class FixConnectionStatusListener implements IFixConnectionStatusListener
    {
        @Override
        public void statusChanged(IFixConnectionStatus fixConnectionStatus)
        {
            // Once the flag is set, later status changes, including another UP, are ignored.
            if(!isFixEngineStarted) {
                if(fixConnectionStatus.getFixEngineStatus() == FixConnectionStatusType.UP) {
                    isFixEngineStarted = true;
                    // Holding the map's monitor blocks handleIgnoredExecution during the flush, so
                    // a trade cannot be sent by both paths.
                    synchronized (execIDToDKTradeMap) {
                        Set<Map.Entry<String, DKTrade>> entrySet = execIDToDKTradeMap.entrySet();
                        Iterator<Map.Entry<String, DKTrade>> iterator = entrySet.iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, DKTrade> entry = iterator.next();
                            sendDKTrade(entry.getValue());
                            // Removing through the iterator avoids
                            // ConcurrentModificationException. The entry is dropped whether or not
                            // sending succeeded, because sendDKTrade handles its own failures.
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

    private class TicketListener extends TicketCollectionListenerAdapter
    {
        @Override
        public void ticketRemoved(TicketCollectionEvent ticketCollectionEvent)
        {
            removeCachedDKTrades(ticketCollectionEvent.getTicket());
        }

        @Override
        public void ticketListRemoved(TicketCollectionEvent ticketCollectionEvent)
        {
            List<Ticket> ticketList = ticketCollectionEvent.getTicketList();
            // A removal event without a list is ignored.
            if (ticketList!=null)
            {
                for (Ticket ticket : ticketList)
                {
                    removeCachedDKTrades(ticket);
                }
            }
        }
    }

    private class ExecutionListener extends MessageListenerAdapter
    {
        @Override
        public void handleIgnoredExecution(Execution exec) {
            synchronized (execIDToDKTradeMap) {
                // Remove and send run under one lock. An execution ID with no cached trade does
                // nothing, and a matched trade leaves the cache before it is sent.
                DKTrade dkTrade = execIDToDKTradeMap.remove(exec.getExecID());
                if(dkTrade != null) {
                    sendDKTrade(dkTrade);
                }
            }
        }
    }

    private void sendDKTrade(DKTrade dkTrade)
    {
        // Callers have already removed the trade from the cache, so a missing ticket means the
        // trade is logged and lost.
        Ticket ticket = ZConnection.getTicketStore().get(dkTrade.getTicketID());
        if( ticket!=null)
        {
            try
            {
                // The order's deliver-to IDs are copied onto the trade before execute so it is
                // routed the same way as the order.
                dkTrade.setDeliverToCompID(ticket.getOrder().getDeliverToCompID());
                dkTrade.setDeliverToSubID(ticket.getOrder().getDeliverToSubID());
                ticket.execute(dkTrade, true);
            }
            catch( Throwable t)
            {
                Log.error(CLASS_NAME, "sendDKTrade", String.format("Failed to send DK Trade for the execution: Execid : %s, Ticketid: %s, Symbol: %s",
                        dkTrade.ExecID, dkTrade.TicketID, dkTrade.getSymbolWithSuffix()), t);
            }
        }
        else {
            Log.notice(CLASS_NAME, "sendDKTrade", "Couldn't find the ticket for the execution = " + dkTrade.ExecID);
        }
    }

    public void removeCachedDKTrades(Ticket ticket)
    {
        if(ticket != null) {
            // Every cached trade whose ExecID matches one of the ticket's fills is dropped; a null
            // ticket does nothing.
            FillInfo[] fillInfo = ticket.getFillInfo(true);
            for (int i = 0; i < fillInfo.length; i++) {
                execIDToDKTradeMap.remove(fillInfo[i].getExecID());
            }
        }
    }

}
