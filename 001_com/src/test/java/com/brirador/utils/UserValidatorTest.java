/*
 * Feeds UserValidator key files that it must refuse and checks each refusal in the same three
 * ways. Because getInstance keeps one instance in a static field, that field is cleared before
 * every test so the next getInstance reads the new key path.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The licence key check must refuse every key it cannot read or trust (no valid key is made here). */
public class UserValidatorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void forgetTheKeyReadBefore() throws Exception {
        Field f = UserValidator.class.getDeclaredField("singleton");
        f.setAccessible(true);
        f.set(null, null);
    }

    private UserValidator validatorFor(String firstLine) throws Exception {
        File key = tmp.newFile();
        // The key is read from the first line, written here in US-ASCII with a closing newline.
        Files.write(key.toPath(), (firstLine + "\n").getBytes(StandardCharsets.US_ASCII));
        return UserValidator.getInstance(key.getPath());
    }

    /**
     * A refused key gives false with and without DONT_VALIDATE_IPS and no days left.
     */
    private static void assertRefused(UserValidator v) {
        assertFalse(v.isValid());
        assertFalse(v.isValid(UserValidator.DONT_VALIDATE_IPS));
        assertEquals(0, v.daysRemaining());
    }

    @Test
    public void refusesWhenTheKeyFileIsMissing() {
        assertRefused(UserValidator.getInstance(new File(tmp.getRoot(), "none.key").getPath()));
    }

    @Test
    public void refusesAnEmptyKey() throws Exception {
        assertRefused(validatorFor("   "));
    }

    @Test
    public void refusesAKeyOfAnotherType() throws Exception {
        // Both byte-key tests encode with this package's Base64.encode, so the first line is
        // Base64 text.
        assertRefused(validatorFor(Base64.encode(new byte[] {1, 1})));
    }

    @Test
    public void refusesAKeyWhoseChecksumDoesNotAddUp() throws Exception {
        assertRefused(validatorFor(Base64.encode(new byte[] {0, 5, 0, 0, 0, 0, 0, 0, 0, 0})));
    }
}
