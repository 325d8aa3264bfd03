/*
 * Turns calls on IServerSideProxy into remote requests. getProxyInstance builds a JDK dynamic
 * proxy backed by this handler just once, and each call on it is packed into a WireMethod and
 * passed to the client-side driver's invokeServerSideProxy. The driver comes from
 * ClientSideConnection and is held statically. A failed setup is only logged and is retried on the
 * next call. Exceptions from the call are logged and rethrown, with InvocationTargetException
 * unwrapped to its cause.
 */
package com.brirador.basketserver;

import com.brirador.utils.Log;
import com.brirador.utils.WireMethod;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class InvokeServerSideProxy implements InvocationHandler
{
    private static IServerSideProxy proxy;
    private static IClientSideProtocolDriver clientSideDriver;
    
    private final static String classname = "InvokeServerSideProxy";

    private InvokeServerSideProxy()
    {
    }

    private static void initializeClientSideDriver()
    {
        try
        {
            ClientSideConnection.setup();
            ClientSideConnection con = ClientSideConnection.getInstance();
            clientSideDriver = con.getProtocolDriver();
        }
        catch (Throwable t)
        {
            Log.notice(classname, "initializeClientSideDriver", t);
        }
    }

    /**
     * Synchronized lazy init, so the proxy is built once, on first call; driver setup is retried on
     * later calls if it failed.
     */
    public static synchronized IServerSideProxy getProxyInstance()
    {
        if (proxy == null)
        {
            initializeClientSideDriver();
            proxy = (IServerSideProxy) Proxy.newProxyInstance(InvokeServerSideProxy.class.getClassLoader(),
                    new Class[] { IServerSideProxy.class }, new InvokeServerSideProxy());
        }
        return proxy;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws java.lang.Throwable
    {
        Object result = null;
        // Built before taking the lock, so packing the call does not hold the class lock.
        WireMethod wMethod = new WireMethod(classname, method.getName(), method.getParameterTypes(), args);
        IClientSideProtocolDriver driver;
        // Uses the same class lock that getProxyInstance holds, so two calls cannot set up the
        // driver at once; the local copy is then used outside the lock.
        synchronized (InvokeServerSideProxy.class)
        {
            if (clientSideDriver == null)
                initializeClientSideDriver();
            driver = clientSideDriver;
        }
        try
        {
            result = driver.invokeServerSideProxy(wMethod);
        }
        catch (InvocationTargetException ite)
        {
            Log.notice(classname, "invoke", ite.getMessage(), ite);
            trace("InvocationTarget: " + ite.getTargetException().getMessage());
            // Rethrows the target's own exception instead of the wrapper, so proxy callers see the
            // original exception type.
            throw ite.getTargetException();
        }
        catch (Exception e)
        {
            Log.notice(classname, "invoke", e.getMessage(), e);
            Throwable tt = e.getCause();
            if (tt != null)
                trace("Remote Error=" + tt.toString());

            throw e;
        }
        catch (Throwable t)
        {
            Log.notice(classname, "invoke", t.getMessage(), t);
            throw t;
        }
        return result;
    }

	void trace(String msg)
    {
        StackTraceElement[] stack = (new Throwable()).getStackTrace();
        // Frames 0 to 2 are normally trace, invoke and the generated proxy method, so index 3 is
        // the code that called the proxy; its class, method and line label the log entry.
        StackTraceElement stackelem = stack[3];
        Log.notice(classname + "::" + stackelem.getClassName(), stackelem.getMethodName() + "<" + stackelem.getLineNumber() + ">", msg);
    }

}
