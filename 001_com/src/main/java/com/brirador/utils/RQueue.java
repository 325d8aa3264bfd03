/*
 * Runs submitted tasks one at a time, in arrival order, on a single daemon worker thread that
 * takes them from a blocking queue. Callers construct it, call start once, then enqueue tasks;
 * shutdown stops new tasks and lets the worker leave its loop.
 */
package com.brirador.utils;

import java.util.concurrent.LinkedBlockingQueue;

public final class RQueue{
   private final Thread thread = new Thread(new Runnable(){
      public void run(){
         while (running){
            try{
               Runnable runnable = queue.take();
               // A failing task is logged and the worker goes on to the next one; a failure inside
               // the logging is swallowed as well, so one bad task never ends the thread.
               runnable.run();
            }catch (Throwable t){
               try{
                  Log.error("RQueue.Thread", "run", t);
               }catch (Throwable ign){
               }
            }
         }
         queue.clear();
      }
   });
   private volatile LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
   private volatile boolean running = true;
   
   public RQueue(){
      this(Thread.NORM_PRIORITY);
   }
   
   public RQueue(int priority){
      thread.setDaemon(true);
      thread.setPriority(priority);
   }
   
   public void start(){
      thread.start();
   }
   
   public void enqueue(Runnable runnable){
      // After shutdown, new tasks are dropped without notice.
      if (running){
         queue.offer(runnable);
      }
   }
   
   public int size(){
      return running ? queue.size() : 0;
   }
   
   public void shutdown(){
      running = false;
      // Tasks still waiting are discarded, not run.
      queue.clear();
      // wakes the worker thread so it can see that running is false
      queue.offer(new Runnable(){
         public void run(){
         }
      });
   }
}
