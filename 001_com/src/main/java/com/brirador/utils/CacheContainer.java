package com.brirador.utils;

import java.io.Serializable;

/**
 * Wraps an object together with its type for storing in the cache.
 */
public final class CacheContainer implements Serializable {
   /**
    * Fixed so that containers written to earlier cache files stay readable as long as the fields
    * stay compatible.
    */
   private static final long serialVersionUID = 0L;

   /**
    * These codes are stored inside cached containers, so changing a value changes the meaning of
    * entries already on disk.
    */
   public static final int TICKET = 0;
   public static final int NEWORDER = 1;
   public static final int REPLACE = 2;
   public static final int CANCEL = 3;
   public static final int WAVE = 4;
   public static final int WAVE_OLDAPI = 5;
   public static final int GLOBALTICKET_OLDAPI = 6;
   public static final int GLOBALTICKET_NEWAPI = 7;
   public static final int TICKET_SAVE = 8;
   private int type;
   private Object object;

   /**
    * Object constructor.
    *
    * @param aMethodOrObject The object to wrap and store into
    * @param aMethodType The type of the method or object
    */
   public CacheContainer(Object aMethodOrObject, int aMethodType) {
      this.object = aMethodOrObject;
      this.type = aMethodType;
   }


   /**
    * Accessor method
    *
    * @return The type of the object or method stored
    */
   public int getType() {
      return type;
   }


   /**
    * Accessor method
    *
    * @return The actual object stored.
    */
   public Object getObject() {
      return object;
   }
}
