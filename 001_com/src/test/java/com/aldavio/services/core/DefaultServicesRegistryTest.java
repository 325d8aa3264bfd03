/*
 * Checks that DefaultServicesRegistry reads service class names from the STARTUP_SERVICES property
 * and skips entries that are not services or cannot be loaded. It must start only the service
 * whose startup type is "Automatic", start it once however often start is called, and stop it.
 * Each service appends to the shared static CALLS list, and the assertion reads the order of those
 * calls.
 */
package com.aldavio.services.core;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

import com.aldavio.library.util.AbstractService;
import com.brirador.utils.properties.PropertyFile;

public class DefaultServicesRegistryTest {

    /** What the configured services were asked to do. */
    static final List<String> CALLS = new ArrayList<String>();

    @Test
    public void theServicesNamedInThePropertiesAreStartedOnceAndStopped() {
        Properties p = new Properties();
        // Four entries in this order: a valid service, a class that is not a service, a name with
        // no class, and a service typed "Manual". Both bad entries must be skipped without failing
        // the rest.
        p.setProperty("STARTUP_SERVICES", RecordingService.class.getName() + ",java.lang.String,no.such.Service,"
                + ManualService.class.getName());
        // The properties must be in place before addConfigurableServices reads STARTUP_SERVICES.
        PropertyFile.getInstance().init(p);
        DefaultServicesRegistry registry = new DefaultServicesRegistry();
        registry.addConfigurableServices();

        registry.start();
        // The second start must not start the recording service again; otherwise a second "start
        // recording" would appear in CALLS.
        registry.start();
        registry.stop();
        // ManualService never appears, so a "Manual" service is neither started nor stopped by the
        // registry.
        assertEquals("[start recording, stop recording]", CALLS.toString());
    }
}

/** A service started on startup. */
class RecordingService extends AbstractService {
    public RecordingService() {
        // The third argument "Automatic" is what separates this service from ManualService, which
        // the test expects never to be started.
        super("recording", "records its calls", "Automatic");
    }

    public void start() {
        DefaultServicesRegistryTest.CALLS.add("start " + getName());
    }

    public void stop() {
        DefaultServicesRegistryTest.CALLS.add("stop " + getName());
    }
}

/** A service left to be started by hand. */
class ManualService extends AbstractService {
    public ManualService() {
        super("manual", "records its calls", "Manual");
    }

    public void start() {
        DefaultServicesRegistryTest.CALLS.add("start " + getName());
    }

    public void stop() {
        DefaultServicesRegistryTest.CALLS.add("stop " + getName());
    }
}
