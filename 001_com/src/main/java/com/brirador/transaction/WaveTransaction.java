/*
 * Sends one or more waves over the client-side connection, either reusing each wave's existing
 * tickets or first creating tickets from shared order data. The constructors fix the build mode,
 * and build() acts on it: it either creates an order and ticket per wave symbol, possibly
 * cancelling opposite-side tickets first, or stamps one FIX UTC sending time on every existing
 * order. For order-data waves, the tickets that send() works on exist only after build() has run.
 * send() stamps each wave's orders and symbol statuses with quote data. It then sends several
 * waves in one call, or a single wave on its own, and fires completion. isAsync picks the async or
 * blocking variant of each connection call.
 */
package com.brirador.transaction;

import com.brirador.base.Basket;
import com.brirador.base.MessageBean;
import com.brirador.base.OrderData;
import com.brirador.base.Quant;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.base.WaveData;
import com.brirador.base.WaveException;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.message.Message;
import com.brirador.message.ZOrder;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.utils.Log;
import com.brirador.utils.format.Dates;
import com.aldavio.exception.WaveError;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This transaction class is used for two purposes
 *
 *  It executes single or multiple waves having the order data.
 *  (not created from wave ticket)
 *  It executes single or multiple waves that are created
 *  from wave ticket.
 *
 */

public class WaveTransaction extends AbstractTransaction
{

    /**
     * Values of buildType: NO keeps the waves' current tickets and only stamps their sending time,
     * while YES creates tickets from orderData.
     */
    private static final int BUILD_ORDERS_NO = 1;
    private static final int BUILD_ORDERS_YES = 2;
    
    /**
     * Taken once per instance; every send and cancel in this class goes through this connection's
     * client side.
     */
    private ZConnection zconn = ZConnection.getInstance();
    
    private List waves;
    private OrderData orderData;
    private int buildType;
    private boolean isAsync;

    public WaveTransaction(List waves, boolean isAsync)
    {
        // Copies the list, so later changes to the caller's list do not change which waves are
        // sent.
        this.waves=new ArrayList(waves);
        buildType = BUILD_ORDERS_NO;
        this.isAsync = isAsync;
    }

    public WaveTransaction(Wave wave, boolean isAsync)
    {
        waves = new ArrayList(1);
        waves.add(wave);
        buildType = BUILD_ORDERS_NO;
        this.isAsync = isAsync;
    }

    /**
     * Should be used for single wave when order is build
     * from orderdata.
     */
    public WaveTransaction(Wave wave, OrderData orderData, boolean isAsync)
    {
        waves = new ArrayList(1);
        waves.add(wave);
        this.orderData = orderData;
        buildType = BUILD_ORDERS_YES;
        this.isAsync = isAsync;
    }

    /**
     * The build mode is decided from the first wave only, and an empty list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    public WaveTransaction(List waves, OrderData orderData, boolean isAsync)
    {
        this.waves = new ArrayList(waves);
        this.orderData = orderData;
        this.isAsync = isAsync;
        if (containsTickets((Wave) waves.get(0)))
            buildType = BUILD_ORDERS_NO;
        else
            buildType = BUILD_ORDERS_YES;

    }

    private boolean containsTickets(Wave w)
    {
        return w.getTickets().size() > 0;
    }

    /**
     * Initializes every wave before sending any of them, so all date, time and quote fields are
     * set before dispatch.
     */
    public void send() throws Exception
    {
        Wave w = null;
        for (int k = 0; k < waves.size(); k++)
        {
            w = (Wave) waves.get(k);
            initializeFields(w);
        }

        // Two or more waves go out together in one sendWaves call, and exactly one goes through
        // sendWave. With zero waves nothing is sent, but completion is still fired.
        if (waves.size() > 1)
            sendWaves();
        else
        {
            for (int k = 0; k < waves.size(); k++)
                sendWave((Wave) waves.get(k));
        }
        // Reached only when no send threw, so listeners hear of completion only after success.
        fireOperationComplete(null);
    }

