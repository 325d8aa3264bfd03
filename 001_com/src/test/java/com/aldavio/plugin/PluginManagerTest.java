/*
 * Starts PluginManager once for all tests. PropertyFile is set up first, so the manager finds the
 * loader and event service classes named in it. The event service is RecordingPluginEventService.
 * It keeps the listener the manager subscribes, and it records each handled event and each reply.
 * Through it a test can send an event as if it came from the topic and see the reply. The manager
 * is static and shared, so each test uses its own plugin name.
 */
package com.aldavio.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import com.aldavio.library.util.StatusListener;
import com.brirador.utils.properties.PropertyFile;

/**
 * The plugin manager with the loader and event service named in the properties; the event service
 * (a JMS topic in the product) is played by {@link RecordingPluginEventService}.
 */
public class PluginManagerTest {

    private static PluginManager manager;

    @BeforeClass
    public static void start() {
        Properties p = new Properties();
        p.setProperty("PluginLoader", AbstractPluginLoader.class.getName());
        p.setProperty("PluginService", RecordingPluginEventService.class.getName());
        PropertyFile.getInstance().init(p);
        // The manager reads the properties when it is created, so init must come first.
        manager = PluginManager.getInstance();
    }

    private static RecordingPluginEventService service() {
        // Casting works only because the "PluginService" property names the recording class.
        return (RecordingPluginEventService) manager.getPluginService();
    }

    @Test
    public void theEventServiceIsStartedAndEventsItDeliversAreAnsweredWithTheirReply() throws Exception {
        assertTrue(service().started);
        PluginReloadEvent event = new PluginReloadEvent("Any", Arrays.asList("u1"));
        // Goes to the listener the manager subscribed; the manager passes the event to
        // handlePluginEvent, and the success reported there must lead to one reply paired with the
        // original event.
        service().deliver(event);
        assertSame(event, service().handled.get(0));
        assertEquals(1, service().replies.size());
        assertSame(event, service().replies.get(0)[1]);
    }

    @Test
    public void anAddedPluginGetsAClassLoaderAndItsNameOnlyOnce() throws Exception {
        Plugin plugin = new Plugin("Reports", "reports");
        manager.addPlugin(plugin);
        assertNotNull(plugin.getClassLoader());
        assertSame(plugin, manager.getPlugin("Reports"));
        try {
            // A second plugin with a name already added is refused, whatever its other argument.
            manager.addPlugin(new Plugin("Reports", "other"));
            fail("second plugin with the same name added");
        } catch (Exception e) {
            assertEquals("There is already a plugin with name: Reports", e.getMessage());
        }
    }

    @Test
    public void aReloadGivesANewClassLoaderAndTellsTheListeners() throws Exception {
        Plugin plugin = new Plugin("Pricing", "pricing");
        manager.addPlugin(plugin);
        ClassLoader before = plugin.getClassLoader();
        final List<String> heard = new ArrayList<String>();
        manager.addPluginEventListener(new PluginEventListener() {
            public void onPluginEvent(PluginEvent e) {
                heard.add("all:" + e.getPluginName());
            }
        });
        PluginEventListener pricingOnly = new PluginEventListener() {
            public void onPluginEvent(PluginEvent e) {
                heard.add("pricing:" + e.getPluginName());
            }
        };
        // Registers a listener for the "Pricing" plugin only, beside the listener for all plugins
        // above.
        manager.addPluginEventListner("Pricing", pricingOnly);

        // A null user list is allowed for a reload.
        manager.reloadPlugin(new PluginReloadEvent("Pricing", null));
        assertNotSame(before, plugin.getClassLoader());
        assertTrue(heard.toString(), heard.contains("all:Pricing") && heard.contains("pricing:Pricing"));

        manager.removePluginEventListner("Pricing", pricingOnly);
        heard.clear();
        manager.reloadPlugin(new PluginReloadEvent("Pricing", null));
        // After removal, only the listener for all plugins still hears reloads of "Pricing".
        assertTrue(heard.toString(), !heard.contains("pricing:Pricing"));

        try {
            manager.reloadPlugin(new PluginReloadEvent("Nothing", null));
            fail("unknown plugin reloaded");
        } catch (Exception e) {
            assertEquals("Unknown plugin: Nothing", e.getMessage());
        }
    }
}

/** Records what the plugin manager asks of its event service; replies to each event at once. */
class RecordingPluginEventService implements PluginEventService {
    /**
     * Set by start and cleared by stop; the test reads it to see that the manager started the
     * service.
     */
    boolean started;
    final List<PluginEvent> handled = new ArrayList<PluginEvent>();
    final List<Object[]> replies = new ArrayList<Object[]>();
    /**
     * Only the last subscribed listener is kept, and deliver needs one to have been subscribed.
     */
    private PluginEventListener subscriber;

    public String getName() {
        return "recording";
    }

    public String getStartupType() {
        return "Automatic";
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void subscribeToPluginEvents(PluginEventListener listener) {
        subscriber = listener;
    }

    /** An event arriving from the topic. */
    void deliver(PluginEvent event) {
        subscriber.onPluginEvent(event);
    }

    public void handlePluginEvent(PluginEvent event, StatusListener statusListener) {
        handled.add(event);
        // Reports success at once with a reply naming "u1", so the manager goes straight on to
        // sendReply.
        statusListener.succeeded(new PluginReplyEvent("u1", null));
    }

    public void sendReply(PluginReplyEvent reply, PluginEvent original) {
        // Stores the reply first and the original event second, as the test reads them.
        replies.add(new Object[] {reply, original});
    }
}
