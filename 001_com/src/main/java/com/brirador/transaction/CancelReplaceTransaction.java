/*
 * Builds and sends order-cancel and order-replace messages for a whole basket, a list of baskets,
 * a wave or a single ticket, optionally limited to given symbols or to buy or sell tickets with
 * leaves. Each constructor records one action code and its target, and initialize derives the
 * owning basket. build collects the tickets for that code and hands them to the list or
 * single-ticket cancel and replace routines, which check each ticket's state and permissions and
 * queue OrderCancel or OrderReplace messages in instance lists. send must follow build: it ships
 * the queued cancels, then the queued replaces, through the shared ZConnection and reports
 * completion. When the replace destination cannot take an order replace, the ticket is cancelled
 * and a copy of its order is prepared for the new destination instead.
 */
package com.brirador.transaction;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.MessageBean;
import com.brirador.base.Quant;
import com.brirador.base.ReplaceData;
import com.brirador.base.TickRuleFactory;
import com.brirador.base.Ticket;
import com.brirador.base.TicketException;
import com.brirador.base.Wave;
import com.brirador.base.WaveData;
import com.brirador.message.Message;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.message.SymbolMessage;
import com.brirador.message.ZOrder;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.utils.Fields;
import com.brirador.utils.Log;
import com.brirador.utils.OrderHolder;
import com.brirador.utils.QuoteProvider;
import com.brirador.utils.StringUtils;
import com.brirador.utils.TicketUtility;
import com.brirador.utils.format.Dates;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.ClorderID;
import com.aldavio.exception.TicketError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;

/**
 * Each instance carries one action fixed at construction; build fills the lists and send reads
 * them. The lists are never cleared, so a second build on the same instance adds to what the first
 * one queued.
 */
public class CancelReplaceTransaction extends AbstractTransaction {
	public static final String CLASS_NAME = "CancelReplaceTransaction";
	public static final String VERSION = 
	//VERSION-START
	"20071030104722000";
	//VERSION-END
	protected static final String _IN = ">";
	protected static final String _OUT = "<";
	
	/**
	 * Integer values of the java.util.logging levels, compared below with the int value of Log's
	 * current level. A lower current value means a more verbose setting, so current <= threshold
	 * is true when messages at that threshold are logged.
	 */
	private static final int LOG_FINE = Level.FINE.intValue();
    private static final int LOG_INFO = Level.INFO.intValue();
    private static final int LOG_WARNING = Level.WARNING.intValue();
    
    private static int getLogLevelInt() {
    	return Log.getLogLevel().intValue();
    }
    
    /**
     * With the current level at FINE (500), isLogFine is true and isLogFineNot is false, since the
     * latter needs a strictly lower value.
     */
    protected static boolean isLogFine() {
    	return (getLogLevelInt() <= LOG_FINE);
    }
    
    protected static boolean isLogFineNot() {
    	return (getLogLevelInt() < LOG_FINE);
    }
    
    /**
     * These checks use the same comparison as the named-level ones, but against fixed numeric
     * thresholds.
     */
    protected static boolean isLogDebug() {
    	return (getLogLevelInt() <= 1);
    }
    
    protected static boolean isLogDebugNot() {
    	return (getLogLevelInt() < 1);
    }
    
    protected static boolean isLogInfo() {
    	return (getLogLevelInt() <= LOG_INFO);
    }
    
    protected static boolean isLogNotice() {
    	return (getLogLevelInt() <= 803);
    }
    
    protected static boolean isLogWarning() {
    	return (getLogLevelInt() <= LOG_WARNING);
    }	
    
    protected static boolean isLogError() {
    	return (getLogLevelInt() <= 905);
    }
    
	static {
		// The version string is logged only when the current level's int value is 1 or lower.
		if(1 >= Log.getLogLevel().intValue())
        	Log.info(CLASS_NAME, "static", "VERSION={0}", new String[] {VERSION});
	}
	
	/**
	 * Action codes, one per constructor shape, switched on by build and send. send treats codes 1,
	 * 2, 5, 6, 9, 11, 12, 15 and 16 as cancels and the rest as replaces.
	 */
	private static final int BASKET_CANCEL_ALL = 1;
	private static final int BASKET_CANCEL_SPECIFIED = 2;
	private static final int BASKET_REPLACE_ALL = 3;
	private static final int BASKET_REPLACE_SPECIFIED = 4;
	private static final int WAVE_CANCEL_ALL = 5;
	private static final int WAVE_CANCEL_SPECIFIED = 6;
	private static final int WAVE_REPLACE_ALL = 7;
	private static final int WAVE_REPLACE_SPECIFIED = 8;
	private static final int TICKET_CANCEL = 9;
	private static final int TICKET_REPLACE = 10;
	private static final int BASKETS_CANCEL_ALL = 11;
	private static final int BASKETS_CANCEL_SPECIFIED = 12;
	private static final int BASKETS_REPLACE_ALL = 13;
	private static final int BASKETS_REPLACE_SPECIFIED = 14;

	private static final int BASKET_CANCEL_ALLBUYS = 15;
	private static final int BASKET_CANCEL_ALLSELLS = 16;
	private static final int BASKET_REPLACE_ALLBUYS = 17;
	private static final int BASKET_REPLACE_ALLSELLS = 18;
	
	/**
	 * Set once by the constructor, before initialize and build read it.
	 */
	private int actionType;
	/**
	 * Set by the basket constructors or derived in initialize. It stays null for the
	 * list-of-baskets actions and for a ticket with no parent, which is why the send and cancel
	 * code checks it for null.
	 */
	private Basket basket;
	private Wave wave;
	private Ticket ticket;
	private ReplaceData replaceData;
	private ZConnection zconn;
	private String[] symbols;
	private List baskets;
	/**
	 * Cancel constructors create cancelList and replace constructors create replaceList. For
	 * replaces, cancelList, orderList and updateTicketList stay null until replaceToNewDest first
	 * runs.
	 */
	private ArrayList cancelList, replaceList, updateTicketList, orderList;
	private long[] cacheID = new long[] {-1, -1, -1};
	private boolean hasDummyOrders = false;
	/**
	 * Chooses between the asynchronous and the blocking outbound send in sendMessagesToServer.
	 */
	private boolean isAsync = false;
	/**
	 * Delegates with null symbols, which the list constructor maps to BASKETS_CANCEL_ALL.
	 */
	public CancelReplaceTransaction(final List baskets, final boolean isAsync) {
		this(baskets, (String[])null, isAsync);
	}
	public CancelReplaceTransaction(final Basket b, final boolean isAsync) {
		this.isAsync = isAsync;
		this.basket = b;
		actionType = BASKET_CANCEL_ALL;
		this.cancelList = new ArrayList();
		initialize();
	}
	
