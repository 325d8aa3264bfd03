/*
 * Checks the error enums through their ErrorMessage: each constant's code and text, the uniqueness
 * of codes across all enums, and the factory's refusal of a taken code or base. The enums are read
 * by reflection through their public message field, so an enum counts only once it is added to
 * ERROR_ENUMS.
 */
package com.aldavio.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import com.brirador.base.BasketException;

public class ErrorMessageFactoryTest {

    /** Every error enum the factory gives a base to. */
    private static final Class<?>[] ERROR_ENUMS = {BasketError.class, WaveError.class, DBEngineError.class,
        AlgorithmError.class, AllocationError.class, InvalidFixError.class, DateInPastError.class,
        ClocksOutOfSyncError.class, BasketServerConnectionError.class, ClientAlreadyConnectedError.class,
        CustomColumnError.class, PreferencesNotFoundError.class, LicenseError.class, MethodNotImplementedError.class,
        InvalidUserError.class, SecurityMasterError.class, SharedObjectError.class, QueueOverflowError.class,
        VwapError.class, MsgParametersError.class, FixEngineError.class, InvalidXmlError.class, TicketError.class,
        ThreadFactoryError.class, InvalidWaveError.class, InvalidSymbolError.class, LogDirectoryNotFoundError.class,
        InvalidConfigurationError.class};

    @Test
    public void anErrorCarriesItsTypedCodeAndItsBundleText() {
        BasketException e = new BasketException(BasketError.duplicate_ticketID_error, "T42");

        // The code comes from BasketError's range and the text from the bundle, with T42 filled
        // in.
        assertEquals(10007, e.getErrorCode());
        assertEquals("Ticket ID T42 is already in use.", e.getMessage());
    }

    @Test
    public void everyErrorHasAUniqueCodeAndABundleText() throws Exception {
        Set<Integer> codes = new HashSet<Integer>();
        int count = 0;
        for (Class<?> type : ERROR_ENUMS) {
            Field messageField = type.getField("message");
            for (Object constant : type.getEnumConstants()) {
                ErrorMessage message = (ErrorMessage) messageField.get(constant);
                assertTrue(type.getSimpleName() + "." + constant, codes.add(message.getCode()));
                // Each text is formatted with the single argument x and must not come out empty.
                assertFalse(type.getSimpleName() + "." + constant + " has no bundle text", message.getMessage("x").isEmpty());
                count++;
            }
        }
        // This is the total of constants over all listed enums; adding or removing one means
        // changing this number.
        assertEquals(466, count);
    }

    @Test
    public void aSecondErrorWithATakenCodeIsRefused() {
        // Calling values() initialises the enum, so its codes are registered before the factory is
        // asked for another.
        InvalidFixError.values(); // codes 60001.. are taken
        try {
            // This class and offset 1 lead to a code that one of its constants already holds.
            ErrorMessageFactory.createErrorMessage(InvalidFixError.class, 1, "another_error");
            fail("duplicate code accepted");
        } catch (IllegalArgumentException expected) {
        }
        try {
            // A plugin base equal to a built-in enum's base must be refused.
            ErrorMessageFactory.validate(60000);
            fail("a plugin base equal to a built-in base accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