    /**
     * Sums the ticket quantities and compares the sum with the wave's total. Tickets of 100 and
     * 200 against a total of 300 send one CREATE_WAVE message bean of orders. A total of 500, or a
     * sum of 0, sends the wave object instead.
     */
    private void sendWave(Wave wave) throws Exception
    {
        if (wave == null) return;
        try
        {
          double totalOrderQty =0;
            Vector tickets = wave.getTickets();
            ArrayList orders = new ArrayList(tickets.size());
            for (int i = 0; i < tickets.size(); i++)
            {
                Ticket ticket = (Ticket) tickets.get(i);
                orders.add(ticket.getOrder());
                totalOrderQty+=ticket.getOrderQuantity();
            }
            
            boolean executingAllShares = Quant.equals(totalOrderQty ,wave.getTotalQuantity()) && !Quant.equals(totalOrderQty,0)  ;
            if(executingAllShares){
            	MessageBean messageBean = new MessageBean(wave.getBasketID(), wave.getID(), Message.ORDER, orders, MessageBean.ACTION_ON_ORDERS.CREATE_WAVE,wave.getWaveType());
                messageBean.setNoOfBaskets(wave.getNoOfBaskets());
                messageBean.setNoOfDeltas(wave.getNoOfDeltas());
                if(wave.isSendAsOrderList())
            		messageBean.setSendAsOrderList(true);
                
            	if (isAsync) 
            	    zconn.getClientSideConnection().asyncSendOutboundMessages(messageBean);
            	else
            	    zconn.getClientSideConnection().sendOutboundMessages(messageBean);
            	 
                
            }else{

            	try {
            		 if (isAsync)
                         zconn.getClientSideConnection().asyncSendWave(wave);
                     else
                         zconn.getClientSideConnection().sendWave(wave);
            	}  catch (Throwable e) { 
            		// On a failed wave send, removes each ticket from the wave and passes its
            		// negated order quantity to the symbol's setCommitedShares before rethrowing.
            		Vector remainingTickets = wave.getTickets();
                    for (int i = 0; i < remainingTickets.size(); i++)
                    {
                        Ticket ticket = (Ticket) remainingTickets.get(i);
                        wave.removeTicket(ticket);
                        wave.getSymbol(ticket.getSymbol()).setCommitedShares(-ticket.getOrderQuantity());
                        
                    }
                    throw e;
				}
            	
            	
            }
        } catch (Throwable t)
        {
            // Every failure is logged here and rethrown wrapped as a plain Exception carrying the
            // cause.
            Log.error(getClass().getName(), "sendWave", t);
            throw new Exception(t);
        }
    }

    /**
     * Sends all waves as one array, and any Throwable becomes a WaveException with the
     * execute-wave error code.
     */
    private void sendWaves() throws Exception
    {
        try
        {
            if (isAsync)
                zconn.getClientSideConnection().asyncSendWave((Wave[]) waves.toArray(new Wave[0]));
            else
                zconn.getClientSideConnection().sendWave((Wave[]) waves.toArray(new Wave[0]));
        } catch (Throwable t)
        {
            throw new WaveException(WaveError.error_happen_while_execute_wave, t, new Object[0]);
        }
    }

    /**
   * Initialize the "UI" fields within the ZCompOrders
   * and WaveSymbolStatus's.
   */
    private void initializeFields(Wave w)
    {
        // Uses the local display date and time, unlike the FIX UTC timestamp that
        // assignSendingTime puts on the orders.
        w.setDateSent(com.brirador.utils.format.Dates.getDisplayLocalDate());
        w.setTimeSent(com.brirador.utils.format.Dates.getDisplayLocalTime());
        Vector tickets = w.getChildren();
        int size = tickets.size();
        for (int i = 0; i < size; i++)
        {
            ZOrder order = ((Ticket) tickets.get(i)).getOrder();
            
            
            // The quote is found through the order's symbol with suffix, and its bid, ask, last,
            // sizes and volume are copied onto the order.
            Quote q =   w.getSymbol(order.getSymbolWithSuffix()).getQuote();
            
            order.setBidAskLast( q.getBid(), q.getAsk(), q.getLast(),q.getBidSize(),q.getAskSize() ,q.getVolume());
            // When the quote reports no volume, the order's last price is replaced by the prior
            // close.
            if(q.getVolume() <=0){
            	order.LstPx = q.getPriorClose(); 
            }
            // get correct WaveSymbolStatus as per symbol of Order
            WaveSymbolStatus wss =null;
            // The status for the order's symbol takes the order's quantity as committed shares,
            // along with its type and limit price, and then refreshes its bid and ask.
            wss = w.getWaveSymbolStatus( order.getSymbolWithSuffix());
            wss.setCommitedShares(order.getOrderQuantity());
            wss.setOrderType(order.OrdType );
            wss.setLimitPrice(order.Price );
            wss.setBidAndAsk(); 
            
        } //for() orders loop
    }

    /**
     * Always throws, naming the ticket's symbol in the message.
     */
    public void handleOrderNotSent(Ticket t) throws Exception
    {
        throw new RuntimeException("Unable to send order: " + t.getSymbol());
    }

    public void build() throws Exception
    {
        if (buildType == BUILD_ORDERS_YES)
        {
            buildOrders_From_OrderData();
        } else if (buildType == BUILD_ORDERS_NO)
        {
            assignSendingTime();
        }
    }

    private void assignSendingTime()
    {
        // Computed once, so every order in every wave carries an identical SendingTime.
        String sendingTime = Dates.getFixUtcTimestamp();
        int WAVE_COUNT = waves.size();
        for (int i = 0; i < WAVE_COUNT; i++)
        {
            Vector tickets = ((Wave) waves.get(i)).getChildren();
            int TICKET_COUNT = tickets.size();
            for (int j = 0; j < TICKET_COUNT; j++)
            {
                ZOrder order = ((Ticket) tickets.get(j)).getOrder();
                order.SendingTime = sendingTime;
            }
        }
    }

