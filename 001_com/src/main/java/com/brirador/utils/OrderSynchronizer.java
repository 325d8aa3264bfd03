/*
 * Brings inbound tickets up to date with what has happened on the outbound tickets of the same
 * basket symbol, by handing the missing messages to registered MessageListeners. init walks each
 * basket while its messages are blocked on the ZConnection. For each inbound ticket that is open
 * or whose cumulative quantity differs from the symbol's executed quantity, synchronizeOrder looks
 * for outbound executions whose ExecID is not yet recorded inbound, then for a latest inbound
 * cancel or replace not yet pending outbound. Listeners receive executions oldest first. init
 * locks the synchronizer, while listener changes and notifications lock the listener list.
 */
package com.brirador.utils;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Quant;
import com.brirador.base.Ticket;
import com.brirador.message.CancelReject;
import com.brirador.message.Execution;
import com.brirador.message.Message;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.sahara.communicator.ZConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Compares the outbound tickets of each basket with its inbound tickets and
 * notifies registered listeners of executions, cancels and replaces that
 * have not yet been passed on to the inbound side.
 *
 * An outbound execution is considered when its ExecTransType is 1 or 2,
 * or when both LastQuantity and LastPx are greater than 0. Executions are
 * matched against the inbound ticket by ExecID.
 */

public class OrderSynchronizer {
    /**
     * Sorts messages by descending MsgSeqNo, so the newest message comes first; for example,
     * sequence numbers 3, 7, 5 sort to 7, 5, 3.
     */
    private static class MessageComparator implements Comparator{
        public int compare(Object o1,Object o2){
            long t1=((Message)o1).MsgSeqNo;
            long t2=((Message)o2).MsgSeqNo;
            if(t1<t2) return 1;
            if(t1>t2) return -1;
            return 0;

        }public boolean equals(Object obj){
            return obj instanceof MessageComparator;
        }
    }

    private final MessageComparator MESSAGE_COMPARATOR =new MessageComparator();

    /**
     * User-defined field on an inbound execution that holds the ExecID of the outbound execution
     * it was built from; matching on it tells which outbound fills have already been passed
     * inbound.
     */
    public static int OUT_EXECID_TAG = 9999;
    private Basket[] baskets;
    /**
     * Holds MessageListener instances; every access below also locks this list, so iteration
     * during notify cannot interleave with add or remove.
     */
    private List listeners = Collections.synchronizedList(new ArrayList());
    
    public OrderSynchronizer(Basket[] baskets){
        this.baskets = baskets;
    }

    /**
	 * Synchronizes each basket while its messages are blocked.
	 * 
	 */
    public synchronized void init() throws Exception{
        
        // Each basket is blocked only for its own pass, and the finally block unblocks it even if
        // processing throws, so one failing basket is not left blocked.
        ZConnection zconn = ZConnection.getInstance();
        int length = baskets.length;
        for (int i = 0; i < length; i++) {
            try{
                zconn.blockMessages(baskets[i].getID());
                processBasket(baskets[i]);

            }finally{
                zconn.unblockMessages(baskets[i].getID());
            }
        }
    }

    private void processBasket(Basket b) {
        // Baskets without inbound tickets have nothing to bring up to date and are skipped.
        if(b.getInboundTickets().length > 0){
            Vector symbols = b.getStatusSymbols();
            // Locks the symbol vector so the iteration over it is not disturbed by other code that
            // synchronizes on the same vector.
            synchronized(symbols){
                Iterator ite = symbols.listIterator();
                BasketSymbolStatus bss = null;
                while(ite.hasNext()){
                    bss=(BasketSymbolStatus)ite.next();
                    //skip inbound tickets that are closed and fully filled.
                        List inTickets = bss.getInboundTickets();
                        Iterator inIt = inTickets.iterator();
                        while(inIt.hasNext()){
                            Ticket inboundTicket = (Ticket)inIt.next();
                            // A closed inbound ticket whose cumulative quantity equals the
                            // symbol's executed quantity needs neither fills nor a cancel or
                            // replace, so it is skipped.
                            if(!inboundTicket.isOpenOrder() && Quant.equals(inboundTicket.getCumQuantity(),bss.getExecQuantity()))
                                continue;
                            else
                                synchronizeOrder(inboundTicket,bss);

                        }
                }
            }

        }

    }

