package com.brirador.sahara.quotefeed.split;

/*
 * Simple interface that provides a method setPrimaryAdapter(String).  The
 * PrimaryController calls it to tell listeners which quote adapter is
 * currently the primary.
 */
public interface IPrimaryControllerListener {

    /**
     * Called on registration and after sampling ticks, often repeating the same key.
     */
    void setPrimaryAdapter(String adapterKey);
}
