package com.aldavio.library.util;

import com.brirador.utils.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps services by name, in the order they were added, and starts and stops them. Services it
 * started are stopped by {@link #stopServices()} in the reverse order.
 */
public class ServiceManager {

    private static final String CLASS_NAME = ServiceManager.class.getName();
    private static final String STARTUP_AUTOMATIC = "Automatic";

    private final Map<String, Service> services = new LinkedHashMap<String, Service>();
    private final List<Service> startedServices = new ArrayList<Service>();

    /**
     * Starts every service whose startup type is "Automatic" (any case) and that is not running.
     * A service that fails to start is logged and the others are still started; the names of the
     * failed ones are then thrown together.
     */
    public synchronized void startServicesOnStartup() throws Exception {
        List<String> failed = new ArrayList<String>();
        for (Service service : new ArrayList<Service>(services.values())) {
            if (!STARTUP_AUTOMATIC.equalsIgnoreCase(service.getStartupType())) {
                continue;
            }
            try {
                startService(service);
            } catch (Exception e) {
                Log.error(CLASS_NAME, "startServicesOnStartup", "Failed to start service " + service.getName(), e);
                failed.add(service.getName());
            }
        }
        if (!failed.isEmpty()) {
            throw new Exception("Services failed to start: " + failed);
        }
    }

    /**
     * Adds a service; its name must not be taken by another service.
     */
    public synchronized void addService(Service service) {
        Util.assertNotNull(service);
        Service existing = services.get(service.getName());
        if (existing != null && existing != service) {
            throw new IllegalArgumentException("A service named " + service.getName() + " is already registered");
        }
        services.put(service.getName(), service);
    }

    /**
     * Removes the service with this name (nothing happens for an unknown name). The service is not
     * stopped.
     */
    public synchronized void removeSerive(String serviceName) {
        Service service = services.remove(serviceName);
        if (service != null) {
            startedServices.remove(service);
        }
    }

    /**
     * Starts the service unless this manager already started it.
     */
    public synchronized void startService(Service service) throws Exception {
        Util.assertNotNull(service);
        if (startedServices.contains(service)) {
            return;
        }
        service.start();
        startedServices.add(service);
    }

    /**
     * Stops the service if this manager started it.
     */
    public synchronized void stopService(Service service) throws Exception {
        Util.assertNotNull(service);
        if (!startedServices.contains(service)) {
            return;
        }
        try {
            service.stop();
        } finally {
            startedServices.remove(service);
        }
    }

    /**
     * The service with this name, or null.
     */
    public synchronized Service getService(String name) {
        return services.get(name);
    }

    /**
     * A copy of the managed services, in the order they were added.
     */
    public synchronized Collection<Service> getServices() {
        return new ArrayList<Service>(services.values());
    }

    /**
     * Stops every running service, the last started first. A failure is logged and the others are
     * still stopped; the names of the failed ones are then thrown together.
     */
    public synchronized void stopServices() throws Exception {
        List<String> failed = new ArrayList<String>();
        List<Service> running = new ArrayList<Service>(startedServices);
        for (int i = running.size() - 1; i >= 0; i--) {
            Service service = running.get(i);
            try {
                stopService(service);
            } catch (Exception e) {
                Log.error(CLASS_NAME, "stopServices", "Failed to stop service " + service.getName(), e);
                failed.add(service.getName());
            }
        }
        if (!failed.isEmpty()) {
            throw new Exception("Services failed to stop: " + failed);
        }
    }
}