	/**
	 * buyOrders picks whether build later takes the basket's buy or sell tickets with leaves.
	 */
	public CancelReplaceTransaction(final Basket b, final boolean buyOrders, final boolean isAsync) {
		this.isAsync = isAsync;
		this.basket = b;
		if (buyOrders)
			this.actionType = BASKET_CANCEL_ALLBUYS;
		else
			this.actionType = BASKET_CANCEL_ALLSELLS;
		this.cancelList = new ArrayList();
		initialize();		
	}
		
	public CancelReplaceTransaction(final Wave w, final boolean isAsync) {
		this.isAsync = isAsync;
		this.wave = w;
		this.actionType = WAVE_CANCEL_ALL;
		this.cancelList = new ArrayList();
		initialize();
	}
	
	public CancelReplaceTransaction(final Ticket t, final boolean isAsync) {
		this.isAsync = isAsync;
		this.ticket = t;
		this.actionType = TICKET_CANCEL;
		this.cancelList = new ArrayList();
		initialize();
	}
	
	/**
	 * The list is copied, so later adds or removes on the caller's list do not change which
	 * baskets build walks.
	 */
	public CancelReplaceTransaction(final List baskets, final ReplaceData data, final boolean isAsync) {
		this.isAsync = isAsync;
		this.baskets = new ArrayList(baskets);
		this.actionType = BASKETS_REPLACE_ALL;
		this.replaceData = data;
		this.replaceList = new ArrayList();
		initialize();
	}
	
	public CancelReplaceTransaction(final Basket b, final ReplaceData data, final boolean buyOrders, final boolean isAsync) {
		this.isAsync = isAsync;
		basket = b;
		if (buyOrders)
			actionType = BASKET_REPLACE_ALLBUYS;
		else
			actionType = BASKET_REPLACE_ALLSELLS;
		replaceData = data;
		replaceList = new ArrayList();
		initialize();		
	}
	
	public CancelReplaceTransaction(final Basket b, final ReplaceData data, final boolean isAsync) {
		this.isAsync = isAsync;
		this.basket = b;
		this.actionType = BASKET_REPLACE_ALL;
		this.replaceData = data;
		this.replaceList = new ArrayList();
		initialize();
	}
	
	public CancelReplaceTransaction(final Wave w, final ReplaceData data, final boolean isAsync) {
		this.isAsync = isAsync;
		this.wave = w;
		this.actionType = WAVE_REPLACE_ALL;
		this.replaceData = data;
		this.replaceList = new ArrayList();
		initialize();
	}
	
	public CancelReplaceTransaction(final Ticket t, final ReplaceData data, final boolean isAsync) {
		this.isAsync = isAsync;
		this.ticket = t;
		this.actionType = TICKET_REPLACE;
		this.replaceData = data;
		this.replaceList = new ArrayList();
		initialize();
	}
	
	/**
	 * A null symbols array means every ticket of every basket; a non-null one limits the tickets
	 * to those symbols.
	 */
	public CancelReplaceTransaction(final List baskets, final String[] symbols, final boolean isAsync) {
		this.isAsync = isAsync;
		this.baskets = new ArrayList(baskets);
		this.actionType = (null == symbols) ? BASKETS_CANCEL_ALL : BASKETS_CANCEL_SPECIFIED;
		this.symbols = symbols;
		this.cancelList = new ArrayList();
		initialize();		
	}
	
	public CancelReplaceTransaction(final Basket b, final String[] symbols, final boolean isAsync) {
		this.isAsync = isAsync;
		this.basket = b;
		this.actionType = BASKET_CANCEL_SPECIFIED;
		this.symbols = symbols;
		this.cancelList = new ArrayList();
		initialize();
	}
	
	public CancelReplaceTransaction(final Wave w, final String[] symbols, final boolean isAsync) {
		this.isAsync = isAsync;
		this.wave = w;
		this.actionType = WAVE_CANCEL_SPECIFIED;
		this.symbols = symbols;
		this.cancelList = new ArrayList();
		initialize();
	}
	
	public CancelReplaceTransaction(final List baskets, String[] symbols, final ReplaceData data, final boolean isAsync) {
		this.isAsync = isAsync;
		this.baskets = new ArrayList(baskets);
		this.actionType = BASKETS_REPLACE_SPECIFIED;
		this.replaceData = data;
		this.symbols = symbols;
		this.replaceList = new ArrayList();
		initialize();
	}
	
	public CancelReplaceTransaction(final Basket b, final String[] symbols, final ReplaceData data, final boolean isAsync) {
		this.isAsync = isAsync;
		this.basket = b;
		this.actionType = BASKET_REPLACE_SPECIFIED;
		this.replaceData = data;
		this.symbols = symbols;
		this.replaceList = new ArrayList();
		initialize();
	}
	
	public CancelReplaceTransaction(final Wave w, final String[] symbols, final ReplaceData data, final boolean isAsync) {
		this.isAsync = isAsync;
		this.wave = w;
		this.actionType = WAVE_REPLACE_SPECIFIED;
		this.replaceData = data;
		this.symbols = symbols;
		this.replaceList = new ArrayList();
		initialize();
	}
	
	/**
	 * The wave and ticket actions need the owning basket for the message basket id and for
	 * permission checks. For a wave it is the wave's parent. For a ticket it is the ticket's
	 * grandparent, reached through a Wave cast, and only when the ticket has a parent.
	 */
	private void initialize() {
		zconn = ZConnection.getInstance();
		switch (actionType) {
		case WAVE_CANCEL_ALL:
		case WAVE_CANCEL_SPECIFIED:
		case WAVE_REPLACE_ALL:
		case WAVE_REPLACE_SPECIFIED:
			basket = (Basket)wave.getParent();
			break;
			
		case TICKET_CANCEL:
		case TICKET_REPLACE:
			if (null != ticket.getParent())
				basket = (Basket)((Wave)ticket.getParent()).getParent();
			break;
		}
	}
	
