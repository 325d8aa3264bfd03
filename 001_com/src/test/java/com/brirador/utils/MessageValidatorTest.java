/*
 * Checks MessageValidator.isDuplicate against a list of messages already seen. An Execution counts
 * as a duplicate only when its PossDup flag is "Y" and its ExecID matches one in the list. Passing
 * a null Ticket gives false.
 */
package com.brirador.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.brirador.message.Execution;
import com.brirador.message.Message;

public class MessageValidatorTest {

    static Execution execution(String execId, String possDup) {
        Execution e = new Execution();
        e.ExecID = execId;
        // ExecID is a public field, while the PossDup flag goes through its setter.
        e.setPossDupFlag(possDup);
        return e;
    }

    @Test
    public void aResentExecutionIsADuplicateOnlyIfItsExecIdWasSeen() {
        MessageValidator v = MessageValidator.getInstance();
        List<Message> seen = Arrays.<Message>asList(execution("E1", "N"));
        assertTrue(v.isDuplicate(seen, execution("E1", "Y")));
        assertFalse(v.isDuplicate(seen, execution("E2", "Y")));
        assertFalse(v.isDuplicate(seen, execution("E1", "N"))); // not flagged: never a duplicate
        // The cast picks the Ticket overload for the null argument.
        assertFalse(v.isDuplicate((com.brirador.base.Ticket) null, execution("E1", "Y")));
    }
}
