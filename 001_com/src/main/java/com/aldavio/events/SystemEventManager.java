/*
 * Routes queued system events to three separate listener registries: inbound messages, outbound
 * messages and baskets. Message and basket handlers are built around one shared blocking queue,
 * and one QueueProcessingThread takes each event and chooses a registry. A TicketEvent goes to the
 * inbound or outbound registry according to its isInboundTicketMessage flag, and an event whose
 * payload is a BasketEvent goes to the basket registry. Adding the first listener to a registry
 * starts the matching handler, and removing the last one stops it. Nothing is delivered until
 * startQueueProcessing has started the thread.
 */
package com.aldavio.events;

import com.brirador.base.BasketEvent;
import com.brirador.utils.Log;
import com.aldavio.events.message.TicketEvent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * This class takes care of registering listeners and dispatching the incoming events
 * to corresponding listeners.
 */
public class SystemEventManager
{
    private static final String CLASS_NAME = SystemEventManager.class.getSimpleName();
    /**
     * Concurrent queues let the processing thread iterate over listeners while registration calls
     * add or remove them. Their iterators are weakly consistent, so no
     * ConcurrentModificationException is thrown.
     */
    private ConcurrentLinkedQueue<SystemEventListener> inboundMessageEvtListeners = new ConcurrentLinkedQueue<SystemEventListener>();
    private ConcurrentLinkedQueue<SystemEventListener> outboundMessageEvtListeners = new ConcurrentLinkedQueue<SystemEventListener>();
    private ConcurrentLinkedQueue<SystemEventListener> basketEvtListeners = new ConcurrentLinkedQueue<SystemEventListener>();
    /**
     * Unbounded LinkedBlockingQueue shared with both handlers below; the processing thread is its
     * only consumer in this class.
     */
    private BlockingQueue<SystemEvent<?>> queue = new LinkedBlockingQueue<SystemEvent<?>>();

    private MessageEventHandler msgEvtHandler = new MessageEventHandler(queue);
    private BasketEventHandler basketEvtHandler = new BasketEventHandler(queue);
    /**
     * Created here but not started until startQueueProcessing runs.
     */
    private Thread processQueueThread = new QueueProcessingThread();

    /**
     * Package-private, so instances come from inside the package, as SystemEventManagerSource
     * does.
     */
    SystemEventManager() {
    }

    /** The method start the queue processing Thread*/
     public void startQueueProcessing()
     {
        // Once the thread is alive the loop body is skipped, so repeated calls do nothing. If the
        // thread has died, start throws because a Thread can be started only once, the catch
        // replaces it with a new thread, and the next pass starts that one.
        while (!processQueueThread.isAlive())
        {
           try
           {
             processQueueThread.start();
           }
           catch (Exception e)
           {
              Log.error(CLASS_NAME, "startQueueProcessing","Error in starting thread.", e);
              processQueueThread = new QueueProcessingThread();
           }
        }
     }

     /**The method registers any listener who wants to receive inbound messages.
     *
     *@param msgListener - the listener
     */
    public synchronized void addInboundMessageListener(SystemEventListener msgListener)
    {
        // The contains check stops duplicates, so a listener gets each event once. synchronized
        // keeps the check, the add and the size test together against the other registration
        // methods.
        if (!inboundMessageEvtListeners.contains(msgListener))
        {
            Log.notice(CLASS_NAME, "addInboundMessageListener", "Added inbound message listener"+
                msgListener.getClass().getSimpleName());

            inboundMessageEvtListeners.add(msgListener);

            // A size of 1 means this add took the registry from empty to one listener, so inbound
            // ticket handling starts only at that moment.
            if(inboundMessageEvtListeners.size() == 1)
              msgEvtHandler.startInboundTicketHandling();
        }
    }

