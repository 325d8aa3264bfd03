package com.brirador.utils;

/**
 * <p>Title: Indigo</p>
 * <p>Description:
 *  This interface must be implemented by all classes wishing to listen to custom filter actions.
 *  Once filters are added or removed the updates should notify listners.
 * </p>
 */

public interface IFilterListener {

    /* Called when a new filter is added to the server.
     *
     * @param String filterName
     * @param ICustomFilter filter
     */
    public void filterAdded(String filterName, ICustomFilter filter);

    /* Called when a filter is removed from the server.
     *
     * @param String filterName
     */
    public void filterRemoved(String filterName);

    /*
     * This method should be called to set the filter that is currently active
     *
     * @param String filterName.
     */
    public void setActiveFilter(String filterName);
}
