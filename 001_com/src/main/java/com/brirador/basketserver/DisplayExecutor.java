package com.brirador.basketserver;

import com.brirador.neuron.data.AbstractAccessMethod;
import com.brirador.utils.Log;
import com.brirador.utils.RQueue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton executor that takes commands and executes them one at a time.  The
 * single-threaded scheme combined with a map that tracks display entry values
 * prevents invalid data from being displayed in the UI.  Since commands are
 * executed asynchronously and completely independently, displays of data cannot
 * rely on reading a field value from some object to determine what to display.
 * It is easy for fields to change twice before their corresponding commands get
 * executed.  Displays must store the value of these fields so that when an
 * execution comes in, the current data can be displayed in the UI.  This
 * implementation maintains a map of column values by unique ids, in other words,
 * basket/column relationships.  An entry stays in the map until every command
 * submitted for it has been executed.
 */
public final class DisplayExecutor
{
    /*  Contains a reference to a key object along with its column Id.  This is a heavily used object,
     * so for upgrades of this mechanism, it should be changed to use a more efficient hashCode() algorithm. */
    private class MapKey
    {
        private Object key;
        /**
         * Cached in reset; a reset with a null key keeps the previous value, which is harmless
         * because such a key is never looked up.
         */
        private int hashCode;
        private int columnIndex;

        public MapKey()
        {}

        public MapKey(Object key, int columnIndex)
        {
            reset(key, columnIndex);
        }

        public int hashCode()
        {
            return hashCode;
        }

        public boolean equals(Object object)
        {
            if (object == null || object.getClass() != MapKey.class)
                return false;

            MapKey objKey = (MapKey) object;
            // Keys match by identity, not equals, so two equal but distinct row objects get
            // separate entries.
            return objKey.key == key && objKey.columnIndex == columnIndex;
        }

        public int getColumnIndex()
        {
            return columnIndex;
        }

        public Object getKey()
        {
            return key;
        }

        public void reset(Object key, int columnIndex)
        {
            this.key = key;
            this.columnIndex = columnIndex;

            if (key != null)
            {
                // E.g. key hash 100 with column 3 gives 103, the same as hash 101 with column 2;
                // equals tells them apart.
                hashCode = key.hashCode() + columnIndex;
            }
        }
    }

    private class MapValue
    {
        private Object value;
        /**
         * Starts at 1 for the command that created the entry.
         */
        private int count = 1;

        public MapValue()
        {}

        public MapValue(Object value)
        {
            setValue(value);
        }

        public Object getValue()
        {
            return value;
        }

        public void setValue(Object value)
        {
            this.value = value;
        }

        public void increment()
        {
            count++;
        }

        public void decrement()
        {
            count--;
        }

        public boolean isZero()
        {
            return count == 0;
        }
    }

    private Map<MapKey, MapValue> displayMap = Collections.synchronizedMap(new HashMap<MapKey, MapValue>());
    /**
     * One reusable lookup key to avoid an allocation per getValue; guarded by locking queryKey
     * itself.
     */
    private MapKey queryKey = new MapKey();
    private RQueue queue = new RQueue();
    private static volatile DisplayExecutor displayExecutor;

    /**
     * Instantiates a DisplayExecutor and initializes the underlying queue.  This is
     * a singleton class.
     */
    private DisplayExecutor()
    {
        queue.start();
    }

    /**
     * Gets this singleton instance.
     * @return The singleton instance.
     */
    public static DisplayExecutor getInstance()
    {
        // Double-checked locking; works only because the field is volatile.
        if (displayExecutor == null)
        {
            synchronized (DisplayExecutor.class)
            {
                if (displayExecutor == null)
                {
                    displayExecutor = new DisplayExecutor();
                }
            }
        }

        return displayExecutor;
    }

    /**
     * Adds the given command to the queue.  It will be executed at some time in
     * the future.  The seemingly useless column name is used for debugging purposes
     * in the case that a problem occurs.
     * @param command The command.
     * @param columnName The column name.
     * @param key The unique key associated with the row object.
     * @param columnIndex The index of the column being managed. 
     * @param newValue The new value stored in the basket attribute being monitored.
     */
    private void execute(final Command command, final String columnName, Object key, int columnIndex,
            Object newValue)
    {
        MapKey mapKey = new MapKey(key, columnIndex);

        // Locks the synchronized map itself, the same monitor its own methods use, so get-then-put
        // here and decrement-then-remove in the task are atomic.
        synchronized (displayMap)
        {
            MapValue mapValue = displayMap.get(mapKey);

            if (mapValue == null)
            {
                displayMap.put(mapKey, new MapValue(newValue));
            }
            else
            {
                // The newest value wins at once, before older commands run. E.g. updates 5 then 7
                // leave 7 with count 2; it stays until both commands finish, then getValue falls
                // back to its default.
                mapValue.setValue(newValue);
                mapValue.increment();
            }
        }

        queue.enqueue(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Failures are logged and swallowed so the queue keeps running and the count
                    // below is still decremented.
                    command.execute();
                }
                catch (Throwable t)
                {
                    Log.error("DisplayExecutor", "execute", "Editing column: " + columnName, t);
                }
                finally
                {
                    synchronized (displayMap)
                    {
                        // The entry is present here because its count stays at least 1 until this
                        // decrement.
                        MapValue mapValue = displayMap.get(mapKey);
                        mapValue.decrement();

                        if (mapValue.isZero())
                        {
                            displayMap.remove(mapKey);
                        }
                    }
                }
            }
        });
    }

    /**
     * Gets the column value that is mapped to the given key.  If there is no value,
     * the specified defaultValue is returned.
     * @param key The key that will find the current value.
     * @param column The column object being sought for its current value for 
     * the given basket key.
     * @param defaultValue A default to return if none is found.
     * @return The current value or the default.
     */
    public Object getValue(Object key, AbstractAccessMethod column, Object defaultValue)
    {
        int columnIndex = column.getUniqueID();
        MapValue value = null;

        synchronized (queryKey)
        {
            queryKey.reset(key, columnIndex);
            value = displayMap.get(queryKey);
            // Drops the reference to the row object so the shared key does not keep it alive.
            queryKey.reset(null, columnIndex);
        }

        return value == null ? defaultValue : value.getValue();
    }

    /**
     * Executes a command.
     */
    public void execute(Command command, Object key, String columnName, int columnIndex, Object newValue)
    {
        execute(command, columnName, key, columnIndex, newValue);
    }

    /**
     * Executes a command.
     */
    public void execute(Command command, Object key, AbstractAccessMethod column, Object newValue)
    {
        execute(command, column.getColumnName(), key, column.getUniqueID(), newValue);
    }
}
