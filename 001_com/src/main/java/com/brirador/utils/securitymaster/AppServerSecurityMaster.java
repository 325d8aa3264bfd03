package com.brirador.utils.securitymaster;

import com.brirador.utils.Log;
import com.aldavio.configuration.remote.commons.RemoteServiceFactory;
import com.aldavio.configuration.remote.services.ISecurityMasterRemoteService;

/**
 * Forwards every security master request to the remote service looked up in init, so init must run
 * before invoke.
 */
public class AppServerSecurityMaster extends ReadOnlyClientSideSecurityMaster {

    private ISecurityMasterRemoteService remoteService = null;

    private Throwable initFailure = null;
  
    private String classname = this.getClass().getName();
    
    /**
     * Method init.
     * @param obj
     */
    
    public void init(Object obj) {

        try{

            // look up the remote service
            remoteService =
    	            RemoteServiceFactory.getInstance()
    	                    .getRemoteService();

        } catch (Throwable t) {
      	    // A failed lookup is logged and kept, and invoke rethrows it while remoteService is null.
      	    Log.error(classname, "init", "Connect failed::Failed to connect to App Server", t);		
      	    initFailure = t;
        }
    }

    /**
     * Method invoke.
     * @param request
     * @return Object
     * @throws Throwable
     * @see com.brirador.utils.securitymaster.ReadOnlyClientSideSecurityMaster#invoke(Object)
     */
    
    protected Object invoke(Object request) 
    										throws Throwable {
        if (remoteService == null && initFailure != null) {
            throw initFailure;
        }
        return remoteService.invokeSecurityMaster(request);
    }
}
