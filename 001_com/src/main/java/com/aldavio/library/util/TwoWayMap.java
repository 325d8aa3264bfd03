package com.aldavio.library.util;

import org.apache.commons.collections.bidimap.DualHashBidiMap;

/**
 * A map whose values are unique too, so a key can be looked up by its value
 * ({@code getKey(value)}, {@code inverseBidiMap()}). Putting a value that another key holds moves
 * the value to the new key. Hands on to commons-collections' DualHashBidiMap.
 */
public class TwoWayMap<K, V> extends DualHashBidiMap {

    private static final long serialVersionUID = 1L;
}
