package com.brirador.utils.properties.configuration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.aldavio.configuration.Config;

/** Checks of the server properties as the administrator enters them. */
public class ServerPropertyConfigurationsTest {

    private static String validateTelnetPort(String value) {
        Config config = new Config();
        config.setValue(value);
        for (PropertyConfiguration p : ServerPropertyConfigurations.getInstance().getPropertyConfigurations()) {
            if ("Telnet_Port".equals(p.getKey())) {
                return p.getPropertyValidator().validate(config);
            }
        }
        throw new AssertionError("no Telnet_Port property");
    }

    /** Once: a plain port, as PropertyFile.getTelnetPort reads it, was rejected for want of ipaddress:port. */
    @Test
    public void theTelnetPortIsAPlainPortNumberOrEmpty() {
        assertNull(validateTelnetPort("5600"));
        assertNull(validateTelnetPort(""));
        assertNotNull(validateTelnetPort("port"));
    }
}
