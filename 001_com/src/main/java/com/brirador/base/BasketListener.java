package com.brirador.base;

import java.util.EventListener;

/**
 * Every method receives the same BasketEvent type, but the mediator reads different parts of it.
 * It uses getBaskets for basket add and remove, getSymbols and getBasket for symbol add and
 * remove, and getSymbolFieldsEdited for symbol edits.
 */
public interface BasketListener extends EventListener
{
   /**
    * Called whenever a basket has been added to
    * a communicator event source
    */
   public void basketAdded(BasketEvent basketEvent);

   /**
    * Called whenever a basket has been removed from
    * a communicator event source
    */
   public void basketRemoved(BasketEvent basketEvent);

   public void basketEdited(BasketEvent basketEvent);

   /**
    * Called whenever a symbol has been added to
    * an existing basket
    */
   public void symbolAdded(BasketEvent basketEvent);

   /**
    * Called whenever a symbol has been removed
    * from an existing basket
    */
   public void symbolRemoved(BasketEvent basketEvent);

   public void symbolEdited(BasketEvent basketEvent);

   public void quoteChanged( BasketEvent basketEvent);

   public void ticketChanged(BasketEvent basketEvent);
   public void basketExecuted( BasketEvent basketEvent);
   public void basketCancelled( BasketEvent basketEvent);
   public void basketReplaced( BasketEvent basketEvent);
   public void waveCancelled( BasketEvent basketEvent);
   public void waveReplaced( BasketEvent basketEvent);
   public void waveSymbolEdited( BasketEvent basketEvent);
   public void ticketCancelled( BasketEvent basketEvent);
   public void ticketReplaced( BasketEvent basketEvent);

}
