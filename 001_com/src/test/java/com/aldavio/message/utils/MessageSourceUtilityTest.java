/*
 * Checks that MessageSourceUtility marks a ZOrder as a core action message in user-defined field
 * -40. It also checks that it records the initiator as the user ID of the profile held by
 * ZConnection.
 */
package com.aldavio.message.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.brirador.message.ZOrder;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.zclasses.UserProfile;

public class MessageSourceUtilityTest {

    @Test
    public void coreActionSourceAndInitiatorAreStampedOnTheMessage() throws Exception {
        UserProfile user = new UserProfile();
        user.setUserId("trader7");
        try {
            ZConnection.getInstance().initUserProfile(user);
        } catch (Exception noUserDatabase) {
            // the profile is taken before the (absent) user database is asked for the profile table
        }
        ZOrder order = new ZOrder();
        // A new order carries no marker.
        assertFalse(MessageSourceUtility.isCoreActionMessageSource(order));

        MessageSourceUtility.setCoreActionMessageSource(order);
        MessageSourceUtility.setMessageInitiator(order);

        assertTrue(MessageSourceUtility.isCoreActionMessageSource(order));
        assertEquals("CORE_ACTION", order.getUserDefinedField(-40));
        assertEquals("trader7", MessageSourceUtility.getMessageInitiator(order));
        // The check matches "CORE_ACTION" exactly, so the lowercase form is not taken as the
        // marker.
        order.setUserDefinedField(-40, "core_action");
        assertFalse(MessageSourceUtility.isCoreActionMessageSource(order));
    }
}