    private void synchronizeOrder(Ticket inboundTicket,BasketSymbolStatus bss) {
        // Executions are only searched for when the inbound cumulative quantity differs from the
        // executed quantity of the symbol.
        if(!Quant.equals(bss.getExecQuantity(), inboundTicket.getCumQuantity())){
            Execution[] exec= getExecutionsNotProcessedUsingExecRef(inboundTicket,bss);
            if(exec != null){
                notify(exec);
            }
        }

        // Only an open inbound ticket can still have a cancel or replace outstanding; a cancel
        // request is checked first, so a replace is only looked at when no cancel is requested.
        if(inboundTicket.isOpenOrder()){
            if(inboundTicket.isCancelRequested()){
                OrderCancel oc = getOrderCancelNotProcessed(inboundTicket, bss);
                if(oc != null){
                    notify(oc);
                    }
            }else if(inboundTicket.isReplaceRequested()){
                OrderReplace or = getOrderReplaceNotProcessed(inboundTicket, bss);
                if(or != null){
                    notify(or);
                }
            }
        }
    }

    /**
     * Gathers every execution of the symbol's outbound tickets, newest first, and collects them
     * until it meets one whose ExecID is already recorded inbound. Example: outbound sequence
     * numbers 5, 4, 3 where 3 is recorded inbound gives 5, 4, which is returned reversed as 4, 5.
     * Returns null when nothing is collected.
     */
    private Execution[] getExecutionsNotProcessedUsingExecRef(Ticket inboundTicket,BasketSymbolStatus bss){
        List execList = getAllExecutions(bss.getBasket().getTickets(bss.getSymbol()));
        Collections.sort(execList,MESSAGE_COMPARATOR);
        ArrayList execToHandle = new ArrayList();
        HashSet execProcessed = getExecutionsProcessed(inboundTicket.getAllExecutions());
        for(int i = 0,size = execList.size();i<size;i++){
            Execution exec = (Execution)execList.get(i);
            // Trans types 1 and 2 count, as does any execution with a positive last quantity and
            // last price.
            if(exec.ExecTransType.equals("1") || exec.ExecTransType.equals("2")
                    || Quant.greater(exec.getLastQuantity(),0) && Quant.greater(exec.LastPx,0)){
                // newest first: stop at the first execution already sent inbound
                if(execProcessed.contains(exec.ExecID)){
                    // Executions older than the first processed one are not examined.
                    break;
                }
                execToHandle.add(exec);
            }
        }
        int size = execToHandle.size();
        if(size > 0){
            Execution[] executions = new Execution[execToHandle.size()];
            for(int i=0; i<size;i++){
                // Fills the array from the end, turning the newest-first order into oldest first
                // for listeners.
                executions[size - 1 - i] = (Execution)execToHandle.get(i);
            }
            return executions;
        }
        return null;
    }

    /**
     * Collects the outbound ExecIDs recorded on inbound executions; executions without the field
     * add nothing.
     */
    private HashSet getExecutionsProcessed(List executions){
        HashSet set = new HashSet();
        for(int i = 0,size=executions.size();i<size;i++)
        {
            String execID =((Execution)executions.get(i)).getUserDefinedField(OUT_EXECID_TAG);
            if(execID != null)             set.add(execID);
        }
        return  set;
    }

    /**
     * Returns the latest inbound cancel when the symbol has no leaves quantity left, or when no
     * outbound ticket for the symbol is open with a cancel requested; otherwise returns null,
     * since the cancel is already pending outbound.
     */
    private OrderCancel getOrderCancelNotProcessed(Ticket inboundTicket, BasketSymbolStatus bss){
       OrderCancel oc = inboundTicket.getLatestOrderCancel();
        if(oc != null)
        {
            if(Quant.equals(bss.getLeavesQuantity(),0))
            {
                return oc;
            }else{
                boolean pendingCancelOnOutbound= false;
                Iterator ite=bss.getBasket().getTickets(bss.getSymbol()).iterator();
                Ticket outboundTicket=null;
                while(ite.hasNext())
                {
                    outboundTicket = (Ticket)ite.next();
                    if(outboundTicket.isOpenOrder() && outboundTicket.isCancelRequested()){
                        pendingCancelOnOutbound = true;
                        break;
                    }
                }
                if(!pendingCancelOnOutbound){
                    return oc;
                }
            }
        }
        return null;
    }

