package com.brirador.neuron.orders;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.base.Ticket;
import com.brirador.message.OrderReplace;
import com.brirador.message.ZOrder;
import com.brirador.pair.pairexpress.CurrencyConverterTest;

/** The tags a replace starts from: those of the ticket's latest order or replace, plus its UDFs. */
public class ReplaceOrderUtilTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void securityMaster() throws Exception {
        CurrencyConverterTest.securityMaster(tmp.getRoot(), "");
    }

    static String fix(String fields) {
        return fields.replace('|', '\u0001');
    }

    @Test
    public void latestOrderOrReplaceGivesTheTags() {
        Ticket t = new Ticket(new ZOrder(fix("8=FIX.4.2|35=D|49=ME|56=SIM|11=A1|55=IBM|54=1|38=100|40=2|44=10|5001=desk|"),
                "\u0001"), true);
        Map<String, String> tags = ReplaceOrderUtil.getLastOrderReplaceTagValueMap(t);
        assertEquals("A1", tags.get("11"));
        assertEquals("100", tags.get("38"));
        assertEquals("desk", tags.get("5001"));

        t.addOrderReplace(new OrderReplace(fix("8=FIX.4.2|35=G|49=ME|56=SIM|11=A2|41=A1|55=IBM|54=1|38=200|40=2|44=10.5|"),
                "\u0001"));
        tags = ReplaceOrderUtil.getLastOrderReplaceTagValueMap(t);
        assertEquals("G", tags.get("35"));
        assertEquals("A1", tags.get("41"));
        assertEquals("200", tags.get("38"));
        assertEquals("10.5", tags.get("44"));
        assertEquals("desk", tags.get("5001"));
    }
}
