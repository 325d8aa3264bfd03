/*
 * Checks how plugin error enums become PluginExceptions. A factory registered with the
 * PluginExceptionManager turns an error into an exception whose code is the factory's base code
 * plus the error's code, and whose text comes from the factory's resource file or map. The manager
 * refuses a base that is already registered or that lies in the built-in ranges, and an
 * unregistered factory gives no exception.
 */
package com.aldavio.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;

public class PluginExceptionManagerTest {

    static class TestPluginException extends PluginException {
        private static final long serialVersionUID = 1L;
    }

    /**
     * Each constant pairs a message key with a code offset; UNKNOWN's key is in neither message
     * source.
     */
    enum TestError implements PluginError {
        REJECTED("order.rejected", 3), UNKNOWN("no.such.key", 4);

        private final String key;
        private final int code;

        TestError(String key, int code) {
            this.key = key;
            this.code = code;
        }

        public String getKey() {
            return key;
        }

        public int getCode() {
            return code;
        }
    }

    /** A plugin factory; the subclasses below differ in where their messages come from. */
    abstract static class Factory extends AbstractPluginExceptionFactory<TestPluginException> {
        /**
         * Every factory here creates the same exception type and has no resource path unless a
         * subclass gives one.
         */
        protected TestPluginException createException() {
            return new TestPluginException();
        }

        protected String getResourcePath() {
            return null;
        }
    }

    static class FileFactory extends Factory {
        protected int getBaseCode() {
            return 500000;
        }

        protected String getResourcePath() {
            return "plugin-errors.properties";
        }
    }

    static class MapFactory extends Factory {
        protected int getBaseCode() {
            return 510000;
        }

        /**
         * Messages come from this map instead of a file; {0} is filled with the first argument of
         * getException.
         */
        protected Map<String, String> getResourceMap() {
            return Collections.singletonMap("order.rejected", "Refused: {0}");
        }
    }

    /**
     * Inherits base 510000, which the MapFactory registered first already holds.
     */
    static class SameBaseFactory extends MapFactory {
    }

    /**
     * 10000 is a built-in base, the range where BasketError's code 10007 lies.
     */
    static class BuiltInBaseFactory extends MapFactory {
        protected int getBaseCode() {
            return 10000;
        }
    }

    @Test
    public void messagesFromTheResourceFileGetTheBaseCode() throws Exception {
        FileFactory factory = new FileFactory();
        PluginExceptionManager.getManager().register(factory);

        TestPluginException e = factory.getException(TestError.REJECTED, "IBM");
        // 500000 + 3 = 500003, and the file's text for order.rejected is filled with IBM.
        assertEquals(500003, e.getErrorCode());
        assertEquals("Order for IBM rejected", e.getMessage());
        TestPluginException missing = factory.getException(TestError.UNKNOWN, new IllegalStateException("cause"));
        assertEquals(500004, missing.getErrorCode());
        // A key missing from the source gives ERROR_MSG, while the code 500004 and the throwable
        // argument, kept as cause, are still set.
        assertEquals(PluginExceptionManager.ERROR_MSG, missing.getMessage());
        assertEquals("cause", missing.getCause().getMessage());
    }

    @Test
    public void messagesMayComeFromAMap() throws Exception {
        MapFactory factory = new MapFactory();
        PluginExceptionManager.getManager().register(factory);

        TestPluginException e = factory.getException(TestError.REJECTED, "MSFT");
        assertEquals(510003, e.getErrorCode());
        assertEquals("Refused: MSFT", e.getMessage());
    }

    @Test
    public void takenBaseCodesAndUnregisteredFactoriesAreRefused() throws Exception {
        PluginExceptionManager.getManager().register(new MapFactory());
        assertRegisterRefused(new SameBaseFactory());
        assertRegisterRefused(new BuiltInBaseFactory());
        try {
            // This factory was never registered, so getException must throw IllegalStateException.
            new SameBaseFactory().getException(TestError.REJECTED);
            fail("unregistered factory gave an exception");
        } catch (IllegalStateException expected) {
        }
    }

    /**
     * Expects register to throw IllegalArgumentException; if registration succeeds, the test fails
     * with the factory's class name.
     */
    private static void assertRegisterRefused(Factory factory) throws Exception {
        try {
            PluginExceptionManager.getManager().register(factory);
            fail(factory.getClass().getSimpleName() + " registered");
        } catch (IllegalArgumentException expected) {
        }
    }
}
