package com.brirador.basketserver;

/**
 * An interface that represents a command to be executed.
 */
public interface Command
{
    /**
     * Executes a command.
     */
    public void execute()
            throws Throwable;
}
