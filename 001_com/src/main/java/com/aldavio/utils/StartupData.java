package com.aldavio.utils;

import java.io.Serializable;

/**
 * Implementations with a public no-argument constructor or a static getInstance are instantiated
 * at startup. The result of loadData is stored under getKey in the shared startup data map.
 */
@AldavioAnnotation
( nameToDisplay="StartupData"
, description="Used for data initialization on startup"
, version="1.0_2012-05-04"
)
public abstract class StartupData<T extends Serializable> {
    
    /**
     * @return The String key with which the data is found in the Shared Object Collection
     */
    public abstract String getKey();
    
    /**
     * The actual data associated with this key
     */
    public abstract T loadData();
}