    /**
     * Returns the latest inbound replace when the symbol has no leaves quantity and the replace
     * changes the total quantity or strike price. Otherwise it is returned only if no open
     * outbound ticket for the symbol has a replace requested.
     */
    private OrderReplace getOrderReplaceNotProcessed(Ticket inboundTicket, BasketSymbolStatus bss){
        OrderReplace or = inboundTicket.getLatestOrderReplace();
        if(or != null)
        {
            if(Quant.equals(bss.getLeavesQuantity(),0)
                    && (!Quant.equals(bss.getTotalQuantity(),or.getOrderQuantity()) || !Quant.equals(bss.getStrikePrice(),or.Price)))
            {
                return or;
            }else{
                boolean pendingReplaceOnOutbound= false;
                Iterator ite=bss.getBasket().getTickets(bss.getSymbol()).iterator();
                Ticket outboundTicket=null;
                while(ite.hasNext())
                {
                    outboundTicket = (Ticket)ite.next();
                    if(outboundTicket.isOpenOrder() && outboundTicket.isReplaceRequested()){
                        pendingReplaceOnOutbound = true;
                        break;
                    }
                }
                if(!pendingReplaceOnOutbound){
                    return or;
                }
            }
        }
        return null;
    }
    

    /**
     * Returns the fills on the outbound tickets not yet sent on the inbound
     * ticket, or null when there are unprocessed busts or no matching fills.
     * @param inboundTicket
     * @param bss
     */
     private Execution[] getExecutionsNotProcessed(Ticket inboundTicket,BasketSymbolStatus bss){

        // Fills are only offered when no outbound bust is left unmatched; otherwise null is
        // returned.
        List execList = getAllExecutions(bss.getBasket().getTickets(bss.getSymbol()));
        Collections.sort(execList,MESSAGE_COMPARATOR);
        List busts = getBusts(execList);
        List bustsNotProcessed = null;
        if(busts.size() >= 0){
            bustsNotProcessed = getBustsNotProcessed(inboundTicket,bss,execList);
        }
        if(bustsNotProcessed == null || bustsNotProcessed.size()==0){
            return getFillsNotProcessed(inboundTicket,bss,execList);
        }
        return null;
    }
    /**
     * Removes from the end of the given list as many entries as there are busts already on the
     * inbound ticket and returns what remains; the list passed in is changed in place. When the
     * inbound side holds more busts than the list has entries, an empty list is returned.
     */
    private List getBustsNotProcessed(Ticket inboundTicket,BasketSymbolStatus bss,List bustList){
        List bustsOnInboundSent = getBusts(inboundTicket.getAllExecutions());
        if(bustsOnInboundSent.size() <= bustList.size()) {

            int size = bustsOnInboundSent.size();
            for(int i =0; i< size; i++){
                bustList.remove(bustList.size() -1);
            }

            return bustList;
        }
        else{
            return new ArrayList();
        }
    }

    
    /**
     * Takes fills newest first until they add up to the gap between executed and cumulative
     * quantity. Example: gap 500 - 200 = 300 with fills 100, 250, 200 takes 100 (gap 200), skips
     * 250 because it exceeds the gap, then takes 200 and stops. The fills are returned only if the
     * resulting average price matches the symbol's.
     */
    private Execution[] getFillsNotProcessed(Ticket inboundTicket,BasketSymbolStatus bss, List execList){
        double sharesTobeFilled = bss.getExecQuantity() - inboundTicket.getCumQuantity();
        Collections.sort(execList,MESSAGE_COMPARATOR);
        List executionsTobeSent = new ArrayList();
        for(int i = 0,size=execList.size();i<size;i++)
        {
            Execution exec = (Execution)execList.get(i);
            if(Quant.greater(exec.getLastQuantity(),0)){
                if(Quant.less(exec.getLastQuantity(), sharesTobeFilled)){
                    executionsTobeSent.add(exec);
                    sharesTobeFilled -= exec.getLastQuantity();

                }else if (Quant.equals(exec.getLastQuantity(), sharesTobeFilled)){
                    executionsTobeSent.add(exec);
                    break;
                }
            }
        }
        if(executionsTobeSent.size() > 0){
            //get the avg price of this fill.
            double totalPrice = (inboundTicket.getCumQuantity() * inboundTicket.getAvgPx());
            double cumQty = inboundTicket.getCumQuantity();
            Iterator it=executionsTobeSent.iterator();
            while(it.hasNext()){
                Execution e=(Execution)it.next();
                totalPrice += e.getLastQuantity() * e.LastPx;
                cumQty += e.getLastQuantity();
            }
            // Example: 200 at 10 plus 100 at 10.5 plus 200 at 10.2 gives 5090 / 500 = 10.18, which
            // must equal the symbol's rounded average price.
            double ticketAvgPrice = getRounded(totalPrice / cumQty);
            if(ticketAvgPrice == getRounded(bss.getAvgPrice()))
                return (Execution[])executionsTobeSent.toArray(new Execution[0]);
        }
        return null;

    }
    
