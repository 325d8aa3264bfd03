/*
 * Returns the user metrics service. In a server process it is a single local
 * ServerUserMetricsSource, kept in the shared registry. In any other process it is the remote
 * object published under the same key.
 */
package com.aldavio.user.metrics;

import com.brirador.utils.properties.PropertyFile;
import com.aldavio.io.RegistrySource;
import com.aldavio.io.RemoteObjectSource;

import java.util.Map;

public final class UserMetricsSource
{
   private static final String REGISTRY_KEY = "UserMetricsSource";

   private UserMetricsSource()
   {
      // Static access only; no instances.
   }

   public static IUserMetricsSource getUserMetricsSource()
   {
      IUserMetricsSource userMetricsSource = null;
      if(PropertyFile.getInstance().isServer()) {
         Map<String, Object> registry = RegistrySource.getRegistry();
         // Locking the registry makes the lookup and the insert one step, so concurrent first
         // callers all receive the same instance.
         synchronized(registry) {
            userMetricsSource = (IUserMetricsSource) registry.get(REGISTRY_KEY);
            if(userMetricsSource == null) {
               userMetricsSource = new ServerUserMetricsSource();
               registry.put(REGISTRY_KEY, userMetricsSource);
            }
         }
      }
      else {
         userMetricsSource = RemoteObjectSource.getRemoteObject(REGISTRY_KEY, IUserMetricsSource.class);
      }
      return userMetricsSource;
   }
}
