/*
 * Runs a timed order-slicing algorithm over baskets. addBasket groups baskets under one VWAP keyed
 * by the basket's vwap name and registers schedule events for open, each day wave, and listed and
 * OTC close, storing each event ID's EventData in eventMap. onScheduleEvent resolves an event to
 * its VWAP and calls executeWaves, which builds one ZOrder per eligible symbol and sends one wave
 * per basket. Day waves then get ReplaceTask or CancelTask timers on replaceTimer that reprice or
 * cancel unfilled tickets. processAlgorithm blocks on this object's monitor until onStopEvent
 * tears everything down.
 */
package com.brirador.neuron.algorithm.vwap;

import com.brirador.base.Basket;
import com.brirador.base.BasketEvent;
import com.brirador.base.BasketListener;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.EditBasket;
import com.brirador.base.ReplaceData;
import com.brirador.base.Ticket;
import com.brirador.base.TicketException;
import com.brirador.base.Wave;
import com.brirador.base.WaveData;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.message.ZOrder;
import com.brirador.neuron.client.AbstractAlgorithm;
import com.brirador.neuron.client.StatusInfo;
import com.brirador.neuron.orders.OrderQuantities;
import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class VwapAlgorithm extends AbstractAlgorithm implements BasketListener
{

	/**
	 * Maps the vwap name from each basket's VwapData to its VWAP, so baskets sharing a name share
	 * one VWAP and one schedule.
	 */
	private Map vwapMap = Collections.synchronizedMap(new HashMap());
	/**
	 * Maps schedule event IDs to EventData. IDs have the forms "<vwapID>:OPEN:",
	 * "<vwapID>:DAY:<wavesExecuted>", "<vwapID>:CLOSE:LISTED" and "<vwapID>:CLOSE:OTC", and
	 * removeVWAP finds entries by the vwapID they carry.
	 */
	private Map eventMap = Collections.synchronizedMap(new HashMap());
	/**
	 * One timer thread runs every ReplaceTask and CancelTask. After onStopEvent cancels it, any
	 * further schedule call on it throws IllegalStateException.
	 */
	public Timer replaceTimer = new Timer();
	private boolean stopped = false;
	/**
	 * Holds the last quote engine status: 2 is connected, 0 is down and 1 is a feed timeout. It
	 * starts at 2, so limit orders are allowed until a status event says otherwise.
	 */
	private int quoteStatus = 2;

	public VwapAlgorithm()
	{
	}

	public void init()
	{
	}

	/**
	 * Blocks the calling thread until onStopEvent runs. wait releases the monitor, so the other
	 * synchronized methods can still run in the meantime.
	 */
	public synchronized void processAlgorithm()
	{
		try
		{
			registerStatusEvents();
			// The loop re-checks stopped, so a spurious wakeup or an unrelated notify does not end
			// the method early.
			while (!stopped)
			{
				wait();
			}
		}
		catch (Exception e)
		{
			Log.error("VwapAlgorithm", "processAlgorithm", e);
		}
	}


	public synchronized void onStopEvent()
	{
		try
		{
			// The timer is cancelled first, so no replace or cancel task fires while events are
			// being unregistered and the maps cleared.
			replaceTimer.cancel();
			unregisterScheduleEvents();
			unregisterStatusEvents();
			cleanup();
		}
		finally
		{
			// This runs in finally, so the thread waiting in processAlgorithm is released even if
			// unregistering throws.
			stopped = true;
			notifyAll();
		}
	}

	private void cleanup()
	{
		vwapMap.clear();
		eventMap.clear();
	}

	public void onQuoteEngineStatusEvent(StatusInfo statusInfo)
	{
		// executeWaves refuses limit orders for any status other than 2. Statuses other than 0, 1
		// and 2 are stored without a log line.
		quoteStatus = statusInfo.getStatus();
		if (quoteStatus == 2)
		{
			Log.emergency("VwapAlgorithm", "onQuoteEngineStatusEvent", "Connection to QuoteEngine is reestablished. Vwap is good to execute limit orders");
		}
		else if (quoteStatus == 0)
		{
			Log.emergency("VwapAlgorithm", "onQuoteEngineStatusEvent", "Connection to QuoteEngine is down. Vwap stops executing limit orders");
		}
		else if (quoteStatus == 1)
		{
			// The timeout property is divided by 1000 for the seconds shown in the message, e.g.
			// 30000 becomes 30.
			long timeOut = PropertyFile.getInstance().getQuoteFeedTimeout() / 1000L;
			Log.emergency("VwapAlgorithm", "onQuoteEngineStatusEvent", "No quote events for " + timeOut + " sec. Vwap stops executing limit orders");
		}
	}
	
	/**
	 * Dispatches a fired schedule event to the open, day or close handler for its VWAP.
	 */
	public synchronized void onScheduleEvent(String id)
	{
		Log.debug("AldavioVWAP", "onScheduleEvent", id);
		EventData eventData = (EventData) eventMap.get(id);
		if (eventData == null)
		{
			return;
		}
		// The entry is removed before any work, so each event ID is handled at most once. Day
		// events are one-shot and are re-registered through scheduleForDay.
		eventMap.remove(id);
		VWAP vwap = (VWAP) vwapMap.get(eventData.vwapID);
		// If the VWAP was already removed, for example after its last basket was removed, the
		// event is dropped.
		if (vwap != null)
		{
			if (eventData.eventType == EventData.AT_OPEN)
			{
				onScheduleEventForOpen(vwap);
			}
			else if (eventData.eventType == EventData.DURING_DAY)
			{
				onScheduleEventForDay(vwap);
			}
			else if (eventData.eventType == EventData.AT_CLOSE_LISTED || eventData.eventType == EventData.AT_CLOSE_OTC)
			{
				onScheduleEventForClose(vwap, eventData.eventType);
			}
		}
	}

	private void onScheduleEventForOpen(VWAP vwap)
	{
		Log.debug("AldavioVWAP", "onScheduleEventForOpen", "here 1");
		List waveList = executeWaves(vwap, EventData.AT_OPEN);
		Log.debug("AldavioVWAP", "onScheduleEventForOpen", "here 2");
		if (waveList.size() > 0)
		{
			scheduleOrdersToReplace(waveList, EventData.AT_OPEN);
			Log.debug("AldavioVWAP", "onScheduleEventForOpen", "here 3");
		}	
	}

	private void onScheduleEventForDay(VWAP vwap)
	{
		Log.debug("AldavioVWAP", "onScheduleEventForDay", "here 1");
		List waveList = executeWaves(vwap, EventData.DURING_DAY);
		Log.debug("AldavioVWAP", "onScheduleEventForDay", "here 2");
		if (waveList.size() > 0)
		{
			scheduleOrdersToReplace(waveList, EventData.DURING_DAY);
			Log.debug("AldavioVWAP", "onScheduleEventForDay", "here 3");
		}	
		// The wave counter advances after the wave is sent. getNextWaveTime and isCompleted use it
		// to place the next day event.
		vwap.increaseWavesExecuted();
		if (!vwap.isCompleted())
		{
			scheduleForDay(vwap);
		}
		else
		{
			// When day waves are done but a close event is still pending, the VWAP is kept so the
			// close orders can still fire. It is only dropped early if every basket has no open
			// shares left.
			if (eventMap.containsKey(vwap.getID() + ":CLOSE:LISTED") || eventMap.containsKey(vwap.getID() + ":CLOSE:OTC"))
			{
				if (basketsCompleted((Basket[]) vwap.basketMap.values().toArray(new Basket[0]))) 
				{
					removeVWAP(vwap.getID());
				}
			}
			else
			{
				removeVWAP(vwap.getID());
			}
		}
	}

	/**
	 * Returns true when no basket has open shares, which includes an empty array.
	 */
	private boolean basketsCompleted(Basket[] baskets)
	{
		boolean rv = true;
		int length = baskets.length;
		for (int i=0; i < length; i++)
		{
			if (baskets[i].getOpenShares() > 0)
			{
				return false;
			}
		}
		return rv;
	}


	private void onScheduleEventForClose(VWAP vwap, int eventType)
	{
		Log.debug("AldavioVWAP", "onScheduleEventForClose", "here 1");
		List waveList = executeWaves(vwap, eventType);
		if (eventType == EventData.AT_CLOSE_LISTED)
		{
			// The flag is set even if no close order went out. getSharesTobeExecuted then stops
			// holding back close shares for that listing type.
			vwap.mktAtClose_Listed_Executed = true;
		}
		else if (eventType == EventData.AT_CLOSE_OTC)
		{
			vwap.mktAtClose_OTC_Executed = true;
		}
		Log.debug("AldavioVWAP", "onScheduleEventForClose", "here 2");
		if (waveList.size() > 0)
		{
			scheduleOrdersToReplace(waveList, eventType);
			Log.debug("AldavioVWAP", "onScheduleEventForClose", "here 3");
		}
		// The VWAP is only removed here once isCompleted holds. Otherwise any remaining day or
		// close events still run.
		if (vwap.isCompleted())
		{
			removeVWAP(vwap.getID());
		}
	}

	/**
	 * Drops the VWAP and unregisters its pending events.
	 */
	private void removeVWAP(String vwapID)
	{
		vwapMap.remove(vwapID);
		// The values are copied into an array first, so entries can be removed from eventMap
		// inside the loop without a ConcurrentModificationException.
		EventData[] eventData = (EventData[]) eventMap.values().toArray(new EventData[0]);
		int length = eventData.length;
		for (int i=0; i < length; i++)
		{
			if (eventData[i].vwapID.equals(vwapID))
			{
				unregisterScheduleEvent(eventData[i].eventID);
				eventMap.remove(eventData[i].eventID);
			}
		}
	}

	/**
	 * Accepts only algorithm type 1 baskets that have open shares and VwapData. The first basket
	 * with a given vwap name creates the VWAP and its schedule. Later baskets only join that
	 * schedule, so their own start and end times are not used.
	 */
	public synchronized void addBasket(Basket basket) throws Exception
	{
		if (basket.getAlgorithmType() == 1) 
		{
			if (basket.getOpenShares() == 0)
			{
				throw new Exception("No quantity to execute in Basket:" + basket.getID());
			}
			VwapData vwapData = basket.getVwap();
			if (vwapData == null)
			{
				throw new Exception("VwapData is not set for Basket: " + basket.getID());
			}
			VWAP vwap = (VWAP) vwapMap.get(vwapData.getVwapName());
			if (vwap != null)
			{
				// Adding the same basket ID twice to one VWAP throws.
				if (vwap.basketMap.containsKey(basket.getID()))
				{
					throw new Exception("Basket:" + basket.getID() + "is already added");
				}
				vwap.basketMap.put(basket.getID(), basket);
				Log.debug("VwapAlgorithm", "addBasket", "Added basket: " + basket.getID() + " to Vwap:"+ vwap.getID());
			}
			else
			{
				// A VWAP whose end time has already passed is rejected before anything is
				// scheduled.
				if (VWAP.getTime(vwapData.getEndTime()) < System.currentTimeMillis())
				{
					throw new Exception("Invalid end time for Vwap:" + vwapData.getVwapName());
				}
				boolean startNow = vwapData.getStartNow();
				if (startNow)
				{
					// A start-now VWAP starts one minute from now, formatted "HH:mm", so seconds
					// drop: 10:15:40 plus a minute gives "10:16". startNow is cleared so the saved
					// data holds a fixed start time.
					vwapData.setStartTime(getFormattedTime(System.currentTimeMillis() + 60 * 1000));
					vwapData.setStartNow(false);
				}
				vwap = new VWAP(vwapData.getVwapName(), vwapData.getBuckets(), vwapData.getWavesPerBucket(), vwapData.getStartTime(), vwapData.getEndTime());

				vwap.basketMap.put(basket.getID(), basket);
				// The VWAP goes into vwapMap before scheduling, because scheduled events look it
				// up by ID.
				vwapMap.put(vwap.getID(), vwap);
				scheduleVWAP(vwap);
				Log.debug("VwapAlgorithm", "addBasket", "New Vwap is created for basket: " + basket.getID() + " Vwap:"+ vwap.getID());
				try
				{
					EditBasket editBasket = new EditBasket();
					editBasket.setAlgorithmData(vwapData);
					// Writes the updated VwapData back to the basket. A failure is only logged and
					// the VWAP keeps running.
					basket.edit(editBasket); 		
				}
				catch (Exception e)
				{
					Log.error("VwapAlgorithm", "addbasket", e);
				}
			}
			// The listener makes basketRemoved call removeBasket when the basket goes away.
			basket.addBasketListener(this);
			VwapTargets.getInstance().updateTargetPercent(basket);
		}
		else 
		{
			throw new Exception("Basket:" + basket.getID() + " is not a Vwap Basket");
		}
	}

	public synchronized void removeBasket(Basket basket) throws Exception
	{
		if (basket.getAlgorithmType() == 1) 
		{
			VwapData vwapData = basket.getVwap();
			if (vwapData == null)
			{
				throw new Exception("VwapData is not set in Basket: " + basket.getID());
			}
			VWAP vwap = (VWAP) vwapMap.get(vwapData.getVwapName());
			if (vwap != null && vwap.basketMap.containsKey(basket.getID()))
			{
				vwap.basketMap.remove(basket.getID());
				basket.removeBasketListener(this);
				// Removing the last basket also removes the VWAP and unregisters its pending
				// events.
				if (vwap.basketMap.size() == 0)
				{
					removeVWAP(vwap.getID());
				}
			}
			else
			{
				throw new Exception("VWAP is not running on Basket:" + basket.getID());									
			}
		}
		else 
		{
			throw new Exception("Basket is not a Vwap Basket:" + basket.getID());
		}
	}

	/**
	 * For each basket, turns one event type into at most one wave and returns the waves that were
	 * sent. Symbols without VwapSymbolData, on hold, or with an unknown strategy are skipped.
	 */
	private List executeWaves(VWAP vwap, int eventType)
	{
		ArrayList waveList = new ArrayList();
		Iterator iterator = vwap.basketMap.values().iterator();
		int bucketIndex = vwap.getCurrentBucketIndex();
		Bucket bucket = vwap.getBucket(bucketIndex);
		int wavesPerBucket = vwap.getWavesPerBucket();
		while (iterator.hasNext())
		{
			Basket basket = (Basket) iterator.next();
			Vector statusSymbols = basket.getStatusSymbols();
			// Side "b" counts as buy like "1" and is sent as "1".
			boolean buyBasket = (basket.getSide().equals("1") || basket.getSide().equals("b"));
			String side = basket.getSide();
			if (side.equals("b"))
			{
				side = "1";
			}
			ArrayList orders = new ArrayList();
			int size = statusSymbols.size();
			for (int i=0; i < size; i++)
			{
				BasketSymbolStatus bss = (BasketSymbolStatus) statusSymbols.get(i);
				VwapSymbolData vwapSymData = bss.getVwap();
				long shares = 0;
				// These are the defaults for open and close orders. Only the day branch sets a
				// price or uses the strategy's order type.
				String orderType = "1"; 
				String timeInForce = "0";
				double price = 0; 
				if (vwapSymData == null)
				{
					continue;
				}
				if (vwapSymData.getHold())
				{
					continue;
				}
				double percentToExecute = 0;
				ExecutionStrategy strategy = VwapCollection.getInstance().getExecutionStrategy(vwapSymData.getExecutionStrategy());
				if (strategy == null)
				{
					Log.emergency("VwapAlgorithm", "executeWaves", "Order is not sent for symbol: " + bss.getSymbol() + " since ExecutionStrategy is null for " + vwapSymData.getExecutionStrategy()); 
					continue;
				}
				if (eventType == EventData.AT_OPEN)
				{
					percentToExecute = vwapSymData.getExecutionPercentAtOpen();
					// At open, symbols with listing info 0 get time in force "2". The share count
					// is the open percent of total shares, e.g. 15% of 10,000 gives 1,500, rounded
					// to the nearest lot by OrderQuantities.
					if (bss.getListingInfo() == 0)
					{
						timeInForce = "2";
					}
					shares = Math.round((bss.getTotalShares() * percentToExecute * 0.01));
					shares = OrderQuantities.getRounded(bss.getSymbol(), WaveData.ROUND_NEAR, shares);			   
				}
				else if (eventType == EventData.AT_CLOSE_LISTED)
				{
					// The listed close only covers listing info 0 and uses order type "5". The OTC
					// close below only covers listing info 1 and keeps type "1".
					if (bss.getListingInfo() != 0)
					{
						continue;
					}
					percentToExecute = vwapSymData.getExecutionPercentAtClose();
					orderType = "5";
					shares = Math.round((bss.getTotalShares() * percentToExecute * 0.01));
					shares = OrderQuantities.getRounded(bss.getSymbol(), WaveData.ROUND_NEAR, shares);			   					
				}
				else if (eventType == EventData.AT_CLOSE_OTC)
				{
					if (bss.getListingInfo() != 1)
					{
						continue;
					}
					percentToExecute = vwapSymData.getExecutionPercentAtClose();
					shares = Math.round((bss.getTotalShares() * percentToExecute * 0.01));
					shares = OrderQuantities.getRounded(bss.getSymbol(), WaveData.ROUND_NEAR, shares);			   							
				}
				else if (eventType == EventData.DURING_DAY)
				{
					shares = getSharesTobeExecuted(vwapSymData, bss, bucketIndex, vwap, strategy, buyBasket);
					// Day orders take their price and order type from step 0 of the execution
					// strategy.
					price = strategy.getOrderPrice(buyBasket, bss, 0, 0);
					orderType = strategy.getOrderType(0);
				}
				else 
				{
					Log.info("VwapAlgorithm", "executeWave", "Unknown Event Type");
					continue;
				}
				// Caps the order at the shares still open, e.g. 1,500 computed with 900 open gives
				// 900.
				shares = (shares > bss.getOpenShares()) ? bss.getOpenShares() : shares;
				if (orderType.equals("2"))
				{
					// A limit order ("2") needs a positive price unless the property allows zero
					// or negative prices. It also needs quoteStatus 2.
					if (price <= 0 && !PropertyFile.getInstance().allowZeroNegativePrice())		
					{
						Log.emergency("VwapAlgorithm", "executeWave", "Invalid LimitPrice["+ price + "] for symbol: " + bss.getSymbol() + ", Basket:" + basket.getID());
						continue;
					}
					else if (quoteStatus != 2)
					{
						Log.notice("VwapAlgorithm", "executeWave", "Quote feed is down. Not executing limit order for symbol: " + bss.getSymbol() + ", Basket:" + basket.getID());
						continue;
					}
				}
				// A symbol whose computed count is zero or negative gets no order.
				if (shares > 0)
				{
					try
					{
						ZOrder order = ZOrder.createOrder(bss.getSymbol(), side, shares, orderType, price, "", 2, vwapSymData.getDestination());
						order.TimeInForce = timeInForce;
						// If createOrder left the account empty, the basket's account number is
						// used.
						if (order.Account == null || order.Account.length() == 0)
						{
							order.Account = basket.getAccountNO();
						}
						orders.add(order);
					}
					catch (Exception e)
					{
						Log.error("VwapAlgorithm", "executeWaves", e);
					}
				}
			}
			// A basket with no orders sends no wave. A failed wave is logged and the other baskets
			// are still processed.
			if (orders.size() > 0)
			{
				try
				{
					Wave wave = basket.executeWave((ZOrder[])orders.toArray(new ZOrder[0]));
					waveList.add(wave);
				}
				catch (Exception e)
				{
					Log.error("VwapAlgorithm", "executeWaves", e);
				}
			}
			// Targets are refreshed for every basket, even those with no wave.
			VwapTargets.getInstance().updateTargetPercent(basket);
		}
		return waveList;
	}

	/**
	 * Splits the open shares, less any close reserve, by this wave's share of the percent still to
	 * run. Example: a bucket percent of 20 over 4 waves gives 5 per wave. With 3 waves left in the
	 * bucket that is 15, and if the later array entries sum to 45, remaining is 60. With 8,000
	 * open and 1,000 reserved, the wave gets round(7,000 × 5 / 60) = 583.
	 */
	private long getSharesTobeExecuted(VwapSymbolData data, BasketSymbolStatus bss, int bucketIndex, VWAP vwap, ExecutionStrategy strategy, boolean buyBasket)
	{
		Bucket bucket = vwap.getBucket(bucketIndex);
		int wavesTobeExecuted = bucket.getWavesTobeExecuted();
		double execPercent[] = data.getExecutionPercent();
		double percentPerWave = data.getExecutionPercent(bucketIndex) / vwap.getWavesPerBucket();
		double remaining = percentPerWave * bucket.getWavesTobeExecuted();
		// Adds the entries from bucketIndex + 3 to the end of the array, which are the entries
		// past bucketIndex + 2, the slot updateExecutedShares writes for an index.
		for (int j = bucketIndex + 3; j < execPercent.length; j++)
		{
			remaining += execPercent[j];
		}
		long shares = 0, sharesToExecuteAtClose = 0;
		// Keep back the shares still reserved for the market-at-close order
		if (bss.getListingInfo() == 0 && !vwap.mktAtClose_Listed_Executed)
		{
			sharesToExecuteAtClose = Math.round((data.getExecutionPercentAtClose() * bss.getTotalShares())/ 100.0);
		}
		else if (bss.getListingInfo() == 1 && !vwap.mktAtClose_OTC_Executed)
		{
			sharesToExecuteAtClose = Math.round((data.getExecutionPercentAtClose() * bss.getTotalShares())/ 100.0);
		}
		long openShares = bss.getOpenShares() - sharesToExecuteAtClose;
		shares = Math.round(openShares * percentPerWave / remaining); 
		IOrderPrice userOrderPrice = strategy.getOrderPrice();
		if (userOrderPrice != null)
		{
			// The strategy's price object may replace the computed quantity.
			shares = userOrderPrice.getOrderQuantity(buyBasket, bss, shares);
		}
		// Lot rounding is skipped only for the final wave of the last bucket, so the exact
		// remainder is sent.
		if (!vwap.isLastBucket(bucketIndex) || (bucket.getWavesTobeExecuted() != 1))
		{
			shares = OrderQuantities.getRounded(bss.getSymbol(), strategy.getRoundingOption(), shares);
		}
		return shares;
	}

	
	/**
	 * Registers all three kinds of event for a new VWAP. scheduleAtClose also sets the
	 * close-executed flags.
	 */
	private void scheduleVWAP(VWAP vwap)
	{
		scheduleAtOpen(vwap);
		scheduleForDay(vwap);
		scheduleAtClose(vwap);
	}

	private void scheduleForDay(VWAP vwap)
	{
		String vwapID = vwap.getID();
		try 
		{
			// With zero buckets no day events exist, and the VWAP runs only its open and close
			// events.
			if (vwap.getBuckets() == 0)
			{
				Log.debug("AldavioVWAP", "scheduleForDay", "No Day Events are registered for VWAP:" +  vwapID + " since buckets are zero");
				return;
			}
			// Now schedule for waves
			long waveTime = vwap.getNextWaveTime();
			// Catch-up: wave times already in the past are counted as executed without sending
			// orders, as when a VWAP is added mid-day. If the VWAP completes during this loop,
			// nothing is registered.
			while(waveTime < System.currentTimeMillis())
			{
				if (vwap.isCompleted())
				{
					return;
				}
				vwap.increaseWavesExecuted();
				waveTime = vwap.getNextWaveTime();
			}

			String nextWaveTime = getTimeString(waveTime);

			// The wave count makes each day event ID distinct.
			String eventID = vwapID + ":" + "DAY:" + vwap.getWavesExecuted();
			EventData eventData = new EventData(eventID, 2, vwapID);
			eventData.newBucketEvent = vwap.toProcessNewBucket();
			eventMap.put(eventID, eventData);
			// The schedule time is passed as an "HH:mm:ss" string with no date.
			registerScheduleEvent(eventID, nextWaveTime);
			Log.debug("AldavioVWAP", "scheduleVWAP", "Registered for wave event at: " + nextWaveTime + "for EventID: " + eventID);
		} 
		catch (Exception e) 
		{
			Log.error("AldavioVWAP", "scheduleVWAP", e.getMessage());
		}			
	}

	private void scheduleAtOpen(VWAP vwap)
	{
		// Now schedule for market at open
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"));
		cal.set(Calendar.HOUR_OF_DAY, 9);
	    cal.set(Calendar.MINUTE, 29);
	    cal.set(Calendar.SECOND, 30);
	    if (cal.getTimeInMillis() >= System.currentTimeMillis()) 
	    {
	    	String eventID = vwap.getID() + ":" + "OPEN:";
	    	EventData eventData = new EventData(eventID, 1, vwap.getID());
	    	eventMap.put(eventID, eventData);
	    	String nextWaveTime = getTimeString(cal.getTimeInMillis());
	    	try 
	    	{
	    		registerScheduleEvent(eventID, nextWaveTime);
	    		Log.debug("AldavioVWAP", "scheduleVWAP", "Registered for wave event at: " + nextWaveTime + "for EventID: " + eventID);
	    	}
	    	catch (Exception e)
	    	{
	    		Log.error("VwapAlgorithm", "scheduleAtOpen", e);
	    	}
	    }
	}

	/**
	 * Listed close is at 15:39:30 and OTC close at 15:59:30. Whichever time has already passed is
	 * marked as executed, so day waves stop reserving shares for it. If both have passed, both
	 * flags are true and no close event is registered.
	 */
	private void scheduleAtClose(VWAP vwap)
	{
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"));
		cal.set(Calendar.HOUR_OF_DAY, 15);
		cal.set(Calendar.MINUTE, 39);
		cal.set(Calendar.SECOND, 30);
		if (cal.getTimeInMillis() >= System.currentTimeMillis()) 
		{
			// Need to register both for Listed and OTC.
			String listedEventID = vwap.getID() + ":" + "CLOSE:LISTED";
			registerForScheduleEvent(listedEventID, EventData.AT_CLOSE_LISTED, vwap, cal.getTimeInMillis()); 
			// Now for OTC
			cal.set(Calendar.MINUTE, 59);
			String otcEventID = vwap.getID() + ":" + "CLOSE:OTC";
			registerForScheduleEvent(otcEventID, EventData.AT_CLOSE_OTC, vwap, cal.getTimeInMillis()); 
			vwap.mktAtClose_Listed_Executed = false;
			vwap.mktAtClose_OTC_Executed = false;
		}
		else
		{
			cal.set(Calendar.MINUTE, 59);
			if (cal.getTimeInMillis() >= System.currentTimeMillis())
			{
				String otcEventID = vwap.getID() + ":" + "CLOSE:OTC";
				registerForScheduleEvent(otcEventID, EventData.AT_CLOSE_OTC, vwap, cal.getTimeInMillis()); 
				vwap.mktAtClose_Listed_Executed = true;
				vwap.mktAtClose_OTC_Executed = false;
			}
			else
			{
				vwap.mktAtClose_Listed_Executed = true;
				vwap.mktAtClose_OTC_Executed = true;
			}
		}
	}

	/**
	 * The eventMap entry is added before registering, so the event can be resolved when it fires.
	 * A failed registration is logged at emergency level.
	 */
	private void registerForScheduleEvent(String eventID, int eventType, VWAP vwap, long shceduleTime)
	{
		EventData eventData = new EventData(eventID, eventType, vwap.getID());
		eventMap.put(eventID, eventData);
		String nextWaveTime = getTimeString(shceduleTime);
		try 
		{
			registerScheduleEvent(eventID, nextWaveTime);
			Log.debug("AldavioVWAP", "scheduleVWAP", "Registered for wave event at: " + nextWaveTime + "for EventID: " + eventID);
		}
		catch (Exception e)
		{
			Log.emergency("VwapAlgorithm", "registerForScheduleEvent", "Error registering event["+ eventID + "]:" + e.getMessage());
			Log.error("VwapAlgorithm", "registerForScheduleEvent", e);
		}
	}

	private String getTimeString(long time)
	{
		// Formats to "HH:mm:ss" using the JVM's default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		return dateFormat.format(new Date(time));
	}
	
	private String getFormattedTime(long time)
	{
		// Formats to "HH:mm", the form used for a start-now start time.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		return dateFormat.format(new Date(time));
	}

	/**
	 * Only day waves get follow-up timers. Each wave's tickets are grouped by strategy name, and
	 * each group gets either a replace chain or a repeating cancel task.
	 */
	private void scheduleOrdersToReplace(List waves, int eventType)
	{
		try 
		{
			if (eventType == EventData.DURING_DAY)
			{
				Iterator ite = waves.iterator();
				while (ite.hasNext())
				{
					Wave w = (Wave) ite.next();
					Map strategyMap = getStrategyMap(w.getBasket());
					Iterator strIte = strategyMap.keySet().iterator();
					while (strIte.hasNext())
					{
						String strategy = (String) strIte.next();
						ArrayList symbols = (ArrayList) strategyMap.get(strategy);
						Vector tickets = w.getTickets((String[]) symbols.toArray(new String[0]));
						ExecutionStrategy execStr = VwapCollection.getInstance().getExecutionStrategy(strategy);
						if (execStr != null)
						{
							if (execStr.getReplaceTimes().length > 0)
							{
								ReplaceTask task = new ReplaceTask(w, tickets, execStr);
								// The first replace fires replaceTimes[0] seconds after the wave,
								// e.g. 30 gives 30,000 ms.
								replaceTimer.schedule(task, execStr.getReplaceTimes()[0] * 1000L);
							}
							else if (execStr.getCancelTime() > 0) // Check if Cancel is set
							{
								long cancelTime = execStr.getCancelTime() * 1000L;
								// Without replace times, a cancel task repeats every cancelTime
								// seconds. It stops itself after its second run or once no tickets
								// are open.
								replaceTimer.schedule(new CancelTask(tickets), cancelTime, cancelTime);							
							}
						}
					}
				}
			}
		}
		catch (Throwable t)
		{
			Log.error("VwapAlgorithm", "scheduleOrdersToReplace", t);
		}
	}


	/**
	 * Sums the committed shares of the waves sent in [beginTime, endTime) and stores them as a
	 * percent of total shares in slot index + 2. For example, 2,500 committed of 10,000 stores
	 * 25.0, and with no such waves the slot is set to 0.
	 */
	private void updateExecutedShares(Basket b, String[] symbols, long beginTime, long endTime, int index)
	{
		List waves = getWavesExecuted(b, beginTime, endTime);
		if (waves.size() > 0)
		{
			int size = symbols.length;
			for (int i=0; i < size; i++) 
			{
				BasketSymbolStatus bss = b.getSymbol(symbols[i]);
				VwapSymbolData data = bss.getVwap();
				if (data != null)
				{
					long committedShares = 0;
					int waveCount = waves.size();
					for (int j=0; j < waveCount; j++)
					{
						Wave w = (Wave) waves.get(j);
						WaveSymbolStatus wss = w.getSymbol(bss.getSymbol());
						if (wss != null)
						{
							committedShares += wss.getCommitedShares();
						}
						
					}
					data.getExecutionPercent()[index + 2] = committedShares * 100.0 / bss.getTotalShares();
				}
			}
		}
		else
		{
			int size = symbols.length;
 			for (int i=0; i < size; i++) 
			{
				BasketSymbolStatus bss = b.getSymbol(symbols[i]);
				VwapSymbolData data = bss.getVwap();
				if (data != null)
				{
					data.getExecutionPercent()[index + 2] = 0;
				}
			}
 		}
	}
	
	
	/**
	 * Stops at the first wave sent at or after endTime, so it relies on the basket's waves being
	 * in time-sent order.
	 */
	private List getWavesExecuted(Basket b, long beginTime, long endTime)
	{
		List list = new ArrayList();
		Vector waves = b.getWaves();
		long execTime = 0;
		int size = waves.size();
		for (int i=0; i < size; i++) 
		{
			Wave w = (Wave) waves.get(i);
			execTime = VWAP.getTime(w.getTimeSent());
			if (execTime >= beginTime)
			{
				if (execTime >= endTime)
				{
					return list;
				}
				list.add(w);
			}
		}
		return list;
	}
	
	/**
	 * Maps each execution strategy name to the symbols that use it. Symbols without VwapSymbolData
	 * or a strategy name are left out.
	 */
	private Map getStrategyMap(Basket b)
	{
		Map strategyMap = new HashMap();
		Iterator ite = b.getStatusSymbols().iterator();
		while(ite.hasNext())
		{
			BasketSymbolStatus bss = (BasketSymbolStatus) ite.next();
			String strategy = (bss.getVwap() != null) ? bss.getVwap().getExecutionStrategy() : null;
			if (strategy != null)
			{
				ArrayList list = (ArrayList)strategyMap.get(strategy);
				if (list == null)
				{
					list = new ArrayList(); 
					strategyMap.put(strategy, list);
				}
				list.add(bss.getSymbol());
			}
		}
		return strategyMap;
	}
	
	public void basketAdded(BasketEvent basketEvent)
	{
	}

	/**
	 * Only algorithm type 1 baskets are removed. Each failure is logged, so the rest of the
	 * event's baskets are still handled.
	 */
	public void basketRemoved(BasketEvent basketEvent)
	{
   		Basket[] baskets = basketEvent.getBaskets();
		int length = baskets.length;
		for (int i=0; i < length; i++)
		{
			try
			{
				if (baskets[i].getAlgorithmType() == 1)
				{
					removeBasket(baskets[i]);
				}
			}
			catch (Exception e)
			{
				Log.error("VwapAlgorithm", "basketRemoved", e);
			}
		}
	}
	
	public void basketEdited(BasketEvent basketEvent)
	{

	}

	public void basketExecuted(BasketEvent basketEvent)
	{

	}

	public void basketCancelled(BasketEvent basketEvent)
	{
	
	}

	public void basketReplaced(BasketEvent basketEvent)
	{

	}

	public void symbolAdded(BasketEvent basketEvent)
	{
	}

	public void symbolRemoved(BasketEvent basketEvent)
	{

	}

	public void symbolEdited(BasketEvent basketEvent)
	{

	}
	
	public void waveSymbolEdited(BasketEvent basketEvent)
	{
	}
	
	public void waveCancelled(BasketEvent basketEvent)
	{

	}

	public void waveReplaced(BasketEvent basketEvent)
	{
	}

	public void ticketCancelled(BasketEvent basketEvent)
	{
	}

	public void ticketReplaced(BasketEvent basketEvent)
	{

	}

	public void quoteChanged(BasketEvent basketEvent)
	{
	
	}

	public void ticketChanged(BasketEvent basketEvent)
	{

	}

	/**
	 * Runs one replace step for a wave's tickets, then schedules the next step as a new task.
	 * After the last replace time, it hands over to a CancelTask if a cancel time is set.
	 */
	public class ReplaceTask extends TimerTask
	{
		Vector tickets;
		int currentIndex = 0;
		ExecutionStrategy strategy;
		Wave wave;
		public ReplaceTask(Wave wave, Vector tickets, ExecutionStrategy strategy)
		{
			this.wave = wave;
			this.tickets = tickets;
			this.strategy = strategy;
		}
		
		public ReplaceTask(Wave wave, Vector tickets, ExecutionStrategy strategy, int currentIndex)
		{
			this.wave = wave;
			this.tickets = tickets;
			this.strategy = strategy;
			this.currentIndex = currentIndex;
		}
		
		public void run()
		{
			int openOrders = 0;
			ArrayList symbols = new ArrayList();
			ReplaceData repData = new ReplaceData();
			repData.setPriceType(WaveData.PRICE_ABSOLUTE);
			int size = tickets.size();
			for (int i=0; i < size; i++)
			{
				Ticket t = (Ticket) tickets.get(i);
				if (t.isOpenOrder())
				{
					// Tickets of type "1" are never repriced.
					if (!"1".equals(t.getOrdType()))
					{
						openOrders++;
						// Tickets with a pending ack, cancel or replace are counted as open but
						// left alone, so two requests never overlap.
						if (!t.isPendingAck() && !t.isCancelRequested() && !t.isReplaceRequested())
						{
							String orderType = strategy.getOrderType(currentIndex + 1); 
							// A step of type "1" turns the ticket into that order type. Any other
							// step recomputes the price from the current one and replaces only if
							// the price changed.
							if (orderType.equals("1"))
							{
								repData.setOrderType(t.getSymbol(), orderType);
								symbols.add(t.getSymbol());
							}
							else 
							{
								BasketSymbolStatus bss = t.getBasket().getSymbol(t.getSymbol());
								double price = strategy.getOrderPrice(t.isBuyOrder(), bss, t.getOrderPrice(), currentIndex + 1);
								if (PropertyFile.getInstance().allowZeroNegativePrice() || price > 0)
								{
									if (t.getOrderPrice() != price)
									{
										repData.setOrderType(t.getSymbol(), "2");
										repData.setPriceDelta(t.getSymbol(), price);
										symbols.add(t.getSymbol());
									}
								}
							}
						}
					}
				}
			}
			if (symbols.size() > 0)
			{
				try
				{
					// All changed symbols go out in one replace call on the wave.
					wave.replace((String[]) symbols.toArray(new String[0]), repData);
				}
				catch (TicketException e)
				{
					Log.error("VwapAlgorithm.ReplaceTask", "run", e.getMessage());
				}
				catch (Throwable th)
				{
					Log.error("VwapAlgorithm.ReplaceTask", "run", th);
				}
			}
			// Trace with replaceTimes {30, 60}: the first run at 30 s uses step 1 and index
			// becomes 1, so a new task is scheduled 60 s later. That run uses step 2 and index
			// becomes 2, past the last time, so a CancelTask follows if a cancel time is set.
			currentIndex++;
			if (openOrders != 0)
			{
				if (currentIndex <= strategy.getReplaceTimes().length - 1)
				{
					replaceTimer.schedule(new ReplaceTask(wave, tickets, strategy, currentIndex), strategy.getReplaceTimes()[currentIndex] * 1000L);
				}
				else if (strategy.getCancelTime() > 0) // Check if Cancel is set
				{
					long cancelTime = strategy.getCancelTime() * 1000L;
					replaceTimer.schedule(new CancelTask(tickets), cancelTime, cancelTime);
					// This task was scheduled once, so cancel only marks it finished.
					cancel();
				}
				else
				{
					cancel();
				}
			}
			else
			{
				cancel();				
			}
		}
	}

	/**
	 * Cancels a group's still-open tickets, repeating on the fixed period it was scheduled with.
	 */
	public class CancelTask extends TimerTask
	{
		Vector tickets;
		int currentIndex = 0;
		ExecutionStrategy strategy;
		public CancelTask(Vector tickets)
		{
			this.tickets = tickets;
		}
		
		public void run()
		{
			int openOrders = 0;
			int size = tickets.size();
			for (int i=0; i < size; i++)
			{
				Ticket t = (Ticket) tickets.get(i);
				if (t.isOpenOrder())
				{
					openOrders++;
					// Tickets with a pending ack, cancel or replace still count as open but are
					// not cancelled again.
					if (!t.isPendingAck() && !t.isCancelRequested() && !t.isReplaceRequested())
					{
						try
						{
							t.cancel();
						}
						catch (TicketException e)
						{
							Log.error("VwapAlgorithm.CancelTask", "run", e.getMessage());
						}
						catch (Throwable th)
						{
							Log.error("VwapAlgorithm.CancelTask", "run", th);
						}
					}
				}
			}
			currentIndex++;
			// The task stops once no tickets are open or after its second run, so it tries to
			// cancel at most twice.
			if (openOrders == 0 || currentIndex == 2) 
			{
				cancel();				
			}
		}
	}

	/**
	 * Returns the target info only for a type 1 basket that is currently in a running VWAP.
	 * Otherwise it throws, as removeBasket does.
	 */
	public BasketVwapInfo getBasketVwapInfo(Basket basket) throws Exception
	{
		if (basket.getAlgorithmType() == 1) 
		{
			VwapData vwapData = basket.getVwap();
			if (vwapData == null)
			{
				throw new Exception("VwapData is not set in Basket: " + basket.getID());
			}
			VWAP vwap = (VWAP) vwapMap.get(vwapData.getVwapName());
			if (vwap != null && vwap.basketMap.containsKey(basket.getID()))
			{
				return VwapTargets.getInstance().getBasketVwapInfo(basket.getID());
			}
			else
			{
				throw new Exception("VWAP is not running on Basket:" + basket.getID());									
			}
		}
		else 
		{
			throw new Exception("Basket is not a Vwap Basket:" + basket.getID());
		}
	}

}