	/**
	 * Reports progress before any work, then picks the ticket source for the action. Ticket
	 * actions go to the single-ticket overloads, which throw at the first failed check. All other
	 * actions go to the list overloads, which count skipped tickets and throw only when nothing
	 * was queued.
	 */
	public void build() throws Exception {
		fireProgressUpdate(-1, 0, 100);
		Vector tickets = null;
		switch (actionType) {
			case BASKET_CANCEL_ALL:
				cancel(basket.getChildren());
				break;
			
			case BASKET_CANCEL_SPECIFIED:
				cancel(basket.getTickets(symbols));
				break;
			
			case BASKET_REPLACE_ALL:
				replace(basket.getChildren());
				break;
			
			case BASKET_REPLACE_SPECIFIED:
				replace(basket.getTickets(symbols));
				break;
				
			case WAVE_CANCEL_ALL:
				cancel(wave.getChildren());
				break;
				
			case WAVE_CANCEL_SPECIFIED:
				cancel(wave.getTickets(symbols));
				break;
							
			case WAVE_REPLACE_ALL:
				replace(wave.getChildren());
				break;
				
			case WAVE_REPLACE_SPECIFIED:
				replace(wave.getTickets(symbols));
				break;
				
			case TICKET_CANCEL:
				cancel(ticket);
				break;
				
			case TICKET_REPLACE:
				replace(ticket);
				break;
			
			case BASKETS_CANCEL_ALL:
				// Tickets from every basket are pooled into one Vector, so a single cancel call
				// checks them together and its skip counts cover all baskets at once.
				tickets = new Vector();
				int size = baskets.size();
				for (int i=0; i<size; ++i) {
					tickets.addAll(((Basket)baskets.get(i)).getChildren());
				}
				cancel(tickets);
				break;
				
			case BASKETS_CANCEL_SPECIFIED:
				tickets = new Vector();
				size = baskets.size();
				for (int i=0; i<size; ++i) {
					tickets.addAll(((Basket)baskets.get(i)).getTickets(symbols));
				}
				cancel(tickets);
				break;
				
			case BASKETS_REPLACE_ALL:
				tickets = new Vector();
				size = baskets.size();
				for (int i=0; i<size; ++i)
					tickets.addAll(((Basket)baskets.get(i)).getChildren());
				replace(tickets);
				break;
				
			case BASKETS_REPLACE_SPECIFIED:
				tickets = new Vector();
				size = baskets.size();
				for (int i=0; i<size; ++i)
					tickets.addAll(((Basket)baskets.get(i)).getTickets(symbols));
				replace(tickets);
				break;
				
			case BASKET_CANCEL_ALLBUYS:
				cancel(basket.getBuyTicketsWithLeaves());
				break;
				
			case BASKET_CANCEL_ALLSELLS:
				cancel(basket.getSellTicketsWithLeaves());
				break;
				
			case BASKET_REPLACE_ALLBUYS:
				replace(basket.getBuyTicketsWithLeaves());
				break;
				
			case BASKET_REPLACE_ALLSELLS:
				replace(basket.getSellTicketsWithLeaves());
				break;					
		}
	}
	public void send() throws Exception {
		TransactionManager.getInstance();
		int LENGTH = 0;
		// For cancel actions only cancelList matters, and nothing is sent when it is empty.
		if (actionType == BASKET_CANCEL_ALL || actionType == BASKET_CANCEL_SPECIFIED ||
			actionType == WAVE_CANCEL_ALL || actionType == WAVE_CANCEL_SPECIFIED ||
			actionType == TICKET_CANCEL || actionType == BASKETS_CANCEL_ALL || 
			actionType == BASKETS_CANCEL_SPECIFIED || actionType == BASKET_CANCEL_ALLBUYS || 
			actionType == BASKET_CANCEL_ALLSELLS) {
			LENGTH = cancelList.size();
			if (LENGTH > 0) {
				sendMessagesToServer(true);
			}
		} else if (actionType == BASKET_REPLACE_ALL || actionType == BASKET_REPLACE_SPECIFIED ||
				   actionType == WAVE_REPLACE_ALL || actionType == WAVE_REPLACE_SPECIFIED ||
				   actionType == TICKET_REPLACE || actionType == BASKETS_REPLACE_ALL || 
				   actionType == BASKETS_REPLACE_SPECIFIED || actionType == BASKET_REPLACE_ALLBUYS || 
				   actionType == BASKET_REPLACE_ALLSELLS) {
			// For replace actions, cancelList exists only if replaceToNewDest ran. Its cancels are
			// sent before the replaces.
			LENGTH = replaceList.size();
			if (cancelList != null) {
				int canListSize = cancelList.size();
				LENGTH += canListSize;
				if (canListSize > 0) {
					sendMessagesToServer(true);
				}
			}
			int repListSize = replaceList.size();
			if (repListSize > 0) {
				sendMessagesToServer(false);
			}
		}
		// Completion is reported even when neither list had anything to send.
		fireOperationComplete(null);
	}
	
	/**
	 * The flag selects both the message type and the list. The basket id is empty for the
	 * list-of-baskets actions and for a parentless ticket, because basket is null in those cases.
	 */
	private void sendMessagesToServer(final boolean cancel) throws Exception {
		try {
			MessageBean msgBean = null;
			String basketid="";
			if(null!=basket)
				basketid = basket.getID();
			
			if(cancel) {
				msgBean = new MessageBean(Message.ORDERCANCEL,cancelList) ;
				msgBean.setBasketId(basketid);
				// The order-list flag is set only when the wave asks for it and every child of the
				// wave is being cancelled. For example, with 10 children and 8 queued cancels the
				// flag stays unset.
				if(wave!=null)
					if(wave.isSendAsOrderList()&& cancelList.size()==wave.getChildren().size())
						msgBean.setSendAsOrderList(true);
				
				if(isAsync)
					zconn.getClientSideConnection().asyncSendOutboundMessages(msgBean) ;
				else
					zconn.getClientSideConnection().sendOutboundMessages(msgBean) ;
			} else {
				msgBean = new MessageBean(Message.ORDERREPLACE,replaceList) ;
				msgBean.setBasketId(basketid);

				if(isAsync)
					zconn.getClientSideConnection().asyncSendOutboundMessages(msgBean) ;
				else
					zconn.getClientSideConnection().sendOutboundMessages(msgBean) ;
			}
		} catch(Throwable t) {
			String errorMessage = t.getMessage();
      if(StringUtils.isNullOrWhitespace(errorMessage))
			  errorMessage = "Error in sending cancel/replaces";
			throw new Exception(errorMessage, t);
		}
	}
	