    /**
     * Concatenates every execution of every outbound ticket in ticket order; callers sort the
     * result afterwards.
     */
    private List getAllExecutions(List outboundTickets){
        List executions = new ArrayList();
        Iterator tikIter=outboundTickets.iterator();
        while(tikIter.hasNext())
        {
            Ticket t=(Ticket)tikIter.next();
            executions.addAll(t.getAllExecutions());
        }
        return executions;
    }

    /**
     * Keeps only executions whose ExecTransType is 1 or 2, preserving their order.
     */
    private List getBusts(List executions){
        List busts = new ArrayList();
        for(int i =0,size = executions.size(); i < size;i++ )
        {
            Execution exec = (Execution)executions.get(i);
            if(exec.ExecTransType.equals("1") || exec.ExecTransType.equals("2"))
                busts.add(exec);
        }
        return busts;
    }


    /**
     * Each listener receives the whole array in order before the next listener is called.
     */
    private void notify(Execution[] message){
        synchronized(listeners){
            for(int i=0,size=listeners.size();i<size;i++){
                for(int j=0,length=message.length;j<length;j++){
                    ((MessageListener)listeners.get(i)).handleExecution(message[j]);
                }
            }
        }
    }

    /**
     * Rounds to four decimal places so the average prices compare equal; for example 10.123456
     * becomes 101234.56, which rounds to 101235 and then gives 10.1235.
     */
    private double getRounded(double price){
        long p = Math.round(price * 10000);
        return (p/10000.0);
    }

    private void notify(CancelReject message){
        synchronized(listeners){
            for(int i=0,size=listeners.size();i<size;i++)
                ((MessageListener)listeners.get(i)).handleOrderCancelReject(message);
        }
    }
    private void notify(OrderCancel message){
        synchronized(listeners){
            for(int i=0,size=listeners.size();i<size;i++)
                ((MessageListener)listeners.get(i)).handleOrderCancelRequest(message);
        }
    }

    private void notify(OrderReplace message){
        synchronized(listeners){
            for(int i=0,size=listeners.size();i<size;i++)
                ((MessageListener)listeners.get(i)).handleOrderReplaceRequest(message);
        }
    }
    
    
    
    /**
     * A listener that is already registered is not added again, so it is notified once per
     * message.
     */
    public void addMessageListener(MessageListener messageListener) {
		synchronized(listeners){
			if (!listeners.contains(messageListener))
				listeners.add(messageListener);
        }
    }

	/**
	 * Removes the listener if it is registered; an unknown listener leaves the list as it was.
	 */
	public void removedMessageListener(MessageListener messageListener) {
		synchronized(listeners){
			listeners.remove(messageListener);
        }
    }
    
}
