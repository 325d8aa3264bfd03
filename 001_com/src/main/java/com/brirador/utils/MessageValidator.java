/*
 * Decides whether an execution report repeats one already seen. Each check first needs the
 * execution to carry the possible-duplicate or possible-resend flag, so an unflagged execution is
 * never a duplicate. The overloads differ only in where earlier executions are looked up: a given
 * ticket, the shared ticket store, or a list of messages.
 */
package com.brirador.utils;

import com.brirador.base.Ticket;
import com.brirador.message.Execution;
import com.brirador.message.Message;
import com.brirador.sahara.communicator.ZConnection;

import java.util.Iterator;
import java.util.List;

public final class MessageValidator {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile MessageValidator  instance;

    int direction = 1;

    private MessageValidator() {
    };

    /**
     * The outer null check skips the lock once the instance exists. The inner check, made under
     * the lock, stops two threads that both saw null from each creating an instance.
     */
    public static MessageValidator getInstance() {
        if ( instance == null ) {
            synchronized ( MessageValidator.class ) {
                if ( instance == null ) {
                    instance = new MessageValidator();
                }
            }
        }
        return instance;
    }

    /**
     * A null ticket gives false even for a flagged execution.
     */
    public boolean isDuplicate(Ticket t, Execution msg) {
        if ( !msg.isPossDuplicate() && !msg.isPossResend() ) {
            return false;
        }
        return t != null && t.containsExecution( msg.ExecID );
    }

    /**
     * Looks up the ticket by the execution's TicketID in the static store; no stored ticket means
     * false.
     */
    public boolean isDuplicate(Execution msg) {
        if (msg.isPossDuplicate() || msg.isPossResend() ) {
            Ticket t = ZConnection.getTicketStore().get( msg.TicketID );

            return t != null && t.containsExecution( msg.ExecID );
        }
        return false;
    }

    /**
     * Matches ExecID against each EXECUTION-typed message in the list and returns true on the
     * first match. The list is raw, so an element that is not a Message fails the cast.
     */
    public boolean isDuplicate(List messages, Execution execution) {
        if (execution.isPossDuplicate() || execution.isPossResend() ) {
            Message m;
            Iterator iterator = messages.iterator();
            while (iterator.hasNext()) {
                m = (Message) iterator.next();
                // type 2 is an execution
                if (m.getType() == Message.EXECUTION) {
                    if (execution.getExecID().equals(
                            ((Execution) m).getExecID())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
