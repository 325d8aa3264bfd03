package com.aldavio.rules;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Abstract class for managing restricted lists.
 *  
 */
public abstract class AbstractRestrictedListManager
{
//---------------------------------------------------------------------------------------------------------------------
// Public Methods
//---------------------------------------------------------------------------------------------------------------------

  public abstract Collection<String> getRestrictedDestinations(RestrictedListCriteria criteria);

  /**
   * If the given listener is not already a listener, add it.
   */
  public final void addRestrictedChangeListener(IRestrictionChangeListener listener)
  {
    // The lock makes the contains check and the add one step, so a listener is never added twice.
    synchronized (listeners) {
      if (!listeners.contains(listener)) {
        listeners.add(listener);
      }
    }
  }

  /**
   * If the listener exists, remove it . It will also do nothing if the listener can't be found
   * so it's safe to call this multiple times.
   */
  public final void removeRestrictedChangeListener(IRestrictionChangeListener listener)
  {
    // A single remove needs no extra lock because the list itself is synchronized.
    listeners.remove(listener);
  }
  
  /**
   * @return the properties manager; null by default
   */
  public IDestinationFilterPropertiesManager getPropertiesManager() {
    return null;
  }


//---------------------------------------------------------------------------------------------------------------------
// Protected Members
//---------------------------------------------------------------------------------------------------------------------
  protected final List<IRestrictionChangeListener> listeners = Collections.synchronizedList(new ArrayList<IRestrictionChangeListener>());
}