	/**
	 * Tickets that are not open orders are skipped without being counted. Each open ticket is
	 * checked in a fixed order: pending acknowledgement, then pending replace, then pending
	 * cancel, then the user's cancel permission. The first match skips the ticket and bumps its
	 * counter.
	 */
	private void cancel(final List<Ticket> ticks) throws TicketException {
		try {
			final int size = ticks.size();
			int openOrders = 0, unacked=0, pendingCancels=0, unAcquired=0, cancelPendCR = 0;
			for (int i=0; i<size; ++i) {
				final Ticket t = ticks.get(i);
				if (t.isOpenOrder()) {
					++openOrders;	
					if (t.isPendingAck()) {
						Log.notice(CLASS_NAME, "cancel(List ticks)", "Ticket: " + t.getID() + " is not cancelled since it is not yet acknowledged");
						++unacked;
					} else if (t.isReplaceRequested()) {
					    Log.notice(CLASS_NAME, "cancel(List ticks)", "Ticket: " + t.getID() + " is not replaced since orderreplace request is already pending");
					    ++cancelPendCR;
					} else if (t.isCancelRequested()) {
					    pendingCancels++;
					    Log.notice(CLASS_NAME, "cancel(List ticks)", "Ticket: " + t.getID() + " is not cancelled since ordercancel request is already pending");
					} 
					else {
					    final Basket b = t.getBasket();
					    // The permission check needs the basket's symbol status, so tickets
					    // without a basket are not checked.
					    if (null != b && !zconn.getUserProfile().canCancel(b.getSymbol(t.getSymbol()))) {
                        	Log.notice(CLASS_NAME, "cancel(List ticks)", "Ticket: " + t.getID() + " is not cancelled since the symbol is not aquired");
							++unAcquired;
						} else {
							final OrderCancel oc = t.createOrderCancel();
							oc.setWaveID(t.getWaveID());
							if (null != b) {
								oc.setBasketID(b.getID());
							}
							// Every cancel gets a fresh unique ClOrdID, and the current quote
							// values are attached before it is queued.
							oc.setClOrdID(ClorderID.getInstance().getUniqueId(Message.ORDER));
							setQuoteUDFs(oc, t.getQuote());
							cancelList.add(oc);	
					    }
					}
				} 
			}
			// An error is raised only when nothing was queued. With 4 open tickets, 1
			// unacknowledged and 3 queued, the method returns normally and only the notice records
			// the skip. pendingCancels goes into the pendingCR slot, and replace-pending tickets
			// go into cancelPendCR.
			if (cancelList.size() == 0) 
				throwErrorMessage(openOrders, unacked, pendingCancels, unAcquired, 0, 0, true, cancelPendCR, 0);
		} catch (TicketException ticketException) {			
			throw ticketException;
		} catch(final Throwable th) { 
			throw new TicketException(TicketError.error_happen_while_cancels, th, new Object[0]);
		}
	}
	
	/**
	 * First, if every open ticket was skipped for the same reason, that reason's specific error is
	 * thrown, tested in the order written. With 3 open and 3 unacquired, symbols_are_not_acquired
	 * is thrown. cancelPendCR has no such check, so 3 open all with pending replaces falls through
	 * to the mixed case.
	 */
	private void throwErrorMessage(final int openOrders, final int unacked, final int pendingCR, final int unAcquired, final int invalidPrice, 
									final int unchangedFields, final boolean cancel, final int cancelPendCR, final int inValidSide) throws TicketException { 		
		if (openOrders == 0) {
			throw new TicketException(TicketError.no_open_orders);
		} else if(openOrders == unacked) {
			throw new TicketException(TicketError.orders_are_not_acknowledged);
		} else if (openOrders == pendingCR) {
			if (cancel)
    			throw new TicketException(TicketError.cancel_requests_are_pending_on_all);
			else 
    			throw new TicketException(TicketError.cancelreplace_requests_are_pending_on_all);
		} else if (openOrders == unAcquired) {
			throw new TicketException(TicketError.symbols_are_not_acquired);
		} else if(openOrders == invalidPrice) {
			throw new TicketException(TicketError.limit_price_is_zero);
		} else if (openOrders == unchangedFields) {
			throw new TicketException(TicketError.order_information_has_not_changed);
		}
		else if(openOrders == inValidSide) {
		    throw new TicketException(TicketError.side_cannot_be_changed_on_an_order_replace);
		}
		
		// In the mixed case a general cancel or replace error is built, with one added message for
		// each nonzero count. When every count is zero, the method returns without throwing.
		if (unacked > 0 || pendingCR > 0 || unAcquired > 0 || invalidPrice > 0 || unchangedFields > 0 || cancelPendCR>0 || inValidSide > 0) {
			TicketException ex = null;
			
			if (cancel)
				ex = new TicketException(TicketError.error_happen_while_cancels);
			else 
				ex = new TicketException(TicketError.error_happen_while_replaces);

			if (cancelPendCR > 0)
				ex.addError(TicketError.some_order_have_pending_replace_requests.message.getMessage());
			if (unacked > 0)
				ex.addError(TicketError.some_order_are_not_acknowledged.message.getMessage());
			if (pendingCR > 0) {
				if (cancel) 
					ex.addError(TicketError.some_orders_have_pending_cancel_requests .message.getMessage());
				else 	
					ex.addError(TicketError.some_orders_have_pending_cancel_replace_requests.message.getMessage());
			}
			if (unAcquired > 0)
				ex.addError(TicketError.symbols_are_not_acquired .message.getMessage());
			if(invalidPrice > 0)
				ex.addError(TicketError.limit_price_is_zero.message.getMessage());
			if(unchangedFields > 0)
				ex.addError(TicketError.order_information_has_not_changed.message.getMessage());
		    if(inValidSide > 0)
		        ex.addError(TicketError.side_cannot_be_changed_on_an_order_replace.message.getMessage());
			
			throw ex;
		} else 
			return;
	}
	/**
	 * Unlike the list version, this throws at the first failing check. Pending cancel is tested
	 * before pending replace, and permission is tested before the open-order test. A failed
	 * permission check reports the ticket as belonging to a different user group.
	 */
	private void cancel(final Ticket t) throws TicketException {
		if(t.isPendingAck()) {
			throw new TicketException(TicketError.order_is_not_yet_acknowledged, new Object[] { t.getID() });
		} else if (t.isCancelRequested()) {
		    throw new TicketException(TicketError.cancel_request_is_already_pending_error, new Object[] { t.getID() });
		} else if (t.isReplaceRequested()) {
		    throw new TicketException(TicketError.replace_request_is_already_pending_error, new Object[] { t.getID() });
		} 
		else {
            final Basket b = t.getBasket();
            if (null != b && !zconn.getUserProfile().canCancel(b.getSymbol(t.getSymbol()))) {
                throw new TicketException(TicketError.ticket_belongs_to_a_different_user_group, new Object[] { t.getID() });
            } else if(t.isOpenOrder()) {
                // Builds the same message as the list path: wave id, basket id when there is one,
                // a fresh ClOrdID and the quote values. It is then appended to cancelList, which
                // replaceToNewDest also relies on.
                try {
                    final OrderCancel oc = t.createOrderCancel();
                    oc.setWaveID(t.getWaveID());
                    if (null != b) {
                        oc.setBasketID(b.getID());
                    }
                    oc.setClOrdID(ClorderID.getInstance().getUniqueId(Message.ORDER));
                    setQuoteUDFs(oc, t.getQuote());
                    cancelList.add(oc);
                } catch(final Throwable th) {
                    throw new TicketException(TicketError.error_happen_while_cancel, th, new Object[] { t.getID() });
                }
            }
            else { 
                throw new TicketException(TicketError.ticket_is_not_an_open_order, new Object[] { t.getID() });
            }
        }
	}
	
