package com.brirador.server;

import com.brirador.utils.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

/**
 * This class is used to keep a list of the destinationIds that have been
 * created for each of the different Target Ids that are configured.
 *
 */
public class DestinationIdTable
{
  private static String classname = "DestinationIdTable";

  /**
   * Maps each remote comp id to a TreeSet of destination ids. Each set stays in natural String
   * order, and a null id throws.
   */
  private Map destinations;

  /**
   * Constructor.
   */
  public DestinationIdTable()
  {
    destinations = new HashMap();
  } // DestinationIdTable()

  /**
   * Insert destination id into the table.
   *
   * @param remoteCompId compId
   * @param destinationId destinationId
   */
  public void insertDestinationId(String remoteCompId, String destinationId)
  {
    String method = "insertDestinationId("+remoteCompId+", "+destinationId+")";

    Collection dests = (Collection) destinations.get(remoteCompId);

    // Check to see if compId is listed.
    if (dests == null)
    {
      // Add a collection for this compId.
      Log.debug(classname, method, "CompId is unlisted, creating entry");
      // A comp id is listed lazily, on its first insert.
      dests = new TreeSet();
      destinations.put(remoteCompId, dests);
    }

    // If destinationId is already in collection, do nothing
    if (dests.contains(destinationId))
    {
      Log.info(classname, method, "DestinationId collection already contains this destinationId");
      // Duplicates are skipped, so each id appears once per comp id.
      return;
    }

    // The compId is listed and destinationId isn't, so add it.
    dests.add(destinationId);
  } // insertDestinationId()

  /**
   * Delete a destination Id.
   *
   * @param remoteCompId compId
   * @param destinationId destinationId
   */
  public void deleteDestinationId(String remoteCompId, String destinationId)
  {
    String method = "deleteDestinationId("+remoteCompId+ ", " +destinationId+")";

    Collection dests = (Collection)destinations.get(remoteCompId);

    // Check to see if compId is listed
    if (dests == null)
    {
      Log.debug(classname, method, "CompId is unlisted, delete failing");
      return;
    }

    // CompId is listed, check to see if destinationId is in collection
    if (!dests.contains(destinationId))
    {
      Log.notice(classname, method, "DestinationId is not contained in collection");
      // Removing the last id leaves an empty set in place, so getAllTargets still lists the comp
      // id.
      return;
    }

    // DestinationId is in collection, delete it
    dests.remove(destinationId);
  } // deleteDestinationId()

  /**
   * Get destination ids for a specific comp id
   *
   * @param remoteCompId   a remote comp id
   * @return the collection of dest ids for the comp id. Collection is empty if the table doesn't have the comp id
   */
  public Collection getDestinationsIds(String remoteCompId)
  {
    String method = "getDestinationIds("+remoteCompId+ ")";

    // A listed comp id returns the stored set itself, so caller changes alter the table. An
    // unlisted one gets a new empty set that is not stored.
    Collection dests = (Collection) destinations.get(remoteCompId);

    // Check to see if compId is listed
    if (dests == null)
    {
      Log.notice(classname, method, "CompId is unlisted, get failing");
      dests = new HashSet();
      return dests;
    }

    // CompId is listed
    return dests;
  } // getDestinationsIds()

  /**
   * Get all targets.
   *
   * @return a list of all remoteCompIds
   */
  public String[] getAllTargets()
  {
    // Order follows HashMap iteration, not insertion order.
    String[] targets = new String[destinations.size()];
    int index = 0;
    for (Iterator iterator = destinations.keySet().iterator(); iterator.hasNext(); index++)
    {
      targets[index] = (String)iterator.next();
    }
    return targets;
  } // getAllTargets()

} // class DestinationIdTable
