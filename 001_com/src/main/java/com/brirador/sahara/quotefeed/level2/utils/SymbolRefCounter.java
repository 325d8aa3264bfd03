/*
 * Holds a reference count tagged with a watch list id; the count starts at 1, and incCounter and
 * decCounter return the updated value.
 */
package com.brirador.sahara.quotefeed.level2.utils;

/*
 * This class is a reference counter for each symbol
 * in the Watch Lists.
 */
public class SymbolRefCounter {

    int refCounter = 1;
    String watchListId;

    public SymbolRefCounter(String watchListId) {
        this.watchListId = watchListId;
    }

    public SymbolRefCounter() {
    }

    public String getWatchListId() {
        return watchListId;
    }

    public void setWatchListId(String watchListId) {
        this.watchListId = watchListId;
    }

    public int getRefCounter() {
        return refCounter;
    }

    public void setRefCounter(int refCounter) {
        this.refCounter = refCounter;
    }

    public int incCounter() {
        return ++refCounter;
    }

    /**
     * Nothing stops the count going to zero or below; callers decide what a zero count means.
     */
    public int decCounter() {
        return --refCounter;
    }

}