	/**
	 * Keeps the tickets that isReplaceAllowed accepts, in their original order.
	 */
	private List<Ticket> getReplaceAllowedTickets(List<Ticket> ticks) {
		List<Ticket> returnValue = new ArrayList<Ticket>();
		
		for(Ticket tick : ticks) {
			if(isReplaceAllowed(tick))
				returnValue.add(tick);
		}
		
		return returnValue;
	}
	/**
	 * udfsSet is read once up front and controls both the unchanged-fields check and the final UDF
	 * step.
	 */
	private void replace(final List<Ticket> ticks) throws TicketException {
		final int size = ticks.size();
		final boolean udfsSet = areUDFsSetForOrderReplace();
		List<Ticket> replaceAllowedTickets = getReplaceAllowedTickets(ticks);
		// With exactly one replaceable ticket, even among others that are not, the strict
		// single-ticket path runs, so its specific error surfaces instead of a count. For example,
		// 5 tickets with only 1 open go down this path.
		if (replaceAllowedTickets.size() == 1) {
		    Ticket replaceAllowedTicket = replaceAllowedTickets.iterator().next();
		    replace(replaceAllowedTicket);
		}	
		else {
    		int openOrders = 0, unacked=0, invalidPrice=0, unAcquired=0, unchangedFields = 0, invalidSide = 0;
    		int pendingCR = 0;
    		try {
    		    	        
                for (int i=0; i<size; ++i) {
                    final Ticket t = ticks.get(i);
                    // Only replaceable tickets are counted in openOrders. Both a pending cancel
                    // and a pending replace count toward pendingCR.
                    if (isReplaceAllowed(t)) {
                	++openOrders;
                	
                		    		
                    		if (t.isPendingAck()) {
                    		    Log.notice(CLASS_NAME, "replace(List ticks)", "Ticket: " + t.getID() + " is not replaced since it is not yet acknowledged");
                    			++unacked;
                    		} else if (t.isCancelRequested()) {
                    		    Log.notice(CLASS_NAME, "replace(List ticks)", "Ticket: " + t.getID() + " is not replaced since ordercancel request is already pending");
						++pendingCR;
					} else if(t.isReplaceRequested()) {
					    Log.notice(CLASS_NAME, "replace(List ticks)", "Ticket: " + t.getID() + " is not replaced since orderreplace request is already pending");
					    ++pendingCR;
					}
					else if(! t.validateSide(replaceData)) {
					    Log.notice(CLASS_NAME, "replace(List ticks)", "Ticket: " + t.getID() + " cannot be replaced as side has changed.");
					    ++invalidSide;
					}
					else {
			    		final Basket b = t.getBasket();
			    		if (null != b && !zconn.getUserProfile().canReplace(b.getSymbol(t.getSymbol()))) {
	                    	Log.notice(CLASS_NAME, "replace(List ticks)", "Ticket: " + t.getID() + " is not replaced since the symbol is not aquired");
	    					++unAcquired;
			    		} else if(canbeReplacedToCurrDest(t)) {
					  	OrderReplace or = t.createOrderReplace();
					  	or.setClOrdID(ClorderID.getInstance().getUniqueId(Message.ORDER));
					  	setQuoteUDFs(or, t.getQuote());
					  	// setFields returns false only when the computed price breaks the zero or
					  	// negative price rule, so that case is counted as an invalid price.
					  	if(!setFields(or, t)) {
					  	    ++invalidPrice;
					  	    Log.notice(CLASS_NAME, "replace(List ticks)", "Ticket: " + t.getID() + " is not replaced since LimitPrice is zero");
					  	}
					  	else {
					  	    setOrderQuantity(or, t);
					  	    // When UDFs are set, the replace is queued even if no field differs,
					  	    // because setUDFsForReplaces adds the user fields afterwards.
					  	    if(!udfsSet && !fieldsChanged(t, or)) {
					  	        ++unchangedFields;
					  	        Log.notice(CLASS_NAME, "replace(List ticks)", "Ticket: " + t.getID() + " is not replaced since order information has not changed");
					  	    }
					  	    else {
					  	        replaceList.add(or);
					  	    }
					  	}   
					  }
			    		else if (!replaceToNewDest(t, ClorderID.getInstance().getUniqueId(Message.ORDER))) {
			    		    ++invalidPrice;
			    		    Log.notice(CLASS_NAME, "replace(List ticks)", "Ticket: " + t.getID() + " is not replaced since LimitPrice is zero");
			    		}
					}
				}
			}

			// Tickets routed through replaceToNewDest never enter replaceList. If every ticket
			// took that route, all the skip counts are zero and throwErrorMessage returns without
			// throwing.
			if (replaceList.size() == 0) 
				throwErrorMessage(openOrders, unacked, pendingCR, unAcquired, invalidPrice, unchangedFields, false, 0, invalidSide);
		} catch(TicketException e) {
			throw e;
		} catch(final Throwable e) {
			throw new TicketException(TicketError.error_happen_while_replaces, e, new Object[0]);
		}

		// UDFs are applied only after every replace is queued, so each queued replace gets the
		// same values.
		if(udfsSet)
			setUDFsForReplaces();
		}
	}
	
	/**
	 * An open order can always be replaced. A completed ticket qualifies only when the requested
	 * quantity exceeds its order quantity: with an order quantity of 100, a request of 150 is
	 * allowed and a request of 100 is not.
	 */
	private boolean isReplaceAllowed(Ticket t) {
		if(t.isOpenOrder())
			return true;
		else if(t.isCompleted() && Quant.greater(replaceData.getOrderQuantity(), t.getOrderQuantity()))
			return true;
		else
			return false;
	}
	
