package com.brirador.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class converts a menu type integer into a name and back.
 *
 */
public class MenuTypeConverter {

    private static final Map<String, Integer> nameToIdMap = new HashMap<String, Integer>();
    /**
     * A list of values to be treated as a mapping from a string name to an integer id.
     */
    static {
        nameToIdMap.put("basket", 0);
        nameToIdMap.put("basketdetail", 2);
        nameToIdMap.put("wave", 1);
        nameToIdMap.put("wavedetail", 3);
        nameToIdMap.put("outboundticket", 9);
        nameToIdMap.put("inboundticket", 10);
        nameToIdMap.put("indexbasket", 5);
        nameToIdMap.put("indexbasketdetail", 7);
        nameToIdMap.put("indexwave", 6);
        nameToIdMap.put("indexwavedetail", 8);
        nameToIdMap.put("indication", 11);
        nameToIdMap.put("quote", 13);
        nameToIdMap.put("position", 12);
    }

    /**
     * Private constructor to prevent instantiation from client.
     */
    private MenuTypeConverter()
    {
    }

    /**
     * Lookup the converter for a blotter name.
     * @param typeName the name of the blotter.
     * @return the menu type (an integer) for the item.
     */
    public static int lookupMenuType(final String typeName)
    {
        final Integer value = nameToIdMap.get(typeName);
        if (value == null)
        {
            throw new IllegalArgumentException("Cannot find a mapping for: " + typeName);
        }
        return value;
    }

    /**
     * Lookup a menu type name from a menu type id.
     * @param menuType the type id to lookup.
     * @return the name of the menu type.
     * @throws IllegalArgumentException if the menu type is unknown.
     */
    public static String lookupBlotterName(final int menuType)
        throws IllegalArgumentException
    {
        for (final Iterator<String> it = nameToIdMap.keySet().iterator(); it.hasNext(); )
        {
            final String key = it.next();
            if (nameToIdMap.get(key).equals(menuType))
            {
                return key;
            }
        }
        throw new IllegalArgumentException("There is no blotter name for this value: "
                + menuType);
    }

    /**
     * @return a map containing all blotter names to menu type id values.
     */
    public static Map<String, Integer> getMappings()
    {
        final Map<String, Integer> copy = new HashMap<String, Integer>();
        for (final Iterator<String> it = nameToIdMap.keySet().iterator(); it.hasNext(); )
        {
            final String key = it.next();
            copy.put(key, nameToIdMap.get(key));
        }
        return copy;
    }
}
