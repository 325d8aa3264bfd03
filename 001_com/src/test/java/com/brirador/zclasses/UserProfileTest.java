/*
 * Tests how UserProfile reads users from a text file, one "name=compId,subId,side" line each, and
 * which rows of a basket a user may execute, cancel or replace. Reading fails with a message
 * naming the line that is at fault.
 */
package com.brirador.zclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.base.BasketSymbolStatus;

/**
 * User profiles read from a file, and who may act on a basket row.
 */
public class UserProfileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void profilesAreReadOneUserPerLine() throws Exception {
        File users = tmp.newFile("users.txt");
        // S marks ann as sell side and B marks bob as buy side; bob's fourth field, "extra", does
        // not stop the file from being read.
        Files.write(users.toPath(), Arrays.asList("ann=F1,T1,S", "bob=F2,T2,B,extra"));
        Vector<?> profiles = UserProfile.toUserProfile(users.getPath());
        UserProfile ann = (UserProfile) profiles.get(0);
        UserProfile bob = (UserProfile) profiles.get(1);
        assertEquals("F1", ann.getCompId());
        assertEquals("T1", ann.getSubId());
        assertTrue(ann.isSellSide());
        assertTrue(bob.isBuySide());

        // The second line has an empty middle field, and reading stops with the message below,
        // which counts lines from 1.
        Files.write(users.toPath(), Arrays.asList("ann=F1,T1,S", "carl=F3,,S"));
        try {
            UserProfile.toUserProfile(users.getPath());
        } catch (Exception e) {
            assertEquals("SIDE not found at line2", e.getMessage());
            return;
        }
        throw new AssertionError("a line without side was read");
    }

    @Test
    public void onlyTheRowsGroupOrASuperUserMayActOnIt() {
        BasketSymbolStatus row = new BasketSymbolStatus();
        row.setUserGroup("desk1");
        UserProfile trader = new UserProfile();
        // The sub ID DESK1 is in upper case, yet it still matches the row's group, desk1.
        trader.setSubId("DESK1");
        assertTrue(trader.canExecute(row));
        trader.setSubId("desk2");
        assertFalse(trader.canExecute(row));
        assertFalse(trader.canCancel(row));
        // With user level "auth", the user may replace a row that belongs to another group.
        trader.setUserLevel("auth");
        assertTrue(trader.canReplace(row));
    }
}