	/**
	 * Checks run in a fixed order and the first failure throws: pending acknowledgement, pending
	 * cancel, pending replace, then replace permission. Only after these does the ticket's state
	 * decide between a direct replace and the route to a new destination.
	 */
	private void replace(final Ticket t) throws TicketException {
		
		if (t.isPendingAck()) {
			throw new TicketException(TicketError.order_is_not_yet_acknowledged, new Object[] { t.getID() });
		} else if(t.isCancelRequested()) {
		    throw new TicketException(TicketError.cancel_request_is_already_pending_error, new Object[] { t.getID() });
		} else if (t.isReplaceRequested()) {
		    throw new TicketException(TicketError.replace_request_is_already_pending_error, new Object[] { t.getID() });
		} 
		else {
		    final Basket b = t.getBasket();
		    if (null != b && !zconn.getUserProfile().canReplace(b.getSymbol(t.getSymbol()))) {
                throw new TicketException(TicketError.ticket_belongs_to_a_different_user_group, new Object[] { t.getID() });
            }
	
		    final boolean udfsSet = areUDFsSetForOrderReplace();
		    
            try {
                // A ticket that fails isReplaceAllowed gets the same not-an-open-order error
                // whether it is open or completed.
                if(isReplaceAllowed(t)) {
                    if(!t.validateSide(replaceData))
                        throw new TicketException(TicketError.side_cannot_be_changed_on_an_order_replace);
    		    	if(canbeReplacedToCurrDest(t)) {   
    				  	// price type 25: keep the current limit price
    				  	if(replaceData.getPriceType() == WaveData.PRICE_CURRENT_LIMIT && t.getOrderPrice() == 0) {
    				  		throw new TicketException(TicketError.current_limit_option_cannot_be_used_to_replace_an_order_with_price_equal_0);
    				  	}
    				  	// The message starts as a copy built from the ticket, then gets a fresh
    				  	// ClOrdID and the quote values. setFields then applies the replace data,
    				  	// and the new quantity is set only after that.
    				  	OrderReplace or = t.createOrderReplace();
    				  	or.setClOrdID(ClorderID.getInstance().getUniqueId(Message.ORDER));
    				  	setQuoteUDFs(or, t.getQuote());
						// A false result here means the computed price broke the zero or negative
						// price rule, so it is reported as a zero limit price.
						if (setFields(or, t)) {

					    	setOrderQuantity(or, t);
					    	
						    if(udfsSet || fieldsChanged(t, or))
                                replaceList.add(or) ;
						    else
						        throw new TicketException(TicketError.order_information_has_not_changed);
	                    	} 
						else {
						   	throw new TicketException(TicketError.limit_price_is_zero) ;
					  	}
    				  }
            		else if (!replaceToNewDest(t, ClorderID.getInstance().getUniqueId(Message.ORDER)))
            			throw new TicketException(TicketError.limit_price_is_zero);
                }
                else
                    throw new TicketException(TicketError.ticket_is_not_an_open_order, new Object[] { t.getID() });
            } catch (TicketException e) {			
    			throw e;
    		} catch(final Throwable e) {
    			throw new TicketException(TicketError.error_happen_while_replace, e, new Object[] { t.getID() });
    		}
            
    		// Mirrors the list path: user fields are added after the replace is queued.
    		if (udfsSet)
    			setUDFsForReplaces();
		}
	}
	
	/**
	 * A requested quantity of 0 or less leaves the copied quantity alone. A positive request must
	 * exceed the executed quantity: with 300 executed, a request of 300 throws and 400 is applied.
	 */
	private void setOrderQuantity(final OrderReplace or, final Ticket t) throws TicketException {
		if(Quant.greater(replaceData.getOrderQuantity(),  0.0)) {
			if(Quant.lessEquals(replaceData.getOrderQuantity(), t.getCumQuantity()))
				throw new TicketException(TicketError.orderqty_cannot_be_less_than_execute_qty, new Object[] { t.getID(), 
						replaceData.getOrderQuantity(), t.getCumQuantity() });
			or.setOrderQty(replaceData.getOrderQuantity()) ;
		}
	}
	
	/**
	 * Returns true at the first field where the ticket and the prepared replace differ. Prices and
	 * stop prices are compared as exact doubles, and quantities through Quant.equals.
	 */
	private boolean fieldsChanged(final Ticket t, final OrderReplace or) {
        
        if(!t.getOrdType().equals(or.OrdType))
            return true;
        
        if(!Quant.equals(t.getOrderQuantity(),or.getOrderQuantity()))
            return true;
                    
        if(t.getOrderPrice() != or.Price)
            return true;
        
        if(!t.getTimeInForce().equals(or.TimeInForce))
            return true;        
        
        if(t.getStopPx() != or.StopPx)
            return true;
        
        if(!Quant.equals(t.getDisplayQuantity(),(or.getDisplayQuantity())))
            return true;
        
        if(!Quant.equals(t.getMinQuantity(),(or.getMinQuantity())))
            return true;
        
        if(!t.getSide().equals(or.Side))
            return true;
        
        if(!t.getExpireTime().equals(or.ExpireTime))
            return true;
        
        if(!t.getExecInst().equals(or.ExecInst))
            return true;
        
        if(!t.getDiscretionInst().equals(or.DiscretionInst))
            return true;
        
        // In Java a NaN is never equal to itself, so without this test two NaN offsets would
        // always count as changed.
        if(areBothNAN(t.getDiscretionOffset(), or.DiscretionOffset)){
            // both NaN: treated as unchanged
        }
        else {
            if(t.getDiscretionOffset() != or.DiscretionOffset)
                return true;
        }
        
        // Peg values are compared only for pegged replaces, because setFields writes fixed peg
        // values on every other order type.
        if (ZOrder.PEGGED.equals(or.OrdType)) {
            if (t.PegDiffValue != or.PegDifference)
                return true;
            if (t.PegSelectionIndex != or.PegSelectionIndex)
                return true;
        }

        return false;
    }
    
    private boolean areBothNAN(final double d1, final double d2){
        if(Double.isNaN(d1) && Double.isNaN(d2))
            return true;
        else
            return false;
    }

