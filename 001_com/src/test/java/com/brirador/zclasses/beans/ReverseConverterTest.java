/*
 * Round-trip tests: ForwardConverter turns a Basket or a ZOrder into a table row, ReverseConverter
 * turns the row back, and the checked fields must survive. A basket is tried through two row
 * types, the outbound basket table and the index basket table.
 */
package com.brirador.zclasses.beans;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.brirador.base.Basket;
import com.brirador.message.Message;
import com.brirador.message.ZOrder;

/**
 * Table rows back to trading objects: what ForwardConverter stores comes back unchanged.
 */
public class ReverseConverterTest {

    @Test
    public void basketRowsKeepOasysAndGlobalOasysApart() {
        Basket basket = new Basket();
        basket.setID("B1");
        basket.setOasys(1);
        basket.setGlobalOasys(2);

        // The cast null picks the ForwardConverter overload for each row type. Both rows must give
        // back oasys 1 and global oasys 2 without mixing them up.
        Basket outbound = ReverseConverter.convertBasket(ForwardConverter.convertBasket(basket, (Outbound_baskettbl) null), null);
        Basket index = ReverseConverter.convertBasket(ForwardConverter.convertBasket(basket, (Ob_indexbaskettbl) null), null);
        for (Basket back : new Basket[] {outbound, index}) {
            assertEquals("B1", back.getID());
            assertEquals(1, back.getOasys());
            assertEquals(2, back.getGlobalOasys());
        }
    }

    @Test
    public void anOrderRowGivesTheOrderBack() {
        // A FIX new order single written with "|" between fields: tag 11 holds the ClOrdID O1, 55
        // the symbol, 44 the price 10.5 and 56 the target BRK.
        ZOrder order = (ZOrder) Message.contructMessageObject("8=FIX.4.2|35=D|49=ME|56=BRK|11=O1|55=IBM|54=1|38=100|40=2|44=10.5|");
        Outbound_message_tbl row = ForwardConverter.convertZOrder(order, (Outbound_message_tbl) null);
        assertEquals("O1", row.getClordid());
        ZOrder back = ReverseConverter.convertZOrder(row);
        assertEquals("IBM", back.getSymbol());
        assertEquals(10.5, back.Price, 0);
        assertEquals("BRK", back.TargetCompID);
    }
}
