package com.aldavio.message;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class OperationMessageFactoryTest {

    @Test
    public void aPositionRequestIsFramedAndReadBack() {
        OperationMessage request = OperationMessageFactory.createPositionRequestMessage("CUST", "ACC", "STRAT", "IBM");
        String framed = ProtocolMessageFactory.createProtocolMessage(MessageType.OperationMessage, request,
                OperationMessageFactory.createOrderStatusRequestMessage("S", "T"));

        String[] parts = framed.split(ProtocolMessageFactory.MESSAGE_DELIMITER);
        assertEquals(4, parts.length);
        assertEquals("2", parts[0]);
        assertEquals("op=b\u00011=CUST\u00012=ACC\u00013=STRAT\u00014=IBM\u0001", parts[1]);
        assertEquals("op=a\u000149=S\u000156=T\u0001", parts[3]);

        OperationMessage parsed = MessageParser.createOperationMessage(parts[1]).getResult();
        assertEquals(OperationType.PositionRequest, parsed.operation);
        assertEquals("STRAT", parsed.getData().getString(OperationTag.Strategy));
        assertEquals(request.getProtocolString(), parsed.getProtocolString());
    }

    @Test
    public void aPositionResponseCarriesOneGroupPerPosition() {
        String response = "op=c|49=S|9=2|1=C|2=A|3=S|4=IBM|5=100|6=0|7=10.5|8=0|1=C|2=A|3=S|4=MSFT|5=0|6=50|7=0|8=20.1|"
                .replace('|', '\u0001');

        OperationMessage parsed = MessageParser.createOperationMessage(response).getResult();

        assertEquals(OperationType.PositionResponse, parsed.operation);
        assertEquals("S", parsed.getData().getString(49));
        List<IFixMessage> positions = parsed.getData().getList(9);
        assertEquals(2, positions.size());
        assertEquals("IBM", positions.get(0).getString(4));
        assertEquals("MSFT", positions.get(1).getString(4));
        assertEquals("20.1", positions.get(1).getString(8));
    }
}