	/**
	 * Returns false only when the price rule rejects the computed price; every other field is set
	 * before it returns true. The ticket's basket may be null here, and the quote source changes
	 * to match.
	 */
	private boolean setFields(final OrderReplace or, final Ticket t) throws TicketException {
		final Basket b = t.getBasket();		
		// The order type is resolved per symbol from the replace data, so tickets in one batch can
		// get different types.
		or.OrdType = replaceData.getOrderType(t.getSymbol());
		or.setWaveID(t.getWaveID());
		if (null != b) 
			or.setBasketID(b.getID());
		
        boolean lPeggedFlag = (ZOrder.PEGGED.equals(or.OrdType));
        // Only these limit-style types and pegged orders get a recomputed price. Market types are
        // forced to 0, and any other type keeps the price the replace was built with.
        if (ZOrder.LIMIT.equals(or.OrdType) || ZOrder.LIMIT_ON_CLOSE.equals(or.OrdType) || ZOrder.STOP_LIMIT.equals(or.OrdType) || ZOrder.LIMIT_OR_BETTER.equals(or.OrdType) || ZOrder.FUNARI.equals(or.OrdType) || lPeggedFlag) {
			final BasketSymbolStatus bss = (null == b) ? null : b.getSymbol(t.getSymbol());
			// The quote comes from the basket's symbol status, or from QuoteProvider when the
			// ticket has no basket.
			or.Price = getOrderPrice(bss, replaceData.getPriceDeltaType(), 
					  replaceData.getPriceDelta(t.getSymbol()), replaceData.getPriceType(), 
					  t, (null == b) ? QuoteProvider.getQuote(t.getSymbol()) : bss.getQuote(), TicketUtility.shouldFormatPrice(replaceData));        	
			// When the property disallows zero or negative prices, a negative price always fails,
			// while a zero price fails only for non-pegged types. A pegged replace priced at 0
			// passes.
			if( !PropertyFile.getInstance().allowZeroNegativePrice() ) {
				if (or.Price < 0) 
					return false; 
				if (!lPeggedFlag && or.Price == 0) 
					return false;
			}
		} else if (ZOrder.MARKET.equals(or.OrdType) || ZOrder.MARKET_ON_CLOSE.equals(or.OrdType)) {
			or.Price = 0;
		}
		
		// Only a positive stop price replaces the one the message already carries.
		final double stopPx = replaceData.getStopPrice(t.getSymbol());
		if (stopPx > 0) 
			or.StopPx = stopPx;
		
		// Non-pegged replaces always get these fixed peg values, which fieldsChanged does not
		// compare for those types.
		if(lPeggedFlag) {
		    or.PegDifference = replaceData.getPegDifference();
		    or.PegSelectionIndex = replaceData.getPegType();
		} else {
		    or.PegDifference = -1000.0; 
		    or.PegSelectionIndex = -1;
		}

		// The discretion offset is overwritten only by a positive distance.
		if(replaceData.getDiscretionDistance() > 0)
		    or.DiscretionOffset = replaceData.getDiscretionDistance();
		
		// The minimum quantity is capped at the order quantity. With 500 on the replace and a
		// requested minimum of 800, the minimum sent is 500. A requested -1 passes through
		// unchanged. The quantity here is the one createOrderReplace took from the ticket, because
		// both replace paths set the new quantity only after this method returns.
		final double mqty = (!Quant.equals(replaceData.getMinQuantity(), -1) && 
						!Quant.greater(or.getOrderQuantity(), replaceData.getMinQuantity())) ? 
						Quant.roundDoubleQuantity(or.getOrderQuantity()) : replaceData.getMinQuantity();
		or.setMinQuantity(mqty) ;	

		// The display quantity follows the same rule as the minimum quantity: it is capped at the
		// order quantity, and -1 passes through unchanged.
		final double mfloor = (!Quant.equals(replaceData.getDisplayQuantity(), -1) 
						&& !Quant.greater(or.getOrderQuantity(), replaceData.getDisplayQuantity())) ?
						Quant.roundDoubleQuantity(or.getOrderQuantity()) : replaceData.getDisplayQuantity();
		or.setDisplayQuantity(mfloor);
		

		// Time in force is copied only when it is non-empty and differs from the ticket's, so an
		// unchanged value does not on its own make fieldsChanged report a change.
		if (replaceData.getTimeInForce() != null && !replaceData.getTimeInForce().equals("") && !replaceData.getTimeInForce().equals(t.getTimeInForce())) {
			or.TimeInForce = replaceData.getTimeInForce();
		}
		
		if(replaceData.getHandInst() != null && !replaceData.getHandInst().equals(""))
			or.HandlInst = replaceData.getHandInst();
		
		// Side and handling instruction skip empty strings. The execution instruction, expire time
		// and settlement currency below check only for null, so an empty string there overwrites
		// the copied value.
		if(replaceData.getSide() != null && !replaceData.getSide().equals(""))
			or.Side = replaceData.getSide();
		
		if(replaceData.getExecInst() != null)
		    or.ExecInst = replaceData.getExecInst();
		
		if(replaceData.getExpireTime() != null)
		    or.ExpireTime = replaceData.getExpireTime();
		
		if(replaceData.getSettlCurrency() != null)
		    or.SettlCurrency = replaceData.getSettlCurrency();
		
		return true;
	}
	
	/**
	 * This overload prepares a new order for replaceToNewDest. It requires the ticket to sit under
	 * a wave under a basket, because both casts and the symbol lookup assume it.
	 */
	private boolean setFields(final ZOrder or, final Ticket t) throws TicketException {
		final Basket b = (Basket)((Wave)t.getParent()).getParent();
		or.OrdType = replaceData.getOrderType(t.getSymbol());
		
		// Here zero is rejected for every limit type when the property disallows it, since there
		// is no pegged exception on this path.
		if (ZOrder.isLimit(or.OrdType)) {
			final BasketSymbolStatus bss = b.getSymbol(t.getSymbol());
			or.Price = getOrderPrice(bss, replaceData.getPriceDeltaType(), 
					  replaceData.getPriceDelta(t.getSymbol()), replaceData.getPriceType(), t, bss.getQuote(), TicketUtility.shouldFormatPrice(replaceData));
        	
			if( !PropertyFile.getInstance().allowZeroNegativePrice() ) {
				if ( or.Price <= 0 ) return false; 
			}
		} else if (or.OrdType.equals(ZOrder.MARKET) || or.OrdType.equals(ZOrder.MARKET_ON_CLOSE)) {
			or.Price = 0;
		}
		
		// The stop price is set only for stop-limit orders. When zero or negative prices are
		// allowed, any value is copied, including 0.
		if(or.OrdType.equals(ZOrder.STOP_LIMIT)) {
			final double stopPx = replaceData.getStopPrice(t.getSymbol());
			if(PropertyFile.getInstance().allowZeroNegativePrice())
				or.StopPx = stopPx;
			else if (stopPx > 0) 
				or.StopPx = stopPx;
		}
		
		if(or.OrdType.equals(ZOrder.PEGGED)) {
		    or.PegDifference = replaceData.getPegDifference();
		    or.PegSelectionIndex = replaceData.getPegType();
		}

		
		if(replaceData.getDiscretionDistance() > 0)
		    or.DiscretionOffset = replaceData.getDiscretionDistance();
		
		
		// There is no -1 pass-through here. With an order quantity of 500, a requested minimum of
		// 800 becomes 500 and a requested minimum of 200 stays 200.
		final double mqty = Quant.greater(or.getOrderQuantity(), replaceData.getMinQuantity()) ? 
							replaceData.getMinQuantity() : Quant.roundDoubleQuantity(or.getOrderQuantity());
		or.setMinQuantity(mqty) ;			

		final double mfloor = Quant.greater(or.getOrderQuantity(), replaceData.getDisplayQuantity()) ?
				replaceData.getDisplayQuantity() : Quant.roundDoubleQuantity(or.getOrderQuantity());
		or.setDisplayQuantity(mfloor);

		return true;
	}
	
	/**
	 * Checks whichever destination the replace targets: the ticket's current destination when the
	 * option says current, otherwise the named destination from the replace data.
	 */
	private boolean canbeReplacedToCurrDest(final Ticket t) {
		if(replaceData.getDestinationOption() == ReplaceData.DEST_OPTION_CURRENT) {
			if(zconn.getRemoteTable().supportsOrderReplace(t.getCurDestination()))
				return true;
			else 
				return false;
		}
		else {
			if(zconn.getRemoteTable().supportsOrderReplace(replaceData.getDestinationName()))
				return true;
			else
				return false;
		}
	}
	
