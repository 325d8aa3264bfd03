/*
 * Gives out two dynamic proxies, one for IDBServerAdapter and one for IClientDB, that share one
 * handler. Each method called on either proxy is packed into a WireMethod tagged "DBTrading" and
 * passed to the client-side protocol driver. The driver's return value becomes the call's result.
 * The driver and both proxies live in static fields that create builds lazily under the class lock
 * held by the two accessors. Remote failures are traced with the caller's location and then
 * rethrown.
 */
package com.brirador.zclasses;

import com.brirador.basketserver.ClientSideConnection;
import com.brirador.basketserver.IClientSideProtocolDriver;
import com.brirador.utils.IClientDB;
import com.brirador.utils.IDBServerAdapter;
import com.brirador.utils.Log;
import com.brirador.utils.WireMethod;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DBTradingFactory 
   implements InvocationHandler
  {
   private static IDBServerAdapter instance;
   private static Object serverProxy;
   private static Object clientProxy;

   private static DBTradingFactory proxy;
   static IClientSideProtocolDriver clientCall;
  
  /**
   * The driver is obtained before the proxies exist because invoke relies on clientCall. proxy is
   * cleared again if a later step throws, so the next accessor call retries create. A failed connect is
   * ignored.
   */
  private static void create()
     {
      try 
        {
         // proxy is set first because it is both the handler given to the two proxies and the flag
         // the accessors test to decide whether create must run.
         proxy = new DBTradingFactory();

         ClientSideConnection.setup();
         clientCall = ClientSideConnection.getInstance().getProtocolDriver();
         
         serverProxy = Proxy.newProxyInstance(
                                  proxy.getClass().getClassLoader(),
                                  new Class[] { IDBServerAdapter.class },
                                  proxy);
  
         clientProxy = Proxy.newProxyInstance(
                                proxy.getClass().getClassLoader(),
                                new Class[] { IClientDB.class },
                                proxy);
        
         try 
           {
            clientCall.connect();
           }catch(Throwable e)
             {
              // connection failures are ignored here
             }
        }catch(Throwable ex)
             {
              Log.alert("DBTradingFactory","create()",ex);
              proxy = null;
             } 
    } 
  
 
  public static synchronized IDBServerAdapter serverDB()
   {
    // Both accessors are synchronized on the class, so concurrent first calls run create only
    // once. This accessor can return null when create failed before this proxy was built.
    if (proxy == null)
      create();
     
    return (IDBServerAdapter)serverProxy;
   }
  
  
  public static synchronized IClientDB clientDB()
   {
    if (proxy == null)
      create();
    
    return (IClientDB)clientProxy;
   }

 
  public Object invoke(Object proxy, Method method, Object[] args)
      throws Throwable
    {
     Object result = null;
    
     String name = method.getName();
    
  
     String str = null;

     // The wire call carries the method name, its declared parameter types and the argument
     // values, so overloaded methods are told apart by their parameter types.
     WireMethod wMethod = new WireMethod("DBTrading", method.getName(), method.getParameterTypes(), args);
     try
       {
        int cnt = wMethod.parmType.length;
        str = name + ":" + cnt + ":";
        for(int mloop=0; mloop <cnt; mloop++)
          {
           str += wMethod.parmType[mloop].getName() + ":";
          }

        // The driver's result is returned unchanged, so its type must fit the interface method's
        // return type. If it does not, the proxy call throws ClassCastException.
        result = clientCall.ConfigUtil(wMethod);
       }catch(InvocationTargetException ite)
             {
              // The exception is traced, and its cause is thrown to the caller.
              trace("InvocationTarget: " +  ite.getTargetException().getMessage());
              throw ite.getTargetException();
             }catch(Exception e)
               {
                // error passed along from the server - log its cause and rethrow it
                Throwable tt = e.getCause();
                // A server error can arrive as an exception whose cause is an
                // InvocationTargetException holding the real error. That error is only traced; the
                // original exception e is what gets rethrown.
                if (tt instanceof InvocationTargetException)
                  {
                   Throwable enew = ((InvocationTargetException)tt).getTargetException();               
                   trace("InvocationTarget: " +  enew.getClass().getName() + 
                         " " + enew.getMessage());
                  }

               if (tt != null)
                 trace("Remote Error=" + tt.toString());
               
               throw e;
              }
     return result;
    }
  

 void trace(String msg)
   {
    // Frame 0 is trace, frame 1 is invoke and frame 2 is the proxy's generated method. Frame 3 is
    // therefore the code that called the proxy, and the log names its class, method and line.
    StackTraceElement[] stack = new Throwable().getStackTrace();
    StackTraceElement stackelem = stack[3];
    
    Log.error("DBTradingFactory::" + stackelem.getClassName(), stackelem.getMethodName() + "<" + 
              stackelem.getLineNumber() + ">", msg);
   }
 
 
  }
