package com.aldavio.rules;

import java.util.Collection;

/**
 * Abstract class for managing FX Restricted lists (non-dealable, restricted, restricted for fx only).
 *  
 */
public abstract class AbstractFXRestrictedListManager extends DefaultRestrictedListManager
{  
  /**
   * @param criteria (likely) narrows down a set of destinations
   * @return the dealable destinations, narrowed down by the given criteria
   */
  public abstract Collection<String> getDealableDestinations(FXRestrictedListCriteria criteria);


  /**
   * @return the non-dealable destinations for the given criteria
   */
  public abstract Collection<String> getNonDealableDestinations(FXRestrictedListCriteria criteria);

  /**
   * @return the FX restricted destinations for the given criteria
   */
  public abstract Collection<String> getFXRestrictedDestinations(FXRestrictedListCriteria criteria);

}