	/**
	 * Returns false, leaving the ticket unchanged, when setFields rejects the price. Otherwise it
	 * updates the ticket's new destination and order id, cancels the ticket and keeps the prepared
	 * order.
	 */
	private boolean replaceToNewDest(final Ticket t, final String clordid) throws TicketException {
		String newDest = replaceData.getDestinationName();
		if(replaceData.getDestinationOption() == ReplaceData.DEST_OPTION_CURRENT)
			newDest = t.getCurDestination();
		// Works on a copy of the ticket's order, so the ticket's own order object is not modified.
		final ZOrder order = (ZOrder)t.getOrder().copy() ;
		// Unlike the OrderReplace path, an empty time in force is copied here, because only null
		// is excluded.
		if(replaceData.getTimeInForce() != null)
			order.TimeInForce = replaceData.getTimeInForce();
		// The side is forced back to the ticket's side, so a side in the replace data is not
		// applied on this route.
		order.Side = t.getSide();
		if (!setFields(order, t))
			return false;
		order.SendingTime = Dates.getFixUtcTimestamp(); 
		order.TicketID = t.getID();
		// The new order takes the requested quantity when it is positive, otherwise the ticket's
		// leaves. For example, a ticket with 600 leaves and no requested quantity gets a new order
		// for 600.
		if(Quant.greater(replaceData.getOrderQuantity(),  0.0)) 
			order.setOrderQty(replaceData.getOrderQuantity()) ;
		else
			order.setOrderQty(t.getLeavesQuantity()) ;
		order.setClOrdID(clordid);
		t.setNewDestination(newDest) ;
		t.setNewOrderID(order.getClOrdID());
		// Comp IDs are reassigned only when the destination actually changes. A failure there is
		// wrapped in a replace-to-new-destination error.
		if (!t.getCurDestination().equals(t.getNewDestination())) {
	      try {
	      	ZConnection.getInstance().getRemoteTable().setCompIDs(order, 
	      		2, t.getNewDestination()) ;
			} catch(Exception e) {
				throw new TicketException(TicketError.error_happen_while_replace_to_new_dest, e, new Object[0]);
			}
		}
		
		// The first call creates all three lists and later calls reuse them. For replace actions
		// cancelList starts out null, so this is where it comes into being.
		if (orderList == null) {
			cancelList = new ArrayList();
			orderList = new ArrayList();
			updateTicketList = new ArrayList();		
		}
		// Runs the single-ticket cancel checks and queues the cancel in cancelList, which send
		// ships before any replaces. An exception here propagates after the ticket's new
		// destination and order id are already set.
		cancel(t);
		OrderHolder.getInstance().addOrder(order);
		orderList.add(order);
		updateTicketList.add(t);
		return true;
	}
	
	private double getOrderPrice(final BasketSymbolStatus bss, final int priceDeltaType, double priceDiff, final int priceType, 
										final Ticket t, final Quote quote, final boolean formatPx) {
		// An unmatched price type leaves the price at 0, and the delta is still applied to it.
		// Prior close and strike price need basket symbol status and stay 0 without it.
		double price = 0;
		switch(priceType) {
		case 18 : // bid
			price = quote.getBid();
			break;
		case 19 : // ask
			price = quote.getAsk();
			break;
		case 20: // last trade
			price = quote.getLast();
			break;
		case 21: // mid market
			price = quote.getMidMarket();
			break;
		case 22: // prior close
			if(null != bss)
				price = bss.getQuote().getPriorClose();
			break;
		case 23: // strike price
			if(null != bss) 
				price = bss.getStrikePrice();
			break;
		case 24: // manual price
			price = priceDiff; //manually entered price should be treated as price only.dont apply the price delta again
			priceDiff = 0;
			break;
		case 25: // current limit
			price = t.getOrderPrice();
			break;
		case 26: // user price
			// User price reads from the basket symbol status directly, without the null test used
			// by the cases above.
			price = bss.getUserPrice();
			break;
		}
		
		
		// Worked with a base price of 10.00: type 36 with a delta of 0.02 gives 10.02; type 37
		// with 50 gives 10.00 × 1.005 = 10.05; type 38 with 2 and a tick size of 0.01 gives 10.02.
		if (priceDeltaType == 36) // offset in price units
			price = price + priceDiff;
		else if(priceDeltaType == 37) // offset in basis points
			price = price * (1 + priceDiff * 0.0001);
		else if(priceDeltaType == 38) // offset in ticks
			price = price + (priceDiff * 
					TickRuleFactory.getTickRule().getTickSize(price, (null != bss) ? bss.getSymbol() : t.getSymbol()));
		
		String sym = null;
		if(null!=bss)
			sym = bss.getSymbol();
		// When formatting is requested, the price is aligned to tick size using the ticket's side.
		// The symbol passed is null when there is no basket symbol status.
		return formatPx ? Fields.formatPriceToTickSizeBasedOnSide(price, sym, t.getSide())
		                : price; 
	}
	
	/**
	 * Copies every non-null user field onto each queued replace. Nothing happens when the map is
	 * null or no replace was queued.
	 */
	private void setUDFsForReplaces() {
		final Map udfs = replaceData.getUserDefinedFields();
		if (null != udfs && replaceList.size() > 0) {
			for (Iterator ite = udfs.keySet().iterator(); ite.hasNext() ;) {
				final Integer tag = (Integer)ite.next();
				final String value = (String)udfs.get(tag);
				if (null != value) {
					final int size = replaceList.size();
					for (int i=0; i<size; ++i) 
						((OrderReplace)replaceList.get(i)).setUserDefinedField(tag.intValue(), value);
				}
			}
		}
	}
	
	/**
	 * True when the replace data has user fields, unless the only key is -399. That one entry
	 * alone does not count, so the unchanged-fields check still applies.
	 */
	private boolean areUDFsSetForOrderReplace() {
		final Map udfSet = replaceData.getUserDefinedFields();
		if ((null != udfSet && udfSet.size() > 0) && (udfSet.size() != 1 || !udfSet.containsKey(Integer.valueOf(-399)))) 
			return true;
		else
			return false;
	}

	
	// Attaches the current quote values to the message as user-defined fields.
	private void setQuoteUDFs(final SymbolMessage msg, final Quote q) {
		// Only positive quote values are attached, so a zero bid leaves tag -1 off. Tags -1 to -7
		// carry bid, ask, last, bid size, ask size, volume and prior close, in that order.
		if (q.getBid() > 0)
			msg.setUserDefinedField(-1, Double.toString(q.getBid()) );
		if (q.getAsk() > 0)
			msg.setUserDefinedField(-2, Double.toString(q.getAsk()) );
		if (q.getLast() > 0)
			msg.setUserDefinedField(-3, Double.toString(q.getLast()) );
		if (q.getBidSize() > 0)
			msg.setUserDefinedField(-4, Double.toString(q.getBidSize()) );
		if (q.getAskSize() > 0)
			msg.setUserDefinedField(-5, Double.toString(q.getAskSize()) );
		if (q.getVolume() > 0)
			msg.setUserDefinedField(-6, Double.toString(q.getVolume()) );
		if (q.getPriorClose() > 0)
			msg.setUserDefinedField(-7, Double.toString(q.getPriorClose()) );
	}
}
