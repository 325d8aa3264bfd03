/*
 * Holds one process-wide synchronized map that getRegistry returns on every call; callers that
 * iterate it must lock on it.
 */
package com.aldavio.io;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RegistrySource
{
    private static final Map<String, Object> REGISTRY = Collections.synchronizedMap(new HashMap<String, Object>());

    private RegistrySource()
    {

    }

    public static Map<String, Object> getRegistry()
    {
        return REGISTRY;
    }

}
