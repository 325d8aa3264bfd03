package com.brirador.basketserver;

import com.brirador.utils.properties.PropertyFile;

/**
 * Processor for basket and trade proxies that resides on the client.
 * 
 * @see AbstractClientSideProcessor
 */
public class ClientSideProcessor
        extends AbstractClientSideProcessor
{
    private static ClientSideProcessor singleton;

    /**
     * Instantiates the singleton and reads whether inbound orders are accepted.
     */
    private ClientSideProcessor()
    {
        // Read once when the singleton is built; later changes to the property are not seen.
        acceptInboundOrders = PropertyFile.getInstance().acceptInboundOrders();
    }

    /**
     * Gets the singleton representing the Processor.
     * 
     * @return Singleton.
     */
    public static synchronized ClientSideProcessor getInstance()
    {
        // Synchronized so concurrent first calls create only one instance.
        if (singleton == null)
            singleton = new ClientSideProcessor();

        return singleton;
    }
}
