package com.aldavio.utils;

import com.brirador.utils.properties.PropertyFile;
import com.aldavio.configuration.util.ConfigManagerProcess;
import com.aldavio.configuration.util.ConfigSharedObjectCollectionFactory;
import com.aldavio.io.RegistrySource;
import com.aldavio.io.RemoteObjectSource;

import java.util.Map;

/**
 * Gives the Shared Object Collection fitting the running process.
 * 
 */
public final class SharedObjectCollectionSource {
	
	/* CONSTANTS (inc static) ************************************************************************/
	/**
	 * Key for the Singleton
	 */
	private static final String SHARED_OBJECT_COLLECTION = "SHARED_OBJECT_COLLECTION";
	
	/* CONSTRUCTOR ***********************************************************************************/
	/**
	 * Not instantiable : Constructor private
	 */
	private SharedObjectCollectionSource() {}
	
	/**
	 * @return the collection held in the registry on the server side, a local one in a single process,
	 *         or a remote one on the client side
	 */
	public static synchronized ISharedObjectCollection getSharedObjectCollection() {
	   // The class lock stops the server's check-then-put on the registry, and the lazy local
	   // instance, from racing.
	   ISharedObjectCollection sharedObjectCollection = null;
	   PropertyFile propFileInstance = PropertyFile.getInstance();
      // A server keeps one instance in the registry under SHARED_OBJECT_COLLECTION, created on the
      // first request.
      if(propFileInstance.isServer()){
         Map<String,Object> registry = RegistrySource.getRegistry();
         sharedObjectCollection = (ISharedObjectCollection)registry.get(SHARED_OBJECT_COLLECTION);
         if(sharedObjectCollection == null) {
            sharedObjectCollection = SharedObjectCollection.getInstance();
            registry.put(SHARED_OBJECT_COLLECTION, sharedObjectCollection);
         }
      } else if( propFileInstance.isClient()
          || ( propFileInstance.isFaceless()
                && !propFileInstance.getBasketServerProtocolClassName().equals("com.brirador.basketserver.ClientSideInProcDriver")
              )
      ){
         // Clients, and faceless processes not using the in-process driver, get a remote object on
         // each call; nothing is kept here.
         return RemoteObjectSource.<ISharedObjectCollection> getRemoteObject(SHARED_OBJECT_COLLECTION, ISharedObjectCollection.class);
      } else  {
         // Applet and webstart processes take the collection from the configuration factory.
         if ( ConfigManagerProcess.isApplet() || ConfigManagerProcess.isWebstart() ) {
            sharedObjectCollection = ConfigSharedObjectCollectionFactory.getSharedObjectCollection();
         }
         else {
            // Any other single process keeps one local instance for all later calls.
            if(sharedCollection==null) {
               sharedCollection = SharedObjectCollection.getInstance();
            }
            return sharedCollection;
         }
      }
	   return sharedObjectCollection;
	}
	/** Used in a single process that is neither server nor remote client<br>
	 */
	private static ISharedObjectCollection sharedCollection;

}
