package com.aldavio.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Test;

public class MessageParserTest {

    private static String fix(String pipes) {
        return pipes.replace('|', '\u0001');
    }

    /** 35=AS is looked up as AS (not A): its NoOrders group keeps both orders. */
    @Test
    public void twoCharacterMsgTypeFindsItsRepeatingGroups() {
        ParsingResult<IFixMessage> result = MessageParser.createIFixMessage(null,
                fix("8=FIX.4.2|9=100|35=AS|49=S|56=T|73=2|11=A1|37=X1|11=A2|37=X2|10=000|"));

        assertEquals(ParsingResult.ResultCode.SUCCESSFUL, result.getResultCode());
        IFixMessage msg = result.getResult();
        assertTrue(msg.getFixString(), msg.containsListTag(73));
        List<IFixMessage> orders = msg.getList(73);
        assertEquals(2, orders.size());
        assertEquals("A1", orders.get(0).getString(11));
        assertEquals("X1", orders.get(0).getString(37));
        assertEquals("A2", orders.get(1).getString(11));
        assertEquals("X2", orders.get(1).getString(37));
    }

    @Test
    public void aGroupCountBeyondTheMessageIsReportedAndCutToWhatIsThere() {
        ParsingResult<IFixMessage> result = MessageParser.createIFixMessage(null,
                fix("8=FIX.4.2|35=D|49=S|56=T|11=C1|78=3|79=ACC1|80=10|10=000|"));

        assertEquals(ParsingResult.ResultCode.WITH_ERROR, result.getResultCode());
        assertTrue(result.getErrorMessage().toString(), result.getErrorMessage().toString().contains("tag 78"));
        List<IFixMessage> allocs = result.getResult().getList(78);
        assertEquals(1, allocs.size());
        assertEquals("ACC1", allocs.get(0).getString(79));
        assertEquals("000", result.getResult().getString(10));
    }

    @Test
    public void aNestedGroupCountBeyondWhatIsThereKeepsOnlyTheEntriesPresent() {
        ParsingResult<IFixMessage> result = MessageParser.createIFixMessage(null,
                fix("8=FIX.4.2|35=E|49=S|56=T|66=L1|68=1|73=1|11=A1|67=1|78=2|79=ACC1|80=10|55=IBM|10=000|"));

        assertEquals(ParsingResult.ResultCode.WITH_ERROR, result.getResultCode());
        List<IFixMessage> allocs = result.getResult().getList(73).get(0).getList(78);
        assertEquals(1, allocs.size());
        assertEquals("ACC1", allocs.get(0).getString(79));
    }

    @Test
    public void anOperationGroupCountWithNoEntriesAfterItIsRejected() {
        try {
            MessageParser.createOperationMessage(fix("op=c|49=S|9=2|"));
            fail("expected a group length error");
        } catch (InvalidDataException e) {
            assertEquals(60018, e.getErrorCode());
        }
    }

    @Test
    public void anOperationGroupWhoseCountDoesNotMatchIsRejected() {
        try {
            MessageParser.createOperationMessage(fix("op=c|49=S|9=2|1=C|2=A|3=S|4=IBM|5=1|6=2|7=3|8=4|"));
            fail("expected a group length error");
        } catch (InvalidDataException e) {
            assertEquals(60018, e.getErrorCode());
        }
    }
}
