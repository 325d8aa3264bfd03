/*
 * Carries a replace notification: the EventObject source is the object the replace concerns, an
 * int code tells what kind of object that is, and a failure can also carry the Throwable behind
 * it. The typed getters only cast the source, so callers should pick the one that matches
 * getSourceType.
 */
package com.brirador.base;

import java.util.EventObject;
import java.util.List;

public class ReplaceEvent extends EventObject {

   public interface SourceType {
      public static final int UNKNOWN = 0xFFFFFFFF;
      public static final int BASKET = 0x00000000;
      public static final int BASKET_LIST = 0x00000001;
      public static final int WAVE = 0x00000002;
      public static final int TICKET = 0x00000003;
   }
   public int sourceType = SourceType.UNKNOWN;
   private Throwable exception;

   public ReplaceEvent() {
      // EventObject refuses a null source, so a fresh object is passed; sourceType stays UNKNOWN.
      super(new Object());
   }

   public ReplaceEvent(Object source) {
      super(source);
      sourceType = evaluateSourceType(source);
   }

   /**
    * Matches exact classes only, so subclasses of Basket, Wave or Ticket and every other source,
    * lists included, give UNKNOWN.
    */
   private int evaluateSourceType(Object source) {
      if (source.getClass() == Basket.class) return SourceType.BASKET;
      if (source.getClass() == Wave.class) return SourceType.WAVE;
      if (source.getClass() == Ticket.class) return SourceType.TICKET;
      return SourceType.UNKNOWN;
   }

   public ReplaceEvent(Object source, int sourceType) {
      this(source, sourceType, null);
   }

   public ReplaceEvent(Object source, int sourceType, Throwable exception) {
      super(source);
      this.sourceType = sourceType;
      this.exception = exception;
   }

   public int getSourceType() {
      return sourceType;
   }

   /**
    * Each typed getter casts without checking; a source of another type throws ClassCastException.
    */
   public Basket getBasket() {
      return (Basket) getSource();
   }

   public List getBasketList() {
      return (List) getSource();
   }

   public Wave getWave() {
      return (Wave) getSource();
   }

   public Ticket getTicket() {
      return (Ticket) getSource();
   }

   public Throwable getException() {
      return exception;
   }
}