   /**The method registers any listener who wants to receive outbound messages.
    *
    *@param msgListener - the listener
    */
    public synchronized void addOutboundMessageListener(SystemEventListener msgListener)
    {
        if (!outboundMessageEvtListeners.contains(msgListener))
        {
            Log.notice(CLASS_NAME, "addOutboundMessageListener", "Added outbound message listener"+
                msgListener.getClass().getSimpleName());

            outboundMessageEvtListeners.add(msgListener);

            if(outboundMessageEvtListeners.size() == 1)
              msgEvtHandler.startOutboundTicketHandling();
        }
    }

   /**The method registers any listener who wants to receive basket messages.
   *
   *@param basketListener - the basket listener
   */
    public synchronized void addBasketListener(SystemEventListener basketListener)
    {
        if (!basketEvtListeners.contains(basketListener))
        {
            Log.notice(CLASS_NAME, "addBasketListener", "Added basket listener "+
                basketListener.getClass().getSimpleName());

            basketEvtListeners.add(basketListener);

            if(basketEvtListeners.size() == 1)
              basketEvtHandler.start();
        }
    }

    /**The method removes any inbound message listeners.
    *
    *@param msgListener - the listener
    */
    public synchronized void removeInboundMessageListener(SystemEventListener msgListener)
    {
        if (inboundMessageEvtListeners.contains(msgListener))
        {
           inboundMessageEvtListeners.remove(msgListener);

           // Removing the last listener stops inbound handling. A later add then starts it again
           // through the size check above.
           if(inboundMessageEvtListeners.size() == 0)
              msgEvtHandler.stopInboundTicketHandling();
        }
     }

   /**The method removes any outbound message listeners.
    *
    *@param msgListener - the listener
    */
    public synchronized void removeOutboundMessageListener(SystemEventListener msgListener)
    {
        if (outboundMessageEvtListeners.contains(msgListener))
        {
           outboundMessageEvtListeners.remove(msgListener);

           if(outboundMessageEvtListeners.size() == 0)
              msgEvtHandler.stopOutboundTicketHandling();
        }
     }

   /**The method removes any basket listeners.
   *
   *@param basketListener - the basket listener
   */
   public synchronized void removeBasketListener(SystemEventListener basketListener)
   {
       if (basketEvtListeners.contains(basketListener))
       {
          basketEvtListeners.remove(basketListener);

          if(basketEvtListeners.size() == 0)
             basketEvtHandler.stop();
       }
    }

    /**The Thread that processes the events in the blocking queue.*/
    private class QueueProcessingThread extends Thread
    {
       public void run()
       {
          while(true)
          {
             try
             {
                // Blocks until an event is available. Events leave in queue order, one at a time.
                SystemEvent<?> event = queue.take();

                // An event that is neither a TicketEvent nor carries a BasketEvent payload matches
                // no branch and is dropped.
                if(event instanceof TicketEvent)
                {
                   TicketEvent<?> ticEvt = (TicketEvent<?>)event;
                   if(ticEvt.isInboundTicketMessage)
                     dispatchEvents(inboundMessageEvtListeners, event);
                   else
                     dispatchEvents(outboundMessageEvtListeners, event);
                }
                else if(event.eventObject instanceof BasketEvent)
                      dispatchEvents(basketEvtListeners, event);
             }
             catch(InterruptedException ie)
             {
                // The interrupt is only logged. The while(true) loop continues, so interrupting
                // the thread does not stop it.
                Log.error (CLASS_NAME,"run","Error in running in QueueProcessingthread.", ie);
             }
          }
       }

     /**
      * Calls every listener in turn on this thread, so a slow listener delays every later event.
      */
     private void dispatchEvents(ConcurrentLinkedQueue<SystemEventListener> listeners, SystemEvent<?> event) {
           for(SystemEventListener listener : listeners)
           {
              // Catching Throwable per listener means one failing listener neither skips the
              // others nor ends the processing thread. The log entry names "run" as the method.
              try {
                    event.dispatchEvent(listener);
              } catch(Throwable th) {
                   Log.error (CLASS_NAME, "run", "Error in processing MessageEvts.", th);
              }
           }
     }
   }
}
