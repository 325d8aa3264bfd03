package com.aldavio.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.aldavio.message.MessageType;
import com.aldavio.message.OperationMessage;
import com.aldavio.message.OperationMessageListener;
import com.aldavio.message.OperationType;
import com.aldavio.message.ParsingResult;
import com.aldavio.message.ProtocolMessageListener;

public class MessageDispatcherTest {

    @Test
    public void operationMessagesReachTheOperationAndRawListeners() {
        MessageDispatcher dispatcher = new MessageDispatcher(null);
        final List<OperationMessage> operations = new ArrayList<OperationMessage>();
        final List<String> raw = new ArrayList<String>();
        dispatcher.addOperationListener(new OperationMessageListener() {
            public void handleOperationMessage(OperationMessage msg) {
                operations.add(msg);
            }
        });
        dispatcher.addProtocolListener(new ProtocolMessageListener() {
            public void handleProtocolMessage(MessageType msgType, String message) {
                raw.add(msgType + ":" + message);
            }
        });

        String first = "op=a\u000111=ORD1\u000155=IBM";
        String second = "op=b\u00011=ACC";
        ParsingResult<?>[] results = dispatcher.dispatch("2\u0002" + first + "\u00022\u0002" + second);

        assertEquals(2, results.length);
        assertEquals(2, operations.size());
        assertEquals(OperationType.OrderStatusRequest, operations.get(0).operation);
        assertEquals("ORD1", operations.get(0).getData().getString(11));
        assertEquals("IBM", operations.get(0).getData().getString(55));
        assertEquals(OperationType.PositionRequest, operations.get(1).operation);
        assertEquals("ACC", operations.get(1).getData().getString(1));
        assertEquals("[OperationMessage:" + first + ", OperationMessage:" + second + "]", raw.toString());
        assertEquals(operations.get(0), results[0].getResult());
    }

    @Test
    public void textMessagesGiveAnEmptyResultAndGoOnlyToTheRawListeners() {
        MessageDispatcher dispatcher = new MessageDispatcher(null);
        final List<String> raw = new ArrayList<String>();
        dispatcher.addProtocolListener(new ProtocolMessageListener() {
            public void handleProtocolMessage(MessageType msgType, String message) {
                raw.add(msgType + ":" + message);
            }
        });
        ParsingResult<?>[] results = dispatcher.dispatch("3\u0002hello");
        assertEquals(1, results.length);
        assertNull(results[0].getResult());
        assertEquals("[TextMessage:hello]", raw.toString());
    }
}
