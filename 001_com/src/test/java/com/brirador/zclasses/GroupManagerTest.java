/*
 * Tests that a GroupManager links users to baskets through the groups both belong to, and that it
 * reports every change as an event. The first test registers a second manager as a listener of the
 * instance from getInstance, then checks that the second manager's lookups match after each
 * change. The other tests build their own manager through the private constructor, so nothing else
 * adds to them or listens to them. The first test also records each event's type code, so the
 * order of calls in it fixes the expected sequence.
 */
package com.brirador.zclasses;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/**
 * Users and baskets shared through groups, and the events that let another manager follow.
 */
public class GroupManagerTest {

    private final GroupManager groups = GroupManager.getInstance();

    /**
     * Builds a manager through the private no-arg constructor rather than getInstance, so it holds
     * only what the test, or the events it is registered for, put into it.
     */
    private static GroupManager follower() throws Exception {
        Constructor<GroupManager> c = GroupManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    private static HashSet<String> set(String... values) {
        return new HashSet<String>(Arrays.asList(values));
    }

    @Test
    public void usersSeeTheBasketsOfTheirGroupsAndAFollowerReplaysEveryChange() throws Exception {
        GroupManager follower = follower();
        List<Integer> types = new ArrayList<Integer>();
        // The manager itself is the listener, so it applies each change it hears about to its own
        // copy of the groups.
        groups.addGroupListener(follower);
        // Keeps the type code of every event in the order it was fired; the last assertion checks
        // this list.
        groups.addGroupListener(e -> types.add(e.getType()));
        groups.addGroup(1, "desk");
        groups.addGroup(2, "risk");
        groups.addUserToGroup("ann", 1);
        groups.addUserToGroup("ann", 2);
        groups.addUserToGroup("bob", 2);
        groups.addBasketToGroup("b1", 1);
        groups.addBasketToGroup("b2", 2);

        // ann belongs to groups 1 and 2, so she sees b1 through group 1 and b2 through group 2.
        assertEquals(set("b1", "b2"), set(groups.getBasketsForUser("ann")));
        assertEquals(set("ann", "bob"), set(follower.getUsersForBasket("b2")));

        groups.removeUserFromGroup("ann", 2);
        assertArrayEquals(new int[] {1}, follower.getGroupsForUser("ann"));
        groups.removeBasket("b1");
        assertEquals(0, follower.getBasketsForUser("ann").length);
        groups.removeUser("bob");
        assertEquals(set("ann"), set(follower.getUserIDs()));
        groups.removeGroup(2);
        assertArrayEquals(new int[] {1}, follower.getGroupIDs());
        // Codes in call order: 0, 0 for the two addGroup calls, 2, 2, 2 for the three users added,
        // 4, 4 for the two baskets, then 3 removeUserFromGroup, 6 removeBasket, 7 removeUser and 1
        // removeGroup.
        assertEquals(Arrays.asList(0, 0, 2, 2, 2, 4, 4, 3, 6, 7, 1), types);
    }

    @Test
    public void removingABasketThatIsInNoGroupLeavesTheOthers() throws Exception {
        GroupManager manager = follower();
        manager.addGroup(1, "desk");
        manager.addUserToGroup("ann", 1);
        manager.addBasketToGroup("b1", 1);
        // b2 was never added to a group, so removing it must leave b1 reachable from ann.
        manager.removeBasket("b2");
        assertEquals(set("b1"), set(manager.getBasketsForUser("ann")));
    }

    @Test
    public void anUnknownGroupIsRefused() throws Exception {
        try {
            follower().addUserToGroup("ann", 9);
        } catch (RuntimeException e) {
            assertEquals("Group 9 does not exist.", e.getMessage());
            return;
        }
        // Reached only when addUserToGroup returned without throwing.
        throw new AssertionError("user added to a missing group");
    }
}
