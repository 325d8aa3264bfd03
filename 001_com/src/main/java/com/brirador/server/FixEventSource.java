/*
 * Passes end-of-day events from the FIX connection on to any number of registered listeners
 * through one shared instance. The first listener added installs an inner listener on the
 * ZConnection FIX connection and starts an RQueue. Each event then becomes a job on that queue
 * that calls every registered listener in turn, logging and skipping any that throws. Removing the
 * last listener detaches the inner listener and shuts the queue down; a later add sets both up
 * again. The listener list's own lock guards the list, the queue field and this setup.
 */
package com.brirador.server;

import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.RQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FixEventSource {
  private static FixEventSource singleton;
  private FixEngineListenerImpl fixEngineListenerImpl;

  /**
   * Receives events from the FIX connection and queues delivery rather than calling listeners
   * directly.
   */
  private class FixEngineListenerImpl implements IFixEventListener {
    public void endOfDayStarted(final EndOfDayEvent endOfDayEvent) {
      synchronized(fixEventListeners) {
        // A null queue means no listeners are registered, so the event is dropped.
        if(queue != null) {
          queue.enqueue(new Runnable() {
            public void run() {
              // Holding the list lock during delivery keeps add and remove from changing the list
              // mid-loop.
              synchronized(fixEventListeners) {
                for(IFixEventListener listener : fixEventListeners) {
                  try {
                    listener.endOfDayStarted(endOfDayEvent);
                  }
                  catch(Throwable t) {
                    Log.error("FixEventSource.FixEngineListenerImpl", "endOfDayStarted", t);
                  }
                }
              }
            }
          });
        }
      }
    }

    public void endOfDayCompleted(final EndOfDayEvent endOfDayEvent) {
      synchronized(fixEventListeners) {
        if(queue != null) {
          queue.enqueue(new Runnable() {
            public void run() {
              synchronized(fixEventListeners) {
                for(IFixEventListener listener : fixEventListeners) {
                  try {
                    listener.endOfDayCompleted(endOfDayEvent);
                  }
                  catch(Throwable t) {
                    Log.error("FixEventSource.FixEngineListenerImpl", "endOfDayCompleted", t);
                  }
                }
              }
            }
          });
        }
      }
    }
  }
  
  private final List<IFixEventListener> fixEventListeners = Collections.synchronizedList(new ArrayList<IFixEventListener>());
  private volatile RQueue queue;

  private FixEventSource() {
  }
  
  /**
   * Created lazily under the class lock, so concurrent first calls share one instance.
   */
  public static synchronized FixEventSource getInstance() {
    if(singleton == null) {
      singleton = new FixEventSource();
    }
    return singleton;
  }

  /**
   * Failures are logged as notices, not thrown.
   */
  public void addFixEventListener(IFixEventListener fixEventListener) {
    try {
      synchronized(fixEventListeners) {
        if(fixEngineListenerImpl == null) {
          FixEngineListenerImpl listenerImpl = new FixEngineListenerImpl();
          ZConnection.getInstance().getFixConnection().setFixEventListener(listenerImpl);

          queue = new RQueue();
          queue.start();
          // Assigned last, so if installing the listener or starting the queue fails, it stays
          // null and the next add retries the setup.
          fixEngineListenerImpl = listenerImpl;
        }

        fixEventListeners.add(fixEventListener);
      }
    }
    catch(Throwable t) {
      Log.notice("FixEventSource", "addFixEventListener", t);
    }
  }

  public void removeFixEventListener(IFixEventListener fixEventListener) {
    try {
      synchronized(fixEventListeners) {
        fixEventListeners.remove(fixEventListener);

        // The last listener has gone: detach from the connection and stop the queue so events are
        // no longer taken in.
        if(fixEventListeners.size() == 0) {
          fixEngineListenerImpl = null;
          ZConnection.getInstance().getFixConnection().setFixEventListener(null);
          queue.shutdown();
          queue = null;
        }
      }
    }
    catch(Throwable t) {
      Log.notice("FixEventSource", "removeFixEventListener", t);
    }
  }

}
