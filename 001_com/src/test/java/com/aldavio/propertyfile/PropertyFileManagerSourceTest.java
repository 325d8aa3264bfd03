/*
 * Checks that on a process coded BASKET_SERVER, PropertyFileManagerSource gives one cached manager
 * that reads PropertyFile. The same manager is reached through the registry key
 * "PropertyFileManager", and it serves the current value of a property after that value changes.
 */
package com.aldavio.propertyfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Properties;

import org.junit.Test;

import com.aldavio.base.AldavioProcess.ProcessCode;
import com.aldavio.base.AldavioProcess;
import com.aldavio.io.RegistrySource;
import com.brirador.utils.properties.PropertyFile;

public class PropertyFileManagerSourceTest {

    @Test
    public void onABasketServerPropertiesAreReadFromItsPropertyFileAndServedToRemoteCallers() throws Exception {
        Properties p = new Properties();
        p.setProperty("MAX_ORDER_QTY", "5000");
        PropertyFile.getInstance().init(p);
        // The process code must be set before the first getManager call, which chooses the
        // manager.
        AldavioProcess.getInstance().setProcessCode(ProcessCode.BASKET_SERVER);

        AbstractPropertyFileManager manager = PropertyFileManagerSource.getManager();
        assertEquals("5000", manager.getServerProperty("MAX_ORDER_QTY"));
        assertSame(manager, PropertyFileManagerSource.getManager());

        // what a client reaches under the registry key
        IRemotePropertyFileManager remote = (IRemotePropertyFileManager) RegistrySource.getRegistry().get("PropertyFileManager");
        // Changed after the manager was made, so the remote answer must come from the live
        // PropertyFile and not a copy taken at start.
        PropertyFile.getInstance().setProperty("MAX_ORDER_QTY", "6000");
        assertEquals("6000", remote.getServerProperty("MAX_ORDER_QTY"));
    }
}