    /**
     * This method is for sending wave orders
     * It adds order to the ticket and child wave.
     *
     */
    private void buildOrders_From_OrderData() throws WaveException
    {
        try
        {
            int size = waves.size();
            for (int j = 0; j < size; j++)
            {
                Wave w = (Wave) waves.get(j);
                Basket b = (Basket) w.getParent();
                ZOrder ord = null;
                Ticket ticket = null;
                Vector wssymbols = w.getStatusSymbols();
                for (int i = 0; i < wssymbols.size(); i++)
                {
                    WaveSymbolStatus wss = (WaveSymbolStatus) wssymbols.get(i);
                    
                    // For index-rebalance baskets of type "2", sendCR runs first and may lower the
                    // symbol's total quantity.
                    if (w.getBasketType().equals("2")  && w.getIndexRebalanceOption() == WaveData.INDEX_REBALANCE_WITHCR){
                    	sendCR(b,w,wss,orderData);
                    }
                    
                    // Checked after sendCR, so a symbol whose whole quantity was covered by
                    // cancels is removed rather than ordered.
                    if( Quant.equals( wss.getTotalQuantity() , 0)){
                    	w.removeSymbol( wss.getSymbol());
                    }else{
                    	
                    
                    ord = ZOrder.createOrder(wss.getSymbol(), wss.getSide(), wss.getTotalQuantity(), wss.getOrderType(), wss.getLimitPrice(),
                                             orderData.getHandInst(), orderData ,b.getID());
                    // Stop and peg values are taken from the status only when createOrder left
                    // them at zero or below.
                    if (ZOrder.isStop(wss.getOrderType()) && ord.StopPx <= 0.0)
                    {
                        ord.StopPx = wss.getStopPrice();
                    } else if (ZOrder.PEGGED.equals(wss.getOrderType()) && ord.PegDifference <= 0.0){
                    	ord.PegSelectionIndex = wss.getPegType();
                    	ord.PegDifference =  wss.getPegDifference();
                    }
                    wss.populateUdfs(ord);
                    ord.setBasketID(b.getID());

                    // Account falls back in order: the order's own account, then orderData's
                    // account, then the basket's account number.
                    if (ord.Account==null || ord.Account.length() ==0)
                    {
                        if (orderData.getAccount() != null && orderData.getAccount().length() > 0)
                        {
                            ord.Account = orderData.getAccount();
                        } else
                        {
                            ord.Account = b.getAccountNO();
                        }
                    }
                    if (wss.getDestination().length() == 0)
                    	wss.setDestination(ord.getDestinationName()); 
                    
                    // Each new ticket is bound to the wave, and both the ticket and its order
                    // carry the wave ID before the ticket joins the wave.
                    ticket = new Ticket(ord , w);
                    ticket.setWaveID(w.getID());
                    ord.setWaveID(w.getID());
                    w.addTicket(ticket);
                    }
                }
            }
        } catch (WaveException e)
        {
            // WaveExceptions pass through unwrapped, and any other exception becomes one with the
            // create-wave error code.
            throw (WaveException) e.fillInStackTrace();
        } catch (Exception e)
        {
            throw new WaveException(WaveError.error_happen_while_create_wave, e, new Object[0]);
        }
    }
    
    /**
     * Cancels opposite-side basket tickets whose leaves fit within the symbol's order quantity,
     * then stores what remains as the new total. For an order of 500 against sell leaves of 200,
     * 400 and 100: the 200 is cancelled (300 left), the 400 is skipped, and the 100 is cancelled,
     * leaving 200.
     */
    private void sendCR(Basket b, Wave w, WaveSymbolStatus wss, OrderData orderData){
    	double leavesshares = 0.0;
    	ArrayList list = null;
    	// A buy wave looks at sell leaves and sell tickets, and a sell wave looks at buy leaves
    	// and buy tickets.
    	if (w.isBuyWave()){
    		leavesshares = b.getSymbol(wss.getSymbol()).getSellLeavesQuantity();
    		list = b.getSellTicketsWithLeaves(wss.getSymbol());
    	} else  {
    		leavesshares = b.getSymbol(wss.getSymbol()).getBuyLeavesQuantity();
    		list = b.getBuyTicketsWithLeaves(wss.getSymbol());
    	}
    	
    	
    	
    	if ( Quant.greater(leavesshares,0)){
    		 Ticket t = null;
    		 double orderQty = wss.getTotalQuantity();
    		 // Stops early only when the remaining quantity reaches exactly zero.
    		 for (int i=0; i < list.size() && orderQty !=0  ; i++){
    			 t =  (Ticket)  list.get(i);
    			 if (Quant.lessEquals(t.getLeavesQuantity() , orderQty)){
    	              try
    	              {
    	                  ZConnection.getTransactionManager().cancel(t, null, isAsync, false);
    	                  orderQty = orderQty - t.getLeavesQuantity();
    	              } catch (Throwable e)
    	              {
    	                  // A failed cancel is reported to listeners, the quantity is not reduced,
    	                  // and the loop moves on to the next ticket.
    	                  fireExceptionThrown(e);
    	              }  

   			     }
    		 }

    		 // Written only when opposite-side leaves exist, so otherwise the total stays
    		 // unchanged.
    		 wss.setTotalQuantity(orderQty);
    	}
    }
}
