/*
 * Checks AudioSource's load errors and its limit check without playing anything: a missing path, a
 * file with an audio name but text content, and a zero play limit each end in a RuntimeException
 * whose message the test matches.
 */
package com.brirador.utils.audio;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Alert sounds: the load errors (playing needs a sound device, which the build hosts lack). */
public class AudioSourceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void missingOrNonAudioFilesAreRefused() throws Exception {
        try {
            // The String overload is given a path that was never created; the File overload below
            // gets a file that exists.
            AudioSource.load(new File(tmp.getRoot(), "none.wav").getPath());
            fail("missing file loaded");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().startsWith("Cannot locate audio file"));
        }
        File text = tmp.newFile("beep.wav");
        Files.write(text.toPath(), "not a sound".getBytes(StandardCharsets.UTF_8));
        try {
            AudioSource.load(text);
            fail("text loaded as sound");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().startsWith("Unable to load audio file"));
        }
        try {
            // Zero simultaneous plays is refused as an invalid parameter.
            AudioSource.setMaxSimultaneousPlays(0);
            fail("no plays allowed");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("Invalid parameter"));
        }
    }
}
