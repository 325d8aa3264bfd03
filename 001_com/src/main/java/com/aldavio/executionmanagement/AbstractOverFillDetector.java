package com.aldavio.executionmanagement;

import com.brirador.message.Execution;

/**
 * Abstract class with a single method that is used to determine if an execution 
 * has overfilled the total ticket quantity  
 */
public abstract class AbstractOverFillDetector
{   
    /**
     * Implementations are created by reflection from configuration, so each needs a public
     * no-argument constructor.
     */
    public abstract OverFillResult isOverFill(final Execution exec);
}
