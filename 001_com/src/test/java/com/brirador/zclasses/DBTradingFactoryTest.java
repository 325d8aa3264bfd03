/*
 * Checks that a trade store call made through DBTradingFactory.clientDB goes to the basket server
 * as a ConfigUtil wire call. It also checks that an exception thrown there comes back to the
 * caller as the same DBEngineException instance. The test names a proxy driver factory in the
 * properties and places a user profile into the ZConnection singleton by reflection before making
 * the call.
 */
package com.brirador.zclasses;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Properties;

import org.junit.Test;

import com.aldavio.exception.DBEngineError;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.basketserver.IClientSideProtocolDriver;
import com.brirador.basketserver.IClientSideProtocolDriverFactory;
import com.brirador.sahara.communicator.AbstractConnection;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.DBEngineException;
import com.brirador.utils.properties.PropertyFile;

/** Trade store calls made through the proxies go to the basket server as wire methods. */
public class DBTradingFactoryTest {

    /**
     * A single shared instance lets assertSame show that the error reached the caller unwrapped
     * and not rebuilt.
     */
    static final DBEngineException REFUSED = new DBEngineException(DBEngineError.update_wss_error);

    /** The basket server: every trade store call fails in the store with REFUSED. */
    public static class ServerDriverFactory implements IClientSideProtocolDriverFactory {
        public IClientSideProtocolDriver newInstance() {
            return (IClientSideProtocolDriver) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[] {IClientSideProtocolDriver.class}, (proxy, method, args) -> {
                        if (method.getName().equals("ConfigUtil")) {
                            // Only ConfigUtil calls fail, with REFUSED wrapped the way a
                            // reflective call would wrap it; every other method returns null.
                            throw new InvocationTargetException(REFUSED);
                        }
                        return null;
                    });
        }
    }

    @Test
    public void aStoreErrorReachesTheCaller() throws Exception {
        Properties p = new Properties();
        // The property names ServerDriverFactory as the class the client builds its basket server
        // driver from.
        p.setProperty("BasketServer_PROTOCOL", ServerDriverFactory.class.getName());
        PropertyFile.getInstance().init(p);
        UserProfile user = new UserProfile();
        user.setSubId("trader");
        user.setCompId("BROKER");
        // userProfile is a private field of AbstractConnection, so it is set by reflection on the
        // ZConnection singleton.
        Field f = AbstractConnection.class.getDeclaredField("userProfile");
        f.setAccessible(true);
        f.set(ZConnection.getInstance(), user);
        try {
            // An empty array is enough, because the failure comes from the server, not from the
            // data.
            DBTradingFactory.clientDB().updateWaveSymbolStatus(new WaveSymbolStatus[0]);
            fail("store error lost");
        } catch (DBEngineException e) {
            assertSame(REFUSED, e);
        }
    }
}
