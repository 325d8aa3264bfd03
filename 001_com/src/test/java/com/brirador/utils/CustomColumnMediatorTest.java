package com.brirador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.aldavio.exception.CustomColumnException;

/** Custom columns that read other custom columns through the mediator. */
public class CustomColumnMediatorTest {

    /** A column with the given value, or, for null, one that reads the column LOOP (itself). */
    private static ICustomColumn column(final String value) {
        return (ICustomColumn) Proxy.newProxyInstance(ICustomColumn.class.getClassLoader(), new Class<?>[] {ICustomColumn.class},
                (proxy, method, args) -> value != null ? value : CustomColumnMediator.getStringValue("LOOP", null, (Map<?, ?>) args[1]));
    }

    @Test
    public void columnsStillResolveAfterAColumnThatReadsItselfHitsTheDepthLimit() {
        Map<String, Object> columns = new HashMap<String, Object>();
        columns.put("A", column("a"));
        columns.put("LOOP", column(null));
        for (int i = 0; i < 40; i++) {
            try {
                CustomColumnMediator.getStringValue("LOOP", null, columns);
                fail("a column reading itself resolved");
            } catch (CustomColumnException expected) {
            }
        }
        assertEquals("a", CustomColumnMediator.getStringValue("A", null, columns));
    }
}
