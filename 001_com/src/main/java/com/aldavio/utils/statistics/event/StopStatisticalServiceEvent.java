package com.aldavio.utils.statistics.event;

import com.aldavio.library.util.Util;

import java.util.Arrays;
import java.util.Collection;
import java.util.EventObject;

/**
 * Stop Statistical Services.
 * 
 * 
 */
public class StopStatisticalServiceEvent extends EventObject {
  private Object source;
  private Collection target;
  private Collection<String> serviceNames;

  /**
   * Stop the Statistical Service whose name is specified by serviceName.
   * 
   * @param source
   *          The event source.
   * @param target
   *          The target Collection.
   * @param serviceName
   *          The name of the service.
   */

  public StopStatisticalServiceEvent(final Object source, final Collection target, final String serviceName) {
    // Arrays.asList gives a fixed-size one-element list. A null serviceName still yields a
    // non-null list holding null, which passes the checks below.
    this(source, target, Arrays.asList(serviceName));
  }

  /**
   * Stop multiple Statistical Services whose serviceNames are specified by serviceNames.
   * 
   * @param source
   *          The event source.
   * @param target
   *          The target Collection.
   * @param serviceNames
   *          A Collection of service names.
   */

  public StopStatisticalServiceEvent(final Object source, final Collection target, final Collection<String> serviceNames) {
    super(source);
    // super has already rejected a null source with IllegalArgumentException. The remaining checks
    // guard target and serviceNames.
    Util.assertNotNull(source);
    Util.assertNotNull(target);
    Util.assertNotNull(serviceNames);
    this.source = source;
    this.target = target;
    this.serviceNames = serviceNames;
  }

  /**
   * @see java.util.EventObject#getSource()
   */
  @Override
  public Object getSource() {
    return source;
  }

  /**
   * Returns the target Collection.
   * 
   * @return the target Collection.
   */
  public Collection getTarget() {
    return target;
  }

  /**
   * Returns the serviceNames Collection.
   * 
   * @return the serviceNames Collection.
   */
  public Collection<String> getServiceNames() {
    // Returns the stored collection itself, so a caller's later changes to it show through here.
    return serviceNames;
  }
}
