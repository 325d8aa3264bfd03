/*
 * Collects input values keyed by parameter index; adding an index twice keeps only the last value,
 * and getAll hands out the live map rather than a copy.
 */
package com.aldavio.utils.db.connection.param;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class InParameter implements Serializable {
        private static final long serialVersionUID = -355480366899836217L;
        private Map<Integer, Object> holder = new HashMap<Integer, Object>();

        public void add( int index, Object value ) {
                holder.put(Integer.valueOf(index), value);
        }

        public Map<Integer, Object> getAll() {
                return holder;
        }

        public Object get( int index ) {
                return holder.get(Integer.valueOf(index));
        }
}
