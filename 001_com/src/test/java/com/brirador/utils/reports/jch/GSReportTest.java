/*
 * Builds a clearing give-in line from a ZOrder with GSReport and checks the side mapping and the
 * dated header.
 */
package com.brirador.utils.reports.jch;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

import com.brirador.message.ZOrder;

/** Give-in lines of the clearing report: futures month/year from the symbol's last two characters. */
public class GSReportTest {

    @Test
    public void giveInLineAndHeader() {
        ZOrder order = new ZOrder();
        order.setClOrdID("C7");
        order.setSymbol("ESH9");
        order.Side = "SELL_SHORT";
        order.ExecBroker = "EB";
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // In 2024 this is 2024 + 9 - 4 = 2029, which is where the trailing '9' of "ESH9" should
        // land.
        int nine = year + 9 - year % 10; // the first year from now on ending in 9
        String eol = GSReport.EOL;
        // 'H' becomes month 03, SELL_SHORT becomes "S", and the quantity 300 and price 99.5 are
        // written as given.
        assertEquals("GI,C7,ESH9,03," + nine + ",,,S,300,50036238,,99.5,EB,GS,,,," + eol,
                new GSReport().getMessage(order, 300, 99.5).toString());
        order.setSymbol("ES");
        order.Side = "BUY";
        // For the two-character symbol "ES", the month and year fields stay empty, and BUY becomes
        // "B".
        assertEquals("GI,C7,ES,,,,,B,1,50036238,,1.0,EB,GS,,,," + eol, new GSReport().getMessage(order, 1, 1.0).toString());
        // The side code "1" maps to an empty side.
        assertEquals("", GSReport.getSide("1"));
        // Passing 2 to getHeader puts 3 in the header's count field, followed by today's date.
        assertEquals("JCH,3," + new SimpleDateFormat("yyyyMMdd").format(new Date()) + eol, GSReport.getHeader(2).toString());
    }
}
