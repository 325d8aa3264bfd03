/*
 * Hands out IDs as decimal strings from a counter seeded with the class-load time in milliseconds.
 * The counter is incremented once per call while the class lock is held.
 */
package com.aldavio.socket.client;

/**
 * Factory used to generate unique ClOrderID's
 */
public class ClOrderIDFactory
{

   private static long currentMillisecond = System.currentTimeMillis();

   public static synchronized String getUniqueClOrderID()
   {
      final long id = currentMillisecond++;
      return Long.toString(id);
   }
}
