package com.aldavio.library.io;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * Writes objects of one kind to an ObjectOutput and reads them back, for Externalizable classes
 * that write their fields themselves. The nested externalizers cover strings, dates, characters,
 * Externalizable objects, and maps and collections of these. The object given to writeExternal
 * must not be null (map and collection elements may be).
 */
public abstract class ObjectExternalizer {

    public abstract void writeExternal(ObjectOutput out, Object object) throws IOException;

    public abstract Object readExternal(ObjectInput in) throws IOException, ClassNotFoundException;

    /**
     * A String as its length in UTF-8 bytes followed by the bytes (no 64K limit).
     */
    public static class StringExternalizer extends ObjectExternalizer {

        @Override
        public void writeExternal(ObjectOutput out, Object object) throws IOException {
            byte[] bytes = ((String) object).getBytes(StandardCharsets.UTF_8);
            out.writeInt(bytes.length);
            out.write(bytes);
        }

        @Override
        public Object readExternal(ObjectInput in) throws IOException {
            byte[] bytes = new byte[in.readInt()];
            in.readFully(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /**
     * A Date as its milliseconds.
     */
    public static class DateExternalizer extends ObjectExternalizer {

        @Override
        public void writeExternal(ObjectOutput out, Object object) throws IOException {
            out.writeLong(((Date) object).getTime());
        }

        @Override
        public Object readExternal(ObjectInput in) throws IOException {
            return new Date(in.readLong());
        }
    }

    /**
     * A Character as a char.
     */
    public static class CharExternalizer extends ObjectExternalizer {

        @Override
        public void writeExternal(ObjectOutput out, Object object) throws IOException {
            out.writeChar(((Character) object).charValue());
        }

        @Override
        public Object readExternal(ObjectInput in) throws IOException {
            return Character.valueOf(in.readChar());
        }
    }

    /**
     * An Externalizable object of the given class, through its own writeExternal/readExternal;
     * reading makes the object with the class's public no-argument constructor.
     */
    public static class ExternalizableExternalizer extends ObjectExternalizer {

        private final Class<? extends Externalizable> objectClass;

        public ExternalizableExternalizer(Class<? extends Externalizable> objectClass) {
            this.objectClass = objectClass;
        }

        @Override
        public void writeExternal(ObjectOutput out, Object object) throws IOException {
            ((Externalizable) object).writeExternal(out);
        }

        @Override
        public Object readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
            Externalizable object = newInstance(objectClass);
            object.readExternal(in);
            return object;
        }
    }

    /**
     * A map as its size and its entries; keys and values go through their own externalizers and
     * may be null. Reading fills a new instance of the given map class.
     */
    public static class MapExternalizer extends ObjectExternalizer {

        @SuppressWarnings("rawtypes")
        private final Class<? extends Map> mapClass;
        private final ObjectExternalizer keyExternalizer;
        private final ObjectExternalizer valueExternalizer;

        @SuppressWarnings("rawtypes")
        public MapExternalizer(Class<? extends Map> mapClass, ObjectExternalizer keyExternalizer, ObjectExternalizer valueExternalizer) {
            this.mapClass = mapClass;
            this.keyExternalizer = keyExternalizer;
            this.valueExternalizer = valueExternalizer;
        }

        @Override
        public void writeExternal(ObjectOutput out, Object object) throws IOException {
            Map<?, ?> map = (Map<?, ?>) object;
            out.writeInt(map.size());
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                writeNullable(out, entry.getKey(), keyExternalizer);
                writeNullable(out, entry.getValue(), valueExternalizer);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
            Map<Object, Object> map = newInstance(mapClass);
            int size = in.readInt();
            for (int i = 0; i < size; i++) {
                Object key = readNullable(in, keyExternalizer);
                map.put(key, readNullable(in, valueExternalizer));
            }
            return map;
        }
    }

    /**
     * A collection as its size and its elements, which go through their own externalizer and may
     * be null. Reading fills a new instance of the given collection class.
     */
    public static class CollectionExternalizer extends ObjectExternalizer {

        @SuppressWarnings("rawtypes")
        private final Class<? extends Collection> collectionClass;
        private final ObjectExternalizer elementExternalizer;

        @SuppressWarnings("rawtypes")
        public CollectionExternalizer(Class<? extends Collection> collectionClass, ObjectExternalizer elementExternalizer) {
            this.collectionClass = collectionClass;
            this.elementExternalizer = elementExternalizer;
        }

        @Override
        public void writeExternal(ObjectOutput out, Object object) throws IOException {
            Collection<?> collection = (Collection<?>) object;
            out.writeInt(collection.size());
            for (Object element : collection) {
                writeNullable(out, element, elementExternalizer);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
            Collection<Object> collection = newInstance(collectionClass);
            int size = in.readInt();
            for (int i = 0; i < size; i++) {
                collection.add(readNullable(in, elementExternalizer));
            }
            return collection;
        }
    }

    /**
     * Writes a boolean saying whether a value follows, then the value.
     */
    private static void writeNullable(ObjectOutput out, Object object, ObjectExternalizer externalizer) throws IOException {
        out.writeBoolean(object != null);
        if (object != null) {
            externalizer.writeExternal(out, object);
        }
    }

    private static Object readNullable(ObjectInput in, ObjectExternalizer externalizer) throws IOException, ClassNotFoundException {
        return in.readBoolean() ? externalizer.readExternal(in) : null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> T newInstance(Class objectClass) throws IOException {
        try {
            return (T) objectClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IOException("Cannot create a " + objectClass.getName(), e);
        }
    }
}
