package com.brirador.utils.jms;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** JNDI settings of older installations rewritten for the newer app server (remote naming on port 4447). */
public class JMSJNDIPropertiesUtilTest {

    @Test
    public void olderFactoryAndBareHostAreRewritten() {
        String remote = "org.jboss.naming.remote.client.InitialContextFactory";
        assertEquals(remote, JMSJNDIPropertiesUtil.convertNamingFactoryInitial(" org.jnp.interfaces.NamingContextFactory "));
        // null is treated like the old factory; any other class name is kept, only trimmed.
        assertEquals(remote, JMSJNDIPropertiesUtil.convertNamingFactoryInitial(null));
        assertEquals("my.Factory", JMSJNDIPropertiesUtil.convertNamingFactoryInitial(" my.Factory"));

        assertEquals("remote://apphost:4447", JMSJNDIPropertiesUtil.convertNamingProviderURL(" apphost "));
        // A value that is already a URL is kept as it is, port included; an empty value stays
        // empty.
        assertEquals("remote://apphost:5555", JMSJNDIPropertiesUtil.convertNamingProviderURL("remote://apphost:5555"));
        assertEquals("", JMSJNDIPropertiesUtil.convertNamingProviderURL(""));

        assertEquals("apphost", JMSJNDIPropertiesUtil.extractIpFromNamingProviderURL(" remote://apphost:4447"));
        assertEquals("apphost", JMSJNDIPropertiesUtil.extractIpFromNamingProviderURL("apphost"));
        // A blank value gives localhost.
        assertEquals("localhost", JMSJNDIPropertiesUtil.extractIpFromNamingProviderURL(" "));
    }

    @Test
    public void remoteUrlWithoutPortGivesItsHost() {
        // With no :port the host runs to the end of the text.
        assertEquals("apphost", JMSJNDIPropertiesUtil.extractIpFromNamingProviderURL("remote://apphost"));
    }
}
