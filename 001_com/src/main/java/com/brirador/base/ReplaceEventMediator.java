/*
 * Wraps a transaction listener so that a replace listener hears when a transaction starts, fails
 * or completes. createInstance fires the start event at once and returns the wrapper. The wrapper
 * tells the replace listener first and then forwards the same callback to the wrapped listener
 * when there is one. Progress updates reach only the wrapped listener.
 */
package com.brirador.base;

import com.brirador.message.OrderReplace;
import com.brirador.transaction.TransactionEvent;
import com.brirador.transaction.TransactionListener;

public final class ReplaceEventMediator implements TransactionListener {
   private TransactionListener transactionListener;
   private IReplaceListener replaceListener;
   private Object source;
   private int sourceType;

   private ReplaceEventMediator(TransactionListener transactionListener, IReplaceListener replaceListener, Object source, int sourceType) {
      this.transactionListener = transactionListener;
      this.replaceListener = replaceListener;
      this.source = source;
      this.sourceType = sourceType;
   }

   /**
    * When the replace listener is null or the NO_REPLACE_LISTENER sentinel, no wrapper is built
    * and no event fires; the given transaction listener comes back unchanged, even if it is null.
    */
   public static TransactionListener createInstance(TransactionListener transactionListener, IReplaceListener replaceListener, Object source, int sourceType) {
      if (replaceListener == null || replaceListener == OrderReplace.NO_REPLACE_LISTENER) {
         return transactionListener;
      }
      ReplaceEventMediator replaceEventMediator = new ReplaceEventMediator(transactionListener, replaceListener, source, sourceType);
      // replaceStarted fires during creation, before the returned listener can receive any
      // transaction callback.
      replaceListener.replaceStarted(new ReplaceEvent(source, sourceType));
      return replaceEventMediator;
   }

   public void execeptionThrown(TransactionEvent transactionEvent) {
      // The failure event carries the transaction's exception, so replace listeners see the cause
      // without the TransactionEvent.
      replaceListener.replaceFailed(new ReplaceEvent(source, sourceType, transactionEvent.getException()));
      if (transactionListener != null) {
         transactionListener.execeptionThrown(transactionEvent);
      }
   }

   public void operationComplete(TransactionEvent transactionEvent) {
      replaceListener.replaceCompleted(new ReplaceEvent(source, sourceType));
      if (transactionListener != null) {
         transactionListener.operationComplete(transactionEvent);
      }
   }

   public void progressUpdate(TransactionEvent transactionEvent) {
      if (transactionListener != null) {
         transactionListener.progressUpdate(transactionEvent);
      }
   }
}
